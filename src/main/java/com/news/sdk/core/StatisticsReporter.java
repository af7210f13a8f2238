package com.news.sdk.core;

import com.news.sdk.utils.Statistics;

/**
 * Reports the events of the news pages; the same agent as Statistics.
 */
public class StatisticsReporter {

    public static void onEvent(String eventId) {
        Statistics.onEvent(eventId);
    }
}
