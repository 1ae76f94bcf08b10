package com.dalvonor.pay2bankapi.client;

import com.dalvonor.asap.exception.CryptoException;
import com.dalvonor.schema.fo.commons.SealDataType;

import java.io.UnsupportedEncodingException;

/**
 * Both operations build their crypto parameters from memberCode and featureCode. SealDataType
 * carries each field as Base64 text.
 */
public interface IPay2bankApiClientCryptoManager {
    /**
     * 签名数据。
     * @param memberCode 会员代码
     * @param featureCode 功能代码
     * @param xml 需要进行签名/加密的源文件数据。应该为utf-8编码的XML报文。
     * @return 返回封装后的结果
     * @throws CryptoException 签名或加密失败
     * @throws UnsupportedEncodingException 
     */
    public SealDataType sealApplyRequest(String memberCode, String featureCode, String xml) throws CryptoException, UnsupportedEncodingException;

    /**
     * 解密并验签数据。
     * @param memberCode 会员代码
     * @param featureCode 功能代码
     * @param body 需要进行解密/验签的加密及签名数据。
     * @return 返回解密后的原始数据
     * @throws CryptoException 解密验签失败
     * @throws UnsupportedEncodingException 
     */
    public String unsealApplyResponse(String memberCode, String featureCode, SealDataType body) throws CryptoException, UnsupportedEncodingException;
}
