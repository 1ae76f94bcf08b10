package gateway;

import com.dalvonor.asap.exception.CryptoException;
import com.dalvonor.asap.service.impl.CryptoServiceFactory;
import com.dalvonor.schema.asap.commons.Mpf;
import com.dalvonor.schema.asap.data.SealedData;
import com.dalvonor.schema.asap.data.UnsealedData;
import com.dalvonor.schema.fo.commons.SealDataType;
import com.dalvonor.schema.fo.pay2bank.ApplyResponseType;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApiPkiRequest;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApiPkiResponse;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApiResponseType;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApplyRequest;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApplyResponse;
import com.dalvonor.schema.fo.pay2bank.Pay2bankItemType;
import com.dalvonor.schema.fo.pay2bank.Pay2bankQueryRequest;
import com.dalvonor.schema.fo.pay2bank.Pay2bankResultType;
import com.dalvonor.schema.fo.pay2bank.QueryRequestType;
import com.dalvonor.schema.fo.pay2bank.QueryResponseType;
import com.dalvonor.seashell.common.util.Base64Util;
import com.dalvonor.seashell.domain.dto.complatible.BankRequestBean;
import com.dalvonor.seashell.domain.dto.complatible.BankResponseBean;
import com.dalvonor.seashell.domain.dto.complatible.QueryRequestBean;
import com.dalvonor.seashell.domain.dto.complatible.QueryResponseBean;

import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.configuration.FileProvider;
import org.apache.axis.server.AxisServer;
import org.apache.axis.transport.http.SimpleAxisServer;
import org.apache.axis.utils.XMLUtils;
import org.apache.commons.lang.StringUtils;
import org.jibx.runtime.BindingDirectory;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.JiBXException;
import org.springframework.beans.BeanUtils;
import org.springframework.util.DigestUtils;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Stand-in for the payment gateway: one Axis server on the host and port of HkPay's payWsdlUrl,
 * with the sealed pay2bank endpoint (service Pay2bankApi, see gateway.wsdd) and the BatchPay
 * endpoint (service BatchPayWS). The payments that either endpoint accepts are kept in memory,
 * where the queries of both find them. The BatchPay merchant key is the system property
 * gateway.md5Key.
 */
public class Gateway {
	public static final String STATUS_ACCEPTED = "100";
	public static final String STATUS_FAILED = "112";
	/** The fee is this share of the amount, rounded to the cent. */
	private static final BigDecimal FEE_RATE = new BigDecimal("0.005");
	private static final String FEATURE_CODE = "F41";
	private static final String MD5_KEY = System.getProperty("gateway.md5Key", "YOUR_MD5_KEY");

	private static final List<Deal> DEALS = new CopyOnWriteArrayList<Deal>();
	private static final AtomicLong SEQUENCE = new AtomicLong();
	private static SimpleAxisServer server;

	/** One accepted payment and the time the gateway accepted it. */
	private static class Deal {
		final Pay2bankResultType result;
		final Date accepted = new Date();

		Deal(Pay2bankResultType result) {
			this.result = result;
		}
	}

	public static void main(String[] args) throws Exception {
		start(false);
	}

	/**
	 * Starts the server once; a daemon server ends with the JVM.
	 */
	public static synchronized void start(boolean daemon) throws Exception {
		if (server != null) {
			return;
		}
		URL address = new URL(ResourceBundle.getBundle("HkPay").getString("payWsdlUrl"));
		server = new SimpleAxisServer() {
			private AxisServer engine;

			@Override
			public synchronized AxisServer getAxisServer() {
				if (engine == null) {
					// One call at a time: Axis sorts a service's operations on each call, unsafe when two overlap.
					engine = new AxisServer(getMyConfig()) {
						@Override
						public synchronized void invoke(MessageContext context) throws AxisFault {
							super.invoke(context);
						}
					};
				}
				return engine;
			}
		};
		server.setMyConfig(new FileProvider(Gateway.class.getResourceAsStream("gateway.wsdd")));
		server.setServerSocket(new ServerSocket(address.getPort(), 50, InetAddress.getByName(address.getHost())));
		server.start(daemon);
		System.out.println("网关模拟服务已启动: " + address.getHost() + ":" + address.getPort());
	}

