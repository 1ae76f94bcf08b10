/*
 * Runs one query from end to end. It fills a query request with fixed sample filters, seals it
 * into a PKI request with QueryUtil, sends it through CommonUtil.apply_ws and parses the returned
 * envelope. It prints the envelope's status fields, then unseals and unmarshals the business
 * payload with QueryUtil and prints the paging totals and each returned record. Any failure along
 * the way propagates out of main.
 */
package com.cn.elrazo.query;

import com.dalvonor.schema.fo.pay2bank.Pay2bankApiPkiRequest;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApiPkiResponse;
import com.dalvonor.schema.fo.pay2bank.Pay2bankItemType;
import com.dalvonor.schema.fo.pay2bank.Pay2bankQueryRequest;
import com.dalvonor.schema.fo.pay2bank.Pay2bankResultType;
import com.dalvonor.schema.fo.pay2bank.QueryRequestType;
import com.dalvonor.schema.fo.pay2bank.QueryResponseType;
import com.cn.elrazo.util.CommonUtil;

import java.util.List;

public class TestQuery2bankapi {
        public static void main(String[] args) throws Exception{
        	String payerAcctCode="YOUR_PAYER_ACCT_CODE";//付款方账户
        	String merchantId="2012072234";
        	// The filter dates use a 14-digit year-to-second form with no separators, unlike the
        	// header time pattern.
        	String beginApplyDate="20121023101213";
        	String endApplyDate="20121024101213";
        	String bank="中国工商银行";
        	String name="王小红";
        	String bankAcctNo="6222000000000000000";
        	String branchBank="中国工商银行南京支行";
        	// These filters are set as empty strings rather than left null.
        	String payeeType="";
        	String province="";
        	String city="";
        	String status="";
        	String errorCode="";
        	String bankErrorCode="";
        	String page="";
        	String pageSize="";
        	String memberCode = "YOUR_MEMBER_CODE"; // 快钱分配的代付商户号
            // Equal to QueryUtil.FEATURE_CODE, which the response side uses for unsealing, so
            // sealing and unsealing use the same code.
            String featureCode = "F41";        // 权限编码
            Pay2bankQueryRequest queryRequest=new Pay2bankQueryRequest();
            QueryRequestType item = new QueryRequestType();
            
            
            
            
            // 创建QueryUtil
            QueryUtil cu = new QueryUtil();
            queryRequest.setRequestBody(item);
            // This header belongs to the inner query request. buildPkiRequest builds a second
            // header for the outer envelope, and each is stamped with its own time.
            queryRequest.setRequestHeader(cu.buildHeader());
            //付款方账户
            item.setPayerAcctCode(payerAcctCode);
            //商家订单号
            item.setMerchantId(merchantId);
            //申请日期起
            item.setBeginApplyDate(beginApplyDate);
            //申请日期至
            item.setEndApplyDate(endApplyDate);
            //银行名称
            item.setBank(bank);
            //收款人姓名
            item.setName(name);
            //收款人银行账号
            item.setBankAcctNo(bankAcctNo);
            //收款人银行支行 
            item.setBranchBank(branchBank);
            //收款人账户类型
            item.setPayeeType(payeeType);
            //收款人帐户所在省
            item.setProvince(province);
            //收款人账户所在城市 
            item.setCity(city);
            //处理状态 
            item.setStatus(status);
            //快钱错误代码 
            item.setErrorCode(errorCode);
            //银行错误代码
            item.setBankErrorCode(bankErrorCode);
            //要查询的页码
            item.setPage(page);
            //每页显示的纪录数 
            item.setPageSize(pageSize);  

            
            // All filters must be set before this call, because the request is marshalled to XML
            // and sealed here. Later changes to item would not reach the server.
            Pay2bankApiPkiRequest pkiRequest = cu.buildPkiRequest(memberCode,  featureCode,queryRequest);
            // Sending and outer envelope parsing come from CommonUtil because neither is specific
            // to queries.
            CommonUtil payUtil = new CommonUtil();
            String responsxml = payUtil.apply_ws(pkiRequest);
            // Returns null when the response XML does not parse, and then the next line throws
            // NullPointerException.
            Pay2bankApiPkiResponse pkiResponse = payUtil.xmlToPay2bankPkiApiResponse(responsxml);
            /**输出响应包体信息**/
    		System.out.println("会员编号:"+pkiResponse.getResponseBody().getMemberCode());
    		// These outer fields are read and printed before any unsealing happens.
    		System.out.println("处理状态:"+pkiResponse.getResponseBody().getStatus());
    		System.out.println("快钱错误代码:"+pkiResponse.getResponseBody().getErrorCode());
    		System.out.println("快钱错误原因:"+pkiResponse.getResponseBody().getErrorMsg());
    		/**返回业务报文**/
    		QueryResponseType responseBody = cu.parsePay2bankApiResponse(memberCode, pkiResponse);
    		
    		System.out.println("当前页数:"+responseBody.getPageNo());
    		System.out.println("总记录数:"+responseBody.getTotalCount());
    		System.out.println("总页数:"+responseBody.getTotalPage());
    		
    		// The record list can be absent, so it is checked for null before the loop.
    		List<Pay2bankResultType> list = responseBody.getPay2bankLists();
            
    		Pay2bankResultType resultType=null;
    		if (list != null) {
        		for (int i = 0; i < list.size(); i++) {
        			resultType = list.get(i);
        			// Amount and merchant id come from this nested item, while sequence id, fee,
        			// status and error fields come from the result itself.
        			Pay2bankItemType pay = resultType.getPay2bankItemType();
        			//每条订单流水号
                    System.out.println("流水号:"+resultType.getOrderSeqId());
                    //每条记录处理金额
                    System.out.println("金额:"+pay.getAmt());
                    //商家订单号
                    System.out.println("商家订单号:"+pay.getMerchantId());
                    //每条订单处理费用
                    System.out.println("费用:"+resultType.getFee());
                    //每条订单处理状态
                    System.out.println("状态:"+resultType.getStatus());
                    //每条订单处理错误码
                    System.out.println("快钱错误码:"+resultType.getErrorCode());
                    //每条记录错误原因
                    System.out.println("错误原因:"+resultType.getErrorMsg());
                    //每条记录银行错误码
                    System.out.println("银行错误代码:"+resultType.getBankErrorCode());
                    //每条记录银行错误原因
                    System.out.println("银行错误原因:"+resultType.getBankErrorMsg());
        		}
        	}
         }
}
