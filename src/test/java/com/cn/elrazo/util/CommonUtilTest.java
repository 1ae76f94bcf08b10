/*
 * Seals a built apply request with CommonUtil for one member and feature code, then unseals it
 * with the same codes. The result must equal exactly the XML that marshalApplyRequest produces for
 * that request. Replacing the sealed signature must make unsealing throw CryptoException.
 */
package com.cn.elrazo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dalvonor.asap.exception.CryptoException;
import com.dalvonor.schema.fo.commons.SealDataType;
import com.dalvonor.schema.fo.pay2bank.ApplyRequestType;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApplyRequest;
import com.dalvonor.schema.fo.pay2bank.Pay2bankItemType;

import org.junit.Test;

public class CommonUtilTest {

	@Test
	public void sealedRequestUnsealsToItsXmlAndAChangedSignatureIsRefused() throws Exception {
		CommonUtil cu = new CommonUtil();
		Pay2bankItemType item = new Pay2bankItemType();
		item.setMerchantId("M1");
		item.setName("张三");
		ApplyRequestType body = new ApplyRequestType();
		body.setApplyRequestType(item);
		Pay2bankApplyRequest request = new Pay2bankApplyRequest();
		request.setRequestHeader(cu.buildHeader());
		request.setRequestBody(body);

		SealDataType sealed = cu.sealApplyRequest("10012138842", CommonUtil.FEATURE_CODE, request);
		assertEquals(cu.marshalApplyRequest(request), cu.unsealApplyResponse("10012138842", CommonUtil.FEATURE_CODE, sealed));

		// Only the signature changes; the ciphertext serves as wrong bytes. The envelope and data
		// stay intact, so the refusal must come from the signature check.
		sealed.setSignedData(sealed.getEncryptedData());
		try {
			cu.unsealApplyResponse("10012138842", CommonUtil.FEATURE_CODE, sealed);
			fail("a changed signature must not unseal");
		} catch (CryptoException expected) {
		}
	}
}
