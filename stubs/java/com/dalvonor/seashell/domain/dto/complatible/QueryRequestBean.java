package com.dalvonor.seashell.domain.dto.complatible;

/**
 * Stand-in for the gateway SDK's BatchPay bean QueryRequestBean: a deal query, by order id (dealId
 * "0") or time range (dealId "1"), sent over SOAP by the Axis bean serializers.
 */
public class QueryRequestBean {
	private String dealBeginDate;
	private String dealEndDate;
	private String dealId;
	private String queryType;
	private String orderId;

	public String getDealBeginDate() {
		return dealBeginDate;
	}

	public void setDealBeginDate(String dealBeginDate) {
		this.dealBeginDate = dealBeginDate;
	}

	public String getDealEndDate() {
		return dealEndDate;
	}

	public void setDealEndDate(String dealEndDate) {
		this.dealEndDate = dealEndDate;
	}

	public String getDealId() {
		return dealId;
	}

	public void setDealId(String dealId) {
		this.dealId = dealId;
	}

	public String getQueryType() {
		return queryType;
	}

	public void setQueryType(String queryType) {
		this.queryType = queryType;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
