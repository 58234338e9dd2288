/*
 * Full-screen prompt without a title bar, shown for a ready patch; "after" only closes the prompt,
 * while "now" kills the app's own process, so the app runs again only on the next launch.
 */
package com.dortania.newcore.patchmanager.base;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.dortania.core.R;

public class PatchCueDialogActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_patch_cue);
        // Touches outside the window do not close it, so the user has to press one of the two
        // buttons.
        setFinishOnTouchOutside(false);
        findViewById(R.id.dialogPatchAfter).setOnClickListener(v -> finish());
        findViewById(R.id.dialogPatchNow).setOnClickListener(v -> android.os.Process.killProcess(android.os.Process.myPid()));
    }
}
