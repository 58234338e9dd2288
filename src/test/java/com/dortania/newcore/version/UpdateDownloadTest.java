/*
 * Drives VersionHelper's update dialog against a MockWebServer that serves the byte arrays in
 * files, honouring Range and throttling the body, so okdownload performs real, slow downloads.
 * Tests click the dialog's buttons, then poll in waitUntil while downloading and patching run on
 * other threads. Results are read from the posted notification, the request log, and the APK
 * written to the external cache dir. Patch tests point the application's sourceDir at a fabricated
 * old APK and serve a bsdiff patch. They check the patched output, and also the fallback to the
 * whole APK when the digest or the patch is wrong.
 */
package com.dortania.newcore.version;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;

import com.dortania.core.databinding.DialogVersionBinding;
import com.dortania.newcore.version.VersionHelperTest.Listener;
import com.dortania.newcore.version.model.ApkPatch;
import com.evmedor.patch.Md5Utils;
import com.google.gson.Gson;
import com.liulishuo.okdownload.OkDownloadProvider;

import io.sigpipe.jbsdiff.Diff;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {
    private static final int ICON = android.R.drawable.stat_sys_download;

    private final MockWebServer server = new MockWebServer();
    /**
     * Bodies keyed by request path. A concurrent map is used because the dispatcher reads it on
     * server threads while tests change it, and a path with no entry answers 404.
     */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** "path range" of every request */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Robolectric's application, used for its cache dirs, notification manager and started
     * activities.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the host creates the manifest's providers at start; Robolectric leaves that to the test
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        // okdownload allocates the file first: the storage needs free space
        ShadowStatFs.registerStats(app.getExternalCacheDir(), 100_000, 100_000, 100_000);
        // FileProvider keeps its roots for the process, but every test has new directories
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // serves the files, honouring Range as a download server does, 32 KB per 20 ms
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Runs on a MockWebServer thread for each request. It logs the path and Range
                // header first, so 404s are logged too.
                String range = request.getHeader("Range");
                requests.add(request.getPath() + " " + range);
                byte[] body = files.get(request.getPath());
                if (body == null) {
                    return new MockResponse().setResponseCode(404);
                }
                MockResponse response = new MockResponse().throttleBody(32 * 1024, 20, TimeUnit.MILLISECONDS);
                if (range == null) {
                    return response.setBody(new Buffer().write(body));
                }
                // Accepts "bytes=start-end" or the open form "bytes=start-". For example,
                // "bytes=1000-" on a 5000-byte body serves bytes 1000 to 4999 as a 206 with
                // Content-Range "bytes 1000-4999/5000".
                String[] bounds = range.substring("bytes=".length()).split("-");
                int start = Integer.parseInt(bounds[0]);
                int end = bounds.length > 1 ? Integer.parseInt(bounds[1]) : body.length - 1;
                return response.setResponseCode(206)
                        .setHeader("Content-Range", "bytes " + start + "-" + end + "/" + body.length)
                        .setBody(new Buffer().write(body, start, end - start + 1));
            }
        });
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Deterministic data. The i / 1000 term shifts the pattern every thousand bytes, so it doesn't
     * just repeat the (byte)(i * seed) cycle.
     */
    private static byte[] bytes(int length, int seed) {
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            data[i] = (byte) (i * seed + i / 1000);
        }
        return data;
    }

    /**
     * The file the helper saves for a version. assertInstalled encodes its space as %20 when
     * matching the install URI.
     */
    private File apkFile(String version) {
        return new File(app.getExternalCacheDir(), "customer calculator_" + version + ".apk");
    }

    /**
     * Every dialog downloads from /app.apk at LEVEL_RECOMMEND. channel and patch are non-null only
     * in the patch tests.
     */
    private DialogVersionBinding show(String version, Listener listener, String channel, ApkPatch patch) {
        return VersionHelperTest.show(new VersionHelper(version, server.url("/app.apk").toString(),
                VersionHelper.LEVEL_RECOMMEND, "notes", ICON, channel, patch), listener);
    }

    /** Runs the main looper until done, okdownload and the patch working on their own threads. */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Each pass advances the main looper by 20 ms to deliver posted progress and callbacks,
        // then sleeps so the worker threads can progress. It fails after 30 s.
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        return all.isEmpty() ? null : all.get(0);
    }

    private int progress() {
        Notification notification = notification();
        // Reads 0 until a notification has been posted.
        return notification == null ? 0 : notification.extras.getInt(Notification.EXTRA_PROGRESS);
    }

    private void assertInstalled(String version, Listener listener) {
        // Completion means one onSuccess, the finished notification text, and an ACTION_VIEW
        // intent with the package-archive MIME type whose content URI ends with the APK's name.
        assertEquals(1, listener.success);
        assertEquals("下载完成，点击安装", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith(apkFile(version).getName().replace(" ", "%20")));
    }

    @Test
    public void updateDownloadsWithPauseAndResumeThenInstalls() throws Exception {
        // 3,150,728 bytes need about 97 chunks of 32 KB on one connection, roughly two seconds,
        // which leaves time to pause midway. The size label then reads "…M/3M".
        byte[] apk = bytes(3 * 1024 * 1024 + 5000, 7);
        files.put("/app.apk", apk);
        Listener listener = new Listener();
        DialogVersionBinding binding = show("2.0", listener, null, null);

        binding.btnVersionUpdate.performClick();
        // Waiting for 10 percent makes sure the download is under way before the view checks.
        waitUntil(() -> progress() >= 10);
        assertEquals(View.GONE, binding.btnVersionUpdate.getVisibility());
        assertEquals(View.VISIBLE, binding.layoutVersionProgress.getVisibility());
        assertTrue(binding.tvVersionSize.getText().toString().endsWith("M/3M"));

        // Clicking the progress view pauses the download; the second click below resumes it.
        binding.cpvVersionProgress.performClick();
        // Marks where the log stands at the pause, so later entries are the resumed requests.
        int served = requests.size();
        // After 600 ms, chunks still in flight have settled. Progress must then stay the same for
        // another 300 ms and stay under 100.
        long until = System.currentTimeMillis() + 600;
        waitUntil(() -> System.currentTimeMillis() > until);
        int paused = progress();
        waitUntil(() -> System.currentTimeMillis() > until + 300);
        assertEquals(paused, progress());
        assertEquals(0, listener.success);
        assertTrue(paused < 100);

        binding.cpvVersionProgress.performClick();
        waitUntil(() -> listener.success == 1);
        // resumed, the blocks fetch only what they still lack
        long fetched = 0;
        for (String request : requests.subList(served, requests.size())) {
            // Parses start and end from each logged "path bytes=start-end" entry. Each resumed
            // request must carry a closed range.
            String[] bounds = request.substring(request.indexOf('=') + 1).split("-");
            fetched += Long.parseLong(bounds[1]) - Long.parseLong(bounds[0]) + 1;
        }
        // Resumed requests covered more than nothing but less than the whole file, so bytes
        // already saved were not fetched again.
        assertTrue(fetched + " of " + apk.length, fetched > 1 && fetched < apk.length);
        assertArrayEquals(apk, Files.readAllBytes(apkFile("2.0").toPath()));
        assertEquals("3M/3M", binding.tvVersionSize.getText().toString());
        assertEquals("立即安装", binding.btnVersionUpdate.getText().toString());
        assertInstalled("2.0", listener);
    }

    @Test
    public void failedDownloadToastsAndAnApkAlreadyThereSkipsTheDownload() throws Exception {
        // files is empty here, so the download gets a 404 and onFailed runs once with a failure
        // toast.
        Listener failed = new Listener();
        show("2.0", failed, null, null).btnVersionUpdate.performClick();
        waitUntil(() -> failed.failed == 1);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("下载失败："));
        assertEquals(0, failed.success);

        // Placing an APK for 2.1 beforehand makes the dialog offer installation at once. Clicking
        // it starts the install with no request made.
        try (FileOutputStream out = new FileOutputStream(apkFile("2.1"))) {
            out.write(bytes(100, 3));
        }
        requests.clear();
        Listener there = new Listener();
        DialogVersionBinding binding = show("2.1", there, null, null);
        assertEquals("立即安装", binding.btnVersionUpdate.getText().toString());
        binding.btnVersionUpdate.performClick();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(requests.isEmpty());
    }

    /** Installs old as the running APK and serves the bsdiff patch from old to new. */
    private ApkPatch patch(byte[] old, byte[] patch, String md5) throws Exception {
        // Writes old as installed.apk and points sourceDir at it as the running APK that the patch
        // applies to.
        File installed = new File(app.getCacheDir(), "installed.apk");
        Files.write(installed.toPath(), old);
        app.getApplicationInfo().sourceDir = installed.getPath();
        files.put("/app.patch", patch);
        // targetChannel 'main' matches the channel passed to show in the patch tests.
        return new Gson().fromJson("{targetChannel: 'main', targetVersion: '1.0', md5: '" + md5
                + "', patchUrl: '" + server.url("/app.patch") + "'}", ApkPatch.class);
    }

    /**
     * Builds a bsdiff patch from old to changed with jbsdiff.
     */
    private static byte[] diff(byte[] old, byte[] changed) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Diff.diff(old, changed, out);
        return out.toByteArray();
    }

    @Test
    public void aFittingPatchIsAppliedToTheInstalledApk() throws Exception {
        // Same seed with more length, plus one altered byte at 100, so the patch has both a change
        // and an extension. The expected digest is taken from a temp file holding changed.
        byte[] old = bytes(40_000, 5);
        byte[] changed = bytes(45_000, 5);
        changed[100] = 42;
        File expected = File.createTempFile("new", ".apk");
        Files.write(expected.toPath(), changed);
        ApkPatch apkPatch = patch(old, diff(old, changed), Md5Utils.getFileMd5(expected.getPath()));

        Listener listener = new Listener();
        show("2.0", listener, "main", apkPatch).btnVersionUpdate.performClick();
        waitUntil(() -> listener.success == 1);
        assertArrayEquals(changed, Files.readAllBytes(apkFile("2.0").toPath()));
        // Only the patch was requested; the whole APK was never fetched.
        assertTrue(requests.stream().allMatch(r -> r.startsWith("/app.patch")));
        assertInstalled("2.0", listener);
    }

    @Test
    public void aWrongMd5OrABrokenPatchFallsBackToTheWholeApk() throws Exception {
        byte[] old = bytes(40_000, 5);
        byte[] changed = bytes(45_000, 5);
        // Seed 11 makes the whole APK differ from changed, so the comparison below proves the
        // fallback was used.
        byte[] apk = bytes(50_000, 11);
        files.put("/app.apk", apk);
        byte[] broken = diff(old, changed);
        // Flipping bits at offset 40 corrupts the patch. The first case pairs an intact patch with
        // a digest that doesn't match its output. The second pairs the corrupted patch with the
        // digest of the installed APK.
        broken[40] ^= 0x55;
        ApkPatch[] patches = {patch(old, diff(old, changed), "0123456789abcdef0123456789abcdef"),
                patch(old, broken, Md5Utils.getFileMd5(app.getApplicationInfo().sourceDir))};
        for (int i = 0; i < patches.length; i++) {
            requests.clear();
            Listener listener = new Listener();
            show("3." + i, listener, "main", patches[i]).btnVersionUpdate.performClick();
            waitUntil(() -> listener.success == 1);
            // Each case tries the patch first, then downloads /app.apk and saves exactly its
            // bytes.
            assertTrue(requests.get(0).startsWith("/app.patch"));
            assertTrue(requests.stream().anyMatch(r -> r.startsWith("/app.apk")));
            assertArrayEquals(apk, Files.readAllBytes(apkFile("3." + i).toPath()));
        }

        // the whole APK failing as well, the rejected patch output is not left as the APK
        files.remove("/app.apk");
        Listener failed = new Listener();
        show("3.2", failed, "main", patch(old, diff(old, changed), "0123456789abcdef0123456789abcdef"))
                .btnVersionUpdate.performClick();
        waitUntil(() -> failed.failed == 1);
        // Neither the output of the rejected patch nor a partial download is left under the APK's
        // name.
        assertFalse(apkFile("3.2").exists());
    }
}
