/*
 * Shows upcoming group events in a list split by day. GroupEventsLoader supplies the sorted
 * events, and getGroupKey turns each start into a day number that GroupedHeaderAdapter uses to
 * group them. Each header shows the date of its group's first event and the number of events in
 * the group. Each row shows the subject, the times (or an all-day label), the location when there
 * is one, and an unread marker.
 */
package com.IXTENO.ui.activities;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.group.UpcomingEvent;
import com.IXTENO.ui.GroupedHeaderAdapter;
import com.IXTENO.ui.InlineImageTextView;
import com.IXTENO.ui.ListHeaderView;
import com.IXTENO.util.DateUtilsCompat;

import java.util.List;
import java.util.TimeZone;

final class GroupEventsListAdapter extends GroupedHeaderAdapter
{
    final GroupEventsActivity activity;

    // Groups events by day; timed events are shifted into the local time zone first.
    @Override
    public final int getGroupKey(Object obj)
    {
        obj = (UpcomingEvent)obj;
        long time = ((UpcomingEvent) (obj)).start;
        // start is stored in seconds; it is turned into milliseconds because TimeZone.getOffset
        // takes milliseconds.
        time *= 1000L;
        if (!((UpcomingEvent) (obj)).allDayEvent)
        {
            time += TimeZone.getDefault().getOffset(time);
        }
        // Divides by 0x15180 (86,400) to get a whole day number. For example, a timed start of
        // 172800 s in a zone with an offset of -5 h gives 154,800,000 ms, which is day 1, so the
        // event falls under the previous local day.
        return (int)((time / 1000L) / 0x15180L);
    }

    @Override
    public final void bindView(View view, Object obj)
    {
        // Starts VISIBLE; it becomes GONE below when the event is already read.
        int splatVisibility = View.VISIBLE;
        obj = (UpcomingEvent)obj;
        InlineImageTextView inlineimagetextview = (InlineImageTextView)view.findViewById(R.id.event_subject);
        inlineimagetextview.setText(((UpcomingEvent) (obj)).subject);
        TextView textview = (TextView)view.findViewById(R.id.event_times);
        if (((UpcomingEvent) (obj)).allDayEvent)
        {
            textview.setText(R.string.group_event_all_day);
        } else
        {
            // Event times are in seconds, so both ends are multiplied by 1000 before formatting.
            textview.setText(DateUtilsCompat.formatDateRangeFull(activity.context, ((UpcomingEvent) (obj)).start * 1000L, ((UpcomingEvent) (obj)).end * 1000L));
        }
        inlineimagetextview = (InlineImageTextView)view.findViewById(R.id.event_location);
        if (!TextUtils.isEmpty(((UpcomingEvent) (obj)).location))
        {
            inlineimagetextview.setVisibility(View.VISIBLE);
            inlineimagetextview.setText(((UpcomingEvent) (obj)).location);
        } else
        {
            // The location line is hidden when the location is null or empty, so it takes no space
            // in the row.
            inlineimagetextview.setVisibility(View.GONE);
        }
        ImageView imageview = (ImageView)view.findViewById(R.id.event_splat);
        if (!((UpcomingEvent) (obj)).isUnread)
        {
            splatVisibility = View.GONE;
        }
        imageview.setVisibility(splatVisibility);
    }

    public GroupEventsListAdapter(GroupEventsActivity groupeventsactivity)
    {
        // The loader is created here, so each adapter owns its own GroupEventsLoader for this
        // activity.
        super(new GroupEventsLoader(groupeventsactivity));
        activity = groupeventsactivity;
    }

    @Override
    public final View newView(int position, View view, ViewGroup viewgroup)
    {
        // A new row is inflated on every call; the view argument is not reused.
        return LayoutInflater.from(activity.context).inflate(R.layout.list_item_group_event, viewgroup, false);
    }

    @Override
    public final ListHeaderView prepareHeaderView(ListHeaderView listheaderview)
    {
        // An existing header is returned as it is and is only created when none is given.
        if (listheaderview == null)
        {
            return new ListHeaderView(activity.context);
        } else
        {
            return listheaderview;
        }
    }

    @Override
    public final void bindHeaderView(ListHeaderView listheaderview, int i, List list)
    {
        // The first event stands for the whole group. An all-day first event chooses the other
        // format flag for the date label.
        UpcomingEvent event = (UpcomingEvent)list.get(0);
        if (event != null)
        {
            listheaderview.setLeftLabel(DateUtilsCompat.formatDateRange(activity.context, event.start * 1000L, event.allDayEvent ? 532502 : 524310));
            // The right label is the group size as text, for example "3" for three events on that
            // day.
            String s = (new StringBuilder()).append("").append(list.size()).toString();
            listheaderview.setRightLabel(s);
        }
    }
}
