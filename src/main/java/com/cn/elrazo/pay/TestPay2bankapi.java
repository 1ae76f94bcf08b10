/*
 * Runs one pay-to-bank request from the command line with fixed values and prints the result. pay
 * fills a single Pay2bankItemType, nests it in an ApplyRequestType inside a Pay2bankApplyRequest
 * whose header comes from CommonUtil, and wraps that in a PKI request for the member code and
 * feature code. It sends the request through apply_ws, parses the returned XML and prints the
 * outer status fields, then decrypts the inner response and prints the order sequence id, amount,
 * fee, status and the bank and service error details.
 */
package com.cn.elrazo.pay;

import com.dalvonor.schema.fo.pay2bank.ApplyRequestType;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApiPkiRequest;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApiPkiResponse;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApplyRequest;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApplyResponse;
import com.dalvonor.schema.fo.pay2bank.Pay2bankItemType;
import com.dalvonor.schema.fo.pay2bank.Pay2bankResultType;
import com.cn.elrazo.util.CommonUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TestPay2bankapi {

	/**
	 * Neither field is used by pay, because pay declares its own local df.
	 */
	private static DateFormat	df			= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static DateFormat	df1			= new SimpleDateFormat("yyyyMMddHHmmSS");
	
	public static void pay() throws Exception{
		
		// This local df shadows the static field, so the order number below uses yyyyMMddHHmmss.
		DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		// The apply date is fixed and does not follow the current time.
		String applyDate = "20120702104022";
		// The merchant order id is the current time to the second, a 14-digit string, so two runs
		// within the same second reuse the same id.
		String merchantId = df.format(new Date());
		String payerAcctCode = "PAYER_ACCT_CODE_PLACEHOLDER";
		String payerName = "";
		String amt = "6000";
		String name = "测试用户";
		String bank = "中国工商银行";
		String bankAcctNo = "6222000000000000000";
		String branchBank = "中国工商银行南京支行";
		String province = "";
		String city = "";
		String cur = "CNY";
		String payeeType = "";
		String feeType = "";
		String rechargeType = "";
		String phoneNoteFlag = "1";
		String period = "";
		String bankPurpose = "";
		String bankMemo = "";
		String payeeNote = "";
		String payeeMobile = "13800000000";
		String payeeEmail = "payee@mail.example";
		String memo = "";
		String merchantMemo1 = "";
		String merchantMemo2 = "";
		String merchantMemo3 = "";
		String memberCode = "MEMBER_CODE_PLACEHOLDER";
		String featureCode = "F41";
		
		
		Pay2bankApplyRequest applyRequest = new Pay2bankApplyRequest();
		ApplyRequestType body = new ApplyRequestType();
		Pay2bankItemType item = new Pay2bankItemType();
		CommonUtil cu = new CommonUtil();
		// The item goes into the body and the body into the request before the item's fields are
		// set below.
		body.setApplyRequestType(item);
		applyRequest.setRequestBody(body);
		applyRequest.setRequestHeader(cu.buildHeader());
		
		item.setApplyDate(applyDate);
		item.setMerchantId(merchantId);
		item.setPayerAcctCode(payerAcctCode);
		item.setPayerName(payerName);
		item.setAmt(amt);
		item.setName(name);
		item.setBank(bank);
		item.setBankAcctNo(bankAcctNo);
		item.setBranchBank(branchBank);
		item.setProvince(province);
		item.setCity(city);
		item.setCur(cur);
		item.setPayeeType(payeeType);
		item.setFeeType(feeType);
		item.setRechargeType(rechargeType);
		item.setPhoneNoteFlag(phoneNoteFlag);
		item.setPeriod(period);
		item.setBankPurpose(bankPurpose);
		item.setBankMemo(bankMemo);
		item.setPayeeNote(payeeNote);
		item.setPayeeMobile(payeeMobile);
		item.setPayeeEmail(payeeEmail);
		item.setMemo(memo);
		item.setMerchantMemo1(merchantMemo1);
		item.setMerchantMemo2(merchantMemo2);
		item.setMerchantMemo3(merchantMemo3);
		
		// memberCode and featureCode "F41" select the member and function that the PKI wrapper is
		// built for.
		Pay2bankApiPkiRequest pkiRequest = cu.buildPkiRequest(memberCode, featureCode, applyRequest);
		
		//获取快钱处理结果xml
		String responsxml = cu.apply_ws(pkiRequest);
		
		//解析返回xml
		Pay2bankApiPkiResponse pkiResponse = cu.xmlToPay2bankPkiApiResponse(responsxml);
		
		// These fields come from the outer PKI response and can be read before decryption.
		System.out.println("会员编号:" + pkiResponse.getResponseBody().getMemberCode());
		System.out.println("处理状态:" + pkiResponse.getResponseBody().getStatus());
		System.out.println("快钱错误代码:" + pkiResponse.getResponseBody().getErrorCode());
		System.out.println("快钱错误原因:" + pkiResponse.getResponseBody().getErrorMsg());
		
		//解密请求返回的key 设置到pkiResponse 对pkiResponse做解密
		Pay2bankApplyResponse applyResponse = cu.parsePay2bankApiResponse(memberCode,pkiResponse);
		
		// The result sits two levels down: the response body holds the apply result, and that
		// holds the echoed item.
		Pay2bankResultType responseBody = applyResponse.getResponseBody().getApplyResponseType();
		Pay2bankItemType resultItem = responseBody.getPay2bankItemType();

		System.out.println(resultItem.getPayeeMobile());
		System.out.println("流水号:" + responseBody.getOrderSeqId());
		System.out.println("金额:" + resultItem.getAmt());
		System.out.println("商家订单号:" + resultItem.getMerchantId());
		System.out.println("费用:" + responseBody.getFee());
		System.out.println("状态:" + responseBody.getStatus());
		System.out.println("快钱错误码:" + responseBody.getErrorCode());
		System.out.println("错误原因:" + responseBody.getErrorMsg());
		System.out.println("银行错误代码:" + responseBody.getBankErrorCode());
		System.out.println("银行错误原因:" + responseBody.getBankErrorMsg());
		
	}
	
	
	/**
	 * Every exception is caught and only its stack trace is printed, so a failed run still returns
	 * normally from main.
	 */
	public static void main(String[] args) {
		try {
			pay();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
