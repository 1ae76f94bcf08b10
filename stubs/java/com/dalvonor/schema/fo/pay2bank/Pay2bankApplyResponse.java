package com.dalvonor.schema.fo.pay2bank;

/**
 * Stand-in for the gateway SDK's schema bean Pay2bankApplyResponse: the answer to one single
 * payment; bound to XML by stubs/binding.xml.
 */
public class Pay2bankApplyResponse {
	private ApplyResponseType responseBody;

	public ApplyResponseType getResponseBody() {
		return responseBody;
	}

	public void setResponseBody(ApplyResponseType responseBody) {
		this.responseBody = responseBody;
	}
}
