/*
 * Turns a form post into one pay-to-bank apply request, sends it through an injected
 * IPay2bankApiClientBiz and hands the outcome to a view. index only shows the form view. doPay
 * re-decodes each form parameter as GBK and fills a Pay2bankItemType wrapped in ApplyRequestType
 * and Pay2bankApplyRequest, with a header from buildHeader, then calls processor.process. Unless
 * the reply's error code is one of five listed codes, the reply is decompressed and its result
 * added to the model. The view names and the processor arrive through setters and must be set
 * before requests come in.
 */
package com.dalvonor.pay2bankapi.client.web;

import com.dalvonor.pay2bankapi.client.IPay2bankApiClientBiz;
import com.dalvonor.schema.commons.Version;
import com.dalvonor.schema.fo.commons.RequestHeader;
import com.dalvonor.schema.fo.pay2bank.ApplyRequestType;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApiPkiResponse;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApplyRequest;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApplyResponse;
import com.dalvonor.schema.fo.pay2bank.Pay2bankItemType;
import com.dalvonor.schema.fo.pay2bank.Pay2bankResultType;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.multiaction.MultiActionController;

public class SingleApiPayController extends MultiActionController {

	/**
	 * SimpleDateFormat keeps mutable state, so each thread gets its own instance; one controller
	 * instance can serve concurrent request threads, and buildHeader formats on every call.
	 */
	public static final ThreadLocal<SimpleDateFormat> sdf = ThreadLocal.withInitial(() -> new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss"));

	public String getFormView() {
		return formView;
	}

	public void setFormView(String formView) {
		this.formView = formView;
	}

	public String getSuccessView() {
		return successView;
	}

	public void setSuccessView(String successView) {
		this.successView = successView;
	}

	/**
	 * Must be set through setProcessor before doPay runs; doPay calls it once to send and, for
	 * error codes outside the five checked, again to decompress.
	 */
	private IPay2bankApiClientBiz processor;
	private String formView;
	private String successView;

	public ModelAndView index(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		return new ModelAndView(getFormView());
	}

	public ModelAndView doPay(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		String memberCode = request.getParameter("member-code");

		Pay2bankApplyRequest requestBody = new Pay2bankApplyRequest();

		ApplyRequestType applyRequestType = new ApplyRequestType();
		Pay2bankItemType pay2bankItemType = new Pay2bankItemType();
		// The item is linked in before its fields are filled; this works because the wrapper holds
		// the same object, so the later setters still reach the sent request.
		applyRequestType.setApplyRequestType(pay2bankItemType);
		requestBody.setRequestBody(applyRequestType);
		requestBody.setRequestHeader(buildHeader());

		// Each value is turned back into bytes as ISO-8859-1, which maps every char from 0 to 255
		// to one byte, then decoded as GBK; this recovers Chinese text when the container decoded
		// raw GBK bytes as ISO-8859-1. Every listed parameter must be present, since a missing one
		// yields null and the call throws before anything is sent.
		pay2bankItemType.setApplyDate(new String(request.getParameter(
				"apply-date").getBytes("ISO8859_1"), "GBK"));
		pay2bankItemType.setMerchantId(new String(request.getParameter(
				"merchant-id").getBytes("ISO8859_1"), "GBK"));
		pay2bankItemType.setPayerAcctCode(new String(request.getParameter(
				"payer-acct-code").getBytes("ISO8859_1"), "GBK"));
		pay2bankItemType.setPayerName(new String(request.getParameter(
				"payer-name").getBytes("ISO8859_1"), "GBK"));
		pay2bankItemType.setAmt(new String(request.getParameter("amt")
				.getBytes("ISO8859_1"), "GBK"));

		pay2bankItemType.setName(new String(request.getParameter("name")
				.getBytes("ISO8859_1"), "GBK"));
		pay2bankItemType.setBank(new String(request.getParameter("bank")
				.getBytes("ISO8859_1"), "GBK"));
		pay2bankItemType.setBankAcctNo(new String(request
				.getParameter("bank-acct-no").getBytes("ISO8859_1"), "GBK"));
		pay2bankItemType.setBranchBank(new String(request
				.getParameter("branch-bank").getBytes("ISO8859_1"), "GBK"));
		pay2bankItemType.setProvince(new String(request
				.getParameter("province").getBytes("ISO8859_1"), "GBK"));
		pay2bankItemType.setCity(new String(request.getParameter("city")
				.getBytes("ISO8859_1"), "GBK"));

		pay2bankItemType.setCur(new String(request.getParameter("cur")
				.getBytes("ISO8859_1"), "GBK"));
		pay2bankItemType.setPayeeType(new String(request
				.getParameter("payee-type").getBytes("ISO8859_1"), "GBK"));
		pay2bankItemType.setFeeType(new String(request
				.getParameter("fee-type").getBytes("ISO8859_1"), "GBK"));
		pay2bankItemType.setRechargeType(new String(request
				.getParameter("recharge-type").getBytes("ISO8859_1"), "GBK"));
		pay2bankItemType.setPhoneNoteFlag(new String(request
				.getParameter("phone-note-flag").getBytes("ISO8859_1"), "GBK"));
		pay2bankItemType.setPeriod(new String(request.getParameter("period")
				.getBytes("ISO8859_1"), "GBK"));

		pay2bankItemType.setBankPurpose(new String(request.getParameter("bank-purpose")
				.getBytes("ISO8859_1"), "GBK"));
		pay2bankItemType.setBankMemo(new String(request.getParameter("bank-memo")
				.getBytes("ISO8859_1"), "GBK"));
		pay2bankItemType.setPayeeNote(new String(request.getParameter("payee-note")
				.getBytes("ISO8859_1"), "GBK"));
		pay2bankItemType.setPayeeMobile(new String(request.getParameter("payee-mobile")
				.getBytes("ISO8859_1"), "GBK"));
		pay2bankItemType.setPayeeEmail(new String(request.getParameter("payee-mail")
				.getBytes("ISO8859_1"), "GBK"));
		pay2bankItemType.setMemo(new String(request.getParameter("memo")
				.getBytes("ISO8859_1"), "GBK"));

		pay2bankItemType.setMerchantMemo1(new String(request.getParameter("merchant-memo1")
				.getBytes("ISO8859_1"), "GBK"));
		pay2bankItemType.setMerchantMemo2(new String(request.getParameter("merchant-memo2")
				.getBytes("ISO8859_1"), "GBK"));
		pay2bankItemType.setMerchantMemo3(new String(request.getParameter("merchant-memo3")
				.getBytes("ISO8859_1"), "GBK"));

		// memberCode is passed as read and is null when the form lacks member-code; the same value
		// is reused below to decompress the reply.
		Pay2bankApiPkiResponse pkiResponse = processor
				.process(memberCode, requestBody);

		ModelAndView mav = new ModelAndView(getSuccessView());
		// these error codes carry no decodable response content
		if (pkiResponse.getResponseBody().getErrorCode().equals("9999")
				|| pkiResponse.getResponseBody().getErrorCode().equals("1010")
				|| pkiResponse.getResponseBody().getErrorCode().equals("1004")
				|| pkiResponse.getResponseBody().getErrorCode().equals("1031")
				|| pkiResponse.getResponseBody().getErrorCode().equals("9902")) {

		} else {
			// Runs only for error codes outside the five checked above; the nested result and its
			// item reach the view as responseBody and resultItem.
			Pay2bankApplyResponse responsecontent = processor
					.decompressPkiResponse(memberCode, pkiResponse);
			Pay2bankResultType responseBody = responsecontent.getResponseBody()
					.getApplyResponseType();
			Pay2bankItemType resultItem = responseBody. getPay2bankItemType();
			mav.addObject("responseBody", responseBody);
			mav.addObject("resultItem", resultItem);
		}
		// Added on both paths, so the success view always gets the raw response body but sees
		// responseBody and resultItem only when the reply was decompressed.
		mav.addObject("pkiResponseBody", pkiResponse.getResponseBody());
		return mav;
	}

	/**
	 * Sets service fo.pay2bankapi.bankpay, version "1" and the current time as "yyyy-MM-dd
	 * HH:mm:ss"; the Version is attached before its fields are set, which still works because the
	 * header holds the same object.
	 */
	private RequestHeader buildHeader() {
		RequestHeader header = new RequestHeader();
		Version version = new Version();
		header.setVersion(version);
		header.setTime(sdf.get().format(new Date()));
		version.setService("fo.pay2bankapi.bankpay");
		version.setVersion("1");
		return header;
	}

	public void setProcessor(IPay2bankApiClientBiz processor) {
		this.processor = processor;
	}

}
