/*
 * Static entry point for loggers. When the class is initialized, a Spring context is built from
 * "nxinLogService.xml". getLogger fetches the "nxinLog" bean for a target class, sets its target
 * class and its log4j logger, and caches it by class. Two more maps cache plain log4j loggers, one
 * keyed by class and one by name. The bean's logger is chosen by the bean's own loggerName, not by
 * the target class.
 */
package com.solvotro.nxinlog.service.impl;

import com.solvotro.nxinlog.service.NxinLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 日志工厂类
 * 
 */
public class NxinlLogFactory {

	/**
	 * Built during static initialization; if the XML cannot be loaded, the first use of this class
	 * fails.
	 */
	private static final BeanFactory CONTEXT = new ClassPathXmlApplicationContext(
			"nxinLogService.xml");
	
	private NxinlLogFactory(){
		
	}

	private static Map<Class , NxinLog> nxinLoggerCache = new ConcurrentHashMap<Class, NxinLog>();
	private static Map<Class , Logger> originalLoggerCache = new ConcurrentHashMap<Class, Logger>();
	/**
	 * 根据目标class获取担负输出log信息的对象 <br>
	 * 
	 * @param targetClass
	 * @return
	 */
	public static NxinLog getLogger(Class targetClass) {
		if (targetClass == null) {
			// A null class yields null instead of a logger.
			return null;
		}
		NxinLog log = nxinLoggerCache.get(targetClass);
		if (log == null) {
			
			log = (NxinLog) CONTEXT.getBean("nxinLog");
			// This branch logs through the class-keyed logger for this factory class.
			if(null == log){
				getOriginalLogger(NxinlLogFactory.class).error("nxinLog bean not defined in beanFatory parse by nxinLogService.xml");
			}
	
			if (log != null) {
				log.setTargetClass(targetClass);
				// The logger is looked up by the bean's loggerName; a null name gives the root
				// logger.
				log.setOriginalLogger(getOriginalLogger(log.getLoggerName()));
				// The bean is cached only after it is fully set up, so later calls for the same
				// class skip the Spring lookup.
				nxinLoggerCache.put(targetClass, log);
			}
		}
		return log;
	}
	
	public static  Logger getOriginalLogger(Class targetClass) {
		if (targetClass == null) {
			// A null class returns null here, unlike the name-keyed overload.
			return null;
		}
		Logger log = originalLoggerCache.get(targetClass);
		if (log == null) {
			
			log = Logger.getLogger(targetClass);
			if (log != null) {
				originalLoggerCache.put(targetClass, log);
			}
		}
		return log;
	}
	
	public static  Logger getOriginalLogger(String loggerName) {
		if (loggerName == null) {
			// A null name maps to the root logger, which is returned without being cached.
			return Logger.getRootLogger();
		}
		Logger log = specialLoggerCache.get(loggerName);
		if (log == null) {
			
			log = Logger.getLogger(loggerName);
			if (log != null) {
				specialLoggerCache.put(loggerName, log);
			}
		}
		return log;
	}
	
	/**
	 * Name-keyed cache used only by getOriginalLogger(String).
	 */
	private static final Map<String , Logger> specialLoggerCache = new ConcurrentHashMap<String, Logger>();
	
}
