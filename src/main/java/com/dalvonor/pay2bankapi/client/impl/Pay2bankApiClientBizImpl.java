/*
 * Drives a pay-to-bank call from end to end. process marshals the request bean to XML and seals it
 * under the member code and the fixed feature code. It then wraps the sealed data with a
 * timestamped, versioned header and sends it through the web service client. decompressPkiResponse
 * is the return path: it unseals the response body's data with the same feature code and
 * unmarshals the XML into a response bean. The three collaborators are injected through setters
 * and must all be set before either method is called, because each path uses them without null
 * checks.
 */
package com.dalvonor.pay2bankapi.client.impl;

import static com.dalvonor.pay2bankapi.client.IPay2bankConstraints.API_FEATURE_CODE;

import com.dalvonor.asap.exception.CryptoException;
import com.dalvonor.pay2bankapi.client.IPay2bankApiClientBiz;
import com.dalvonor.pay2bankapi.client.IPay2bankApiClientCryptoManager;
import com.dalvonor.pay2bankapi.client.IPay2bankApiClientMarshaller;
import com.dalvonor.pay2bankapi.client.IPay2bankApiClientWS;
import com.dalvonor.schema.commons.Version;
import com.dalvonor.schema.fo.commons.RequestHeader;
import com.dalvonor.schema.fo.commons.SealDataType;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApiPkiRequest;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApiPkiResponse;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApiRequestType;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApiResponseType;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApplyRequest;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApplyResponse;
import com.dalvonor.seashell.exception.util.logging.Bill99Logger;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jibx.runtime.JiBXException;

public class Pay2bankApiClientBizImpl implements IPay2bankApiClientBiz {

	/**
	 * SimpleDateFormat is not thread-safe, so each thread gets its own instance for stamping
	 * headers.
	 */
	public static final ThreadLocal<SimpleDateFormat> sdf = ThreadLocal.withInitial(() -> new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss"));
	
	private static Bill99Logger logger = Bill99Logger.getLogger(Pay2bankApiClientBizImpl.class);

	private IPay2bankApiClientCryptoManager crypto;
    private IPay2bankApiClientMarshaller marshaller;
    private IPay2bankApiClientWS wsClient;
	
    
	/**
	 * Never throws: any failure while building, sealing or sending is logged and turned into a
	 * null return, so callers must check for null rather than catch.
	 */
	public Pay2bankApiPkiResponse process(String memberCode, Pay2bankApplyRequest body) {
		
		try {
			Pay2bankApiPkiRequest pkiRequest = buildPkiRequest(memberCode, API_FEATURE_CODE, body);
			return wsClient.sendRequest(pkiRequest);
		} catch(UnsupportedEncodingException e) {		// UTF-8格式错误
			logger.error(e);
		} catch (JiBXException e) {						// JiBX转换异常
			logger.error(e);
		} catch (CryptoException e) {					// 加密/签名/上送报文出错
			logger.error(e);
		} catch (Exception e) {							// 通讯失败等其他错误
		    logger.error(e);
		}
		// Reached only after one of the catch blocks has logged an error.
		return null;
	}
	
	
	/**
     * 获取返回的PKI数据，并进行解密和解析，得到解析结果。
     * @param pkiResponse 返回的信封对象
     * @return 解密并解析后的Pay2bankApplyResponse对象
     * @throws CryptoException 
	 * @throws UnsupportedEncodingException 
     */
    public Pay2bankApplyResponse decompressPkiResponse(String memberCode, Pay2bankApiPkiResponse pkiResponse) throws CryptoException, UnsupportedEncodingException {
        // A null response, or a response with a null body, makes this line or the next throw
        // NullPointerException, since no null check is done.
        Pay2bankApiResponseType pkiBody = pkiResponse.getResponseBody();

        // A failed signature check surfaces as a CryptoException from the crypto manager;
        // otherwise the decrypted XML comes back as a UTF-8 string.
        final String xml = crypto.unsealApplyResponse(memberCode, API_FEATURE_CODE, pkiBody.getData());

        return marshaller.unmarshalApplyResponse(xml);
    }

    
    /**
     * 构造信封请求。
     * @param memberCode 会员代码
     * @param featureCode 功能代码
     * @param request 原始报文包体Java Bean
     * @return 信封请求对象
     * @throws UnsupportedEncodingException
     * @throws JiBXException
     * @throws CryptoException
     */
    private Pay2bankApiPkiRequest buildPkiRequest(String memberCode, String featureCode, Pay2bankApplyRequest request) throws UnsupportedEncodingException, JiBXException, CryptoException {
    	// Header and body are built independently; the body step does the marshalling and sealing,
    	// so its exceptions propagate up to process.
    	Pay2bankApiPkiRequest pkiReq = new Pay2bankApiPkiRequest();
        pkiReq.setRequestHeader(buildHeader());
        // 加密并构造信封请求包体
        pkiReq.setRequestBody(buildPkiRequestBody(memberCode, featureCode, request));
        return pkiReq;
    }

    /**
     * 构造信封请求的包体。
     * @param memberCode 会员代码
     * @param featureCode 功能代码
     * @param request 原始报文包体Java Bean
     * @return 信封请求的包体对象
     * @throws UnsupportedEncodingException
     * @throws JiBXException
     * @throws CryptoException
     */
    private Pay2bankApiRequestType buildPkiRequestBody(String memberCode, String featureCode, Pay2bankApplyRequest request) throws UnsupportedEncodingException, JiBXException, CryptoException {
    	Pay2bankApiRequestType body = new Pay2bankApiRequestType();
        // The member code is sent in clear alongside the sealed data and is also passed into the
        // sealing step.
        body.setMemberCode(memberCode);
        body.setData(sealApplyRequest(memberCode, featureCode, request));  // 进行加密和签名
        return body;
    }

    /**
     * 根据请求Bean转化为XML并进行加密和签名。
     * @param memberCode 会员代码
     * @param featureCode 功能代码
     * @param request 原始报文包体Java Bean
     * @return SealDataType对象
     * @throws UnsupportedEncodingException
     * @throws CryptoException
     */
    private SealDataType sealApplyRequest(String memberCode, String featureCode, Pay2bankApplyRequest request) throws UnsupportedEncodingException, CryptoException {
        // Marshal first, then seal: the crypto layer works on the XML text, not on the bean.
        final String xml = marshaller.marshalApplyRequest(request);

        return crypto.sealApplyRequest(memberCode, featureCode, xml);
    }
    
	
    private RequestHeader buildHeader() {
        final RequestHeader header = new RequestHeader();

        final Version version = new Version();
        header.setVersion(version);

        // The time is formatted in the JVM's default time zone at the moment the request is built.
        header.setTime(sdf.get().format(new Date()));
        // The service name and version are fixed, so every request carries the same version block.
        version.setService("fo.pay2bankapi.bankpay");
        version.setVersion("1");

        return header;
	}


	public void setCrypto(IPay2bankApiClientCryptoManager crypto) {
		this.crypto = crypto;
	}


	public void setMarshaller(IPay2bankApiClientMarshaller marshaller) {
		this.marshaller = marshaller;
	}


	public void setWsClient(IPay2bankApiClientWS wsClient) {
		this.wsClient = wsClient;
	}
	
}
