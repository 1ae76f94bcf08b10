package com.dalvonor.schema.fo.pay2bank;

/**
 * Stand-in for the gateway SDK's schema bean ApplyRequestType; bound to XML by stubs/binding.xml.
 */
public class ApplyRequestType {
	private Pay2bankItemType applyRequestType;

	public Pay2bankItemType getApplyRequestType() {
		return applyRequestType;
	}

	public void setApplyRequestType(Pay2bankItemType applyRequestType) {
		this.applyRequestType = applyRequestType;
	}
}
