package com.dalvonor.schema.fo.pay2acct;

/**
 * Stand-in for the gateway SDK's schema bean Pay2acctApplyRequest (a payment to an account),
 * which the payment page only constructs.
 */
public class Pay2acctApplyRequest {
}
