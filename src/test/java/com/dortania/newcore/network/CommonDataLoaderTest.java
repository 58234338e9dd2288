/*
 * Tests CommonDataLoader end to end against a MockWebServer under Robolectric. Each test starts a
 * call through the loader with a Rec listener, then pumps the main looper in await until Rec has
 * logged "final", and compares the whole ordered callback list. The base URL and the retry switch
 * are global HttpConfig settings that setUp resets. Some tests point the base URL at a closed port
 * or at a plain-text socket to cause specific network failures. The loader picks the TestApi
 * method from the name string it is given, and it is one shared singleton, so its registry of
 * running tasks carries over between tests.
 */
package com.dortania.newcore.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dortania.core.common.event.CoreEventBusMessage;
import com.dortania.core.common.event.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import consumer.ttpc.com.httpmodule.bean.BaseResult;
import consumer.ttpc.com.httpmodule.bean.HttpCoreBaseRequest;
import consumer.ttpc.com.httpmodule.config.HttpConfig;
import okhttp3.MultipartBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import rx.Single;

@RunWith(RobolectricTestRunner.class)
public class CommonDataLoaderTest {

    /**
     * Registered in setUp. The loader selects a method by its Java name, so "loadHeaders" posts to
     * the headers path. A name declared nowhere here, such as "none", ends with onFinal alone.
     */
    public interface TestApi {
        @POST("load")
        Single<BaseResult<String>> load(@Body HttpCoreBaseRequest request);

        @POST("headers")
        Single<BaseResult<String>> loadHeaders(@Body HttpCoreBaseRequest request, @HeaderMap Map<String, String> headers);

        @POST("plain")
        Single<BaseResult<String>> plain(@Body Object body);

        @Multipart
        @POST("upload")
        Single<BaseResult<String>> upload(@Part MultipartBody.Part file);
    }

    /** Records every listener call in order. */
    static class Rec extends Listener<Object, Object> {
        /**
         * Each callback appends one string, so tests can assert exact order. A coded result and
         * its keyed form both show up, one after the other.
         */
        final List<String> events = new ArrayList<>();

        public void onStart() { events.add("start"); }
        public void onCancel() { events.add("cancel"); }
        public void onFinal() { events.add("final"); }
        public void onResponse(Object r) { events.add("response " + r); }
        public void onResponse(String k, Object r) { events.add("response " + k + " " + r); }
        public void onErrorResponse(int c, Object er, String m) { events.add("error " + c + " " + er + " " + m); }
        public void onErrorResponse(String k, Object er, String m) { events.add("error " + k + " " + er + " " + m); }
        /**
         * Failures are logged by exception class name only, so tests assert the kind of network
         * error without depending on its message.
         */
        public void onErrorResponse(int c, Throwable e) { events.add("failure " + c + " " + e.getClass().getSimpleName()); }
        public void onErrorResponse(String k, Throwable e) { events.add("failure " + k + " " + e.getClass().getSimpleName()); }
    }

    /**
     * Collects the code and text of each CoreEventBusMessage delivered while it is registered with
     * EventBusHelper.
     */
    public static class BusRec {
        final List<String> got = new ArrayList<>();

        @Subscribe
        public void onEvent(CoreEventBusMessage message) {
            got.add(message.getMessageCode() + " " + message.getMessage());
        }
    }

    /**
     * The loader reads code, result, errorResult and errorMessage from a reply. Code 200 reaches
     * onResponse with result. BAD's 500 reaches onErrorResponse with errorResult "bad" and its
     * errorMessage.
     */
    private static final String OK = "{\"code\":200,\"result\":\"ok\"}";
    private static final String BAD = "{\"code\":500,\"errorResult\":\"bad\",\"errorMessage\":\"失败\"}";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * JUnit makes a new test instance per test, so each test gets a fresh server. The loader is
     * the shared instance and keeps state across tests.
     */
    private final MockWebServer server = new MockWebServer();
    private final CommonDataLoader loader = CommonDataLoader.getInstance();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Retrofit needs a base URL ending in a slash, and server.url("/") supplies one. Retry is
        // turned off so that one broken reply produces exactly one failure.
        HttpConfig.setBaseUrl(server.url("/").toString());
        HttpConfig.setRetry(false);
        ServiceApiHelp.registerApis(TestApi.class);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static List<String> list(String... events) {
        return Arrays.asList(events);
    }

    /**
     * Callbacks are posted to Robolectric's main looper, which runs only when idled here, so this
     * polls instead of blocking. It stops at "final" or at the deadline and returns the live list,
     * so a timeout shows up as a failed list comparison.
     */
    private static List<String> await(Rec rec, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!rec.events.contains("final") && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return rec.events;
    }

