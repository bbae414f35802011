/*
 * Wraps the support-library dialog fragment so that its dialog callbacks, show and dismiss calls,
 * and the fragment lifecycle, menu and state methods each write one info line under the tag flow
 * and then defer to the base class with the same arguments. Each override boxes its parameters
 * into an Object array and passes it, with getClass(), to LogFlow.logMethod, which reads the
 * override's name from the call stack and renders every element by toString, or as null. Because
 * logging precedes the super call in every override, any callbacks the base method triggers on
 * this same object appear after the line of the method that caused them, giving a nested trace in
 * call order.
 */
package com.briroto.android.logflow;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
 * This class represents a dialog in the Android fragment system.
 * These logging methods mirror corresponding methods declared in
 * {@link DialogFragment}; each logs the call and then calls the base method.
 */
public class LogDialogFragment extends DialogFragment
{
    /**
     * The constructor of this dialog merely provides logging.
     */
    public LogDialogFragment()
    {
        // getClass() already returns the runtime subclass during construction, so the line is
        // prefixed by that subclass name, and the caller frame is the constructor, logged as
        // <init>().
        LogFlow.logMethod(getClass(), null);
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        LogFlow.logMethod(getClass(), new Object[] { dialog });
        super.onCancel(dialog);
    }

    /**
     * The dialog built by the base class is passed straight back; the log line shows only the
     * incoming bundle, which prints as null when there is no saved state.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        LogFlow.logMethod(getClass(), new Object[] { savedInstanceState });
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        LogFlow.logMethod(getClass(), new Object[] { dialog });
        super.onDismiss(dialog);
    }

    /**
     * Takes no arguments, so null is passed and the line ends in empty parentheses, for example
     * MyDialog.dismiss().
     */
    @Override
    public void dismiss()
    {
        LogFlow.logMethod(getClass(), null);
        super.dismiss();
    }

    /**
     * Logged under its own method name, so a trace tells this call apart from dismiss() even
     * though both take no arguments.
     */
    @Override
    public void dismissAllowingStateLoss()
    {
        LogFlow.logMethod(getClass(), null);
        super.dismissAllowingStateLoss();
    }

    /**
     * The boolean is autoboxed, so the line reads setCancelable(false) or setCancelable(true).
     */
    @Override
    public void setCancelable(boolean cancelable)
    {
        LogFlow.logMethod(getClass(), new Object[] { cancelable });
        super.setCancelable(cancelable);
    }

    @Override
    public void setShowsDialog(boolean showsDialog)
    {
        LogFlow.logMethod(getClass(), new Object[] { showsDialog });
        super.setShowsDialog(showsDialog);
    }

    /**
     * Both ints are boxed and printed in decimal in the order given, for example setStyle(1, 0);
     * no constant names are recovered.
     */
    @Override
    public void setStyle(int style, int theme)
    {
        LogFlow.logMethod(getClass(), new Object[] { style, theme });
        super.setStyle(style, theme);
    }

    /**
     * This overload and the next share the logged name show, so only the toString text of the
     * first argument distinguishes them in the trace.
     */
    @Override
    public void show(FragmentManager manager, String tag)
    {
        LogFlow.logMethod(getClass(), new Object[] { manager, tag });
        super.show(manager, tag);
    }

    /**
     * The int returned by the base show is handed back to the caller unchanged and is not itself
     * logged.
     */
    @Override
    public int show(FragmentTransaction transaction, String tag)
    {
        LogFlow.logMethod(getClass(), new Object[] { transaction, tag });
        return super.show(transaction, tag);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        LogFlow.logMethod(getClass(), new Object[] { savedInstanceState });
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * requestCode and resultCode are boxed and printed as plain decimals, and a missing data
     * intent prints as null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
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

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        LogFlow.logMethod(getClass(), new Object[] { savedInstanceState });
        super.onCreate(savedInstanceState);
    }

    /**
     * Three primitives are boxed in parameter order, so a trace reads like onCreateAnimation(0,
     * true, 0); whatever the base returns is returned unchanged.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim)
    {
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
     * Returns whatever view the base class creates; the container and bundle print as null when
     * absent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        LogFlow.logMethod(getClass(), new Object[] { inflater, container, savedInstanceState });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Teardown methods such as this one take no arguments and pass null, which logMethod treats as
     * an empty list rather than an error.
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
     * The argument text is built inside logMethod before the base call, so the logged bundle
     * reflects its contents on entry, not anything the base adds.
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
     * SavedState resolves to the nested type inherited from the fragment base class; the object is
     * logged by its toString and then handed to the base.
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

    /**
     * The hint is logged before the base updates it, so the trace records each requested value,
     * including repeats of the same one.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        LogFlow.logMethod(getClass(), new Object[] { isVisibleToUser });
        super.setUserVisibleHint(isVisibleToUser);
    }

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
