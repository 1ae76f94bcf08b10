/*
 * Turns a pay-to-bank query request into a sealed PKI request, and turns a sealed PKI response
 * back into a query result. On the way out, buildPkiRequest pairs a fresh header with a body. The
 * body's data is the request marshalled to XML, sealed by the crypto service and Base64-encoded
 * part by part. On the way back, parsePay2bankApiResponse passes the response body's sealed data
 * to a CommonUtil instance to verify and decrypt, then unmarshals the XML as QueryResponseType.
 * Sealing takes its feature code from the caller, while unsealing always uses FEATURE_CODE.
 */
package com.cn.elrazo.query;

import com.dalvonor.asap.exception.CryptoException;
import com.dalvonor.asap.service.ICryptoService;
import com.dalvonor.asap.service.impl.CryptoServiceFactory;
import com.dalvonor.schema.asap.commons.Mpf;
import com.dalvonor.schema.asap.data.SealedData;
import com.dalvonor.schema.commons.Version;
import com.dalvonor.schema.fo.commons.RequestHeader;
import com.dalvonor.schema.fo.commons.SealDataType;
import com.dalvonor.schema.fo.pay2bank.JiBX_bindingFactory;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApiPkiRequest;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApiPkiResponse;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApiRequestType;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApiResponseType;
import com.dalvonor.schema.fo.pay2bank.Pay2bankQueryRequest;
import com.dalvonor.schema.fo.pay2bank.QueryResponseType;
import com.dalvonor.seashell.common.util.Base64Util;
import com.cn.elrazo.util.CommonUtil;

import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jibx.runtime.BindingDirectory;
import org.jibx.runtime.IBindingFactory;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.JiBXException;

/**
 * Holds no per-request state apart from a CommonUtil instance, which has no instance fields
 * itself, so one object can serve several requests in turn.
 */
public class QueryUtil {
	private static final String ENCODING = "utf-8";
	public static final String FEATURE_CODE = "F41";
	/**
	 * SimpleDateFormat is not thread-safe, so each thread gets its own instance. The pattern gives
	 * a 19-character timestamp with dashes, a space and colons.
	 */
	public static final ThreadLocal<SimpleDateFormat> sdf = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
	/**
	 * Supplies the unsealing and unmarshalling steps that this query flow shares with the apply
	 * flow.
	 */
	private CommonUtil	util = new CommonUtil();
	/**
	 * 构造包头信息
	 * @return
	 */
	public RequestHeader buildHeader() {
		RequestHeader header = new RequestHeader();
		
		Version version = new Version();
		header.setVersion(version);
		// The time is formatted when the method is called, so every header built carries its own
		// timestamp.
		header.setTime(sdf.get().format(new Date()));
		// The service and version strings match those in CommonUtil.buildHeader, so query and
		// apply headers differ only in their time.
		version.setService("fo.pay2bankapi.bankpay");
		version.setVersion("1");
		
		return header;
	}
	
	/**
	 * 对外接口请求
	 * 
	 * @param memberCode 会员号
	 * @param request 查询请求
	 * @return 对外接口请求
	 * @throws UnsupportedEncodingException
	 * @throws JiBXException
	 * @throws CryptoException 
	 */
	public Pay2bankApiPkiRequest buildPkiRequest(String memberCode, String featureCode, Pay2bankQueryRequest request) throws UnsupportedEncodingException, JiBXException, CryptoException {
		Pay2bankApiPkiRequest pkiReq = new Pay2bankApiPkiRequest();
		// The header is built before the body. Any marshalling, encoding or sealing failure in the
		// body step is thrown from here, and no request is returned.
		pkiReq.setRequestHeader(buildHeader());
		pkiReq.setRequestBody(buildPkiRequestBody(memberCode, featureCode, request));
		return pkiReq;
	}

	private Pay2bankApiRequestType  buildPkiRequestBody(String memberCode, String featureCode, Pay2bankQueryRequest request) throws UnsupportedEncodingException, JiBXException, CryptoException {
		Pay2bankApiRequestType body = new Pay2bankApiRequestType();
		// The member code travels in clear next to the sealed data, and the same code also goes
		// into the Mpf used for sealing.
		body.setMemberCode(memberCode);
		body.setData(sealApplyRequest(memberCode, featureCode, request));
		return body;
	}
	
