/*
 * Measures reading time and publishes it. markStart records a start timestamp, and
 * reportReadingTime posts the elapsed seconds together with the end time on BusEvents.
 * Subscriptions are collected in one CompositeSubscription and cancelled together by release.
 */
package novel.ui.read;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import novel.data.BusEvents;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import service.api.BookService;
import service.entity.user.MyTask;

public class ReadTimeTracker {
    List<MyTask.Task> taskList = new ArrayList<>();

    BookService api;
    protected CompositeSubscription subscriptions = new CompositeSubscription();


    MyTask taskInfo;

    long startTimeMillis;



    public ReadTimeTracker(BookService api) {
        this.api = api;
    }

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void unsubscribeAll() {
        subscriptions.unsubscribe();
    }


    public void onStop() {

    }


    /**
     * A CompositeSubscription that has been unsubscribed in RxJava 1 cancels any subscription
     * added to it later, so the tracker cannot be reused after release.
     */
    public void release() {
        unsubscribeAll();
    }

    /**
     * Takes the entry at position 2 of taskInfo.list, sorts it in place with taskOrderComparator
     * and keeps it. taskList becomes null when there is no info or that entry is empty.
     */
    private void loadTaskList() {
        List<MyTask.Task> list = null;

        if (taskInfo != null && taskInfo.list != null && taskInfo.list.size() > 0) {
            list = taskInfo.list.get(2);
        }
        else {
            taskList = null;
        }


        if (list != null && list.size() > 0) {

            Collections.sort(list, MyTask.taskOrderComparator);

            taskList = list;


        } else {
            taskList = null;

        }

    }


    //标记阅读开始
    public void markStart() {
        startTimeMillis = System.currentTimeMillis();
    }

    public void reportReadingTime() {
        long endTimeMillis = System.currentTimeMillis();


        // Integer division truncates the duration, so 2500 ms is reported as 2 seconds. Without a
        // prior markStart, the start time is 0 and the elapsed value spans the whole epoch.
        BusEvents.postRange((endTimeMillis - startTimeMillis) / 1000, endTimeMillis);

    }

}
