package com.pelnevo.customer_calculator;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.dortania.core.common.util.AppPreferences;
import com.dortania.newcore.patchmanager.base.CommonApplicationLike;
import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * The app's start: CommonApplicationLike.onCreate calls these hooks in order, and each sets up
 * what the libraries' jobs need.
 */
public class CalculatorApplicationLike extends CommonApplicationLike {

    public CalculatorApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                     long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    protected void initDB() {
    }

    @Override
    public void initGlobleEnvConfig() {
        // The key-value store that PreferenceUtils reads and writes.
        AppPreferences.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplication());
    }

    @Override
    public void initHttp() {
        // The http module's base URL is a setting (res/values/network_strings.xml).
        consumer.ttpc.com.httpmodule.config.HttpConfig.setBaseUrl(getApplication().getString(R.string.http_base_url));
    }

    @Override
    public void initFresco() {
        Fresco.initialize(getApplication());
    }

    @Override
    public void initLogUtil() {
    }

    @Override
    public void initHttpApis() {
        // The app declares no api interface of its own yet; each one is registered here with
        // com.dortania.newcore.network.ServiceApiHelp.registerApis(...).
    }

    @Override
    public void initMVVM() {
        // The cache hands responses to the screens on the thread that creates it: the main thread
        // here. Screens built on CoreBaseActivity register their view model class with
        // registerViewModel here; the app has none of its own.
        com.dortania.core.viewmodel.cache.ViewModelCache.getInstance();
    }

    @Override
    public void initAppServicesMediators() {
    }
}
