/*
 * A timer picker offering six durations on a square dial; durations, circleDrawables and
 * countViewIds are parallel arrays sharing one index. setValue redraws the dial, the count, the
 * plural label and the highlighted label, then calls the subclass hook onValueChanged. Touch,
 * measure and button handling go to picker helper objects built around this view.
 * setHasTimeableContent starts an observer on the supplied flag.
 */
package com.IXTENO.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.async.Value;
import com.IXTENO.util.ObservableValue;

public abstract class EphemeralPickerView extends LinearLayout {
    /**
     * The three arrays must stay the same length, since the constructor and setValue index them
     * together.
     */
    final int[] durations = new int[] {
            1, 3, 5, 10, 25, 60
    };
    private final int[] circleDrawables = new int[] {
            R.drawable.timebomb_circle1,
            R.drawable.timebomb_circle2,
            R.drawable.timebomb_circle3,
            R.drawable.timebomb_circle4,
            R.drawable.timebomb_circle5,
            R.drawable.timebomb_circle6
    };
    private final int[] countViewIds = new int[] {
            R.id.ephemeral_count_1,
            R.id.ephemeral_count_2,
            R.id.ephemeral_count_3,
            R.id.ephemeral_count_4,
            R.id.ephemeral_count_5,
            R.id.ephemeral_count_6
    };
    
    private int selectedValue;
    private ImageView circleImage;
    private TextView countText;
    private TextView secondsText;
    TextView[] countViews;
    
    public abstract void onValueChanged(int value);
    

    public abstract void onHidden();
    public abstract void onCleared();
    
    Value<Boolean> timeableContent = new ObservableValue<Boolean>(false);
    private ObservableMonitor contentObserver = new PickerSetTimeButtonTask(this);

    public EphemeralPickerView(Context context) {
        this(context, null);
    }
    
    public EphemeralPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public EphemeralPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        LayoutInflater.from(context).inflate(R.layout.view_ephemeral_picker_pager_v2, this, true);
        circleImage = (ImageView) findViewById(R.id.ephemeral_circle_image);
        ((SquareFrameLayout) findViewById(R.id.ephemeral_circle_frame)).setOnMeasureListener(new PickerCircleLayoutListener(this));
        countText = (TextView) findViewById(R.id.ephemeral_count);
        secondsText = (TextView) findViewById(R.id.ephemeral_seconds);
        
        countViews = new TextView[countViewIds.length];
        // Each of the six labels shows its duration, e.g. the fourth reads 10.
        for(int i = 0; i < countViewIds.length; i++) {
            countViews[i] = (TextView) findViewById(countViewIds[i]);
            countViews[i].setText(Integer.toString(durations[i]));
        }
        
        findViewById(R.id.ephemeral_circle_frame).setOnTouchListener(new PickerTouchListener(this));
        
        // The cancel button gets PickerPrimaryClickListener and the set-time button gets
        // PickerSecondaryClickListener, whatever the local names suggest.
        Button set = (Button) findViewById(R.id.ephemeral_picker_cancel);
        Button getTime = (Button) findViewById(R.id.ephemeral_picker_set_time);
        set.setOnClickListener(new PickerPrimaryClickListener(this));
        getTime.setOnClickListener(new PickerSecondaryClickListener(this));
    }

    public void setValue(int value) {
        // value must be a listed duration or negative. A negative value becomes the default
        // durations[2] = 5 at index 2. Any other value leaves valueIndex at -1, so the drawable
        // lookup throws. E.g. 10 maps to index 3.
        int valueIndex = -1;
        for(int i = 0; i < durations.length; i++) {
            if(durations[i] == value) valueIndex = i;
        }
        if(value < 0) {
            value = durations[2];
            valueIndex = 2;
        }
        
        circleImage.setImageDrawable(this.getResources().getDrawable(circleDrawables[valueIndex]));
        countText.setText(Integer.toString(value));
        secondsText.setText(this.getContext().getResources().getQuantityText(R.plurals.ephemeral_picker_seconds, value));
        selectedValue = value;
        
        // All labels are reset to the plain colour before the chosen one is highlighted, so only
        // one stays highlighted.
        for(int i = 0; i < countViews.length; i++) {
            countViews[i].setTextColor(getResources().getColor(R.color.ephemeral_picker_text_color));
        }
        countViews[valueIndex].setTextColor(getResources().getColor(R.color.ephemeral_picker_text_highlight_color));
        
        // The hook runs after the views are updated and receives the normalised value.
        onValueChanged(value);
    }
    
    public void setHasTimeableContent(Value<Boolean> values) {
        // The flag is swapped before the observer, built once at construction, is started.
        this.timeableContent = values;
        contentObserver.start();
    }

}
