/*
 * Sends one payment request to a payee's bank account and reports the outcome through the shared
 * Etf context, not through return values. payBill first echoes the optional fields into the
 * context. It then checks the required fields and fills in defaults. Next it calls initPara to
 * load the payer settings, builds and packs the request with CommonUtil, sends it, and unpacks the
 * reply. Each failure path sets STATUS, ErrorCode and ErrorMsg and returns 1. The success path
 * copies the returned item into the context and returns 0. The static settings fields are shared
 * by all callers.
 */
package com.cn.elrazo.pay;

import com.dalvonor.schema.fo.pay2bank.ApplyRequestType;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApiPkiRequest;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApiPkiResponse;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApiResponseType;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApplyRequest;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApplyResponse;
import com.dalvonor.schema.fo.pay2bank.Pay2bankItemType;
import com.dalvonor.schema.fo.pay2bank.Pay2bankResultType;
import com.cn.elrazo.util.CommonUtil;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.inject.Named;

import org.apache.commons.lang.StringUtils;

import tangdi.annotations.Optional;
import tangdi.engine.context.Etf;
import tangdi.engine.context.Log;

public class ApplyPay {
	/**
	 * Used two ways: written as STATUS on local failures, and compared with the status the remote
	 * side returns.
	 */
	public final static String STATUS_APPLY_SUCCESS = "100";// 申請成功
	public final static String STATUS_APPLY_FAIL = "112";// 申請失敗
	
	/** 支付请求日期格式，每个线程一个 */
	public static ThreadLocal<DateFormat> df = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyyMMddHHmmss"));

	/**
	 * These fields are set only by initPara, so they are null until it runs once. Every call to
	 * initPara overwrites them for all threads.
	 */
	public static String payWsdlUrl;
	public static String queryWsdlUrl;

	public static String memberCode;

	public static String payerAcctCode;
	public static String payerName;

	public static String merchantIp;

	public static String featureCode;

