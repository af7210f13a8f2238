package com.xp.browser.utils;

/**
 * 通用Log封装.
 * <p>自定义TAG，设置function开关.</p>
 */
public final class LogUtils {

    /**
     * VERBOSE使能标识.
     */
    private static final boolean VERBOSE_ENABLED = false;

    /**
     * DEBUG使能标识.
     */
    private static final boolean DEBUG_ENABLED = true;

    /**
     * INFO使能标识.
     */
    private static final boolean INFO_ENABLED = true;

    /**
     * WARN使能标识.
     */
    private static final boolean WARN_ENABLED = true;

    /**
     * ERROR使能标识.
     */
    private static final boolean ERROR_ENABLED = true;

    /**
     * ASSERT使能标识.
     */
    private static final boolean ASSERT_ENABLED = true;

    /**
     * 私有构造函数，防止实例化.
     */
    private LogUtils() {

    }

    /**
     * verbose 级别日志接口，当前为空实现.
     *
     * @param tag TAG标记.
     * @param msg 信息体
     */
    public static void verbose(final String tag, final String msg) {
    }

    /**
     * verbose 级别日志接口，当前为空实现.
     *
     * @param tag TAG
     * @param msg 消息内容
     * @param tr  异常信息
     */
    public static void verbose(final String tag, final String msg, final Throwable tr) {
    }

    /**
     * verbose 级别日志接口，当前为空实现.
     *
     * @param tag TAG
     * @param tr  异常信息
     */
    public static void verbose(final String tag, final Throwable tr) {
    }

    /**
     * DEBUG 级别是否使能.
     */
    public static boolean isDebugEnabled() {
        return DEBUG_ENABLED;
    }

    /**
     * debug 级别日志接口，当前为空实现.
     *
     * @param tag TAG
     * @param msg 消息内容
     */
    public static void debug(final String tag, final String msg) {
    }

    /**
     * debug 级别日志接口，当前为空实现.
     *
     * @param tag TAG
     * @param msg 消息内容
     * @param tr  异常信息
     */
    public static void debug(final String tag, final String msg, final Throwable tr) {
    }

    /**
     * info 级别日志接口，当前为空实现.
     *
     * @param tag TAG
     * @param msg 消息内容
     */
    public static void info(final String tag, final String msg) {
    }

    /**
     * info 级别日志接口，当前为空实现.
     *
     * @param tag TAG
     * @param msg 消息内容
     * @param tr  异常信息
     */
    public static void info(final String tag, final String msg, final Throwable tr) {
    }

    /**
     * warn 级别日志接口，当前为空实现.
     *
     * @param tag TAG
     * @param msg 消息内容
     */
    public static void warn(final String tag, final String msg) {
    }

    /**
     * warn 级别日志接口，当前为空实现.
     *
     * @param tag TAG
     * @param msg 消息内容
     * @param tr  异常信息
     */
    public static void warn(final String tag, final String msg, final Throwable tr) {
    }

    /**
     * error 级别日志接口，当前为空实现.
     *
     * @param tag TAG
     * @param msg 消息内容
     */
    public static void error(final String tag, final String msg) {
    }

    /**
     * error 级别日志接口，当前为空实现.
     *
     * @param tag TAG
     * @param msg 消息内容
     * @param tr  异常信息
     */
    public static void error(final String tag, final String msg, final Throwable tr) {
    }

}
