package com.solvotro.nxinlog.service;

import org.apache.log4j.Logger;

/**
 * 业务日志输出接口
 *
 */
public interface NxinLog {

	/**
	 * 按业务日志模板输出一条业务日志
	 * @param method
	 * @param info
	 */
	public void logBusiInfo(String method, String info);

	/**
	 * 按key加载日志提示信息，以result替换其中的{0}后输出业务日志
	 * @param method
	 * @param key
	 * @param result
	 */
	public void logBusiInfo(String method, String key, String result);

	/**
	 * 设置待打印日志对应的目标类
	 * @param targetClass
	 */
	public void setTargetClass(Class targetClass);

	/**
	 * 输出debug级别日志
	 * @param message
	 */
	public void debug(Object message);

	/**
	 * 输出debug级别日志及异常
	 * @param message
	 * @param e
	 */
	public void debug(Object message, Throwable e);

	/**
	 * 输出info级别日志
	 * @param message
	 */
	public void info(Object message);

	/**
	 * 输出info级别日志及异常
	 * @param message
	 * @param e
	 */
	public void info(Object message, Throwable e);

	/**
	 * 输出error级别日志
	 * @param message
	 */
	public void error(Object message);

	/**
	 * 输出error级别日志及异常
	 * @param message
	 * @param e
	 */
	public void error(Object message, Throwable e);

	/**
	 * 设置实际负责输出日志的log4j对象
	 * @param log
	 */
	public void setOriginalLogger(Logger log);

	/**
	 * 获取log4j日志对象的名称
	 * @return
	 */
	public String getLoggerName();
}
