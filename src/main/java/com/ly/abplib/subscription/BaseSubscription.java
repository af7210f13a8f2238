package com.ly.abplib.subscription;

/**
 * A rule list a filter came from. Filters keep the set of lists that hold them.
 */
public class BaseSubscription {
}
