/*
 * Queries pay orders through the remote batch-pay web service and hands the rows to the
 * surrounding engine. queryPayBill checks and reformats a time range, and for a time-range query
 * with a business type it first calls getOrderList, which runs SQL into the Etf group ORDERS and
 * returns a set of MERCHANT_ID values used to filter the response. It then builds a
 * QueryRequestBean, calls queryDeal with the merchant code and IP prepared by ApplyPay.initPara,
 * and turns each response bean into a map. Every outcome is reported through Etf
 * ErrorCode/ErrorMsg fields; the return value is 1 for failures and 0 otherwise, including "no
 * data".
 */
package com.cn.elrazo.pay;

import com.talbenia.www.apipay.services.BatchPayWS.BatchPayServiceLocator;
import com.dalvonor.seashell.domain.dto.complatible.QueryRequestBean;
import com.dalvonor.seashell.domain.dto.complatible.QueryResponseBean;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Named;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;

import tangdi.annotations.Optional;
import tangdi.atc.Atc;
import tangdi.engine.context.Etf;
import tangdi.engine.context.Log;

public class ApplyQuery {

	/**
	 * One formatter per thread because SimpleDateFormat is not thread-safe; it gives the outgoing
	 * form yyyy-MM-dd HH:mm:ss.
	 */
	public static ThreadLocal<DateFormat>	df	= ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
	public static final String	DEAL_TYPE_ORDER_ID			= "0";		//根据订单查询
	public static final String	DEAL_TYPE_TIME_RANGE	= "1";			//根据时间区间查询
	
	/**
	 * @param dealBeginDate
	 * @param dealEndDate
	 * @param dealId
	 * @param orderId
	 * @param busiType
	 * @throws Exception
	 */
	@Named("queryPayBill")
	public static int queryPayBill(
			@Named("dealBeginDate")@Optional String tdealBeginDate,	//查询开始时间
			@Named("dealEndDate")@Optional String tdealEndDate,		//查询结束时间
			@Named("dealId") String dealId,							//查询方式0-订单号 1-日期段
			@Named("orderId")@Optional String orderId,						//订单号
			@Named("busiType")String busiType								//依据套餐查询
	) throws Exception {
		Log.info("处理查询请求.dealBeginDate->%s,dealEndDate->%s,dealId->%s,orderId->%s,busiType->%s", tdealBeginDate,tdealEndDate,dealId,orderId,busiType);
		
		// Defaults to the raw inputs, so an order-id query (dealId "0") sends the dates on
		// unchanged, possibly null.
		String dealBeginDate = tdealBeginDate;
		String dealEndDate   = tdealEndDate;
		String queryType = "bankPay";					//代发业务
		

		try{
			if(StringUtils.equals(dealId, DEAL_TYPE_TIME_RANGE)){	//根据时间区间查询
				// Parses with ApplyPay's formatter and re-formats with this one; a missing date
				// with dealId "1" reaches parse(null) and lands in the NullPointerException
				// branch.
				dealBeginDate = df.get().format(ApplyPay.df.get().parse(tdealBeginDate));
				dealEndDate = df.get().format(ApplyPay.df.get().parse(tdealEndDate));
			}
			
		}catch (ParseException | NullPointerException e) {
			Log.error("时间格式不正确，正确格式:yyyyMMddHHmmSS.errorMsg->%s", e);
			
			// A bad date sets 00003 and returns 1 before anything is sent.
			Etf.setChildValue("ErrorCode", "00003");
			Etf.setChildValue("ErrorMsg", "时间格式不正确");
			return 1;
		}
		
		Set<String> merchantIdList = null;			//order_id + type最终表中所有的order_id
		// The business-type filter applies only to time-range queries; for order-id queries
		// merchantIdList stays null and nothing is filtered.
		if(!StringUtils.isEmpty(busiType)){			//根据套餐查询
			if(StringUtils.equals(dealId, DEAL_TYPE_TIME_RANGE)){	//根据时间区间查询
				merchantIdList = getOrderList(busiType,tdealBeginDate,tdealEndDate);
				// getOrderList has already set ErrorCode/ErrorMsg when it returns null, so this
				// returns 1 without overwriting them.
				if(merchantIdList == null){
					return 1;
				}
			}
		}
		
		QueryRequestBean requestBean = new QueryRequestBean();
		requestBean.setDealBeginDate(dealBeginDate);
		requestBean.setDealEndDate(dealEndDate);
		requestBean.setDealId(dealId);
		requestBean.setQueryType(queryType);
		requestBean.setOrderId(orderId);
	
		// initPara must run before memberCode and merchantIp are read, since both come from
		// ApplyPay's static state.
		ApplyPay.initPara();
		String merchant_id = ApplyPay.memberCode;// 商户编号
		String merchant_ip = ApplyPay.merchantIp;		//发起请求端ip地址
	
		BatchPayServiceLocator locator = new BatchPayServiceLocator();
		Log.info("发送查询请求.");
		QueryResponseBean[] responseBean = null;
		try {
			// Any exception from the locator or the call is mapped to 00002 with return 1.
			responseBean = locator.getBatchPayWS().queryDeal(requestBean, merchant_id, merchant_ip);
		} catch (Exception e) {
			Log.error("查询付款请求异常.%s", e);
			Etf.setChildValue("ErrorCode", "00002");
			Etf.setChildValue("ErrorMsg", "查询快钱订单异常.");
			return 1;
		}
		
		
		// An empty or null response sets 00004 but returns 0, so callers must check ErrorCode, not
		// only the return value.
		if (responseBean == null || responseBean.length == 0) {
			Etf.setChildValue("ErrorCode", "00004");
			Etf.setChildValue("ErrorMsg", "未查询到快钱订单信息.");
			Log.error("未查询到快钱订单信息.");
			return 0;
		} else {
			
			Log.info("查询返回数据数量->%s", responseBean.length);
			List<Map> rspList = new ArrayList<Map>();
			HashMap mapModel = null;
			for(QueryResponseBean responseBeanModel : responseBean){
				mapModel = new HashMap();
				
				// Response order ids are matched against MERCHANT_ID values from the bill table; a
				// null set keeps every row.
				if(merchantIdList == null || merchantIdList.contains(responseBeanModel.getOrderId())){	//根据套餐查询的过滤掉不需要的订单
					
					mapModel.put("dealBeginDate", responseBeanModel.getDealBeginDate());
					mapModel.put("dealEndDate", responseBeanModel.getDealEndDate());
					mapModel.put("queryType", responseBeanModel.getQueryType());
					mapModel.put("orderId", responseBeanModel.getOrderId());
					mapModel.put("dealId", responseBeanModel.getDealId());
					mapModel.put("resultFlag", responseBeanModel.isResultFlag());
					mapModel.put("amount", responseBeanModel.getAmount());
					mapModel.put("dealFee", responseBeanModel.getDealFee());
					mapModel.put("dealStatus", responseBeanModel.getDealStatus());
					mapModel.put("failureCause", responseBeanModel.getFailureCause());
				
					rspList.add(mapModel);
				}else{
					Log.info("delete invalid responseBeanModel ->%s", responseBeanModel.toString());
				}
			}
			
			// When the filter removes every row the code is again 00004, with a different message,
			// and the return is 0.
			if(rspList.size() == 0){
				Etf.setChildValue("ErrorCode", "00004");
				Etf.setChildValue("ErrorMsg", "未查询到符合条件数据");
				return 0;
			}
			
			// The full list is logged only for a single row.
			if(rspList.size() == 1){
				Log.info("查询返回数据->%s", rspList.toString());
			}
			// On success the maps go under RspBean, the count as a string under RspBeanNum, and
			// ErrorCode is 00000.
			Etf.insert2Etf("RspBean", rspList);
			Etf.setChildValue("RspBeanNum", rspList.size()+"");
			Etf.setChildValue("ErrorCode", "00000");
			Etf.setChildValue("ErrorMsg", "查询快钱订单成功.");
			
			return 0;
		}
	}
	
