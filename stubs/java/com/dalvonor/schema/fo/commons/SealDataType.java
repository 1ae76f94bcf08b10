package com.dalvonor.schema.fo.commons;

/**
 * Stand-in for the gateway SDK's schema bean SealDataType: the sealed parts, each as Base64 text;
 * bound to XML by stubs/binding.xml.
 */
public class SealDataType {
	private String originalData;
	private String signedData;
	private String encryptedData;
	private String digitalEnvelope;

	public String getOriginalData() {
		return originalData;
	}

	public void setOriginalData(String originalData) {
		this.originalData = originalData;
	}

	public String getSignedData() {
		return signedData;
	}

	public void setSignedData(String signedData) {
		this.signedData = signedData;
	}

	public String getEncryptedData() {
		return encryptedData;
	}

	public void setEncryptedData(String encryptedData) {
		this.encryptedData = encryptedData;
	}

	public String getDigitalEnvelope() {
		return digitalEnvelope;
	}

	public void setDigitalEnvelope(String digitalEnvelope) {
		this.digitalEnvelope = digitalEnvelope;
	}
}
