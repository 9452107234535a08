package com.solvotro.nxinlog.service;

/**
 * 日志提示信息加载器
 *
 */
public interface LogPropertysLoader {

	
	/**
	 * 加载指定key的日志提示信息 
	 * @param key
	 * @return
	 */
	public String getProperty(String key);
	
	/**
	 * 加载指定key的日志提示信息
	 * @param key
	 * @param info
	 * @return
	 */
	public String getProperty(String key,String info);
}
