/*
 * Supplies the history-retention choices of GroupChatHistorySettingsActivity as radio-button rows.
 * Each row shows an option's label and is checked when its setting is the activity's
 * selectedHistory. Tapping a button goes through GroupChatHistoryClickListener, which updates that
 * selection and asks the adapter to redraw. Count and items are read live from the activity's
 * historyOptions list.
 */
package com.IXTENO.ui.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.RadioButton;

import com.IXTENO.R;

final class GroupChatHistoryAdapter extends BaseAdapter
    implements ListAdapter
{

    private GroupChatHistoryOption getOption(int i)
    {
        return activity.historyOptions.get(i);
    }

    @Override
    public final int getCount()
    {
        return activity.historyOptions.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return getOption(position);
    }

    @Override
    public final long getItemId(int i)
    {
        // Positions double as ids, so an id follows the slot rather than the option if the list is
        // reordered.
        return (long)i;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewgroup)
    {
        GroupChatHistoryViewHolder groupchathistoryviewholder;
        // A recycled row already carries its holder in the tag. Only a fresh row is inflated and
        // given a new holder.
        if (view == null)
        {
            groupchathistoryviewholder = new GroupChatHistoryViewHolder(activity);
            view = inflater.inflate(R.layout.list_item_group_chat_history_setting, viewgroup, false);
            groupchathistoryviewholder.radioButton = (RadioButton)view.findViewById(R.id.historyRadioButton);
            view.setTag(groupchathistoryviewholder);
        } else
        {
            groupchathistoryviewholder = (GroupChatHistoryViewHolder)view.getTag();
        }
        GroupChatHistoryOption option = getOption(position);
        groupchathistoryviewholder.radioButton.setText(option.label);
        // Settings are compared by identity, and with no selection every button is unchecked.
        groupchathistoryviewholder.radioButton.setChecked(activity.selectedHistory != null && activity.selectedHistory == option.setting);
        // A new listener is attached on every bind, so a recycled button always acts on the option
        // it now shows.
        groupchathistoryviewholder.radioButton.setOnClickListener(new GroupChatHistoryClickListener(this, option));
        return view;
    }

    public GroupChatHistoryAdapter(GroupChatHistorySettingsActivity activity, Context context)
    {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    final GroupChatHistorySettingsActivity activity;
    private final LayoutInflater inflater;
}
