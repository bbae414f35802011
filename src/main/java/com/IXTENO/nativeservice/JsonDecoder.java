package com.IXTENO.nativeservice;

import android.util.Base64;

import com.IXTENO.BbmLog;
import com.IXTENO.util.ShuntCodec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Consumer thread: takes raw messages from incomingQueue, assembles stream frames or decodes JSON,
 * and posts each parsed result to the scheduler.
 */
final class JsonDecoder implements Runnable {
  final NativeServiceLayer service;

  JsonDecoder(NativeServiceLayer service) {
    this.service = service;
  }

  @Override
  public final void run() {
    ShuntCodec shuntCodec = new ShuntCodec();

    for (;;) {
      // Checked once per message. A thread blocked in take() stops only when it is interrupted.
      if (service.stopping) return;

      try {
        Message2 message = service.incomingQueue.take();

        ShuntMessage parsed = null;

        // A stream frame with no registered framer for its type is dropped without a log entry.
        if (StreamFramer.isStreamMessage(message.payload)) {
          StreamFramer framer =
              service.queuesByType.get(message.type);

          if (framer != null) {
            byte[] buffer = message.payload;

            // Store the frame in the next parse buffer
            framer.count++;
            while (framer.buffers.size() < framer.count) {
              framer.buffers.add(new ParseBuffer());
            }
            ParseBuffer current = framer.buffers.get(framer.count - 1);
            current.data = buffer;

            // Scan the frame for its "id", "last" and "value" fields
            int i = 0;
            while (i < buffer.length) {
              // Each switch case skips the key's remaining characters and its closing quote: "id"
              // is 3 characters including that quote, "last" is 5 and "value" is 6.
              if (buffer[i] == '"') {
                i++;
                if (i < buffer.length) {
                  switch (buffer[i]) {
                    case 'i':
                      i += 3;
                      current.keyStart = StreamFramer.skipPastQuote(buffer, i);
                      i = StreamFramer.skipPastQuote(buffer, current.keyStart);
                      // keyEnd is one before the index returned by the second skipPastQuote, so
                      // the key spans keyStart up to keyEnd, exclusive.
                      current.keyEnd = i - 1;
                      continue;
                    case 'l': {
                      i += 5;
                      int pos;
                      for (pos = StreamFramer.skipWhitespace(buffer, i);
                          buffer[pos] == ':' && pos < buffer.length; pos++) {}
                      i = StreamFramer.skipWhitespace(buffer, pos);
                      // These steps skip the literal itself: 4 characters for true, 5 for false.
                      if (buffer[i] == 't') {
                        current.last = true;
                        i += 4;
                        continue;
                      }
                      if (buffer[i] == 'f') {
                        current.last = false;
                        i += 5;
                      }
                      continue;
                    }
                    case 's':
                      i += 8;
                      continue;
                    case 'v':
                      i += 6;
                      current.valueStart = StreamFramer.skipPastQuote(buffer, i);
                      i = StreamFramer.skipPastQuote(buffer, current.valueStart);
                      current.valueEnd = i - 1;
                      continue;
                    default:
                      continue;
                  }
                }
                continue;
              }
              i++;
            }

            framer.complete = current.last;
            ParseBuffer first = framer.buffers.get(0);
            // A frame whose id differs from the first buffer's starts a new stream. It moves to
            // slot 0, every other slot is cleared, and the partial earlier stream is discarded.
            if (framer.count > 1) {
              // A frame with a different id starts a new stream
              int keyLength = current.keyEnd - current.keyStart;
              boolean sameKey;
              if (first.keyEnd - first.keyStart == keyLength) {
                sameKey = true;
                for (int k = 0; k < keyLength; k++) {
                  if (current.data[current.keyStart + k] != first.data[first.keyStart + k]) {
                    sameKey = false;
                    break;
                  }
                }
              } else {
                sameKey = false;
              }
              if (!sameKey) {
                // The old first buffer is swapped into the freed slot rather than dropped, so it
                // is still reused.
                framer.buffers.set(0, current);
                framer.buffers.set(framer.count - 1, first);
                for (int k = 1; k < framer.count; k++) {
                  framer.buffers.get(k).reset();
                }
                framer.count = 1;
              }
            }

            // A stream is emitted only when its latest frame has last set to true. Until then the
            // frames stay buffered in order.
            if (framer.complete) {
              // Decode the stream into a single byte array
              byte[][] chunks = new byte[framer.count][];
              int total = 0;
              for (int k = 0; k < framer.count; k++) {
                ParseBuffer part = framer.buffers.get(k);
                // Each frame's value is decoded separately, in arrival order. If two frames decode
                // to 3 and 5 bytes, total is 8 and the second chunk is copied at offset 3.
                chunks[k] = Base64.decode(part.data, part.valueStart,
                    part.valueEnd - part.valueStart, Base64.DEFAULT);
                total += chunks[k].length;
              }
              byte[] payload;
              // A single chunk is used as is, with no extra copy.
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
              if (framer.count == 0) {
                streamKey = "";
              } else {
                // The key must be read from buffer 0 before framer.reset() below.
                ParseBuffer keyBuffer = framer.buffers.get(0);
                streamKey = new String(keyBuffer.data, keyBuffer.keyStart,
                    keyBuffer.keyEnd - keyBuffer.keyStart);
              }

              // Reset for the next stream frame
              framer.reset();

              BbmLog.logTraffic(
                  true, "Stream Assembled");

              parsed = new ShuntMessage(streamKey, payload);
            }
          }
        } else {
          // Any payload that is not a stream frame is treated as encoded JSON. If it fails to
          // parse, the error is logged and nothing is dispatched.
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
          // Dispatch runs on the scheduler, so listeners never run on this decoder thread.
          service.scheduler.post(
              new DispatchTask(this, message, parsed));

        }

      } catch (InterruptedException interrupted) {
        BbmLog.logServiceInfo("JSON Decoder interrupted");
        break;
      }
    }
  }

}
