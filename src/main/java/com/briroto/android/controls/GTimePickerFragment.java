package com.briroto.android.controls;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.Date;

/**
 * TimePicker is a dialog fragment that displays a {@link com.briroto.android.controls.GTimerView}.
 *
 * @see com.briroto.android.controls.GTimerView
 */
public class GTimePickerFragment extends DialogFragment
{
    /**
     * Callback interface for listeners who wants to be notified when user taps confirm button.
     *
     * @see #setOnConfirmedListener(com.briroto.android.controls.GTimePickerFragment.OnConfirmedListener)
     */
    public interface OnConfirmedListener
    {
        /**
         * Called when user taps confirm button.
         */
        void onConfirmed(GTimePickerFragment fragment);
    }

    /**
     * Callback interface for listeners who wants to be notified when dialog is discarded.
     *
     * @see #setOnCancelledListener(com.briroto.android.controls.GTimePickerFragment.OnCancelledListener)
     */
    public interface OnCancelledListener
    {
        /**
         * Called when dialog is discarded without confirmation.
         */
        void onCancelled(GTimePickerFragment fragment);
    }

    /**
     * Both are set in the constructor so they are in place before the framework creates the
     * dialog; retaining the instance keeps the listeners and presets below across activity
     * recreation.
     */
    public GTimePickerFragment()
    {
        // Make sure fragment keeps its' state across configuration changes.
        setStyle(STYLE_NO_TITLE, R.style.Theme_Briroto_Dialog);
        setRetainInstance(true);
    }

    /**
     * Sets this callback to be invoked when user taps confirm button.
     *
     * @see OnConfirmedListener
     */
    public void setOnConfirmedListener(final OnConfirmedListener listener)
    {
        _onConfirmedListener = listener;
        // The button's visibility depends on whether a confirm listener exists, so it is refreshed
        // on every change.
        updateConfirmButton();
    }

    /**
     * Sets this callback to be invoked when user discards dialog without confirming.
     *
     * @see OnCancelledListener
     */
    public void setOnCancelledListener(final OnCancelledListener listener)
    {
        _onCancelledListener = listener;
    }

    /**
     * Sets this callback to be invoked when user changes timer duration.
     *
     * @see com.briroto.android.controls.GTimerView$OnDurationChangedListener
     */
    public void setOnDurationChangedListener(final GTimerView$OnDurationChangedListener listener)
    {
        _onDurationChangedListener = listener;
    }

    /**
     * Sets this callback to be invoked when user changes timer expire time.
     *
     * @see com.briroto.android.controls.GTimerView$OnExpireTimeChangedListener
     */
    public void setOnExpireTimeChangedListener(final GTimerView$OnExpireTimeChangedListener listener)
    {
        _onExpireTimeChangedListener = listener;
    }

    /**
     * Sets this callback to be invoked when user ends user action on timer.
     *
     * @see com.briroto.android.controls.GTimerView$OnUserActionCompleteListener
     */
    public void setOnUserActionCompleteListener(final GTimerView$OnUserActionCompleteListener listener)
    {
        _onUserActionCompleteListener = listener;
    }

    /**
     * Sets provider for current time used by the timer.
     *
     * @see com.briroto.android.controls.GTimerView$TimeProvider
     */
    public void setTimeProvider(final GTimerView$TimeProvider timeProvider)
    {
        _timeProvider = timeProvider;
        // Before the view exists the provider is only stored; onCreateView applies it to the new
        // timer.
        if (null != _timerView)
        {
            _timerView.setTimeProvider(timeProvider);
        }
    }

    /**
     * Puts timer into duration mode with specified duration, discarding all the preset.
     *
     * @see com.briroto.android.controls.GTimerView#setDurationMode(int)
     */
    public void setDurationMode(final int duration)
    {
        if (null != _timerView)
        {
            _timerView.setDurationMode(duration);
        }

        // The two preset fields are exclusive: -1 marks a mode as unset. onCreateView reapplies
        // whichever one is not -1, checking duration first.
        _durationModeValue = duration;
        _modifyModeValue = -1;
    }

    /**
     * Puts timer into modify mode with specified expiration time, discarding all the preset.
     *
     * @see com.briroto.android.controls.GTimerView#setModifyMode(long)
     */
    public void setModifyMode(final long expireTime)
    {
        // Same pattern as setDurationMode: push to a live timer if there is one, and always keep
        // the preset for the next onCreateView.
        if (null != _timerView)
        {
            _timerView.setModifyMode(expireTime);
        }

        _modifyModeValue = expireTime;
        _durationModeValue = -1;
    }

