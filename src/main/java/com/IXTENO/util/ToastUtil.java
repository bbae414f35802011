package com.IXTENO.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.invite.ActionCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * The app's small UI helpers: toasts and undo toasts, the soft keyboard, the clipboard, the
 * assert-or-finish check of activities started without their extras, and platform and text
 * direction checks.
 */
public final class ToastUtil {

    /** The toast shown last; a new toast replaces it and cancelToast hides it. */
    private static Toast currentToast;

    /** The undo toast shown last; cancelToast dismisses it as well. */
    private static PopupWindow currentUndoToast;

    private ToastUtil() {
    }

    //--------------------------------------------------------------------------
    // Toasts

    /**
     * Shows text at the given gravity and offsets for the given duration, replacing the toast
     * shown before it.
     */
    public static void showToast(Context context, String text, int gravity, int xOffset, int yOffset, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(gravity, xOffset, yOffset);
        show(toast);
    }

    /**
     * Shows text with the given duration at the given gravity.
     */
    public static void showToast(Context context, String text, int duration, int gravity) {
        showToast(context, text, gravity, 0, 0, duration);
    }

    /**
     * Shows text with the given duration (Toast.LENGTH_SHORT or Toast.LENGTH_LONG).
     */
    public static void showToast(Context context, String text, int duration) {
        show(Toast.makeText(context, text, duration));
    }

    /**
     * Shows text as a short toast.
     */
    public static void showToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * Shows text as a short toast on the application's context.
     */
    public static void showToast(String text) {
        showToast(Alaska.getInstance(), text);
    }

    /**
     * Shows a string resource as a short toast on the application's context.
     */
    public static void showToast(int textResId) {
        showToast(Alaska.getInstance().getString(textResId));
    }

    /**
     * Shows a string resource as a long toast on the application's context, under the title
     * string.
     */
    public static void showToast(int textResId, int titleResId) {
        Context context = Alaska.getInstance();
        showToast(context, context.getString(titleResId) + "\n" + context.getString(textResId), Toast.LENGTH_LONG);
    }

    private static void show(Toast toast) {
        if (currentToast != null) {
            currentToast.cancel();
        }
        currentToast = toast;
        toast.show();
    }

    /**
     * Hides the toast and the undo toast shown last, if they still show.
     */
    public static void cancelToast() {
        if (currentToast != null) {
            currentToast.cancel();
            currentToast = null;
        }
        if (currentUndoToast != null) {
            currentUndoToast.dismiss();
            currentUndoToast = null;
        }
    }

