package com.dalvonor.schema.fo.pay2bank;

/**
 * Stand-in for the gateway SDK's schema bean Pay2bankResultType: the gateway's result for one
 * payment; bound to XML by stubs/binding.xml.
 */
public class Pay2bankResultType {
	private String orderSeqId;
	private String fee;
	private String status;
	private String errorCode;
	private String errorMsg;
	private String bankErrorCode;
	private String bankErrorMsg;
	private Pay2bankItemType pay2bankItemType;

	public String getOrderSeqId() {
		return orderSeqId;
	}

	public void setOrderSeqId(String orderSeqId) {
		this.orderSeqId = orderSeqId;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getBankErrorCode() {
		return bankErrorCode;
	}

	public void setBankErrorCode(String bankErrorCode) {
		this.bankErrorCode = bankErrorCode;
	}

	public String getBankErrorMsg() {
		return bankErrorMsg;
	}

	public void setBankErrorMsg(String bankErrorMsg) {
		this.bankErrorMsg = bankErrorMsg;
	}

	public Pay2bankItemType getPay2bankItemType() {
		return pay2bankItemType;
	}

	public void setPay2bankItemType(Pay2bankItemType pay2bankItemType) {
		this.pay2bankItemType = pay2bankItemType;
	}
}
