/*
 * Starts network calls named by an api string, tracks each live call so it can be cancelled, and
 * turns its outcome into callbacks on the request's listener. Each loader resolves the name
 * through ServiceApiHelp to a service class and method, gets the service from HttpManager, invokes
 * the method by reflection and requires an rx Single back. The Single is observed on the Android
 * main thread. Its subscription sits in a shared map under a prefix-key-millis string that the
 * cancel methods match. The two code-taking loaders also hold the request key in a single-task
 * list until the call ends.
 */
package com.dortania.newcore.network;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.dortania.core.common.message.MessageDispatcher;
import com.dortania.core.common.util.Logger;
import com.dortania.core.common.util.ToastUtils;
import com.dortania.newcore.patchmanager.util.Utils;

import consumer.ttpc.com.httpmodule.bean.BaseResult;
import consumer.ttpc.com.httpmodule.bean.HttpCoreBaseRequest;
import consumer.ttpc.com.httpmodule.config.HttpConfig;
import consumer.ttpc.com.httpmodule.exception.RetryWhenNetworkException;
import consumer.ttpc.com.httpmodule.httpcore.HttpManager;

import rx.Single;
import rx.SingleSubscriber;
import rx.Subscription;

import java.io.File;
import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.net.ssl.SSLException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Lazily created singleton, so the call map and single-task list below are shared by every caller
 * in the process.
 */
public class CommonDataLoader implements ResultCode {

    /**
     * volatile keeps the double-checked lock in getInstance correct: without it another thread
     * could read a reference whose constructor writes are not yet visible to it.
     */
    private static volatile CommonDataLoader mInstance = null;

    private CommonDataLoader() {
    }

    /**
     * The first null check skips locking once the instance exists. The second, inside the lock,
     * stops two threads that both saw null from each creating an instance.
     */
    public static CommonDataLoader getInstance() {
        if (mInstance == null) {
            synchronized (CommonDataLoader.class) {
                if (mInstance == null) {
                    mInstance = new CommonDataLoader();
                }
            }
        }
        return mInstance;
    }

    /**
     * Live calls by map key. Entries are put after subscribing and removed when a subscriber ends
     * or a cancel method runs. For code 12, request key login and millis 5000 the key is
     * "12-login-5000".
     */
    private ConcurrentMap<String, Subscription> map = new ConcurrentHashMap<>();

    /**
     * Keys of single-task requests now in flight. Only the two code-taking loaders add to it. A
     * second request whose key is already here is refused with onCancel.
     */
    private List<String> singleTaskList = Collections.synchronizedList(new ArrayList<String>());


    /**
     * Unsubscribes and forgets every live call, and frees each one's single-task key. It throws
     * when the map is empty, so callers must catch even when there is nothing to cancel.
     */
    public void cancelAllTask() throws Exception {
        if (map.size() == 0) {
            throw new Exception("当前没有任务");
        }
        // ConcurrentHashMap iterators tolerate removal during iteration, so removing each entry
        // inside the loop neither throws nor stops the walk over the rest.
        for (Map.Entry<String, Subscription> entry : map.entrySet()) {
            Subscription subscription = entry.getValue();
            subscription.unsubscribe();
            map.remove(entry.getKey());
            releaseSingleTask(entry.getKey());
        }
    }

    /**
     * Cancels every call started with this code: the part of the map key before the first "-".
     * Throws when nothing is registered.
     */
    public void cancelTaskForCode(int code) throws Exception {
        if (map.size() == 0) {
            throw new Exception("当前没有任务");
        }
        for (Map.Entry<String, Subscription> entry : map.entrySet()) {
            String key = entry.getKey();
            // With key "12-login-5000" the text before the first "-" is "12", which matches code
            // 12 only. Code 1 does not match, because equals compares the whole prefix. For the
            // api-only loader and uploadFile the prefix is instead the body's toString or the api
            // text.
            if (key.substring(0, key.indexOf('-')).equals("" + code)) {
                map.remove(key);
                releaseSingleTask(key);
                Subscription value = entry.getValue();
                value.unsubscribe();
            }
        }
    }

