package com.dalvonor.seashell.domain.dto.complatible;

/**
 * Stand-in for the gateway SDK's BatchPay bean QueryResponseBean: one deal found, sent over SOAP by the Axis bean serializers.
 */
public class QueryResponseBean {
	private String dealBeginDate;
	private String dealEndDate;
	private String dealId;
	private String queryType;
	private String orderId;
	private boolean resultFlag;
	private double amount;
	private double dealFee;
	private String dealStatus;
	private String failureCause;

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

	public boolean isResultFlag() {
		return resultFlag;
	}

	public void setResultFlag(boolean resultFlag) {
		this.resultFlag = resultFlag;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getDealFee() {
		return dealFee;
	}

	public void setDealFee(double dealFee) {
		this.dealFee = dealFee;
	}

	public String getDealStatus() {
		return dealStatus;
	}

	public void setDealStatus(String dealStatus) {
		this.dealStatus = dealStatus;
	}

	public String getFailureCause() {
		return failureCause;
	}

	public void setFailureCause(String failureCause) {
		this.failureCause = failureCause;
	}
}
