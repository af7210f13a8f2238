/*
 * Defines the presenter contract: a single start method with no arguments.
 */
package com.hp.news.sdk.fragment;

public interface BasePresenter {

  void start();
}
