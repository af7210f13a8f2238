package com.lorlenix.download.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.lorlenix.download.core.BaseTask;
import com.lorlenix.download.core.DownloadDbHelper;
import com.lorlenix.download.core.DownloadTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The download engine: fetches over HTTP into the file each request names, at most MAX_RUNNING at
 * a time, and keeps every task in download_mgr_info.db so the list survives a restart. While a
 * transfer runs the bytes go to the file's ".tmp" twin, which is renamed when complete; a stopped
 * task resumes from the length of that file with a Range request. Events go to the registered
 * DownloadTaskListeners on the main thread.
 */
public class DownloadManager2 {

    private static final String TAG = "DownloadManager2";

    /**
     * Engine-wide switches, set by the application before init.
     */
    public static class Settings {
        /**
         * A stopped task resumes from the bytes already on disk with a Range request; without this
         * flag it is fetched again from the first byte.
         */
        public static final int MODE_RESUME_BY_RANGE = 1;
        /**
         * Every task may use mobile data; without this flag only the tasks allowed one by one
         * (DownloadRequest.setAllowByMobileNet, setAllowMobileNetwork) may.
         */
        public static final int MODE_MOBILE_DATA = 2;
        /**
         * Tasks stopped by the network, or cut off by the end of the last process, start again by
         * themselves once there is a network they may use.
         */
        public static final int MODE_AUTO_RESUME = 4;

        private static volatile int downloadMode = MODE_RESUME_BY_RANGE | MODE_AUTO_RESUME;
        private static volatile boolean wlanOnly;

        public static void setDownloadMode(int mode) {
            downloadMode = mode;
        }

        /**
         * The WLAN-only setting: while on, no task uses mobile data, not even one allowed by
         * itself. Running tasks that may no longer go on are paused, waiting ones may start.
         */
        public static void setWlanOnly(boolean enabled) {
            wlanOnly = enabled;
            getInstance().onNetworkChanged();
        }

        static boolean has(int flag) {
            return (downloadMode & flag) != 0;
        }
    }

    static final int MAX_RUNNING = 3;
    private static final int PROGRESS_INTERVAL_MS = 500;
    private static final int TIMEOUT_MS = 20000;
    /**
     * Transfer stop codes besides the pause reasons of BaseTask.
     */
    private static final int STOP_DELETE = -1;
    private static final int STOP_RESTART = -2;
    /**
     * init again: the transfer just ends, leaving its file and record as a process end would.
     */
    private static final int STOP_RELEASE = -3;

    private static final int NETWORK_NONE = 0;
    private static final int NETWORK_WLAN = 1;
    private static final int NETWORK_MOBILE = 2;

    private static final DownloadManager2 INSTANCE = new DownloadManager2();

    private final Object lock = new Object();
    private final List<DownloadTask> tasks = new ArrayList<>();
    private final Map<Integer, Transfer> transfers = new HashMap<>();
    private final List<DownloadTaskListener> listeners = new CopyOnWriteArrayList<>();
    private volatile Context context;
    private volatile DownloadDbHelper db;
    private volatile ExecutorService executor;
    private volatile Handler mainHandler;
    private BroadcastReceiver networkReceiver;

    private DownloadManager2() {
    }

    public static DownloadManager2 getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the records and watches the connection. Tasks that were pending or running when the
     * last process ended count as stopped by the network. Calling it again reloads from the
     * database and drops the transfers of the earlier call.
     */
    public void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ExecutorService previous;
        synchronized (lock) {
            previous = release();
            this.context = app;
            db = new DownloadDbHelper(app);
            executor = Executors.newFixedThreadPool(MAX_RUNNING, runnable -> {
                Thread thread = new Thread(runnable, "download");
                thread.setDaemon(true);
                return thread;
            });
            mainHandler = new Handler(Looper.getMainLooper());
            for (DownloadTask task : db.loadAll()) {
                int status = task.getStatus();
                if (status != BaseTask.STATUS_SUCCESSFUL && status != BaseTask.STATUS_FAILED) {
                    task.setDownloadedSize(task.getTempFile().length());
                }
                if (status == BaseTask.STATUS_PENDING || status == BaseTask.STATUS_RUNNING) {
                    task.setState(BaseTask.STATUS_PAUSED, BaseTask.REASON_NETWORK_PAUSE);
                    db.update(task);
                }
                tasks.add(task);
            }
        }
        if (previous != null) {
            try {
                previous.awaitTermination(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                onNetworkChanged();
            }
        };
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            app.registerReceiver(networkReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            app.registerReceiver(networkReceiver, filter);
        }
        onNetworkChanged();
    }

