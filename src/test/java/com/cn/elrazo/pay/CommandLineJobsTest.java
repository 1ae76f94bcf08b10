/*
 * Runs each command-line job through its main against the gateway started once for the class.
 * printed captures what the job writes, then the test looks for labelled figures in that text. The
 * query test first submits its own payment through CommonUtil.apply_ws so that there is a record
 * to find. The order-id test times two payments into one second. The last test checks that a day's
 * query prints nothing.
 */
package com.cn.elrazo.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.cn.elrazo.md5.pay.Md5BankPay;
import com.cn.elrazo.md5.pay.Md5BankQuery;
import com.cn.elrazo.query.TestQuery2bankapi;
import com.cn.elrazo.util.CommonUtil;
import com.dalvonor.schema.fo.pay2bank.ApplyRequestType;
import com.dalvonor.schema.fo.pay2bank.Pay2bankApplyRequest;
import com.dalvonor.schema.fo.pay2bank.Pay2bankItemType;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.BeforeClass;
import org.junit.Test;

import gateway.Gateway;

/**
 * TestPay2bankapi, TestQuery2bankapi, Md5BankPay and Md5BankQuery, each run by its main against
 * the gateway stand-in, checked by what it prints.
 */
public class CommandLineJobsTest {

	/**
	 * Lets printed take lambdas that throw checked exceptions, which Runnable cannot.
	 */
	interface Job {
		void run() throws Exception;
	}

	@BeforeClass
	public static void startGateway() throws Exception {
		Gateway.start(true);
	}

	/** Runs the job and returns what it printed; it must print no error. */
	static String printed(Job job) throws Exception {
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream(), errors = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		System.setErr(new PrintStream(errors, true, "UTF-8"));
		// Both streams are restored in finally, so a job that throws does not leave System.out
		// captured for the tests that follow.
		try {
			job.run();
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		// Standard error must not contain the word Exception, which also catches stack traces a
		// job prints and swallows. The captured text becomes the failure message.
		assertFalse(errors.toString("UTF-8"), errors.toString("UTF-8").contains("Exception"));
		return printed.toString("UTF-8");
	}

	@Test
	public void payPrintsTheOuterStatusAndTheUnsealedResult() throws Exception {
		String out = printed(() -> TestPay2bankapi.main(new String[0]));
		assertTrue(out, out.contains("处理状态:100"));
		assertTrue(out, out.contains("金额:6000"));
		assertTrue(out, out.contains("费用:30.00"));
		assertTrue(out, out.contains("状态:100"));
	}

	@Test
	public void queryPrintsThePageFiguresAndTheRecordsThatMatch() throws Exception {
		Pay2bankItemType item = new Pay2bankItemType();
		item.setPayerAcctCode("YOUR_PAYER_ACCT_CODE");
		item.setMerchantId("2012072234");
		item.setApplyDate("20121023120000");
		item.setAmt("250");
		item.setBank("中国工商银行");
		item.setName("王小红");
		item.setBankAcctNo("6222000000000000000");
		item.setBranchBank("中国工商银行南京支行");
		ApplyRequestType body = new ApplyRequestType();
		body.setApplyRequestType(item);
		Pay2bankApplyRequest request = new Pay2bankApplyRequest();
		request.setRequestBody(body);
		CommonUtil cu = new CommonUtil();
		// The payment of 250 is sealed for YOUR_MEMBER_CODE and sent directly. The fee expected
		// below, 1.25, is half a percent of it, the same rate as 30.00 on 6000 above.
		cu.apply_ws(cu.buildPkiRequest("YOUR_MEMBER_CODE", CommonUtil.FEATURE_CODE, request));

		String out = printed(() -> TestQuery2bankapi.main(new String[0]));
		assertTrue(out, out.contains("当前页数:1"));
		assertTrue(out, out.contains("总记录数:1"));
		assertTrue(out, out.contains("总页数:1"));
		assertTrue(out, out.contains("商家订单号:2012072234"));
		assertTrue(out, out.contains("费用:1.25"));
	}

	@Test
	public void bankPayPrintsTheEchoedDeal() throws Exception {
		String out = printed(() -> Md5BankPay.main(new String[0]));
		assertTrue(out, out.contains("银行名称:招商银行"));
		assertTrue(out, out.contains("交易金额:10.1"));
		assertTrue(out, out.contains("命令执行结果:true"));
		assertTrue(out, out.contains("快钱手续费:0.05"));
	}

	@Test
	public void bankPaysStartedInTheSameSecondGetTheirOwnOrderIds() throws Exception {
		Md5BankPay.kqBankPay("nj", "招商银行", "招商银行", "张三", "6200000000000000", "1", "");
		// Sleeps to the start of the next second, so the two calls below most likely run within
		// one second. For example, at 12345 ms it sleeps 655 ms. The first call above keeps class
		// loading out of that window.
		Thread.sleep(1000 - System.currentTimeMillis() % 1000);
		String[] orders = printed(() -> {
			Md5BankPay.kqBankPay("nj", "招商银行", "招商银行", "张三", "6200000000000000", "1", "");
			Md5BankPay.kqBankPay("nj", "招商银行", "招商银行", "张三", "6200000000000000", "1", "");
		}).split("订单号:");
		// After the split, orders[0] holds the text before the first id. Each id runs up to the
		// next whitespace.
		assertNotEquals(orders[1].split("\\s")[0], orders[2].split("\\s")[0]);
	}

	@Test
	public void bankQueryOfADayWithoutDealsPrintsNone() throws Exception {
		assertEquals(0, Md5BankPay.kqBankPay("nj", "招商银行", "招商银行", "张三", "6200000000000000", "1", ""));
		// The payment just made returns 0, yet nothing at all may be printed for the day
		// Md5BankQuery asks about.
		assertEquals("", printed(() -> Md5BankQuery.main(new String[0])));
	}
}
