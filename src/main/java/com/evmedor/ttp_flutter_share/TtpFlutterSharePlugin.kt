/*
 * Bridges the Flutter "ttp_flutter_share" method channel to WeChat, QQ, QZone and Weibo sharing
 * through ShareInstance. registerWith stores the host activity, installs the channel handler and
 * forwards activity results to ShareInstance. "shareInitial" registers the platform keys.
 * "launchShare" stores the pending Result and parses the JSON into ShareReq, and distribute then
 * picks a platform by its type string. WeChat and Weibo images arrive as base64 in shareImg and
 * are shrunk to a 100-pixel-wide thumbnail. The shared socialShareCallback answers the stored
 * Result with a JSON ShareResult carrying a success, failure or cancel code.
 */
package com.evmedor.ttp_flutter_share

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.util.Base64
import android.util.Log

import com.google.gson.Gson

import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.WebpageObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.b.k
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.evmedor.ttp_flutter_share.shareHelper.ShareInstance
import com.evmedor.ttp_flutter_share.shareHelper.bean.QQShareBean
import com.evmedor.ttp_flutter_share.shareHelper.callback.SocialShareCallback

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

class TtpFlutterSharePlugin : MethodChannel.MethodCallHandler {
    companion object {

        /**
         * Set only by registerWith, and every share method passes it to ShareInstance, so
         * registerWith must run before any channel call.
         */
        private lateinit var activity: Activity

        @JvmStatic
        fun registerWith(registrar: PluginRegistry.Registrar) {
            // Returns false so the result counts as not consumed and other listeners still receive
            // it, after ShareInstance has seen it.
            registrar.addActivityResultListener(object : PluginRegistry.ActivityResultListener {
                override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
                    ShareInstance.getInstance().onActivityResult(requestCode, resultCode, data)
                    return false
                }

            })
            val channel = MethodChannel(registrar.messenger(), "ttp_flutter_share")
            channel.setMethodCallHandler(TtpFlutterSharePlugin())
            activity = registrar.activity()
        }

