/*
 * Builds sealed PKI requests for pay-to-bank apply requests, sends them, and turns the replies
 * back into business objects; QueryUtil also uses its unsealing and unmarshalling. Outbound, a
 * request is marshalled to indented XML with JiBX and sealed with the member and feature codes,
 * and each sealed part is Base64-encoded into a SealDataType. Inbound, xmlToPay2bankPkiApiResponse
 * parses the envelope, and unsealApplyResponse decodes the four parts, unseals them, checks the
 * signature and yields the plain XML. unmarshalApplyResponse then maps that XML to
 * Pay2bankApplyResponse. The two trimNull overloads are the encoding and decoding halves of that
 * Base64 step.
 */
package com.cn.elrazo.util;

import com.dalvonor.asap.exception.CryptoException;
import com.dalvonor.asap.service.ICryptoService;
import com.dalvonor.asap.service.impl.CryptoServiceFactory;
import com.dalvonor.schema.asap.commons.Mpf;
import com.dalvonor.schema.asap.data.SealedData;
import com.dalvonor.schema.asap.data.UnsealedData;
import com.dalvonor.schema.commons.Version;
import com.dalvonor.schema.fo.commons.RequestHeader;
import com.dalvonor.schema.fo.commons.SealDataType;
import com.dalvonor.schema.fo.pay2bank.JiBX_bindingFactory;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApiPkiRequest;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApiPkiResponse;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApiRequestType;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApiResponseType;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApplyRequest;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApplyResponse;
import com.dalvonor.seashell.common.util.Base64Util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jibx.runtime.BindingDirectory;
import org.jibx.runtime.IBindingFactory;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;

/**
 * Keeps no instance fields, so one instance can be reused across calls.
 */
public class CommonUtil {
	private static final String ENCODING = "utf-8";
	/**
	 * Used only when unsealing in parsePay2bankApiResponse; the request side takes its feature
	 * code as a parameter.
	 */
	public static final String FEATURE_CODE = "F41";
	/**
	 * One SimpleDateFormat per thread, because that class is not thread-safe.
	 */
	public static final ThreadLocal<SimpleDateFormat> sdf = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
	
	/**
	 * 构造包头信息
	 * @return
	 */
	public RequestHeader buildHeader() {
		RequestHeader header = new RequestHeader();
		
		Version version = new Version();
		header.setVersion(version);
		// Each call stamps the header with the current time in the pattern above.
		header.setTime(sdf.get().format(new Date()));
		version.setService("fo.pay2bankapi.bankpay");
		version.setVersion("1");
		
		return header;
	}
	
	/**
	 * 对外接口请求
	 * 
	 * @param memberCode 会员号
	 * @param request 代付订单处理请求
	 * @return 对外接口请求
	 * @throws UnsupportedEncodingException
	 * @throws JiBXException
	 * @throws CryptoException 
	 */
	public Pay2bankApiPkiRequest buildPkiRequest(String memberCode, String featureCode, Pay2bankApplyRequest request) throws UnsupportedEncodingException, JiBXException, CryptoException {
		Pay2bankApiPkiRequest pkiReq = new Pay2bankApiPkiRequest();
		pkiReq.setRequestHeader(buildHeader());
		// The body is sealed here, so any failure in marshalling, encoding or sealing means no
		// request is returned.
		pkiReq.setRequestBody(buildPkiRequestBody(memberCode, featureCode, request));
		return pkiReq;
	}

	private Pay2bankApiRequestType buildPkiRequestBody(String memberCode, String featureCode, Pay2bankApplyRequest request) throws UnsupportedEncodingException, JiBXException, CryptoException {
		Pay2bankApiRequestType body = new Pay2bankApiRequestType();
		// The member code is sent in clear next to the sealed data, as well as inside the Mpf used
		// to seal it.
		body.setMemberCode(memberCode);
		body.setData(sealApplyRequest(memberCode, featureCode, request));
		return body;
	}
	
