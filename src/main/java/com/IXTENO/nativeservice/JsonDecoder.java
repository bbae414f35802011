/*
 * Runs a consumer loop that takes raw messages from the service's incoming queue, turns each into
 * a ShuntMessage, and posts a DispatchTask for it on the service scheduler. Plain payloads are
 * decoded by ShuntCodec and parsed as JSON. Stream payloads arrive over several frames: each frame
 * is stored in the StreamFramer kept for its message type, its id, last flag and value span are
 * found by a byte scan, and only when a frame flags the stream complete are all stored value spans
 * Base64-decoded and joined. The loop ends when the stopping flag is seen or the take is
 * interrupted.
 */
package com.IXTENO.nativeservice;

import android.util.Base64;

import com.IXTENO.BbmLog;
import com.IXTENO.util.ShuntCodec;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonDecoder implements Runnable {
  final NativeServiceLayer service;

  JsonDecoder(NativeServiceLayer service) {
    this.service = service;
  }

  @Override
  public final void run() {
    // One codec is made per run and reused for every non-stream message.
    ShuntCodec shuntCodec = new ShuntCodec();

    for (;;) {
      // The flag is read once per iteration, before waiting for the next message.
      if (service.stopping) return;

      try {
        RawMessage message = service.incomingQueue.take();

        ShuntMessage parsed = null;

        if (StreamFramer.isStreamMessage(message.payload)) {
          StreamFramer framer =
              service.queuesByType.get(message.type);

          // Stream frames whose type has no framer are dropped and nothing is dispatched.
          if (framer != null) {
            byte[] buffer = message.payload;

            // Store the frame in the next parse buffer
            framer.offset++;
            // offset counts the frames held for the current stream and the list only grows, so
            // buffers from earlier streams are reused; e.g. with two buffers and offset now 3, one
            // ParseBuffer is added and slot 2 takes this frame.
            while (framer.buffers.size() < framer.offset) {
              framer.buffers.add(new ParseBuffer());
            }
            ParseBuffer current = framer.buffers.get(framer.offset - 1);
            current.data = buffer;

            // Scan the frame for its "id", "last" and "value" fields
            int i = 0;
            // Each step looks for a quote; the letter after it picks the key, and the index is
            // moved past that key's text.
            while (i < buffer.length) {
              if (buffer[i] == '"') {
                i++;
                if (i < buffer.length) {
                  switch (buffer[i]) {
                    case 'i':
                      // Skips the letters id and the key's closing quote; start and end then bound
                      // the id's text.
                      i += 3;
                      current.start = StreamFramer.skipPastQuote(buffer, i);
                      i = StreamFramer.skipPastQuote(buffer, current.start);
                      // keyEnd is one before the index returned by the second skipPastQuote, so
                      // the key spans start up to end, exclusive.
                      current.end = i - 1;
                      continue;
                    case 'l': {
                      // Skips last and the key's closing quote, then spaces and colons, so the
                      // value's first letter decides: t sets complete and skips true, f clears it
                      // and skips false.
                      i += 5;
                      int pos;
                      for (pos = StreamFramer.skipSpaces(buffer, i);
                          buffer[pos] == ':' && pos < buffer.length; pos++) {}
                      i = StreamFramer.skipSpaces(buffer, pos);
                      if (buffer[i] == 't') {
                        current.complete = true;
                        i += 4;
                        continue;
                      }
                      if (buffer[i] == 'f') {
                        current.complete = false;
                        i += 5;
                      }
                      continue;
                    }
                    case 's':
                      // Skips eight bytes past this key without recording anything.
                      i += 8;
                      continue;
                    case 'v':
                      // Skips value and the key's closing quote; mark and consumed then bound the
                      // text that is Base64-decoded below.
                      i += 6;
                      current.mark = StreamFramer.skipPastQuote(buffer, i);
                      i = StreamFramer.skipPastQuote(buffer, current.mark);
                      current.consumed = i - 1;
                      continue;
                    default:
                      // Other keys leave i just past the quote, so the scan resumes from there.
                      continue;
                  }
                }
                // Reached only when the quote is the last byte, which ends the scan.
                continue;
              }
              i++;
            }

            // inFrame takes the last flag of the newest frame only.
            framer.inFrame = current.complete;
            ParseBuffer first = framer.buffers.get(0);
            // Compares this frame's id with the stream's first frame, length first and then byte
            // by byte.
            if (framer.offset > 1) {
              // A frame with a different id starts a new stream
              int keyLength = current.end - current.start;
              boolean sameKey;
              if (first.end - first.start == keyLength) {
                sameKey = true;
                for (int k = 0; k < keyLength; k++) {
                  if (current.data[current.start + k] != first.data[first.start + k]) {
                    sameKey = false;
                    break;
                  }
                }
              } else {
                sameKey = false;
              }
              if (!sameKey) {
                // A different id starts a new stream: this frame moves to slot 0, the old first
                // buffer takes its slot, slots 1 and up are reset, and offset drops to 1; e.g. at
                // offset 3 this puts current in slot 0 and the old first in slot 2, then resets
                // slots 1 and 2.
                framer.buffers.set(0, current);
                framer.buffers.set(framer.offset - 1, first);
                for (int k = 1; k < framer.offset; k++) {
                  framer.buffers.get(k).reset();
                }
                framer.offset = 1;
              }
            }

            // Nothing is dispatched until a frame's last flag is true; earlier frames stay
            // buffered.
            if (framer.inFrame) {
              // Decode the stream into a single byte array
              byte[][] chunks = new byte[framer.offset][];
              int total = 0;
              for (int k = 0; k < framer.offset; k++) {
                ParseBuffer part = framer.buffers.get(k);
                // Each frame's span is decoded on its own, so every chunk must be complete Base64
                // by itself.
                chunks[k] = Base64.decode(part.data, part.mark,
                    part.consumed - part.mark, Base64.DEFAULT);
                total += chunks[k].length;
              }
              byte[] payload;
              // A single chunk is used as is; otherwise chunks are copied in frame order, e.g.
              // chunks of 3 and 4 bytes give a 7-byte payload with the second starting at offset
              // 3.
              if (chunks.length == 1) {
                payload = chunks[0];
              } else {
                payload = new byte[total];
                int offset = 0;
                for (byte[] chunk : chunks) {
                  System.arraycopy(chunk, 0, payload, offset, chunk.length);
                  offset += chunk.length;
                }
              }

              // Identify the stream key
              String streamKey;
              if (framer.offset == 0) {
                streamKey = "";
              } else {
                ParseBuffer keyBuffer = framer.buffers.get(0);
                // The key is the id text of slot 0, built with the platform default charset.
                streamKey = new String(keyBuffer.data, keyBuffer.start,
                    keyBuffer.end - keyBuffer.start);
              }

              // Reset for the next stream frame
              framer.reset();

              BbmLog.logTraffic(
                  true, "Stream Assembled");

              // Stream messages carry the key and the decoded bytes rather than a JSON object.
              parsed = new ShuntMessage(streamKey, payload);
            }
          }
        } else {
          String jsonString = shuntCodec.decode(message.payload);
          try {
            JSONObject json = new JSONObject(jsonString);
            BbmLog.logTraffic(
                true,
                BbmLog.describeJson(json));

            parsed = new ShuntMessage(json);
          } catch (JSONException e) {
            BbmLog.logErrorMessage(
                "Invalid JSON message returned from bbmcore: %1$s",
                jsonString);
          }
        }
        if (parsed != null) {
          // Dispatch is posted to the scheduler rather than run inline, and a message that
          // produced no result posts nothing.
          service.scheduler.post(
              new DispatchTask(this, message, parsed));

        }

      } catch (InterruptedException interrupted) {
        // Interruption ends the loop for good; the thread returns after logging.
        BbmLog.logServiceInfo("JSON Decoder interrupted");
        break;
      }
    }
  }

}
