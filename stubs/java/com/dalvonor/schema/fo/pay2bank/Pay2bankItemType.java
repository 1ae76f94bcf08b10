package com.dalvonor.schema.fo.pay2bank;

/**
 * Stand-in for the gateway SDK's schema bean Pay2bankItemType: the fields of one payment; bound to
 * XML by stubs/binding.xml.
 */
public class Pay2bankItemType {
	private String applyDate;
	private String merchantId;
	private String payerAcctCode;
	private String payerName;
	private String amt;
	private String name;
	private String bank;
	private String bankAcctNo;
	private String branchBank;
	private String province;
	private String city;
	private String cur;
	private String payeeType;
	private String feeType;
	private String rechargeType;
	private String phoneNoteFlag;
	private String period;
	private String bankPurpose;
	private String bankMemo;
	private String payeeNote;
	private String payeeMobile;
	private String payeeEmail;
	private String memo;
	private String merchantMemo1;
	private String merchantMemo2;
	private String merchantMemo3;

	public String getApplyDate() {
		return applyDate;
	}

	public void setApplyDate(String applyDate) {
		this.applyDate = applyDate;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getPayerAcctCode() {
		return payerAcctCode;
	}

	public void setPayerAcctCode(String payerAcctCode) {
		this.payerAcctCode = payerAcctCode;
	}

	public String getPayerName() {
		return payerName;
	}

	public void setPayerName(String payerName) {
		this.payerName = payerName;
	}

	public String getAmt() {
		return amt;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getBankAcctNo() {
		return bankAcctNo;
	}

	public void setBankAcctNo(String bankAcctNo) {
		this.bankAcctNo = bankAcctNo;
	}

	public String getBranchBank() {
		return branchBank;
	}

	public void setBranchBank(String branchBank) {
		this.branchBank = branchBank;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCur() {
		return cur;
	}

	public void setCur(String cur) {
		this.cur = cur;
	}

	public String getPayeeType() {
		return payeeType;
	}

	public void setPayeeType(String payeeType) {
		this.payeeType = payeeType;
	}

	public String getFeeType() {
		return feeType;
	}

	public void setFeeType(String feeType) {
		this.feeType = feeType;
	}

	public String getRechargeType() {
		return rechargeType;
	}

	public void setRechargeType(String rechargeType) {
		this.rechargeType = rechargeType;
	}

	public String getPhoneNoteFlag() {
		return phoneNoteFlag;
	}

	public void setPhoneNoteFlag(String phoneNoteFlag) {
		this.phoneNoteFlag = phoneNoteFlag;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getBankPurpose() {
		return bankPurpose;
	}

	public void setBankPurpose(String bankPurpose) {
		this.bankPurpose = bankPurpose;
	}

	public String getBankMemo() {
		return bankMemo;
	}

	public void setBankMemo(String bankMemo) {
		this.bankMemo = bankMemo;
	}

	public String getPayeeNote() {
		return payeeNote;
	}

	public void setPayeeNote(String payeeNote) {
		this.payeeNote = payeeNote;
	}

	public String getPayeeMobile() {
		return payeeMobile;
	}

	public void setPayeeMobile(String payeeMobile) {
		this.payeeMobile = payeeMobile;
	}

	public String getPayeeEmail() {
		return payeeEmail;
	}

	public void setPayeeEmail(String payeeEmail) {
		this.payeeEmail = payeeEmail;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getMerchantMemo1() {
		return merchantMemo1;
	}

	public void setMerchantMemo1(String merchantMemo1) {
		this.merchantMemo1 = merchantMemo1;
	}

	public String getMerchantMemo2() {
		return merchantMemo2;
	}

	public void setMerchantMemo2(String merchantMemo2) {
		this.merchantMemo2 = merchantMemo2;
	}

	public String getMerchantMemo3() {
		return merchantMemo3;
	}

	public void setMerchantMemo3(String merchantMemo3) {
		this.merchantMemo3 = merchantMemo3;
	}
}