    /**
     * Sets whether dialog should be dismissed when user taps confirm button.
     * If this option is false and no confirm listener is set via
     * #setOnConfirmedListener, the confirm button is hidden.
     *
     * @param dismiss True if fragment should dismiss itself when user confirms, false otherwise.
     *                Default is false.
     */
    public void setDismissOnConfirm(final boolean dismiss)
    {
        _dismissOnConfirm = dismiss;
        updateConfirmButton();
    }

    /**
     * Sets whether dialog should be dismissed when user ends user action on timer.
     *
     * @param dismiss True if fragment should dismiss itself when user action ends, false otherwise.
     *                Default is false.
     */
    public void setDismissOnUserAction(final boolean dismiss)
    {
        _dismissOnUserAction = dismiss;
    }

    /**
     * Returns current duration value of this timer.
     *
     * @see com.briroto.android.controls.GTimerView#getDuration()
     */
    public int getDuration()
    {
        return _duration;
    }

    /**
     * Returns current expiration time value in milliseconds of this timer.
     *
     * @see com.briroto.android.controls.GTimerView#getExpireTime()
     */
    public long getExpireTime()
    {
        return _expireTime;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.briroto_time_picker_fragment, null);

        _textViewExpires = (TextView) view.findViewById(R.id.briroto_text_expires);
        _timerView = (GTimerView) view.findViewById(R.id.briroto_timer);
        _buttonConfirm = (Button) view.findViewById(R.id.briroto_button_confirm);
        // Runs before the button null check because the layout may leave the confirm button out;
        // updateConfirmButton tolerates null.
        updateConfirmButton();

        // Only the timer view is mandatory; the expiry text and the confirm button are optional in
        // the layout.
        if (null == _timerView)
        {
            throw new IllegalStateException("GTimePickerFragment requires that briroto_time_picker_fragment layout contains briroto_timer.");
        }

        // Forward timer events.
        _timerView.setOnDurationChangedListener(new GTimerView$OnDurationChangedListener()
            {
                @Override
                public void onDurationChanged(final GTimerView timer, final int duration)
                {
                    // Only the active preset tracks the user's edits. A view recreated from the
                    // retained fragment then restores the current value, not the original one.
                    if (_durationModeValue >= 0)
                    {
                        _durationModeValue = duration;
                    }

                    _duration = duration;
                    if (null != _onDurationChangedListener)
                    {
                        _onDurationChangedListener.onDurationChanged(timer, duration);
                    }
                }
            });

        _timerView.setOnExpireTimeChangedListener(new GTimerView$OnExpireTimeChangedListener()
            {
                @Override
                public void onExpireTimeChanged(final GTimerView timer, final long expireTime)
                {
                    if (_modifyModeValue >= 0)
                    {
                        _modifyModeValue = expireTime;
                    }

                    // The cached value is updated before the label is redrawn, because
                    // setExpireTimeText reads the field rather than the timer.
                    _expireTime = expireTime;
                    setExpireTimeText();

                    if (null != _onExpireTimeChangedListener)
                    {
                        _onExpireTimeChangedListener.onExpireTimeChanged(timer, expireTime);
                    }
                }
            });

        _timerView.setOnUserActionCompleteListener(new GTimerView$OnUserActionCompleteListener()
        {
            @Override
            public void onUserActionComplete(final GTimerView timer)
            {
                // External listeners run before any dismissal, while the fragment is still
                // attached.
                if (null != _onUserActionCompleteListener)
                {
                    _onUserActionCompleteListener.onUserActionComplete(timer);
                }

                if (_dismissOnUserAction)
                {
                    dismiss();
                }
            }
        });

        // Apply initial values.
        if (null != _timeProvider)
        {
            _timerView.setTimeProvider(_timeProvider);
        }

        // The view now exists, so these calls reach the timer and also re-establish the -1 marker
        // on the other mode.
        if (-1 != _durationModeValue)
        {
            setDurationMode(_durationModeValue);
        }
        else if (-1 != _modifyModeValue)
        {
            setModifyMode(_modifyModeValue);
        }