    /**
     * Shows text with an action button at the bottom of root's window, in place of the undo
     * toast shown before. A click on the button dismisses the toast and then calls the listener.
     *
     * @return the popup, for a caller that dismisses it itself
     */
    public static PopupWindow showUndoToast(View root, String text, String actionLabel, final View.OnClickListener listener) {
        Context context = root.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setBackgroundColor(0xE0303030);
        int padding = dpToPx(context, 12);
        layout.setPadding(padding, padding / 2, padding, padding / 2);
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(0xFFFFFFFF);
        layout.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button button = new Button(context);
        button.setText(actionLabel);
        layout.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                if (currentUndoToast == popup) {
                    currentUndoToast = null;
                }
                listener.onClick(v);
            }
        });
        cancelToast();
        currentUndoToast = popup;
        popup.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        return popup;
    }

    /**
     * Shows the undo toast over the activity's window.
     */
    public static PopupWindow showUndoToast(Activity activity, String text, String actionLabel, View.OnClickListener listener) {
        return showUndoToast(activity.getWindow().getDecorView(), text, actionLabel, listener);
    }

    /**
     * Shows the undo toast; its button calls the callback's onUndo.
     */
    public static PopupWindow showUndoToast(View root, String text, String actionLabel, final UndoCallback callback) {
        return showUndoToast(root, text, actionLabel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onUndo();
            }
        });
    }

    /**
     * Shows the undo toast; its button calls the callback's onAction.
     */
    public static PopupWindow showUndoToast(View root, String text, String actionLabel, final ActionCallback callback) {
        return showUndoToast(root, text, actionLabel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onAction();
            }
        });
    }

    /**
     * Shows text as a toast over the activity's window at the given gravity and offsets, in place
     * of the undo toast shown before, with an optional icon before the text and an action button
     * when actionLabel is not empty. A tap on the toast or its button dismisses it and calls the
     * listener; otherwise it hides itself after the duration (Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG).
     */
    public static PopupWindow showActionToast(Activity activity, String text, String actionLabel, Drawable icon, int duration,
            final View.OnClickListener listener, int gravity, int xOffset, int yOffset) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setBackgroundColor(0xE0303030);
        int padding = dpToPx(activity, 12);
        layout.setPadding(padding, padding / 2, padding, padding / 2);
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(0xFFFFFFFF);
        textView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        textView.setCompoundDrawablePadding(padding / 2);
        layout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissActionToast(popup);
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
        layout.setOnClickListener(onClick);
        if (!TextUtils.isEmpty(actionLabel)) {
            Button button = new Button(activity);
            button.setText(actionLabel);
            button.setOnClickListener(onClick);
            layout.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        cancelToast();
        currentUndoToast = popup;
        View root = activity.getWindow().getDecorView();
        popup.showAtLocation(root, gravity, xOffset, yOffset);
        root.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissActionToast(popup);
            }
        }, duration == Toast.LENGTH_LONG ? 3500L : 2000L);
        return popup;
    }

    private static void dismissActionToast(PopupWindow popup) {
        if (popup.isShowing()) {
            popup.dismiss();
        }
        if (currentUndoToast == popup) {
            currentUndoToast = null;
        }
    }

    //--------------------------------------------------------------------------
    // Keyboard

    /**
     * Hides the soft keyboard from the activity's focused view, or from its window when no view
     * has focus.
     */
    public static void hideKeyboard(Activity activity) {
        hideKeyboard(activity, false);
    }

    /**
     * Hides the soft keyboard; with clearFocus the focused view also loses its focus, so the
     * keyboard does not come back on its own.
     */
    public static void hideKeyboard(Activity activity, boolean clearFocus) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        View view = focus != null ? focus : activity.getWindow().getDecorView();
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        if (clearFocus && focus != null) {
            focus.clearFocus();
        }
    }

    /**
     * Shows the soft keyboard for the activity's focused view.
     */
    public static void showKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    /**
     * Whether a hardware keyboard is attached and open.
     */
    public static boolean isHardwareKeyboardOpen(Context context) {
        Configuration config = context.getResources().getConfiguration();
        return config.keyboard != Configuration.KEYBOARD_NOKEYS
                && config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO;
    }

    //--------------------------------------------------------------------------
    // Clipboard

    public static void copyToClipboard(Context context, ClipData clip) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(clip);
    }

    public static void copyToClipboard(Context context, String text) {
        copyToClipboard(context, ClipData.newPlainText("simple text", text));
    }

    //--------------------------------------------------------------------------
    // Checks

    /**
     * The check of an activity started without what it needs: when condition is false the
     * message is logged as an error and the activity is finished.
     *
     * @return true when the check failed and the activity was finished, so the caller returns
     */
    public static boolean finishIfFalse(Activity activity, boolean condition, String message) {
        if (condition) {
            return false;
        }
        BbmLog.logErrorMessage(message);
        if (activity != null) {
            activity.finish();
        }
        return true;
    }

    /**
     * Logs message as an error when condition is false.
     *
     * @return true when the check failed
     */
    public static boolean checkFailed(boolean condition, String message) {
        if (condition) {
            return false;
        }
        BbmLog.logErrorMessage(message);
        return true;
    }

    //--------------------------------------------------------------------------
    // Platform

    public static boolean isHoneycombOrNewer() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** BitmapFactory.Options.inBitmap exists from Honeycomb on. */
    public static boolean supportsBitmapReuse() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /** Display.getRealSize exists from Jelly Bean MR1 on. */
    public static boolean supportsRealSize() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /** WebSettings.getDefaultUserAgent exists from Jelly Bean MR1 on. */
    public static boolean supportsDefaultUserAgent() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /** The default SMS app exists from KitKat on. */
    public static boolean supportsDefaultSmsApp() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** The platform's DateUtils.formatDateRange is used from Ice Cream Sandwich on. */
    public static boolean useNativeDateRange() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /** Bitmap.getByteCount exists from Honeycomb MR1 on. */
    public static boolean supportsByteCount() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    /** Intent.FLAG_RECEIVER_FOREGROUND exists from Jelly Bean on. */
    public static boolean supportsForegroundReceiverFlag() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * The locale as language and country, e.g. "en_US", the form the core is told the user's
     * locale in.
     */
    public static String getLocaleTag(Locale locale) {
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    /**
     * Whether a conversation that closes has to stop the ephemeral picture viewer. The viewer is an
     * activity of its own, which does not close with the conversation on any platform the app runs
     * on.
     */
    public static boolean isEphemeralCleanupRequired() {
        return true;
    }

    /** Right-to-left layout exists from Jelly Bean MR1 on. */
    public static boolean isRtlSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /** View rotation exists from Honeycomb on; before it no rotation is applied. */
    public static boolean isRotationDisabled() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
    }

    /** Where rotation exists, a recycled view's rotation must be reset. */
    public static boolean isRotationResetNeeded() {
        return !isRotationDisabled();
    }

    /** A large or extra large screen. */
    public static boolean isTablet(Context context) {
        return isTablet(context.getResources());
    }

    public static boolean isTablet() {
        return isTablet(Resources.getSystem());
    }

    private static boolean isTablet(Resources resources) {
        int size = resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The activity's Configuration orientation. */
    public static int getScreenOrientation(Activity activity) {
        return activity.getResources().getConfiguration().orientation;
    }

    /** Has the activity rebuild its options menu. */
    public static void refreshMenu(Activity activity) {
        activity.invalidateOptionsMenu();
    }

    public static boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether some activity handles the intent. */
    public static boolean isIntentHandled(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /** Reads a raw resource as UTF-8 text. */
    public static String readRawResource(Context context, int resId) throws IOException {
        InputStream in = context.getResources().openRawResource(resId);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /** An intent that picks one image from the device's images. */
    public static Intent createImagePickIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }

    //--------------------------------------------------------------------------
    // Text

    /** Whether the default locale is written right to left. */
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /** Whether the text's first strong character is right to left. */
    public static boolean isRtl(String text) {
        for (int i = 0; i < text.length(); i++) {
            byte dir = Character.getDirectionality(text.charAt(i));
            if (isRtlDirectionality(dir)) {
                return true;
            }
            if (dir == Character.DIRECTIONALITY_LEFT_TO_RIGHT) {
                return false;
            }
        }
        return false;
    }

    /** Whether the text's last strong character is right to left. */
    public static boolean endsRightToLeft(String text) {
        for (int i = text.length() - 1; i >= 0; i--) {
            byte dir = Character.getDirectionality(text.charAt(i));
            if (isRtlDirectionality(dir)) {
                return true;
            }
            if (dir == Character.DIRECTIONALITY_LEFT_TO_RIGHT) {
                return false;
            }
        }
        return false;
    }

    /** Whether the text holds any right to left character. */
    public static boolean containsRightToLeft(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (isRtlDirectionality(Character.getDirectionality(text.charAt(i)))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isRtlDirectionality(byte dir) {
        return dir == Character.DIRECTIONALITY_RIGHT_TO_LEFT
                || dir == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
    }

    /** Whether the view's text, drawn with paint, is wider than the view less margin. */
    public static boolean isTextTruncated(TextPaint paint, TextView view, int margin) {
        CharSequence text = view.getText();
        int available = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight() - margin;
        return text != null && paint.measureText(text, 0, text.length()) > available;
    }

    /**
     * Formats a duration in milliseconds as elapsed time, e.g. "1:05" or "1:02:03".
     */
    public static String formatDuration(long millis) {
        return DateUtils.formatElapsedTime(millis / 1000L);
    }

    /**
     * The sign of a difference as a comparator result: -1, 0 or 1.
     */
    public static int sign(long difference) {
        return difference < 0 ? -1 : (difference > 0 ? 1 : 0);
    }
}
