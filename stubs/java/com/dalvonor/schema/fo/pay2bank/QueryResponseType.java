package com.dalvonor.schema.fo.pay2bank;

import java.util.List;

/**
 * Stand-in for the gateway SDK's schema bean QueryResponseType: one page of the payments that a
 * query found; bound to XML by stubs/binding.xml.
 */
public class QueryResponseType {
	private String pageNo;
	private String totalCount;
	private String totalPage;
	private List<Pay2bankResultType> pay2bankLists;

	public String getPageNo() {
		return pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public String getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}

	public List<Pay2bankResultType> getPay2bankLists() {
		return pay2bankLists;
	}

	public void setPay2bankLists(List<Pay2bankResultType> pay2bankLists) {
		this.pay2bankLists = pay2bankLists;
	}
}
