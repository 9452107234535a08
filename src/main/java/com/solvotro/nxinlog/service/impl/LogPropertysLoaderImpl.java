/*
 * Looks up log message texts by key in a Properties set injected through setLogPropertys; that
 * setter must run before any lookup.
 */
package com.solvotro.nxinlog.service.impl;

import com.solvotro.nxinlog.service.LogPropertysLoader;

import java.util.Properties;

/**
 * 日志提示信息加载器
 * 
 */
public class LogPropertysLoaderImpl implements LogPropertysLoader {
	/** 存储所有日志提示信息的Properties */
	private Properties logPropertys;

	@Override
	public String getProperty(String key) {
		return logPropertys.getProperty(key);
	}

	@Override
	public String getProperty(String key, String info) {
		// Returns info when the key is absent and the stored text when present.
		return logPropertys.getProperty(key, info);
	}

	public void setLogPropertys(Properties logPropertys) {
		this.logPropertys = logPropertys;
	}

}
