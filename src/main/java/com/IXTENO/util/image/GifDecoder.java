/*
 * Holds one GIF at a time as shared state. read resets everything, stores the bytes and walks the
 * blocks with the position cursor, recording for each frame only its geometry, graphic control
 * values, colour table and the offset of its image data. advance later moves the cursor back to
 * that offset, LZW-decodes the indices and paints them onto a persistent canvas, so read must
 * succeed before advance yields frames. Each advance builds a new bitmap from the canvas, which
 * getCurrentFrame returns.
 */
package com.IXTENO.util.image;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Decodes the frames of a GIF image (GIF87a/GIF89a, LZW coded) one after the other into bitmaps of
 * the logical screen size. read parses the blocks and remembers where each frame's data lies;
 * advance decodes the next frame onto the previous one, as the frame's disposal method says.
 */
public final class GifDecoder {
    public static final int STATUS_OK = 0;
    public static final int STATUS_FORMAT_ERROR = 1;
    public static final int STATUS_OPEN_ERROR = 2;

    /**
     * LZW codes are at most 12 bits wide, so the code table and the pending-index stack need no
     * more than 4096 entries.
     */
    private static final int MAX_STACK_SIZE = 4096;

    /** Where one frame lies in the data, with its graphic control values. */
    private static final class Frame {
        int x, y, width, height;
        boolean interlaced;
        boolean transparent;
        int transparentIndex;
        int delay;
        int dispose;
        int[] colorTable;
        /**
         * Offset of the frame's LZW minimum-code-size byte, where decodeIndices starts reading.
         */
        int dataOffset;
    }

    private byte[] data;
    private int position;
    private int width;
    private int height;
    private int[] globalColorTable;
    private final List<Frame> frames = new ArrayList<Frame>();
    private int frameIndex = -1;
    private int[] pixels;
    /**
     * Canvas copy taken before a dispose-3 frame draws, restored when the next frame is advanced
     * to.
     */
    private int[] previousPixels;
    private Bitmap currentFrame;

