/*
 * A process-wide dispatcher with two replaceable callback slots. Its own onAction runs the first
 * slot, then the second, skipping any slot that is empty. Because it is itself a Callback, it can
 * be passed wherever one is expected.
 */
package com.xp.browser.activity;

public class CallbackDispatcher implements Callback {

    private static CallbackDispatcher instance;

    private Callback firstCallback;
    private Callback secondCallback;

    public static CallbackDispatcher getInstance() {
        if (instance == null) {
            instance = new CallbackDispatcher();
        }
        return instance;
    }

    public void setFirstCallback(Callback callback) {
        firstCallback = callback;
    }

    public void clearFirstCallback() {
        firstCallback = null;
    }

    public void setSecondCallback(Callback callback) {
        secondCallback = callback;
    }

    public void clearSecondCallback() {
        secondCallback = null;
    }

    @Override
    public void onAction() {
        if (firstCallback != null) {
            firstCallback.onAction();
        }

        if (secondCallback != null) {
            secondCallback.onAction();
        }
    }
}
