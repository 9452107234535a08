/*
 * Per-class logging wrapper over a log4j Logger. The two logBusiInfo methods build a placeholder
 * map from the target class, the thread's visitor, the method name and the business text. They
 * format that map with LogFormator and write it at info or debug, as logLevel says. The keyed
 * variant first loads a message text from LogPropertysLoader and puts the result into it. debug,
 * info and error pass messages straight to the logger without formatting. Every output method
 * throws IllegalArgumentException until a logger has been set through setOriginalLogger.
 */
package com.solvotro.nxinlog.service.impl;

import com.solvotro.bo.Visitor;
import com.solvotro.nxinlog.service.LogFormator;
import com.solvotro.nxinlog.service.LogPropertysLoader;
import com.solvotro.nxinlog.service.NxinLog;
import com.solvotro.util.ThreadVisitor;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * NxinLog接口的具体实现类
 * 
 * 
 */
public class NxinLogImpl implements NxinLog {

	/** 实际负责输出日志的工具类获取的log 对象 */
	private Logger log;
	/** 待打印日志对应的目标类 */
	private Class targetClass;

	/** 日志格式化器 */
	private LogFormator logFormator;

	/**
	 * Source of message texts for the keyed logBusiInfo variant.
	 */
	private LogPropertysLoader logPropertysLoader;

	/** 日志级别 */
	private String logLevel;

	/**
	 * Read by NxinlLogFactory to choose which named log4j logger this instance gets.
	 */
	private String loggerName;

	@Override
	public void logBusiInfo(String method, String info) {
		// The logger check comes before any map is built, so an unset logger fails before
		// formatting.
		if (log == null) {
			throw new IllegalArgumentException(
					"failed to get Log,can not output log info");
		}

		// 准备格式化数据
		Map<String, Object> logMetaDatas = new HashMap<String, Object>();
		// targetClass must already be set; otherwise getSimpleName is called on null and throws
		// NullPointerException.
		fillCommonInfoToMap(method, logMetaDatas);

		// 待打印的log信息
		logMetaDatas.put(LogKeyConstant.BUSI_INFO, info);

		// Only CNAME, IP, MNAME, UID and BUSI_INFO are supplied. A template using %SPEND or
		// %PARAMS keeps those tokens literally.
		String logInfo = getLogFormator().format(logMetaDatas);

		if (logInfo != null) {
			// The level is compared ignoring case; any value other than INFO or DEBUG writes
			// nothing.
			if (LogLevel.INFO.name().equalsIgnoreCase(getLogLevel())) {
				log.info(logInfo);
			} else if (LogLevel.DEBUG.name().equalsIgnoreCase(getLogLevel())) {
				log.debug(logInfo);
			}

		}

	}

	/**
	 * @param targetClass
	 *            the targetClass to set
	 */
	@Override
	public void setTargetClass(Class targetClass) {
		this.targetClass = targetClass;
	}

	/**
	 * @return the targetClass
	 */
	public Class getTargetClass() {
		return targetClass;
	}

	/**
	 * @param logFormator
	 *            the logFormator to set
	 */
	public void setLogFormator(LogFormator logFormator) {
		this.logFormator = logFormator;
	}

	/**
	 * @return the logFormator
	 */
	public LogFormator getLogFormator() {
		return logFormator;
	}

	/**
	 * 将常用字段填充到MAP
	 * 
	 * @param method
	 * @param logMetaDatas
	 */
	private void fillCommonInfoToMap(String method,
			Map<String, Object> logMetaDatas) {
		Visitor visitor = ThreadVisitor.getCurrentThreadUser();

		// 执行对象名
		logMetaDatas.put(LogKeyConstant.CNAME, targetClass.getSimpleName());
		// With no visitor on the current thread, IP and UID are null and render as "null".
		logMetaDatas.put(LogKeyConstant.IP, visitor == null ? null : visitor.getIp());
		// 方法名称
		logMetaDatas.put(LogKeyConstant.MNAME, method);
		// 用户ID
		logMetaDatas.put(LogKeyConstant.UID, visitor == null ? null : visitor.getBoId());
	}

	@Override
	public void logBusiInfo(String method, String key, String result) {
		// A null key, or a key the loader has no text for, returns without logging anything.
		if (key == null) {
			return;
		}
		String value = getLogPropertysLoader().getProperty(key);
		if (value == null) {
			return;
		}

		// A null result is substituted as empty text, so "{0}" disappears instead of becoming
		// "null".
		result = result == null ? "" : result;

		// Both the pattern and the replacement are quoted, so a '$' or '\' in result stays as it is.
		value = value.replaceAll(Pattern.quote("{0}"), Matcher.quoteReplacement(result));
		// For example, the text "saved {0} rows" with result "12" becomes "saved 12 rows". Every
		// "{0}" is replaced, and the whole text is then logged as BUSI_INFO.
		logBusiInfo(method, value);

	}

	/** 
	 * @see com.solvotro.nxinlog.service.NxinLog#debug(java.lang.Object)
	 */

	@Override
	public void debug(Object message) {
		if (log == null) {
			throw new IllegalArgumentException(
					"failed to get Log,can not output log info");
		}

		// The message goes straight to log4j; no template, level check or length cap applies.
		log.debug(message);
	}

	/**
	 * @see com.solvotro.nxinlog.service.NxinLog#debug(java.lang.Object,
	 *      java.lang.Throwable)
	 */

	@Override
	public void debug(Object message, Throwable e) {
		if (log == null) {
			throw new IllegalArgumentException(
					"failed to get Log,can not output log info");
		}

		// The throwable is handed to log4j along with the message, unformatted.
		log.debug(message, e);
	}

	/**
	 * @see com.solvotro.nxinlog.service.NxinLog#error(java.lang.Object)
	 */

	@Override
	public void error(Object message) {
		if (log == null) {
			throw new IllegalArgumentException(
					"failed to get Log,can not output log info");
		}

		log.error(message);
	}

	/**
	 * @see com.solvotro.nxinlog.service.NxinLog#error(java.lang.Object,
	 *      java.lang.Throwable)
	 */

	@Override
	public void error(Object message, Throwable e) {
		if (log == null) {
			throw new IllegalArgumentException(
					"failed to get Log,can not output log info");
		}
		log.error(message, e);
	}

	/**
	 * @see com.solvotro.nxinlog.service.NxinLog#info(java.lang.Object)
	 */

	@Override
	public void info(Object message) {
		if (log == null) {
			throw new IllegalArgumentException(
					"failed to get Log,can not output log info");
		}
		log.info(message);
	}

	/**
	 * @see com.solvotro.nxinlog.service.NxinLog#info(java.lang.Object,
	 *      java.lang.Throwable)
	 */

	@Override
	public void info(Object message, Throwable e) {
		if (log == null) {
			throw new IllegalArgumentException(
					"failed to get Log,can not output log info");
		}
		log.info(message, e);
	}

	public void setLogLevel(String logLevel) {
		this.logLevel = logLevel;
	}

	public String getLogLevel() {
		return logLevel;
	}

	@Override
	public void setOriginalLogger(Logger log) {
		// A null argument is ignored, so an existing logger is never cleared.
		if (log != null) {
			this.log = log;
		}
	}

	public LogPropertysLoader getLogPropertysLoader() {
		return logPropertysLoader;
	}

	public void setLogPropertysLoader(LogPropertysLoader logPropertysLoader) {
		this.logPropertysLoader = logPropertysLoader;
	}

	public void setLoggerName(String loggerName) {
		this.loggerName = loggerName;
	}

	@Override
	public String getLoggerName() {
		return loggerName;
	}
}
