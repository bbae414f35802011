/*
 * Byte-level checks on framed JSON payloads, plus a list of reusable ParseBuffers and an offset
 * and in-frame flag. isStreamMessage skips leading spaces and tests whether the frame then starts
 * with the bytes {"stream. skipSpaces and matchesAt are its scanning steps, and skipPastQuote is
 * one more. reset clears the flag, rewinds offset and resets every buffer in place without
 * removing it.
 */
package com.IXTENO.nativeservice;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class StreamFramer {
   final List<ParseBuffer> buffers = new ArrayList();
   int offset = 0;
   boolean inFrame;
   /**
    * Encoded on the first isStreamMessage call and reused afterwards.
    */
   private static byte[] streamPrefix;

   // returns the index just past the next '"' at or after offset, or the frame length if there is none
   static int skipPastQuote(byte[] frame, int offset) {
      for(; offset < frame.length; ++offset) {
         if (frame[offset] == 34) {
            return offset + 1;
         }
      }

      return frame.length;
   }

   public final void reset() {
      this.inFrame = false;

      ParseBuffer buffer;
      // The update clause resets each buffer after it is fetched, so every element is cleared and
      // the list keeps its size.
      for(Iterator iterator = this.buffers.iterator(); iterator.hasNext(); buffer.reset()) {
         buffer = (ParseBuffer)iterator.next();
      }

      this.offset = 0;
   }

   public static boolean isStreamMessage(byte[] frame) {
      if (streamPrefix == null) {
         try {
            streamPrefix = "{\"stream".getBytes("UTF-8");
         } catch (UnsupportedEncodingException e) {
            // Unreachable in practice, because every Java platform must support UTF-8.
            throw new Error("Unrecoverable error: utf-8 is not supported!");
         }
      }

      // For example, for "  {"stream":1}" start is 2 and the prefix matches. A frame of only
      // spaces gives start equal to its length, which matchesAt rejects.
      int start = skipSpaces(frame, 0);
      return matchesAt(frame, start, streamPrefix);
   }

   static int skipSpaces(byte[] frame, int offset) {
      int length = frame.length;
      for(; offset < length; ++offset) {
         // Skips only byte 32, the space character, and stops at tabs and newlines.
         if (frame[offset] != 32) {
            return offset;
         }
      }

      return length;
   }

   private static boolean matchesAt(byte[] tokenBuffer, int offset, byte[] buffer) {
      // Checks the bounds first so a short tail returns false instead of indexing past the end.
      // For example, length 5 at offset 2 leaves 3 bytes, fewer than the 8-byte prefix.
      if (tokenBuffer.length - offset < buffer.length) {
         return false;
      } else {
         for(int i = 0; i < buffer.length; ++i) {
            if (tokenBuffer[i + offset] != buffer[i]) {
               return false;
            }
         }

         return true;
      }
   }
}