    /** Parses the image; STATUS_OK when it holds a valid header and its blocks end properly. */
    public int read(byte[] bytes) {
        clear();
        if (bytes == null || bytes.length == 0) {
            return STATUS_OPEN_ERROR;
        }
        this.data = bytes;
        try {
            // 13 bytes is the 6-byte signature and version plus the 7-byte logical screen
            // descriptor, the least a valid header can be.
            if (bytes.length < 13 || bytes[0] != 'G' || bytes[1] != 'I' || bytes[2] != 'F') {
                return STATUS_FORMAT_ERROR;
            }
            this.position = 6;
            this.width = readShort();
            this.height = readShort();
            int packed = readByte();
            this.position += 2; // background colour index and pixel aspect ratio
            if ((packed & 0x80) != 0) {
                // The low three bits n give a table of 2 to the power n+1 entries: 0 gives 2
                // entries, 7 gives 256.
                this.globalColorTable = readColorTable(2 << (packed & 7));
            }
            // Graphic control values come in an 0xF9 extension before their image, so they collect
            // here until the next 0x2C image descriptor keeps this Frame. A fresh Frame afterwards
            // stops them carrying over to later images.
            Frame control = new Frame();
            while (true) {
                int code = readByte();
                if (code == 0x2C) {
                    readFrame(control);
                    control = new Frame();
                } else if (code == 0x21) {
                    if (readByte() == 0xF9) {
                        readByte(); // block size
                        int flags = readByte();
                        control.dispose = (flags & 0x1C) >> 2;
                        control.transparent = (flags & 1) != 0;
                        // The file stores hundredths of a second; a stored 5 becomes 50 ms.
                        control.delay = readShort() * 10;
                        control.transparentIndex = readByte();
                    }
                    // Consumes the graphic control block's terminator, or every data sub-block of
                    // any other extension.
                    skipBlocks();
                } else if (code == 0x3B) {
                    break;
                } else {
                    return STATUS_FORMAT_ERROR;
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // Any read past the end of the array, or a frame with no colour table at all, ends
            // here.
            return STATUS_FORMAT_ERROR;
        }
        // A file that reaches the trailer without a single image is still rejected.
        return this.frames.isEmpty() ? STATUS_FORMAT_ERROR : STATUS_OK;
    }

    /** True for a valid GIF with more than one frame. */
    public boolean isAnimated(byte[] bytes) {
        // Calls read, so whatever image this decoder held before is replaced.
        return read(bytes) == STATUS_OK && this.frames.size() > 1;
    }

    public byte[] getData() {
        return this.data;
    }

    public int getFrameCount() {
        return this.frames.size();
    }

    public int getCurrentFrameIndex() {
        return this.frameIndex;
    }

    /** The delay of the frame in milliseconds, or -1 for no such frame. */
    public int getDelay(int index) {
        return (index >= 0 && index < this.frames.size()) ? this.frames.get(index).delay : -1;
    }

    public Bitmap getCurrentFrame() {
        return this.currentFrame;
    }

    /** Starts again before the first frame. */
    public void reset() {
        this.frameIndex = -1;
        this.pixels = null;
        this.previousPixels = null;
    }

    /** Decodes the next frame, after the last one the first again. */
    public void advance() {
        if (this.frames.isEmpty()) {
            return;
        }
        // On the first call, after reset, or past the last frame, a fresh all-zero canvas is made;
        // with 3 frames at index 2, 2+1 >= 3 restarts at frame 0. Otherwise the previous frame is
        // disposed of before the next one draws onto the same canvas.
        if (this.pixels == null || this.frameIndex + 1 >= this.frames.size()) {
            this.pixels = new int[this.width * this.height];
            this.frameIndex = -1;
        } else {
            dispose(this.frames.get(this.frameIndex));
        }
        this.frameIndex++;
        Frame frame = this.frames.get(this.frameIndex);
        // The copy must be taken before this frame draws, so that the next advance can restore
        // what lay beneath it.
        this.previousPixels = (frame.dispose == 3) ? this.pixels.clone() : null;
        drawFrame(frame);
        this.currentFrame = Bitmap.createBitmap(this.pixels, this.width, this.height, Bitmap.Config.ARGB_8888);
    }

    /** Drops the data, the frames and the decoded pixels. */
    public void clear() {
        this.data = null;
        this.frames.clear();
        this.globalColorTable = null;
        this.currentFrame = null;
        reset();
    }

    public void release() {
        clear();
    }

    private void readFrame(Frame frame) {
        frame.x = readShort();
        frame.y = readShort();
        frame.width = readShort();
        frame.height = readShort();
        int packed = readByte();
        frame.interlaced = (packed & 0x40) != 0;
        // A local table takes precedence; without one, the frame uses the global table.
        frame.colorTable = ((packed & 0x80) != 0) ? readColorTable(2 << (packed & 7)) : this.globalColorTable;
        if (frame.colorTable == null) {
            // Thrown as the same exception as a data overrun, so read reports it as a format
            // error.
            throw new ArrayIndexOutOfBoundsException("no colour table");
        }
        frame.dataOffset = this.position;
        readByte(); // LZW minimum code size
        skipBlocks();
        this.frames.add(frame);
    }

    private void dispose(Frame previous) {
        if (previous.dispose == 2) {
            // Clears the previous frame's rectangle to transparent 0, clipped to the canvas at the
            // bottom and, row by row, at the right.
            for (int row = previous.y; row < previous.y + previous.height && row < this.height; row++) {
                int start = row * this.width + previous.x;
                Arrays.fill(this.pixels, start, Math.min(start + previous.width, (row + 1) * this.width), 0);
            }
        } else if (previous.dispose == 3 && this.previousPixels != null) {
            this.pixels = this.previousPixels;
        }
    }

    private void drawFrame(Frame frame) {
        byte[] indices = decodeIndices(frame);
        int pass = 1;
        int step = 8;
        int line = 0;
        // i counts rows in storage order; for an interlaced frame, row maps i onto the displayed
        // row across four passes. For height 8 the rows come out 0, 4, 2, 6, 1, 3, 5, 7.
        for (int i = 0; i < frame.height; i++) {
            int row = i;
            if (frame.interlaced) {
                if (line >= frame.height) {
                    pass++;
                    line = (pass == 2) ? 4 : (pass == 3) ? 2 : 1;
                    step = (pass == 2) ? 8 : (pass == 3) ? 4 : 2;
                }
                row = line;
                line += step;
            }
            int y = row + frame.y;
            if (y >= this.height) {
                continue;
            }
            for (int col = 0; col < frame.width && col + frame.x < this.width; col++) {
                int index = indices[i * frame.width + col] & 0xFF;
                // Transparent pixels keep what the canvas already holds, so earlier frames show
                // through.
                if (frame.transparent && index == frame.transparentIndex) {
                    continue;
                }
                // An index beyond the colour table paints transparent 0.
                this.pixels[y * this.width + col + frame.x] = (index < frame.colorTable.length) ? frame.colorTable[index] : 0;
            }
        }
    }

    /** The LZW decoding of the frame's sub-blocks into colour indices. */
    private byte[] decodeIndices(Frame frame) {
        int pixelCount = frame.width * frame.height;
        byte[] out = new byte[pixelCount];
        short[] prefix = new short[MAX_STACK_SIZE];
        byte[] suffix = new byte[MAX_STACK_SIZE];
        byte[] stack = new byte[MAX_STACK_SIZE + 1];

        this.position = frame.dataOffset;
        int codeSize = readByte();
        // With minimum code size 8, clear is 256, end is 257, the first free entry is 258, and
        // codes start 9 bits wide with mask 511.
        int clear = 1 << codeSize;
        int end = clear + 1;
        int available = clear + 2;
        int oldCode = -1;
        int currentSize = codeSize + 1;
        int mask = (1 << currentSize) - 1;
        for (int code = 0; code < clear; code++) {
            suffix[code] = (byte) code;
        }

        int bits = 0;
        int datum = 0;
        int blockLeft = 0;
        int top = 0;
        int first = 0;
        int written = 0;
        while (written < pixelCount) {
            // New codes are read only when the stack is empty. The stack holds one string in
            // reverse and is popped by one index per loop.
            if (top == 0) {
                if (bits < currentSize) {
                    // Bits are taken low first from length-prefixed sub-blocks; a zero length ends
                    // the data early and leaves the remaining indices 0.
                    if (blockLeft == 0) {
                        blockLeft = readByte();
                        if (blockLeft == 0) {
                            break;
                        }
                    }
                    datum += readByte() << bits;
                    bits += 8;
                    blockLeft--;
                    continue;
                }
                int code = datum & mask;
                datum >>= currentSize;
                bits -= currentSize;
                // A code beyond the next free entry cannot be decoded, and end marks the close of
                // the image data; either stops decoding.
                if (code > available || code == end) {
                    break;
                }
                if (code == clear) {
                    currentSize = codeSize + 1;
                    mask = (1 << currentSize) - 1;
                    available = clear + 2;
                    oldCode = -1;
                    continue;
                }
                // The first code after a clear has no earlier string to extend, so it is only
                // output.
                if (oldCode == -1) {
                    stack[top++] = suffix[code];
                    oldCode = code;
                    first = code;
                    continue;
                }
                int inCode = code;
                // A code equal to the next free entry is not in the table yet. Its string is the
                // previous string plus that string's first index, so first is pushed and the
                // previous code is expanded.
                if (code == available) {
                    stack[top++] = (byte) first;
                    code = oldCode;
                }
                // Walks the prefix chain back to a root code, pushing suffixes so that they pop in
                // forward order.
                while (code > clear) {
                    stack[top++] = suffix[code];
                    code = prefix[code];
                }
                first = suffix[code] & 0xFF;
                stack[top++] = (byte) first;
                if (available < MAX_STACK_SIZE) {
                    prefix[available] = (short) oldCode;
                    suffix[available] = (byte) first;
                    available++;
                    // When available reaches a power of two, codes widen by one bit: at 512 with
                    // mask 511, currentSize goes from 9 to 10 and mask to 1023. Widening stops at
                    // 12 bits.
                    if ((available & mask) == 0 && available < MAX_STACK_SIZE) {
                        currentSize++;
                        mask += available;
                    }
                }
                oldCode = inCode;
            }
            top--;
            out[written++] = stack[top];
        }
        return out;
    }

    private int[] readColorTable(int count) {
        int[] table = new int[count];
        for (int i = 0; i < count; i++) {
            // Three bytes per entry (red, green, blue), read in that order because Java evaluates
            // operands left to right, and made fully opaque.
            table[i] = 0xFF000000 | (readByte() << 16) | (readByte() << 8) | readByte();
        }
        return table;
    }

    private void skipBlocks() {
        int size;
        // Each sub-block is a length byte followed by that many bytes; the zero-length terminator
        // is consumed too.
        while ((size = readByte()) > 0) {
            this.position += size;
        }
    }

    private int readByte() {
        return this.data[this.position++] & 0xFF;
    }

    private int readShort() {
        // Low byte first: the bytes 0x10, 0x01 give 272.
        return readByte() | (readByte() << 8);
    }
}
