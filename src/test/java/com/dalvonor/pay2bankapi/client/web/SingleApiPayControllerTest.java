/*
 * Drives SingleApiPayController beans from pay-servlet.xml with mock requests, after starting the
 * gateway. The index page must show the form view. A GBK-encoded submit must come back as the
 * result view, with the gateway's reply, the unsealed result and the echoed item in the model. The
 * last test alters that reply's signature and hands it to the IPay2bankApiClientBiz bean, which
 * must refuse it.
 */
package com.dalvonor.pay2bankapi.client.web;

import static org.junit.Assert.assertEquals;

import com.dalvonor.asap.exception.CryptoException;
import com.dalvonor.pay2bankapi.client.IPay2bankApiClientBiz;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApiPkiResponse;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApiResponseType;
import com.dalvonor.schema.fo.pay2bank.Pay2bankItemType;
import com.dalvonor.schema.fo.pay2bank.Pay2bankResultType;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.FileSystemXmlApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.servlet.ModelAndView;

import gateway.Gateway;

/**
 * The payment page and its submit, through the controller as pay-servlet.xml wires it.
 */
public class SingleApiPayControllerTest {
	/**
	 * form sends each of these as an empty parameter, so every field is present. The tests then
	 * set only the few they vary.
	 */
	private static final String[] FIELDS = { "member-code", "apply-date", "merchant-id", "payer-acct-code", "payer-name", "amt",
			"name", "bank", "bank-acct-no", "branch-bank", "province", "city", "cur", "payee-type", "fee-type", "recharge-type",
			"phone-note-flag", "period", "bank-purpose", "bank-memo", "payee-note", "payee-mobile", "payee-mail", "memo",
			"merchant-memo1", "merchant-memo2", "merchant-memo3" };

	private static FileSystemXmlApplicationContext context;

	@BeforeClass
	public static void start() throws Exception {
		Gateway.start(true);
		// FileSystemXmlApplicationContext resolves this path against the working directory, so the
		// tests must run from the project root.
		context = new FileSystemXmlApplicationContext("src/main/webapp/WEB-INF/pay-servlet.xml");
	}

	@AfterClass
	public static void stop() {
		context.close();
	}

	private static ModelAndView handle(String path, MockHttpServletRequest request) throws Exception {
		request.setRequestURI(path);
		// Each controller bean is named by its request path. The servlet response is discarded.
		return context.getBean(path, SingleApiPayController.class).handleRequest(request, new MockHttpServletResponse());
	}

	@Test
	public void indexShowsTheForm() throws Exception {
		assertEquals("/WEB-INF/jsp/index.jsp", handle("/index.do", new MockHttpServletRequest("GET", "/index.do")).getViewName());
	}

	private static MockHttpServletRequest form() {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/doPay.do");
		for (String field : FIELDS) {
			request.addParameter(field, "");
		}
		// The signature test later decompresses the reply with this same member code.
		request.setParameter("member-code", "10012138842");
		return request;
	}

	@Test
	public void doPayShowsTheGatewaysResultForTheGbkForm() throws Exception {
		MockHttpServletRequest request = form();
		request.setParameter("merchant-id", "WEB-0001");
		request.setParameter("amt", "300");
		// These GBK bytes, read as ISO-8859-1, are what a servlet container gives for a GBK form
		// when it decodes with its default. The item must still echo 王五 and 招商银行.
		request.setParameter("name", new String("王五".getBytes("GBK"), "ISO-8859-1"));
		request.setParameter("bank", new String("招商银行".getBytes("GBK"), "ISO-8859-1"));

		ModelAndView mav = handle("/doPay.do", request);
		assertEquals("/WEB-INF/jsp/result.jsp", mav.getViewName());
		assertEquals("0000", ((Pay2bankApiResponseType) mav.getModel().get("pkiResponseBody")).getErrorCode());
		Pay2bankResultType result = (Pay2bankResultType) mav.getModel().get("responseBody");
		// 1.50 is half a percent of 300.
		assertEquals("1.50", result.getFee());
		assertEquals("100", result.getStatus());
		Pay2bankItemType item = (Pay2bankItemType) mav.getModel().get("resultItem");
		assertEquals("王五", item.getName());
		assertEquals("招商银行", item.getBank());
		assertEquals("WEB-0001", item.getMerchantId());
	}

	@Test(expected = CryptoException.class)
	public void aReplyWithAChangedSignatureIsRefused() throws Exception {
		// The submit itself must succeed; only the later decompression may throw.
		Pay2bankApiResponseType reply = (Pay2bankApiResponseType) handle("/doPay.do", form()).getModel().get("pkiResponseBody");
		reply.getData().setSignedData(reply.getData().getEncryptedData());
		Pay2bankApiPkiResponse pkiResponse = new Pay2bankApiPkiResponse();
		pkiResponse.setResponseBody(reply);
		context.getBean(IPay2bankApiClientBiz.class).decompressPkiResponse("10012138842", pkiResponse);
	}
}
