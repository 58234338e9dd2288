/*
 * Parses a sample share JSON with Gson into ShareReq and prints it. Numeric type and shareType
 * values come out as strings such as "1", and shareImg stays null.
 */
package com.evmedor.ttp_flutter_share

import com.google.gson.Gson

object Test {

    @JvmStatic
    fun main(args: Array<String>) {
        val jsonStr = "{\"shareContent\":\"分享内容 。。。。。。。 shareContent \",\"shareImg\":null,\"shareTitle\":\"测试标题  shareTitle \",\"type\":1,\"shareType\":0,\"shareUrl\":\"https://m.share-demo.example/\",\"originalId\":\"YOUR_ORIGINAL_ID\",\"mediaPath\":\"/\",\"mediaImage\":\"http://cdn.share-demo.example/images/mini-program.png\"}"
        val shareInfo = Gson().fromJson(jsonStr, ShareReq::class.java)
        println("shareInfo = " + shareInfo)
    }
}
