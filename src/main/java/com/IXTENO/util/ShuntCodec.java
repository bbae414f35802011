package com.IXTENO.util;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

/**
 * Decodes the UTF-8 bytes of a core message into its JSON text. An instance holds its own
 * decoder, so each reading thread makes its own; malformed bytes become U+FFFD.
 */
public final class ShuntCodec {
    private final CharsetDecoder decoder = Charset.forName("UTF-8").newDecoder()
            .onMalformedInput(CodingErrorAction.REPLACE)
            .onUnmappableCharacter(CodingErrorAction.REPLACE);

    public String decode(byte[] bytes) {
        try {
            return decoder.decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException e) {
            // not thrown while errors are replaced
            throw new IllegalStateException(e);
        }
    }
}
