/*
 * Both tests check that screen texts read as words. One builds the group chat history screen and
 * gathers each row's radio label in adapter order. The other scans the raw pinned.xml for string
 * names, resolves each through Resources and requires its text to differ from the name spelled
 * out.
 */
package com.IXTENO.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.content.res.Resources;
import android.widget.ListView;
import android.widget.RadioButton;

import com.IXTENO.R;
import com.IXTENO.ServiceAlaska;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
            // Passing a null convertView makes the adapter build a fresh row for each position, so
            // every label is read even though the list is never laid out.
            RadioButton row = (RadioButton) list.getAdapter().getView(i, null, list).findViewById(R.id.historyRadioButton);
            labels.add(row.getText().toString());
        }
        // List equality compares element by element, so the right labels in the wrong order still
        // fail.
        assertEquals(Arrays.asList("1 day", "2 days", "3 days", "1 week", "2 weeks", "3 weeks", "1 month", "Forever"),
                labels);
    }

    /** The pinned texts (skip button, live location dial, barcode screens) are words, not their names read out. */
    @Test
    public void pinnedTextsAreWordsNotNames() throws Exception {
        List<String> alreadyWords = Arrays.asList("scan_to_invite", "scan_to_join", "show_group_barcode", "show_my_barcode");
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        // The path is relative to the working directory, so the test must run from the module
        // root.
        String file = new String(Files.readAllBytes(Paths.get("src/main/res/values/pinned.xml")), StandardCharsets.UTF_8);
        // Matching the file's text rather than the resources gives the names as the file lists
        // them.
        Matcher string = Pattern.compile("<string name=\"([^\"]+)\"").matcher(file);
        int checked = 0;
        while (string.find()) {
            String name = string.group(1);
            if (alreadyWords.contains(name)) {
                continue;
            }
            String text = resources.getString(resources.getIdentifier(name, "string", "com.IXTENO"));
            // For example, "skip_button" becomes "skip button"; a text "Skip Button" lowercases to
            // the same and fails, with the name as the message.
            assertNotEquals(name, name.replace('_', ' ').toLowerCase(), text.toLowerCase());
            checked++;
        }
        // An unmatched pattern or an added or removed name changes this count and fails the test.
        assertEquals(136, checked);
    }
}
