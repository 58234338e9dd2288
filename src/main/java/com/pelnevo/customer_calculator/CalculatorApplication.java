package com.pelnevo.customer_calculator;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * The Application that Android loads (named in the manifest). Tinker's loader runs first, then
 * hands every lifecycle call to CalculatorApplicationLike.
 */
public class CalculatorApplication extends TinkerApplication {

    public CalculatorApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.pelnevo.customer_calculator.CalculatorApplicationLike");
    }
}
