package com.dalvonor.pay2bankapi.client;

import com.dalvonor.schema.fo.pay2bank.Pay2bankApplyRequest;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApplyResponse;

/**
 * Converts between beans and XML strings. The implementation here logs failures and returns null
 * instead of throwing.
 */
public interface IPay2bankApiClientMarshaller {
    /**
     * 报文Bean转为XML字符串。
     * @param body 报文Bean
     * @return 报文字符串，UTF-8编码
     */
    public String marshalApplyRequest(Pay2bankApplyRequest body);

    /**
     * 解析XML字符串为报文Bean。
     * @param body 报文字符串，UTF-8编码
     * @return 报文Bean对象
     */
    public Pay2bankApplyResponse unmarshalApplyResponse(String body);
}