	/**
	 * The sealed pay2bank endpoint: unseals a Pay2bankApplyRequest or a Pay2bankQueryRequest,
	 * answers it, and seals the answer. A refused payment's body takes the failure status and the
	 * result's error, with the sealed answer still attached. A request that cannot be unsealed or
	 * read gets the failure status and no data.
	 */
	public Element[] pay2bankApi(Element[] bodies) throws Exception {
		Pay2bankApiPkiRequest pkiRequest = (Pay2bankApiPkiRequest) unmarshal(XMLUtils.ElementToString(bodies[0]));
		String memberCode = pkiRequest.getRequestBody().getMemberCode();
		Pay2bankApiResponseType body = new Pay2bankApiResponseType();
		body.setMemberCode(memberCode);
		try {
			Object request = unmarshal(unseal(memberCode, pkiRequest.getRequestBody().getData()));
			Object answer = request instanceof Pay2bankQueryRequest
					? query(((Pay2bankQueryRequest) request).getRequestBody())
					: apply(((Pay2bankApplyRequest) request).getRequestBody().getApplyRequestType());
			body.setData(seal(memberCode, marshal(answer)));
			Pay2bankResultType result = answer instanceof Pay2bankApplyResponse
					? ((Pay2bankApplyResponse) answer).getResponseBody().getApplyResponseType() : null;
			boolean refused = result != null && STATUS_FAILED.equals(result.getStatus());
			body.setStatus(refused ? STATUS_FAILED : STATUS_ACCEPTED);
			body.setErrorCode(refused ? result.getErrorCode() : "0000");
			body.setErrorMsg(refused ? result.getErrorMsg() : "成功");
		} catch (Exception e) {
			body.setStatus(STATUS_FAILED);
			body.setErrorCode("9999");
			body.setErrorMsg("请求无法解密验签或解析: " + e.getMessage());
		}
		Pay2bankApiPkiResponse response = new Pay2bankApiPkiResponse();
		response.setResponseBody(body);
		return new Element[] { XMLUtils.newDocument(new InputSource(new StringReader(marshal(response)))).getDocumentElement() };
	}

	/**
	 * BatchPay: checks each payment's mac, upper-case MD5 of card number, amount, order id and
	 * merchant key, and answers each with the request's fields, a deal id and the charges.
	 */
	public BankResponseBean[] bankPay(BankRequestBean[] requests, String merchantId, String merchantIp) throws Exception {
		BankResponseBean[] responses = new BankResponseBean[requests.length];
		for (int i = 0; i < requests.length; i++) {
			BankRequestBean request = requests[i];
			String amount = BigDecimal.valueOf(request.getAmount()).stripTrailingZeros().toPlainString();
			String mac = DigestUtils.md5DigestAsHex((request.getBankCardNumber() + amount + request.getOrderId() + MD5_KEY)
					.getBytes("gb2312")).toUpperCase();
			Pay2bankItemType item = new Pay2bankItemType();
			item.setMerchantId(request.getOrderId());
			item.setAmt(amount);
			item.setName(request.getCreditName());
			item.setBank(request.getBankName());
			item.setBranchBank(request.getKaihuhang());
			item.setBankAcctNo(request.getBankCardNumber());
			item.setCity(request.getProvince_city());
			item.setMemo(request.getDescription());
			Pay2bankResultType result = accept(item, mac.equals(request.getMac()) ? null : "MAC校验失败");

			BankResponseBean response = new BankResponseBean();
			BeanUtils.copyProperties(request, response);
			response.setDealId(result.getOrderSeqId());
			response.setDealCharge(Double.parseDouble(result.getFee()));
			response.setDebitCharge(response.getDealCharge());
			response.setResultFlag(STATUS_ACCEPTED.equals(result.getStatus()));
			response.setFailureCause(response.isResultFlag() ? null : result.getErrorCode());
			responses[i] = response;
		}
		return responses;
	}

