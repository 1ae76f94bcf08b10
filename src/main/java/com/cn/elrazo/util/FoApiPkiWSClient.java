package com.cn.elrazo.util;

import com.dalvonor.schema.fo.pay2bank.Pay2bankApiPkiRequest;

import java.util.ResourceBundle;

import org.springframework.ws.client.WebServiceIOException;
import org.springframework.ws.client.core.WebServiceTemplate;
import org.springframework.xml.transform.StringResult;
import org.springframework.xml.transform.StringSource;

/**
 * Sends a sealed request as a SOAP document to the gateway's pay2bank endpoint, HkPay's
 * payWsdlUrl.
 */
public class FoApiPkiWSClient {
	private static final WebServiceTemplate TEMPLATE = new WebServiceTemplate();

	/**
	 * 提交PKI请求
	 * @param request
	 * @return 响应包体的XML，通讯失败时为空串
	 */
	public static String doit(Pay2bankApiPkiRequest request) {
		String url = ResourceBundle.getBundle("HkPay").getString("payWsdlUrl");
		StringResult result = new StringResult();
		try {
			TEMPLATE.sendSourceAndReceiveToResult(url, new StringSource(CommonUtil.Pay2bankApiPkiRequestToXml(request)), result);
		} catch (WebServiceIOException e) {
			e.printStackTrace();
		}
		return result.toString();
	}
}
