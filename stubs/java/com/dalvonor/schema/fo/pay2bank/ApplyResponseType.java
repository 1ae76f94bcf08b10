package com.dalvonor.schema.fo.pay2bank;

/**
 * Stand-in for the gateway SDK's schema bean ApplyResponseType; bound to XML by stubs/binding.xml.
 */
public class ApplyResponseType {
	private Pay2bankResultType applyResponseType;

	public Pay2bankResultType getApplyResponseType() {
		return applyResponseType;
	}

	public void setApplyResponseType(Pay2bankResultType applyResponseType) {
		this.applyResponseType = applyResponseType;
	}
}
