/*
 * Declares three public static final String constants named as identifiers.
 */
package com.xp.browser;

public class AppIds {

    public static final String FIRST_ID = "YOUR_FIRST_ID";
    public static final String SECOND_ID = "YOUR_SECOND_ID";
    public static final String THIRD_ID = "YOUR_THIRD_ID";

}
