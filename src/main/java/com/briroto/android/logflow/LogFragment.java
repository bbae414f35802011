/*
 * Wraps the support-library Fragment so that lifecycle callbacks, menu hooks, state saving and
 * activity launches each write an info line under the tag flow and then call the base method with
 * the same arguments. Every override passes getClass() and its parameters, boxed into an Object
 * array or null when there are none, to LogFlow.logMethod, which prefixes the runtime class's
 * simple name to the override's stack-frame method name and joins the arguments with commas.
 * Logging happens before the base call, so the trace shows the order in which each callback was
 * entered, and values returned by the base are passed back without change.
 */
package com.briroto.android.logflow;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * This class represents a fragment in the Android fragment system.
 * These logging methods mirror corresponding methods declared in
 * {@link Fragment}; each logs the call and then calls the base method.
 */
public class LogFragment extends Fragment
{
    /**
     * This constructor for the fragment merely provides logging.
     */
    public LogFragment()
    {
        // Runs during construction, where getClass() is already the concrete subclass; the stack
        // frame is the constructor, so the line reads like MyFragment.<init>().
        LogFlow.logMethod(getClass(), null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        LogFlow.logMethod(getClass(), new Object[] { savedInstanceState });
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Result codes are boxed and printed in decimal; a result delivered without data prints
        // its last argument as null, as in onActivityResult(1, 0, null).
        LogFlow.logMethod(getClass(), new Object[] { requestCode, resultCode, data });
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity)
    {
        LogFlow.logMethod(getClass(), new Object[] { activity });
        super.onAttach(activity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        LogFlow.logMethod(getClass(), new Object[] { newConfig });
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        LogFlow.logMethod(getClass(), new Object[] { item });
        return super.onContextItemSelected(item);
    }

    /**
     * The bundle prints as null when no state was saved and otherwise shows its toString text.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        LogFlow.logMethod(getClass(), new Object[] { savedInstanceState });
        super.onCreate(savedInstanceState);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim)
    {
        // The boolean enter and the two ints are boxed in parameter order, so a trace reads
        // onCreateAnimation(0, true, 0); the base result is returned as is.
        LogFlow.logMethod(getClass(), new Object[] { transit, enter, nextAnim });
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        LogFlow.logMethod(getClass(), new Object[] { menu, v, menuInfo });
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        LogFlow.logMethod(getClass(), new Object[] { menu, inflater });
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The view from the base is returned unchanged; inflater, container and bundle are all logged,
     * with absent ones shown as null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        LogFlow.logMethod(getClass(), new Object[] { inflater, container, savedInstanceState });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Methods without parameters pass null instead of an empty array; logMethod counts zero
     * arguments for null, so the output is onDestroy().
     */
    @Override
    public void onDestroy()
    {
        LogFlow.logMethod(getClass(), null);
        super.onDestroy();
    }

    @Override
    public void onDestroyOptionsMenu()
    {
        LogFlow.logMethod(getClass(), null);
        super.onDestroyOptionsMenu();
    }

    @Override
    public void onDestroyView()
    {
        LogFlow.logMethod(getClass(), null);
        super.onDestroyView();
    }

    @Override
    public void onDetach()
    {
        LogFlow.logMethod(getClass(), null);
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        LogFlow.logMethod(getClass(), new Object[] { hidden });
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState)
    {
        LogFlow.logMethod(getClass(), new Object[] { activity, attrs, savedInstanceState });
        super.onInflate(activity, attrs, savedInstanceState);
    }

    @Override
    public void onLowMemory()
    {
        LogFlow.logMethod(getClass(), null);
        super.onLowMemory();
    }

    /**
     * The boolean from the base is returned unchanged and is not part of the log line, so the
     * trace shows which item arrived but not whether it was consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        LogFlow.logMethod(getClass(), new Object[] { item });
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu)
    {
        LogFlow.logMethod(getClass(), new Object[] { menu });
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public void onPause()
    {
        LogFlow.logMethod(getClass(), null);
        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        LogFlow.logMethod(getClass(), new Object[] { menu });
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume()
    {
        LogFlow.logMethod(getClass(), null);
        super.onResume();
    }

    /**
     * logMethod converts the bundle to text before the base runs, so the logged contents are those
     * on entry, before anything the base writes into it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        LogFlow.logMethod(getClass(), new Object[] { outState });
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart()
    {
        LogFlow.logMethod(getClass(), null);
        super.onStart();
    }

    @Override
    public void onStop()
    {
        LogFlow.logMethod(getClass(), null);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        LogFlow.logMethod(getClass(), new Object[] { view, savedInstanceState });
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState)
    {
        LogFlow.logMethod(getClass(), new Object[] { savedInstanceState });
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void setArguments(Bundle args)
    {
        LogFlow.logMethod(getClass(), new Object[] { args });
        super.setArguments(args);
    }

    @Override
    public void setHasOptionsMenu(boolean hasMenu)
    {
        LogFlow.logMethod(getClass(), new Object[] { hasMenu });
        super.setHasOptionsMenu(hasMenu);
    }

    /**
     * SavedState here is the nested type inherited from Fragment, logged by its toString before
     * the base receives it.
     */
    @Override
    public void setInitialSavedState(SavedState state)
    {
        LogFlow.logMethod(getClass(), new Object[] { state });
        super.setInitialSavedState(state);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible)
    {
        LogFlow.logMethod(getClass(), new Object[] { menuVisible });
        super.setMenuVisibility(menuVisible);
    }

    /**
     * The flag is logged as true or false on every call, including repeats with the same value.
     */
    @Override
    public void setRetainInstance(boolean retain)
    {
        LogFlow.logMethod(getClass(), new Object[] { retain });
        super.setRetainInstance(retain);
    }

    @Override
    public void setTargetFragment(Fragment fragment, int requestCode)
    {
        LogFlow.logMethod(getClass(), new Object[] { fragment, requestCode });
        super.setTargetFragment(fragment, requestCode);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        LogFlow.logMethod(getClass(), new Object[] { isVisibleToUser });
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Logs the intent by its toString and then lets the base start the activity; any exception the
     * base throws propagates after the line is written.
     */
    @Override
    public void startActivity(Intent intent)
    {
        LogFlow.logMethod(getClass(), new Object[] { intent });
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode)
    {
        LogFlow.logMethod(getClass(), new Object[] { intent, requestCode });
        super.startActivityForResult(intent, requestCode);
    }

}
