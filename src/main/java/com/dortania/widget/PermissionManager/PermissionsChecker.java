package com.dortania.widget.PermissionManager;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Process;

import androidx.core.content.ContextCompat;

/**
 * Checks the permissions PermissionsActivity was started with: runtime grants, app-ops modes, and
 * whether recording really works.
 */
public class PermissionsChecker {
    private final Context mContext;

    public PermissionsChecker(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * True when any of the runtime permissions is not granted.
     */
    public boolean lacksRunTimePermissions(String[] permissions) {
        if (permissions == null) return false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the app op of any of the permissions is not allowed for this app. Permissions
     * without an app op are skipped.
     */
    public boolean lacksOpsPermissions(String[] permissions) {
        if (permissions == null) return false;
        AppOpsManager appOps = (AppOpsManager) mContext.getSystemService(Context.APP_OPS_SERVICE);
        for (String permission : permissions) {
            String op = AppOpsManager.permissionToOp(permission);
            if (op == null) continue;
            if (appOps.checkOpNoThrow(op, Process.myUid(), mContext.getPackageName()) != AppOpsManager.MODE_ALLOWED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Records a moment from the microphone: some systems grant the permission but hand back no
     * audio.
     */
    public static boolean hasRecordPermission() {
        int sampleRate = 44100;
        int bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = null;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            audioRecord.startRecording();
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                return false;
            }
            byte[] buffer = new byte[bufferSize];
            int read = audioRecord.read(buffer, 0, bufferSize);
            audioRecord.stop();
            return read > 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (audioRecord != null) {
                audioRecord.release();
            }
        }
    }
}
