package com.dalvonor.schema.asap.data;

/**
 * Stand-in for the asap crypto service's SealedData: the parts of a sealed message.
 */
public class SealedData {
	private byte[] originalData;
	private byte[] signedData;
	private byte[] encryptedData;
	private byte[] digitalEnvelope;

	public byte[] getOriginalData() {
		return originalData;
	}

	public void setOriginalData(byte[] originalData) {
		this.originalData = originalData;
	}

	public byte[] getSignedData() {
		return signedData;
	}

	public void setSignedData(byte[] signedData) {
		this.signedData = signedData;
	}

	public byte[] getEncryptedData() {
		return encryptedData;
	}

	public void setEncryptedData(byte[] encryptedData) {
		this.encryptedData = encryptedData;
	}

	public byte[] getDigitalEnvelope() {
		return digitalEnvelope;
	}

	public void setDigitalEnvelope(byte[] digitalEnvelope) {
		this.digitalEnvelope = digitalEnvelope;
	}
}
