/*
 * Declares the per-user session data an implementation keeps: the login info, the user's function
 * menu map (keyed as described on getUserFunList), rights, posts, a generic key-value attribute
 * store, and the timeout and last-access time. The interface carries @RestfulSupported, and
 * setAttribute is the only method with link annotations.
 */
package com.brabelor.framework.api.context;

import com.brabelor.framework.api.common.co.Post;
import com.brabelor.framework.api.common.co.SysFun;
import com.brabelor.framework.api.context.vo.UpdateSessionAttributeVo;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;

import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 应用程序级会话服务 <br>
 * 用户信息 <br>
 */
@RestfulSupported
public interface AppSessionService {

	/**
	 * 用户信息
	 * 
	 * @return
	 */
	LoggingInfo getUser();

	void setUser(LoggingInfo user);

	/**
	 * 用户对应功能菜单 <br>
	 * Map<funCode + 此cd_no+tablecode+program id, sysFun>:
	 * 
	 * @return
	 */
	Map<String, SysFun> getUserFunList();

	void setUserFunList(Map<String, SysFun> userFunList);

	/**
	 * 用户授权列表
	 * 
	 * @return
	 */
	Map<String, Hashtable<String, List<String>>> getRights();

	void setRights(Map<String, Hashtable<String, List<String>>> rights);

	/**
	 * 获取该用户授权代码
	 * 
	 * @return
	 */
	public Map<String, List<String>> getUserRights();

	/**
	 * 获取该用户员岗位编号数组
	 * 
	 * @return
	 */
	List<String> getUserPosts();

	void setUserPosts(List<String> userPosts);

	public String getUserPost();

	/**
	 * 获取该用户岗位列表
	 * 
	 * @return
	 */
	List<Post> getUserPostList();

	void setUserPostList(List<Post> userPostList);


	Collection<Object> getAttributeKeys();

	Object getAttribute(Object key);

	/**
	 * Links setAttribute to a controller method of the same name whose argument type is
	 * UpdateSessionAttributeVo, with the key and value parameters bound by the names given in
	 * LinkControllerMethodArgu.
	 */
	@LinkControllerMethod(value = "setAttribute", arguTypes = UpdateSessionAttributeVo.class)
	void setAttribute(@LinkControllerMethodArgu("key") Object key,@LinkControllerMethodArgu("value") Object value);

	Object removeAttribute(Object key);

	SysFun getCurrentSysFun(String funCode);

	// 判断是否超出授权
	boolean checkAuth(String index);
	
	long getTimeout();

	Date getLastAccessTime();

}
