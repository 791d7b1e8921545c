/*
 * Routes SDK log messages through one java.util.logging logger at info or severe level, optionally
 * attaching a throwable's stack trace.
 */
package com.quavinor.sdk;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LogUtil {
	// SDK日志
	private static final Logger LOG = Logger.getLogger("com.quavinor.sdk");

	/**
	 * 记录普通日志
	 */
	public static void writeLog(String msg) {
		LOG.info(msg);
	}

	/**
	 * 记录错误日志
	 */
	public static void writeErrorLog(String msg) {
		LOG.severe(msg);
	}

	/**
	 * 记录错误日志及异常
	 */
	public static void writeErrorLog(String msg, Throwable e) {
		LOG.log(Level.SEVERE, msg, e);
	}
}
