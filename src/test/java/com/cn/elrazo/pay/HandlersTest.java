/*
 * Calls ApplyPay.PayBill and ApplyQuery.queryPayBill through Runner, the way the host engine does.
 * Their results are read from the Etf context: the return code, ErrorCode, STATUS, echoed fields
 * and RspBean elements. Etf.init resets the context before each test and before every call whose
 * output is read. payment builds a complete request, so a test changes only what it examines. The
 * concurrency test checks that parallel queries each answer for their own dates.
 */
package com.cn.elrazo.pay;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.dom4j.Element;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import gateway.Gateway;
import tangdi.atc.Atc;
import tangdi.engine.Runner;
import tangdi.engine.context.Etf;

/**
 * PayBill and queryPayBill, called as the host engine calls them, against the gateway
 * stand-in.
 */
public class HandlersTest {
	/**
	 * payment sets each of these to 1 before overriding some of them. Removing any one name
	 * therefore leaves a request that is complete in every other required field.
	 */
	private static final String[] REQUIRED = { "merchantId", "amt", "name", "payeeType", "feeType", "rechargeType", "phoneNoteFlag" };
	/**
	 * The first eight characters of ApplyPay's formatter output. The tests append a six-digit
	 * time, 000000 or 235959, to make the day's bounds.
	 */
	private static final String TODAY = ApplyPay.df.get().format(new Date()).substring(0, 8);

	@BeforeClass
	public static void startGateway() throws Exception {
		Gateway.start(true);
	}

	@Before
	public void newContext() {
		Etf.init();
	}

	private static Map<String, String> payment(String merchantId) {
		Map<String, String> args = new HashMap<String, String>();
		for (String name : REQUIRED) {
			args.put(name, "1");
		}
		args.put("merchantId", merchantId);
		args.put("amt", "200");
		args.put("name", "李四");
		args.put("bankAcctNo", "6216600000000000");
		return args;
	}

	private static Object queryPayBill(String... pairs) throws Exception {
		Map<String, String> args = new HashMap<String, String>();
		// pairs alternate name and value. An odd count throws ArrayIndexOutOfBoundsException when
		// it reads the last value.
		for (int i = 0; i < pairs.length; i += 2) {
			args.put(pairs[i], pairs[i + 1]);
		}
		return Runner.call(ApplyQuery.class, "queryPayBill", args);
	}

	private static String value(String name) {
		// Only the first element with that name is read.
		return Etf.childs(name).get(0).getText();
	}

	@Test
	public void payBillLeavesTheEchoedPaymentInTheContext() throws Exception {
		assertEquals(0, Runner.call(ApplyPay.class, "PayBill", payment("PAY-0001")));
		assertEquals("100", value("STATUS"));
		assertEquals("100", value("ErrorCode"));
		assertEquals("PAY-0001", value("MERCHANT_ID"));
		assertEquals("李四", value("NAME"));
		assertEquals("南京测试商户", value("PAYER_NAME"));
	}

	@Test
	public void payBillRefusesEachMissingRequiredField() throws Exception {
		for (String name : REQUIRED) {
			// A fresh context for every field, so the ErrorCode and STATUS read belong to this
			// refusal.
			Etf.init();
			Map<String, String> args = payment("PAY-0002");
			args.remove(name);
			// The field name is the message, so a failure shows which missing field was not
			// refused.
			assertEquals(name, 1, Runner.call(ApplyPay.class, "PayBill", args));
			assertEquals(name, "2000", value("ErrorCode"));
			assertEquals(name, "112", value("STATUS"));
		}
	}

	@Test
	public void payBillReadsAPaymentThatTheGatewayRefusesAsRefused() throws Exception {
		Map<String, String> args = payment("PAY-0003");
		// A non-numeric amount passes the required-field check. The refusal comes back from the
		// gateway and is read as STATUS 112 with ErrorCode 1001.
		args.put("amt", "abc");
		assertEquals(1, Runner.call(ApplyPay.class, "PayBill", args));
		assertEquals("112", value("STATUS"));
		assertEquals("1001", value("ErrorCode"));
	}

