package com.dalvonor.schema.fo.pay2bank;

import com.dalvonor.schema.fo.commons.SealDataType;

/**
 * Stand-in for the gateway SDK's schema bean Pay2bankApiRequestType; bound to XML by
 * stubs/binding.xml.
 */
public class Pay2bankApiRequestType {
	private String memberCode;
	private SealDataType data;

	public String getMemberCode() {
		return memberCode;
	}

	public void setMemberCode(String memberCode) {
		this.memberCode = memberCode;
	}

	public SealDataType getData() {
		return data;
	}

	public void setData(SealDataType data) {
		this.data = data;
	}
}
