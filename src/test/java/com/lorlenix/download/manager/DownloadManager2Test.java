/*
 * Checks the download engine end to end against an in-process HttpServer on the loopback address.
 * The server serves a fixed random body in 8 KiB chunks with a short sleep between them, and it
 * honours a Range start, so a test can pause or restart mid-body. The server records every Range
 * header so resumes can be checked. Each test enqueues requests through the enqueue helper and
 * then uses await. await pumps the main looper until the engine's status, file or database state
 * matches. The shadowed network type and the Settings switches steer whether tasks may run.
 */
package com.lorlenix.download.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.lorlenix.download.core.DownloadDbHelper;
import com.lorlenix.download.core.DownloadTask;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

/**
 * The engine as the browser drives it (DownloadTaskManager, DownloadActivity, the notification
 * receiver), against a server on 127.0.0.1 that honours Range and sends its body slowly enough
 * to be paused half way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManager2Test {
    /**
     * 256 KiB body, 32 chunks of 8192 bytes; with a 15 ms pause per chunk one full transfer takes
     * at least about half a second, enough time for a pause to land part way.
     */
    private static final byte[] BODY = new byte[256 * 1024];

    static {
        // Fixed seed so the body is the same on every run; the tests compare downloaded files byte
        // for byte against it.
        new Random(7).nextBytes(BODY);
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    /**
     * Range header of each request in arrival order, "" when absent, so index 0 is the first
     * request and index 1 the first resume.
     */
    private final List<String> ranges = new ArrayList<>();
    private Context context;
    private DownloadManager2 manager;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; url() reads back the one chosen.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/file.bin", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // Written on the server's handler thread and read on the test thread, hence the lock.
            synchronized (ranges) {
                ranges.add(range == null ? "" : range);
            }
            // Takes the start offset from a header such as "bytes=40960-", giving 40960; with no
            // Range the whole body is sent from 0.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
            if (range != null) {
                // For the example above: "bytes 40960-262143/262144".
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (BODY.length - 1) + "/" + BODY.length);
            }
            // 200 for a full body, 206 for a range, and the length is only the remaining bytes,
            // e.g. 262144 - 40960 = 221184.
            exchange.sendResponseHeaders(range == null ? 200 : 206, BODY.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = from; i < BODY.length; i += 8192) {
                    out.write(BODY, i, Math.min(8192, BODY.length - i));
                    out.flush();
                    Thread.sleep(15);
                }
            } catch (Exception e) {
                // the client went away
            }
        });
        server.createContext("/missing.bin", exchange -> {
            // Length -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        context = RuntimeEnvironment.getApplication();
        // Wi-Fi by default; only onMobileDataOnlyAllowedTasksRunAndWlanOnlyHoldsAll switches to
        // mobile data.
        setNetwork(ConnectivityManager.TYPE_WIFI);
        manager = DownloadManager2.getInstance();
        // Must run before the Settings calls and every enqueue.
        manager.init(context);
        DownloadManager2.Settings.setDownloadMode(5);
        DownloadManager2.Settings.setWlanOnly(false);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Changes only what ConnectivityManager reports; the test sends the connectivity broadcast
     * itself when the engine has to notice a switch.
     */
    private void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Runs the main looper (where the engine reports) until the condition holds, at most 10 s.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        // 1000 rounds of 10 ms give the 10 s limit. Idling the main looper first lets queued
        // engine callbacks run before each check.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Builds a request for the given path with the target's name and full path, and passes the
     * mobile-data permission and callback through. It then looks the task up by its address. The
     * "isImage" extra is read back from the stored record in the first test.
     */
    private DownloadTask enqueue(String path, File target, boolean allowByMobileNet, DownloadRequest.Callback callback) {
        DownloadRequest request = new DownloadRequest(url(path), target.getName(), target.getPath());
        request.setAllowByMobileNet(allowByMobileNet);
        request.putExtra("isImage", "false");
        request.setCallback(callback);
        manager.enqueue(request);
        return manager.getTask(url(path));
    }

    @Test
    public void downloadsIntoTheChosenFolderWithProgressAndRecord() throws Exception {
        final List<Integer> progress = new ArrayList<>();
        final List<Boolean> results = new ArrayList<>();
        manager.registerListener(new DownloadTaskListener() {
            @Override
            public void onProgressChanged(List<DownloadTask> tasks) {
                // Records the progress of the first task each time the engine reports.
                progress.add(tasks.get(0).getProgress());
            }
        });
        File target = new File(folder.getRoot(), "Download/file.bin");
        final DownloadTask task = enqueue("/file.bin", target, false, (isSuccess, t) -> results.add(isSuccess));

        await(() -> task.getStatus() == 8);
        // The callback is called exactly once, and with false.
        assertEquals("[false]", results.toString());
        assertFalse(progress.isEmpty());
        // The first report lies strictly between 0 and 100, so progress is reported during the
        // transfer and not only at its end.
        assertTrue(progress.get(0) > 0 && progress.get(0) < 100);
        assertArrayEquals(BODY, Files.readAllBytes(target.toPath()));
        // Data is written to a temp file first; after finishing only the target file remains.
        assertFalse(task.getTempFile().exists());
        // A fresh helper reads the database directly, so the record must have been stored, not
        // just held in memory.
        DownloadTask record = new DownloadDbHelper(context).loadAll().get(0);
        assertEquals(8, record.getStatus());
        assertEquals(target.getPath(), record.getFilePath());
        assertEquals(BODY.length, record.getTotalSize());
        assertEquals("false", record.getExtra("isImage"));
    }

    @Test
    public void pauseResumesWithRangeAndDeleteRemovesFiles() throws Exception {
        File target = new File(folder.getRoot(), "file.bin");
        final DownloadTask task = enqueue("/file.bin", target, false, null);
        // More than 32 KiB, four chunks, so the pause lands part way through the body.
        await(() -> task.getDownloadedSize() > 32 * 1024);
        // The number given here comes back unchanged from getReason.
        manager.pauseDownload(task.getId(), 20001);
        await(() -> task.getStatus() == 4);
        long partial = task.getTempFile().length();
        assertTrue(partial > 0 && partial < BODY.length);
        assertEquals(20001, task.getReason());

        manager.resumeDownload(task.getId());
        await(() -> task.getStatus() == 8);
        // The resume starts exactly where the temp file ends, e.g. partial 49152 gives
        // "bytes=49152-".
        assertEquals("bytes=" + partial + "-", ranges.get(1));
        assertArrayEquals(BODY, Files.readAllBytes(target.toPath()));

        // a second copy of the same address is cancelled while running: its partial file goes
        File second = new File(folder.getRoot(), "second.bin");
        final DownloadTask running = enqueue("/file.bin", second, false, null);
        await(() -> running.getDownloadedSize() > 0);
        // Deleting both tasks with the flag set removes the running copy's partial file and the
        // finished target, and clears the database records.
        manager.deleteDownload(running.getId(), true);
        manager.deleteDownload(task.getId(), true);
        await(() -> !running.getTempFile().exists() && manager.getTasks().isEmpty());
        assertFalse(second.exists());
        assertFalse(target.exists());
        assertTrue(new DownloadDbHelper(context).loadAll().isEmpty());
    }

    @Test
    public void aFailedDownloadKeepsTheHttpStatus() throws Exception {
        final DownloadTask task = enqueue("/missing.bin", new File(folder.getRoot(), "missing.bin"), false, null);
        // The test waits for status 16 and then expects getReason to hold the HTTP status code.
        await(() -> task.getStatus() == 16);
        assertEquals(404, task.getReason());
        assertFalse(new File(folder.getRoot(), "missing.bin").exists());
    }

    @Test
    public void aTakenNameGetsANumberAndTheSameDownloadIsNotRepeated() throws Exception {
        File target = new File(folder.getRoot(), "file.bin");
        // A one-byte file already sits at the target path.
        Files.write(target.toPath(), new byte[]{1});
        final List<Boolean> results = new ArrayList<>();
        final DownloadTask task = enqueue("/file.bin", target, false, (isSuccess, t) -> results.add(isSuccess));
        // The new name is chosen at enqueue time, before any data arrives.
        assertEquals(new File(folder.getRoot(), "file(1).bin").getPath(), task.getFilePath());
        await(() -> task.getStatus() == 8);

        // Same address and the path already downloaded to.
        DownloadRequest again = new DownloadRequest(url("/file.bin"), "file(1).bin", task.getFilePath());
        again.setCallback((isSuccess, t) -> results.add(isSuccess && t == task));
        manager.enqueue(again);
        await(() -> results.size() == 2);
        // The second callback got true and the existing task object, no second task was made, and
        // the original one-byte file is untouched.
        assertEquals("[false, true]", results.toString());
        assertEquals(1, manager.getTasks().size());
        assertEquals(1, target.length());
    }

    @Test
    public void onMobileDataOnlyAllowedTasksRunAndWlanOnlyHoldsAll() throws Exception {
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        DownloadManager2.Settings.setWlanOnly(true);
        final DownloadTask allowed = enqueue("/file.bin", new File(folder.getRoot(), "a.bin"), true, null);
        // Held with status 1 and reason 2 while Wi-Fi-only is on, even for a task allowed on
        // mobile data; the empty range list shows no request reached the server.
        await(() -> allowed.getStatus() == 1 && allowed.getReason() == 2);
        assertTrue(ranges.isEmpty());

        DownloadManager2.Settings.setWlanOnly(false);
        // Turning the setting off is enough to release the allowed task; no broadcast is sent.
        await(() -> allowed.getStatus() == 8);
        // mode 5 gives mobile data only to tasks allowed one by one
        final DownloadTask other = enqueue("/file.bin", new File(folder.getRoot(), "b.bin"), false, null);
        await(() -> other.getStatus() == 1 && other.getReason() == 2);

        setNetwork(ConnectivityManager.TYPE_WIFI);
        // The broadcast tells the engine the network changed, which releases the held task.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> other.getStatus() == 8);
    }

    @Test
    public void aRestartRestoresTheRecordsAndResumesACutOffTask() throws Exception {
        File target = new File(folder.getRoot(), "file.bin");
        DownloadTask before = enqueue("/file.bin", target, false, null);
        await(() -> before.getDownloadedSize() > 32 * 1024);

        // Calling init again mid-download plays a restart: the task list is rebuilt from the
        // stored records.
        manager.init(context);
        final DownloadTask after = manager.getTasks().get(0);
        assertEquals(before.getId(), after.getId());
        assertEquals(target.getPath(), after.getFilePath());
        await(() -> after.getStatus() == 8);
        // The second request, the resume after the restart, carries a Range.
        assertTrue(ranges.get(1).startsWith("bytes="));
        assertArrayEquals(BODY, Files.readAllBytes(target.toPath()));
    }
}
