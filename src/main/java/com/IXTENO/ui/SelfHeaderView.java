/*
 * Header that shows the user's own avatar, name and mood. The layout is inflated in the
 * constructor, and onFinishInflate then finds the three views, attaches an avatar click listener
 * and starts an ObservableMonitor built with this view. The message model is read once when the
 * view is constructed.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.BbmdsModel;

public class SelfHeaderView extends RelativeLayout
{

    final BbmdsModel userSession = Alaska.getMessageModel();
    ObservingImageView avatarView;
    TextView nameView;
    TextView moodView;
    private final ObservableMonitor profileObserver = new SelfHeaderUpdateTask(this);

    public SelfHeaderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_self_header, this, true);
    }

    /**
     * The monitor is started only after the three views are assigned.
     */
    @Override
    protected void onFinishInflate()
    {
        avatarView = (ObservingImageView)findViewById(R.id.user_self_avatar);
        nameView = (TextView)findViewById(R.id.user_self_name);
        moodView = (TextView)findViewById(R.id.user_self_mood);
        avatarView.setOnClickListener(new SelfAvatarClickListener(this));
        profileObserver.start();
    }


}
