/*
 * Declares the transport step that sends an already sealed envelope request and returns the
 * service's envelope response.
 */
package com.dalvonor.pay2bankapi.client;

import com.dalvonor.schema.fo.pay2bank.Pay2bankApiPkiRequest;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApiPkiResponse;

public interface IPay2bankApiClientWS {
    /**
     * 发送并返回Web Service调用结果。
     * @param pkiRequest 要发送的信封请求对象
     * @return 返回信封对象
     */
    public Pay2bankApiPkiResponse sendRequest(Pay2bankApiPkiRequest pkiRequest);
}
