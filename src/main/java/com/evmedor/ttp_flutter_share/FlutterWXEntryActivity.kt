/*
 * Receives the results WeChat sends back to the app and turns them into MessageBus messages.
 * onCreate builds an IWXAPI and passes it the launching intent, with this activity as handler.
 * onNewIntent does the same for each later intent, so onResp runs for every delivered result. On
 * send failure or cancel, onResp finishes the activity and posts the SDK code. On a successful
 * send-message response it finishes and posts 2. Other codes and response types leave the activity
 * open and post nothing.
 */
package com.evmedor.ttp_flutter_share

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.evmedor.ttp_flutter_share.shareHelper.observer.MessageBus

open class FlutterWXEntryActivity : Activity(), IWXAPIEventHandler {

    lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "", false)
        api.handleIntent(this.intent, this)
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent keeps getIntent in step with the intent being handled.
        setIntent(intent)
        api.handleIntent(intent, this)
        Log.e("FlutterWXEntryActivity", "FlutterWXEntryActivity   onNewIntent")
    }

    // 微信发送的请求将回调到onResp方法
    override fun onResp(resp: BaseResp?) {
        Log.e("FlutterWXEntryActivity", "onResp  进入这里  baseReq!!.errCode = " + resp!!.errCode + " baseReq.type = " + resp.type + "")
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_SENT_FAILED -> {
                finish()
                //发送失败
                MessageBus.getInstance().send(BaseResp.ErrCode.ERR_SENT_FAILED)

            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                finish()
                //发送取消
                MessageBus.getInstance().send(BaseResp.ErrCode.ERR_USER_CANCEL)

            }
            BaseResp.ErrCode.ERR_OK -> when (resp.type) {
            ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX -> {  // 发送消息等返回信息
                finish()
                //发送成功
                MessageBus.getInstance().send(2)

            }

        }
    }
    }

}
