package com.evmedor.ttp_flutter_share

/**
 * Both type and shareType are compared against strings such as "1". The WeChat and Weibo paths
 * require shareImg to be comma-prefixed base64.
 */
data class ShareReq(
        val mediaImage: String,
        val mediaPath: String,
        val originalId: String,
        val shareContent: String,
        var shareImg: String,
        val shareTitle: String,
        val shareType: String,// 1.纯图片 2.小程序（仅微信会话） 其他.网页
        val shareUrl: String,
        val type: String, // （1.微信会话 2.微信朋友圈 3.qq  4.qq空间 5.新浪微博）
        val androidLogo: String
)
