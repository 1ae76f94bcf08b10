package com.dalvonor.schema.commons;

/**
 * Stand-in for the gateway SDK's schema bean Version; bound to XML by stubs/binding.xml.
 */
public class Version {
	private String service;
	private String version;

	public void setService(String service) {
		this.service = service;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
