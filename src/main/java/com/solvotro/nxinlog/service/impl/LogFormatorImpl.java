/*
 * Fills a text template by literal substitution. For each map entry, every occurrence of the key
 * text (such as "%SPEND") in the template is replaced with String.valueOf of the entry's value.
 * The PARAMS value is first rendered as a compact argument list. On the first call to format, the
 * template is fetched from the LogTemplate using logLevel and logType, and it is then kept in
 * templateInfo. Changing the level or type after that first call therefore has no effect on
 * output. The finished line is cut to maxSize characters.
 */
package com.solvotro.nxinlog.service.impl;

import com.solvotro.nxinlog.service.LogFormator;
import com.solvotro.nxinlog.service.LogTemplate;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 日志打印格式化实现类
 * 
 * 
 */
public class LogFormatorImpl implements LogFormator {

	/**
	 * Prefix for argument labels, giving P1, P2 and so on.
	 */
	private static final String PARAM = "P";
	/** 用于获取模板的接口 */
	private LogTemplate logTemplate;

	/** 日志模板 */
	private String templateInfo;
	/** 日志级别 */
	private String logLevel;
	/** 日志类型：异常，正常，统计等用于查找对应的日志模板 */
	private String logType;

	/**
	 * Output length cap in characters. A null or non-positive value is reset to 200 on the next
	 * call to format.
	 */
	private Integer maxSize = 200;

	/**
	 * @see com.solvotro.nxinlog.service.LogFormator#format(java.util.Map)
	 */
	@Override
	public String format(Map<String, Object> logInfo) {

		if (logInfo == null) {
			throw new IllegalArgumentException(
					"invalid parameter: logInfo is null");
		}
		if (templateInfo == null) {
			// Runs only while templateInfo is unset; it throws if level, type or the template
			// itself is missing.
			initTemplateInfo(); // 第一次调用时初始化
		}
		// Substitution works on a local copy, so the cached template is reused unchanged by later
		// calls.
		String log = templateInfo;
		// 替换%KEY
		for (Map.Entry<String, Object> entry : logInfo.entrySet()) {
			String key = entry.getKey();
			Object value = entry.getValue();
			// The PARAMS value must be an Object[] or null; any other type throws
			// ClassCastException here.
			if (LogKeyConstant.PARAMS.equals(key)) {
				value = formatParams((Object[]) value);
			}

			// String.replace is literal, not regex, and replaces every occurrence. A placeholder
			// whose key is absent from the map stays in the output as written.
			log = log.replace(key, String.valueOf(value));
		}

		if (maxSize == null || maxSize <= 0) {
			setMaxSize(200);
		}
		// For example, a 250-character line keeps only its first 200 characters.
		if (log.length() > maxSize) {
			log = log.substring(0, maxSize);
		}
		return log;

	}

	/**
	 * 格式化方法参数
	 * 
	 * 如果是数字或者字符串则直接输出，如果是日期，则按yyyy-MM-dd HH:mm:ss格式化输出
	 * 如果是集合对象或MAP对象，则输出对象size, 其它对象，则输出toString()
	 * 
	 * @param params
	 * @return
	 */
	private String formatParams(Object[] params) {
		if (params == null || params.length <= 0) {
			// A null or empty argument array renders as "-".
			return "-";
		}
		Object[] newArray = new Object[params.length];

		// Labels are written into a copy, so the caller's argument array is not overwritten.
		System.arraycopy(params, 0, newArray, 0, params.length);
		for (int i = 0; i < newArray.length; i++) {

			// Labels are 1-based. Arguments {5, null, a list of 3} render as "[P1:5, P2: is null,
			// P3:size=3]".
			StringBuilder temp = new StringBuilder(PARAM).append(i + 1)
					.append(":");
			if (newArray[i] == null) {
				temp.append(" is null");
			} else if (newArray[i] instanceof Number
					|| newArray[i] instanceof String) {
				temp.append(newArray[i]);
			} else if (newArray[i] instanceof Date) {
				temp.append(DateFormatUtils.format((Date) newArray[i],
						"yyyy-MM-dd HH:mm:ss"));
			} else if (newArray[i] instanceof Collection) {
				// Collections and maps are reduced to their size and never print their contents.
				temp.append("size=").append(((Collection<?>) newArray[i]).size());
			} else if (newArray[i] instanceof Map) {
				temp.append("size=").append(((Map<?, ?>) newArray[i]).size());
			} else {
				temp.append(newArray[i].toString());
			}

			newArray[i] = temp;
		}
		return Arrays.toString(newArray);
	}

	/**
	 * 获取日志模板
	 */
	private void initTemplateInfo() {
		// Both logLevel and logType must be set before the first format call.
		if (null == getLogLevel() || null == this.getLogType()) {
			throw new IllegalArgumentException(
					"LogFormator has not been constructed completely.  loglevel or logtype is null");
		} else {
			templateInfo = this.getLogTemplate().getTemplateInfo(getLogLevel(),
					getLogType());

			// A level and type pair with no template also fails fast instead of logging nothing.
			if (null == templateInfo) {
				throw new IllegalArgumentException(
						"failed to get template info for logLevel:"
								+ getLogLevel() + ",logType:" + getLogType());
			}
		}

	}

	/**
	 * 对参数值中的$符号进行转义成\$符号，以防止整个串被替换
	 * 
	 * @param str
	 * @return
	 */
	private String handleStr(String str) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) == '$') {
				result.append("\\");
			}
			result.append(str.charAt(i));
		}
		return result.toString();
	}

	public String getLogLevel() {
		return logLevel;
	}

	@Override
	public void setLogLevel(String logLevel) {
		this.logLevel = logLevel;
	}

	public String getLogType() {
		return logType;
	}

	@Override
	public void setLogType(String logType) {
		this.logType = logType;
	}

	public void setLogTemplate(LogTemplate logTemplate) {
		this.logTemplate = logTemplate;
	}

	public LogTemplate getLogTemplate() {
		return logTemplate;
	}

	public void setMaxSize(Integer maxSize) {
		this.maxSize = maxSize;
	}

	public Integer getMaxSize() {
		return maxSize;
	}

}
