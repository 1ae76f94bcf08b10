/*
 * Converts between XML text and the sealed envelope format, using a crypto service created fresh
 * on each call. Sealing hands the UTF-8 bytes, tagged with the member and feature codes, to the
 * service and Base64-encodes each binary field of the result into a string. Unsealing
 * Base64-decodes those strings back, checks the signature result and returns the plaintext.
 */
package com.dalvonor.pay2bankapi.client.impl;

import static com.dalvonor.pay2bankapi.client.IPay2bankConstraints.ENCODING_UTF8;

import com.dalvonor.asap.exception.CryptoException;
import com.dalvonor.asap.service.ICryptoService;
import com.dalvonor.asap.service.impl.CryptoServiceFactory;
import com.dalvonor.pay2bankapi.client.IPay2bankApiClientCryptoManager;
import com.dalvonor.schema.asap.commons.Mpf;
import com.dalvonor.schema.asap.data.SealedData;
import com.dalvonor.schema.asap.data.UnsealedData;
import com.dalvonor.schema.fo.commons.SealDataType;
import com.dalvonor.seashell.common.util.Base64Util;

import java.io.UnsupportedEncodingException;

public class Pay2bankApiClientCryptoManagerImpl implements IPay2bankApiClientCryptoManager {

	public SealDataType sealApplyRequest(String memberCode, String featureCode, String xml) throws CryptoException, UnsupportedEncodingException {
		//初始化签名包
		ICryptoService cryptoService = CryptoServiceFactory.createCryptoService();
		Mpf mpf = new Mpf();
		mpf.setMemberCode(memberCode);
		mpf.setFeatureCode(featureCode);
		final SealedData sealedData = cryptoService.seal(mpf, xml.getBytes(ENCODING_UTF8));
		
		return buildSealDataType(sealedData);
	}

	public String unsealApplyResponse(String memberCode, String featureCode, SealDataType body) throws CryptoException, UnsupportedEncodingException {
		//初始化签名包
		final ICryptoService cryptoService = CryptoServiceFactory.createCryptoService();
		Mpf mpf = new Mpf();
		mpf.setMemberCode(memberCode);
		mpf.setFeatureCode(featureCode);
		
		final UnsealedData unsealedData = cryptoService.unseal(mpf, buildSealedData(body));
		//验签成功?
		boolean isVerifySuccess = unsealedData.getVerifySignResult();
		// A failed signature check rejects the response even if decrypted bytes are present.
		if (!isVerifySuccess) {
			throw new CryptoException("解密验签出错.");
		}
		byte[] decryptedData = unsealedData.getDecryptedData();
		// When the service returns no decrypted bytes, the text is taken from the envelope's
		// original-data field, Base64-decoded from the incoming body rather than from the unsealed
		// result.
		if (decryptedData == null) {
			return new String(Base64Util.decode(body.getOriginalData().getBytes(ENCODING_UTF8)),ENCODING_UTF8);
		}else {
			return new String(decryptedData, ENCODING_UTF8);
		}
	}
	
	/**
	 * Missing binary fields become empty strings rather than null, so every field of the outgoing
	 * envelope is set.
	 */
	private SealDataType buildSealDataType(SealedData sealedData) throws UnsupportedEncodingException {
		final SealDataType dataType = new SealDataType();
		
		dataType.setDigitalEnvelope(trimNull(sealedData.getDigitalEnvelope()));
		dataType.setEncryptedData(trimNull(sealedData.getEncryptedData()));
		dataType.setOriginalData(trimNull(sealedData.getOriginalData()));
		dataType.setSignedData(trimNull(sealedData.getSignedData()));
		
		return dataType;
	}
	
	/**
	 * Reverse of buildSealDataType: null string fields stay null and the others are
	 * Base64-decoded; an encoding failure yields null instead of an exception.
	 */
	private SealedData buildSealedData(SealDataType dataType) {
		final SealedData data = new SealedData();
		
		try {
			data.setDigitalEnvelope(trimNull(dataType.getDigitalEnvelope()));
			data.setEncryptedData(trimNull(dataType.getEncryptedData()));
			data.setOriginalData(trimNull(dataType.getOriginalData()));
			data.setSignedData(trimNull(dataType.getSignedData()));
			
			return data;
		} catch (UnsupportedEncodingException e) { 
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * The string-to-bytes overload decodes Base64 text; it pairs with the bytes-to-string overload
	 * below, which encodes.
	 */
	private byte[] trimNull(String srcStr) throws UnsupportedEncodingException{
		if (srcStr == null) {
			return null;
		} else {
			return deBase64(srcStr.getBytes(ENCODING_UTF8));
		}
	}
	
	private String trimNull(byte[] srcBytes) throws UnsupportedEncodingException{
		if (srcBytes == null) {
			return "";
		} else {
			return new String(base64(srcBytes), ENCODING_UTF8);
		}
	}
	
	private byte[] base64(byte[] srcBytes) {
		return Base64Util.encode(srcBytes);
	}
	
	private byte[] deBase64(byte[] bytes) {
		return Base64Util.decode(bytes);
	}
}
