package com.dalvonor.asap.exception;

/**
 * Stand-in for the asap crypto service's CryptoException: sealing or unsealing failed.
 */
public class CryptoException extends Exception {
	private static final long serialVersionUID = 1L;

	public CryptoException(String message) {
		super(message);
	}

	public CryptoException(String message, Throwable cause) {
		super(message, cause);
	}
}
