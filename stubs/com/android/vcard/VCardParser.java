// Stand-in for AOSP's vCard library (com.android.vcard, not served). The reading is handed on to
// ez-vcard; this class turns what it reads into the interpreter events the app listens to.
package com.android.vcard;

import com.android.vcard.exception.VCardVersionException;

import ezvcard.VCard;
import ezvcard.VCardVersion;
import ezvcard.io.scribe.ScribeIndex;
import ezvcard.io.scribe.VCardPropertyScribe;
import ezvcard.io.text.VCardReader;
import ezvcard.io.text.WriteContext;
import ezvcard.property.BinaryProperty;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the cards of one vCard version from a stream. Every card is read and its version checked
 * before any event is sent, so a stream of another version sends nothing and throws
 * VCardVersionException.
 */
public abstract class VCardParser {
    private final List<VCardInterpreter> interpreters = new ArrayList<VCardInterpreter>();
    private final VCardVersion version;

    VCardParser(VCardVersion version) {
        this.version = version;
    }

    /** Adds an interpreter; each gets every event, in the order they were added. */
    public void addInterpreter(VCardInterpreter interpreter) {
        interpreters.add(interpreter);
    }

    public void parse(InputStream is) throws IOException, VCardVersionException {
        List<VCard> cards;
        VCardReader reader = new VCardReader(is);
        try {
            cards = reader.readAll();
        } finally {
            reader.close();
        }
        for (VCard card : cards) {
            if (card.getVersion() != version) {
                throw new VCardVersionException("vCard version " + card.getVersion().getVersion()
                        + " is not " + version.getVersion());
            }
        }
        ScribeIndex scribes = new ScribeIndex();
        WriteContext context = new WriteContext(version, null, false);
        for (VCardInterpreter interpreter : interpreters) {
            interpreter.onVCardStarted();
        }
        for (VCard card : cards) {
            for (VCardInterpreter interpreter : interpreters) {
                interpreter.onEntryStarted();
            }
            for (ezvcard.property.VCardProperty property : card.getProperties()) {
                @SuppressWarnings("unchecked")
                VCardPropertyScribe<ezvcard.property.VCardProperty> scribe =
                        (VCardPropertyScribe<ezvcard.property.VCardProperty>) scribes.getPropertyScribe(property);
                String name = property instanceof ezvcard.property.RawProperty
                        ? ((ezvcard.property.RawProperty) property).getPropertyName() : scribe.getPropertyName();
                byte[] bytes = property instanceof BinaryProperty ? ((BinaryProperty<?>) property).getData() : null;
                VCardProperty parsed = new VCardProperty(name, scribe.writeText(property, context), bytes);
                for (VCardInterpreter interpreter : interpreters) {
                    interpreter.onPropertyCreated(parsed);
                }
            }
            for (VCardInterpreter interpreter : interpreters) {
                interpreter.onEntryEnded();
            }
        }
        for (VCardInterpreter interpreter : interpreters) {
            interpreter.onVCardEnded();
        }
    }
}
