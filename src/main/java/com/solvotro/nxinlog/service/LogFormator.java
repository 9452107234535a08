/*
 * Contract for building one log line from a map of placeholder keys and values, chosen by a level
 * and a type.
 */
package com.solvotro.nxinlog.service;

import java.util.Map;

public interface LogFormator {
	/**
	 * 根据输入的日志信息，组装成既定的日志格式返回
	 * @param logInfo
	 * @return
	 */
	public String format(Map<String,Object> logInfo);
	
	public void setLogLevel(String logLevel);
	
	public void setLogType(String logType);
	
	
}
