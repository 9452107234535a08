/*
 * Holds the placeholder tokens shared by the templates and by the maps handed to the formatter.
 * Each token starts with '%'. A token must appear in a template exactly as written here, because
 * the formatter substitutes by literal text.
 */
package com.solvotro.nxinlog.service.impl;

/**
 * 日志关键字
 * 所有日志关键字和日志模板关键字能在这里进行统一
 * 
 * 需要增加日志模板中关键字是，应该首先在这里确定好关键字
 * 
 *
 */
public class LogKeyConstant {

	/**
	 * 用户NUID
	 */
	public static final String UID = "%UID";

	/**
	 * 客户点IP
	 */
	public static final String IP = "%IP";

	/**
	 * 目标类简化名
	 */
	public static final String CNAME = "%CNAME";

	/**
	 * 方法名
	 */
	public static final String MNAME = "%MNAME";

	/**
	 * 方法执行耗时(ms)
	 */
	public static final String SPEND = "%SPEND";

	/**
	 * 方法调用参数
	 */
	public static final String PARAMS = "%PARAMS";

	/**
	 * 业务信息
	 */
	public static final String BUSI_INFO = "%BUSI_INFO";

	/**
	 * 请求唯一标识符uuid
	 */
	public static final String UUID = "%UUID";

	/**
	 * Holder of constants only; the private constructor blocks instantiation.
	 */
	private LogKeyConstant() {
	}
}