	/**
	 * Reads each key with getString, which throws MissingResourceException when a key is absent.
	 * The bundle is looked up again on every call, and payBill calls this once per payment.
	 */
	public static void initPara() {
		ResourceBundle rb = ResourceBundle.getBundle("HkPay");

		memberCode = rb.getString("memberCode");
		featureCode = rb.getString("featureCode");

		payWsdlUrl = rb.getString("payWsdlUrl");
		merchantIp = rb.getString("merchantIp");

		queryWsdlUrl = rb.getString("queryWsdlUrl");

		payerAcctCode = rb.getString("payerAcctCode");
		// Properties bundles are read as ISO-8859-1, so this turns the characters back into bytes
		// and decodes them as UTF-8. That recovers a payer name stored as UTF-8 text, such as
		// Chinese characters.
		try {
			payerName = new String(rb.getString("payerName").getBytes(
					"ISO-8859-1"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// If the UTF-8 decode cannot run, the raw bundle value is kept, which may be garbled
			// if it held non-Latin text.
			payerName = rb.getString("payerName");
		}
		Log
				.info(
						"memberCode->%s,featureCode->%s,payWsdlUrl->%s,merchantIp->%s,queryWsdlUrl->%s,payerAcctCode->%s ,payerName->%s",
						memberCode, featureCode, payWsdlUrl, merchantIp,
						queryWsdlUrl, payerAcctCode, payerName);
	}

	/**
	 * Returns 0 when the remote side accepts the request and 1 on any local or remote failure.
	 * Callers must read STATUS, ErrorCode and ErrorMsg from the context to find out why a call
	 * failed.
	 */
	@Named("PayBill")
	public static int payBill(@Named("merchantId") String merchantId,// 商家訂單號
			@Named("amt") String amt,// 申請金額：元
			@Named("name") String name,// 收款人開戶名
			@Named("bank") @Optional String bank,// 收款人開戶行號
			@Named("bankAcctNo") String bankAcctNo,// 收款人帳戶號碼
			@Named("branchBank") @Optional String branchBank,// 支行名稱
			@Named("province") @Optional String province,// 省
			@Named("city") @Optional String city,// 市
			@Named("cur") @Optional String cur,// 幣種
			@Named("payeeType") String payeeType,// 對公對私(PUB,PRI)
			@Named("feeType") String feeType,// 手續費標識(免付，代付，自付)
			@Named("rechargeType") String rechargeType,// 充值標識 (0:同行,1:即時,2:普通,3:次日)
			@Named("phoneNoteFlag") String phoneNoteFlag,// 是否短信通知（0:否，1:是）
			@Named("period") @Optional String period,// 跨天轉賬按照添加順序標識（1:按照，2非按照）
			@Named("bankPurpose") @Optional String bankPurpose,// 支付備註
			@Named("bankMemo") @Optional String bankMemo,// 用途備註（10字元）
			@Named("payeeNote") @Optional String payeeNote,// 用途（100字元）
			@Named("payeeMobile") @Optional String payeeMobile,// 收款人電話號碼
			@Named("payeeMail") @Optional String payeeMail,// 收款人郵件
			@Named("memo") @Optional String memo,// 匯款用途（50字元）
			@Named("merchantMemo1") @Optional String merchantMemo1,// 押圖
			@Named("merchantMemo2") @Optional String merchantMemo2,// 備用字段2
			@Named("merchantMemo3") @Optional String merchantMemo3 // 備用字段3
	) {
		Log.info("单笔付款交易参数校验..."
						+ "merchantId->%s,  amt->%s,"
						+ "name->%s,bank->%s,bankAcctNo->%s,branchBank->%s,province->%s,city->%s,cur->%s,"
						+ "payeeType->%s,feeType->%s,rechargeType->%s,phoneNoteFlag->%s,period->%s,"
						+ "bankPurpose->%s,bankMemo->%s,payeeNote->%s,payeeMobile->%s,payeeMail->%s,memo->%s,merchantMemo1->%s,merchantMemo2->%s,merchantMemo3->%s",
				merchantId, amt, name, bank, bankAcctNo, branchBank,
				province, city, cur, payeeType, feeType, rechargeType,
				phoneNoteFlag, period, bankPurpose, bankMemo, payeeNote,
				payeeMobile, payeeMail, memo, merchantMemo1, merchantMemo2,
				merchantMemo3);
		// The optional free-text fields go into the context first, with null turned into "", so
		// they are present even when a later check returns early. On success they are overwritten
		// with the values the remote side returns.
		Etf.setChildValue("PROVINCE", StringUtils.isEmpty(province)?"":province);
		Etf.setChildValue("CITY", StringUtils.isEmpty(city)?"":city);
		Etf.setChildValue("BANK_PURPOSE", StringUtils.isEmpty(bankPurpose)?"":bankPurpose);
		Etf.setChildValue("BANK_MEMO", StringUtils.isEmpty(bankMemo)?"":bankMemo);
		Etf.setChildValue("PAYEE_NOTE", StringUtils.isEmpty(payeeNote)?"":payeeNote);
		Etf.setChildValue("PAYEE_MOBILE", StringUtils.isEmpty(payeeMobile)?"":payeeMobile);
		Etf.setChildValue("PAYEE_MAIL", StringUtils.isEmpty(payeeMail)?"":payeeMail);
		Etf.setChildValue("MEMO", StringUtils.isEmpty(memo)?"":memo);
		Etf.setChildValue("MERCHANT_MEMO1", StringUtils.isEmpty(merchantMemo1)?"":merchantMemo1);
		Etf.setChildValue("MERCHANT_MEMO2", StringUtils.isEmpty(merchantMemo2)?"":merchantMemo2);
		Etf.setChildValue("MERCHANT_MEMO3", StringUtils.isEmpty(merchantMemo3)?"":merchantMemo3);	
		// The checks run one at a time and the first missing field wins. Every validation failure
		// gives the same code, 2000, so only the log line tells which field was empty.
		if (StringUtils.isEmpty(merchantId)) {
			Etf.setChildValue("STATUS", STATUS_APPLY_FAIL);
			Etf.setChildValue("ErrorCode", "2000");
			Etf.setChildValue("ErrorMsg", "数据校验失败.");
			Log.error("商家订单号不能为空!");
			return 1;
		}
		if (StringUtils.isEmpty(amt)) {
			Log.error("金额不能为空!");
			Etf.setChildValue("STATUS", STATUS_APPLY_FAIL);
			Etf.setChildValue("ErrorCode", "2000");
			Etf.setChildValue("ErrorMsg", "数据校验失败.");
			return 1;
		}
		if (StringUtils.isEmpty(name)) {
			Log.error("户名不能为空!");
			Etf.setChildValue("STATUS", STATUS_APPLY_FAIL);
			Etf.setChildValue("ErrorCode", "2000");
			Etf.setChildValue("ErrorMsg", "数据校验失败.");
			return 1;
		}
		if (StringUtils.isEmpty(bankAcctNo)) {
			Log.error("收款人帐户号码不能为空!");
			Etf.setChildValue("STATUS", STATUS_APPLY_FAIL);
			Etf.setChildValue("ErrorCode", "2000");
			Etf.setChildValue("ErrorMsg", "数据校验失败.");
			return 1;
		}
		
		// An empty currency becomes "CNY". The value goes into the context before the checks
		// below, so it is set even if payeeType is missing.
		if (StringUtils.isEmpty(cur)) {
			cur = "CNY";
		}
		Etf.setChildValue("CUR", cur);
		
		if (StringUtils.isEmpty(payeeType)) {
			Log.error("对公对私不能为空!");
			Etf.setChildValue("STATUS", STATUS_APPLY_FAIL);
			Etf.setChildValue("ErrorCode", "2000");
			Etf.setChildValue("ErrorMsg", "数据校验失败.");
			return 1;
		}
		if (StringUtils.isEmpty(feeType)) {
			Log.error("付款方式不能为空!");
			Etf.setChildValue("STATUS", STATUS_APPLY_FAIL);
			Etf.setChildValue("ErrorCode", "2000");
			Etf.setChildValue("ErrorMsg", "数据校验失败.");
			return 1;
		}
		if (StringUtils.isEmpty(rechargeType)) {
			Log.error("充值不能为空!");
			Etf.setChildValue("STATUS", STATUS_APPLY_FAIL);
			Etf.setChildValue("ErrorCode", "2000");
			Etf.setChildValue("ErrorMsg", "数据校验失败.");
			return 1;
		}
		if (StringUtils.isEmpty(phoneNoteFlag)) {
			Log.error("是否短信通知不能为空!");
			Etf.setChildValue("STATUS", STATUS_APPLY_FAIL);
			Etf.setChildValue("ErrorCode", "2000");
			Etf.setChildValue("ErrorMsg", "数据校验失败.");
			return 1;
		}
		// An empty period defaults to "2". Per the parameter note, that means transfers spanning
		// days are not kept in the order they were added.
		if (StringUtils.isEmpty(period)) {
			period = "2";
		}
		Etf.setChildValue("PERIOD", period);
		Log.info("单笔付款交易参数校验成功.");
		// Settings load only after validation passes. memberCode, featureCode, payerAcctCode and
		// payerName must be set before the request is built below.
		ApplyPay.initPara();

		Etf.setChildValue("PAYER_ACCT_CODE", payerAcctCode);
		Etf.setChildValue("PAYER_NAME", payerName);

		// The item holds all payment fields and sits inside the body, while CommonUtil builds the
		// header. The item can still be filled after it is attached because it is set by
		// reference.
		Pay2bankApplyRequest applyRequest = new Pay2bankApplyRequest();
		ApplyRequestType body = new ApplyRequestType();
		Pay2bankItemType item = new Pay2bankItemType();
		CommonUtil cu = new CommonUtil();
		body.setApplyRequestType(item);

		applyRequest.setRequestBody(body);
		applyRequest.setRequestHeader(cu.buildHeader());

		// Each thread gets its own SimpleDateFormat from the ThreadLocal, because that class is
		// not thread-safe. The 14-digit year-to-second stamp goes into both the context and the
		// item, so the two match.
		String applyDate = ApplyPay.df.get().format(new Date());
		Etf.setChildValue("APP_DATE", applyDate);

		item.setApplyDate(applyDate); // 申请日期
		item.setMerchantId(merchantId); // 商户流水号
		item.setPayerAcctCode(payerAcctCode); // 付款方账户代码
		item.setPayerName(payerName); // 付款方户名
		item.setAmt(amt); // 申请金额(合计)：元
		item.setName(name); // 收款人开户名
		item.setBank(bank);
		item.setBankAcctNo(bankAcctNo); // 收款人帐户号码
		item.setBranchBank(branchBank);// 支行名称
		item.setProvince(province);// 省
		item.setCity(city); // 市
		item.setCur(cur);// 币种
		item.setPayeeType(payeeType);// 收款人类型
		item.setFeeType(feeType);// 手续费标识
		item.setRechargeType(rechargeType);// 充值标识
		item.setPhoneNoteFlag(phoneNoteFlag);// 是否短信通知
		item.setPeriod(period);// 跨天转账按照添加顺序
		item.setBankPurpose(bankPurpose);//支付备注
		item.setBankMemo(bankMemo);//用途备注(10字元)
		item.setPayeeNote(payeeNote);//用途(100字元)
		item.setPayeeMobile(payeeMobile);//收款人电话号码
		item.setPayeeEmail(payeeMail);
		item.setMemo(memo);//汇款用途(50字元)
		item.setMerchantMemo1(merchantMemo1);// 押图
		item.setMerchantMemo2(merchantMemo2);// 备用字段2
		item.setMerchantMemo3(merchantMemo3);// 备用字段3

		// Packs the plain request with memberCode and featureCode. Any exception gives code 2001,
		// and nothing is sent.
		Pay2bankApiPkiRequest pkiRequest = null;
		try {
			pkiRequest = cu.buildPkiRequest(memberCode, featureCode,
					applyRequest);
		} catch (Exception e) {
			Etf.setChildValue("STATUS", STATUS_APPLY_FAIL);
			Etf.setChildValue("ErrorCode", "2001");
			Etf.setChildValue("ErrorMsg", "构建快钱请求失败.");
			Log.error("构建请求失败.%s", e);
			return 1;
		}

		Log.info("发送请求.");
		// Sends the packed request and gets back the raw XML reply.
		String responsxml = cu.apply_ws(pkiRequest);

		Log.info("执行请求.");
		// The reply parses to null when nothing usable came back, and that is reported as code
		// 2002.
		Pay2bankApiPkiResponse pkiResponse = cu
				.xmlToPay2bankPkiApiResponse(responsxml);

		if (pkiResponse == null) {
			Etf.setChildValue("ErrorCode", "2002");
			Etf.setChildValue("ErrorMsg", "快钱返回超时.");
			Etf.setChildValue("STATUS", STATUS_APPLY_FAIL);
			Log.info("快钱返回超时.");
			return 1;
		}

		Pay2bankApiResponseType rspType = pkiResponse.getResponseBody();
		String status = rspType.getStatus();
		Log.info("处理状态:%s", status);
		// STATUS is written straight from the reply before it is checked, so callers see the
		// remote status even on failure.
		Etf.setChildValue("STATUS", status);

		// Only an empty status or 112 counts as failure, and then the remote error code and
		// message are passed through. Any other value, including 100, goes on to the unpacking
		// step.
		if (StringUtils.isEmpty(status) || StringUtils.equals(status, STATUS_APPLY_FAIL)) {// 提交返回失败
			Log.info("单笔付款失败.MemberCode->%s , ErrorCode - >%s, ErrorMsg->%s ",
					rspType.getMemberCode(), rspType.getErrorCode(),
					rspType.getErrorMsg());
			Etf.setChildValue("ErrorCode", rspType.getErrorCode());
			Etf.setChildValue("ErrorMsg", rspType.getErrorMsg());
			Etf.setChildValue("MemberCode", rspType.getMemberCode());
			return 1;
		}

		Pay2bankApplyResponse applyResponse = null;
		try {
			// Unpacks the reply using memberCode. An exception gives code 2003 and a null result
			// gives code 2004, and both force STATUS to 112.
			applyResponse = cu.parsePay2bankApiResponse(memberCode, pkiResponse);
		} catch (Exception e1) {
			Log.error("解密解签异常.%s", e1);
			Etf.setChildValue("ErrorCode", "2003");
			Etf.setChildValue("ErrorMsg", "解密解签异常");
			Etf.setChildValue("STATUS", STATUS_APPLY_FAIL);
			return 1;
		}
		if (applyResponse == null) {
			Etf.setChildValue("ErrorCode", "2004");
			Etf.setChildValue("ErrorMsg", "解密解签失败");
			Etf.setChildValue("STATUS", STATUS_APPLY_FAIL);
			Log.error("解密解签失败.");
			return 1;
		}
		// Each field of the returned item replaces the matching context value, including the
		// inputs echoed earlier. For example, APP_DATE now holds the date the remote side sent
		// back, not the local stamp.
		Pay2bankResultType rType = applyResponse.getResponseBody().getApplyResponseType();
		Pay2bankItemType resultItem = rType.getPay2bankItemType();
		Etf.setChildValue("APP_DATE", resultItem.getApplyDate());
		Etf.setChildValue("MERCHANT_ID", resultItem.getMerchantId());
		Etf.setChildValue("PAYER_ACCT_CODE", resultItem.getPayerAcctCode());
		Etf.setChildValue("PAYER_NAME", resultItem.getPayerName());
		Etf.setChildValue("AMT", resultItem.getAmt());
		Etf.setChildValue("NAME", resultItem.getName());
		Etf.setChildValue("BANK", resultItem.getBank());
		Etf.setChildValue("BANK_ACCT_NO", resultItem.getBankAcctNo());
		Etf.setChildValue("BRANCH_BANK", resultItem.getBranchBank());
		Etf.setChildValue("PROVINCE", resultItem.getProvince());
		Etf.setChildValue("CITY", resultItem.getCity());
		Etf.setChildValue("CUR", resultItem.getCur());
		Etf.setChildValue("PAYEE_TYPE", resultItem.getPayeeType());
		Etf.setChildValue("FEE_TYPE", resultItem.getFeeType());
		Etf.setChildValue("RECHARGE_TYPE", resultItem.getRechargeType());
		Etf.setChildValue("PHONE_NOTE_FLAG", resultItem.getPhoneNoteFlag());
		Etf.setChildValue("PERIOD", resultItem.getPeriod());
		Etf.setChildValue("BANK_PURPOSE", resultItem.getBankPurpose());
		Etf.setChildValue("BANK_MEMO", resultItem.getBankMemo());
		Etf.setChildValue("PAYEE_NOTE", resultItem.getPayeeNote());
		Etf.setChildValue("PAYEE_MOBILE", resultItem.getPayeeMobile());
		Etf.setChildValue("PAYEE_MAIL", resultItem.getPayeeEmail());
		Etf.setChildValue("MEMO", resultItem.getMemo());
		Etf.setChildValue("MERCHANT_MEMO1", resultItem.getMerchantMemo1());
		Etf.setChildValue("MERCHANT_MEMO2", resultItem.getMerchantMemo2());
		Etf.setChildValue("MERCHANT_MEMO3", resultItem.getMerchantMemo3());
		// On success ErrorCode carries the remote status rather than an error number.
		Etf.setChildValue("ErrorCode", status);
		Etf.setChildValue("ErrorMsg", "单笔付款申请成功.");
		Log.info("单笔付款申请成功.");
		return 0;
	}

}
