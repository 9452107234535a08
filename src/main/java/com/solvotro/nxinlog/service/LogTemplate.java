/*
 * Returns the template string stored for a level and type pair.
 */
package com.solvotro.nxinlog.service;

public interface LogTemplate {
	public String getTemplateInfo(String logLevel,String logType);
}
