/*
 * Keeps at most one loading dialog per Activity, keyed by the Activity's hashCode(). Methods
 * without an Activity argument act on the current activity from ActivityManager. showDialog()
 * creates the dialog lazily and reuses it after that. releaseDialog() dismisses the dialog and
 * removes its entry.
 */
package com.dortania.widget.loading;

import android.app.Activity;
import android.app.Dialog;
import android.util.SparseArray;

import com.dortania.newcore.patchmanager.base.ActivityManager;

public class LoadingDialogManager {
    private static LoadingDialogManager sInstance;
    /**
     * Maps Activity.hashCode() to that activity's dialog.
     */
    private SparseArray<WLoadingDialog> dialogs;

    private LoadingDialogManager() {
        dialogs = new SparseArray<>();
    }

    private Activity getCurrentActivity() {
        Activity activity = ActivityManager.getInstance().getCurrentActivity();
        // A finishing activity counts as absent, so no dialog is created or shown for it.
        if (activity != null && !activity.isFinishing()) {
            return activity;
        } else {
            return null;
        }
    }

    /**
     * Created on first call; the null check inside the lock stops two threads from each building
     * an instance.
     */
    public static LoadingDialogManager getInstance() {
        if (sInstance == null) {
            synchronized (LoadingDialogManager.class) {
                if (sInstance == null) {
                    sInstance = new LoadingDialogManager();
                }
            }
        }
        return sInstance;
    }

    public void setContent(String txt) {
        Activity activity = getCurrentActivity();
        if (activity == null) return;
        setContent(activity, txt);
    }

    public void setContent(Activity activity, String txt) {
        int hashCode = activity.hashCode();
        // Does nothing until showDialog() has created a dialog for this activity.
        WLoadingDialog dialog = dialogs.get(hashCode);
        if (dialog != null) {
            dialog.setContent(txt);
        }
    }

    public void showDialog() {
        Activity activity = getCurrentActivity();
        if (activity == null) return;

        int hashCode = activity.hashCode();
        WLoadingDialog loadingDialog = dialogs.get(hashCode);
        // The first show for an activity builds a cancelable dialog and stores it. Later calls
        // reuse it and only show it if it is hidden.
        if (loadingDialog == null) {
            loadingDialog = new WLoadingDialog(activity);
            dialogs.put(hashCode, loadingDialog);
            loadingDialog.setCancelable(true);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public Dialog getDialog() {
        Activity activity = ActivityManager.getInstance().getCurrentActivity();
        // Same finishing check as getCurrentActivity(), so a dialog is never returned for a
        // finishing activity.
        if (activity == null || activity.isFinishing()) return null;
        int hashCode = activity.hashCode();
        return dialogs.get(hashCode);
    }

    public void dismiss() {
        final Dialog dialog = getDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void releaseDialog(Activity activity) {
        if (activity == null) return;
        int hashCode = activity.hashCode();
        WLoadingDialog loadingDialog = dialogs.get(hashCode);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The entry is removed whether or not the dialog was showing, so a later showDialog()
        // builds a new one.
        dialogs.remove(hashCode);
    }

}
