/*
 * JAX-RPC service interface that exposes the batch-pay endpoint address and port lookups, at the
 * default address or at a given URL.
 */
package com.talbenia.www.apipay.services.BatchPayWS;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface BatchPayService extends Service {
	public String getBatchPayWSAddress();

	public BatchPay getBatchPayWS() throws ServiceException;

	public BatchPay getBatchPayWS(URL portAddress) throws ServiceException;
}