	/**
	 * 构造报文请求数据
	 * 
	 * @param memberCode 会员编号
	 * @param featureCode 权限代码
	 * @param payRequest 查询请求信息对象
	 * @return 报文请求数据
	 * @throws UnsupportedEncodingException
	 * @throws CryptoException 
	 */
	public SealDataType sealApplyRequest(String memberCode, String featureCode,
			Pay2bankQueryRequest payRequest) throws UnsupportedEncodingException, CryptoException {
		// A marshalling failure comes out of marshalApplyRequest with its cause.
		String xml = marshalApplyRequest(payRequest);
		
		// Prints the XML before sealing, to standard output, with no trailing newline.
		System.out.print("未加密前的报文格式："+xml);
		// A new crypto service is obtained on every call.
		ICryptoService cryptoService = CryptoServiceFactory.createCryptoService();
		// The Mpf passes the member code and feature code to seal together with the payload.
		Mpf mpf = new Mpf();
		mpf.setMemberCode(memberCode);
		mpf.setFeatureCode(featureCode);

		// The XML is sealed as UTF-8 bytes, the same charset that ENCODING names.
		SealedData sealedData = cryptoService.seal(mpf, xml.getBytes("UTF-8"));
		SealDataType dataType = new SealDataType();
		// Each of the four parts becomes Base64 text, and a part the seal leaves null becomes an
		// empty string, so these SealDataType fields are never null.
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
	public String marshalApplyRequest(Pay2bankQueryRequest request) {
		try{
			// Any exception, including a failed binding lookup, is thrown on with its cause.
			return marshal(request, Pay2bankQueryRequest.class);
		}catch(Exception e){
			// Wrapping JiBXException in an unchecked exception is what lets sealApplyRequest leave
			// it out of its throws clause.
			throw new IllegalStateException(e);
		}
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
	 * 
	 * 将对象转换为XML字符串
	 * 
	 * @param obj
	 * @param clz
	 * @return String
	 */
	public String marshal(Object obj, @SuppressWarnings("rawtypes") Class clz) throws JiBXException {	
		// The cast needs the binding lookup to return the pay2bank binding factory. Any other
		// factory fails with ClassCastException, which marshalApplyRequest wraps.
		IBindingFactory bfact = (JiBX_bindingFactory) BindingDirectory.getFactory(clz);
		IMarshallingContext marshal = bfact.createMarshallingContext();
		// Output is indented by two spaces, and that indentation becomes part of the bytes that
		// get sealed.
		marshal.setIndent(2);
		StringWriter marshaWriter = new StringWriter();
		marshal.setOutput(marshaWriter);
		// marshalDocument writes a whole XML document into the StringWriter, whose text is then
		// returned.
		marshal.marshalDocument(obj);
		return marshaWriter.toString();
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
	 * 获取响应信息
	 * 
	 * @param memberCode
	 * @param pkiResponse
	 * @return
	 * @throws CryptoException
	 * @throws UnsupportedEncodingException
	 */
	public  QueryResponseType parsePay2bankApiResponse(String memberCode, Pay2bankApiPkiResponse pkiResponse) throws CryptoException, UnsupportedEncodingException {
		// A response whose body is null makes the next line throw NullPointerException.
		Pay2bankApiResponseType pkiBody = pkiResponse.getResponseBody();
		// Unsealing uses FEATURE_CODE rather than whatever feature code sealed the request. It
		// throws CryptoException when signature verification fails.
		String xml = util.unsealApplyResponse(memberCode, FEATURE_CODE, pkiBody.getData());
		return unmarshalApplyResponse(xml);
	}

	/**
	 * 解析响应信息
	 * @param xml
	 * @return
	 */
	public QueryResponseType unmarshalApplyResponse(String xml) {

		try {
			// Prints the trace and returns null when the XML does not parse as QueryResponseType.
			return (QueryResponseType)util.unmarshal(xml, QueryResponseType.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} 

	}
}
