/*
 * Downloads book chapters one queue at a time and caches their text as an Android service.
 * postDownloadQueue buffers queues in waitingForService until onCreate has registered on RxBus,
 * then reposts them. addToDownloadQueue runs on the main thread: it rejects duplicate book ids,
 * applies cancel events and, when idle, starts the first queue that is not cancelled.
 * downloadChapters runs an AsyncTask that walks chapter numbers and blocks on each fetch in
 * downloadChapter, posting RangeItem progress and KeyValueFlag messages. finishDownload clears the
 * downloading flag and posts an empty queue so the next queue starts, or drops all queues after
 * cancelAll.
 */
package novel.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.x.mvp.R;

import java.util.ArrayList;
import java.util.List;

import novel.XApplication;
import novel.component.AppComponent;
import novel.data.BusEvents;
import novel.data.DownloadNotifier;
import novel.entity.DownloadQueue;
import novel.entity.KeyValueFlag;
import novel.entity.RangeItem;
import novel.read.model.local.ChapterCache;
import novel.utils.NetworkUtils2;
import novel.utils.ToastUtils2;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observer;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import service.api.BookService;
import service.entity.Chapter;
import service.entity.ChapterList;

import timber.log.Timber;

public class DownloadBookService extends Service {
    public static final String CHANNEL_ID = "_channel_03";

    public static final String TAG = "DownloadBookService";

    /**
     * Static, so the list outlives a service instance and is exposed by getDownloadQueues; a queue
     * leaves it only when its task completes without a cancel, or when all queues are cleared
     * after cancelAll.
     */
    public static List<DownloadQueue> downloadQueues = new ArrayList<>();
    private ServiceBinder binder = new ServiceBinder();

    /**
     * Read by the download loop before each chapter, and reset to false when a task starts or
     * ends.
     */
    public static boolean cancelAllRequested = false;

    /**
     * True from onCreate until onDestroy; postDownloadQueue reads it to choose between posting at
     * once and buffering.
     */
    public static boolean serviceRunning = false;
    /**
     * Queues posted while the service was starting; onCreate hands them on.
     */
    private static final List<DownloadQueue> waitingForService = new ArrayList<>();
    /**
     * Set to true when a queue's task is started and back to false in finishDownload. A new queue
     * is started only while this is false.
     */
    public boolean downloading = false;

    DownloadNotifier notifier;

    public BookService chapterApi;

    protected CompositeSubscription subscription;

    /**
     * From Android O on the service is started as a foreground service, and onCreate calls
     * startForeground through createForegroundNotification; a null context does nothing.
     */
    public static void startServiceCompat(Context context, Intent service) {
        if (context == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(service);
        } else {
            context.startService(service);
        }
    }
    @Override
    public void onCreate() {
        super.onCreate();
        createForegroundNotification(this,CHANNEL_ID,TAG);
        RxBus.get().register(this);
        XApplication.getInstance();
        // Set before the waiting queues are reposted, since a reposted queue can start a download
        // that uses chapterApi.
        chapterApi = ((AppComponent) XApplication.getComponent()).getBookService();
        serviceRunning = true;
        // Reposted in arrival order, then the buffer is emptied so no queue is sent twice.
        for (DownloadQueue waiting : waitingForService) {
            RxBus.get().post(waiting);
        }
        waitingForService.clear();
    }

    /**
     * Acts only from Android O on: it creates a low-importance channel, builds a notification with
     * the launcher icon looked up by name, shows it with id 1 and makes the service foreground
     * under the same id. On older versions nothing happens.
     */
    public void createForegroundNotification(Service servic,String idChannle,String name) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建 Channel
            NotificationChannel channel = new NotificationChannel(idChannle,name, NotificationManager.IMPORTANCE_LOW);

            int id  = servic.getApplication().getResources().getIdentifier("ic_launcher_browser", "mipmap", servic.getApplication().getPackageName());

