/*
 * Level names that configured level strings are compared to, ignoring case.
 */
package com.solvotro.nxinlog.service.impl;

public enum LogLevel {
	/** error级别 */
	ERROR,

	/** info级别 */
	INFO,

	DEBUG
}
