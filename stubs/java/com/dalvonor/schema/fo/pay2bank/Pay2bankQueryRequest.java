package com.dalvonor.schema.fo.pay2bank;

import com.dalvonor.schema.fo.commons.RequestHeader;

/**
 * Stand-in for the gateway SDK's schema bean Pay2bankQueryRequest: one payment query; bound to XML
 * by stubs/binding.xml.
 */
public class Pay2bankQueryRequest {
	private RequestHeader requestHeader;
	private QueryRequestType requestBody;

	public void setRequestHeader(RequestHeader requestHeader) {
		this.requestHeader = requestHeader;
	}

	public QueryRequestType getRequestBody() {
		return requestBody;
	}

	public void setRequestBody(QueryRequestType requestBody) {
		this.requestBody = requestBody;
	}
}
