/*
 * Builds the message input bar: a text field, a quick share button, a keyboard/emoticon toggle, a
 * timebomb pin and a lower pane below them. The lower pane shows one thing at a time: the emoticon
 * and sticker pager, the quick share bar, the ephemeral picker, or nothing while the soft keyboard
 * takes its place. setLowerPanel switches between these. It records lowerPanelMode, hides the soft
 * keyboard when leaving a keyboard mode, fills lowerPane and sets the window's soft input mode.
 * EmoticonPanelViewLayout writes lowerPaneHeight and lowerPanelMode directly once it has measured
 * the keyboard. Quick share buttons and views come from the QuickShareSource, which must be set
 * before the Quickshare mode opens.
 */
package com.IXTENO.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.StyleableAttrs;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.async.Value;
import com.IXTENO.ui.activities.SlidingMenuActivity;
import com.IXTENO.ui.views.EphemeralPickerView;
import com.IXTENO.ui.views.EphemeralPickerPin;
import com.IXTENO.util.ObservableValue;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.image.ImageWorker;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EmoticonInputPanel
    extends LinearLayout
  implements StringListener
{
  // Height of the lower pane; updated from the measured soft keyboard height
  static int lowerPaneHeight;
  /**
   * Holds at most one AttachmentView, because setAttachmentView clears the pane before adding.
   */
  public final FrameLayout attachmentPane;
  /**
   * Takes its height from getLowePaneHeight at construction. setLowerPanel replaces its contents
   * on each mode change, and EmoticonPanelViewLayout resizes it to match the keyboard.
   */
  final FrameLayout lowerPane;
  private final View dividerLine;
  public ImageButton quickShareButton;
  private final ImageButton keyboardButton;
  EphemeralPickerPin timebombButton;
  private SendEditText messageInput;
  /**
   * Package-private so EmoticonPanelViewLayout can set Keyboard directly, without the side effects
   * of setLowerPanel.
   */
  LowerPanel lowerPanelMode = LowerPanel.None;
  private boolean hasStickerPicker = false;
  /**
   * A soft reference, so the pager can be reclaimed while unused. getEmoticonStickerPager rebuilds
   * it when the reference is empty, which includes the initial reference to null.
   */
  private SoftReference<EmoticonStickerPager> stickerPagerRef = new SoftReference<>(null);
  private ImageWorker imageWorker;
  StickerPickerListener stickerPickerListener = null;
  View.OnClickListener cartClickListener = null;
  boolean timebombEnabled = false;
  /**
   * Set to -1 for no selection. populateQuickShareBar resets it, so its first selection never
   * matches the old value.
   */
  private int selectedQuickShareAction = -1;
  /**
   * Applied by populateQuickShareBar only when greater than 0, so action 0 cannot be the default.
   */
  private int defaultQuickShareAction = -1;
  /**
   * Saved when action 0 (camera) is selected, so setPreCameraSelectedQuickShareAction can return
   * to it.
   */
  private int preCameraQuickShareAction = -1;
  /**
   * Keyed by action id and rebuilt on each populateQuickShareBar. It caches each action's button
   * and its view from the source.
   */
  private final Map<Integer, QuickShareButtonState> quickShareButtons = new HashMap<>();
  private final List<Integer> quickShareActions = new ArrayList<>();
  private QuickShareSource quickShareSource;
  /**
   * Handed to each new ephemeral picker. setHasTimeableContent replaces this default, which holds
   * false.
   */
  Value<Boolean> hasTimeableContent = new ObservableValue<>(false);
  /**
   * A count greater than 0 means a timebomb is set. -1 clears it.
   */
  private int timebombValue = -1;
  /**
   * Stopped by hideLowerPanel, but only when a panel was actually open.
   */
  final AutoMonitor ephemeralMonitor = new EphemeralCheckTask(this);
  private final View.OnClickListener quickShareClickListener = new QuickShareClickListener(this);

  public EmoticonInputPanel(Context context)
  {
    this(context, null);
  }

  public EmoticonInputPanel(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public EmoticonInputPanel(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    LayoutInflater.from(context).inflate(R.layout.view_bbm_input_panel, this);
    setBackgroundResource(R.color.conversation_input_background);
    setFocusable(true);
    setFocusableInTouchMode(true);
    this.attachmentPane = ((FrameLayout)findViewById(R.id.attachment_pane));
    this.lowerPane = ((FrameLayout)findViewById(R.id.lower_pane));
    // Skipped in the layout editor, because getLowePaneHeight reads resources through the Alaska
    // application singleton.
    if (!isInEditMode())
      this.lowerPane.getLayoutParams().height = getLowePaneHeight();
    this.lowerPane.setOnTouchListener(new ConsumeTouchListener(this));
    this.dividerLine = findViewById(R.id.divider_line);
    this.quickShareButton = ((ImageButton)findViewById(R.id.quick_share_button));
    this.keyboardButton = ((ImageButton)findViewById(R.id.keyboard_button));
    this.timebombButton = ((EphemeralPickerPin)findViewById(R.id.timebomb_button));
    this.quickShareButton.setOnClickListener(new QuickSharePanelToggleListener(this));
    this.keyboardButton.setOnClickListener(new EmoticonToggleListener(this));
    this.timebombButton.setOnClickListener(new TimebombToggleListener(this));
    this.messageInput = ((SendEditText)findViewById(R.id.message_input_text));
    // Left and right focus both point back at this panel, which is focusable, so D-pad moves from
    // the input stay inside the panel.
    this.messageInput.setNextFocusLeftId(getId());
    this.messageInput.setNextFocusRightId(getId());
    this.messageInput.setOnTouchListener(new KeyboardTouchListener(this));
    // Attribute indices as read here: 3 is the hint, 0 shows the quick share button, 2 shows the
    // timebomb and 1 enables the sticker picker.
    TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.EmoticonInputPanel, defStyleAttr, 0);
    try
    {
      CharSequence hint = typedArray.getText(3);
      this.messageInput.setHint(hint);
      boolean showQuickShare = typedArray.getBoolean(0, false);
      ImageButton quickShare = this.quickShareButton;
      int visibility;
      if (showQuickShare)
        visibility = View.VISIBLE;
      else
        visibility = View.GONE;
      quickShare.setVisibility(visibility);
      boolean showTimebomb = typedArray.getBoolean(2, false);
      // setTimebombVisible also sets timebombEnabled to the same flag.
      setTimebombVisible(showTimebomb);
      this.hasStickerPicker = typedArray.getBoolean(1, false);
      // The finally block still recycles the TypedArray after this return.
      return;
    }
    finally
    {
      typedArray.recycle();
    }
  }

  /**
   * Reads the dimension only while the shared static is 0. The fractional part is truncated, so
   * 250.7 becomes 250. Once EmoticonPanelViewLayout stores a measured keyboard height, that value
   * is returned instead.
   */
  private static int getLowePaneHeight()
  {
    if (lowerPaneHeight == 0)
    {
      float height = Alaska.getInstance().getResources().getDimension(R.dimen.input_panel_emoticon_picker_and_quick_share_pane_height);
      lowerPaneHeight = (int)height;
    }
    return lowerPaneHeight;
  }

  @Override
  public final void onSelected(String text)
  {
    // Inserts the emoticon plus a trailing space, then asks for the keyboard. setLowerPanel turns
    // that into None when a hardware keyboard is open.
    EmoticonPicker.insertEmoticonText(this.messageInput, text);
    setLowerPanel(LowerPanel.Keyboard);
  }

  public final void showPicker(String text)
  {
    // The pager is fetched, and created if needed, before the empty check. Empty or null text
    // leaves the panel mode unchanged.
    EmoticonStickerPager pager = getEmoticonStickerPager();
    if (TextUtils.isEmpty(text))
      return;
    setLowerPanel(LowerPanel.Emoticon);
    if (pager != null)
    {
      StickerPagerAdapter controller = pager.stickerPagerAdapter;
      // At most one ScrollToPackTask per adapter: the previous one is disposed before the new one
      // is activated.
      if (controller.pendingScrollTask != null)
        controller.pendingScrollTask.stop();
      controller.pendingScrollTask = new ScrollToPackTask(controller, text);
      controller.pendingScrollTask.start();
    }
  }

  private EmoticonStickerPager getEmoticonStickerPager()
  {
    // A rebuilt pager gets whatever imageWorker holds at that moment. A later setImageWorker call
    // does not reach a pager that already exists.
    EmoticonStickerPager pager = this.stickerPagerRef.get();
    if (pager == null)
    {
      pager = new EmoticonStickerPager(getContext());
      pager.setImageWorker(this.imageWorker);
      pager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
      pager.getEmoticonPicker().setEmoticonPickerListener(this);
      pager.setStickerPickerListener(new PanelItemListener(this));
      pager.setOnCartClickedListener(new PanelClickForwarder(this));
      this.stickerPagerRef = new SoftReference<>(pager);
    }
    return pager;
  }

  public final boolean hideLowerPanel()
  {
    // Returns true only when something was hidden, which lets key handlers consume Back only in
    // that case.
    if (this.lowerPanelMode != LowerPanel.None)
    {
      setLowerPanel(LowerPanel.None);
      this.ephemeralMonitor.stop();
      return true;
    }
    return false;
  }

  /**
   * Turns the message input and the quick share button on.
   */
  public final void enable()
  {
    setInputEnabled(true);
  }

  private void setInputEnabled(boolean enabled)
  {
    // The keyboard toggle and timebomb pin are not touched here.
    this.messageInput.setEnabled(enabled);
    setQuickShareButtonEnabled(enabled);
  }

  public final boolean isLowerPanelShown()
  {
    return this.lowerPanelMode != LowerPanel.None;
  }

  public final boolean isTimebombActive()
  {
    // Both are needed: a pin that is enabled but has value 0 or -1 is not active, and neither is a
    // positive value on a disabled pin.
    return (this.timebombEnabled) && (this.timebombValue > 0);
  }

  public final void invalidateQuickShareViews()
  {
    // Flags every cached state with visible = true. The next setSelectedQuickShareAction on that
    // action then fetches a fresh view from the source instead of reusing the cached one.
    Iterator<QuickShareButtonState> iterator = this.quickShareButtons.values().iterator();
    while (iterator.hasNext())
      iterator.next().visible = true;
  }

  private void populateQuickShareBar()
  {
    // The caller has already emptied lowerPane. The bar layout is inflated into it, and each pair
    // supplies an action id (first) and an icon resource (second).
    this.quickShareActions.clear();
    this.quickShareButtons.clear();
    this.selectedQuickShareAction = -1;
    LayoutInflater.from(getContext()).inflate(R.layout.view_bbm_input_quickshare, this.lowerPane);
    LinearLayout quickShareBar = (LinearLayout)this.lowerPane.findViewById(R.id.quickshare_bar);
    for (Pair pair : this.quickShareSource.getViewPairs())
    {
      int action = (Integer)pair.first;
      int iconRes = (Integer)pair.second;
      ImageButton button = new ImageButton(getContext());
      // A repeated action id adds a second button to the bar, but only the last one stays in the
      // map.
      this.quickShareButtons.put(action, new QuickShareButtonState(button));
      this.quickShareActions.add(action);
      button.setImageResource(iconRes);
      button.setBackgroundResource(android.R.color.transparent);
      // The tag carries the action id, so one shared click listener serves every button.
      button.setTag(Integer.valueOf(action));
      button.setOnClickListener(this.quickShareClickListener);
      // Weight 1 on every button spreads them evenly across the bar.
      quickShareBar.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
    }
    // selectedQuickShareAction was just reset to -1, so this call passes the change check in
    // setSelectedQuickShareAction.
    if (this.defaultQuickShareAction > 0)
      setSelectedQuickShareAction(this.defaultQuickShareAction);
  }

  public LowerPanel getLowerPanelMode()
  {
    return this.lowerPanelMode;
  }

  public int getTimebombCount()
  {
    return this.timebombValue;
  }

  public SendEditText getMessageInput()
  {
    return this.messageInput;
  }

  public final void releaseViews()
  {
    // After this, setLowerPanel, enable and setTimebombValue dereference these null fields, so
    // this must be the last call on the panel.
    this.quickShareButton.setOnClickListener(null);
    this.quickShareButton = null;
    this.timebombButton.setOnClickListener(null);
    this.timebombButton = null;
    this.messageInput.setOnTouchListener(null);
    this.messageInput = null;
  }

  @Override
  public boolean dispatchKeyEventPreIme(KeyEvent event)
  {
    // Handling Back before the IME lets it close an open lower panel
    // first; the matching up event then finds no panel and passes through.
    InputMethodManager inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    // Only Back is intercepted, and only while an IME is active and a lower panel is open.
    if ((inputMethodManager.isActive()) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (isLowerPanelShown()))
    {
      hideLowerPanel();
      return true;
    }
    return super.dispatchKeyEventPreIme(event);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event)
  {
    // ACTION_DOWN turns off the sliding menu swipe and ACTION_UP or ACTION_CANCEL
    // turns it back on, so drags inside the panel are not taken as menu swipes.
    Context context = getContext();
    if ((context instanceof SlidingMenuActivity))
    {
      if (event.getAction() == MotionEvent.ACTION_DOWN)
        ((SlidingMenuActivity)context).menuSwipeEnabled = false;
      else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL))
        ((SlidingMenuActivity)context).menuSwipeEnabled = true;
    }
    return super.dispatchTouchEvent(event);
  }

  public final void setAttachmentView(AttachmentView attachmentView)
  {
    // Any earlier attachment is dropped before the new one is added.
    this.attachmentPane.removeAllViews();
    this.attachmentPane.addView(attachmentView);
  }

  public void setDefaultSelectedQuickShareAction(int action)
  {
    // Takes effect the next time the quick share bar is populated.
    this.defaultQuickShareAction = action;
  }

  public void setHasStickerPicker(boolean hasStickerPicker)
  {
    this.hasStickerPicker = hasStickerPicker;
  }

  public void setHasTimeableContent(Value<Boolean> hasTimeableContent)
  {
    this.hasTimeableContent = hasTimeableContent;
  }

  public void setImageWorker(ImageWorker imageWorker)
  {
    this.imageWorker = imageWorker;
  }

  /**
   * Switches the lower pane to the requested mode. A request for the current mode does nothing. A
   * Keyboard request while KeyboardShowing is stored still runs, because the stored value differs.
   */
  public void setLowerPanel(LowerPanel panel)
  {
    if (this.lowerPanelMode != panel)
    {
      // The context must be an Activity, because the cast fails for any other kind.
      Activity activity = (Activity)getContext();
      if (activity != null)
      {
        // With a hardware keyboard open, a Keyboard request becomes None and the pane is collapsed
        // instead.
        if ((panel == LowerPanel.Keyboard) && (ToastUtil.isHardwareKeyboardOpen(activity)))
          panel = LowerPanel.None;
        BbmLog.logDebugMessage("EmotionInputPanel mode: " + panel.toString());
        LowerPanel previousPanel = this.lowerPanelMode;
        this.lowerPanelMode = panel;
        // Leaving a keyboard mode hides the soft keyboard, so it does not overlap the pane that
        // replaces it.
        if ((previousPanel == LowerPanel.Keyboard) || (previousPanel == LowerPanel.KeyboardShowing))
          ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindowToken(), 0);
        // All three toggles are cleared here, and each case then selects at most one.
        this.quickShareButton.setSelected(false);
        this.keyboardButton.setSelected(false);
        this.timebombButton.setSelected(false);
        switch (panel)
        {
        case Emoticon:
        {
          this.keyboardButton.setSelected(true);
          this.lowerPane.removeAllViews();
          this.lowerPane.setVisibility(View.VISIBLE);
          EmoticonStickerPager pager = getEmoticonStickerPager();
          int pickerMode;
          // Example: with the sticker picker enabled and an empty input, the pager opens on
          // stickers. Once text has been typed it opens on emoticons. With the sticker picker off
          // it opens on emoticons only.
          if (!this.hasStickerPicker)
            pickerMode = PickerMode.EMOTICONS_ONLY;
          else if (TextUtils.isEmpty(this.messageInput.getText().toString()))
            pickerMode = PickerMode.STICKERS;
          else
            pickerMode = PickerMode.EMOTICONS;
          pager.setPickerMode(pickerMode);
          pager.setMonitorState(this.hasStickerPicker);
          this.lowerPane.addView(pager);
          // The window does not resize while the pane fills
          // the keyboard's space. Keyboard and None restore ADJUST_RESIZE.
          activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
          break;
        }
        case Keyboard:
          this.messageInput.requestFocus();
          ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.messageInput, 0);
          // Marks the keyboard as requested but not yet seen. EmoticonPanelViewLayout changes this
          // to Keyboard once it measures the keyboard's height.
          this.lowerPanelMode = LowerPanel.KeyboardShowing;
          activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
          break;
        case Quickshare:
          this.quickShareButton.setSelected(true);
          this.lowerPane.removeAllViews();
          this.lowerPane.setVisibility(View.VISIBLE);
          // Needs a QuickShareSource, and must run after the pane is cleared, because the bar is
          // inflated into lowerPane.
          populateQuickShareBar();
          activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
          break;
        case Timebomb:
        {
          this.timebombButton.setSelected(true);
          this.lowerPane.removeAllViews();
          this.lowerPane.setVisibility(View.VISIBLE);
          // A new picker is built each time, seeded with the current timebomb value and content
          // flag.
          EphemeralPickerView ephemeralPicker = new EphemeralPickerCallbacks(this, getContext());
          ephemeralPicker.setValue(this.timebombValue);
          ephemeralPicker.setHasTimeableContent(this.hasTimeableContent);
          this.lowerPane.addView(ephemeralPicker);
          activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
          break;
        }
        case None:
          this.lowerPane.setVisibility(View.GONE);
          activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
          break;
        default:
          break;
        }
      }
    }
  }

  public void setOnCartClickedListener(View.OnClickListener listener)
  {
    this.cartClickListener = listener;
  }

  public void setOnQuickShareActionSelectedListener(QuickShareSource source)
  {
    this.quickShareSource = source;
  }

  public void setPreCameraSelectedQuickShareAction()
  {
    // Opening Quickshare repopulates the bar and resets the selection. If no camera selection was
    // ever made the saved action is -1, has no map entry, and nothing further is selected.
    setLowerPanel(LowerPanel.Quickshare);
    setSelectedQuickShareAction(this.preCameraQuickShareAction);
  }

  public void setQuickShareButtonEnabled(boolean enabled)
  {
    this.quickShareButton.setEnabled(enabled);
  }

  public void setSelectedQuickShareAction(int action)
  {
    if (action != this.selectedQuickShareAction)
    {
      // The view id comes from the layout populateQuickShareBar inflates. Non-camera actions
      // therefore need the Quickshare mode to be open.
      FrameLayout quickSharePane = (FrameLayout)findViewById(R.id.quickshare_pane);
      boolean cameraAction = false;
      if (action == 0)
        cameraAction = true;
      QuickShareButtonState newState = this.quickShareButtons.get(action);
      // Action 1 with a timebomb set shows the unsupported toast and clears the timebomb to -1.
      // This happens even when action 1 has no button.
      if ((action == 1) && (this.timebombValue > 0))
      {
        ToastUtil.showToast(getContext(), getContext().getString(R.string.ephemeral_unsupport_toast));
        setTimebombValue(-1);
      }
      // Without a camera the selection is left unchanged, and every cached view is marked for
      // refetching.
      if ((cameraAction) && (!ToastUtil.hasCamera(getContext())))
      {
        ToastUtil.showToast(getContext(), getResources().getString(R.string.msg_no_camera_detected), 2000, 17);
        invalidateQuickShareViews();
      }
      else if (newState != null)
      {
        if (newState.button != null)
          newState.button.setSelected(true);
        // The previous action's button is deselected and its view told it is hidden before the new
        // view is placed.
        QuickShareButtonState previousState = this.quickShareButtons.get(this.selectedQuickShareAction);
        if ((previousState != null) && (previousState.button != null))
        {
          previousState.button.setSelected(false);
          if (previousState.quickShareView != null)
            previousState.quickShareView.onHide();
        }
        // The camera view is not hosted in the quick share pane
        if (!cameraAction)
          quickSharePane.removeAllViews();
        // A cached view is reused until invalidateQuickShareViews marks the state again.
        if (newState.visible)
        {
          newState.visible = false;
          newState.quickShareView = this.quickShareSource.getQuickShareView(action);
        }
        if (newState.quickShareView != null)
        {
          // The camera view gets onShow, but it is not added to the pane, so the pane keeps its
          // previous content.
          newState.quickShareView.onShow();
          if (!cameraAction)
          {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            quickSharePane.addView(newState.quickShareView, layoutParams);
          }
        }
        if (cameraAction)
          this.preCameraQuickShareAction = this.selectedQuickShareAction;
        this.selectedQuickShareAction = action;
      }
    }
  }

  public void setStickerPickerListener(StickerPickerListener listener)
  {
    this.stickerPickerListener = listener;
  }

  public void setTimebombEnabled(boolean enabled)
  {
    this.timebombEnabled = enabled;
    // Enabling redraws the pin from the stored value. Disabling shows the disabled icon but keeps
    // timebombValue, so re-enabling restores the count.
    if (enabled)
    {
      setTimebombValue(this.timebombValue);
      return;
    }
    EphemeralPickerPin pin = this.timebombButton;
    int imageRes = R.drawable.timebomb_disabled;
    pin.setImageResrouce(imageRes);
  }

  public final void setTimebombVisible(boolean visible)
  {
    this.timebombButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    // Hiding the pin also disables the timebomb, so isTimebombActive becomes false.
    this.timebombEnabled = visible;
  }

  public void setTimebombValue(int value)
  {
    this.timebombValue = value;
    this.timebombButton.setValue(value);
    EphemeralPickerPin pin = this.timebombButton;
    int imageRes;
    // A positive value shows the count icon. 0 or -1 shows the plain button icon.
    if (value > 0)
      imageRes = R.drawable.selector_ephemeral_count_button;
    else
      imageRes = R.drawable.selector_ephemeral_button;
    pin.setImageResrouce(imageRes);
  }
}
