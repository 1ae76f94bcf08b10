package com.dalvonor.seashell.common.util;

import java.util.Base64;

/**
 * Stand-in for the gateway SDK's Base64Util, handing on to java.util.Base64.
 */
public class Base64Util {
	public static byte[] encode(byte[] src) {
		return Base64.getEncoder().encode(src);
	}

	public static byte[] decode(byte[] src) {
		return Base64.getDecoder().decode(src);
	}
}
