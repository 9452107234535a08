/*
 * Holds a caller's client IP and user ID; ThreadVisitor binds one per thread, and business log
 * lines print both.
 */
package com.solvotro.bo;

/**
 * 访问者信息
 *
 */
public class Visitor {

	/** 客户端IP */
	private String ip;

	/** 用户ID */
	private String boId;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getBoId() {
		return boId;
	}

	public void setBoId(String boId) {
		this.boId = boId;
	}
}
