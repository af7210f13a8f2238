/*
 * Counts reading time in seconds on a background timer and turns an ordered list of tasks into
 * cumulative time thresholds. startTimer adds any stored progress to the counter, then ticks every
 * ten seconds, adding 10 unless paused and checking the counter against the first threshold. pause
 * and release write the counter to the database through saveProgress. stopTimer zeroes the counter
 * and cancels the timer, and refreshThresholds rebuilds the thresholds only when the first task's
 * date differs from the remembered one. Subscriptions added by callers are held together so that
 * release can cancel them in one step.
 */
package novel.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import novel.XApplication;
import novel.db.TaskProgress;
import novel.utils.DateUtils2;

import rx.Subscription;

import service.api.BookService;
import service.entity.user.MyTask;

/**
 * 任务计时器
 */
public class TaskTimer {
    private Timer timer;
    private TimerTask timerTask;
    protected rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    BookService api;
    MyTask task;
    /**
     * Running totals of task values in sorted order; each total is a key into taskMap for the task
     * that completes at that total.
     */
    List<Long> thresholds = new ArrayList<>();
    HashMap<Long, MyTask.Task> taskMap = new HashMap<>();
    private TaskListener listener;

    /**
     * 计时，单位秒
     */
    private volatile long elapsed = 0;
    private long lastSaved = 0;
    // 任务日期
    private String lastDate = "";
    // 任务列表下标
    int taskIndex = 0;
    private boolean paused = false;


    /**
     * 添加订阅
     */
    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }


    /**
     * 取消注册
     */
    public void unsubscribe() {
        subscriptions.unsubscribe();
    }


    /**
     * 释放计时器
     */
    public void release(){
        // Progress is saved before stopTimer runs, because stopTimer resets the counter to zero.
        saveProgress();
        unsubscribe();
        stopTimer();
        api = null;
    }

    public TaskTimer(BookService api, int taskIndex) {
        this.taskIndex = taskIndex;
        this.api = api;
    }

    public void start(int taskIndex, String lastDate, TaskListener listener){
        this.listener = listener;
        onStart(taskIndex, lastDate);
    }

    // =======================
    //      计时任务
    // =======================

    // 初始化阈值
    private void refreshThresholds() {
        if (task == null
                || task.list == null
                || task.list.size() <= 0) {
            stopTimer();
        } else {
            // taskIndex chooses one inner list of tasks; it must be below task.list.size(), or get
            // throws.
            List<MyTask.Task> list = task.list.get(taskIndex);
            if (list == null || list.size() <= 0) {
                lastDate = "";
                stopTimer();
            } else {
                // 第一层的时间
                if (!list.get(0).taskDate.equals(lastDate)) {
                    lastDate = list.get(0).taskDate;
                    elapsed = 0;

                    // 删除定时器
                    stopTimer();

                    // 任务阈值
                    List<Long> thresholds = new ArrayList<>();
                    HashMap<Long, MyTask.Task> taskMap = new HashMap<>();
                    long value = 0;

                    Collections.sort(list, MyTask.taskOrderComparator);

                    // For task values 30, 60 and 120 in sorted order this yields thresholds 30, 90
                    // and 210, so each task is reached only after all earlier ones. Two tasks
                    // whose totals coincide would share a key, and the later one replaces the
                    // earlier in taskMap.
                    for (MyTask.Task t: list) {
                        value += t.taskValue;
                        thresholds.add(value);
                        taskMap.put(value, t);
                    }

                    this.thresholds = thresholds;
                    this.taskMap = taskMap;
                }
            }
        }
    }

    // 加载进度
    void loadProgress(){
        TaskProgress taskProgress = XApplication.getInstance().getDbHelper().getTaskProgress(0);
        if (taskProgress != null) {
            this.elapsed += taskProgress.remain;
        }
    }


    // 保存进度
    void saveProgress() {
        if (elapsed != 0) XApplication.getInstance().getDbHelper().putTaskProgress(0, elapsed - lastSaved);
    }


    // 创建计时器
    public void startTimer() {
        loadProgress();
        // The timer thread is a daemon, so it does not keep the process alive; with a delay of 0
        // the first tick runs immediately.
        timer = new Timer(true);
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if(!paused) elapsed += 10;
                // 任务
                if (thresholds != null && thresholds.size() > 0 && elapsed >= thresholds.get(0)) {
                    long value = thresholds.get(0);
                    MyTask.Task task = taskMap.get(value);

                    if (task != null) {
                        DateUtils2.compareDate(task.taskDate);
                        long addedValue = elapsed - 0;
                    }
                }
            }
        };
        // 每 10 秒执行一次
        timer.schedule(timerTask, 0, 10 * 1000);
    }

    /**
    * 暂停计时
    */
    public void pause(){
        paused = true;
        saveProgress();
    }


    /**
    * 恢复计时
    */
    public void resume(){
        paused = false;
        onResume();
    }

    /**
     * 保证已经开启
     */
    public void ensureRunning(){
        if(timerTask == null || timer == null){
            resume();
        }
    }


    public void stopTimer(){
        elapsed = 0;
        // 定时器还存在
        if (timerTask != null && timer != null) {
            timerTask.cancel();
            timerTask = null;
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }



    public interface TaskListener{
        void onTaskFinished();
    }



    /**
     * 开始
     */
    public void onStart(int taskIndex, String lastDate) {

    }


    /**
     * 重新开启
     */
    public void onResume() {

    }
}