        // Taken after the presets are applied so the getters match the timer even if no change
        // callback fires.
        _duration = _timerView.getDuration();
        _expireTime = _timerView.getExpireTime();

        setExpireTimeText();

        if (null != _buttonConfirm)
        {
            _buttonConfirm.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Set before the listener runs so that onDestroy does not also report a
                    // cancellation.
                    _confirmed = true;
                    if (null != _onConfirmedListener)
                    {
                        _onConfirmedListener.onConfirmed(GTimePickerFragment.this);
                    }

                    if (_dismissOnConfirm)
                    {
                        dismiss();
                    }
                }
            });
        }

        return view;
    }

    @Override
    public void onDestroyView()
    {
        // Keep the retained dialog from sending its dismiss message when the view is destroyed.
        if ((null != getDialog()) && getRetainInstance())
        {
            getDialog().setDismissMessage(null);
        }

        // Views are dropped so the setters above fall back to storing values until the next
        // onCreateView.
        super.onDestroyView();
        _timerView = null;
        _textViewExpires = null;
        _buttonConfirm = null;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Any destruction without a confirm tap counts as cancelled, including a dismissal
        // triggered by setDismissOnUserAction. Because the instance is retained, a configuration
        // change does not reach onDestroy.
        if ((!_confirmed) && (null != _onCancelledListener))
        {
            _onCancelledListener.onCancelled(this);
        }

        // Listeners are released so nothing is called back once the fragment is gone.
        _onConfirmedListener = null;
        _onCancelledListener = null;
        _onExpireTimeChangedListener = null;
        _onDurationChangedListener = null;
        _onUserActionCompleteListener = null;
        _timeProvider = null;
    }

    /**
     * Shows the expiry line. Values of 0 or below, including the -1 "unset" default, show the
     * no-expire-time text instead.
     */
    final void setExpireTimeText()
    {
        if (null != _textViewExpires)
        {
            if (_expireTime > 0)
            {
                final String expiresAt = getResources().getString(R.string.briroto_time_picker_expires_at);
                // The template's "{0}" is replaced by the formatted time in bold. For a template
                // "A{0}B" and a time formatted as "3:05 PM", the result is "A" + bold " 3:05 pm" +
                // "B".
                final String MACRO = "{0}";
                int index = expiresAt.indexOf(MACRO);
                if (index >= 0)
                {
                    _textViewExpires.setText(new FormattedTextBuilder()
                                    .append(expiresAt.substring(0, index))
                                    .beginBold()
                                    .append(" " + DateFormat
                                                    .getTimeFormat(getActivity())
                                                    .format(new Date(_expireTime))
                                                    .toLowerCase()
                                    )
                                    .endBold()
                                    .append(expiresAt.substring(index + MACRO.length()))
                                    .toSpanned()
                                    , TextView.BufferType.SPANNABLE
                    );
                }
                else
                {
                    // A template without the placeholder is shown as is, without the time.
                    _textViewExpires.setText(expiresAt);
                }
            }
            else
            {
                _textViewExpires.setText(R.string.briroto_time_picker_no_expire_time);
            }
        }
    }

    private void updateConfirmButton()
    {
        if (null != _buttonConfirm)
        {
            // The button is shown only when tapping it would do something: notify a listener or
            // dismiss.
            _buttonConfirm.setVisibility(_dismissOnConfirm || (null != _onConfirmedListener)
                    ? Button.VISIBLE
                    : Button.GONE
            );
        }
    }

    OnConfirmedListener _onConfirmedListener;
    private OnCancelledListener _onCancelledListener;
    GTimerView$OnUserActionCompleteListener _onUserActionCompleteListener;
    GTimerView$OnDurationChangedListener _onDurationChangedListener;
    GTimerView$OnExpireTimeChangedListener _onExpireTimeChangedListener;

    private TextView _textViewExpires;
    private GTimerView _timerView;
    private Button _buttonConfirm;

    private GTimerView$TimeProvider _timeProvider;

    boolean _confirmed;
    boolean _dismissOnConfirm;
    boolean _dismissOnUserAction;

    /**
     * -1 means "no preset"; see setDurationMode and setModifyMode.
     */
    int _durationModeValue = -1;
    long _modifyModeValue = -1;

    /**
     * -1 until onCreateView first reads the timer; the getters return this cached state, not the
     * timer.
     */
    int  _duration = -1;
    long _expireTime = -1;
}
