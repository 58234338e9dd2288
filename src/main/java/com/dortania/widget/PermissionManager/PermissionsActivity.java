/*
 * Runs a permission check for a calling activity or fragment and reports the outcome as this
 * activity's result. Callers start it only through the static helpers, which put the run-time
 * permission list, a second permission list and an optional denial message into the intent;
 * onCreate rejects any other launch. Each onResume rechecks. Missing run-time permissions trigger
 * the system request. A gap in the second list, or a refused request, opens a dialog. Otherwise
 * the activity finishes with PERMISSIONS_GRANTED. The dialog either finishes with
 * PERMISSIONS_DENIED or opens the app's system settings, and the next onResume then checks again.
 */
package com.dortania.widget.PermissionManager;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.Arrays;
import java.util.List;

import weight.ttpc.com.weight.R;

public class PermissionsActivity extends Activity{

    /**
     * Request code for the system permission prompt; onRequestPermissionsResult treats any other
     * code as a refusal.
     */
    private static final int PERMISSION_REQUEST_CODE = 0; // 系统权限管理页面的参数

    /**
     * Intent extra keys shared by the static launchers and the getters below; changing one side
     * alone makes the getters return null.
     */
    private static final String EXTRA_RUN_TIME_PERMISSIONS = "com.pelnevo.widget.runTime.permission";
    private static final String EXTRA_OPS_PROMISSIONS = "com.pelnevo.widget.ops.permission";
    private static final String EXTRA_DENIED_MSG = "com.pelnevo.widget.denied.msg";
    private static final String PACKAGE_URL_SCHEME = "package:"; // 方案

    /**
     * Result codes passed to setResult and seen by the caller in onActivityResult.
     */
    public static final int PERMISSIONS_GRANTED = 0; // 权限授权
    public static final int PERMISSIONS_DENIED = 1; // 权限拒绝

    public static final int PERMISSIONS_WAITING = 2; // 权限等待

    private PermissionsChecker mChecker; // 权限检测器
    /**
     * Set to false only after a refused request, so the onResume that follows the permission
     * prompt skips one check. That pass sets it true again, so returning from settings runs a full
     * check.
     */
    private boolean isRequireCheck; // 是否需要系统权限检测

    private String deniedMsg;


    /**
     * @param activity
     * @param requestCode  回调请求码
     * @param runTimePermissions
     * @param opsPermissions
     */
    public static void startActivityForResult(Activity activity, int requestCode,
                                              String[] runTimePermissions, String[] opsPermissions) {
        // An empty message makes the dialog fall back to the string resource, because
        // TextUtils.isEmpty treats it like null.
        startActivityForResult(activity, requestCode, runTimePermissions, opsPermissions, "");
    }


    /**
     * fragment中使用,避免防止被其他方法影响
     * @param fragment
     * @param requestCode
     * @param runTimePermissions
     * @param opsPermissions
     */
    public static void startActivityForResultFromFragment(Fragment fragment, int requestCode,
                                                          String[] runTimePermissions, String[] opsPermissions) {
        startActivityForResultFromFragment(fragment, requestCode, runTimePermissions, opsPermissions, "");
    }