	/**
	 * BatchPay: the accepted payments, by order id (dealId "0") or by the time that the gateway
	 * accepted them (dealId "1", yyyy-MM-dd HH:mm:ss).
	 */
	public QueryResponseBean[] queryDeal(QueryRequestBean request, String merchantId, String merchantIp) throws ParseException {
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		boolean byOrder = "0".equals(request.getDealId());
		Date begin = byOrder ? null : format.parse(request.getDealBeginDate());
		Date end = byOrder ? null : format.parse(request.getDealEndDate());
		List<QueryResponseBean> found = new ArrayList<QueryResponseBean>();
		for (Deal deal : DEALS) {
			Pay2bankResultType result = deal.result;
			if (byOrder ? StringUtils.equals(request.getOrderId(), result.getPay2bankItemType().getMerchantId())
					: !deal.accepted.before(begin) && !deal.accepted.after(end)) {
				QueryResponseBean bean = new QueryResponseBean();
				bean.setDealBeginDate(format.format(deal.accepted));
				bean.setDealEndDate(bean.getDealBeginDate());
				bean.setQueryType(request.getQueryType());
				bean.setOrderId(result.getPay2bankItemType().getMerchantId());
				bean.setDealId(result.getOrderSeqId());
				bean.setAmount(Double.parseDouble(result.getPay2bankItemType().getAmt()));
				bean.setDealFee(Double.parseDouble(result.getFee()));
				bean.setDealStatus(result.getStatus());
				bean.setResultFlag(STATUS_ACCEPTED.equals(result.getStatus()));
				bean.setFailureCause(bean.isResultFlag() ? null : result.getErrorCode());
				found.add(bean);
			}
		}
		return found.toArray(new QueryResponseBean[found.size()]);
	}

	private static Pay2bankApplyResponse apply(Pay2bankItemType item) {
		ApplyResponseType body = new ApplyResponseType();
		body.setApplyResponseType(accept(item, null));
		Pay2bankApplyResponse response = new Pay2bankApplyResponse();
		response.setResponseBody(body);
		return response;
	}

	/**
	 * Gives a payment an order sequence id and a fee, and keeps it, unless it is refused or its
	 * amount is not a number.
	 * @param refusal why the payment is refused, or null
	 */
	private static Pay2bankResultType accept(Pay2bankItemType item, String refusal) {
		Pay2bankResultType result = new Pay2bankResultType();
		result.setOrderSeqId(String.valueOf(SEQUENCE.incrementAndGet()));
		result.setPay2bankItemType(item);
		try {
			result.setFee(new BigDecimal(item.getAmt()).multiply(FEE_RATE).setScale(2, RoundingMode.HALF_UP).toPlainString());
		} catch (RuntimeException e) {
			refusal = "金额格式不正确";
		}
		result.setStatus(refusal == null ? STATUS_ACCEPTED : STATUS_FAILED);
		result.setErrorCode(refusal == null ? "0000" : "1001");
		result.setErrorMsg(refusal == null ? "申请成功" : refusal);
		if (refusal == null) {
			DEALS.add(new Deal(result));
		}
		return result;
	}

	/**
	 * One page of the accepted payments that match every non-empty criterion of the query.
	 */
	private static QueryResponseType query(QueryRequestType query) {
		List<Pay2bankResultType> found = new ArrayList<Pay2bankResultType>();
		for (Deal deal : DEALS) {
			if (matches(query, deal.result)) {
				found.add(deal.result);
			}
		}
		int page = StringUtils.isEmpty(query.getPage()) ? 1 : Integer.parseInt(query.getPage());
		int pageSize = StringUtils.isEmpty(query.getPageSize()) ? 20 : Integer.parseInt(query.getPageSize());
		int from = Math.min((page - 1) * pageSize, found.size());
		QueryResponseType response = new QueryResponseType();
		response.setPageNo(String.valueOf(page));
		response.setTotalCount(String.valueOf(found.size()));
		response.setTotalPage(String.valueOf((found.size() + pageSize - 1) / pageSize));
		response.setPay2bankLists(new ArrayList<Pay2bankResultType>(found.subList(from, Math.min(from + pageSize, found.size()))));
		return response;
	}

