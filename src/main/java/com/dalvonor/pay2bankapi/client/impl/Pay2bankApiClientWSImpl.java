/*
 * Sends an envelope through an injected Spring WebServiceTemplate, which marshals the request,
 * performs the call and unmarshals the reply.
 */
package com.dalvonor.pay2bankapi.client.impl;

import com.dalvonor.pay2bankapi.client.IPay2bankApiClientWS;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApiPkiRequest;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApiPkiResponse;

import org.springframework.ws.client.core.WebServiceTemplate;

public class Pay2bankApiClientWSImpl implements IPay2bankApiClientWS {

	private WebServiceTemplate webServiceTemplate;
	
	public Pay2bankApiPkiResponse sendRequest(Pay2bankApiPkiRequest request) {
		// The unmarshalled reply is cast, so a reply of another type raises ClassCastException;
		// the template must be set before this call.
		return (Pay2bankApiPkiResponse)webServiceTemplate.marshalSendAndReceive(request);
	}

	public void setWebServiceTemplate(WebServiceTemplate webServiceTemplate) {
		this.webServiceTemplate = webServiceTemplate;
	}
}
