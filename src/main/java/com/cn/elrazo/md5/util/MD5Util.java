package com.cn.elrazo.md5.util;

import org.springframework.util.DigestUtils;

public class MD5Util {
	/**
	 * MD5摘要的十六进制小写字符串
	 * @param bytes
	 * @return String
	 */
	public static String md5Hex(byte[] bytes) {
		return DigestUtils.md5DigestAsHex(bytes);
	}
}