	private static boolean matches(QueryRequestType query, Pay2bankResultType result) {
		Pay2bankItemType item = result.getPay2bankItemType();
		String[][] criteria = { { query.getPayerAcctCode(), item.getPayerAcctCode() },
				{ query.getMerchantId(), item.getMerchantId() }, { query.getBank(), item.getBank() },
				{ query.getName(), item.getName() }, { query.getBankAcctNo(), item.getBankAcctNo() },
				{ query.getBranchBank(), item.getBranchBank() }, { query.getPayeeType(), item.getPayeeType() },
				{ query.getProvince(), item.getProvince() }, { query.getCity(), item.getCity() },
				{ query.getStatus(), result.getStatus() }, { query.getErrorCode(), result.getErrorCode() },
				{ query.getBankErrorCode(), result.getBankErrorCode() } };
		for (String[] criterion : criteria) {
			if (!StringUtils.isEmpty(criterion[0]) && !criterion[0].equals(criterion[1])) {
				return false;
			}
		}
		String applyDate = StringUtils.defaultString(item.getApplyDate());
		return (StringUtils.isEmpty(query.getBeginApplyDate()) || applyDate.compareTo(query.getBeginApplyDate()) >= 0)
				&& (StringUtils.isEmpty(query.getEndApplyDate()) || applyDate.compareTo(query.getEndApplyDate()) <= 0);
	}

	private static String unseal(String memberCode, SealDataType data) throws CryptoException {
		SealedData sealed = new SealedData();
		sealed.setDigitalEnvelope(Base64Util.decode(data.getDigitalEnvelope().getBytes(StandardCharsets.UTF_8)));
		sealed.setEncryptedData(Base64Util.decode(data.getEncryptedData().getBytes(StandardCharsets.UTF_8)));
		sealed.setSignedData(Base64Util.decode(data.getSignedData().getBytes(StandardCharsets.UTF_8)));
		UnsealedData unsealed = CryptoServiceFactory.createCryptoService().unseal(mpf(memberCode), sealed);
		if (!unsealed.getVerifySignResult()) {
			throw new CryptoException("验签失败.");
		}
		return new String(unsealed.getDecryptedData(), StandardCharsets.UTF_8);
	}

	private static SealDataType seal(String memberCode, String xml) throws CryptoException {
		SealedData sealed = CryptoServiceFactory.createCryptoService().seal(mpf(memberCode), xml.getBytes(StandardCharsets.UTF_8));
		SealDataType data = new SealDataType();
		data.setDigitalEnvelope(new String(Base64Util.encode(sealed.getDigitalEnvelope()), StandardCharsets.UTF_8));
		data.setEncryptedData(new String(Base64Util.encode(sealed.getEncryptedData()), StandardCharsets.UTF_8));
		data.setSignedData(new String(Base64Util.encode(sealed.getSignedData()), StandardCharsets.UTF_8));
		return data;
	}

	private static Mpf mpf(String memberCode) {
		Mpf mpf = new Mpf();
		mpf.setMemberCode(memberCode);
		mpf.setFeatureCode(FEATURE_CODE);
		return mpf;
	}

	private static String marshal(Object bean) throws JiBXException {
		IMarshallingContext context = BindingDirectory.getFactory(bean.getClass()).createMarshallingContext();
		StringWriter out = new StringWriter();
		context.setOutput(out);
		context.marshalDocument(bean);
		return out.toString();
	}

	private static Object unmarshal(String xml) throws JiBXException {
		return BindingDirectory.getFactory(Pay2bankApiPkiRequest.class).createUnmarshallingContext()
				.unmarshalDocument(new StringReader(xml));
	}
}
