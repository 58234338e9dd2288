/*
 * Reads the crash log file and splits it into entries with CrashHandler.SEPARATOR. Each entry is
 * wrapped with time, user and device details and posted as JSON, together with the app id, to the
 * APM endpoint through Retrofit over a configured OkHttp client. Reading runs in doInBackground,
 * while uploads are enqueued and finish on OkHttp callback threads. A shared AtomicInteger counts
 * outstanding entries plus one for the reading pass, and the file is deleted only when that count
 * falls to zero. Work is done only when type is 0.
 */
package com.dortania.newcore.apm;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.dortania.core.common.util.CrashHandler;
import com.dortania.core.common.util.DeviceInfo;
import com.dortania.core.common.util.FileUtils;
import com.dortania.core.common.util.PreferenceUtils;
import com.dortania.core.common.util.Logger;

import consumer.ttpc.com.httpmodule.config.HttpConfig;
import consumer.ttpc.com.httpmodule.converterfactory.SSLSocketFactoryCompat;
import consumer.ttpc.com.httpmodule.utils.HttpCoreUtils;
import consumer.ttpc.com.httpmodule.utils.HttpDns;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.X509TrustManager;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.internal.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.schedulers.Schedulers;

/**
 * 读取本地崩溃日志并上报到APM服务
 */
public class ApmReportTask extends AsyncTask {
    /**
     * 应用ID
     */
    private String appId;
    /**
     * 应用上下文
     */
    private Context mContext;
    /**
     * APM接口
     */
    private ApmApi apmApiEx;
    /**
     * 类型，为0时上传崩溃日志
     */
    private int type = 0;
    /**
     * 上报地址
     */
    public static String API_URL = "https://apmapi.example";

    /**
     * Built once in the constructor and reused for every upload made by this task.
     */
    private Retrofit retrofit;
    /**
     * 尚未被接受的条数，另加1表示仍在读取；减到0时才删除崩溃日志文件
     */
    private AtomicInteger pending = new AtomicInteger(1);

    /**
     * Keeps the application context rather than the caller's, so the task holds no reference to a
     * short-lived screen. API_URL is read here, so changing it later does not affect an already
     * built task.
     */
    public ApmReportTask(Context context, String appId, int type) {
        mContext = context.getApplicationContext();
        this.appId = appId;
        this.type = type;
        //初始化Retrofit
        retrofit = new Retrofit.Builder()
                .baseUrl(API_URL)
                .client(initOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())  //添加Gson转换器
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
        // The ApmApi implementation is created once; requstBegin calls addExceptionEx on it for
        // each entry.
        apmApiEx = retrofit.create(ApmApi.class);
    }

