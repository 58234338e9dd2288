/*
 * Runs app-wide setup when the process starts: onCreate calls the init hooks in a fixed order,
 * environment first, then network, image loading, storage, analytics, push, logging, crash
 * reporting and monitoring, with lazy modules last. Subclasses implement the abstract hooks;
 * initLazyModules may be overridden, and the crash reporter hook does nothing.
 */
package com.dortania.core.mvvm.appbase;

import androidx.multidex.MultiDexApplication;

/**
 * 代表整个 application 的生命周期
 */
public abstract class CoreBaseApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        initEnvironment();
        initNetwork();
        initImageLoader();
        initStorage();
        initAnalytics();
        initPush();
        initLogging();
        initCrashReporter();

        initMonitoring();

        initLazyModules();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * 待实现
     */
    private void initCrashReporter() {

    }

    public abstract void initLogging();

    protected abstract void initMonitoring();

    public abstract void initStorage();

    public abstract void initNetwork();

    public abstract void initImageLoader();

    public abstract void initPush();

    public abstract void initAnalytics();

    public abstract void initEnvironment();

    protected void initLazyModules() {
    }
}
