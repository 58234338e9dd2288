/*
 * Holds one update offer and decides how to present it: check() shows an UpdateFragment for levels
 * LEVEL_MUST, LEVEL_RECOMMEND and LEVEL_CAN_IGNORE. For LEVEL_NONE or any unknown level it only
 * calls onNone. The fields travel to the dialog in a Bundle whose keys must match the ones
 * UpdateFragment reads. The static applicationContext is filled in by UpdateFragment and read by
 * UpdateFragmentVm.
 */
package com.dortania.newcore.version;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.dortania.newcore.version.dialog.UpdateFragment;
import com.dortania.newcore.version.model.ApkPatch;

public class VersionHelper {
    private String version = "";
    private String downloadUrl = "";
    private String description;
    private int logoId;
    /**
     * Set in UpdateFragment.init before UpdateFragmentVm is constructed, because the view model's
     * constructor reads it to build the APK file name.
     */
    public static Context applicationContext;
    private String channel;
    private ApkPatch apkPatch;

    public static final int LEVEL_MUST = 1;//强制更新
    public static final int LEVEL_RECOMMEND = 2;//建议更新
    public static final int LEVEL_CAN_IGNORE = 3;//可忽略更新
    public static final int LEVEL_NONE = 4;//无更新
    private int suggestionLevel;

    /**
     * Leaves channel and apkPatch null; with a null apkPatch, checkApkPatch returns false, so the
     * dialog always downloads the whole APK.
     */
    public VersionHelper(String version, String downloadUrl, int suggestionLevel, String description, int logoId) {
        this.version = version;
        this.downloadUrl = downloadUrl;
        this.suggestionLevel = suggestionLevel;
        this.description = description;
        this.logoId = logoId;
    }

    public VersionHelper(String version, String downloadUrl, int suggestionLevel, String description, int logoId, String channel, ApkPatch apkPatch) {
        this.version = version;
        this.downloadUrl = downloadUrl;
        this.suggestionLevel = suggestionLevel;
        this.description = description;
        this.logoId = logoId;
        this.channel = channel;
        this.apkPatch = apkPatch;
    }

    public void check(FragmentManager fragmentManager, OnUpdateListener onUpdateListener) {

        switch (suggestionLevel) {
            case LEVEL_MUST:
            case LEVEL_RECOMMEND:
            case LEVEL_CAN_IGNORE: {
                Bundle bundle = new Bundle();
                bundle.putString("version", version);
                bundle.putString("downloadUrl", downloadUrl);
                bundle.putString("description", description);
                bundle.putInt("suggestionLevel", suggestionLevel);
                bundle.putInt("logoId", logoId);

                // apkPatch may be null; the dialog casts it back from the Serializable and treats
                // null as "no patch available".
                bundle.putSerializable("apkPatch", apkPatch);
                bundle.putString("channel", channel);

                UpdateFragment updateFragment = new UpdateFragment();
                updateFragment.setArguments(bundle);
                updateFragment.setOnUpdateListener(onUpdateListener);
                // show() can throw IllegalStateException after the host's state has been saved;
                // the exception is only logged, so the dialog does not appear and the listener
                // receives no callback.
                try {
                    updateFragment.show(fragmentManager, UpdateFragment.class.getSimpleName());
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
            break;
            case LEVEL_NONE: {
                if (onUpdateListener != null) {
                    onUpdateListener.onNone();
                }
            }
            break;
            // Unknown levels, such as 0 or 5, are handled like LEVEL_NONE.
            default:
                if (onUpdateListener != null) {
                    onUpdateListener.onNone();
                }
        }
    }

    public interface OnUpdateListener {
        void onClose();

        void onNone();

        void onSuccess();

        void onFailed(Exception e);
    }
}
