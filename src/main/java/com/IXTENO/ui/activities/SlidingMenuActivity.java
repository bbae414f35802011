/*
 * Base activity that places a main and a secondary slide-menu fragment behind its content, then
 * sizes, wires and animates that menu. onCreate sets up the menu, its open and close listeners,
 * the fragments and three swipe detectors. dispatchTouchEvent feeds touches to the left detector
 * while the menu is hidden. onResume and onPause start and stop two observable monitors.
 * Subclasses hook in through onMenuOpened, onMenuClosed, onMenuCloseRequest and onMenuBack.
 */
package com.IXTENO.ui.activities;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.setup.SetupActivityLifeCycleListener;
import com.IXTENO.ui.ActivityTransition;
import com.IXTENO.ui.SendMode;
import com.IXTENO.util.IntegrityChecker;
import com.IXTENO.util.ToastUtil;
import com.slidingmenu.lib.SlidingMenu;
import com.trinea.view.autoscrollviewpager.AutoScrollViewPager;

public abstract class SlidingMenuActivity extends com.slidingmenu.lib.a.a {
  /**
   * Started in onResume and stopped in onPause. It is protected and non-final, so a subclass can
   * swap in its own monitor before resume.
   */
  protected ObservableMonitor lifecycleTask = new ProtectedStateEnsurer(this);
  protected final ActivityTransition menuState;

  /**
   * When this is null, navigateUp and the home button do nothing beyond consuming the click.
   */
  protected Class<? extends Activity> targetActivity;

  protected void closeActivity() {
    finish();
  }

  public SlidingMenuActivity() {
    this(null);
  }

  public SlidingMenuActivity(Class<? extends Activity> ta) {
    super();
    this.targetActivity = ta;
    menuState = new ActivityTransition();
    // menuState is handed to a here in the constructor, before onCreate runs. The transition
    // setters below then change this same final object.
    a(menuState);
  }

  private final SlidingMenu.OnOpenedListener onOpenedListener = new MenuOpenedListener(this);
  private final SlidingMenu.OnClosedListener onClosedListener = new MenuClosedListener(this);
  private final SlidingMenu.OnCloseListener onCloseListener = new MenuCloseListener(this);

  protected void onMenuOpened() {
    // to be implemented by subclasses
  }

  protected void onMenuClosed() {
    // to be implemented by subclasses
  }

  protected void onMenuCloseRequest() {
    // to be implemented by subclasses
  }

  private GestureDetectorCompat leftSwipeDetector;
  GestureDetectorCompat rightSwipeDetector;

  GestureDetectorCompat centerSwipeDetector;

  private final boolean swipeEnabledDefault = true;
  /**
   * Checked both by dispatchTouchEvent and by MenuBackListener. Setting it to false stops the left
   * swipe from reaching onMenuBack.
   */
  public boolean menuSwipeEnabled = swipeEnabledDefault;
  public com.IXTENO.ui.appdetails.SlideMenuFragment secondaryMenuFragment;

  com.IXTENO.ui.appdetails.SlideMenuFragment mainMenuFragment;

  private final ObservableMonitor secondaryLifecycleTask = new ProtectedStateLauncher(this);

  protected boolean shouldUseSlidingMenu() {
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean returnValue;
    switch (item.getItemId()) {
      case android.R.id.home:
        // The home item is always consumed, even when navigateUp does nothing because
        // targetActivity is null.
        navigateUp();
        returnValue = true;
        break;
      default:
        returnValue = super.onOptionsItemSelected(item);
    }

    return returnValue;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // leftSwipeDetector is null until onCreate runs, and touches go to it only while the menu is
    // hidden. A gesture the detector consumes is not dispatched further. When
    // AutoScrollViewPager.a(event) returns true, the event skips the detector and is dispatched
    // normally.
    if ((leftSwipeDetector != null) && !slidingMenuHelper.slidingMenu.isMenuShowing()) {
      if (menuSwipeEnabled && !AutoScrollViewPager.a(event) && leftSwipeDetector.onTouchEvent(
          event)) {
        return true;
      }
    }
    return super.dispatchTouchEvent(event);
  }

  @Override
  protected void onUserLeaveHint() {
    ToastUtil.cancelToast();
    super.onUserLeaveHint();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ToastUtil.cancelToast();
    IntegrityChecker.verifyChecksum(getPackageName());
    setBehindContentView(getLayoutInflater().inflate(R.layout.view_slide_menu, null));
    if (getActionBar() != null) {
      getActionBar().setDisplayHomeAsUpEnabled(true);
    }
    final SlidingMenu menu = slidingMenuHelper.slidingMenu;
    menu.setMode(1);
    menu.setSecondaryMenu(R.layout.view_secondary_slide_menu);
    menu.setTouchModeAbove(2);
    menu.setShadowWidthRes(R.dimen.slide_menu_shadow_width);
    menu.setShadowDrawable(R.drawable.slidingmenu_shadow);

    // The menu width is widthPixels, or heightPixels in landscape, minus one tab's share, using
    // integer division. For a width of 1080 pixels and 4 tabs, 1080 - 1080 / 4 = 810 pixels. The
    // tab-count integer resource must not be zero.
    int menuWidth;
    menuWidth = getResources().getDisplayMetrics().widthPixels;
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      menuWidth = getResources().getDisplayMetrics().heightPixels;
    }
    menuWidth = menuWidth - menuWidth / getResources().getInteger(R.integer.main_tab_bar_view_tab_count);
    menu.setBehindWidth(menuWidth);

