package com.dalvonor.schema.fo.pay2bank;

import com.dalvonor.schema.fo.commons.RequestHeader;

/**
 * Stand-in for the gateway SDK's schema bean Pay2bankApiPkiRequest: the envelope of a sealed
 * request; bound to XML by stubs/binding.xml.
 */
public class Pay2bankApiPkiRequest {
	private RequestHeader requestHeader;
	private Pay2bankApiRequestType requestBody;

	public void setRequestHeader(RequestHeader requestHeader) {
		this.requestHeader = requestHeader;
	}

	public Pay2bankApiRequestType getRequestBody() {
		return requestBody;
	}

	public void setRequestBody(Pay2bankApiRequestType requestBody) {
		this.requestBody = requestBody;
	}
}