        //flutter分享完成回调
        lateinit var flutterResultCall: MethodChannel.Result


    }

    /**
     * Passed to every ShareInstance share call in this class. It replies on flutterResultCall,
     * which holds the Result of the latest launchShare, so a newer launchShare replaces the Result
     * an earlier share would answer. onFinal sends nothing.
     */
    internal var socialShareCallback: SocialShareCallback = object : SocialShareCallback() {

        override fun shareSuccess() {
            flutterResultCall.success(Gson().toJson(ShareResult(ShareResult.shareResponseTypeSucceed, "")))

        }

        // QQ and Weibo report success with a type code
        override fun shareSuccess(type: Int) {
            // The type code is dropped, so the reply is identical to the plain success case.
            shareSuccess()
        }

        override fun shareError(message: String) {
            flutterResultCall.success(Gson().toJson(ShareResult(ShareResult.shareResponseTypeFailed, message)))
        }


        override fun onCancel() {
            flutterResultCall.success(Gson().toJson(ShareResult(ShareResult.shareResponseTypeCancel, "")))
        }

        override fun onFinal() {
        }

    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "launchShare") {
            // Stored rather than answered here: the reply comes later from socialShareCallback or,
            // for an unknown type, from distribute.
            flutterResultCall = result
            Log.e("share", "launchShare 方法启动")
            //获取入参
            val shareJson = call.argument<String>("shareJson")
            // Gson fills fields by JSON name. Numeric values such as "type":1 become the strings
            // that distribute compares, and absent fields stay null despite the non-null Kotlin
            // types.
            var shareInfo = Gson().fromJson(shareJson, ShareReq::class.java)
            Log.e("share", "reqJson = " + shareJson)
            Log.e("share", "activity.application.packageName = " + activity.getApplication().getPackageName() + "");

            Log.e("share", "shareInfo  = $shareInfo")
            distribute(shareInfo)

        } else if (call.method == "shareInitial") {
            //app 初始化 注册各种平台
            ShareInstance.initShare(call.argument("android_qqKey"),
                    call.argument("android_wbKey"),
                    call.argument<String>("android_wxKey"))
            // Replies with the init code as soon as initShare returns.
            result.success(Gson().toJson(ShareResult(ShareResult.shareResponseTypeInit, "")))
        } else {
            result.notImplemented()
        }
    }

    /**
     * Builds a request id by appending the millisecond clock to the prefix, such as "webpage"
     * followed by the current millis; a null prefix gives the millis alone.
     */
    private fun buildTransaction(type: String?): String {
        return if (type == null)
            System.currentTimeMillis().toString()
        else
            type + System.currentTimeMillis()
    }


    //微信分享 最终方法
    private fun shareToWxDetail(image: Bitmap, sceneType: Int, shareInfo: ShareReq) {
        //分享内容
        val webpage = WXWebpageObject()
        webpage.webpageUrl = shareInfo.shareUrl
        webpage.extInfo = "share_demo"

        val imageObj = WXImageObject(image)
        val msg = WXMediaMessage(webpage) //创建消息对象

        // For pure-image shares the image object replaces the web page as media, and title and
        // description stay unset; any other shareType sends a link card.
        if (shareInfo.shareType.equals("1")) {

            msg.mediaObject = imageObj //给消息对象设置多媒体数据信息内容
        } else {
            msg.title = shareInfo.shareTitle
            msg.description = shareInfo.shareContent
            msg.mediaObject = webpage //给消息对象设置多媒体数据信息内容
        }

        val bmp = createBitmapThumbnail(image)

        // A null thumbnail (zero width or height) means no request is sent, and Flutter gets no
        // reply from this path.
        bmp?.let {
            msg.setThumbImage(bmp) //给消息对象设置缩略图
            val req = SendMessageToWX.Req() //创建一个请求对象
            req.transaction = buildTransaction("webpage")
            req.message = msg
            req.scene = sceneType // 标识发给朋友圈还是好友
            ShareInstance.getInstance().shareWx(activity, req, socialShareCallback)
        }

    }

    /**
     * base64转为bitmap
     * @param base64Str base64str
     * @return bitmap
     */
    fun base64ToBitmap(base64Str: String): Bitmap {
        // Expects a "header,payload" string such as a data URI. The second comma-separated part is
        // decoded, and a string without a comma fails at parts[1].
        val parts = base64Str.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val baseStr = parts[1];     // 获取经过“，”分割后的第二个字串段

        val bitmapArray: ByteArray
        bitmapArray = Base64.decode(baseStr, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.size)
    }

    //生成宽100的缩略图

    fun createBitmapThumbnail(bitMap: Bitmap): Bitmap? {
        val width = bitMap.width
        val height = bitMap.height
        var newWidth = 100
        var newHeight = 100
        // Returning early here also keeps the division below from dividing by zero.
        if (width == 0 || height == 0) {
            return null
        }

        // Keeps the aspect ratio at width 100 with integer division. For example, 400x300 gives
        // 100*300/400 = 75, both scale factors are 0.25, and the result is 100x75.
        newHeight = 100 * height / width

        val matrix = Matrix()
        val scaleWidth = newWidth.toFloat() / width
        val scaleHeight = newHeight.toFloat() / height
        matrix.postScale(scaleWidth, scaleHeight)
        return Bitmap.createBitmap(bitMap, 0, 0, width,
                height, matrix, true)
    }

    /**
     * type 1.微信会话 2.微信朋友圈 3.qq  4.qq空间 5.新浪微博
     */
    fun distribute(shareInfo: ShareReq) {
        Log.e("share", "" + shareInfo.toString())
        // Types outside "1" to "5" are answered as not implemented.
        when (shareInfo.type) {
            "1" -> {
                //判断是否小程序
                if (shareInfo.shareType.equals("2")) {
                    //MiniProgram
                    miniProgram(shareInfo)
                    print("android  小程序 分享")
                } else {
                    //WxFriend
                    //普通会话和 小程序共用一个
                    ordinaryWxShare(shareInfo, SendMessageToWX.Req.WXSceneSession)
                    print("android  普通 分享")
                }


            }
            "2" -> {
                //WxFriendTime
                ordinaryWxShare(shareInfo, SendMessageToWX.Req.WXSceneTimeline);

            }
            "3" -> {
                //QQ好友
                //linkTitle, linkUrl, linkImgUrl, linkAbstract, linkAppName
                val info = QQShareBean.createImageTextInfo(shareInfo.shareTitle!!, shareInfo.shareUrl!!, shareInfo.androidLogo!!, shareInfo.shareContent!!, "示例分享")
                // QQ friend shares pass androidLogo as the image link instead of the base64
                // shareImg; each !! throws if Gson left that field null.
                ShareInstance.getInstance().shareQQ(activity, info, socialShareCallback)

            }
            "4" -> {
                //QQ空间
                var imgurls = ArrayList<String>()
                // QZone takes a list of image links, and only androidLogo is sent.
                imgurls.add(shareInfo.androidLogo!!)

                val info = QQShareBean.createImageTextInfoToQZone(shareInfo.shareTitle!!, shareInfo.shareUrl!!, imgurls, shareInfo.shareContent!!, "示例分享")
                ShareInstance.getInstance().shareQQ(activity, info, socialShareCallback)

            }
            "5" -> {
                // 5.新浪微博
                //1. 初始化微博的分享消息
                val weiboMessage = WeiboMultiMessage();

                //创建网页分享对象
                val webpage = WebpageObject();

                webpage.identify = k.b()
                webpage.title = shareInfo.shareTitle
                webpage.description = shareInfo.shareContent
                //分享文案
                val textObj = TextObject()
                // Joins title and description, each followed by "。", so "A" and "B" give "A。B。".
                textObj.text = webpage.title + "。" + webpage.description + "。"

                // The Weibo thumbnail comes from the base64 shareImg, so that field must be set
                // for this type.
                webpage.setThumbImage(createBitmapThumbnail(base64ToBitmap(shareInfo.shareImg!!)))
                webpage.actionUrl = shareInfo.shareUrl
                webpage.defaultText = "Webpage 默认文案"

                weiboMessage.mediaObject = webpage
                weiboMessage.textObject = textObj

                ShareInstance.getInstance().shareWB(activity, weiboMessage, socialShareCallback)

            }
            else -> {
                flutterResultCall.notImplemented()
            }
        }
    }


    //微信小程序
    fun miniProgram(shareInfo: ShareReq) {
        val miniProgramObj = WXMiniProgramObject()
        miniProgramObj.webpageUrl = shareInfo.shareUrl  // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = shareInfo.originalId     // 小程序原始id
        miniProgramObj.path = shareInfo.mediaPath            //小程序页面路径
        val msg = WXMediaMessage(miniProgramObj)
        msg.title = shareInfo.shareTitle                    // 小程序消息title
        msg.description = shareInfo.shareContent               // 小程序消息desc

        // The cover is the 100-wide thumbnail of the decoded shareImg, as on the other WeChat
        // paths.
        msg.setThumbImage(createBitmapThumbnail(base64ToBitmap(shareInfo.shareImg!!))) //小程序消息封面图片
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("webpage")
        req.message = msg
        // Mini program cards always go to a chat session; there is no timeline variant.
        req.scene = SendMessageToWX.Req.WXSceneSession  // 会话
        ShareInstance.getInstance().shareWx(activity, req, socialShareCallback)
    }

    //普通会话文字 和小程序 进行区分。
    //普通会话 和 朋友圈 共用一个会话。区别就是朋友圈 SendMessageToWX.Req.WXSceneTimeline
    //普通会话 SendMessageToWX.Req.WXSceneSession
    fun ordinaryWxShare(shareInfo: ShareReq, sceneType: Int) {
        // shareImg is decoded here, so a missing or comma-less image throws before any WeChat
        // request is built.
        shareToWxDetail(base64ToBitmap(shareInfo.shareImg!!), sceneType, shareInfo)
    }

}
