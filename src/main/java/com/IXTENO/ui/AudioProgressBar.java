/*
 * A time-progress bar for audio in playback or recording mode, with the mode read from a styled
 * attribute at construction to pick the layout. Progress is counted in tenths of a second.
 * setTotalTime sets the bar's maximum and remembers the total, and setCurrentTime moves the bar
 * and updates the labels. In playback mode the bar is a seekable SeekBar that reports to
 * AudioProgressSeekListener, and the end label shows the remaining time. For that reason
 * setTotalTime should be called before setCurrentTime.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.StyleableAttrs;

public class AudioProgressBar extends CustomView {
  private final TextView startLabel;
  private final TextView endLabel;
  final ProgressBar progressBar;

  private int mode = ProgressMode.PLAYBACK;

  private long totalTime = 0;

  AudioProgressCallback timeListener = null;

  public AudioProgressBar(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AudioProgressBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                                                             StyleableAttrs.AudioProgressBar,
                                                             defStyle,
                                                             0);

    try {
      // Attribute index 0 selects the entry of ProgressMode.values() and defaults to the first
      // entry.
      mode = ProgressMode.values()[typedArray.getInt(0, 0)];
      switch (mode) {
        // Any mode other than PLAYBACK gets the recording layout.
        default:
          inflate(context, R.layout.view_audio_record_progress_bar, this);
          break;
        case ProgressMode.PLAYBACK:
          inflate(context, R.layout.view_audio_playback_progress_bar, this);
          break;
      }
    } finally {
      // The typed array is recycled even if inflation throws.
      typedArray.recycle();
    }

    startLabel = (TextView) findViewById(R.id.startLabel);
    endLabel = (TextView) findViewById(R.id.endLabel);
    progressBar = (ProgressBar) findViewById(R.id.playback_progress);

    // The casts rely on the playback layout's progress view being a SeekBar.
    if (mode == ProgressMode.PLAYBACK) {
      ((SeekBar) progressBar).setThumb(getResources().getDrawable(R.drawable.audio_progress_bar_playback_knob));
      ((SeekBar) progressBar).setOnSeekBarChangeListener(new AudioProgressSeekListener(this));
    }
  }

  public AudioProgressBar(final Context context) {
    this(context, null);
  }

  public void setCurrentTime(final long ms) {
    final String start = formatTime(ms);
    startLabel.setText(start);
    // Progress is in tenths of a second, so 12345 ms becomes 123.
    progressBar.setProgress((int) (ms / 100L));
    // For example, with a total of 65000 ms and a current time of 12500 ms this gives (65 - 12) *
    // 1000 = 53000, shown as "-0:53".
    if (mode == ProgressMode.PLAYBACK) {
      // remaining time, counted in whole seconds
      endLabel.setText("-" + formatTime((totalTime / 1000 - ms / 1000) * 1000));
    }
  }

  public void setOnAudioProgressBarTimeListener(AudioProgressCallback listener) {
    timeListener = listener;
  }

  /*
   * Total time in ms that is used on computing progress bar progression
   */
  public void setTotalTime(final long ms) {
    final String end = formatTime(ms);
    endLabel.setText(end);
    // The maximum uses the same tenths-of-a-second unit as the progress.
    progressBar.setMax((int) (ms / 100L));
    totalTime = ms;
  }

  private static String formatTime(final long ms) {
    int seconds = (int) (ms / 1000);
    // Minutes are not padded and not capped, so 125000 ms gives "2:05" and 3725000 ms gives
    // "62:05".
    return String.format("%01d:%02d", seconds / 60, seconds % 60);
  }
}
