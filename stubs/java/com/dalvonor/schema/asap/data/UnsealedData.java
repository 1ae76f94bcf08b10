package com.dalvonor.schema.asap.data;

/**
 * Stand-in for the asap crypto service's UnsealedData: the decrypted bytes and whether their
 * signature matched.
 */
public class UnsealedData {
	private boolean verifySignResult;
	private byte[] decryptedData;

	public boolean getVerifySignResult() {
		return verifySignResult;
	}

	public void setVerifySignResult(boolean verifySignResult) {
		this.verifySignResult = verifySignResult;
	}

	public byte[] getDecryptedData() {
		return decryptedData;
	}

	public void setDecryptedData(byte[] decryptedData) {
		this.decryptedData = decryptedData;
	}
}
