package com.dalvonor.seashell.domain.dto.complatible;

/**
 * Stand-in for the gateway SDK's BatchPay bean QueryResponseBean: one deal found, sent over SOAP
 * by the Axis bean serializers.
 */
public class QueryResponseBean extends QueryRequestBean {
	private boolean resultFlag;
	private double amount;
	private double dealFee;
	private String dealStatus;
	private String failureCause;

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
