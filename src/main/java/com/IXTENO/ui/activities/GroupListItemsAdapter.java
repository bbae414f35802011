/*
 * Builds the grouped, sectioned view of a group list's items. The activity's observed items pass
 * through GroupListItemsComparator for ordering and GroupListItemsFilter for visibility, and this
 * adapter then groups them by getGroupKey and labels each group in bindHeaderView. The activity's
 * filterIndex chooses the grouping (due date, priority, category or assignee) and must match
 * between the two methods, since a header index is a group key. In category and assignee modes
 * getGroupKey records labels into the activity's itemIds and itemTitles lists, which
 * bindHeaderView reads back by index.
 */
package com.IXTENO.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.group.Task;
import com.IXTENO.group.TaskPriority;
import com.IXTENO.group.TaskStatus;
import com.IXTENO.ui.GroupedHeaderAdapter;
import com.IXTENO.ui.InlineImageTextView;
import com.IXTENO.ui.ListHeaderView;
import com.IXTENO.util.DateTimeUtil;
import com.IXTENO.util.DateUtilsCompat;

import java.util.List;

final class GroupListItemsAdapter extends GroupedHeaderAdapter
{
    final GroupListItemsActivity activity;

    /**
     * The screen whose adapter is being built. GroupedHeaderAdapter's constructor already groups
     * the items through getGroupKey, before activity is set; getGroupKey reads this one then.
     */
    private static GroupListItemsActivity building;

    public GroupListItemsAdapter(GroupListItemsActivity groupListItemsActivity)
    {
        // Wrapping order: the observed items are sorted by the comparator first, and the filter
        // then works on that sorted list.
        super(new GroupListItemsFilter(new GroupListItemsComparator(groupListItemsActivity.service.observeListItems(groupListItemsActivity.listUri), groupListItemsActivity), building = groupListItemsActivity));
        activity = groupListItemsActivity;
        // Cleared once construction ends, so later getGroupKey calls use activity and the static
        // field no longer holds the screen.
        building = null;
        // The empty view depends on the unfiltered item count, so a list whose items are all
        // filtered out gets a different empty view from a list with no items.
        groupListItemsActivity.itemsList.setEmptyView(groupListItemsActivity.service.observeListItems(groupListItemsActivity.listUri).size() > 0 ? groupListItemsActivity.findViewById(R.layout.list_item_empty) : groupListItemsActivity.findViewById(R.id.list_items_empty_layout));
    }

    @Override
    public final void bindHeaderView(ListHeaderView listheaderview, int i, List list)
    {
        // i is a key from getGroupKey; in due-date mode 0, 1 and 2 label the past due, due and no
        // due date groups.
        if(activity.filterIndex == 0)
        {
            switch(i)
            {
            case 0:
                listheaderview.setLeftLabel(activity.getString(R.string.group_list_items_past_due));
                break;

            case 1:
                listheaderview.setLeftLabel(activity.getString(R.string.group_list_items_due));
                break;

            case 2:
                listheaderview.setLeftLabel(activity.getString(R.string.group_list_items_no_due_date));
                break;

            default:
                break;
            }
        } else
        if(activity.filterIndex == 1)
        {
            switch(i)
            {
            case 0:
                listheaderview.setLeftLabel(activity.getString(R.string.high_priority));
                break;

            case 1:
                listheaderview.setLeftLabel(activity.getString(R.string.normal_priority));
                break;

            case 2:
                listheaderview.setLeftLabel(activity.getString(R.string.low_priority));
                break;

            default:
                break;
            }
        } else
        if(activity.filterIndex == 2)
        {
            // Reads back the category that getGroupKey recorded at index i; with nothing recorded,
            // the single header shows the no-category text.
            if(activity.itemIds.size() == 0)
                listheaderview.setLeftLabel(activity.getResources().getString(R.string.no_category));
            else
                listheaderview.setLeftLabel(activity.itemIds.get(i));
        } else
        if(activity.filterIndex == 3)
        {
            if(activity.itemTitles.size() == 0)
                listheaderview.setLeftLabel(activity.getResources().getString(R.string.not_assigned));
            else
                listheaderview.setLeftLabel(activity.itemTitles.get(i));
        } else
        {
            // For any filterIndex outside 0 to 3, getGroupKey puts every item under key 2, so only
            // the no-due-date label appears.
            switch(i)
            {
            case 0:
                listheaderview.setLeftLabel(activity.getString(R.string.group_list_items_past_due));
                break;

            case 1:
                listheaderview.setLeftLabel(activity.getString(R.string.group_list_items_due));
                break;

            case 2:
                listheaderview.setLeftLabel(activity.getString(R.string.group_list_items_no_due_date));
                break;

            default:
                break;
            }
        }
    }

