package com.xp.browser.viewobserver;

/**
 * How far the news stream has opened over the home page, from 0 (closed) to 1 (covering it). The
 * last progress is kept, and each new one is handed to the observers.
 */
public class StreamViewChangedObservable extends BaseViewChangedObservable<ProcessViewChangedObserver> {
    private float lastProcess;

    public float getLastProcess() {
        return lastProcess;
    }

    public void setLastProcess(float process) {
        lastProcess = process;
        for (ProcessViewChangedObserver observer : mObservers) {
            observer.onProcess(process);
        }
    }
}
