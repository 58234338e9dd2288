package com.pelnevo.customer_calculator;

import android.app.Application;
import android.content.Intent;

import com.dortania.newcore.patchmanager.base.CommonApplicationLike;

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
    }

    @Override
    public void initHttp() {
    }

    @Override
    public void initFresco() {
    }

    @Override
    public void initLogUtil() {
    }

    @Override
    public void initHttpApis() {
    }

    @Override
    public void initMVVM() {
    }

    @Override
    public void initAppServicesMediators() {
    }
}
