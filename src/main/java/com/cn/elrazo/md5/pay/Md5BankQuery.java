/*
 * Queries past deals through the same BatchPayWS service and prints every returned record. main
 * fills a QueryRequestBean with a time range, a deal id, the query type "bankPay" and an order
 * number. It calls queryDeal with the merchant identity and prints each element of the reply, and
 * any exception is caught and printed.
 */
package com.cn.elrazo.md5.pay;

import com.talbenia.www.apipay.services.BatchPayWS.BatchPayServiceLocator;
import com.dalvonor.seashell.domain.dto.complatible.QueryRequestBean;
import com.dalvonor.seashell.domain.dto.complatible.QueryResponseBean;

public class Md5BankQuery {

	public static void main(String[] args ) {
		try{
			//查询条件
			//查询开始时间
			String dealBeginDate = "2012-11-13 00:00:00";
			//查询结束时间
			String dealEndDate = "2012-11-13 23:59:59";
			//交易序列号
			String dealId = "1";
			//查询类型
			String queryType = "bankPay";
			//商家订单号
			String orderId = "";
			
			//构造查询对象
			QueryRequestBean requestBean = new QueryRequestBean();
			// Both bounds use the "yyyy-MM-dd HH:mm:ss" text form, with the end at the last second
			// of the same day as the start.
			requestBean.setDealBeginDate(dealBeginDate);
			requestBean.setDealEndDate(dealEndDate);
			requestBean.setDealId(dealId);
			requestBean.setQueryType(queryType);
			requestBean.setOrderId(orderId);
					
			//商家编号
			String merchant_id = "YOUR_MERCHANT_ID";
			//服务器IP
			String merchant_ip = "192.168.8.1";
			//实例化服务 
			BatchPayServiceLocator locator = new BatchPayServiceLocator();
			//调用服务方法
			QueryResponseBean[] responseBean = locator.getBatchPayWS().queryDeal(requestBean, merchant_id, merchant_ip);
			
			QueryResponseBean responseModel = null;
			// The null check sits in the loop condition, so a null reply prints nothing instead of
			// throwing.
			for(int i=0;responseBean!=null && i<responseBean.length;i++){
				responseModel = responseBean[i];
				System.out.println("交易开始时间:"+responseModel.getDealBeginDate());
				System.out.println("交易结束时间:"+responseModel.getDealEndDate());
				System.out.println("交易号:"+responseModel.getDealId());
				System.out.println("查询类型:"+responseModel.getQueryType());
				System.out.println("商家订单号:"+responseModel.getOrderId());
				System.out.println("命令执行结果:"+responseModel.isResultFlag());
				System.out.println("交易金额:"+responseModel.getAmount());
				System.out.println("手续费:"+responseModel.getDealFee());
				System.out.println("交易状态:"+responseModel.getDealStatus());
				System.out.println("失败原因代码:"+responseModel.getFailureCause());
				System.out.println("-----------------------------------------------------------------------------------------");
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
}
