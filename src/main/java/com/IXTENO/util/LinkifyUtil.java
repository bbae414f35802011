package com.IXTENO.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.model.PinnedUser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the links of a message into clickable spans: web addresses, e-mail addresses and phone
 * numbers as Linkify does, a channel PIN into a channel join, a PIN of a known contact into a chat
 * with that contact, and any other PIN into an invitation.
 */
public final class LinkifyUtil {
    private static final Pattern CHANNEL_PIN_PATTERN = Pattern.compile("\\b[Cc][0-9a-f]{8}\\b", Pattern.CASE_INSENSITIVE);
    private static final Pattern PIN_PATTERN = Pattern.compile("\\b[0-9a-f]{8}\\b", Pattern.CASE_INSENSITIVE);

    private LinkifyUtil() {
    }

    public static Spannable linkify(Context context, CharSequence text) {
        Spannable spannable = new SpannableString(text);
        Linkify.addLinks(spannable, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        addPinSpans(context, spannable, CHANNEL_PIN_PATTERN, true);
        addPinSpans(context, spannable, PIN_PATTERN, false);
        return spannable;
    }

    /** Adds a span to each match that no earlier span covers. */
    private static void addPinSpans(Context context, Spannable spannable, Pattern pattern, boolean channel) {
        Matcher matcher = pattern.matcher(spannable);
        while (matcher.find()) {
            ClickableSpan[] spans = spannable.getSpans(0, spannable.length(), ClickableSpan.class);
            if (!new ClickableSpanFilter(spans, spannable).acceptMatch(spannable, matcher.start(), matcher.end())) {
                continue;
            }
            String pin = matcher.group();
            ClickableSpan span;
            if (channel) {
                span = new PinPatternLinkSpan(context, pin);
            } else {
                PinnedUser user = Alaska.getMessageModel().getPinToUser(pin);
                span = TextUtils.isEmpty(user.userUri) ? new ActivityLinkSpan(context, pin) : new ContactSpan(context, user.userUri);
            }
            spannable.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** Replaces the view's URL spans by ones drawn without an underline. */
    public static void removeUnderlines(TextView view) {
        Spannable spannable = new SpannableString(view.getText());
        for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            spannable.removeSpan(span);
            spannable.setSpan(new URLSpan(span.getURL()) {
                @Override
                public void updateDrawState(TextPaint paint) {
                    super.updateDrawState(paint);
                    paint.setUnderlineText(false);
                }
            }, start, end, 0);
        }
        view.setText(spannable);
    }
}
