/*
 * Remote port for bank payments and their query. BatchPayServiceLocator implements it with an
 * anonymous class that turns each method into one Axis call. Both operations send the merchant id
 * and IP beside their beans and return response arrays.
 */
package com.talbenia.www.apipay.services.BatchPayWS;

import com.dalvonor.seashell.domain.dto.complatible.BankRequestBean;
import com.dalvonor.seashell.domain.dto.complatible.BankResponseBean;
import com.dalvonor.seashell.domain.dto.complatible.QueryRequestBean;
import com.dalvonor.seashell.domain.dto.complatible.QueryResponseBean;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The BatchPay port: MD5-signed bank payments and their query.
 */
public interface BatchPay extends Remote {
	public BankResponseBean[] bankPay(BankRequestBean[] requests, String merchantId, String merchantIp) throws RemoteException;

	public QueryResponseBean[] queryDeal(QueryRequestBean request, String merchantId, String merchantIp) throws RemoteException;
}
