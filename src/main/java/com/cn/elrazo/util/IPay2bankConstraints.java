/*
 * Declares shared constants: a charset name, ASAP_SEAL and ASAP_UNSEAL bytes, a success code and a
 * feature code.
 */
package com.cn.elrazo.util;

public interface IPay2bankConstraints {
	String ENCODING_UTF8 = "UTF-8";

	byte ASAP_SEAL = 0x31;

	byte ASAP_UNSEAL = 0x32;
	
	/** 密码器加解密和验(签名)结果 */
	String ASAP_SUCCESS = "asap_999";
	
	
	/** 转账接口编码 */
    public static final String API_FEATURE_CODE = "F41";

	
}