	@Test
	public void queryPayBillFindsTheDealsByTimeRangeAndByOrderId() throws Exception {
		Runner.call(ApplyPay.class, "PayBill", payment("QRY-0001"));

		Etf.init();
		assertEquals(0, queryPayBill("dealId", "1", "dealBeginDate", TODAY + "000000", "dealEndDate", TODAY + "235959"));
		assertEquals("00000", value("ErrorCode"));
		// Other tests may have paid today too. So only the count's agreement with the RspBean
		// elements and the single QRY-0001 are checked.
		assertEquals(String.valueOf(Etf.childs("RspBean").size()), value("RspBeanNum"));
		assertEquals(1, orders("QRY-0001"));

		Etf.init();
		assertEquals(0, queryPayBill("dealId", "0", "orderId", "QRY-0001"));
		assertEquals("1", value("RspBeanNum"));
		// The amount of 200 comes back in the form 200.0.
		assertEquals("200.0", Etf.childs("RspBean").get(0).elementText("amount"));
	}

	@Test
	public void queryPayBillByBusiTypeKeepsTheOrdersThatTheTableLists() throws Exception {
		Runner.call(ApplyPay.class, "PayBill", payment("QRY-0002"));
		Runner.call(ApplyPay.class, "PayBill", payment("QRY-0003"));
		try (Connection conn = DriverManager.getConnection(Atc.URL);
				PreparedStatement insert = conn.prepareStatement("INSERT INTO STPCHKACC_BILL99 VALUES (?, ?, ?)")) {
			insert.setString(1, "QRY-0002");
			insert.setString(2, TODAY + "120000");
			insert.setString(3, "TC01");
			insert.execute();
		}

		Etf.init();
		assertEquals(0, queryPayBill("dealId", "1", "dealBeginDate", TODAY + "000000", "dealEndDate", TODAY + "235959", "busiType", "TC01"));
		assertEquals("1", value("RspBeanNum"));
		assertEquals(1, orders("QRY-0002"));

		Etf.init();
		// No row lists TC02, so the query returns 1 with ErrorCode 00005.
		assertEquals(1, queryPayBill("dealId", "1", "dealBeginDate", TODAY + "000000", "dealEndDate", TODAY + "235959", "busiType", "TC02"));
		assertEquals("00005", value("ErrorCode"));
	}

	@Test
	public void queryPayBillRefusesAMalformedDate() throws Exception {
		// The begin date has dashes where fourteen digits are expected, which gives ErrorCode
		// 00003.
		assertEquals(1, queryPayBill("dealId", "1", "dealBeginDate", "2026-12-01", "dealEndDate", "20261231235959"));
		assertEquals("00003", value("ErrorCode"));
	}

	@Test
	public void concurrentTimeRangeQueriesEachReadTheirOwnDates() throws Exception {
		Runner.call(ApplyPay.class, "PayBill", payment("QRY-0004"));
		ExecutorService pool = Executors.newFixedThreadPool(8);
		List<Future<String>> calls = new ArrayList<Future<String>>();
		for (int i = 0; i < 400; i++) {
			// Even i query today. Odd i query day i % 28 + 1 of the month in the format string;
			// for example, i = 3 gives day 04.
			String day = i % 2 == 0 ? TODAY : String.format("201211%02d", i % 28 + 1);
			calls.add(pool.submit(() -> {
				Etf.init();
				// The return code and ErrorCode are joined into one string. Today must give 0 with
				// 00000, and the other days 0 with 00004.
				return queryPayBill("dealId", "1", "dealBeginDate", day + "000000", "dealEndDate", day + "235959") + value("ErrorCode");
			}));
		}
		for (int i = 0; i < calls.size(); i++) {
			assertEquals(i % 2 == 0 ? "000000" : "000004", calls.get(i).get());
		}
		pool.shutdown();
	}

	private static int orders(String orderId) {
		int found = 0;
		for (Element deal : Etf.childs("RspBean")) {
			// Counts matches rather than stopping at the first, so a deal listed twice fails the
			// checks that expect 1.
			found += orderId.equals(deal.elementText("orderId")) ? 1 : 0;
		}
		return found;
	}
}
