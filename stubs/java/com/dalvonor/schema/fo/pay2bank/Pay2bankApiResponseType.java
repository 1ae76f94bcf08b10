package com.dalvonor.schema.fo.pay2bank;

import com.dalvonor.schema.fo.commons.SealDataType;

/**
 * Stand-in for the gateway SDK's schema bean Pay2bankApiResponseType; bound to XML by
 * stubs/binding.xml.
 */
public class Pay2bankApiResponseType {
	private String memberCode;
	private String status;
	private String errorCode;
	private String errorMsg;
	private SealDataType data;

	public String getMemberCode() {
		return memberCode;
	}

	public void setMemberCode(String memberCode) {
		this.memberCode = memberCode;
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

	public SealDataType getData() {
		return data;
	}

	public void setData(SealDataType data) {
		this.data = data;
	}
}