    /**
     * Ends the transfers of an earlier init and returns their executor, to wait for outside the
     * lock.
     */
    private ExecutorService release() {
        ExecutorService previous = executor;
        if (previous != null) {
            for (Transfer transfer : transfers.values()) {
                transfer.stop(STOP_RELEASE);
            }
            previous.shutdownNow();
            db.close();
        }
        if (networkReceiver != null) {
            try {
                context.unregisterReceiver(networkReceiver);
            } catch (IllegalArgumentException e) {
                // already gone with its context
            }
            networkReceiver = null;
        }
        transfers.clear();
        tasks.clear();
        return previous;
    }

    public void registerListener(DownloadTaskListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(DownloadTaskListener listener) {
        listeners.remove(listener);
    }

    /**
     * A copy of all tasks, oldest first.
     */
    public List<DownloadTask> getTasks() {
        synchronized (lock) {
            return new ArrayList<>(tasks);
        }
    }

    /**
     * Tasks not yet finished: pending, running, paused or failed.
     */
    public List<DownloadTask> getDownloadingTasks() {
        List<DownloadTask> result = new ArrayList<>();
        for (DownloadTask task : getTasks()) {
            if (task.getStatus() != BaseTask.STATUS_SUCCESSFUL) {
                result.add(task);
            }
        }
        return result;
    }

    public List<DownloadTask> getFinishedTasks() {
        List<DownloadTask> result = new ArrayList<>();
        for (DownloadTask task : getTasks()) {
            if (task.getStatus() == BaseTask.STATUS_SUCCESSFUL) {
                result.add(task);
            }
        }
        return result;
    }

    /**
     * The newest task for this address, or null.
     */
    public DownloadTask getTask(String url) {
        List<DownloadTask> all = getTasks();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).getUrl().equals(url)) {
                return all.get(i);
            }
        }
        return null;
    }

    private DownloadTask findTask(int id) {
        synchronized (lock) {
            for (DownloadTask task : tasks) {
                if (task.getId() == id) {
                    return task;
                }
            }
        }
        return null;
    }

    /**
     * Starts a new task, unless the same address is already fetched into the same file (see
     * DownloadRequest.Callback). A file name already taken on disk or by another task gets a
     * number: "a.zip" becomes "a(1).zip".
     */
    public void enqueue(DownloadRequest request) {
        if (db == null) {
            throw new IllegalStateException("DownloadManager2.init has not been called");
        }
        File target = new File(request.getFilePath());
        if (target.isDirectory() && !TextUtils.isEmpty(request.getFileName())) {
            target = new File(target, request.getFileName());
        }
        for (DownloadTask task : getTasks()) {
            if (task.getFilePath().equals(target.getPath()) && task.getUrl().equals(request.getUrl())) {
                if (isLive(task)) {
                    deliver(request.getCallback(), true, task);
                    return;
                }
                deleteDownload(task.getId(), false);
            }
        }
        DownloadTask task;
        synchronized (lock) {
            target = freeName(target);
            task = db.insert(request.getUrl(), target.getPath(), guessMimeType(target.getName()),
                    request.isAllowByMobileNet(), request.getExtras());
            if (task == null) {
                Log.e(TAG, "cannot write the record of " + request.getUrl());
                return;
            }
            tasks.add(task);
        }
        File dir = target.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            finish(task, BaseTask.STATUS_FAILED, BaseTask.ERROR_FILE);
        } else {
            start(task);
        }
        deliver(request.getCallback(), false, task);
    }

    private boolean isLive(DownloadTask task) {
        int status = task.getStatus();
        if (status == BaseTask.STATUS_SUCCESSFUL) {
            return new File(task.getFilePath()).exists();
        }
        return status != BaseTask.STATUS_FAILED;
    }

    private File freeName(File target) {
        String name = target.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        File candidate = target;
        for (int n = 1; isTaken(candidate); n++) {
            candidate = new File(target.getParentFile(), base + "(" + n + ")" + extension);
        }
        return candidate;
    }

    private boolean isTaken(File file) {
        if (file.exists() || new File(file.getPath() + ".tmp").exists()) {
            return true;
        }
        for (DownloadTask task : tasks) {
            if (task.getFilePath().equals(file.getPath())) {
                return true;
            }
        }
        return false;
    }

    private static String guessMimeType(String fileName) {
        int dot = fileName.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase());
    }

    private void deliver(final DownloadRequest.Callback callback, final boolean isSuccess, final DownloadTask task) {
        if (callback != null) {
            mainHandler.post(() -> callback.onResult(isSuccess, task));
        }
    }

    /**
     * Stops a pending or running task; the partial file stays for a resume. The reason is kept
     * with the paused task (20001 when the user stops it).
     */
    public void pauseDownload(int id, int reason) {
        DownloadTask task;
        synchronized (lock) {
            task = findTask(id);
            if (task == null || stopStarted(id, reason)) {
                return;
            }
            Transfer transfer = transfers.get(id);
            if (transfer == null && task.getStatus() != BaseTask.STATUS_PENDING) {
                return;
            }
            if (transfer != null) {
                transfer.stop(reason);
                transfers.remove(id);
            }
        }
        finish(task, BaseTask.STATUS_PAUSED, reason);
    }

    /**
     * Starts a paused, failed or waiting task again, from its partial file when the download mode
     * allows ranges.
     */
    public void resumeDownload(int id) {
        DownloadTask task = findTask(id);
        if (task != null && task.getStatus() != BaseTask.STATUS_SUCCESSFUL) {
            start(task);
        }
    }

    /**
     * Resumes the task, first allowing it mobile data or not.
     */
    public void resumeTask(DownloadTask task, boolean allowByMobileNet) {
        setAllowMobileNetwork(task, allowByMobileNet);
        resumeDownload(task.getId());
    }

    /**
     * Fetches the task again from the first byte, whatever its state; a finished file is replaced
     * when the new one is complete.
     */
    public void restartDownload(int id) {
        DownloadTask task;
        synchronized (lock) {
            task = findTask(id);
            if (task == null || stopStarted(id, STOP_RESTART)) {
                return;
            }
        }
        startOver(task);
    }

    /**
     * Asks the task's transfer to stop for the reason when the worker has taken it up; the
     * transfer then ends the task itself. Whether it did. Called holding lock.
     */
    private boolean stopStarted(int id, int reason) {
        Transfer transfer = transfers.get(id);
        if (transfer != null && transfer.started) {
            transfer.stop(reason);
            return true;
        }
        return false;
    }

    /** Drops the partial file and starts the task from the first byte. */
    private void startOver(DownloadTask task) {
        task.getTempFile().delete();
        task.setDownloadedSize(0);
        start(task);
    }

    public void setAllowMobileNetwork(DownloadTask task, boolean allow) {
        DownloadTask own = findTask(task.getId());
        if (own != null) {
            own.setAllowByMobileNet(allow);
            db.update(own);
        }
    }

    /**
     * Tells the listeners the task's present state again.
     */
    public void refreshTask(int id) {
        DownloadTask task = findTask(id);
        if (task != null) {
            fireStatus(task);
        }
    }

    /**
     * Removes the task and its record and stops its transfer; the partial file goes too, and the
     * finished file when deleteFile is set.
     */
    public void deleteDownload(int id, boolean deleteFile) {
        DownloadTask task;
        synchronized (lock) {
            task = findTask(id);
            if (task == null) {
                return;
            }
            tasks.remove(task);
            Transfer transfer = transfers.remove(id);
            if (transfer != null) {
                transfer.stop(STOP_DELETE);
            }
        }
        db.delete(id);
        task.getTempFile().delete();
        if (deleteFile) {
            new File(task.getFilePath()).delete();
        }
        final List<DownloadTask> removed = Collections.singletonList(task);
        post(() -> {
            for (DownloadTaskListener listener : listeners) {
                listener.onTasksRemoved(removed);
                listener.onTasksDeleted(removed);
            }
        });
    }

    private void start(DownloadTask task) {
        Transfer transfer;
        synchronized (lock) {
            if (!tasks.contains(task) || transfers.containsKey(task.getId())) {
                return;
            }
            transfer = new Transfer(task);
            transfers.put(task.getId(), transfer);
        }
        finish(task, BaseTask.STATUS_PENDING, 0);
        executor.execute(transfer);
    }

    /**
     * Sets, saves and reports a state, unless the task has been deleted meanwhile.
     */
    private void finish(DownloadTask task, int status, int reason) {
        synchronized (lock) {
            if (!tasks.contains(task)) {
                return;
            }
            task.setState(status, reason);
        }
        db.update(task);
        fireStatus(task);
    }

    // ---- network rules ----

    private int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        int type = info.getType();
        return type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET
                ? NETWORK_WLAN : NETWORK_MOBILE;
    }

    private boolean mayUseNetwork(DownloadTask task) {
        int type = getNetworkType();
        if (type == NETWORK_WLAN) {
            return true;
        }
        return type == NETWORK_MOBILE && !Settings.wlanOnly
                && (task.isAllowByMobileNet() || Settings.has(Settings.MODE_MOBILE_DATA));
    }

    private static boolean isStoppedByNetwork(DownloadTask task) {
        return (task.getStatus() == BaseTask.STATUS_PENDING && task.getReason() == BaseTask.REASON_WAITING_FOR_NETWORK)
                || (task.getStatus() == BaseTask.STATUS_PAUSED && task.getReason() == BaseTask.REASON_NETWORK_PAUSE);
    }

    /**
     * Pauses running tasks that may not use the present network; with MODE_AUTO_RESUME starts the
     * tasks the network stopped once they may go on.
     */
    void onNetworkChanged() {
        if (context == null) {
            return;
        }
        List<DownloadTask> resume = new ArrayList<>();
        synchronized (lock) {
            for (DownloadTask task : tasks) {
                Transfer transfer = transfers.get(task.getId());
                boolean allowed = mayUseNetwork(task);
                if (transfer != null && transfer.started && !allowed) {
                    transfer.stop(BaseTask.REASON_NETWORK_PAUSE);
                } else if (transfer == null && allowed && isStoppedByNetwork(task)
                        && Settings.has(Settings.MODE_AUTO_RESUME)) {
                    resume.add(task);
                }
            }
        }
        for (DownloadTask task : resume) {
            start(task);
        }
    }

    // ---- events ----

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private void fireStatus(DownloadTask task) {
        final List<DownloadTask> changed = Collections.singletonList(task);
        post(() -> {
            List<DownloadTask> all = getTasks();
            for (DownloadTaskListener listener : listeners) {
                listener.onStatusChanged(changed);
                listener.onTaskListChanged(all);
            }
        });
    }

    private void fireProgress(DownloadTask task) {
        final List<DownloadTask> changed = Collections.singletonList(task);
        post(() -> {
            for (DownloadTaskListener listener : listeners) {
                listener.onProgressChanged(changed);
                listener.onTasksUpdated(changed);
            }
        });
    }

    // ---- transfer ----

    private final class Transfer implements Runnable {
        private final DownloadTask task;
        /**
         * Set under lock once the worker has taken the task up.
         */
        boolean started;
        private volatile int stopCode;
        private volatile HttpURLConnection connection;

        Transfer(DownloadTask task) {
            this.task = task;
        }

        /**
         * Asks the worker to stop; dropping the connection ends a read that waits on the server.
         */
        void stop(int code) {
            stopCode = code;
            HttpURLConnection c = connection;
            if (c != null) {
                c.disconnect();
            }
        }

        @Override
        public void run() {
            synchronized (lock) {
                if (stopCode != 0 || transfers.get(task.getId()) != this) {
                    return;
                }
                started = true;
            }
            boolean restart = false;
            try {
                if (!mayUseNetwork(task)) {
                    end(BaseTask.STATUS_PENDING, BaseTask.REASON_WAITING_FOR_NETWORK);
                } else {
                    transfer();
                }
            } catch (Exception e) {
                Log.e(TAG, "download " + task.getUrl() + " failed", e);
                end(BaseTask.STATUS_FAILED, BaseTask.ERROR_HTTP_DATA);
            } finally {
                synchronized (lock) {
                    if (transfers.get(task.getId()) == this) {
                        transfers.remove(task.getId());
                    }
                }
                restart = stopCode == STOP_RESTART;
            }
            if (restart) {
                startOver(task);
            }
        }

        private void transfer() {
            finish(task, BaseTask.STATUS_RUNNING, 0);
            File tmp = task.getTempFile();
            long offset = 0;
            if (tmp.exists()) {
                if (Settings.has(Settings.MODE_RESUME_BY_RANGE)) {
                    offset = tmp.length();
                } else {
                    tmp.delete();
                }
            }
            HttpURLConnection conn = null;
            InputStream in = null;
            OutputStream out = null;
            try {
                conn = (HttpURLConnection) new URL(task.getUrl()).openConnection();
                conn.setConnectTimeout(TIMEOUT_MS);
                conn.setReadTimeout(TIMEOUT_MS);
                if (offset > 0) {
                    conn.setRequestProperty("Range", "bytes=" + offset + "-");
                }
                connection = conn;
                if (stopCode != 0) {
                    stopped();
                    return;
                }
                int code = conn.getResponseCode();
                long total;
                if (code == HttpURLConnection.HTTP_PARTIAL && offset > 0) {
                    total = totalFromContentRange(conn.getHeaderField("Content-Range"), offset, conn.getContentLengthLong());
                } else if (code == HttpURLConnection.HTTP_OK) {
                    offset = 0;
                    total = conn.getContentLengthLong();
                } else if (code == 416 && offset > 0 && offset == task.getTotalSize()) {
                    complete(tmp);
                    return;
                } else {
                    end(BaseTask.STATUS_FAILED, code);
                    return;
                }
                String contentType = conn.getContentType();
                if (task.getMimeType() == null && contentType != null) {
                    task.setMimeType(contentType.split(";")[0].trim());
                }
                task.setTotalSize(total < 0 ? -1 : total);
                task.setDownloadedSize(offset);
                File dir = tmp.getAbsoluteFile().getParentFile();
                if (total > 0 && dir.getUsableSpace() < total - offset) {
                    end(BaseTask.STATUS_FAILED, BaseTask.ERROR_INSUFFICIENT_SPACE);
                    return;
                }
                in = conn.getInputStream();
                try {
                    out = new FileOutputStream(tmp, offset > 0);
                } catch (FileNotFoundException e) {
                    end(BaseTask.STATUS_FAILED, BaseTask.ERROR_FILE);
                    return;
                }
                long done = offset;
                long mark = System.currentTimeMillis();
                long markBytes = done;
                boolean first = true;
                byte[] buffer = new byte[16 * 1024];
                int n;
                while (stopCode == 0 && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    task.setDownloadedSize(done);
                    long now = System.currentTimeMillis();
                    if (first || now - mark >= PROGRESS_INTERVAL_MS) {
                        first = false;
                        task.setSpeed((int) ((done - markBytes) * 1000 / Math.max(now - mark, 1)));
                        mark = now;
                        markBytes = done;
                        fireProgress(task);
                    }
                }
                out.close();
                out = null;
                if (stopCode != 0) {
                    stopped();
                } else if (total >= 0 && done < total) {
                    throw new IOException("connection closed at " + done + " of " + total);
                } else {
                    complete(tmp);
                }
            } catch (IOException e) {
                if (stopCode != 0) {
                    stopped();
                } else if (!mayUseNetwork(task)) {
                    end(BaseTask.STATUS_PAUSED, BaseTask.REASON_NETWORK_PAUSE);
                } else {
                    Log.w(TAG, "download " + task.getUrl() + " broke off", e);
                    end(BaseTask.STATUS_FAILED, BaseTask.ERROR_HTTP_DATA);
                }
            } finally {
                close(in);
                close(out);
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        /**
         * A last state: the task leaves the running set before it is reported, so a listener may
         * start it again at once.
         */
        private void end(int status, int reason) {
            synchronized (lock) {
                if (transfers.get(task.getId()) == this) {
                    transfers.remove(task.getId());
                }
            }
            finish(task, status, reason);
        }

        private void stopped() {
            if (stopCode == STOP_DELETE) {
                task.getTempFile().delete();
            } else if (stopCode > 0) {
                end(BaseTask.STATUS_PAUSED, stopCode);
            }
        }

        private void complete(File tmp) {
            File target = new File(task.getFilePath());
            if ((target.exists() && !target.delete()) || !tmp.renameTo(target)) {
                end(BaseTask.STATUS_FAILED, BaseTask.ERROR_FILE);
                return;
            }
            task.setTotalSize(target.length());
            task.setDownloadedSize(target.length());
            task.setCompleteTime(System.currentTimeMillis());
            end(BaseTask.STATUS_SUCCESSFUL, 0);
        }
    }

    /**
     * "bytes 100-999/1000" gives 1000; without a total, offset plus the body length.
     */
    private static long totalFromContentRange(String contentRange, long offset, long length) {
        if (contentRange != null) {
            int slash = contentRange.lastIndexOf('/');
            if (slash >= 0) {
                try {
                    return Long.parseLong(contentRange.substring(slash + 1).trim());
                } catch (NumberFormatException e) {
                    // "*": total unknown
                }
            }
        }
        return length < 0 ? -1 : offset + length;
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing left to do with it
            }
        }
    }
}
