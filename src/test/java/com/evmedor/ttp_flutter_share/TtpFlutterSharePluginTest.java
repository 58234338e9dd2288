/*
 * Robolectric tests of the share plugin through its method channel. ShareStart marks the three
 * chat apps installed, registers the plugin on a host activity, sends the calls and plays each
 * chat app's answer. Each test sends shareInitial or launchShare, then has host.answer reply ok,
 * cancel or fail and return the intent the share opened, so the test can inspect its extras. The
 * last channel reply is then compared with a JSON object of code and errorMessage. The replies
 * seen are 300 for init, 200 for success, 100 for a WeChat or QQ cancel, and 0 with a message for
 * failures and missing apps.
 */
package com.evmedor.ttp_flutter_share;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import com.evmedor.ttp_flutter_share.shareHelper.ShareType;
import com.evmedor.ttp_flutter_share.shareHelper.bean.ShareBean;
import com.evmedor.ttp_flutter_share.shareHelper.callback.SocialShareCallback;
import com.evmedor.ttp_flutter_share.shareHelper.observer.MessageBus;
import com.evmedor.ttp_flutter_share.shareHelper.source.WBHelper;
import com.evmedor.ttp_flutter_share.shareHelper.source.WXHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TtpFlutterSharePluginTest {
    /**
     * A base64 image, sent as shareImg after a data URL prefix, from which the helpers build image
     * objects and thumbnails.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAQAAAACCAIAAADwyuo0AAAAEElEQVR4nGP4z8AARwzIHABvqgf5gNwAKAAAAABJRU5ErkJggg==";
    private ShareStart host;

    @Before
    public void setUp() throws Exception {
        // All three apps are installed before the plugin is registered, so each test starts with
        // every target available; the missing-app test removes them itself.
        ShareStart.install(ShareStart.WECHAT, ShareStart.QQ, ShareStart.WEIBO);
        host = ShareStart.register();
    }

    private void initial(String qq, String wb, String wx) {
        Map<String, Object> keys = new HashMap<>();
        keys.put("android_qqKey", qq);
        keys.put("android_wbKey", wb);
        keys.put("android_wxKey", wx);
        host.call("shareInitial", keys);
    }

    private void share(String type, String shareType, String img) {
        // Builds shareJson as Flutter sends it, one JSON string under a single argument key. As
        // the tests show, type 1 to 5 picks WeChat chat, WeChat timeline, QQ, Qzone or Weibo, and
        // shareType 0, 1 or 2 picks a webpage, an image or a mini program.
        String json = "{\"type\":\"" + type + "\",\"shareType\":\"" + shareType + "\",\"shareTitle\":\"T\",\"shareContent\":\"C\","
                + "\"shareUrl\":\"https://example.org/\",\"shareImg\":\"" + img + "\",\"originalId\":\"gh_1\","
                + "\"mediaPath\":\"/pages/a\",\"mediaImage\":\"\",\"androidLogo\":\"https://example.org/logo.png\"}";
        host.call("launchShare", Collections.singletonMap("shareJson", json));
    }

    private void share(String type, String shareType) {
        share(type, shareType, "data:image/png;base64," + PNG);
    }

    private String last() {
        return host.replies.get(host.replies.size() - 1);
    }

    private static String reply(int code, String message) {
        // Replies are compared as strings, so this must match the plugin's key order and spacing
        // exactly.
        return "{\"code\":" + code + ",\"errorMessage\":\"" + message + "\"}";
    }

    /**
     * The request the WeChat SDK handed to WeChat.
     */
    private static SendMessageToWX.Req wxRequest(Intent intent) {
        // The request is rebuilt from the extras of the intent sent to WeChat, after checking that
        // the intent went to WeChat's package.
        assertEquals(ShareStart.WECHAT, intent.getComponent().getPackageName());
        return new SendMessageToWX.Req(intent.getExtras());
    }

    @Test
    public void shareInitialRepliesInitAndSetsTheKeys() throws Exception {
        initial("qq-1", "wb-1", "wx-1");
        assertEquals(reply(300, ""), last());
        share("3", "0");
        // QQ's intent carries the app id under key_app_id and Weibo's carries the key under
        // _weibo_appKey, which shows which keys shareInitial stored.
        assertEquals("qq-1", host.answer("ok").getStringExtra("key_app_id"));
        share("5", "0");
        assertEquals("wb-1", host.answer("ok").getStringExtra("_weibo_appKey"));

        // A second shareInitial replaces all the keys; the new WeChat id shows up inside the
        // message content the SDK built.
        initial("qq-2", "wb-2", "wx-2");
        share("3", "0");
        assertEquals("qq-2", host.answer("ok").getStringExtra("key_app_id"));
        share("1", "0");
        assertTrue(host.answer("ok").getStringExtra("_mmessage_content").contains("wx-2"));
    }

    @Test
    public void weChatChatAndTimelineReplyFromTheResponse() throws Exception {
        share("1", "0");
        // A chat webpage share puts the URL and title in a webpage object with a thumbnail made
        // from shareImg; an ok answer is errCode 0 and replies 200.
        SendMessageToWX.Req chat = wxRequest(host.answer("ok"));
        assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);
        assertEquals("https://example.org/", ((WXWebpageObject) chat.message.mediaObject).webpageUrl);
        assertEquals("T", chat.message.title);
        assertNotNull(chat.message.thumbData);
        assertEquals(reply(200, ""), last());

        share("2", "1");
        // A cancel answer is WeChat's errCode -2, which replies 100.
        SendMessageToWX.Req timeline = wxRequest(host.answer("cancel"));
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, timeline.scene);
        assertTrue(timeline.message.mediaObject instanceof WXImageObject);
        assertEquals(reply(100, ""), last());

        share("2", "0");
        // A fail answer is errCode -3, which replies code 0 with a message; shareType 0 on the
        // timeline sends a webpage.
        assertTrue(wxRequest(host.answer("fail")).message.mediaObject instanceof WXWebpageObject);
        assertEquals(reply(0, "分享失败"), last());
    }

    @Test
    public void miniProgramGoesToTheChatOnly() throws Exception {
        share("1", "2");
        SendMessageToWX.Req req = wxRequest(host.answer("ok"));
        WXMiniProgramObject mini = (WXMiniProgramObject) req.message.mediaObject;
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        // the WeChat SDK marks the user name and page for WeChat
        assertEquals("gh_1@app", mini.userName);
        assertTrue(mini.path.startsWith("/pages/a"));
        assertEquals(WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE, mini.miniprogramType);
        assertEquals(reply(200, ""), last());

        // type 2 with shareType 2 sends a webpage instead, since mini programs go only to the
        // chat.
        share("2", "2");
        assertTrue(wxRequest(host.answer("ok")).message.mediaObject instanceof WXWebpageObject);
    }

    @Test
    public void qqAndQzoneReplyFromQqsResult() throws Exception {
        share("3", "0");
        // Peeking leaves the started intent in place, so host.answer can still take it below.
        Intent qq = shadowOf(host.activity).peekNextStartedActivityForResult().intent;
        // QQ and Qzone shares are started for result with request codes 10103 and 10104, and their
        // answers come back through the host activity's onActivityResult.
        assertEquals(10103, shadowOf(host.activity).peekNextStartedActivityForResult().requestCode);
        host.answer("ok");
        assertEquals(ShareStart.QQ, qq.getPackage());
        // The image URL comes from androidLogo, not from shareImg; Qzone gets it as a one-item
        // list.
        assertEquals("https://example.org/logo.png", qq.getStringExtra("imageUrl"));
        assertEquals("示例分享", qq.getStringExtra("appName"));
        assertEquals(reply(200, ""), last());

        share("4", "0");
        assertEquals(10104, shadowOf(host.activity).peekNextStartedActivityForResult().requestCode);
        Intent qzone = host.answer("cancel");
        assertEquals(Arrays.asList("https://example.org/logo.png"), qzone.getStringArrayListExtra("imageUrl"));
        assertEquals(reply(100, ""), last());

        share("3", "0");
        // A failed QQ result replies code 0 with a message, whereas the Qzone cancel above replied
        // 100.
        host.answer("fail");
        assertEquals(reply(0, "分享失败"), last());
    }

    @Test
    public void weiboRepliesFromWeibosResult() throws Exception {
        share("5", "0");
        // Weibo gets the title and content joined with full stops as its text, plus a web page
        // carrying the URL, an identifier and a thumbnail.
        Intent weibo = host.answer("ok");
        assertEquals(ShareStart.WEIBO, weibo.getPackage());
        assertEquals("T。C。", weibo.getBundleExtra("_weibo_message_text").getString("text"));
        Bundle page = weibo.getBundleExtra("_weibo_message_media");
        assertEquals("https://example.org/", page.getString("actionUrl"));
        assertNotNull(page.getString("identify"));
        assertNotNull(page.getByteArray("thumbData"));
        assertEquals(reply(200, ""), last());

        share("5", "0");
        // Weibo's errcode 1 for cancel and 2 for fail both reply code 0, each with its own
        // message, unlike WeChat and QQ, which reply 100 for a cancel.
        host.answer("cancel");
        assertEquals(reply(0, "取消"), last());
        share("5", "0");
        host.answer("fail");
        assertEquals(reply(0, "失败"), last());
    }

    @Test
    public void unknownMethodAndMissingAppsAnswer() {
        // A method the plugin does not handle replies notImplemented, and null arguments go
        // through without an exception.
        host.call("getPlatformVersion", null);
        assertEquals("notImplemented", last());

        for (String app : new String[]{ShareStart.WECHAT, ShareStart.QQ, ShareStart.WEIBO}) {
            // With the apps removed, each target replies code 0 naming the missing app, and no
            // activity is started.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(app);
        }
        share("1", "0");
        assertEquals(reply(0, "微信未安装"), last());
        share("4", "0");
        assertEquals(reply(0, "QQ未安装"), last());
        share("5", "0");
        assertEquals(reply(0, "微博未安装"), last());
        assertNull(shadowOf(host.activity).getNextStartedActivityForResult());
    }

    @Test
    public void aResultWithoutCallbackAndAnImageThatDoesNotDecodeAreHandled() {
        new WXHelper(host.activity, "wx-1").share(null, new SendMessageToWX.Req());
        // Sending a result on MessageBus after a WeChat share made with a null callback must pass
        // without throwing.
        MessageBus.getInstance().send(2);

        List<String> errors = new ArrayList<>();
        ShareBean image = new ShareBean(ShareType.QQ);
        // With key_wb_type set to 1 and no image in the bean, the Weibo helper reports one error
        // to the callback and starts no activity.
        image.getParams().putInt("key_wb_type", 1);
        new WBHelper(host.activity, "wb-1").share(new SocialShareCallback() {
            @Override
            public void shareError(String msg) {
                errors.add(msg);
            }
        }, image);
        assertEquals(Collections.singletonList("未找到分享图片"), errors);
        assertNull(shadowOf(host.activity).getNextStartedActivityForResult());
    }

    @Test
    public void shareImgNeedsItsDataPrefix() throws Exception {
        share("2", "1", "data:image/png;base64," + PNG);
        assertNotNull(((WXImageObject) wxRequest(host.answer("ok")).message.mediaObject).imageData);
        // Without the data prefix, launchShare throws ArrayIndexOutOfBoundsException out of the
        // call, and nothing is started.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> share("2", "1", PNG));
        assertNull(shadowOf(host.activity).getNextStartedActivityForResult());
    }

    @Test
    public void testMainPrintsTheSample() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            // Runs the sample main with System.out redirected and checks that the printed request
            // holds the sample's fields; the finally restores the real stream even if main throws.
            com.evmedor.ttp_flutter_share.Test.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        List<String> expected = Arrays.asList("shareInfo = ShareReq(", "shareImg=null", "shareType=0", "type=1,", "originalId=YOUR_ORIGINAL_ID");
        for (String part : expected) {
            assertTrue(printed.toString(), printed.toString().contains(part));
        }
    }
}
