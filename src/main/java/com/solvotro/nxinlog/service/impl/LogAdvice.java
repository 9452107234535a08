/*
 * Intercepts a method call, times it, and then logs a formatted line about it. invoke runs the
 * target and measures the elapsed milliseconds. outputLog then fills a map with placeholder keys:
 * the declaring class's simple name, client IP, method name, elapsed time, user ID and the raw
 * arguments. The map goes to the injected LogFormator. The resulting text is written at info or
 * debug, as logLevel says, to the log4j logger that NxinlLogFactory returns for loggerName.
 */
package com.solvotro.nxinlog.service.impl;

import com.solvotro.bo.Visitor;
import com.solvotro.nxinlog.service.LogFormator;
import com.solvotro.util.ThreadVisitor;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.log4j.Logger;

/**
 * 该拦截器用于指定方法拦截，用于输出方法相应执行耗时（ms）
 * 
 * 
 */
public class LogAdvice implements MethodInterceptor {

	/** 格式化日志输出类 */
	private LogFormator logFormator;

	/** 日志级别 */
	private String logLevel;

	/**
	 * Passed to NxinlLogFactory.getOriginalLogger; when it is null that method returns the root
	 * logger.
	 */
	private String loggerName;

	@Override
	public Object invoke(MethodInvocation invocation) throws Throwable {

		long startTime = System.currentTimeMillis();
		
		// If the target throws, the exception propagates from here, so neither the timing step nor
		// outputLog runs for that call.
		Object result = invocation.proceed();
		
		// Wall-clock difference in milliseconds. For example, a start of 1000 and an end of 1042
		// give a spend of 42.
		long spend = System.currentTimeMillis() - startTime;
		
	
		outputLog(invocation, spend);

		// The target's result is returned unchanged; logging only adds work after the call.
		return result;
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
	 * log输出
	 * 
	 * @param invocation
	 * @param spend
	 */
	private void outputLog(MethodInvocation invocation, long spend) {
		Method method = invocation.getMethod();
		// The visitor is null when no user is bound to the current thread. IP and UID are then
		// stored as null, and the formatter renders them as the text "null".
		Visitor visitor = ThreadVisitor.getCurrentThreadUser();

		// 准备格式化数据
		Map<String, Object> logMetaDatas = new HashMap<String, Object>();
		// 执行对象名
		logMetaDatas.put(LogKeyConstant.CNAME, method.getDeclaringClass().getSimpleName());
		logMetaDatas.put(LogKeyConstant.IP,
				visitor == null ? null : visitor.getIp());
		// 方法名称
		logMetaDatas.put(LogKeyConstant.MNAME, method.getName());
		// 执行时间
		logMetaDatas.put(LogKeyConstant.SPEND, spend);
		// 用户ID
		logMetaDatas.put(LogKeyConstant.UID,
				visitor == null ? null : visitor.getBoId());

		// 设置参数
		Object[] params = invocation.getArguments();
		// The raw argument array is stored under PARAMS; LogFormatorImpl casts it to Object[] and
		// renders it as "P1:..., P2:...".
		logMetaDatas.put(LogKeyConstant.PARAMS, params);

		Logger logger = NxinlLogFactory.getOriginalLogger(getLoggerName());
		// This is the point where the formatter may throw IllegalArgumentException if its level or
		// type was never configured.
		String logInfo = getLogFormator().format(logMetaDatas);

		if (logInfo != null) {
			// The level is compared ignoring case. Any value other than INFO or DEBUG, including
			// ERROR or null, writes nothing, although the line has already been formatted.
			if (LogLevel.INFO.name().equalsIgnoreCase(getLogLevel())) {
				logger.info(logInfo);
			} else if (LogLevel.DEBUG.name().equalsIgnoreCase(getLogLevel())) {
				logger.debug(logInfo);
			}
		}

	}

	/**
	 * @param logLevel
	 *            the logLevel to set
	 */
	public void setLogLevel(String logLevel) {
		this.logLevel = logLevel;
	}

	/**
	 * @return the logLevel
	 */
	public String getLogLevel() {
		return logLevel;
	}

	public void setLoggerName(String loggerName) {
		this.loggerName = loggerName;
	}

	public String getLoggerName() {
		return loggerName;
	}
}
