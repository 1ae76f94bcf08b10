package com.dalvonor.asap.service.impl;

import com.dalvonor.asap.exception.CryptoException;
import com.dalvonor.asap.service.ICryptoService;
import com.dalvonor.schema.asap.commons.Mpf;
import com.dalvonor.schema.asap.data.SealedData;
import com.dalvonor.schema.asap.data.UnsealedData;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the asap crypto service, on the JDK's javax.crypto. The data is encrypted with a
 * new AES key, which travels wrapped in the digital envelope; the signature is an HMAC of the
 * data. The envelope and signing keys are derived from the member and feature codes, so both
 * parties that know them can seal and unseal.
 */
public class CryptoServiceImpl implements ICryptoService {
	/** Each data key is used once, so a fixed IV is safe. */
	private static final IvParameterSpec IV = new IvParameterSpec(new byte[16]);

	public SealedData seal(Mpf mpf, byte[] data) throws CryptoException {
		try {
			Key dataKey = KeyGenerator.getInstance("AES").generateKey();
			Cipher wrap = Cipher.getInstance("AESWrap");
			wrap.init(Cipher.WRAP_MODE, key(mpf, "envelope"));
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, dataKey, IV);

			SealedData sealed = new SealedData();
			sealed.setDigitalEnvelope(wrap.wrap(dataKey));
			sealed.setEncryptedData(cipher.doFinal(data));
			sealed.setSignedData(sign(mpf, data));
			return sealed;
		} catch (GeneralSecurityException e) {
			throw new CryptoException("加密签名出错.", e);
		}
	}

	public UnsealedData unseal(Mpf mpf, SealedData data) throws CryptoException {
		try {
			Cipher wrap = Cipher.getInstance("AESWrap");
			wrap.init(Cipher.UNWRAP_MODE, key(mpf, "envelope"));
			Key dataKey = wrap.unwrap(data.getDigitalEnvelope(), "AES", Cipher.SECRET_KEY);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, dataKey, IV);

			UnsealedData unsealed = new UnsealedData();
			unsealed.setDecryptedData(cipher.doFinal(data.getEncryptedData()));
			unsealed.setVerifySignResult(MessageDigest.isEqual(sign(mpf, unsealed.getDecryptedData()), data.getSignedData()));
			return unsealed;
		} catch (GeneralSecurityException e) {
			throw new CryptoException("解密出错.", e);
		}
	}

	private byte[] sign(Mpf mpf, byte[] data) throws GeneralSecurityException {
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(key(mpf, "sign"));
		return mac.doFinal(data);
	}

	private Key key(Mpf mpf, String use) throws GeneralSecurityException {
		String seed = use + ":" + mpf.getMemberCode() + ":" + mpf.getFeatureCode();
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
	}
}
