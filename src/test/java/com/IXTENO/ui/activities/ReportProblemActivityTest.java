package com.IXTENO.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.IXTENO.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The problem report: the email button turns the upload off and hands the generated log archive
 * to an email chooser; the upload button posts it to the support server. Either way the screen
 * moves on to its "sent" step.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportProblemActivityTest {

    @Test
    public void emailButtonHandsTheLogsToAMailApp() throws InterruptedException {
        ReportProblemActivity activity = Robolectric.buildActivity(ReportProblemActivity.class).setup().get();
        activity.findViewById(R.id.email_button).performClick();
        assertFalse(activity.autoFillEnabled);

        // The archive is built off the main thread; its result comes back through the main looper.
        Intent started = null;
        for (int i = 0; i < 200 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivity();
            if (started == null) {
                Thread.sleep(25);
            }
        }
        assertNotNull(started);
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        Intent mail = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("android.intent.action.SEND_MULTIPLE", mail.getAction());
        assertEquals(ReportStep.SENT, activity.step);
    }

    /** An empty form cannot be uploaded: Upload waits for an email and an incident number. */
    @Test
    public void uploadStartsOffOnAnEmptyForm() {
        ReportProblemActivity activity = Robolectric.buildActivity(ReportProblemActivity.class).setup().get();
        assertFalse(activity.findViewById(R.id.upload_button).isEnabled());
    }

    /**
     * The upload button posts the report to the support server that the support.server setting
     * names, played here on this machine; its 202 moves the screen to its "sent" step, which says
     * so.
     */
    @Test
    public void uploadPostsToTheSupportServer() throws Exception {
        final StringBuilder received = new StringBuilder();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/gateway-ws/GatewayServlet", exchange -> {
            received.append(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(202, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("support.server", "http://localhost:" + server.getAddress().getPort());
        try {
            ReportProblemActivity activity = Robolectric.buildActivity(ReportProblemActivity.class).setup().get();
            ((EditText) activity.findViewById(R.id.email_field)).setText("me@example.com");
            ((EditText) activity.findViewById(R.id.incident_field)).setText("INC000000123456");
            activity.findViewById(R.id.upload_button).performClick();
            for (int i = 0; i < 400 && activity.step != ReportStep.SENT; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertEquals(ReportStep.SENT, activity.step);
            assertTrue(received.toString().startsWith("Ticket=INC000000123456&"));
            TextView sent = (TextView) activity.findViewById(R.id.problem_report_sent_label);
            assertTrue(sent.isShown() && sent.getText().length() > 0);
        } finally {
            System.clearProperty("support.server");
            server.stop(0);
        }
    }
}