    /**
     * 转换内容
     */
    private ApmExceptionBean formatContent(String error) {
        // The title comes from getTitle and the info from getInfo; uid is left empty. Any
        // exception yields null, and doInBackground then skips the upload for that entry.
        try {
            ApmExceptionBean exceptionBean = new ApmExceptionBean();
            ApmExceptionItemBean exceptionItemBean = new ApmExceptionItemBean();
            exceptionItemBean.error = error;
            exceptionItemBean.msg = getTitle(error);
            exceptionBean.info = getInfo(mContext);
            exceptionBean.guid = HttpConfig.getUuUserId();
            exceptionBean.uid = "";
            exceptionBean.error = exceptionItemBean;

            return exceptionBean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取时间、用户和设备信息
     */
    private String getInfo(Context context) {
        // A new SimpleDateFormat is made on each call, so no formatter instance is shared between
        // threads.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateNowStr = sdf.format(date);
        String devicesInfo = DeviceInfo.getBuildInfo(";");

        String versionInfo = DeviceInfo.getVersionInfo(context);
        String uid = HttpConfig.getTtpUid();
        String uuid = HttpConfig.getUuUserId();

        // The phone value is stored as an Object; if it is absent, string concatenation writes
        // "null" into the info.
        Object phone = PreferenceUtils.getObject("phoneNumber");

        // Layout: timestamp, UUID, userId and phone on the first line, then version info and build
        // info joined by ';' after a newline.
        String result = dateNowStr + " UUID: " + uuid + " userId: " + uid + " phone: " + phone + "\n phoneInfo: " + versionInfo + ";" + devicesInfo;
        Log.e("ApmReportTaskEx", " exception info :" + result);
        return result;
    }

    /**
     * 获取手机信息
     */
    public static String getMobileInfoFix() {
        // Produces "BOARD=...;BOOTLOADER=...;..." from Build fields. If an exception occurs, it
        // stops appending and returns whatever pairs were already built.
        StringBuffer sb = new StringBuffer();
        try {
            sb.append("BOARD=" + Build.BOARD);
            sb.append(";BOOTLOADER=" + Build.BOOTLOADER);
            sb.append(";BRAND=" + Build.BRAND);
            sb.append(";MODEL=" + Build.MODEL);
            sb.append(";CPU_ABI=" + Build.CPU_ABI);
            sb.append(";CPU_ABI2=" + Build.CPU_ABI2);
            sb.append(";PRODUCT=" + Build.PRODUCT);
            sb.append(";DISPLAY=" + Build.DISPLAY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 获取错误的信息
     *
     * @param record 错误
     */
    private String getTitle(String record) {
        String msg = "";
        // Takes the first line when a newline exists, otherwise the first 100 characters. For
        // "java.lang.NullPointerException\n\tat ...", it returns "java.lang.NullPointerException".
        // A 150-character single line gives its first 100 characters, but a long first line is not
        // shortened.
        int index = record.indexOf("\n");
        if (index == -1) {
            if (record.length() > 100)
                msg = record.substring(0, 100);
            else
                msg = record;
        } else {
            msg = record.substring(0, index);
        }
        return msg;
    }

    @Override
    protected Object doInBackground(Object[] params) {

        try {
            // Returns before touching the counter, so nothing is deleted for other types or when
            // no crash file is configured.
            if (null == FileUtils.baseDir || 0 != type) {
                return null;
            }
            Logger.errorMessage("--crash file name--", FileUtils.baseDir.getName());
            Logger.errorMessage("--crash file path--", FileUtils.baseDir.getAbsolutePath());

            if (FileUtils.baseDir.exists()) {
                String errorContent = FileUtils.readFile(FileUtils.baseDir);
                // An empty file returns with the counter still at 1, so the file is not deleted
                // here.
                if (TextUtils.isEmpty(errorContent)) {
                    return null;
                }
                // String.split treats SEPARATOR as a regular expression.
                String[] exceptionArray = errorContent.split(CrashHandler.SEPARATOR);
                if (null != exceptionArray) {
                    for (int i = 0; i < exceptionArray.length; i++) {

                        // Skips empty pieces and lone newlines that sit between separators.
                        if (TextUtils.isEmpty(exceptionArray[i]) || "\n".equals(exceptionArray[i])) {
                            continue;
                        }

                        // The count is raised before the upload is enqueued, so a quick response
                        // cannot drive it to zero while later entries are still being read.
                        pending.incrementAndGet();
                        ApmExceptionBean bean = formatContent(exceptionArray[i]);
                        if (null != bean) {
                            uploadError(bean);
                        }
                    }
                    // Removes the reading pass's extra 1. With 3 entries, the count goes 1 → 4
                    // during reading; three successes bring it to 1, and this call brings it to 0
                    // and deletes the file. If responses are still outstanding, the last
                    // successful callback deletes it instead.
                    deleteIfAllAccepted();
                }
            }
        } catch (Exception e) {
            Logger.errorMessage("ApmReportTaskEx", "--doInBackgrounderror--");
            e.printStackTrace();
        }
        return null;
    }


    private OkHttpClient initOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The read timeout is 5 seconds longer than the connect timeout.
        builder.connectTimeout(HttpConfig.getTimeOut(), TimeUnit.SECONDS); //连接超时
        builder.readTimeout(HttpConfig.getTimeOut() + 5, TimeUnit.SECONDS); //读取超时
        builder.dns(new HttpDns());                             //DNS解析

        //自定义ssl信息
        X509TrustManager trustManager = HttpCoreUtils.getX509TrustManager();
        // The same trust manager from HttpCoreUtils is passed to the socket factory and to OkHttp.
        builder.sslSocketFactory(new SSLSocketFactoryCompat(trustManager), trustManager);
        // Allows TLS 1.0 to 1.2, restricted to the listed cipher suites.
        ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
                .cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, //0xc0,0x2b
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,      //0xc0,0x2f
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384,    //0xc0,0x2c
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,      //0xc0,0x30
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_CHACHA20_POLY1305_SHA256, //0xcc,0xa9
                        CipherSuite.TLS_ECDHE_RSA_WITH_CHACHA20_POLY1305_SHA256, //0xcc,0xa8
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,         //0xc0,0x13
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,         //0xc0,0x14
                        CipherSuite.TLS_RSA_WITH_AES_128_GCM_SHA256,    // 0x00,0x9c
                        CipherSuite.TLS_RSA_WITH_AES_256_GCM_SHA384,    // 0x00,0x9d
                        CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA,       // 0x00,0x2f
                        CipherSuite.TLS_RSA_WITH_AES_256_CBC_SHA,       // 0x00,0x35
                        CipherSuite.TLS_RSA_WITH_3DES_EDE_CBC_SHA,      // 0x00,0x0a
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA, //0xc0,0x09
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA) //0xc0,0x0a
                .build();
        // ConnectionSpec.CLEARTEXT is also listed, so plain http URLs are accepted as well as TLS
        // ones.
        builder.connectionSpecs(Util.immutableList(spec, ConnectionSpec.CLEARTEXT));

        builder.addInterceptor(new LoggingInterceptor());
        return builder.build();
    }

    /**
     * 所有条目都被接受后删除崩溃日志文件
     */
    private void deleteIfAllAccepted() {
        // decrementAndGet is atomic because doInBackground and the OkHttp callback threads both
        // change this count.
        if (pending.decrementAndGet() == 0) {
            Logger.errorMessage("ApmReportTaskEx", "--crash file deleted--" +
                    FileUtils.deleteFile(FileUtils.baseDir));
        }
    }

    /**
     * 上传异常内容，全部条目都被接受后删除崩溃日志文件
     *
     * @param json 异常内容的JSON
     */
    private void requstBegin(String json) {

        // Sent as the addExceptionEx parameters: the JSON under "content" and the app id under
        // "appid".
        Map<String, String> params = new HashMap<>();
        params.put("content", json);
        params.put("appid", appId);
        apmApiEx.addExceptionEx(params).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // Only successful HTTP responses count an entry as accepted. A failure or non-2xx
                // reply leaves the count above zero, so the file is kept.
                if (response.isSuccessful()) {
                    deleteIfAllAccepted();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // Guards against a null Throwable before reading its message.
                if (t != null) {
                    Logger.errorMessage("ApmReportTaskEx", "--crash upload error--" + t.getMessage());
                    t.printStackTrace();
                } else {
                    Logger.errorMessage("ApmReportTaskEx", "--crash upload error--");
                }
            }
        });

    }

    private void uploadError(ApmExceptionBean exceptionBean) {

        // With an empty appId, nothing is sent for the entry.
        if (!TextUtils.isEmpty(appId)) {
            try {
                // A new Gson instance is created for each entry; a serialization error is logged
                // and that entry is not sent.
                Gson gson = new Gson();
                String jsonStr = gson.toJson(exceptionBean);
                requstBegin(jsonStr);
            } catch (Exception e) {
                Logger.errorMessage("ApmReportTaskEx", "--gson.toJson error--");
                e.printStackTrace();
            }
        }

    }
}
