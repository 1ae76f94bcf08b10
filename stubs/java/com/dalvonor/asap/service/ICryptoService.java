package com.dalvonor.asap.service;

import com.dalvonor.asap.exception.CryptoException;
import com.dalvonor.schema.asap.commons.Mpf;
import com.dalvonor.schema.asap.data.SealedData;
import com.dalvonor.schema.asap.data.UnsealedData;

/**
 * Stand-in for the asap crypto service: seal encrypts and signs, unseal decrypts and verifies,
 * with the keys that the Mpf's member and feature codes choose.
 */
public interface ICryptoService {
	public SealedData seal(Mpf mpf, byte[] data) throws CryptoException;

	public UnsealedData unseal(Mpf mpf, SealedData data) throws CryptoException;
}
