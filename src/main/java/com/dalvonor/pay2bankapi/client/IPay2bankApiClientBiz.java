package com.dalvonor.pay2bankapi.client;

import com.dalvonor.asap.exception.CryptoException;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApiPkiResponse;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApplyRequest;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApplyResponse;

import java.io.UnsupportedEncodingException;

/**
 * The request is marshalled, sealed and sent by process, and the reply is unsealed and parsed by
 * decompressPkiResponse. Pass the same memberCode to both, because each builds its crypto
 * parameters from it.
 */
public interface IPay2bankApiClientBiz {
    /**
     * 发送信封。
     * @param memberCode 会员代码
     * @param body 要发送的报文Bean
     * @return 返回的结果，如果系统错误等，则为null
     */
    public Pay2bankApiPkiResponse process(String memberCode, Pay2bankApplyRequest body);

    /**
     * 解密并解析返回的结果为Pay2bankApplyResponse对象。
     * @param memberCode 会员代码
     * @param pkiResponse 返回的信封对象
     * @return 返回解密并解析结果为Java Bean，如果解密失败则抛出异常
     * @throws CryptoException 
     * @throws UnsupportedEncodingException
     */
    public Pay2bankApplyResponse decompressPkiResponse(String memberCode, Pay2bankApiPkiResponse pkiResponse) throws CryptoException, UnsupportedEncodingException;
}
