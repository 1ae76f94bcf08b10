package com.dalvonor.seashell.exception.util.logging;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Stand-in for the gateway SDK's logger, handing on to Commons Logging.
 */
public class Bill99Logger {
	private final Log log;

	private Bill99Logger(Log log) {
		this.log = log;
	}

	public static Bill99Logger getLogger(Class<?> clz) {
		return new Bill99Logger(LogFactory.getLog(clz));
	}

	public void error(Object message) {
		log.error(message, message instanceof Throwable ? (Throwable) message : null);
	}

	public void error(Object message, Throwable t) {
		log.error(message, t);
	}
}
