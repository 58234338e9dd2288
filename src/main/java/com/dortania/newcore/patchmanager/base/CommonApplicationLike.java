/*
 * Base application delegate that Tinker drives: once the base context is attached it installs
 * MultiDex and passes itself to PatchManager.initTinker, and in onCreate it runs a fixed sequence
 * of init hooks. Subclasses supply the abstract hooks (database, environment, HTTP, Fresco,
 * logging, API, MVVM and service setup). The shared state is the static context, which is set in
 * onCreate, and the activity list in ActivityManager, which is fed by the lifecycle callbacks.
 * sendReport runs last and does nothing unless a subclass overrides it.
 */
package com.dortania.newcore.patchmanager.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.multidex.MultiDex;

import com.tencent.tinker.entry.DefaultApplicationLike;
import com.dortania.newcore.patchmanager.PatchManager;

public abstract class CommonApplicationLike extends DefaultApplicationLike {

    private static final String TAG = "Tinker.CommonApplicationLike";
    /**
     * Holds the Application instance; it stays null until onCreate runs, so code that runs during
     * onBaseContextAttached cannot use it.
     */
    public static Context context;

    public CommonApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);

    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onBaseContextAttached(Context base) {

        super.onBaseContextAttached(base);
        // MultiDex is installed before Tinker is initialised, so classes in secondary dex files
        // are loadable when PatchManager runs.
        MultiDex.install(base);

        PatchManager.initTinker(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        this.context = getApplication();

        // initLifecycle runs first so the activity tracking is in place before the other hooks
        // run; the hooks then run in the order written, which lets a later hook rely on an earlier
        // one (for example initHttpApis after initHttp).
        initLifecycle();
        initMVVM();
        initGlobleEnvConfig();
        initHttp();
        initFresco();
        initLogUtil();
        initHttpApis();
        initAppServicesMediators();
        initToast();
        initDB();
        sendReport();
    }

    protected void sendReport() {

    }

    protected void initLifecycle() {
        // Each activity is added to ActivityManager when it is created and removed when it is
        // destroyed, so the list holds only live activities.
        getApplication().registerActivityLifecycleCallbacks(new EmptyActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityManager.getInstance().addActivity(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityManager.getInstance().removeActivity(activity);

            }
        });
    }

    /**
     * Lets callers register extra callbacks on the wrapped Application, since this delegate is not
     * itself an Application.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        getApplication().registerActivityLifecycleCallbacks(callback);
    }


    protected abstract void initDB();
    public abstract void initGlobleEnvConfig();
    public abstract void initHttp();
    public abstract void initFresco();
    public abstract void initLogUtil();
    public abstract void initHttpApis();
    public abstract void initMVVM();
    public abstract void initAppServicesMediators();
    private void initToast() {

    }


}
