/*
 * Turns a one-based page number and a page size into a NoSqlQuery with skip and limit, clamping
 * non-positive values to 1.
 */
package com.brabelor.nosql;

/**
* 分页查询参数
 */
public class NoSqlPage {

    /**
     * 要分页开始的页码
     */
    private int currentPage;

    /**
     * 调用的页数的大小
     */
    private int pageSize;
    
    public NoSqlPage(int pageSize,int currentPage) {
    	this.pageSize = pageSize;
    	this.currentPage = currentPage;
    }

    public NoSqlQuery toQuery(){

    	int i_currentPage = currentPage;
		int i_pageSize = pageSize;
		
		if (currentPage <= 0){
			i_currentPage = 1;
		}
		
		if (pageSize <= 0){
			i_pageSize = 1;
		}
		
		// For example, page 3 of size 10 gives begin 21, so the query skips 20 documents and
		// returns 10.
		int begin = ((i_currentPage - 1) * i_pageSize + 1);
		int limit = i_pageSize;
        return (NoSqlQuery) new NoSqlQuery().skip(begin - 1).limit(limit);
    }

}
