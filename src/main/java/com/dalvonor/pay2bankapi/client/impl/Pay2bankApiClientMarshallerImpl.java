/*
 * Converts request and response beans to and from XML through JiBX binding factories looked up by
 * class. The interface methods wrap the generic marshal and unmarshal helpers and swallow any
 * exception, logging it and returning null. Callers therefore receive null on malformed XML or on
 * a class with no binding.
 */
package com.dalvonor.pay2bankapi.client.impl;

import com.dalvonor.pay2bankapi.client.IPay2bankApiClientMarshaller;
import com.dalvonor.schema.fo.pay2bank.JiBX_bindingFactory;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApplyRequest;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApplyResponse;
import com.dalvonor.seashell.exception.util.logging.Bill99Logger;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;

import org.jibx.runtime.BindingDirectory;
import org.jibx.runtime.IBindingFactory;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;

public class Pay2bankApiClientMarshallerImpl implements IPay2bankApiClientMarshaller {

	private Bill99Logger logger = Bill99Logger.getLogger(Pay2bankApiClientMarshallerImpl.class);

	public String marshalApplyRequest(Pay2bankApplyRequest body) {
		String xml = null;
		try {
			xml = marshal(body, Pay2bankApplyRequest.class);
		} catch (Exception e) {
			logger.error("marshalApplyRequest failed details: ", e);
		}
		return xml;
	}

	/**
	 * Returns null when parsing fails, and decompressPkiResponse passes that null straight back to
	 * its own caller.
	 */
	public Pay2bankApplyResponse unmarshalApplyResponse(String body) {
		Pay2bankApplyResponse rep = null;
		try {
			rep = (Pay2bankApplyResponse)unmarshal(body, Pay2bankApplyResponse.class);
		} catch (Exception e) {
			logger.error("unmarshalApplyResponse failed details: ", e);
		}
		return rep;
	}
	
	public String marshal(Object obj, Class clz) throws JiBXException {
        IBindingFactory bfact = (JiBX_bindingFactory) BindingDirectory.getFactory(clz);
        IMarshallingContext marshal = bfact.createMarshallingContext();
        // Each nesting level in the output is indented by two spaces.
        marshal.setIndent(2);

        StringWriter marshaWriter = new StringWriter(); 
        marshal.setOutput(marshaWriter);
        // The whole document is written into the in-memory writer, whose text is then returned.
        marshal.marshalDocument(obj);

        return marshaWriter.toString();
    }
        
        /**
     * 实现xml到java对象的转换
     *
     * @param xml
     * @param clz 要用的java类
     * @return 
     */
    public Object unmarshal(String xml, Class clz) throws JiBXException, UnsupportedEncodingException {

        IBindingFactory bfact = BindingDirectory.getFactory(clz);
        IUnmarshallingContext unmarshal = bfact.createUnmarshallingContext();
        // The string is re-encoded as UTF-8 bytes, and the same charset is declared to JiBX so
        // that decoding matches the encoding.
        InputStream inputStream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
        unmarshal.setDocument(inputStream, "UTF-8");
        return unmarshal.unmarshalDocument(inputStream, null);
    }
}
