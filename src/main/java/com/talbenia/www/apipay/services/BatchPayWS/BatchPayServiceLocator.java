/*
 * Hands out BatchPay ports whose methods all go through invoke. The no-argument getBatchPayWS
 * reads the address from the HkPay bundle, turns it into a URL, and passes it to
 * getBatchPayWS(URL). That method closes the anonymous port over the URL. Each method call names
 * its operation and the array type it expects back. invoke then builds a new Call, points it at
 * the port, and registers the bean mappings. It invokes the call with the arguments in declaration
 * order and converts the reply to that array type.
 */
package com.talbenia.www.apipay.services.BatchPayWS;

import com.dalvonor.seashell.domain.dto.complatible.BankRequestBean;
import com.dalvonor.seashell.domain.dto.complatible.BankResponseBean;
import com.dalvonor.seashell.domain.dto.complatible.QueryRequestBean;
import com.dalvonor.seashell.domain.dto.complatible.QueryResponseBean;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ResourceBundle;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.utils.JavaUtils;

/**
 * Axis client of the BatchPay service. The default address is HkPay's queryWsdlUrl; the four
 * beans travel as SOAP-encoded beans of the namespace NAMESPACE.
 */
public class BatchPayServiceLocator extends Service implements BatchPayService {
	private static final long serialVersionUID = 1L;

	public static final String NAMESPACE = "http://www.talbenia.com/apipay/services/BatchPayWS";

	/**
	 * invoke maps each class to a QName in NAMESPACE with the class's simple name. For example,
	 * BankRequestBean becomes {NAMESPACE}BankRequestBean. A bean type left out of this array gets
	 * no serializer on the call.
	 */
	private static final Class<?>[] BEANS = { BankRequestBean.class, BankResponseBean.class,
			QueryRequestBean.class, QueryResponseBean.class };

	public String getBatchPayWSAddress() {
		// The bundle is looked up on every call, so HkPay must be on the classpath. A missing key
		// throws MissingResourceException.
		return ResourceBundle.getBundle("HkPay").getString("queryWsdlUrl");
	}

	public BatchPay getBatchPayWS() throws ServiceException {
		try {
			return getBatchPayWS(new URL(getBatchPayWSAddress()));
		} catch (MalformedURLException e) {
			// A malformed address surfaces as ServiceException, the checked type that callers of
			// getBatchPayWS already handle.
			throw new ServiceException(e);
		}
	}

	public BatchPay getBatchPayWS(final URL portAddress) throws ServiceException {
		return new BatchPay() {
			public BankResponseBean[] bankPay(BankRequestBean[] requests, String merchantId, String merchantIp) throws RemoteException {
				return (BankResponseBean[]) invoke(portAddress, "bankPay", BankResponseBean[].class, requests, merchantId, merchantIp);
			}

			public QueryResponseBean[] queryDeal(QueryRequestBean request, String merchantId, String merchantIp) throws RemoteException {
				return (QueryResponseBean[]) invoke(portAddress, "queryDeal", QueryResponseBean[].class, request, merchantId, merchantIp);
			}
		};
	}

	/**
	 * 调用服务的一个操作，并把结果转换为returnType
	 */
	private Object invoke(URL portAddress, String operation, Class<?> returnType, Object... args) throws RemoteException {
		Call call;
		try {
			// A fresh Call on every invocation takes its own endpoint, operation and mappings
			// below. Because of this, bankPay and queryDeal never share call state. A failure to
			// create the call becomes a RemoteException named after the operation.
			call = (Call) createCall();
		} catch (ServiceException e) {
			throw new RemoteException(operation, e);
		}
		call.setTargetEndpointAddress(portAddress);
		call.setOperationName(new QName(NAMESPACE, operation));
		for (Class<?> bean : BEANS) {
			call.registerTypeMapping(bean, new QName(NAMESPACE, bean.getSimpleName()),
					BeanSerializerFactory.class, BeanDeserializerFactory.class);
		}
		// Axis returns what it deserialized. JavaUtils.convert shapes it into returnType so the
		// cast in the port method holds.
		return JavaUtils.convert(call.invoke(args), returnType);
	}
}
