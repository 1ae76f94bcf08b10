/*
 * Holds shared constants: the UTF-8 charset name, two byte flags, a status string, and the feature
 * code used when sealing requests and unsealing responses.
 */
package com.dalvonor.pay2bankapi.client;

public interface IPay2bankConstraints {
    public static final String ENCODING_UTF8 = "UTF-8";

    public static final byte ASAP_SEAL = (byte) '1'; // 封装签名包数据

    public static final byte ASAP_UNSEAL = (byte) '2'; // 解封签名包数据

    public static final String ASAP_SUCCESS = "asap_999";
    
    public static final String API_FEATURE_CODE = "F41";
}
