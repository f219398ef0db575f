package com.brabelor.framework.api.dataservice;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.servlet.pojo.QueryRes;

import java.util.List;

/**
 * 面向queryres的，这与querrestreeview的需求一致（默认supertypeid为空，如果需要，可以单独扩展出去）
 */
public interface ITreeViewDataService
{
	/**
	 * 默认的命名规范，以gettreeview开头，返回pojo
	 */
	public <K extends BasePojo> List<K> getTreeViewList() throws Exception;

	/**
	 * 默认的命名规范，以gettreeview开头，返回queryres
	 */
	public QueryRes getTreeViewListRes() throws Exception;
}
