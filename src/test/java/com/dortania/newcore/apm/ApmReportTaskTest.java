/*
 * Tests ApmReportTask, which splits the crash log at CrashHandler.SEPARATOR and posts each entry
 * as a form to /addExceptionEx. Each test points API_URL at a local MockWebServer and
 * FileUtils.baseDir at a temporary log with two entries. The log is deleted only after every entry
 * is accepted. A task of another type, or with an empty app id, sends nothing. Deletion happens
 * after the requests, so the tests wait and idle the main looper before checking the file.
 */
package com.dortania.newcore.apm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dortania.core.common.util.CrashHandler;
import com.dortania.core.common.util.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ApmReportTaskTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final MockWebServer server = new MockWebServer();
    private File log;

    @Before
    public void setUp() throws Exception {
        server.start();
        // The static URL is redirected before any task is built, so uploads go to the mock server.
        ApmReportTask.API_URL = server.url("/").toString();
        log = tmp.newFile("crash.log");
        FileWriter writer = new FileWriter(log);
        // The first entry has a stack line, yet its uploaded msg is checked as "first crash"
        // alone, so only an entry's first line becomes its msg.
        writer.write("first crash\n\tat A.a\n" + CrashHandler.SEPARATOR + "second crash\n");
        writer.close();
        // baseDir is set to the log file itself, which is where the task reads its entries from.
        FileUtils.baseDir = log;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** The "msg" of the crash entry in an upload, after checking its app id. */
    private static String uploadedTitle(RecordedRequest request) throws Exception {
        assertEquals("/addExceptionEx", request.getPath());
        String form = URLDecoder.decode(request.getBody().readUtf8(), "UTF-8");
        assertTrue(form, form.contains("appid=app-1"));
        // Because the leading .* is greedy, this keeps the value of the last "msg" key in the
        // URL-decoded form; (?s) lets .* cross newlines.
        return form.replaceAll("(?s).*\"msg\":\"([^\"]*)\".*", "$1");
    }

    @Test
    public void postsEachCrashEntryThenDeletesTheLog() throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        server.enqueue(new MockResponse().setBody("{}"));
        // Type 0 is the uploading type here, and get waits up to five seconds for the background
        // work to finish.
        new ApmReportTask(RuntimeEnvironment.getApplication(), "app-1", 0).execute().get(5, TimeUnit.SECONDS);
        HashSet<String> titles = new HashSet<>();
        titles.add(uploadedTitle(server.takeRequest(5, TimeUnit.SECONDS)));
        titles.add(uploadedTitle(server.takeRequest(5, TimeUnit.SECONDS)));
        // The titles are compared as a set because the two posts may arrive in either order.
        assertEquals(new HashSet<>(Arrays.asList("first crash", "second crash")), titles);
        long end = System.currentTimeMillis() + 5000;
        // The log is deleted only after the responses arrive, so the test polls for up to five
        // seconds, idling the main looper each round.
        while (log.exists() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertFalse(log.exists());
    }

    @Test
    public void theLogStaysUntilEveryEntryIsAccepted() throws Exception {
        // both entries refused with an error status, then one accepted and one refused
        for (int accepted = 0; accepted < 2; accepted++) {
            // In round one both entries get 500. In round two the first queued response accepts
            // and the second refuses. The log survives both rounds.
            server.enqueue(accepted == 0 ? new MockResponse().setResponseCode(500) : new MockResponse().setBody("{}"));
            server.enqueue(new MockResponse().setResponseCode(500));
            new ApmReportTask(RuntimeEnvironment.getApplication(), "app-1", 0).execute().get(5, TimeUnit.SECONDS);
            server.takeRequest(5, TimeUnit.SECONDS);
            server.takeRequest(5, TimeUnit.SECONDS);
            // There is no completion signal for the responses, so the test waits briefly before
            // idling the looper and checking the file.
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
            assertTrue(log.exists());
        }
    }

    @Test
    public void otherTypeOrNoAppIdUploadsNothing() throws Exception {
        // Type 1 and an empty app id each finish without sending any request, and the log stays in
        // place.
        new ApmReportTask(RuntimeEnvironment.getApplication(), "app-1", 1).execute().get(5, TimeUnit.SECONDS);
        new ApmReportTask(RuntimeEnvironment.getApplication(), "", 0).execute().get(5, TimeUnit.SECONDS);
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(0, server.getRequestCount());
        assertTrue(log.exists());
    }
}