    /**
     * Cancels every call whose map key contains the text. An empty key matches every entry, and a
     * null key throws from contains. Throws when nothing is registered.
     */
    public void cancelTaskForKey(String key) throws Exception {
        if (map.size() == 0) {
            throw new Exception("当前没有任务");
        }
        for (Map.Entry<String, Subscription> entry : map.entrySet()) {
            String mkey = entry.getKey();
            // This is a substring test, so key "login" also cancels "12-login2-5000", and key "50"
            // matches any entry whose millis, such as 5000, contain it.
            if (mkey.contains(key)) {
                map.remove(mkey);
                releaseSingleTask(mkey);
                Subscription value = entry.getValue();
                value.unsubscribe();
            }
        }
    }


    /**
     * A cancelled call never reaches its subscriber, so its request key, the part of the map key
     * between the first and the last "-", leaves the single-task list here.
     */
    private void releaseSingleTask(String mapKey) {
        // For "12-a-b-5000" this removes "a-b": the first and last "-" bound the request key even
        // when the key itself holds dashes. It runs for every cancelled entry, including ones not
        // started as single tasks.
        singleTaskList.remove(mapKey.substring(mapKey.indexOf('-') + 1, mapKey.lastIndexOf('-')));
    }

    /**
     * Sends the request body wrapped together with code and tracks the call under a code-prefixed
     * key. A single task whose key is already in flight gets only onCancel. Whether retries happen
     * follows HttpConfig.isRetry().
     */
    public void startCacheLoader(final int code, String api, final CoreRequest request) {

        try {
            // A refused duplicate returns before onStart, so its listener sees onCancel alone,
            // never onStart or onFinal.
            if (request.isSingeTask()) {
                if (singleTaskList.contains(request.getKey())) {
                    request.getListener().onCancel();
                    return;
                } else {
                    singleTaskList.add(request.getKey());
                }
            }
            // Maps the api name to the interface class and Method that serve it. This lookup and
            // the reflective invoke below can throw, and the catch at the end handles that.
            RequestInfo requestInfo = ServiceApiHelp.getApiClassNameForMethodName(api);
            // The service instance comes from HttpManager by interface class, and the Method found
            // above is called on it.
            Object httpService = HttpManager.getHttpService(requestInfo.getApiClass());

            // The api method receives this wrapper, which carries the request body plus the code,
            // rather than the raw body.
            HttpCoreBaseRequest baseRequest = new HttpCoreBaseRequest();
            baseRequest.setRequestBody(request.getRequest());
            baseRequest.setCode(code);

            // The Method is invoked with exactly one argument, so the api method must take a
            // single parameter that accepts HttpCoreBaseRequest.
            Object resultValue = requestInfo.getRequestMethod().invoke(httpService, baseRequest);

            // The type check runs before onStart, so an api with the wrong return type produces
            // onFinal (through the catch) without any onStart.
            if (!(resultValue instanceof Single)) {
                throw new IllegalArgumentException("api定义返回参数必须是Single类型");
            }
            Single resultObservable = (Single) resultValue;
            // onStart runs on the calling thread. Later callbacks run on the main thread because
            // of observeOn.
            request.getListener().onStart();
            // The millis suffix keeps two calls with the same code and key from overwriting each
            // other in the map, unless both start in the same millisecond.
            final String mapKey = code + "-" + request.getKey() + "-" + System.currentTimeMillis();
            Subscription subscription;
            // retryWhen resubscribes on errors following RetryWhenNetworkException. Only an error
            // it stops retrying reaches onError below.
            if (HttpConfig.isRetry()) {
                subscription = resultObservable.retryWhen(new RetryWhenNetworkException())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleSubscriber() {
                            @Override
                            public void onSuccess(Object response) {
                                // Bookkeeping is cleared before any listener call, so a listener
                                // that restarts the same single task from its callback is not
                                // refused.
                                map.remove(mapKey);
                                singleTaskList.remove(request.getKey());
                                // A response that is not a BaseResult gets neither onResponse nor
                                // onErrorResponse, only onFinal.
                                if (response instanceof BaseResult) {
                                    BaseResult baseResult = (BaseResult) response;
                                    // 200 is the only success code. The result goes to both
                                    // onResponse overloads, first without the request key and then
                                    // with it.
                                    if (baseResult.getCode() == 200) {
                                        request.getListener().onResponse(baseResult.getResult());
                                        request.getListener().onResponse(request.getKey(), baseResult.getResult());
                                    } else {
                                        // Code 201 also broadcasts the error message through
                                        // MessageDispatcher with id 8738 before the listener hears
                                        // of it. Every non-200 code, 201 included, then reaches
                                        // both onErrorResponse overloads.
                                        if (baseResult.getCode() == 201) {
                                            MessageDispatcher.dispatch(8738, baseResult.getErrorMessage());
                                        }
                                        request.getListener().onErrorResponse(baseResult.getCode(), baseResult.getErrorResult(), baseResult.getErrorMessage());
                                        request.getListener().onErrorResponse(request.getKey(), baseResult.getErrorResult(), baseResult.getErrorMessage());
                                    }
                                }
                                // Runs after every branch above, whatever the response type, so
                                // the listener can always end its progress state on the success
                                // path.
                                request.getListener().onFinal();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // If the message is null, classification is skipped and the
                                // generic server toast shows. Otherwise the first matching
                                // exception class picks the logged tag and the toast, and any type
                                // not listed falls to the last branch.
                                Log.e("retrofit_onError", e != null ? "" + e.getMessage() : "error信息为空");
                                if (e.getMessage() != null) {
                                    if (e instanceof UnknownHostException ||
                                            e instanceof ProtocolException ||
                                            e instanceof ConnectException) {
                                        Logger.errorMessage("-Throwable-UnknownHostException-", e.getMessage());
                                        ToastUtils.showToastWithContext(Utils.getApplication(), "网络异常，请检查网络环境！");
                                    } else if (e instanceof JSONException) {
                                        Logger.errorMessage("-Throwable-JSONException-", e.getMessage());
                                        ToastUtils.showToastWithContext(Utils.getApplication(), "数据格式异常，请稍后再试！");
                                    } else if (e instanceof SSLException) {
                                        Logger.errorMessage("-Throwable-SSLException-", e.getMessage());
                                        ToastUtils.showToastWithContext(Utils.getApplication(), "连接异常或者服务器异常，请稍后再试！");
                                    } else if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) {
                                        Logger.errorMessage("-Throwable-TimeoutException-", e.getMessage());
                                        ToastUtils.showToastWithContext(Utils.getApplication(), "连接服务器超时，请检查网络环境");
                                    } else {
                                        Logger.errorMessage("-Throwable-业务异常-", e.getMessage());
                                        ToastUtils.showToastWithContext(Utils.getApplication(), "请求失败，请稍后再试");
                                    }
                                } else {
                                    ToastUtils.showToastWithContext(Utils.getApplication(), "服务器异常，请稍后再试！");
                                }
                                // Cleanup happens after the toast but before any listener call, in
                                // the same order as onSuccess.
                                map.remove(mapKey);
                                singleTaskList.remove(request.getKey());
                                // The transport error goes first with the numeric code and then
                                // with the request key, followed by onFinal.
                                request.getListener().onErrorResponse(code, e);
                                request.getListener().onErrorResponse(request.getKey(), e);
                                request.getListener().onFinal();
                                e.printStackTrace();
                            }
                        });

            } else {
                // Same subscriber as the retry branch. Without retryWhen, the first error goes
                // straight to onError.
                subscription = resultObservable
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleSubscriber() {
                            @Override
                            public void onSuccess(Object response) {
                                map.remove(mapKey);
                                singleTaskList.remove(request.getKey());
                                if (response instanceof BaseResult) {
                                    BaseResult baseResult = (BaseResult) response;
                                    if (baseResult.getCode() == 200) {
                                        request.getListener().onResponse(baseResult.getResult());
                                        request.getListener().onResponse(request.getKey(), baseResult.getResult());
                                    } else {
                                        if (baseResult.getCode() == 201) {
                                            MessageDispatcher.dispatch(8738, baseResult.getErrorMessage());
                                        }
                                        request.getListener().onErrorResponse(baseResult.getCode(), baseResult.getErrorResult(), baseResult.getErrorMessage());
                                        request.getListener().onErrorResponse(request.getKey(), baseResult.getErrorResult(), baseResult.getErrorMessage());
                                    }
                                }
                                request.getListener().onFinal();
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e("retrofit_onError", e != null ? "" + e.getMessage() : "error信息为空");
                                if (e.getMessage() != null) {
                                    if (e instanceof UnknownHostException ||
                                            e instanceof ProtocolException ||
                                            e instanceof ConnectException) {
                                        Logger.errorMessage("-Throwable-UnknownHostException-", e.getMessage());
                                        ToastUtils.showToastWithContext(Utils.getApplication(), "网络异常，请检查网络环境！");
                                    } else if (e instanceof JSONException) {
                                        Logger.errorMessage("-Throwable-JSONException-", e.getMessage());
                                        ToastUtils.showToastWithContext(Utils.getApplication(), "数据格式异常，请稍后再试！");
                                    } else if (e instanceof SSLException) {
                                        Logger.errorMessage("-Throwable-SSLException-", e.getMessage());
                                        ToastUtils.showToastWithContext(Utils.getApplication(), "连接异常或者服务器异常，请稍后再试！");
                                    } else if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) {
                                        Logger.errorMessage("-Throwable-TimeoutException-", e.getMessage());
                                        ToastUtils.showToastWithContext(Utils.getApplication(), "连接服务器超时，请检查网络环境");
                                    } else {
                                        Logger.errorMessage("-Throwable-业务异常-", e.getMessage());
                                        ToastUtils.showToastWithContext(Utils.getApplication(), "请求失败，请稍后再试");
                                    }
                                } else {
                                    ToastUtils.showToastWithContext(Utils.getApplication(), "服务器异常，请稍后再试！");
                                }
                                map.remove(mapKey);
                                singleTaskList.remove(request.getKey());
                                request.getListener().onErrorResponse(code, e);
                                request.getListener().onErrorResponse(request.getKey(), e);
                                request.getListener().onFinal();
                                e.printStackTrace();
                            }
                        });

            }

            // The subscription is stored only after subscribe returns. The callbacks above remove
            // this same key when they run.
            map.put(mapKey, subscription);
        } catch (Exception e) {
            // Catch-all for lookup, reflection and type failures. The listener still gets onFinal
            // so it can end any progress state, and a single task's key is released.
            e.printStackTrace();
            // Without this, the key added at the top would stay, and every later single task with
            // that key would get onCancel.
            if (request.isSingeTask()) {
                singleTaskList.remove(request.getKey());
            }
            request.getListener().onFinal();
        }

    }

    /**
     * Same flow as the code-taking startCacheLoader. The difference is that the api method is
     * invoked with the wrapped request and the headers map, so its signature must take both.
     */
    public void startCacheLoaderWithHeaders(final int code, String api, HashMap<String, String> headers, final CoreRequest request) {

        try {
            if (request.isSingeTask()) {
                if (singleTaskList.contains(request.getKey())) {
                    request.getListener().onCancel();
                    return;
                } else {
                    singleTaskList.add(request.getKey());
                }
            }
            RequestInfo requestInfo = ServiceApiHelp.getApiClassNameForMethodName(api);
            Object httpService = HttpManager.getHttpService(requestInfo.getApiClass());

            HttpCoreBaseRequest baseRequest = new HttpCoreBaseRequest();
            baseRequest.setRequestBody(request.getRequest());
            baseRequest.setCode(code);

            // Two arguments go in this order: the wrapped request, then headers.
            Object resultValue = requestInfo.getRequestMethod().invoke(httpService, baseRequest, headers);

            if (!(resultValue instanceof Single)) {
                throw new IllegalArgumentException("api定义返回参数必须是Single类型");
            }
            Single resultObservable = (Single) resultValue;
            request.getListener().onStart();
            // Same key shape as the plain loader, so cancelTaskForCode and cancelTaskForKey treat
            // header calls like plain ones.
            final String mapKey = code + "-" + request.getKey() + "-" + System.currentTimeMillis();
            Subscription subscription;

            if (HttpConfig.isRetry()) {
                subscription = resultObservable.retryWhen(new RetryWhenNetworkException())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleSubscriber() {
                            @Override
                            public void onSuccess(Object response) {
                                map.remove(mapKey);
                                singleTaskList.remove(request.getKey());
                                if (response instanceof BaseResult) {
                                    BaseResult baseResult = (BaseResult) response;
                                    if (baseResult.getCode() == 200) {
                                        request.getListener().onResponse(baseResult.getResult());
                                        request.getListener().onResponse(request.getKey(), baseResult.getResult());
                                    } else {
                                        if (baseResult.getCode() == 201) {
                                            MessageDispatcher.dispatch(8738, baseResult.getErrorMessage());
                                        }
                                        request.getListener().onErrorResponse(baseResult.getCode(), baseResult.getErrorResult(), baseResult.getErrorMessage());
                                        request.getListener().onErrorResponse(request.getKey(), baseResult.getErrorResult(), baseResult.getErrorMessage());
                                    }
                                }
                                request.getListener().onFinal();
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e("retrofit_onError", e != null ? "" + e.getMessage() : "error信息为空");

                                if (e.getMessage() != null) {
                                    if (e instanceof UnknownHostException || e instanceof ProtocolException || e instanceof ConnectException) {
                                        Logger.errorMessage("-Throwable-UnknownHostException-", e.getMessage());
                                        ToastUtils.showToastWithContext(Utils.getApplication(), "网络异常，请检查网络环境！");
                                    } else if (e instanceof JSONException) {
                                        Logger.errorMessage("-Throwable-JSONException-", e.getMessage());
                                        ToastUtils.showToastWithContext(Utils.getApplication(), "数据格式异常，请稍后再试！");
                                    } else if (e instanceof SSLException) {
                                        Logger.errorMessage("-Throwable-SSLException-", e.getMessage());
                                        ToastUtils.showToastWithContext(Utils.getApplication(), "连接异常或者服务器异常，请稍后再试！");
                                    } else if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) {
                                        Logger.errorMessage("-Throwable-TimeoutException-", e.getMessage());
                                        ToastUtils.showToastWithContext(Utils.getApplication(), "连接服务器超时，请检查网络环境");
                                    } else {
                                        Logger.errorMessage("-Throwable-业务异常-", e.getMessage());
                                        ToastUtils.showToastWithContext(Utils.getApplication(), "请求失败，请稍后再试");
                                    }
                                } else {
                                    ToastUtils.showToastWithContext(Utils.getApplication(), "服务器异常，请稍后再试！");
                                }
                                map.remove(mapKey);
                                singleTaskList.remove(request.getKey());
                                request.getListener().onErrorResponse(code, e);
                                request.getListener().onErrorResponse(request.getKey(), e);
                                request.getListener().onFinal();
                                e.printStackTrace();
                            }
                        });
            } else {
                // Non-retry twin of the subscriber above. Its callbacks are identical.
                subscription = resultObservable
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleSubscriber() {
                            @Override
                            public void onSuccess(Object response) {
                                map.remove(mapKey);
                                singleTaskList.remove(request.getKey());
                                if (response instanceof BaseResult) {
                                    BaseResult baseResult = (BaseResult) response;
                                    if (baseResult.getCode() == 200) {
                                        request.getListener().onResponse(baseResult.getResult());
                                        request.getListener().onResponse(request.getKey(), baseResult.getResult());
                                    } else {
                                        if (baseResult.getCode() == 201) {
                                            MessageDispatcher.dispatch(8738, baseResult.getErrorMessage());
                                        }
                                        request.getListener().onErrorResponse(baseResult.getCode(), baseResult.getErrorResult(), baseResult.getErrorMessage());
                                        request.getListener().onErrorResponse(request.getKey(), baseResult.getErrorResult(), baseResult.getErrorMessage());
                                    }
                                }
                                request.getListener().onFinal();
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e("retrofit_onError", e != null ? "" + e.getMessage() : "error信息为空");
                                if (e.getMessage() != null) {
                                    if (e instanceof UnknownHostException || e instanceof ProtocolException || e instanceof ConnectException) {
                                        Logger.errorMessage("-Throwable-UnknownHostException-", e.getMessage());
                                        ToastUtils.showToastWithContext(Utils.getApplication(), "网络异常，请检查网络环境！");
                                    } else if (e instanceof JSONException) {
                                        Logger.errorMessage("-Throwable-JSONException-", e.getMessage());
                                        ToastUtils.showToastWithContext(Utils.getApplication(), "数据格式异常，请稍后再试！");
                                    } else if (e instanceof SSLException) {
                                        Logger.errorMessage("-Throwable-SSLException-", e.getMessage());
                                        ToastUtils.showToastWithContext(Utils.getApplication(), "连接异常或者服务器异常，请稍后再试！");
                                    } else if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) {
                                        Logger.errorMessage("-Throwable-TimeoutException-", e.getMessage());
                                        ToastUtils.showToastWithContext(Utils.getApplication(), "连接服务器超时，请检查网络环境");
                                    } else {
                                        Logger.errorMessage("-Throwable-业务异常-", e.getMessage());
                                        ToastUtils.showToastWithContext(Utils.getApplication(), "请求失败，请稍后再试");
                                    }
                                } else {
                                    ToastUtils.showToastWithContext(Utils.getApplication(), "服务器异常，请稍后再试！");
                                }
                                map.remove(mapKey);
                                singleTaskList.remove(request.getKey());
                                request.getListener().onErrorResponse(code, e);
                                request.getListener().onErrorResponse(request.getKey(), e);
                                request.getListener().onFinal();
                                e.printStackTrace();
                            }
                        });
            }
            map.put(mapKey, subscription);
        } catch (Exception e) {
            e.printStackTrace();
            // Same cleanup as the plain loader's catch, for the same reason.
            if (request.isSingeTask()) {
                singleTaskList.remove(request.getKey());
            }
            request.getListener().onFinal();
        }

    }


    /**
     * Passes retry true, which turns on retryWhen.
     */
    public void startCacheLoader(String api, CoreRequest request) {
        startCacheLoader(api, request, true);
    }

    /**
     * No single-task check here. The raw request body goes to the api method without
     * HttpCoreBaseRequest, and the map key starts with the body's toString. retry only decides
     * whether retryWhen is applied; HttpConfig is not consulted.
     */
    public void startCacheLoader(String api, final CoreRequest request, boolean retry) {

        try {
            RequestInfo requestInfo = ServiceApiHelp.getApiClassNameForMethodName(api);
            Object httpService = HttpManager.getHttpService(requestInfo.getApiClass());

            // The raw body is the single argument, so the api method must accept the body's own
            // type.
            Object resultValue = requestInfo.getRequestMethod().invoke(httpService, request.getRequest());

            if (!(resultValue instanceof Single)) {
                throw new IllegalArgumentException("api定义返回参数必须是Single类型");
            }
            Single resultObservable = (Single) resultValue;
            request.getListener().onStart();
            // The prefix is the body's toString. A body whose text holds "-" shifts where
            // cancelTaskForCode and releaseSingleTask split this key.
            final String mapKey = request.getRequest().toString() + "-" + request.getKey() + "-" + System.currentTimeMillis();
            Subscription subscription;
            // Success handling matches the code-taking loaders, except that no single-task key is
            // released, since this overload never adds one.
            if (retry) {
                subscription = resultObservable
                        .retryWhen(new RetryWhenNetworkException())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new SingleSubscriber() {
                                    @Override
                                    public void onSuccess(Object response) {
                                        map.remove(mapKey);
                                        if (response instanceof BaseResult) {
                                            BaseResult baseResult = (BaseResult) response;
                                            if (baseResult.getCode() == 200) {
                                                request.getListener().onResponse(baseResult.getResult());
                                                request.getListener().onResponse(request.getKey(), baseResult.getResult());
                                            } else {
                                                if (baseResult.getCode() == 201) {
                                                    MessageDispatcher.dispatch(8738, baseResult.getErrorMessage());
                                                }

                                                request.getListener().onErrorResponse(baseResult.getCode(), baseResult.getErrorResult(), baseResult.getErrorMessage());
                                                request.getListener().onErrorResponse(request.getKey(), baseResult.getErrorResult(), baseResult.getErrorMessage());
                                            }
                                        }
                                        request.getListener().onFinal();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // Transport errors go through centralizedError for logging
                                        // and the toast. Because this loader has no code, only the
                                        // keyed onErrorResponse overload fires.
                                        centralizedError(e);
                                        map.remove(mapKey);
                                        request.getListener().onErrorResponse(request.getKey(), e);
                                        request.getListener().onFinal();
                                        e.printStackTrace();
                                    }
                                });

            } else {
                // Non-retry twin: same callbacks, and the first error reaches onError directly.
                subscription = resultObservable
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new SingleSubscriber() {
                                    @Override
                                    public void onSuccess(Object response) {
                                        map.remove(mapKey);
                                        if (response instanceof BaseResult) {
                                            BaseResult baseResult = (BaseResult) response;
                                            if (baseResult.getCode() == 200) {
                                                request.getListener().onResponse(baseResult.getResult());
                                                request.getListener().onResponse(request.getKey(), baseResult.getResult());
                                            } else {
                                                if (baseResult.getCode() == 201) {
                                                    MessageDispatcher.dispatch(8738, baseResult.getErrorMessage());
                                                }
                                                request.getListener().onErrorResponse(baseResult.getCode(), baseResult.getErrorResult(), baseResult.getErrorMessage());
                                                request.getListener().onErrorResponse(request.getKey(), baseResult.getErrorResult(), baseResult.getErrorMessage());
                                            }
                                        }
                                        request.getListener().onFinal();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        centralizedError(e);
                                        map.remove(mapKey);
                                        request.getListener().onErrorResponse(request.getKey(), e);
                                        request.getListener().onFinal();
                                        e.printStackTrace();
                                    }
                                });

            }

            map.put(mapKey, subscription);
        } catch (Exception e) {
            // No single-task cleanup is needed here, because this overload never registers a key.
            e.printStackTrace();
            request.getListener().onFinal();
        }

    }

    /**
     * Shared error reporter: logs the message, then shows a toast chosen by exception class. Its
     * texts for connection and JSON failures differ from the ones written inline in the
     * code-taking loaders, so changing one place leaves the other as it was.
     */
    public void centralizedError(Throwable e) {
        Log.e("retrofit_onError", e != null ? "" + e.getMessage() : "error信息为空");
        // A null message skips the type checks entirely, so even a timeout with no message shows
        // the generic server toast.
        if (e.getMessage() != null) {
            if (e instanceof UnknownHostException ||
                    e instanceof ProtocolException ||
                    e instanceof ConnectException) {
                Logger.errorMessage("-Throwable-UnknownHostException-", e.getMessage());
                // UnknownHostException, ProtocolException and ConnectException share one tag and
                // one toast.
                ToastUtils.showToastWithContext(Utils.getApplication(), "请打开您的网络！");
            } else if (e instanceof JSONException) {
                Logger.errorMessage("-Throwable-JSONException-", e.getMessage());
                ToastUtils.showToastWithContext(Utils.getApplication(), "服务器异常，请稍后再试！");
            } else if (e instanceof SSLException) {
                Logger.errorMessage("-Throwable-SSLException-", e.getMessage());
                ToastUtils.showToastWithContext(Utils.getApplication(), "连接异常或者服务器异常，请稍后再试！");
            } else if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) {
                Logger.errorMessage("-Throwable-TimeoutException-", e.getMessage());
                ToastUtils.showToastWithContext(Utils.getApplication(), "连接服务器超时，请检查网络环境");
            } else {
                Logger.errorMessage("-Throwable-业务异常-", e.getMessage());
                ToastUtils.showToastWithContext(Utils.getApplication(), "请求失败，请稍后再试");
            }
        } else {
            ToastUtils.showToastWithContext(Utils.getApplication(), "服务器异常，请稍后再试！");
        }
    }


    public void startImageLoader(String url, final Listener<Bitmap, Object> mListener) {

    }


    public void startImageLoader(final ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
    }

    public void startImageLoaderWithDefaultImg(final ImageView view, String url) {
    }

    public void startImageLoaderWithDefaultImg(final ImageView view, String url, int showImage, int failImage) {
    }


    public void startImageLoader(final ImageView view, String url, int showImage, int failImage) {
    }

    public void startImageLoader(final ImageView view, String url, int showImage, int failImage, int imageViewWidth, int imageViewHeight) {
    }


    /**
     * Uploads one file as a multipart part through the api method. There is no single-task gate.
     * The map key starts with the api name, so cancelTaskForKey with the api text or the request
     * key finds the call.
     */
    public void uploadFile(String filePath, String api, final CoreRequest request) {
        File file = new File(filePath);

        // A missing path returns before any listener callback, not even onStart or onFinal, so
        // callers get no sign that the upload was skipped.
        if (!file.exists()) {
            return;
        }
        // The whole file becomes the part body, with media type multipart/form-data.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The server receives the part under form field "aFile", with the file's own name as the
        // filename.
        MultipartBody.Part mBody = MultipartBody.Part.createFormData("aFile", file.getName(), requestBody);

        try {
            RequestInfo requestInfo = ServiceApiHelp.getApiClassNameForMethodName(api);
            Object httpService = HttpManager.getHttpService(requestInfo.getApiClass());

            // The api method must take a single MultipartBody.Part.
            Object resultValue = requestInfo.getRequestMethod().invoke(httpService, mBody);

            if (!(resultValue instanceof Single)) {
                throw new IllegalArgumentException("api定义返回参数必须是Single类型");
            }
            Single resultObservable = (Single) resultValue;
            request.getListener().onStart();
            // For api "upload", key "avatar" and millis 5000 this gives "upload-avatar-5000".
            final String mapKey = api + "-" + request.getKey() + "-" + System.currentTimeMillis();
            Subscription subscription;
            if (HttpConfig.isRetry()) {
                subscription = resultObservable.retryWhen(new RetryWhenNetworkException())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new SingleSubscriber() {
                                    @Override
                                    public void onSuccess(Object response) {
                                        map.remove(mapKey);
                                        if (response instanceof BaseResult) {
                                            BaseResult baseResult = (BaseResult) response;
                                            if (baseResult.getCode() == 200) {
                                                request.getListener().onResponse(baseResult.getResult());
                                                request.getListener().onResponse(request.getKey(), baseResult.getResult());
                                            } else {
                                                // Unlike the other loaders, a non-200 result here
                                                // skips the 201 dispatch and the code-taking
                                                // onErrorResponse. Only the keyed overload fires.
                                                request.getListener().onErrorResponse(request.getKey(), baseResult.getErrorResult(), baseResult.getErrorMessage());
                                            }
                                        }
                                        request.getListener().onFinal();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // Transport errors are logged but not toasted here, and
                                        // only the keyed onErrorResponse is called.
                                        Log.e("retrofit_onError", e != null ? "" + e.getMessage() : "error信息为空");
                                        map.remove(mapKey);
                                        request.getListener().onErrorResponse(request.getKey(), e);
                                        request.getListener().onFinal();
                                        // Guards the stack trace print against a null throwable.
                                        if (e != null) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
            } else {
                subscription = resultObservable
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new SingleSubscriber() {
                                    @Override
                                    public void onSuccess(Object response) {
                                        map.remove(mapKey);
                                        if (response instanceof BaseResult) {
                                            BaseResult baseResult = (BaseResult) response;
                                            if (baseResult.getCode() == 200) {
                                                request.getListener().onResponse(baseResult.getResult());
                                                request.getListener().onResponse(request.getKey(), baseResult.getResult());
                                            } else {
                                                request.getListener().onErrorResponse(request.getKey(), baseResult.getErrorResult(), baseResult.getErrorMessage());
                                            }
                                        }
                                        request.getListener().onFinal();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Log.e("retrofit_onError", e != null ? "" + e.getMessage() : "error信息为空");
                                        map.remove(mapKey);
                                        request.getListener().onErrorResponse(request.getKey(), e);
                                        request.getListener().onFinal();
                                        if (e != null) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
            }
            map.put(mapKey, subscription);
        } catch (Exception e) {
            // Setup failures, such as an unknown api name or a non-Single return, reach the
            // listener as onFinal alone.
            e.printStackTrace();
            request.getListener().onFinal();
        }


    }

}
