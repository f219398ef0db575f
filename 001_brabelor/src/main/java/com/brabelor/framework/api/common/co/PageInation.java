/*
 * Paging state with defaults of page 1, page size 0 and total 0; the page count is derived on
 * demand rather than stored.
 */
package com.brabelor.framework.api.common.co;

import java.io.Serializable;

/**
 * 分页信息
 */
public class PageInation implements Serializable {

	private static final long serialVersionUID = -6407512838437526519L;

	/**
	 * 当前页，从1开始
	 */
	private int currPage = 1;

	/**
	 * 每页记录数
	 */
	private int pageSize = 0;

	/**
	 * 总记录数
	 */
	private int totalNum = 0;

	/**
	 * 是否分页
	 */
	private boolean usePage = false;

	public int getCurrPage() {
		return currPage;
	}

	public void setCurrPage(int currPage) {
		this.currPage = currPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	/**
	 * 总页数，由 totalNum 和 pageSize 算出
	 */
	public int getPageCount() {
		// A page size of 0 or less, which is the default, gives 0 pages instead of dividing by
		// zero.
		if (pageSize <= 0) {
			return 0;
		}
		// Ceiling division: 25 records at 10 per page gives 2 full pages plus 1 for the remaining
		// 5, so 3, while 20 at 10 gives exactly 2.
		return totalNum % pageSize == 0 ? totalNum / pageSize : totalNum / pageSize + 1;
	}

	public void setUsePage(boolean usePage) {
		this.usePage = usePage;
	}
}
