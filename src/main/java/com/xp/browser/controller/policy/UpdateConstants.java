/*
 * Shared values for the update scheduler: item status codes, durations in milliseconds, policy
 * type codes, and the broadcast and service actions.
 */
package com.xp.browser.controller.policy;

public class UpdateConstants {
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_DONE = 1;

    public static final int ONE_SECOND = 1000;
    public static final int ONE_MINUTE = 60000;
    public static final int HALF_HOUR = 30 * ONE_MINUTE;
    public static final int ONE_HOUR = 60 * ONE_MINUTE;
    /**
     * 180 × 60,000 = 10,800,000 ms.
     */
    public static final int THREE_HOURS = 180 * ONE_MINUTE;

    public static final int TYPE_DAILY = 4;
    public static final int TYPE_ONE_HOUR = 5;
    public static final int TYPE_HALF_HOUR = 6;

    /**
     * This is the action the alarm broadcasts; the other two are the actions UpdateService is
     * started with.
     */
    public static final String ACTION_FIXED_TIME = "lybrowser.action.get_data_on_fixed_time";
    public static final String ACTION_THREE_HOURS = "lybrowser.action.update_three_hours";
    public static final String ACTION_HALF_HOUR = "lybrowser.action.update_half_hour";
}
