/*
 * View model behind the update dialog. It downloads either a binary patch or the whole APK into
 * the external cache directory, and tracks progress, pause and success in observable fields that
 * the layout binds to. When a patch is available, download() fetches it and applies it to the
 * installed APK to produce the new APK, which must match the expected MD5. Any failure sets
 * downloadPatchFailed, and the download falls back to the whole APK. All paths share one
 * DownloadTask field, so pausing, resuming and closing act on whichever download is current.
 * Results reach the user through NotifycationHelper and the optional OnUpdateListener.
 */
package com.dortania.newcore.version.dialog;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.MutableLiveData;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.Util;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.dortania.core.common.util.ToastUtils;
import com.dortania.newcore.binding.command.ReplyCommand;
import com.dortania.newcore.patchmanager.util.Utils;
import com.dortania.newcore.version.VersionHelper;
import com.dortania.newcore.version.model.ApkPatch;
import com.dortania.newcore.version.notify.NotifycationHelper;
import com.dortania.newcore.version.view.CircleProgressView;
import com.evmedor.patch.Md5Utils;
import com.evmedor.patch.PatchUtils;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UpdateFragmentVm {
    public ObservableField<String> versionName = new ObservableField<>();
    public ObservableField<String> content = new ObservableField<>();

    public ObservableBoolean isNormalType = new ObservableBoolean(true);
    public ObservableBoolean isPause = new ObservableBoolean(false);
    public ObservableBoolean isDownloadSuccess = new ObservableBoolean(false);
    public ObservableBoolean isMust = new ObservableBoolean(false);

    public ObservableInt percent = new ObservableInt();
    public ObservableInt currentSize = new ObservableInt();
    public ObservableInt totleSize = new ObservableInt();

    /**
     * Set to null by closeClick; UpdateFragment observes it to dismiss the dialog.
     */
    public MutableLiveData close = new MutableLiveData();

    private String TAG = "UpdateFragmentVm";
    private String downloadUrl;
    private String fileDir;
    private int logoId;
    /**
     * filePath is the final APK name; the whole-APK download is written under downloadPath and
     * renamed to filePath only once it completes.
     */
    private String filePath;
    private String downloadPath;
    private String fileName;
    private String downloadName;
    private VersionHelper.OnUpdateListener onUpdateListener;
    private NotifycationHelper notifycationHelper;
    /**
     * The current download; a paused task stays here and is enqueued again to resume, while null
     * makes the next download build a fresh task.
     */
    private DownloadTask task;
    /**
     * Once true, download() skips the patch and fetches the whole APK.
     */
    private boolean downloadPatchFailed;

    private String channel;
    private ApkPatch apkPatch;
    private String patchName;

    /**
     * If the APK already exists, because it was found at construction or finished earlier, it is
     * handed to the notification helper instead of being downloaded again.
     */
    public ReplyCommand updateCilck = new ReplyCommand<>(() -> {
        isNormalType.set(false);


        if (isDownloadSuccess.get()) {
            notifycationHelper.downloadSuccess();
        } else {
            download();
        }
    });

    public ReplyCommand closeClick = new ReplyCommand<>(() -> {
        close.setValue(null);
        if (onUpdateListener != null) {
            onUpdateListener.onClose();
        }
        // Cancelling and clearing the task stops a running download when the dialog closes.
        if (task != null) {
            task.cancel();
            task = null;
        }
    });

    /**
     * isPause is flipped right after acting: a running download is cancelled (its taskEnd with
     * CANCELED also sets isPause to true), and a paused one is resumed through download(), which
     * re-enqueues the kept task.
     */
    public ReplyCommand progressClick = new ReplyCommand<>(() -> {
        if (!isDownloadSuccess.get()) {
            if (isPause.get()) {
                download();
            } else {
                if (task != null) {
                    task.cancel();
                }
            }

            isPause.set(!isPause.get());
        } else {
            notifycationHelper.downloadSuccess();
        }
    });

    public UpdateFragmentVm(String downloadUrl, String fileDir, int logoId, String version, String content, int suggestionLevel, String channel, ApkPatch apkPatch, VersionHelper.OnUpdateListener onUpdateListener) {
        this.downloadUrl = downloadUrl;
        this.fileDir = fileDir;
        this.logoId = logoId;
        this.channel = channel;
        this.apkPatch = apkPatch;

        versionName.set(version);
        this.content.set(content);
        isMust.set(suggestionLevel == VersionHelper.LEVEL_MUST);

        this.onUpdateListener = onUpdateListener;

        // For example, app name "Foo" and version "2.1" give "Foo_2.1.apk"; the temporary download
        // name is the MD5 of that string.
        fileName = Utils.getAppName(VersionHelper.applicationContext) + "_" + versionName.get() + ".apk";
        downloadName = Util.md5(fileName);

        // Adds a separator only when fileDir lacks a trailing slash; for example "/cache" becomes
        // "/cache/Foo_2.1.apk".
        if (fileDir.endsWith("/")) {
            this.filePath = fileDir + fileName;
            this.downloadPath = fileDir + downloadName;
        } else {
            this.filePath = fileDir + "/" + fileName;
            this.downloadPath = fileDir + "/" + downloadName;
        }
        // Any existing file with the final name counts as downloaded; its content is not checked
        // here.
        isDownloadSuccess.set(new File(filePath).exists());

        notifycationHelper = new NotifycationHelper(logoId, filePath);
    }

    /**
     * A patch is used only if its target channel equals this channel, its target version equals
     * the installed version name, the installed APK path is known, and the patch URL and MD5 are
     * both non-empty.
     */
    private boolean checkApkPatch() {
        if (apkPatch == null) {
            return false;
        }

        return TextUtils.equals(channel, apkPatch.getTargetChannel()) &&
                TextUtils.equals(apkPatch.getTargetVersion(), PatchUtils.getVersionName(VersionHelper.applicationContext)) &&
                !TextUtils.isEmpty(PatchUtils.getSourceApkPath(VersionHelper.applicationContext)) &&
                !TextUtils.isEmpty(apkPatch.getPatchUrl()) &&
                !TextUtils.isEmpty(apkPatch.getMd5());
    }

    private void downPatchApk() {
        // A stale patch file is deleted only when a new task is built; a resumed task keeps its
        // partial file.
        if (task == null) {
            File file = new File(fileDir, "outPatch.patch");
            if (file.exists()) {
                file.delete();
            }

            task = new DownloadTask.Builder(apkPatch.getPatchUrl(), new File(fileDir))
                    .setFilename("outPatch.patch")
                    .setMinIntervalMillisCallbackProcess(30)
                    .setPassIfAlreadyCompleted(false)
                    .build();
        }

        task.enqueue(new DownloadListener1() {
            @Override
            public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {

            }

            @Override
            public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {

            }

            @Override
            public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {
                // Sizes are whole megabytes, truncated; for example, 15.7 MB shows as 15.
                totleSize.set((int) (totalLength / (1024.0f * 1024.0f)));
            }

            @Override
            public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
                // Skipped when the length is unknown (0); for example, 5 MB of a 10 MB patch gives
                // 0.6 × 0.5 × 100 = 30%.
                if (totalLength > 0) {
                    // the patch download covers the first 60% of the progress
                    percent.set((int) (0.6f * currentOffset / totalLength * 100.0f));
                    currentSize.set((int) (currentOffset / (1024.0f * 1024.0f)));

                    notifycationHelper.setDownLoadAppProgress(percent.get());
                }
            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause,
                                @Nullable Exception realCause,
                                @NonNull Listener1Assist.Listener1Model model) {

                if (cause == EndCause.COMPLETED) {
                    currentSize.set(totleSize.get());

                    // Patching and hashing run on an IO thread and the result is delivered on the
                    // main thread; a non-null path means the new APK was built and verified.
                    Observable
                            .just(new File(fileDir, "outPatch.patch").getAbsolutePath())
                            .map(new Func1<String, String>() {
                                @Override
                                public String call(String path) {
                                    try {
                                        // Writes the new APK to filePath from the installed APK
                                        // and the patch; it succeeds only if the call returns 0,
                                        // the output exists and its MD5 equals apkPatch.getMd5().
                                        int result = PatchUtils.patch(PatchUtils.getSourceApkPath(VersionHelper.applicationContext),
                                                filePath, path);

                                        if (result == 0 && new File(filePath).exists()) {
                                            String hash = Md5Utils.getFileMd5(filePath);

                                            if (TextUtils.equals(apkPatch.getMd5(), hash)) {
                                                return filePath;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e(TAG, "patch e=" + e);


                                    } finally {
                                        // The patch file is deleted whether the patch succeeded or
                                        // not.
                                        new File(path).delete();
                                    }
                                    // Reached on a non-zero result, a missing output, an MD5
                                    // mismatch or an exception, so no partial or wrong APK is left
                                    // under the final name.
                                    new File(filePath).delete();
                                    return null;
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<String>() {
                                @Override
                                public void call(String filePath) {
                                    if (filePath != null) {
                                        percent.set(100);
                                        notifycationHelper.downloadSuccess();
                                        if (onUpdateListener != null) {
                                            onUpdateListener.onSuccess();
                                        }
                                        isDownloadSuccess.set(true);
                                        downloadPatchFailed = false;
                                    } else {
                                        // The patch failed to produce a valid APK, so the flag is
                                        // set and the download restarts as a whole-APK download.
                                        downloadPatchFailed = true;
                                        retryDownWholeApk();
                                    }
                                }
                            });


                } else if (cause == EndCause.SAME_TASK_BUSY || cause == EndCause.FILE_BUSY) {
                    // Another task with the same target is already running, so the view does not
                    // show a paused state.
                    isPause.set(false);
                } else {
                    if (cause == EndCause.CANCELED) {
                        // A cancel comes from the user pausing; the task is kept so the next tap
                        // resumes it.
                        isPause.set(true);
                    } else {
                        // On any other failure the task is dropped and downloadPatchFailed is set,
                        // so the user's next tap on the paused progress view downloads the whole
                        // APK instead.
                        if (UpdateFragmentVm.this.task != null) {
                            UpdateFragmentVm.this.task.cancel();
                            UpdateFragmentVm.this.task = null;
                        }

                        isPause.set(true);
                        downloadPatchFailed = true;
                    }
                }
            }
        });
    }

    private void downWholeApk() {
        // Reuses an existing task, which is how a paused whole-APK download resumes.
        if (task == null) {
            task = new DownloadTask.Builder(downloadUrl, new File(fileDir))
                    .setFilename(downloadName)
                    .setMinIntervalMillisCallbackProcess(30)
                    .setPassIfAlreadyCompleted(false)
                    .build();
        }

        task.enqueue(new DownloadListener1() {
            @Override
            public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {

            }

            @Override
            public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {

            }

            @Override
            public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {
                totleSize.set((int) (totalLength / (1024.0f * 1024.0f)));
            }

            @Override
            public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
                if (totalLength > 0) {
                    // Math.max keeps percent and currentSize from going backwards within this
                    // download; for example, 25 MB of 50 MB gives 50%.
                    percent.set(Math.max(percent.get(), (int) ((float) currentOffset / (float) totalLength * 100.0f * 1.0f)));
                    currentSize.set(Math.max(currentSize.get(), (int) (currentOffset / (1024.0f * 1024.0f))));

                    notifycationHelper.setDownLoadAppProgress(percent.get());
                }
            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause,
                                @Nullable Exception realCause,
                                @NonNull Listener1Assist.Listener1Model model) {

                if (cause == EndCause.COMPLETED) {
                    // Moves the MD5-named download to the final APK name; the result of renameTo
                    // is not checked.
                    new File(downloadPath).renameTo(new File(filePath));

                    currentSize.set(totleSize.get());
                    percent.set(100);

                    notifycationHelper.downloadSuccess();

                    if (onUpdateListener != null) {
                        onUpdateListener.onSuccess();
                    }
                    isDownloadSuccess.set(true);
                } else if (cause == EndCause.SAME_TASK_BUSY || cause == EndCause.FILE_BUSY) {
                    isPause.set(false);
                } else {
                    // Only failures that carry an exception show a toast, call onFailed and cancel
                    // the notification; in every failure case the view is switched to paused.
                    if (realCause != null) {
                        ToastUtils.showToast("下载失败：" + realCause.getMessage());
                        if (onUpdateListener != null) {
                            onUpdateListener.onFailed(realCause);
                        }
                        notifycationHelper.cancle();
                    }

                    isPause.set(true);
                }
            }
        });
    }

    private void download() {
        // A patch is attempted only when checkApkPatch passes and no earlier patch attempt failed.
        if (checkApkPatch() && !downloadPatchFailed) {
            downPatchApk();
        } else {
            downWholeApk();
        }
    }

    /**
     * Drops the patch task and resets percent to 0, so the whole-APK progress does not start from
     * the patch stage's value.
     */
    private void retryDownWholeApk() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        percent.set(0);
        downWholeApk();
    }

    /**
     * Binding adapters for the layout's setPause and setPercent attributes on CircleProgressView.
     */
    @BindingAdapter("setPause")
    public static void setPause(CircleProgressView circleProgressView, boolean isPause) {
        circleProgressView.setPause(isPause);
    }

    @BindingAdapter("setPercent")
    public static void setPercent(CircleProgressView circleProgressView, int percent) {
        circleProgressView.setPercent(percent);
    }
}