            Notification.Builder builder = new Notification.Builder(
                    servic.getApplication(),idChannle)
                    .setSmallIcon(Icon.createWithResource(servic.getApplication(), id));
            Notification notification = builder.build();
            // 获取系统级别的服务
            NotificationManager manager = (NotificationManager) servic.getApplication().getSystemService(
                    Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                // 创建通道
                manager.createNotificationChannel(channel);
                manager.notify(1,notification);
            }
            servic.startForeground(1,notification);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Cleared first so that queues posted during teardown are buffered and trigger a new start
        // instead of being posted to this instance.
        serviceRunning = false;
        super.onDestroy();
        stopForeground(true);
        // Unsubscribing ends any pending chapter request, so a task waiting in downloadChapter
        // sees it unsubscribed and stops waiting.
        unsubscribe();
        RxBus.get().unregister(this);
    }

    /**
     * A null queue, or a book's queue without a list, is dropped; a queue without a book only
     * tells the service to start the next waiting one. If the service is not running,
     * BusEvents.postOpen starts it and the queue waits until it has registered.
     */
    public static void postDownloadQueue(DownloadQueue downloadQueue) {
        if (downloadQueue == null
                || (downloadQueue.list == null && !TextUtils.isEmpty(downloadQueue.bookId))) {
            return;
        }
        if (!serviceRunning){
            waitingForService.add(downloadQueue);
            BusEvents.postOpen();
            return;
        }
        RxBus.get().post(downloadQueue);
    }
    public void postProgress(RangeItem progess) {
        RxBus.get().post(progess);
    }

    private void postMessage(KeyValueFlag flag){
        RxBus.get().post(flag);
    }

    @Subscribe(
            thread = EventThread.MAIN_THREAD
    )
    public synchronized void addToDownloadQueue(DownloadQueue downloadQueue) {
        boolean exists = false;

        if (!downloadQueue.EVENT_CANCEL&&
                !TextUtils.isEmpty(downloadQueue.bookId)
        ) {
            for (int i = 0; i < downloadQueues.size(); i++) {
                // Matches on bookId only, so a second queue for a book already in the list is
                // rejected even if the first is cancelled. Stored queues always have a non-empty
                // bookId, which keeps this equals call on a non-null value.
                if (downloadQueues.get(i).bookId.equals(downloadQueue.bookId)) {
                    exists = true;
                    Timber.e("addToDownloadQueue:exists");
                    break;
                }
            }
            if (exists) {
                postMessage(new KeyValueFlag(downloadQueue.bookId,"当前缓存任务已存在",false));
                ToastUtils2.showShort("当前缓存任务已存在");
                return;
            }

            downloadQueues.add(downloadQueue);
            Timber.e("addToDownloadQueue:" + downloadQueue.bookId);
            postMessage(new KeyValueFlag(downloadQueue.bookId,"成功加入缓存队列",false));
            ToastUtils2.showShort("已加入缓存队列，从通知栏查看详情");
            // Created on the first accepted queue; until then every notification call is skipped.
            if(notifier==null)notifier = new DownloadNotifier(getApplication());

        }
        if (downloadQueue.EVENT_CANCEL) {
            downloadQueue.isCancel = downloadQueue.EVENT_CANCEL_VALUE;
            downloadQueue.EVENT_CANCEL = false;
        }

        // Only one queue downloads at a time, and new queues wait in the list while downloading is
        // true. A start clears cancelAllRequested and takes the first queue in list order that is
        // not cancelled; if every queue is cancelled, nothing starts.
        if (downloadQueues.size() > 0 && !downloading) {
            cancelAllRequested = false;
            for (int i = 0; i < downloadQueues.size(); i++) {
                DownloadQueue downloadQueuei = downloadQueues.get(i);
                if (!downloadQueuei.isCancel) {
                    downloadChapters(downloadQueuei);
                    break;
                }
            }
        }
    }

    //下载章节
    public synchronized void downloadChapters(final DownloadQueue downloadQueue) {
        // list, bookId, start and end are copied when the task is built, while isCancel, isFinish
        // and pregress are read live from the queue on every pass.
        AsyncTask<Integer, Integer, Integer> task = new AsyncTask<Integer, Integer, Integer>() {

            List<ChapterList.BookChapter> list = downloadQueue.list;
            String bookId = downloadQueue.bookId;

            int start = downloadQueue.start;
            int end = downloadQueue.end;

            //为 false 时本次下载被中断
            boolean success = true;


            @Override
            protected Integer doInBackground(Integer... integers) {
                // stoping is 0 while running, 1 once the loop ends and 2 after finishDownload; the
                // changes to 1 and 2 are each followed by a progress post.
                downloadQueue.stoping = 0;
                downloading = true;

                try
                {
                    Thread.sleep(1 * 1000);
                }
                catch (InterruptedException localInterruptedException) {}


                int failedChapterCount = 0;

                int _start = 0;


                // reverse pregress
                if (downloadQueue.pregress > start && downloadQueue.pregress < end) {
                    // Resumes at the last handled chapter, which is handled again. Example: with
                    // start 1 and end 50, pregress 20 resumes at 20, but pregress 50 equals end
                    // and restarts at 1, where cached chapters are only reported.
                    _start = downloadQueue.pregress;
                } else {
                    _start = start;
                }

                // Chapter numbers count from 1, so chapter n is list.get(n - 1). The loop stops at
                // end or at list.size(); with end 100 and 80 chapters it stops after chapter 80.
                while (_start <= end && _start <= list.size()) {

                    // Checked before each chapter, so a cancel takes effect between chapters and
                    // never during a fetch.
                    if (cancelAllRequested||downloadQueue.isCancel) {
                        success = false;
                        break;
                    }

                    // Losing the network cancels this queue itself and sets the count to -1, so
                    // finishDownload takes its cancel path. The queue stays in the list as
                    // cancelled, and the next queue that is not cancelled is started.
                    if (!NetworkUtils2.isNetworkAvailable(XApplication.getContext())) {
                        downloadQueue.isCancel = true;
                        postMessage(new KeyValueFlag(downloadQueue.bookId,getString(R.string.book_read_download_error),true));
                        if (notifier != null)
                            notifier.notifyDownload(downloadQueue.title,DownloadBookService.this.getString(R.string.book_read_download_error),bookId);
                        failedChapterCount = -1;
                        success = false;
                        break;
                    }

                    if (!downloadQueue.isFinish&&
                            !downloadQueue.isCancel) {
                        // A chapter is fetched only when ChapterCache has no text for this book id
                        // and title; otherwise progress is posted as already downloaded.
                        if (downloadQueue.list != null
                                &&downloadQueue.list.size()>_start - 1
                                &&   ChapterCache.getInstance().getCachedChapter(bookId,
                                downloadQueue.list.get(_start - 1).title
                        ) == null) {

                            String url = list.get(_start - 1).link;
                            // Any result other than 1 counts as a failed chapter, including -1
                            // when the request was unsubscribed before a reply, and the loop still
                            // moves on.
                            int stateCode = downloadChapter(downloadQueue
                                    , downloadQueue.bookListsBean.type,
                                    url,

                                    bookId,
                                    list.get(_start - 1).title,
                                    _start,
                                    list.size());

                            if (stateCode != 1) {
                                failedChapterCount++;
                            }
                        } else {
                            postProgress(new RangeItem(bookId, _start, list.size(), true));
                            if (notifier != null)
                                notifier.notifyDownload(downloadQueue.title, String.format(getString(R.string.book_read_alreday_download), list.get(_start - 1).title, _start , list.size()), bookId);
                        }
                        // Records the last chapter handled, whether fetched or skipped as cached,
                        // so a restarted queue resumes from it.
                        downloadQueue.pregress = _start;
                        _start ++ ;
                        success = true;
                    }else{
                        _start ++;
                    }
                }

                postStopping();
                try
                {
                    Thread.sleep(1 * 500);
                }
                catch (InterruptedException e) {}

                // Passed to onPostExecute: the number of chapters not fetched, or -1 after a
                // network loss.
                return failedChapterCount;
            }

            private void postStopping() {
                downloadQueue.stoping=1;
                postProgress(new RangeItem(bookId, downloadQueue.pregress, list.size(), true));
            }

            private void postStopped() {
                downloadQueue.stoping=2;
                postProgress(new RangeItem(bookId, downloadQueue.pregress, list.size(), true));
            }

            @Override
            protected void onPostExecute(Integer integer) {
                finishDownload(integer);
            }

            // Runs on the main thread. With no cancel flag set, an interrupted run only goes idle
            // and keeps the queue without starting another. A full run marks the queue finished,
            // reports the failed count, removes the queue and starts the next. With a cancel flag
            // set, the queue stays and the next queue starts, or after cancelAll every queue is
            // dropped.
            protected void finishDownload(Integer failedChapterCount){
                super.onPostExecute(failedChapterCount);

                if (!cancelAllRequested && !downloadQueue.isCancel) {
                    if (!success) {
                        downloading = false;
                        postStopped();
                        return;
                    }

                    downloadQueue.isFinish = true;

                    if (failedChapterCount > -1) {
                        postMessage(new KeyValueFlag(bookId,String.format(DownloadBookService.this.getString(R.string.book_read_download_complete),failedChapterCount),true));
                        ToastUtils2.showShort(downloadQueue.title+String.format(DownloadBookService.this.getString(R.string.book_read_download_complete),failedChapterCount));

                        if (notifier != null)
                            notifier.notifyBook(downloadQueue.title,String.format(DownloadBookService.this.getString(R.string.book_read_download_complete),failedChapterCount),downloadQueue.bookListsBean);

                    }

                    // Removed before the empty queue is posted, so addToDownloadQueue picks from
                    // the remaining queues.
                    downloadQueues.remove(downloadQueue);
                    downloading = false;


                    // cancelAll can arrive after the loop has ended; then every queue, cancelled
                    // or not, is dropped instead of another being started.
                    if (!cancelAllRequested) {
                        postDownloadQueue(new DownloadQueue());
                    } else {
                        downloadQueues.clear();
                    }
                    cancelAllRequested = false;

                    postStopped();
                    Timber.i(bookId+"缓存完成，失败"+failedChapterCount+"章");
                    return;
                }

                // The cancelled queue stays in the list, so cancelDownload with false or
                // restartDownLoad can resume it from its pregress.
                downloading = false;
                if (!cancelAllRequested) {
                    postDownloadQueue(new DownloadQueue());
                } else {
                    downloadQueues.clear();
                }
                cancelAllRequested = false;
                postStopped();
            }
        };
        // Set before the task thread runs, so a second event handled before doInBackground starts
        // cannot launch another task.
        downloading = true;
        // THREAD_POOL_EXECUTOR runs the task beside other AsyncTasks instead of queueing it behind
        // them on the serial default executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);

    }


    //下载具体的某一章节的内容
    private int downloadChapter(final DownloadQueue downloadQueue, int type, String url, final String bookId, final String title,
                                final int pregress,
                                final int total) {
        // Blocks the task's thread: the request runs on io, callbacks on the main thread write the
        // one-element array, and this thread polls it every 350 ms. The result is 1 when the body
        // was saved, 0 after an error or a null body, and -1 when the request was unsubscribed
        // before any callback.
        final int[] isSuccess = {-1};
        Subscription request = chapterApi.getChapterContent(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                        // Only -1 is overwritten, so a 0 from a null body survives completion,
                        // while a stream that ends with no item counts as a success.
                        if (isSuccess[0] == -1) isSuccess[0]=1;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        isSuccess[0]=0;
                    }

                    @Override
                    public void onNext(Object o) {
                        handleChapter((Chapter) o);
                    }

                    public void handleChapter(Chapter book) {
                        if(book.body!=null) {
                            postProgress(new RangeItem(bookId, pregress, total, true));
                            if (notifier != null)
                                notifier.notifyDownload(downloadQueue.title, String.format(DownloadBookService.this.getString(R.string.book_read_download_progress), title, pregress, total), bookId);
                            ChapterCache.getInstance().saveChapter(bookId,
                                    title, book.body);
                            isSuccess[0]=1;
                            return;
                        }
                        isSuccess[0]=0;

                    }
                });
        addSubscription(request);

        // 等待章节请求返回结果
        while (isSuccess[0] ==-1 && !request.isUnsubscribed()){
            try {
                Thread.sleep(350);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Removing the request from the composite also unsubscribes it, and keeps the composite
        // from growing by one entry per chapter.
        this.subscription.remove(request);

        return isSuccess[0];
    }


    /**
     * Only sets the flag: a running loop stops before its next chapter and finishDownload drops
     * every queue. A start in addToDownloadQueue resets the flag, so a cancel requested while idle
     * is lost at the next start.
     */
    public static void cancelAll() {
        cancelAllRequested = true;
    }
    /**
     * Sent as an event so that isCancel changes inside the synchronized main-thread
     * addToDownloadQueue, which then starts a queue if idle; passing false resumes a cancelled
     * queue. A queue with a bookId and a null list is dropped by postDownloadQueue.
     */
    public void cancelDownload(DownloadQueue downloadQueue,boolean cancel) {
        downloadQueue.EVENT_CANCEL_VALUE = cancel;
        downloadQueue.EVENT_CANCEL = true;
        postDownloadQueue(downloadQueue);
    }
    public void startNextIfIdle(DownloadQueue queue) {
        if(!downloading&&!queue.isCancel)postDownloadQueue(new DownloadQueue());
    }
    @Subscribe(
            thread = EventThread.MAIN_THREAD
    )
    public void restartDownLoad(BusEvents.ScrollTopEvent scrollTopEvent) {
        if(downloadQueues==null||downloadQueues.size()<=0)return;
        for(DownloadQueue q:downloadQueues){
            if(!q.isCancel)
            return;
        }
        cancelDownload(downloadQueues.get(0),false);
    }

    public class ServiceBinder extends Binder {


        /**
         * Gives a bound client, reached through onBind, direct access to this service instance.
         */
        public DownloadBookService getService() {
            return DownloadBookService.this;
        }
    }
    //一些基础封装
    protected void unsubscribe() {
        if (this.subscription != null) {
            this.subscription.unsubscribe();
        }
    }

    /**
     * The composite is created on the first request and holds every chapter request still in
     * flight.
     */
    protected void addSubscription(Subscription s) {
        if (this.subscription == null) {
            this.subscription = new CompositeSubscription();
        }
        this.subscription.add(s);
    }

    /**
     * Returns the live static list, not a copy, so callers see and can change the service's
     * queues.
     */
    public static List<DownloadQueue> getDownloadQueues(){
        return downloadQueues;
    }


}
