/*
 * Starts a new voice-note recording on the view's VoiceRecorder: the old recorder is released, and
 * a new MediaRecorder is configured, pointed at a timestamped .amr file in the storage directory,
 * then prepared and started. Each success updates the recorder's state fields.
 */
package com.IXTENO.ui;

import android.media.MediaRecorder;

import com.IXTENO.BbmLog;
import com.IXTENO.util.StorageUtils;
import com.IXTENO.util.VoiceRecorder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

final class RecordingStarter implements RecordingStartCallback {
    final QuickShareVoicenoteView voiceNoteView;
    
    RecordingStarter(QuickShareVoicenoteView view)
    {
        voiceNoteView = view;
    }
    
    @Override
    public final void onStart()
    {
        VoiceRecorder voicerecorder = voiceNoteView.voiceRecorder;
        voicerecorder.releaseRecorder();
        MediaRecorder mediarecorder = new MediaRecorder();
        // MediaRecorder needs the source, output format and encoder set in this order, and the
        // output file set before prepare().
        mediarecorder.setAudioSource(1);
        mediarecorder.setOutputFormat(3);
        mediarecorder.setAudioEncoder(1);
        voicerecorder.recorder = com.google.common.base.Optional.of(mediarecorder);
        // UTC and Locale.US keep the name independent of the device's zone and language;
        // milliseconds keep names distinct unless two starts fall in the same millisecond.
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss.SSS", Locale.US);
        simpledateformat.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        Object formatArgs[] = new Object[2];
        formatArgs[0] = simpledateformat.format(new Date(now));
        formatArgs[1] = "amr";
        File file = new File((new StringBuilder()).append(StorageUtils.getStorageDirectory(voicerecorder.context)).append(File.separator).append(String.format("Voice Note-%s.%s", formatArgs)).toString());
        // Creates any missing parent directories so the recorder can open the file.
        file.getParentFile().mkdirs();
        voicerecorder.outputFile = com.google.common.base.Optional.of(file);
        mediarecorder.setOutputFile(file.getAbsolutePath());
        try
        {
            mediarecorder.prepare();
            mediarecorder.start();
            voicerecorder.recording = true;
            voicerecorder.startTime = System.currentTimeMillis();
            voicerecorder.stopIfExpired();
        }
        catch(Exception exception)
        {
            // If prepare or start throws, the error is only logged and recording and startTime are
            // not set, while recorder and outputFile already refer to the new objects.
            BbmLog.logError(exception);
        }
    }
}
