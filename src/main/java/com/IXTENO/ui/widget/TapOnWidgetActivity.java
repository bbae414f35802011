/*
 * Opens the conversation that a widget tap points to, then finishes itself without showing any UI.
 * A non-empty conversation_uri extra opens a one-to-one conversation. Otherwise a non-empty
 * groupConversationUri opens a group conversation, and the groupUri extra is passed along even if
 * it is null.
 */
package com.IXTENO.ui.widget;

import android.app.Activity;
import android.content.Intent;

import com.IXTENO.ui.activities.ConversationActivity;
import com.IXTENO.ui.activities.GroupConversationActivity;

/**
 * <p>Activity whose only responsibility is to start a conversation activity based on the intent extras.
 */
public class TapOnWidgetActivity extends Activity {
    @Override
    protected void onResume() {
        super.onResume();
        final Intent startingIntent = getIntent();
        // An intent without extras launches nothing and falls through to finish.
        if (startingIntent != null && startingIntent.getExtras() != null) {
            String chatUri = startingIntent.getExtras().getString("conversation_uri");
            if (chatUri != null && !chatUri.isEmpty()) {
                final Intent launchIntent = new Intent(this, ConversationActivity.class);
                launchIntent.putExtra("conversation_uri", chatUri);
                startActivity(launchIntent);
            } else {
                chatUri = startingIntent.getExtras().getString("groupConversationUri");
                String groupUri = startingIntent.getExtras().getString("groupUri");

                if (chatUri != null && !chatUri.isEmpty()) {
                    final Intent launchIntent = new Intent(this, GroupConversationActivity.class);
                    launchIntent.putExtra("groupConversationUri", chatUri);
                    launchIntent.putExtra("groupUri", groupUri);
                    startActivity(launchIntent);
                }
            }
        }
        // finish runs in every case, including a missing or empty uri, so no blank screen is left
        // open.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
