/*
 * Declares three copy overloads that all share the link name "copy" and are told apart by the
 * argument type given in each LinkControllerMethod annotation. Every parameter is named through
 * LinkControllerMethodArgu, and each overload returns a list of strings.
 */
package com.brabelor.framework.api.mvc;

import com.brabelor.framework.api.mvc.vo.CopyListClearVo;
import com.brabelor.framework.api.mvc.vo.CopyListVo;
import com.brabelor.framework.api.mvc.vo.CopyMapVo;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;

import java.util.HashMap;
import java.util.List;

@RestfulSupported
public interface ICopyAbleFun {

	/**
	 * Matched through CopyListVo; here portCodeList is a String array, unlike the map used by the
	 * CopyMapVo overload below.
	 */
	@LinkControllerMethod(value = "copy", arguTypes = CopyListVo.class)
	public List<String> copy(@LinkControllerMethodArgu("portCode") String portCode,
			@LinkControllerMethodArgu("portCodeList") String[] portCodeList,
			@LinkControllerMethodArgu("dataCode") String dataCode,
			@LinkControllerMethodArgu("execProcCode") String execProcCode,
			@LinkControllerMethodArgu("checkState") String checkState);

	/**
	 * Takes the same arguments as the CopyListVo overload plus isClear, which is carried as a
	 * String, and is matched through CopyListClearVo.
	 */
	@LinkControllerMethod(value = "copy", arguTypes = CopyListClearVo.class)
	public List<String> copy(@LinkControllerMethodArgu("portCode") String portCode,
			@LinkControllerMethodArgu("portCodeList") String[] portCodeList,
			@LinkControllerMethodArgu("dataCode") String dataCode,
			@LinkControllerMethodArgu("execProcCode") String execProcCode,
			@LinkControllerMethodArgu("checkState") String checkState,
			@LinkControllerMethodArgu("isClear") String isClear);

	/**
	 * Swaps the portCodeList array for a String-to-String HashMap named portParamsMap, matched
	 * through CopyMapVo.
	 */
	@LinkControllerMethod(value = "copy", arguTypes = CopyMapVo.class)
	public List<String> copy(@LinkControllerMethodArgu("portCode") String portCode,
			@LinkControllerMethodArgu("portParamsMap") HashMap<String, String> portParamsMap,
			@LinkControllerMethodArgu("dataCode") String dataCode,
			@LinkControllerMethodArgu("execProcCode") String execProcCode,
			@LinkControllerMethodArgu("checkState") String checkState);

}
