package com.IXTENO.nativeservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * How the service layer tells stream frames from JSON messages and scans their fields.
 */
public class StreamFramerTest {
    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void streamFramesAreRecognisedAfterLeadingSpacesOnly() {
        assertTrue(StreamFramer.isStreamMessage(bytes("{\"stream\":{\"id\":\"a\"}}")));
        assertTrue(StreamFramer.isStreamMessage(bytes("  {\"stream\":{}}")));
        assertFalse(StreamFramer.isStreamMessage(bytes("\t{\"stream\":{}}")));
        assertFalse(StreamFramer.isStreamMessage(bytes("{\"listAdd\":{}}")));
        assertFalse(StreamFramer.isStreamMessage(bytes("{\"str")));
    }

    @Test
    public void quotedValuesAreFoundBySkippingPastQuotes() {
        byte[] frame = bytes("\"id\":\"key1\"");
        int start = StreamFramer.skipPastQuote(frame, 4);
        int end = StreamFramer.skipPastQuote(frame, start) - 1;
        assertEquals("key1", new String(frame, start, end - start, StandardCharsets.UTF_8));
        assertEquals(frame.length, StreamFramer.skipPastQuote(frame, frame.length - 0));
        assertEquals(3, StreamFramer.skipSpaces(bytes("   x"), 0));
    }

    @Test
    public void resetKeepsTheBuffersForReuseButClearsThem() {
        StreamFramer framer = new StreamFramer();
        ParseBuffer buffer = new ParseBuffer();
        buffer.data = bytes("x");
        buffer.start = 2;
        buffer.complete = true;
        framer.buffers.add(buffer);
        framer.offset = 1;
        framer.inFrame = true;

        framer.reset();

        assertEquals(1, framer.buffers.size());
        assertEquals(0, framer.offset);
        assertFalse(framer.inFrame);
        assertNull(buffer.data);
        assertEquals(0, buffer.start);
        assertFalse(buffer.complete);
    }
}
