/*
 * Resolves templates from an injected map. The key is the level and the type, each lowercased and
 * trimmed, joined by a dot. For example, level "INFO " and type "Normal" give the key
 * "info.normal". An unknown key returns null.
 */
package com.solvotro.nxinlog.service.impl;

import com.solvotro.nxinlog.service.LogTemplate;

import java.util.Map;

/**
 * 日志模板提供者
 * 
 */
public class LogTemplateImpl implements LogTemplate {
	/** 存储所有日志模板的MAP */
	private Map<String, String> logTemplateMap;

	@Override
	public String getTemplateInfo(String level, String type) {
		// A null level or type throws here, before the key is built.
		if (level == null || type == null) {
			throw new IllegalArgumentException(
					"invalid paramters: level and type can't be null");
		}

		StringBuilder key = new StringBuilder(level.toLowerCase().trim())
				.append(".").append(type.toLowerCase().trim());
		return logTemplateMap.get(key.toString());
	}

	public void setLogTemplateMap(Map<String, String> logTemplateMap) {
		this.logTemplateMap = logTemplateMap;
	}

	public Map<String, String> getLogTemplateMap() {
		return logTemplateMap;
	}

}
