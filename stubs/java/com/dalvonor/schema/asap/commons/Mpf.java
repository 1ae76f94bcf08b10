package com.dalvonor.schema.asap.commons;

/**
 * Stand-in for the asap crypto service's Mpf: the member and feature codes that choose the keys.
 */
public class Mpf {
	private String memberCode;
	private String featureCode;

	public String getMemberCode() {
		return memberCode;
	}

	public void setMemberCode(String memberCode) {
		this.memberCode = memberCode;
	}

	public String getFeatureCode() {
		return featureCode;
	}

	public void setFeatureCode(String featureCode) {
		this.featureCode = featureCode;
	}
}
