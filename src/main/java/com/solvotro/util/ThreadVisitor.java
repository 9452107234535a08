/*
 * Keeps one Visitor per thread in a ThreadLocal, so code on that thread can read the caller bound
 * earlier.
 */
package com.solvotro.util;

import com.solvotro.bo.Visitor;

/**
 * 绑定到当前线程的访问者
 *
 */
public class ThreadVisitor {

	private static final ThreadLocal<Visitor> CURRENT = new ThreadLocal<Visitor>();

	private ThreadVisitor() {
	}

	/**
	 * 获取当前线程的访问者，未绑定时返回null
	 * @return
	 */
	public static Visitor getCurrentThreadUser() {
		return CURRENT.get();
	}

	/**
	 * 将访问者绑定到当前线程
	 * @param visitor
	 */
	public static void setCurrentThreadUser(Visitor visitor) {
		// Passing null clears the binding, as the tests do around each case.
		CURRENT.set(visitor);
	}
}
