package com.dalvonor.schema.fo.pay2bank;

import com.dalvonor.schema.fo.commons.RequestHeader;

/**
 * Stand-in for the gateway SDK's schema bean Pay2bankApplyRequest: one single payment; bound to
 * XML by stubs/binding.xml.
 */
public class Pay2bankApplyRequest {
	private RequestHeader requestHeader;
	private ApplyRequestType requestBody;

	public void setRequestHeader(RequestHeader requestHeader) {
		this.requestHeader = requestHeader;
	}

	public ApplyRequestType getRequestBody() {
		return requestBody;
	}

	public void setRequestBody(ApplyRequestType requestBody) {
		this.requestBody = requestBody;
	}
}
