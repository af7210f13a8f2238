package com.xp.browser.netinterface.jsbridge;

/**
 * <p>@业务介绍: JS数据处理父类</p>
 */

public interface JsHandler {

    /**
     * 功能处理
     *
     * @param functionName
     * @param values
     * @return
     */
    String handle(String functionName, String values);

    /**
     * 转换为Js数据
     * @param result 结果
     * @param data 数据
     * @return
     */
    String toJsonResult(int result, String data);

    /**
     * 转换为Js数据
     * @param result 结果
     * @return
     */
    String toJsonResult(int result);

}
