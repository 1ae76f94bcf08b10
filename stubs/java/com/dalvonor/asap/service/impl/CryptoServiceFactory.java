package com.dalvonor.asap.service.impl;

import com.dalvonor.asap.service.ICryptoService;

/**
 * Stand-in for the asap crypto service's factory.
 */
public class CryptoServiceFactory {
	public static ICryptoService createCryptoService() {
		return new CryptoServiceImpl();
	}
}
