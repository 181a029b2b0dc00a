/*
 * Holds shared string constants: an action name and the two parameter keys, file name and package
 * name, used when sending an exception.
 */
package com.sysafen.anywher.application;

/**
 *
 * Describe：此类写异常规范
 */

public class ExceptionCollector {

    /**
     * 发送
     */
    public static final String ParameterSendExceptionFileName = "fileName";
    public static final String ParameterSendExceptionPackageName = "packageName";
    public static final String ActionSendException = "com.hlp.ExceptionCollector.sendException";
}
