/*
 * Builds a chain of observable lists that keeps the device calendar in step with the groups from
 * the model. The group settings list feeds two paths. AppointmentChangeListener opens or removes
 * one group calendar per group. AppointmentsByGroupFunction maps each group to its appointment
 * list, FlatteningList merges these lists into one, and GroupChangeListener turns changes in that
 * list into event creates, edits and removals.
 */
package com.IXTENO.calendar;

import android.accounts.Account;
import android.content.ContentResolver;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.async.LoadableList;
import com.IXTENO.async.Value;
import com.IXTENO.group.CalendarEvent;
import com.IXTENO.group.GroupCalendarManager;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.group.GroupsModel;
import com.IXTENO.conversation.FlatteningList;
import com.IXTENO.conversation.ObservableList;
import com.IXTENO.conversation.TransformedList;
import com.IXTENO.util.KeyExtractor;

import java.util.HashMap;
import java.util.List;

/**
 * Listener for changes in the list of groups.
 * If a group changes, the events will be propagated
 *
 */
public final class GroupsCalendarProvider {
    final GroupsModel calendar = Alaska.getContactModel();
    /**
     * Per-group appointment lists keyed by group uri, filled lazily by
     * AppointmentsByGroupFunction.
     */
    HashMap<String, TransformedList<CalendarEvent, GroupAppointment>> appointmentsByGroup = new HashMap<String, TransformedList<CalendarEvent, GroupAppointment>>();
    KeyExtractor<GroupAppointment> groupNameKeyFunction = new GroupNameKeyFunction(this);
    KeyExtractor<GroupSettings> uriKeyFunction = new UriKeyFunction(this);
    final GroupCalendarManager groupCalendar;
    LoadableList<GroupSettings> groupUris;
    private final ObservableList<GroupSettings> groupUrisSource;
    private final AppointmentChangeListener groupUrisListener;
    private final TransformedList<GroupSettings, Value<List<GroupAppointment>>> groupsTransformer;
    private final FlatteningList<GroupAppointment> groupsBuffer;
    private final ObservableList<GroupAppointment> groupsObservable;
    private final GroupChangeListener groupsChangeListener;

    public GroupsCalendarProvider(ContentResolver contentResolver, Account account) {
        BbmLog.logDebugMessage("GroupsCalendarProvider constructor");
        // groupCalendar and groupUris are assigned before any listener is attached, because the
        // listeners reach them through this provider.
        groupCalendar = new GroupCalendarManager(contentResolver, account);
        groupUris = calendar.observeGroups();
        groupUrisSource = new ObservableList<GroupSettings>(groupUris);
        groupUrisListener = new AppointmentChangeListener(this);
        groupUrisSource.addListener(groupUrisListener);
        groupsTransformer = new AppointmentsByGroupFunction(this, groupUrisSource);
        // Joins the per-group appointment lists into a single list of every group appointment.
        groupsBuffer = new FlatteningList<GroupAppointment>(groupsTransformer);
        groupsObservable = new ObservableList<GroupAppointment>(groupsBuffer);
        groupsChangeListener = new GroupChangeListener(this);
        // Attached last, once the whole chain exists, so the listener sees changes to the combined
        // appointment list.
        groupsObservable.addListener(groupsChangeListener);
    }
}
