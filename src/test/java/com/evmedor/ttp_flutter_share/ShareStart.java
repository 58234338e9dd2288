package com.evmedor.ttp_flutter_share;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import static org.robolectric.Shadows.shadowOf;

/**
 * The share plug-in's start. It does Flutter's part and no more: on a Robolectric activity it
 * registers the plug-in through the Registrar, sends the calls of -Dcalls on the channel
 * "ttp_flutter_share" and prints every reply. -Dinstalled names the chat apps marked installed
 * (wechat,qq,weibo: all by default); -Danswer is their answer to each share (ok, cancel, fail),
 * sent back by the code's own paths: an intent to WXEntryActivity for WeChat, the activity result
 * for QQ and Weibo.
 * -Dcalls is a JSON array of [method, arguments]; an argument given as a JSON object is sent as
 * its JSON text, as Flutter's side sends shareJson.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareStart {
    static final String CHANNEL = "ttp_flutter_share";
    static final String WECHAT = "com.tencent.mm";
    static final String QQ = "com.tencent.mobileqq";
    static final String WEIBO = "com.sina.weibo";

    /**
     * The host's activity hands its results to the registrar, as Flutter's activity does.
     */
    public static class HostActivity extends Activity {
        PluginRegistry.Registrar registrar;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            registrar.onActivityResult(requestCode, resultCode, data);
        }
    }

    HostActivity activity;
    final BinaryMessenger messenger = new BinaryMessenger();
    final List<String> replies = new ArrayList<>();
    boolean print;

    /**
     * A host activity with the plug-in registered on it.
     */
    static ShareStart register() {
        ShareStart host = new ShareStart();
        host.activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        host.activity.registrar = new PluginRegistry.Registrar(host.activity, host.messenger);
        TtpFlutterSharePlugin.registerWith(host.activity.registrar);
        return host;
    }

    /**
     * Sends a call on the channel; each reply is printed and kept.
     */
    void call(String method, Map<String, Object> arguments) {
        if (print) {
            System.out.println("call  " + method + " " + arguments);
        }
        messenger.send(CHANNEL, new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply(String.valueOf(result));
            }

            @Override
            public void notImplemented() {
                reply("notImplemented");
            }
        });
        ShadowLooper.idleMainLooper();
    }

    private void reply(String reply) {
        if (print) {
            System.out.println("reply " + reply);
        }
        replies.add(reply);
    }

    /**
     * Marks the chat apps installed in the package manager; WeChat carries its signing certificate
     * and its open SDK version, which the WeChat SDK checks.
     */
    static void install(String... packages) throws Exception {
        for (String name : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            if (WECHAT.equals(name)) {
                Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
                signature.setAccessible(true);
                info.signatures = new Signature[]{new Signature((String) signature.get(null))};
                info.applicationInfo = new ApplicationInfo();
                info.applicationInfo.packageName = name;
                info.applicationInfo.metaData = new Bundle();
                info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
            }
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /**
     * The chat app the last share opened answers (ok, cancel or fail); returns the intent that
     * opened it, or null when the share opened nothing.
     */
    Intent answer(String answer) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        if (started == null) {
            return null;
        }
        String app = started.intent.getPackage() != null ? started.intent.getPackage() : started.intent.getComponent().getPackageName();
        int code = answer.equals("ok") ? 0 : answer.equals("cancel") ? 1 : 2;
        if (WECHAT.equals(app)) {
            answerWeChat(new int[]{0, -2, -3}[code]);
        } else if (QQ.equals(app)) {
            Intent data = new Intent();
            data.putExtra("key_response", "{\"ret\":0}");
            if (code == 2) {
                data.putExtra("key_error_code", -6);
                data.putExtra("key_error_msg", "分享失败");
            }
            shadowOf(activity).receiveResult(started.intent, code == 1 ? Activity.RESULT_CANCELED : Activity.RESULT_OK, code == 1 ? null : data);
        } else if (WEIBO.equals(app)) {
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("_weibo_resp_errcode", code));
        }
        ShadowLooper.idleMainLooper();
        return started.intent;
    }

    /**
     * WeChat answers as it does: an intent with its response and checksum to
     * <package>.wxapi.WXEntryActivity, opened here as the manifest declares it.
     */
    static void answerWeChat(int errCode) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp";
        Intent intent = new Intent().setClassName(app.getPackageName(), app.getPackageName() + ".wxapi.WXEntryActivity");
        intent.putExtras(bundle);
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", Build.SDK_INT);
        intent.putExtra("_mmessage_appPackage", WECHAT);
        intent.putExtra("_mmessage_checksum", a.a(content, Build.SDK_INT, WECHAT));
        ActivityInfo entry = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        String target = entry.targetActivity != null ? entry.targetActivity : entry.name;
        Robolectric.buildActivity(Class.forName(target).asSubclass(Activity.class), intent).setup();
    }

    @Test
    public void run() throws Exception {
        String installed = System.getProperty("installed", "wechat,qq,weibo");
        for (String app : installed.split(",")) {
            String name = app.trim().equals("wechat") ? WECHAT : app.trim().equals("qq") ? QQ : app.trim().equals("weibo") ? WEIBO : null;
            if (name != null) {
                install(name);
            }
        }
        ShareStart host = register();
        host.print = true;
        String answer = System.getProperty("answer", "ok");
        JsonArray calls = JsonParser.parseString(System.getProperty("calls", "[[\"shareInitial\",{\"android_qqKey\":\"qq-id\",\"android_wbKey\":\"wb-key\",\"android_wxKey\":\"wx-id\"}]]")).getAsJsonArray();
        for (JsonElement call : calls) {
            JsonArray parts = call.getAsJsonArray();
            Map<String, Object> arguments = new HashMap<>();
            if (parts.size() > 1) {
                for (Entry<String, JsonElement> argument : parts.get(1).getAsJsonObject().entrySet()) {
                    JsonElement value = argument.getValue();
                    arguments.put(argument.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
            }
            host.call(parts.get(0).getAsString(), arguments);
            Intent opened = host.answer(answer);
            if (opened != null) {
                System.out.println("      (" + (opened.getPackage() != null ? opened.getPackage() : opened.getComponent().getPackageName()) + " answered " + answer + ")");
            }
        }
    }
}