	/**
	 * 构造报文请求数据
	 * 
	 * @param memberCode 会员号
	 * @param featureCode 权限代码
	 * @param payRequest 快钱代付订单处理请求信息对象
	 * @return 包文请求数据
	 * @throws UnsupportedEncodingException
	 * @throws CryptoException 
	 */
	public SealDataType sealApplyRequest(String memberCode, String featureCode, Pay2bankApplyRequest payRequest) throws UnsupportedEncodingException, CryptoException {
		// A marshalling failure comes out of marshalApplyRequest with its cause.
		String xml = marshalApplyRequest(payRequest);
		// Writes the XML before sealing to standard output, without a newline.
		System.out.print("未加密前的报文格式："+xml);
		ICryptoService cryptoService = CryptoServiceFactory.createCryptoService();
		Mpf mpf = new Mpf();
		mpf.setMemberCode(memberCode);
		mpf.setFeatureCode(featureCode);

		// Sealing works on the UTF-8 bytes of the XML, and the Mpf gives the crypto service the
		// member and feature codes.
		SealedData sealedData = cryptoService.seal(mpf, xml.getBytes("UTF-8"));
		SealDataType dataType = new SealDataType();
		// Calls the byte[] overload of trimNull, so each part becomes Base64 text and a null part
		// becomes an empty string.
		dataType.setDigitalEnvelope(trimNull(sealedData.getDigitalEnvelope()));
		dataType.setEncryptedData(trimNull(sealedData.getEncryptedData()));
		dataType.setOriginalData(trimNull(sealedData.getOriginalData()));
		dataType.setSignedData(trimNull(sealedData.getSignedData()));
		
		return dataType;
	}