    menu.setOnOpenedListener(onOpenedListener);
    menu.setOnClosedListener(onClosedListener);
    menu.setOnCloseListener(onCloseListener);

    menu.setBehindScrollScale(0.0f);
    menu.setFadeDegree(0.35f);

    // On a fresh start, both fragments are created and committed. After recreation the fragment
    // manager already holds them, so they are looked up by container id instead of being replaced.
    if (savedInstanceState == null) {
      mainMenuFragment = new com.IXTENO.ui.appdetails.SlideMenuFragment();
      getFragmentManager().beginTransaction().replace(R.id.slide_menu, mainMenuFragment).commit();
      secondaryMenuFragment = new com.IXTENO.ui.appdetails.SlideMenuFragment();
      getFragmentManager().beginTransaction().replace(R.id.secondary_slide_menu, secondaryMenuFragment).commit();
    } else {
      mainMenuFragment = (com.IXTENO.ui.appdetails.SlideMenuFragment) getFragmentManager().findFragmentById(R.id.slide_menu);
      secondaryMenuFragment =
        (com.IXTENO.ui.appdetails.SlideMenuFragment) getFragmentManager().findFragmentById(R.id.secondary_slide_menu);
    }
    // Touch listeners are set after the branch, so restored fragments also get new forwarders.
    mainMenuFragment.setRootTouchListener(new ConversationTouchForwarder(this));
    secondaryMenuFragment.setRootTouchListener(new ConversationSecondTouchForwarder(this));

    secondaryMenuFragment.showActionBackground = true;

    rightSwipeDetector = new GestureDetectorCompat(this, new ConversationGestureListener(this, new SwipeRightHandler(this)));
    centerSwipeDetector = new GestureDetectorCompat(this, new ConversationGestureListener(this, new SwipeLeftHandler(this)));
    leftSwipeDetector = new GestureDetectorCompat(
        this,
        new ConversationGestureListener(this, new MenuBackListener(this)));

    // Both flags default to true. With no intent or no extras, the setup listener is added and the
    // behind transition is reset to DEFAULT.
    boolean shouldCheckSetupState = true;
    boolean shouldResetBehindAnimation = true;
    if (getIntent() != null) {
      shouldCheckSetupState = getIntent().getBooleanExtra(SetupActivityLifeCycleListener.checkSetupAction, true);
      shouldResetBehindAnimation =
        getIntent().getBooleanExtra("com.IXTENO.ui.activities.ChildActivity.show_default_animation", true);
    }

    if (shouldCheckSetupState) {
      a(new SetupActivityLifeCycleListener(this));
    }

    if (shouldResetBehindAnimation) {
      resetBehindAnimation();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // The monitors stop after the superclass pause, and in onResume they start again before the
    // superclass resume.
    lifecycleTask.stop();
    secondaryLifecycleTask.stop();
  }

  @Override
  protected void onResume() {
    IntegrityChecker.verifyChecksum(getApplication().getPackageName());
    lifecycleTask.start();
    secondaryLifecycleTask.start();
    super.onResume();

  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Recomputes the same width as onCreate. It reads the current configuration from resources
    // rather than from newConfig.
    int menuWidth;
    menuWidth = getResources().getDisplayMetrics().widthPixels;
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      menuWidth = getResources().getDisplayMetrics().heightPixels;
    }
    menuWidth = menuWidth - menuWidth / getResources().getInteger(R.integer.main_tab_bar_view_tab_count);

    final SlidingMenu menu = slidingMenuHelper.slidingMenu;
    menu.setBehindWidth(menuWidth);
  }

  /**
   * Finishes only when a target activity class was given. That class is not started here.
   */
  public final void navigateUp() {
    if (targetActivity != null) {
      finish();
    }
  }

  /**
   * A swipe towards the content, or a tap, on an open menu closes it.
   */
  final void onSwipeAction() {
    slidingMenuHelper.slidingMenu.showContent(true);
  }

  /**
   * Default reaction to an enabled right swipe from MenuBackListener, and subclasses may override
   * it.
   */
  protected void onMenuBack() {
    finish();
  }

  /**
   * The behind setters change the enterTransition of menuState, and the above setter changes its
   * exitTransition.
   */
  public final void resetBehindAnimation() {
    menuState.enterTransition = SendMode.DEFAULT;
  }

  public final void resetAboveAnimation() {
    menuState.exitTransition = SendMode.DEFAULT;
  }

  public final void setBehindAnimation(int animation) {
    menuState.enterTransition = animation;
  }
}
