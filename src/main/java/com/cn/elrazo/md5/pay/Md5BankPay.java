/*
 * Sends one bank payout through the BatchPayWS web service and prints the reply. kqBankPay builds
 * an order number and signs card number, amount, order number and key as an uppercase MD5 hex
 * digest. It packs these with the payee details into a one-element BankRequestBean array and calls
 * bankPay with the merchant identity. It returns 0 when the service answers with a non-null array
 * and -1 otherwise, and any exception along the way propagates to the caller.
 */
package com.cn.elrazo.md5.pay;

import com.talbenia.www.apipay.services.BatchPayWS.BatchPayServiceLocator;
import com.dalvonor.seashell.domain.dto.complatible.BankRequestBean;
import com.dalvonor.seashell.domain.dto.complatible.BankResponseBean;
import com.cn.elrazo.md5.util.MD5Util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

public class Md5BankPay{

	/** 本进程的订单序号，同一毫秒内的订单号也不重复 */
	private static final AtomicLong ORDER_SEQUENCE = new AtomicLong();

	 public static int kqBankPay (String province_city,String bankName ,String kaihuhang,
			 String creditName,String bankCardNumber,String amount ,
			 String description) throws Exception  {
		 
		    //生成订单号
	   		DateFormat dfd = new SimpleDateFormat("yyyyMMddHHmmssSSS");
	   		// The 17-digit millisecond timestamp is followed by the counter, so two calls in the
	   		// same millisecond still differ, for example by suffixes 1 and 2; the order number
	   		// grows longer as the counter gains digits.
	   		String orderId = dfd.format(new Date()) + ORDER_SEQUENCE.incrementAndGet();
	   	    //交易秘钥
	   		String key = "YOUR_MD5_KEY";
	   		//签名因子 		银行卡号+交易金额+订单号+交易秘钥
	   		String macVal = bankCardNumber+amount+orderId+key;
	   		// The amount enters the signature exactly as the caller wrote it, so "10.1" and
	   		// "10.10" give different MACs even though both parse to the same double below.
	   		String mac = MD5Util.md5Hex(macVal.getBytes("gb2312")).toUpperCase();
	   		
	   		BankRequestBean requestBean = new BankRequestBean();
			//开户地址
			requestBean.setProvince_city(province_city);
			//银行名称
			requestBean.setBankName(bankName);
			//开户行
			requestBean.setKaihuhang(kaihuhang);
			//收款人姓名
			requestBean.setCreditName(creditName);
			//银行卡号
			requestBean.setBankCardNumber(bankCardNumber);
			//交易金额
			requestBean.setAmount(Double.parseDouble(amount));
			//交易备注
			requestBean.setDescription(description);
			//订单号
			requestBean.setOrderId(orderId);
			//Mac
			requestBean.setMac(mac);
		
			//构造查询对象
			BankRequestBean[] queryArray = new BankRequestBean[1];
			queryArray[0] = requestBean ;
					
			//商家编号
			String merchant_id = "YOUR_MERCHANT_ID";
			//服务器IP
			String merchant_ip = "192.168.12.113";
			//实例化服务 
			BatchPayServiceLocator locator = new BatchPayServiceLocator();
			//调用服务方法
			BankResponseBean[] responseBean = locator.getBatchPayWS().bankPay(queryArray, merchant_id, merchant_ip);
			
			// Only a null array counts as no answer; for a non-null reply just the first element
			// is printed.
			if(responseBean!=null){
			System.out.println("城市:"+responseBean[0].getProvince_city());
			System.out.println("银行名称:"+responseBean[0].getBankName());
			System.out.println("开户行:"+responseBean[0].getKaihuhang());
			System.out.println("收款人姓名:"+responseBean[0].getCreditName());
			System.out.println("银行卡号:"+responseBean[0].getBankCardNumber());
			System.out.println("交易金额:"+responseBean[0].getAmount());
			System.out.println("交易备注:"+responseBean[0].getDescription());
			System.out.println("订单号:"+responseBean[0].getOrderId());
			System.out.println("快钱交易号:"+responseBean[0].getDealId());
			System.out.println("快钱手续费:"+responseBean[0].getDealCharge());
			System.out.println("付款方费用:"+responseBean[0].getDebitCharge());
			System.out.println("收款方费用:"+responseBean[0].getCreditCharge());
			System.out.println("命令执行结果:"+responseBean[0].isResultFlag());
			System.out.println("失败原因代码:"+responseBean[0].getFailureCause());
			System.out.println("mac:"+responseBean[0].getMac());
			return 0;
			}
			
			return -1;
	}
	
	public static void main(String[] args ){
		
		//开户地址
		String province_city = "nj";
		//银行名称
		String bankName = "招商银行";
		//开户行
		String kaihuhang = "招商银行";
		//收款人姓名
		String creditName = "张三";
		//银行卡号
		String bankCardNumber = "6200000000000000";
		//交易金额
		String amount = "10.1";
		//交易备注
		String description = "fkdyh";
		
		try {
			// The return code is ignored and exceptions are only printed, so main always finishes
			// normally.
			Md5BankPay.kqBankPay(province_city, bankName, kaihuhang, creditName, bankCardNumber, amount, description);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
}