    @Override
    public final void bindView(View view, Object obj)
    {
        Task task = (Task)obj;
        CheckBox checkbox = (CheckBox)view.findViewById(R.id.listitem_completed_checkbox);
        checkbox.setChecked(task.status == TaskStatus.Completed);
        // A new listener per bind because rows are recycled; an old one would still point at a
        // previous task.
        checkbox.setOnClickListener(new CompletedCheckListener(this, checkbox, task));
        ImageView imageview = (ImageView)view.findViewById(R.id.listitem_priority);
        // High and Low show an icon, using the transparent drawable for deleted items; Normal
        // hides the icon.
        if(task.priority == TaskPriority.High)
        {
            imageview.setImageResource(task.isDeleted ? R.drawable.high_priority_transparent : R.drawable.high_priority);
            imageview.setVisibility(View.VISIBLE);
        } else
        if(task.priority == TaskPriority.Normal)
            imageview.setVisibility(View.GONE);
        else
        if(task.priority == TaskPriority.Low)
        {
            imageview.setImageResource(task.isDeleted ? R.drawable.low_priority_transparent : R.drawable.low_priority);
            imageview.setVisibility(View.VISIBLE);
        }
        InlineImageTextView nameView = (InlineImageTextView)view.findViewById(R.id.listitem_name);
        if(task.isUpdated)
        {
        }
        nameView.setText(task.itemName);
        InlineImageTextView assignedView = (InlineImageTextView)view.findViewById(R.id.listitem_assigned_to);
        if(task.isUpdated)
        {
        }
        // An item assigned to a group contact shows the contact's display name, else
        // assignedToString.
        if(task.assignedToContactUri.isEmpty())
        {
            // With neither a contact nor free text, shows the not-assigned text.
            if(task.assignedToString.isEmpty())
                assignedView.setText(activity.getString(R.string.group_list_items_not_assigned));
            else
                assignedView.setText(task.assignedToString);
        } else
        {
            assignedView.setText(activity.service.getGroupContact(task.assignedToContactUri).displayName);
        }
        TextView dueDateView = (TextView)view.findViewById(R.id.listitem_due_date);
        if(task.isUpdated)
        {
        }
        // dueDate is in seconds; zero or negative means no date and hides the view.
        if(task.dueDate > 0L)
        {
            // Multiplied by 1000 because formatDateRange takes milliseconds.
            dueDateView.setText(activity.getString(R.string.group_list_items_due_date,
                DateUtilsCompat.formatDateRange(null, task.dueDate * 1000L, 0x82012)));
            dueDateView.setVisibility(View.VISIBLE);
        } else
        {
            dueDateView.setVisibility(View.GONE);
        }
        // Colors and enabled state are set on both branches because a recycled row may carry the
        // other state.
        if(task.isDeleted)
        {
            checkbox.setEnabled(false);
            nameView.setTextColor(activity.getResources().getColor(R.color.button_disable_text_color));
            assignedView.setTextColor(activity.getResources().getColor(R.color.button_disable_text_color));
            dueDateView.setTextColor(activity.getResources().getColor(R.color.button_disable_text_color));
        } else
        {
            checkbox.setEnabled(true);
            nameView.setTextColor(activity.getResources().getColor(R.color.listItemTitle));
            assignedView.setTextColor(activity.getResources().getColor(R.color.listItemSubtitle));
            dueDateView.setTextColor(activity.getResources().getColor(R.color.listItemDate));
        }
    }

    @Override
    public final int getGroupKey(Object item)
    {
        // Falls back to building while the superclass constructor is still running.
        GroupListItemsActivity activity = this.activity != null ? this.activity : building;
        int i = 0;
        Task task = (Task)item;
        if(activity.filterIndex == 0)
        {
            // 0: past due, 1: due, 2: no due date
            if(task.dueDate > 0L)
            {
                // Compares in seconds: with midnight at 86,400,000 ms, that is 86,400 s, a task
                // due at 86,399 gets key 0 and one due at 86,400 gets key 1.
                if(!(task.dueDate < DateTimeUtil.getTodayMidnightGmtMillis() / 1000L))
                    i = 1;
            } else
            {
                i = 2;
            }
        } else
        {
            if(activity.filterIndex == 1)
            {
                // Priority keys: High 0, Normal 1, any priority other than Low also 1; Low falls
                // through to key 2.
                if(task.priority == TaskPriority.High)
                    return i;
                if(task.priority == TaskPriority.Normal)
                    return 1;
                if(task.priority != TaskPriority.Low)
                    return 1;
            } else
            if(activity.filterIndex == 2)
            {
                // Each call appends the label even if already present; indexOf returns its first
                // position, so a repeated category keeps one key while itemIds keeps growing.
                if(task.category.isEmpty())
                {
                    activity.itemIds.add(activity.getResources().getString(R.string.no_category));
                    return activity.itemIds.indexOf(activity.getResources().getString(R.string.no_category));
                }
                activity.itemIds.add(task.category);
                return activity.itemIds.indexOf(task.category);
            } else
            if(activity.filterIndex == 3)
            {
                // Assignee checks run in order: no contact and no text, then free text only, then
                // the contact's display name, each recorded in itemTitles the same way as
                // categories.
                if(task.assignedToContactUri.isEmpty() && task.assignedToString.isEmpty())
                {
                    activity.itemTitles.add(activity.getResources().getString(R.string.not_assigned));
                    return activity.itemTitles.indexOf(activity.getResources().getString(R.string.not_assigned));
                }
                if(task.assignedToContactUri.isEmpty() && !task.assignedToString.isEmpty())
                {
                    activity.itemTitles.add(task.assignedToString);
                    return activity.itemTitles.indexOf(task.assignedToString);
                }
                activity.itemTitles.add(activity.service.getGroupContact(task.assignedToContactUri).displayName);
                return activity.itemTitles.indexOf(activity.service.getGroupContact(task.assignedToContactUri).displayName);
            }
            // Reached for Low priority and for any filterIndex outside 0 to 3.
            i = 2;
        }
        return i;
    }

    @Override
    public final View newView(int position, View view, ViewGroup viewgroup)
    {
        // Inflated against the parent for its layout params but not attached; the list attaches
        // the row itself.
        return LayoutInflater.from(activity.context).inflate(R.layout.list_item_group_list_item, viewgroup, false);
    }

    @Override
    public final ListHeaderView prepareHeaderView(ListHeaderView listheaderview)
    {
        // Reuses a header that is passed in; a new one gets its right label hidden (8 is
        // View.GONE).
        if(listheaderview == null)
        {
            listheaderview = new ListHeaderView(activity.context);
            listheaderview.setRightLabelViewVisibility(8);
        }
        return listheaderview;
    }
}