	/**
	 * 根据业务类型和时间范围查询订单号集合
	 * @param busiType 业务类型
	 * @param beginDate 时间范围查询的开始时间
	 * @param endDate 时间范围查询的结束时间
	 * @return 订单号集合，查询失败或无数据时返回null
	 */
	
	public static Set<String> getOrderList(String busiType,String beginDate, String endDate){
		
		// 转义单引号，避免拼接SQL时被注入
		String safeBusiType = StringUtils.replace(busiType, "'", "''");
		// Single quotes are doubled so each value stays inside its SQL string literal, e.g. O'K
		// becomes O''K.
		String safeBeginDate = StringUtils.replace(beginDate, "'", "''");
		String safeEndDate = StringUtils.replace(endDate, "'", "''");
		// The raw request dates, not the reformatted ones, are compared using the YYYYMMDDHH24MISS
		// pattern, and both bounds are inclusive.
		String sql_prefix = "select MERCHANT_ID from STPCHKACC_BILL99 where       to_date( app_date , 'YYYYMMDDHH24MISS' ) >= to_date('";
		String sql = sql_prefix + safeBeginDate+"', 'YYYYMMDDHH24MISS')    "+
						" and  to_date( app_date , 'YYYYMMDDHH24MISS' ) <= to_date('"+safeEndDate+"', 'YYYYMMDDHH24MISS')    "+
						" and  app_date is not null and trans_type='"+safeBusiType+"'";

		Log.info("query orderId by busiType - > %s ", sql);
		// Result rows are written into the Etf group ORDERS; -1 is reported as a failure with
		// 00004.
		int res = Atc.QueryInGroup(sql, "ORDERS", null);
		if(res == -1){
			Etf.setChildValue("ErrorCode", "00004");
			Etf.setChildValue("ErrorMsg", "根据业务类型获取订单列表失败. ");
			return null;
		}
		
		List orderList = Etf.childs("ORDERS");
		// A result of -2, or no ORDERS rows, is reported as "no orders" with 00005; both cases
		// return null.
		if(res == -2 || (orderList == null || orderList.size() == 0)){
			Etf.setChildValue("ErrorCode", "00005");
			Etf.setChildValue("ErrorMsg", "根据业务类型未查询到订单列表");
			return null;
		}
		
		Set<String> merchantIdList = new HashSet<String>();
		for(int i = 0 ; i < orderList.size(); i++){
			Element em = (Element)orderList.get(i);
			
			String merchantId = em.element("MERCHANT_ID").getText();
			// Empty ids are skipped, and the HashSet folds duplicate ids into one entry.
			if(!StringUtils.isEmpty(merchantId)){
				merchantIdList.add(merchantId);
			}
		}
		
		Log.info("query merchant_id set : ->%s", merchantIdList.toString());
		return merchantIdList;
	}

}