	/**
	 * 封装请求信息并转换为XML
	 * @param request
	 * @return xml
	 */
	public String marshalApplyRequest(Pay2bankApplyRequest request) {
		try{
			return marshal(request, Pay2bankApplyRequest.class);
		}catch(Exception e){
			// Turning JiBXException into an unchecked exception lets sealApplyRequest leave it out
			// of its throws clause.
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * 将对象转换为XML字符串
	 * @param obj
	 * @param clz
	 * @return String
	 */
	public String marshal(Object obj, @SuppressWarnings("rawtypes") Class clz) throws JiBXException {	
		// The cast fails with ClassCastException if the class is bound by a factory other than the
		// pay2bank one, and marshalApplyRequest wraps that as well.
		IBindingFactory bfact = (JiBX_bindingFactory) BindingDirectory.getFactory(clz);
		IMarshallingContext marshal = bfact.createMarshallingContext();
		// The two-space indentation is part of the text that gets sealed.
		marshal.setIndent(2);
		StringWriter marshaWriter = new StringWriter();
		marshal.setOutput(marshaWriter);
		marshal.marshalDocument(obj);
		return marshaWriter.toString();
	}
	
	/**
	 * PKI转string
	 * @param request
	 * @return
	 */
	public static String Pay2bankApiPkiRequestToXml(Pay2bankApiPkiRequest request) {
        try {
            IBindingFactory bfact = BindingDirectory.getFactory(Pay2bankApiPkiRequest.class);
            IMarshallingContext mctx = bfact.createMarshallingContext();

            mctx.setIndent(2);

            StringWriter sw = new StringWriter();
            mctx.setOutput(sw);
            mctx.marshalDocument(request);
            return sw.toString();
        } catch (JiBXException e) {
            e.printStackTrace();
        }
        return null;
    }
	
	/**
	 * 获取响应信息
	 * 
	 * @param memberCode
	 * @param pkiResponse
	 * @return
	 * @throws CryptoException
	 * @throws UnsupportedEncodingException
	 */
	public  Pay2bankApplyResponse parsePay2bankApiResponse(String memberCode, Pay2bankApiPkiResponse pkiResponse) throws CryptoException, UnsupportedEncodingException {
		// A missing response body makes the next line throw NullPointerException.
		Pay2bankApiResponseType pkiBody = pkiResponse.getResponseBody();
		// Unsealing always uses FEATURE_CODE here, whatever code sealed the request.
		String xml = unsealApplyResponse(memberCode, FEATURE_CODE, pkiBody.getData());
		return unmarshalApplyResponse(xml);
	}
	
	/**
	 * 验签解密到业务报文
	 * 
	 * @param memberCode
	 * @param featureCode
	 * @param encryptedApplyResponse
	 * @return
	 * @throws CryptoException
	 * @throws UnsupportedEncodingException
	 */
	public String unsealApplyResponse(String memberCode, String featureCode, SealDataType encryptedApplyResponse) throws CryptoException, UnsupportedEncodingException {

		// A crypto service is created for each call, as on the sealing side.
		ICryptoService cryptoService = CryptoServiceFactory.createCryptoService();
		Mpf mpf = new Mpf();
		mpf.setMemberCode(memberCode);
		mpf.setFeatureCode(featureCode);
		// 解密并验签
		UnsealedData unsealedData = cryptoService.unseal(mpf, buildSealedData(encryptedApplyResponse));
		boolean isVerifySuccess = unsealedData.getVerifySignResult();
		// Verification is checked before any data is read, so a reply that fails verification
		// never yields XML.
		if (!isVerifySuccess)
			throw new CryptoException("解密验签出错.");

		byte[] decryptedData = unsealedData.getDecryptedData();
		// When unsealing yields no decrypted bytes, the reply's original data is Base64-decoded
		// instead. For example, an envelope with only originalData set returns that text read as
		// UTF-8. If originalData is also null, this throws NullPointerException.
		if (decryptedData == null) {
			return  new String((Base64Util.decode(encryptedApplyResponse.getOriginalData().getBytes(ENCODING))), ENCODING);
		} else {
			return new String(decryptedData, ENCODING);
		}

	}

	/**
	 * 解析响应信息
	 * @param xml
	 * @return
	 */
	public Pay2bankApplyResponse unmarshalApplyResponse(String xml) {

		try {
			// Returns null rather than throwing when the XML does not match the binding, so
			// callers must check the result.
			return (Pay2bankApplyResponse) unmarshal(xml, Pay2bankApplyResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} 

	}
	
	/**
	 * xml转换为对应对象
	 * @param xml
	 * @param clz
	 * @return
	 */
	public Object unmarshal(String xml, @SuppressWarnings("rawtypes") Class clz) throws JiBXException, UnsupportedEncodingException {
		// Unlike marshal, the factory is not cast, so any bound class can be read.
		IBindingFactory bfact = BindingDirectory.getFactory(clz);
		IUnmarshallingContext unmarshal = bfact.createUnmarshallingContext();
		// The string is turned into UTF-8 bytes and read back with the same charset name, so
		// non-ASCII text survives the round trip.
		InputStream inputStream = new ByteArrayInputStream(xml.getBytes(ENCODING));
		unmarshal.setDocument(inputStream, ENCODING);
		return unmarshal.unmarshalDocument(inputStream, null);
	}

	/**
	 * 创建sealData
	 */
	private SealedData buildSealedData(SealDataType dataType) {
		SealedData data = new SealedData();
		try {
			// Calls the String overload of trimNull, so each Base64 part is decoded to bytes and a
			// null part stays null.
			data.setDigitalEnvelope(trimNull(dataType.getDigitalEnvelope()));
			data.setEncryptedData(trimNull(dataType.getEncryptedData()));
			data.setOriginalData(trimNull(dataType.getOriginalData()));
			data.setSignedData(trimNull(dataType.getSignedData()));
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch, which would return null, is
			// not reached in practice.
			e.printStackTrace();
			return null;
		}
		return data;
	}
	
	/**
	 * 提交 PKI请求 的公共方法
	 * 
	 * @return 响应报文
	 */
	public String apply_ws(Pay2bankApiPkiRequest request) {
		
		// Hands the envelope to FoApiPkiWSClient.doit and returns its result as the response XML.
		return FoApiPkiWSClient.doit(request);
		
	}
	
	/**
	 * 将代付订单处理响应信息转换为 PKI响应对象
	 * 
	 * @param responseXml
	 * @return PKI响应对象
	 */
	public Pay2bankApiPkiResponse xmlToPay2bankPkiApiResponse(String responseXml) {
		InputStream input = null;
		
		try {
			// A null responseXml throws NullPointerException here, which neither catch block
			// handles, so it reaches the caller.
			input= new ByteArrayInputStream(responseXml.getBytes(ENCODING)) ;
			IBindingFactory bfact = BindingDirectory.getFactory(Pay2bankApiPkiResponse.class);
            IUnmarshallingContext uctx = bfact.createUnmarshallingContext();
            // Either caught failure prints its trace and falls through to return null.
            return (Pay2bankApiPkiResponse) uctx.unmarshalDocument(input, null);
		} catch (JiBXException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} finally {
			if (input != null) {
				try {
					// Closing runs whether parsing succeeded or not.
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * 将字节数组做Base64编码，为null时返回空串
	 * @param srcBytes
	 * @return String
	 */
	private String trimNull(byte[] srcBytes) throws UnsupportedEncodingException {
		if (srcBytes == null) {
			return "";
		}
		// Base64 output is ASCII, so reading it as UTF-8 gives the same characters.
		return new String(base64(srcBytes), ENCODING);
	}
	
	
	/**
	 * Base64编码
	 * @param srcBytes
	 * @return byte[]
	 */
	private byte[] base64(byte[] srcBytes) {
		return Base64Util.encode(srcBytes);
	}
	
	/**
	 * 将Base64字符串解码为字节数组，为null时返回null
	 * @param srcStr
	 * @return byte[]
	 */
	private byte[] trimNull(String srcStr) throws UnsupportedEncodingException {
		if (srcStr == null) {
			return null;
		}
		// The string's UTF-8 bytes are decoded; Base64 text is ASCII, so the charset does not
		// change them.
		return deBase64(srcStr.getBytes(ENCODING));
	}

	/**
	 * Base64解码
	 * @param bytes
	 * @return byte[]
	 */
	private byte[] deBase64(byte[] bytes) {
		return Base64Util.decode(bytes);
	}
}
