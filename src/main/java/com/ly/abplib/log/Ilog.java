package com.ly.abplib.log;

/**
 * Receives the engine's log lines; LogConfig hands them to the one set as its proxy.
 */
public interface Ilog {
    void log(String line);
}
