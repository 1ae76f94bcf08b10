package com.dalvonor.schema.fo.commons;

import com.dalvonor.schema.commons.Version;

/**
 * Stand-in for the gateway SDK's schema bean RequestHeader; bound to XML by stubs/binding.xml.
 */
public class RequestHeader {
	private Version version;
	private String time;

	public void setVersion(Version version) {
		this.version = version;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
