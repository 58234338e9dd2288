/*
 * Holds one process-wide ShareHelper in a holder class that is loaded on first use and starts with
 * fixed key strings; initShare replaces it with a helper built from the given keys, so it must run
 * before sharing, and helpers fetched earlier keep the old keys.
 */
package com.evmedor.ttp_flutter_share.shareHelper;

public class ShareInstance {
    private ShareInstance(){ }
    private static class SingletonInstance{
        private static ShareHelper INSTANCE = new ShareHelper.Builder()
                    .setQQShareKey("YOUR_QQ_APP_ID")
                    .setWBShareKey("YOUR_WB_APP_KEY")
                    .setWXShareKey("YOUR_WX_APP_ID")
                    .builder();
    }

    public static ShareHelper getInstance(){ return SingletonInstance.INSTANCE; }

    public static void initShare(String qqAppId,String wbAppId,String wxAppId){
        SingletonInstance.INSTANCE = new ShareHelper.Builder()
                .setQQShareKey(qqAppId)
                .setWBShareKey(wbAppId)
                .setWXShareKey(wxAppId)
                .builder();
    }
}