    /**
     * @param activity
     * @param requestCode  回调请求码
     * @param runTimePermissions
     * @param opsPermissions
     * @param deniedMsg
     */
    public static void startActivityForResult(Activity activity, int requestCode,
                                              String[] runTimePermissions, String[] opsPermissions, String deniedMsg) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_RUN_TIME_PERMISSIONS, runTimePermissions);
        intent.putExtra(EXTRA_OPS_PROMISSIONS, opsPermissions);
        intent.putExtra(EXTRA_DENIED_MSG, deniedMsg);
        // The launching activity receives the result for requestCode in its onActivityResult.
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    /**
     * fragment中使用,避免防止被其他方法影响
     * @param fragment
     * @param requestCode
     * @param runTimePermissions
     * @param opsPermissions
     * @param deniedMsg
     */
    public static void startActivityForResultFromFragment(Fragment fragment, int requestCode,
                                                          String[] runTimePermissions, String[] opsPermissions, String deniedMsg) {
        Intent intent = new Intent(fragment.getActivity(), PermissionsActivity.class);
        intent.putExtra(EXTRA_RUN_TIME_PERMISSIONS, runTimePermissions);
        intent.putExtra(EXTRA_OPS_PROMISSIONS, opsPermissions);
        intent.putExtra(EXTRA_DENIED_MSG, deniedMsg);
        // Starting through the fragment routes the result to the fragment's onActivityResult
        // rather than to its host activity's.
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the run-time extra is checked; a launch without it fails at once instead of running
        // with no permission list.
        if (getIntent() == null || !getIntent().hasExtra(EXTRA_RUN_TIME_PERMISSIONS)) {
            throw new RuntimeException("PermissionsActivity需要使用静态startActivityForResult方法启动!");
        }
        deniedMsg = getIntent().getStringExtra(EXTRA_DENIED_MSG);
        // The checker and the flag are set here, before the first onResume, which reads both.
        mChecker = new PermissionsChecker(this);
        isRequireCheck = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Any other request code, or any single denied entry, leads to the dialog.
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            isRequireCheck = true;
            allPermissionsGranted();
        } else {
            isRequireCheck = false;
            showMissingPermissionDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Run-time permissions are requested first; the second list is examined only once the
        // checker reports none of the first missing.
        if (isRequireCheck) {
            String[] runTimePermissions = getRunTimePermissions();
            String[] opsPermissions = getOpsPermissions();
            if (mChecker.lacksRunTimePermissions(runTimePermissions)) {
                // The prompt's answer arrives in onRequestPermissionsResult, before the activity
                // resumes again.
                requestPermissions(runTimePermissions);
            } else if (mChecker.lacksOpsPermissions(opsPermissions)) {
                showMissingPermissionDialog();
            } else {
                allPermissionsGranted();
            }
        } else {
            isRequireCheck = true;
        }
    }

    // 全部权限均已获取
    private void allPermissionsGranted() {

        String[] runTimePermissions = getRunTimePermissions();
        List<String> permissionsList = Arrays.asList(runTimePermissions);
        // PERMISSIONS_GRANTED is set unless the list holds RECORD_AUDIO and recording is not
        // possible; that case ends in the dialog.
        if (permissionsList != null && (!permissionsList.contains(Manifest.permission.RECORD_AUDIO) ||
                PermissionsChecker.hasRecordPermission())) {
            // setResult must come before finish so the code reaches the launcher.
            setResult(PERMISSIONS_GRANTED);
            finish();
        } else {
            showMissingPermissionDialog();
        }
    }

    private String[] getRunTimePermissions() {
        return getIntent().getStringArrayExtra(EXTRA_RUN_TIME_PERMISSIONS);
    }

    private String[] getOpsPermissions() {
        return getIntent().getStringArrayExtra(EXTRA_OPS_PROMISSIONS);
    }

    /**
     * 含有全部的权限
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        // Stops at the first PERMISSION_DENIED; for example, results {GRANTED, DENIED, GRANTED}
        // return false at the second entry. An empty array returns true.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 显示提示信息
     */
    private void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        // A null or empty deniedMsg shows R.string.string_help_text instead.
        if (TextUtils.isEmpty(deniedMsg)) {
            builder.setMessage(R.string.string_help_text);
        } else {
            builder.setMessage(deniedMsg);
        }

        // 拒绝, 退出应用
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reports PERMISSIONS_DENIED and closes only this activity; what happens next is
                // up to the caller.
                setResult(PERMISSIONS_DENIED);
                finish();
            }
        });

        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This activity stays underneath the settings screen, and the check repeats when
                // it resumes.
                startAppSettings();
            }
        });

        // Back presses cannot dismiss the dialog, so the flow ends only through one of the two
        // buttons or a later successful check.
        builder.setCancelable(false);

        builder.show();
    }
    // 启动应用的设置
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a "package:" URI with this app's package name, which tells the
        // application-details screen which app to show.
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
        startActivity(intent);
    }

    // 请求权限兼容低版本
    private void requestPermissions(String... permissions) {
        // ActivityCompat delivers the outcome to onRequestPermissionsResult on every API level,
        // tagged with PERMISSION_REQUEST_CODE so the check there matches.
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }
}
