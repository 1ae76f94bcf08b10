package com.dalvonor.schema.fo.pay2bank;

/**
 * Stand-in for the gateway SDK's schema bean Pay2bankApiPkiResponse: the envelope of a sealed
 * reply; bound to XML by stubs/binding.xml.
 */
public class Pay2bankApiPkiResponse {
	private Pay2bankApiResponseType responseBody;

	public Pay2bankApiResponseType getResponseBody() {
		return responseBody;
	}

	public void setResponseBody(Pay2bankApiResponseType responseBody) {
		this.responseBody = responseBody;
	}
}
