package com.IXTENO.ui.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;

import com.IXTENO.R;
import com.IXTENO.ServiceAlaska;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Screens read as words: each choice names what it does. */
@RunWith(RobolectricTestRunner.class)
public class ReadableTextsTest {

    /** The group chat's history options each name their own period, shortest first. */
    @Test
    public void chatHistoryOptionsNameTheirPeriods() throws Exception {
        ServiceAlaska.runStartedServices(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupChatHistorySettingsActivity.class)
                .putExtra("groupConversationUri", "bbgpim://group/1/conversation/1");
        GroupChatHistorySettingsActivity activity =
                Robolectric.buildActivity(GroupChatHistorySettingsActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.history_list);
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            RadioButton row = (RadioButton) list.getAdapter().getView(i, null, list).findViewById(R.id.historyRadioButton);
            labels.add(row.getText().toString());
        }
        assertEquals(Arrays.asList("1 day", "2 days", "3 days", "1 week", "2 weeks", "3 weeks", "1 month", "Forever"),
                labels);
    }
}
