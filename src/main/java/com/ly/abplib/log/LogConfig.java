/*
 * Sends log lines through a lazily created singleton, either to standard output or to an installed
 * Ilog proxy. The static flag gates both logging and proxy installation, so setStaticProxyLog has
 * no effect while logging is off. Calling setFlag(false) drops the singleton and its proxy, so
 * after logging is turned back on the proxy has to be installed again.
 */
package com.ly.abplib.log;

//用于记录日记
public class LogConfig implements Ilog {
    private Ilog proxyLog;
    private static LogConfig instance;
    public static boolean flag = false;

    private LogConfig() {

    }

    public void log(String line) {
        if (getInstance().proxyLog == null) {
            System.out.println(line);
        } else {
            proxyLog.log(line);
        }
    }

    private static LogConfig getInstance() {
        if (instance == null)
            instance = new LogConfig();
        return instance;
    }

    public void setProxyLog(Ilog proxyLog) {
        this.proxyLog = proxyLog;
    }


    /*
    * log日志统一入口
    * */
    public static void logInfo(String line) {
        if (flag)
            getInstance().log(line);
    }

    //设置静态代理
    public static void setStaticProxyLog(Ilog proxyLog) {
        if (flag)
            getInstance().setProxyLog(proxyLog);
    }


    //设置是否启用日志
    public static void setFlag(boolean b) {
        flag = b;
        // Passing false also drops the singleton and its proxy.
        if (!b) {
            detroyStatic();
        }
    }

    /**
     * Clears the proxy before dropping the instance, so the next getInstance call creates an
     * object with no proxy that prints to standard output.
     */
    public static void detroyStatic() {
        if (instance != null) {
            instance.proxyLog = null;
            instance = null;
        }
    }
}