    private static List<String> await(Rec rec) throws InterruptedException {
        return await(rec, 10000);
    }

    /**
     * Binding port 0 gets a free port from the OS. Closing it at once leaves nothing listening, so
     * a connection there is refused with ConnectException.
     */
    private static String closedPortUrl() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        return "http://localhost:" + socket.getLocalPort() + "/";
    }

    @Test
    public void startCacheLoaderDeliversResultOrServerError() throws Exception {
        server.enqueue(new MockResponse().setBody(OK));
        server.enqueue(new MockResponse().setBody(BAD));
        Rec ok = new Rec();
        // The loader wraps code 7 and the body as {"requestBody":"body","code":7}, as asserted
        // below. The coded onResponse comes before the keyed one.
        loader.startCacheLoader(7, "load", new CoreRequest<>("k", "body", ok));
        assertEquals(list("start", "response ok", "response k ok", "final"), await(ok));
        RecordedRequest sent = server.takeRequest();
        assertEquals("/load", sent.getPath());
        assertEquals("{\"requestBody\":\"body\",\"code\":7}", sent.getBody().readUtf8());

        Rec bad = new Rec();
        loader.startCacheLoader(8, "load", new CoreRequest<>("k2", "body", bad));
        assertEquals(list("start", "error 500 bad 失败", "error k2 bad 失败", "final"), await(bad));
    }

    @Test
    public void code201AlsoDispatches8738WithServerText() throws Exception {
        // A reply with code 201 still goes to both error forms with a null errorResult. It
        // additionally posts a bus message with code 8738 that carries the server's errorMessage.
        server.enqueue(new MockResponse().setBody("{\"code\":201,\"errorMessage\":\"请重新登录\"}"));
        BusRec bus = new BusRec();
        EventBusHelper.register(bus);
        Rec rec = new Rec();
        loader.startCacheLoader(1, "load", new CoreRequest<>("k", "body", rec));
        assertEquals(list("start", "error 201 null 请重新登录", "error k null 请重新登录", "final"), await(rec));
        // Unregistered before asserting, so the recorder holds only messages from this one call.
        EventBusHelper.unregister(bus);
        assertEquals(list("8738 请重新登录"), bus.got);
    }

    @Test
    public void networkFailureToastsByTypeThenBothErrorForms() throws Exception {
        HttpConfig.setBaseUrl(closedPortUrl());
        Rec refused = new Rec();
        loader.startCacheLoader(9, "load", new CoreRequest<>("k", "body", refused));
        assertEquals(list("start", "failure 9 ConnectException", "failure k ConnectException", "final"), await(refused));
        // A refused connection produces this particular toast text. The TLS and HTTP failures
        // below each produce a different one.
        assertEquals("网络异常，请检查网络环境！", ShadowToast.getTextOfLatestToast());

        // A server that answers TLS in plain text.
        final ServerSocket plain = new ServerSocket(0);
        // Answers every connection with a plain-text HTTP line and closes it, so an https
        // handshake against this port fails with SSLException. Closing plain makes accept throw,
        // which ends the loop.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        Socket socket = plain.accept();
                        socket.getOutputStream().write("HTTP/1.1 400 Bad Request\r\n\r\n".getBytes());
                        socket.close();
                    }
                } catch (Exception closed) {
                }
            }
        }).start();
        HttpConfig.setBaseUrl("https://localhost:" + plain.getLocalPort() + "/");
        Rec tls = new Rec();
        loader.startCacheLoader(9, "load", new CoreRequest<>("k", "body", tls));
        assertEquals(list("start", "failure 9 SSLException", "failure k SSLException", "final"), await(tls));
        assertEquals("连接异常或者服务器异常，请稍后再试！", ShadowToast.getTextOfLatestToast());
        plain.close();

        HttpConfig.setBaseUrl(server.url("/").toString());
        // A 500 status with no JSON body is reported as HttpException, not as a server error code,
        // and it shows its own toast.
        server.enqueue(new MockResponse().setResponseCode(500));
        Rec http = new Rec();
        loader.startCacheLoader(9, "load", new CoreRequest<>("k", "body", http));
        assertEquals(list("start", "failure 9 HttpException", "failure k HttpException", "final"), await(http));
        assertEquals("请求失败，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The fourth CoreRequest argument makes a single task. While a call with key "s" is running,
     * another start with that key gets only onCancel and never reaches the server.
     */
    @Test
    public void singleTaskRefusesSameKeyWhileInFlight() throws Exception {
        // The body delay keeps the first call in flight while the second one is started.
        server.enqueue(new MockResponse().setBody(OK).setBodyDelay(300, TimeUnit.MILLISECONDS));
        server.enqueue(new MockResponse().setBody(OK));
        Rec first = new Rec();
        Rec second = new Rec();
        Rec third = new Rec();
        loader.startCacheLoader(1, "load", new CoreRequest<>("s", "a", first, true));
        loader.startCacheLoader(1, "load", new CoreRequest<>("s", "b", second, true));
        // Checked without await because the refusal happens before startCacheLoader returns.
        assertEquals(list("cancel"), second.events);
        // Index 3 is the last entry of start, response, keyed response, final.
        assertEquals("final", await(first).get(3));
        loader.startCacheLoader(1, "load", new CoreRequest<>("s", "c", third, true));
        assertEquals(list("start", "response ok", "response s ok", "final"), await(third));
        // Only the first and third calls were sent. The refused second one never made a request.
        assertEquals(2, server.getRequestCount());

        // A cancelled single task, and ones that failed before subscribing, release the key.
        server.enqueue(new MockResponse().setBody(OK).setBodyDelay(300, TimeUnit.MILLISECONDS));
        server.enqueue(new MockResponse().setBody(OK));
        // Cancelled by key right after starting, it has to release "s" for the later calls.
        loader.startCacheLoader(1, "load", new CoreRequest<>("s", "d", new Rec(), true));
        loader.cancelTaskForKey("s");
        Rec unknown = new Rec();
        // Both loader variants, given an unknown method name, report only onFinal and leave "s"
        // free. The call at the end of this block shows the key was released.
        loader.startCacheLoader(1, "none", new CoreRequest<>("s", "e", unknown, true));
        assertEquals(list("final"), unknown.events);
        Rec unknownWithHeaders = new Rec();
        loader.startCacheLoaderWithHeaders(1, "none", new HashMap<String, String>(), new CoreRequest<>("s", "f", unknownWithHeaders, true));
        assertEquals(list("final"), unknownWithHeaders.events);
        Rec again = new Rec();
        loader.startCacheLoader(1, "load", new CoreRequest<>("s", "g", again, true));
        assertEquals(list("start", "response ok", "response s ok", "final"), await(again));

        // Cancelled by code, or with all the others, it releases the key as well.
        server.enqueue(new MockResponse().setBody(OK).setBodyDelay(300, TimeUnit.MILLISECONDS));
        server.enqueue(new MockResponse().setBody(OK).setBodyDelay(300, TimeUnit.MILLISECONDS));
        server.enqueue(new MockResponse().setBody(OK));
        loader.startCacheLoader(1, "load", new CoreRequest<>("s", "h", new Rec(), true));
        // Cancelling by code and cancelling everything must each release the single-task key,
        // otherwise the last start would be refused.
        loader.cancelTaskForCode(1);
        loader.startCacheLoader(1, "load", new CoreRequest<>("s", "i", new Rec(), true));
        loader.cancelAllTask();
        Rec last = new Rec();
        loader.startCacheLoader(1, "load", new CoreRequest<>("s", "j", last, true));
        assertEquals(list("start", "response ok", "response s ok", "final"), await(last));
    }

    @Test
    public void retrySwitchRetriesNetworkFailure() throws Exception {
        // A malformed status line makes OkHttp throw ProtocolException. This is a network-level
        // failure, not an HTTP error code.
        MockResponse broken = new MockResponse().setStatus("HTTP/1.1 broken");
        server.enqueue(broken);
        Rec once = new Rec();
        loader.startCacheLoader(2, "load", new CoreRequest<>("r", "body", once));
        assertEquals(list("start", "failure 2 ProtocolException", "failure r ProtocolException", "final"), await(once));

        // With retry on, the broken reply is retried and the next queued OK succeeds. The count of
        // 3 is one request from the first half plus two here.
        HttpConfig.setRetry(true);
        server.enqueue(broken);
        server.enqueue(new MockResponse().setBody(OK));
        Rec retried = new Rec();
        loader.startCacheLoader(2, "load", new CoreRequest<>("r", "body", retried));
        assertEquals(list("start", "response ok", "response r ok", "final"), await(retried));
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void startCacheLoaderWithHeadersSendsHeaders() throws Exception {
        server.enqueue(new MockResponse().setBody(OK));
        server.enqueue(new MockResponse().setBody(BAD));
        HashMap<String, String> headers = new HashMap<>();
        headers.put("token", "abc");
        headers.put("city", "3");
        Rec rec = new Rec();
        // The map entries are sent as request headers, and the body gets the same requestBody/code
        // wrapping.
        loader.startCacheLoaderWithHeaders(3, "loadHeaders", headers, new CoreRequest<>("h", "x", rec));
        assertEquals(list("start", "response ok", "response h ok", "final"), await(rec));
        RecordedRequest sent = server.takeRequest();
        assertEquals("abc", sent.getHeader("token"));
        assertEquals("3", sent.getHeader("city"));
        assertEquals("{\"requestBody\":\"x\",\"code\":3}", sent.getBody().readUtf8());

        Rec bad = new Rec();
        loader.startCacheLoaderWithHeaders(4, "loadHeaders", new HashMap<String, String>(), new CoreRequest<>("h", "y", bad));
        assertEquals(list("start", "error 500 bad 失败", "error h bad 失败", "final"), await(bad));
        // The second call passed an empty map, so no header from the first call carries over.
        assertEquals(null, server.takeRequest().getHeader("token"));
    }

    @Test
    public void plainLoaderSendsRawBodyAndReportsFailureByKey() throws Exception {
        server.enqueue(new MockResponse().setBody(OK));
        Map<String, String> body = new HashMap<>();
        body.put("city", "sh");
        Rec rec = new Rec();
        // This loader takes no code. It serialises the body as it is, with no requestBody wrapper,
        // as the map's JSON below shows.
        loader.startCacheLoader("plain", new CoreRequest<>("p", body, rec));
        assertEquals(list("start", "response ok", "response p ok", "final"), await(rec));
        assertEquals("{\"city\":\"sh\"}", server.takeRequest().getBody().readUtf8());

        HttpConfig.setBaseUrl(closedPortUrl());
        Rec failed = new Rec();
        // For the same refused connection, this call reports only the keyed failure and shows a
        // different toast than the coded loader.
        loader.startCacheLoader("plain", new CoreRequest<>("p", body, failed), false);
        assertEquals(list("start", "failure p ConnectException", "final"), await(failed));
        assertEquals("请打开您的网络！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadFilePostsPartAFile() throws Exception {
        File file = tmp.newFile("report.txt");
        FileWriter writer = new FileWriter(file);
        writer.write("hello");
        writer.close();
        server.enqueue(new MockResponse().setBody(OK));
        server.enqueue(new MockResponse().setBody(BAD));
        Rec rec = new Rec();
        // The body is null. The file goes out as a multipart part named "aFile" with its own file
        // name.
        loader.uploadFile(file.getPath(), "upload", new CoreRequest<>("u", null, rec));
        assertEquals(list("start", "response ok", "response u ok", "final"), await(rec));
        String sent = server.takeRequest().getBody().readUtf8();
        assertTrue(sent, sent.contains("name=\"aFile\"; filename=\"report.txt\"") && sent.contains("hello"));

        Rec bad = new Rec();
        loader.uploadFile(file.getPath(), "upload", new CoreRequest<>("u", null, bad));
        // Upload errors arrive only in the keyed form.
        assertEquals(list("start", "error u bad 失败", "final"), await(bad));

        Rec missing = new Rec();
        // A missing file produces no callback at all, not even start, and no request is sent,
        // which is why the count stays at 2. The short bounded wait is needed because "final"
        // never comes.
        loader.uploadFile(new File(tmp.getRoot(), "none.txt").getPath(), "upload", new CoreRequest<>("u", null, missing));
        assertEquals(list(), await(missing, 300));
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void cancelStopsLiveCallsAndThrowsWhenNoneIsLive() throws Exception {
        // Every reply is delayed so that each call is still live when it is cancelled.
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setBody(OK).setBodyDelay(300, TimeUnit.MILLISECONDS));
        }
        Rec ant = new Rec();
        Rec bee = new Rec();
        Rec cat = new Rec();
        Rec dog = new Rec();
        loader.startCacheLoader(41, "load", new CoreRequest<>("ant", "a", ant));
        // Code 141 holds the text "41" but is another code: it keeps running.
        loader.startCacheLoader(141, "load", new CoreRequest<>("cat", "c", cat));
        // Cancelling by code matches the code exactly, so 141 is not affected.
        loader.cancelTaskForCode(41);
        loader.startCacheLoader(52, "load", new CoreRequest<>("bee", "b", bee));
        loader.cancelTaskForKey("bee");
        assertEquals(list("start", "response ok", "response cat ok", "final"), await(cat));
        loader.startCacheLoader(74, "load", new CoreRequest<>("dog", "d", dog));
        loader.cancelAllTask();
        // Waits longer than the 300 ms delay so that any reply not cancelled would have time to
        // arrive. "final" never comes for dog.
        await(dog, 800);
        // Cancelled calls see only start, with no response, cancel or final callback.
        assertEquals(list("start"), ant.events);
        assertEquals(list("start"), bee.events);
        assertEquals(list("start"), dog.events);
        // Once nothing is live, cancelAllTask throws, and so does cancelTaskForKey for a key that
        // was already cancelled.
        try {
            loader.cancelAllTask();
            fail();
        } catch (Exception expected) {
        }
        try {
            loader.cancelTaskForKey("dog");
            fail();
        } catch (Exception expected) {
        }
    }
}
