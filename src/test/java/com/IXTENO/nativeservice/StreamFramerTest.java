/*
 * Checks StreamFramer's test for stream frames and how a NativeServiceLayer joins frames into
 * messages. Frames are put on the layer's incoming queue, and a JsonDecoder thread drains them.
 * The joined messages then reach a listener on the layer's event queue once the main looper runs.
 * The expected results show that frames of one id are joined until the last one, and that a
 * partial stream is dropped when a frame of another id arrives.
 */
package com.IXTENO.nativeservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Base64;

import com.IXTENO.BbmService;
import com.rim.bbm.BbmCoreService;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * How the service layer tells stream frames from JSON messages and joins a stream's frames into
 * one message.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamFramerTest {
    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void streamFramesAreRecognisedAfterLeadingSpacesOnly() {
        // Leading spaces are skipped but a tab is not; a different top-level key is not a frame,
        // and a cut-off prefix is rejected.
        assertTrue(StreamFramer.isStreamMessage(bytes("{\"stream\":{\"id\":\"a\"}}")));
        assertTrue(StreamFramer.isStreamMessage(bytes("  {\"stream\":{}}")));
        assertFalse(StreamFramer.isStreamMessage(bytes("\t{\"stream\":{}}")));
        assertFalse(StreamFramer.isStreamMessage(bytes("{\"listAdd\":{}}")));
        assertFalse(StreamFramer.isStreamMessage(bytes("{\"str")));
    }

    /** A frame as the core sends it: one base64 piece of the stream that the id names. */
    private static RawMessage frame(String id, boolean last, String piece) {
        // The piece is base64 encoded without line breaks as the value of the stream object; for
        // example, frame("key1", true, "world") carries last true under id key1.
        return new RawMessage(BbmCoreService.MessageType.Core, bytes("{\"stream\": {\"id\": \"" + id
                + "\", \"last\": " + last + ", \"value\": \"" + Base64.encodeToString(bytes(piece),
                Base64.NO_WRAP) + "\"}}"));
    }

    @Test
    public void framesAreJoinedUntilTheLastAndANewIdDropsAPartialStream() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NativeServiceLayer layer =
                new NativeServiceLayer(app, app.getFilesDir(), app.getAssets(), BbmService.class);
        final List<ShuntMessage> received = new ArrayList<ShuntMessage>();
        // Brokers hold their listeners weakly, so the test keeps its own.
        ShuntListener listener = new ShuntListener() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onMessage(ShuntMessage message) {
                received.add(message);
            }
        };
        layer.getEventQueue().addListener(listener);
        layer.incomingQueue.add(frame("key1", false, "hello "));
        layer.incomingQueue.add(frame("key1", true, "world"));
        layer.incomingQueue.add(frame("key2", false, "lost"));
        // key2 is never finished because key3's frame arrives first, so only key1 and key3 yield
        // messages.
        layer.incomingQueue.add(frame("key3", true, "kept"));

        Thread decoder = new Thread(new JsonDecoder(layer));
        decoder.start();
        // Waits at most 250 rounds of 20 ms, about five seconds, for the decoder to empty the
        // queue.
        for (int i = 0; i < 250 && !layer.incomingQueue.isEmpty(); i++) {
            Thread.sleep(20);
        }
        decoder.interrupt();    // ends at its next take, after the frames taken so far are handed on
        decoder.join();
        // Idling the main looper runs the tasks posted there, which must happen before the
        // assertions read received.
        shadowOf(Looper.getMainLooper()).idle();
        layer.getEventQueue().removeListener(listener);

        assertEquals(2, received.size());
        // A joined message carries the stream id as text and the decoded bytes as data: "hello "
        // plus "world" gives "hello world".
        assertEquals("key1", received.get(0).text);
        assertEquals("hello world", new String(received.get(0).data, StandardCharsets.UTF_8));
        assertEquals("key3", received.get(1).text);
        assertEquals("kept", new String(received.get(1).data, StandardCharsets.UTF_8));
    }
}
