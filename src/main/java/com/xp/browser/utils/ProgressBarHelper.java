/*
 * Drives a simulated load progress bar: startProgress starts a background thread that raises
 * progress by one per tick and posts each value through a Handler to MainController's controller.
 * The thread stops at MAX_PROGRESS, when loadProgress reaches it, or when state leaves
 * STATE_RUNNING; both are set from outside through the setters.
 */
package com.xp.browser.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.xp.browser.controller.MainController;

public class ProgressBarHelper {

    private static final String TAG = "LYProgressBarHelper";
    //进度启动初始值
    private static final int INITIAL_PROGRESS = 0;
    /**
     * 延迟计数初始值
     */
    private static final int INITIAL_COUNTER = 30;

    /**
     * 进度线程最小延迟
     */
    private static final int MIN_DELAY_MS = 10;

    private Thread progressThread;

    /**
     * 进度状态初始值
     */
    private int progress = INITIAL_PROGRESS;

    private int loadProgress = 0;

    /**
     * 当前页状态,初始值为空闲状态
     */
    private int state = STATE_IDLE;

    public static final int STATE_RUNNING = 0;
    public static final int STATE_IDLE = 1;

    /**
     * 进度自动增长的最大值
     */
    public static final int MAX_PROGRESS = 90;


    /**
     * 创建进度线程
     */
    private void startProgressThread() {
        progressThread = new Thread(new Runnable() {
            @Override
            public void run() {
                runProgressTask();
            }
        });
    }


    /**
     * 进度线程任务
     */
    private void runProgressTask() {
        int counter = 30;
        while (state == STATE_RUNNING) {
            /*延迟逐渐递减, 最低保持10毫秒.*/
            long delay = --counter < 10 ? 10 : counter;
            //进度更新延迟
            try {
                // The delay falls by 1 ms per tick from 29 down to 10 and then stays there; the
                // first 20 ticks take 390 ms and the remaining 70 take 700 ms, so 90 is reached
                // after about 1.09 s.
                Thread.sleep(delay);
                LogUtils.verbose(TAG, "runProgressTask is runing = mAutoThread = " + progressThread.hashCode());
            } catch (InterruptedException e) {
                // An interrupt only prints the trace; the tick still counts and progress still
                // rises.
                e.printStackTrace();
            }
            progress++; //进度自增
            handler.sendEmptyMessage(progress);//更新进度
            // progress is reset to 0 on exit but state stays STATE_RUNNING, so a later
            // startProgress only starts a new thread once loadProgress reaches 90 or
            // setState(STATE_IDLE) is called.
            if (progress == MAX_PROGRESS || loadProgress >= MAX_PROGRESS) {
                progress = INITIAL_PROGRESS;  //初始化参数
                break;  //跳出循环
            }
        }
    }


    /**
     * 启动进度条动画
     */
    public void startProgress() {
        startIfIdle();
    }

    /**
     * Handler() binds to the Looper of the thread that constructs this helper, so the helper must
     * be created on a thread that has one, usually the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int p = msg.what;
            MainController.getInstance().getController().setProgress(p);
        }
    };


    /**
     * 进度空闲启动定时器
     */
    private void startIfIdle() {
        LogUtils.verbose(TAG, "mCurrtPageState = " + state);
        if (loadProgress >= MAX_PROGRESS) {
            state = STATE_IDLE;
        }

        if (state == STATE_IDLE) {
            state = STATE_RUNNING;
            startProgressThread();
            progressThread.start();
        }
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getLoadProgress() {
        return loadProgress;
    }

    public void setLoadProgress(int loadProgress) {
        this.loadProgress = loadProgress;
    }
}
