/*
 * Reads and writes contact vCards. parse runs the 2.1 parser, retries with the 3.0 parser on a
 * version mismatch, and returns the first entry that VCardResultCapture caught. createVCardFile
 * writes a card with an X-RIM-PIN line, the display name and the avatar photo into a folder.
 * shrinkIfRequired then recompresses or drops the photo to meet a size limit, and the result is
 * the file path, or "" on any failure. getPhoto and hasPhoto look only at the first photo of a
 * parsed entry.
 */
package com.IXTENO.util.vcard;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;
import android.util.Base64;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.async.ObserverCancellationException;
import com.IXTENO.async.Value;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.ImageResult;
import com.IXTENO.util.StreamUtils;
import com.IXTENO.util.TriState;
import com.IXTENO.util.image.ImageUtils;
import com.android.vcard.VCardBuilder;
import com.android.vcard.VCardConfig;
import com.android.vcard.VCardEntry;
import com.android.vcard.VCardEntryCounter;
import com.android.vcard.VCardParser;
import com.android.vcard.VCardParser_V21;
import com.android.vcard.VCardParser_V30;
import com.android.vcard.VCardUtils;
import com.android.vcard.exception.VCardVersionException;
import com.google.common.base.Optional;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class VCardFile {

    public static RimPinEntry parse(File vcfFile) {

        VCardResultCapture resultCapture = new VCardResultCapture();
        VCardInterpreter interpreter = new VCardInterpreter();

        // The capture listens through the interpreter, so it receives each finished entry.
        interpreter.listeners.add(resultCapture);

        VCardEntryCounter errorListner = new VCardEntryCounter();
        FileInputStream stream = null;

        try {
            VCardParser parser = new VCardParser_V21();

            parser.addInterpreter(interpreter);
            parser.addInterpreter(errorListner);

            stream = new FileInputStream(vcfFile);
            parser.parse(stream);
        } catch(VCardVersionException e) {
            BbmLog.logInfoMessage("VCard parsing version exception handled: %s", e.getMessage());
            StreamUtils.closeQuietly(stream);

            try {
                // Retry with the other parser after a version mismatch.
                VCardParser parser = new VCardParser_V30();

                parser.addInterpreter(interpreter);
                parser.addInterpreter(errorListner);

                stream = new FileInputStream(vcfFile);
                parser.parse(stream);
                BbmLog.logInfoMessage("vCard Parsed");

            } catch(Exception e1) {
                BbmLog.logErrorWithException(e1, "Failed to parse vcard");
            }
        } catch(Exception e) {
            BbmLog.logErrorWithException(e, "Failed to parse vcard");
        } finally {
            StreamUtils.closeQuietly(stream);
        }

        // With nothing captured, the result is a fresh RimPinEntry whose PIN is "", so the return
        // value is never null.
        return resultCapture.entry.or(new RimPinEntry());
    }

    private static boolean shrinkIfRequired(File vcardFile, ContactProfile rimpinuser, byte[] imgBytes,
                                            double vcardSizeMax, File path) {
        boolean success = true;
        long initialVCardSize = vcardFile.length();
        // The cast truncates before scaling, so 2.7 gives 2048; the result is compared with file
        // lengths in bytes.
        long vcardSizeMaxMb = (long) vcardSizeMax * 1024L;
        BbmLog.logInfoMessage("shrinkVcardIfRequired MaxVCardSize %d, initial vcard size %d",
                vcardSizeMaxMb, initialVCardSize);

        // A limit that truncates to 0 fails at once. A file strictly under the limit passes
        // unchanged, and a file at or above the limit is shrunk.
        if (vcardSizeMaxMb == 0) {
            success = false;
        } else if (initialVCardSize < vcardSizeMaxMb) {
            success = true;
        } else {
            BbmLog.logInfoMessage("shrinkVcardIfRequired shrinking vcard");
            try {
                String filename = path + File.separator + "tmp.jpg";
                BitmapFactory.Options options = null;
                // When ImageUtils reports a camera driver, decoding uses its low-memory options;
                // otherwise options stay null and the BitmapFactory defaults apply.
                if (ImageUtils.isCameraDriverPresent()) {
                    options = ImageUtils.withLowMemoryConfig(options);
                }
                Bitmap bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length, options);
                // Compresses toward the limit minus 3072, so a limit of 65536 targets 62464.
                ImageUtils.compressBitmapToFile(bitmap, filename, false, vcardSizeMaxMb - 3072L);
                File tempImg = new File(filename);
                byte[] tempImgBytes;
                try {
                    tempImgBytes = com.google.common.io.Files.toByteArray(tempImg);
                } catch (FileNotFoundException e) {
                    BbmLog.logWarningMessage("No image attached to vcard");
                    return true;
                }
                // Rewrites the same file with the compressed photo in place of the original one.
                createVCard(vcardFile, rimpinuser, tempImgBytes);
                long shrunkenFileSize = vcardFile.length();
                BbmLog.logInfoMessage("shrinkVcardIfRequired vcard shrunken size is %d", shrunkenFileSize);
                if (shrunkenFileSize <= vcardSizeMaxMb) {
                    success = true;
                } else {
                    BbmLog.logInfoMessage("shrinkVcardIfRequired vcard too big discarding photo");
                    // Last step: the card is rewritten without any photo, and shrinking fails only
                    // if that version is still over the limit.
                    createVCard(vcardFile, rimpinuser, null);
                    long fileSizeWithoutPhoto = vcardFile.length();
                    if (fileSizeWithoutPhoto > vcardSizeMaxMb) {
                        BbmLog.logWarningMessage("shrinkVcardIfRequired vcard still too big without photo.");
                        success = false;
                    }
                }
                BbmLog.logInfoMessage("shrinkVcardIfRequired Has the temp file been deleted %s", tempImg.delete());
            } catch (Exception e) {
                BbmLog.logError(e);
                success = false;
            }
        }
        return success;
    }

    private static boolean createVCard(File vcardFile, ContactProfile user, byte[] photoBytes) {
        // Becomes true once the write call returns, even if closing afterwards fails; every guard
        // failure or write error leaves it false.
        boolean success = false;
        if(user == null) {
            BbmLog.logWarningMessage("createVCard null user");
        } else if(vcardFile == null) {
            BbmLog.logWarningMessage("createVCard null file");
        } else if(user.state != TriState.YES) {
            BbmLog.logWarningMessage("Cannot createVCard with non existent user");
        } else {
            VCardBuilder vCard = new VCardBuilder(VCardConfig.VCARD_TYPE_DEFAULT);
            // The same property name that RimPinEntry reads back on parse.
            vCard.appendLine("X-RIM-PIN", MessageTextFormatter.firstEntry(user));

            // appendNameProperties takes contact-provider rows, so the display name is wrapped in
            // a StructuredName row.
            List<ContentValues> contentValuesList = new ArrayList<ContentValues>();
            ContentValues nameContentValues = new ContentValues();
            nameContentValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            nameContentValues.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, user.displayName);
            contentValuesList.add(nameContentValues);
            vCard.appendNameProperties(contentValuesList);

            // Null or empty photo bytes give a card with no photo line; shrinkIfRequired relies on
            // this to drop the photo.
            if (photoBytes != null && photoBytes.length > 0) {
                String photoContents = new String(Base64.encode(photoBytes, Base64.NO_WRAP));
                String photoType = VCardUtils.guessImageType(photoBytes);
                vCard.appendPhotoLine(photoContents, photoType);
            }

            FileWriter fw = null;
            try {
                File parent = vcardFile.getParentFile();
                if(parent != null && !(parent.exists())) {
                    parent.mkdirs();
                }

                if(!(vcardFile.exists())) {
                    vcardFile.createNewFile();
                }
                // FileWriter truncates an existing file, so each call replaces the whole card.
                fw = new FileWriter(vcardFile);
                fw.write(vCard.toString());
                success = true;
            } catch (IOException e) {
                BbmLog.logError(e);
            } finally {
                try {
                    if (fw != null) {
                        fw.close();
                    }
                } catch (IOException e) {
                    BbmLog.logError(e);
                }
            }
        }
        return success;
    }

    public static String createVCardFile(File path, ContactProfile user, double vcardSizeMax) {
        // The display name is used as the file name unchanged, so it can hold path parts.
        // isWithinFolder turns away any name that resolves outside path; for example "../x" gives
        // "".
        File vcardFile = new File(path, user.displayName + ".vcf");
        if(!isWithinFolder(path, vcardFile)) {
            BbmLog.logInfoMessage("failed to create vcf file");
            return "";
        }
        // getValue may throw ObserverCancellationException, and in that case neither the write nor
        // the shrink runs.
        Value<ImageResult> imageResult = Alaska.getMessageModel().getAvatar(user);
        boolean created = false;
        boolean success = false;
        try {
            // Writes the full card with the original avatar first, then shrinkIfRequired checks
            // its size and rewrites it if needed.
            created = createVCard(vcardFile, user, imageResult.getValue().toBytes());
            success = shrinkIfRequired(vcardFile, user, imageResult.getValue().toBytes(), vcardSizeMax, path);
        } catch (ObserverCancellationException e) {
            // Treated as a failure below.
        }

        String filePath = "";
        // Both must hold. A card that was written but could not be brought under the limit still
        // yields "", and its file is left on disk.
        if(created && success) {
            BbmLog.logInfoMessage("vcf file created successfully");
            filePath = vcardFile.getPath();
        } else {
            BbmLog.logInfoMessage("failed to create vcf file");
        }
        return filePath;
    }

    private static boolean isWithinFolder(File folder, File file) {
        try {
            // A null folder means the working directory, taken as the canonical path of an empty
            // File.
            String folderPath = (folder != null ? folder : new File("")).getCanonicalPath();
            // The trailing separator stops a sibling such as /a/bc from matching the folder /a/b.
            if(!folderPath.endsWith(File.separator)) {
                folderPath = folderPath + File.separator;
            }
            // Canonical paths resolve ".." segments and symbolic links before the prefix test; an
            // error while resolving counts as outside.
            return file.getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            BbmLog.logError(e);
            return false;
        }
    }

    /**
     * Absent for a null entry or an empty photo list; otherwise it wraps the first photo's bytes,
     * which is absent when those bytes are null.
     */
    public static Optional<byte[]> getPhoto(VCardEntry vcard) {
        if(vcard == null) {
            return Optional.absent();
        }

        List<VCardEntry.PhotoData> photoList = vcard.getPhotoList();
        if(photoList == null || photoList.isEmpty()) {
            return Optional.absent();
        }

        return Optional.fromNullable(photoList.get(0).getBytes());
    }

    /**
     * Unlike getPhoto, this also treats a null first item or a zero-length byte array as no photo.
     */
    public static boolean hasPhoto(VCardEntry vcard) {
        if(vcard == null) {
            return false;
        }

        List<VCardEntry.PhotoData> photoList = vcard.getPhotoList();
        if(photoList == null || photoList.isEmpty()) {
            return false;
        }

        VCardEntry.PhotoData bytes = photoList.get(0);
        if(bytes == null || bytes.getBytes() == null || bytes.getBytes().length == 0) {
            return false;
        }

        return true;
    }
}
