package com.dalvonor.seashell.domain.dto.complatible;

/**
 * Stand-in for the gateway SDK's BatchPay bean BankResponseBean: the answer to one bank payment,
 * sent over SOAP by the Axis bean serializers.
 */
public class BankResponseBean extends BankRequestBean {
	private String dealId;
	private double dealCharge;
	private double debitCharge;
	private double creditCharge;
	private boolean resultFlag;
	private String failureCause;

	public String getDealId() {
		return dealId;
	}

	public void setDealId(String dealId) {
		this.dealId = dealId;
	}

	public double getDealCharge() {
		return dealCharge;
	}

	public void setDealCharge(double dealCharge) {
		this.dealCharge = dealCharge;
	}

	public double getDebitCharge() {
		return debitCharge;
	}

	public void setDebitCharge(double debitCharge) {
		this.debitCharge = debitCharge;
	}

	public double getCreditCharge() {
		return creditCharge;
	}

	public void setCreditCharge(double creditCharge) {
		this.creditCharge = creditCharge;
	}

	public boolean isResultFlag() {
		return resultFlag;
	}

	public void setResultFlag(boolean resultFlag) {
		this.resultFlag = resultFlag;
	}

	public String getFailureCause() {
		return failureCause;
	}

	public void setFailureCause(String failureCause) {
		this.failureCause = failureCause;
	}

}
