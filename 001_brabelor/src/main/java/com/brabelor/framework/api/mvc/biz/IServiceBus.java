/*
 * Declares the operations that IServiceBus adds to IService for BasePojo entities: insert, update,
 * delete, audit, recycle-bin, revoke and valuation, plus plain, paged, conditional and advanced
 * queries. Overloads that share a link name, such as insert, updateById, delete, select,
 * queryByIds and queryDataTotal, are told apart by the arguTypes in their LinkControllerMethod
 * annotation. LinkControllerMethodArgu names the slot each parameter fills in that argument type.
 * Methods marked NotControllerLink instead take setup state, such as the bound entity class,
 * SafeData, bundle context and ShowState, or run the check hooks that take an operationCode.
 */
package com.brabelor.framework.api.mvc.biz;

import com.brabelor.framework.advance.search.pojo.AdvanceSearchPojo;
import com.brabelor.framework.api.bundle.BundleContextWrapper;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.CopyRes;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.common.co.SafeData;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.restful.annotations.NotControllerLink;
import com.brabelor.framework.api.restful.base.vo.RestfulAdvanceSearchVo;
import com.brabelor.framework.api.restful.base.vo.RestfulQueryConditionVo;
import com.brabelor.framework.api.restful.base.vo.RestfulSelectVo;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.api.servlet.pojo.ShowState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every method here carries either LinkControllerMethod or NotControllerLink, so each one is
 * explicitly linked or explicitly excluded. Link names match the Java method name in every case
 * but one: the paged queryByConditionAdvance is linked as queryByConditionAdvancePage, which gives
 * its two Java overloads distinct link names.
 */
public interface IServiceBus extends IService {

	/**
	 * 检查操作是否可做校验或挂起审批流，在进行删除，审核，反审核操作时是否需要进行某些检查或挂起审批流
	 * 
	 * @param pojos 需要检查的数据实体类，例如：审核数据
	 * @param operationCode 待操作的操作类型
	 * @return 返回一个Map{1、是否需要其他状态通知标识 :returnMsg="-02"。2、返回提示信息：returnMsg=“检查是否有问题的信息”}。
	 *         根据上述Map中的值， 可以判断当前的检查信息是： //需要挂起进入审批流成功 if(returnMsg=="-02"){}
	 *         //如果检查仅仅需要注意，提供提示信息，这种情况 operationReturn显示为true，并带有提示信息 if(returnMsg.length()>1){}
	 *         //如果失败，需要返回Map"operationReturn"==false else{}
	 */
	
	@NotControllerLink
	public Map<String,Object> dealOperationWithCheckProcess(List<BasePojo> pojos,String operationCode);

	
	
	/**
	 * 检查操作完成后，执行的特殊处理，例如：删除或审核后的相关业务处理
	 * @param operationCode 操作编码 ,譬如删除，审核等 ，可参考MvcConstant.
	 * @param data 操作数据，例如删除的主键ID
	 */
	@NotControllerLink
	public String doOperationAfterCheckProcess(String operationCode,String data);

	/**
	 * 高级检索
	 */
	@LinkControllerMethod(value = "queryByConditionAdvance", arguTypes = { RestfulAdvanceSearchVo.class })
	public QueryRes queryByConditionAdvance(@LinkControllerMethodArgu("paraMap") HashMap<String, Object> paraMap,
			@LinkControllerMethodArgu("advFilterList") List<AdvanceSearchPojo> advFilterList);

	/**
	 * 高级检索分页
	 */
	@LinkControllerMethod(value = "queryByConditionAdvancePage", arguTypes = { RestfulAdvanceSearchVo.class })
	public QueryRes queryByConditionAdvance(@LinkControllerMethodArgu("paraMap") HashMap<String, Object> paraMap,
			@LinkControllerMethodArgu("page") PageInation page,
			@LinkControllerMethodArgu("advFilterList") List<AdvanceSearchPojo> advFilterList);
	/**
	 * 获取
	 * 
	 * @param fieldNames  属性列表,这里是数据表的中数据的英文名列表
	 * @param id
	 * @return 根据les字段返回对应的值，并使用K-V的方式返回
	 */
	@LinkControllerMethod(value = "querySpecificalFieldsById")
	public Map<String,Object>querySpecificalFieldsById(List<String> fieldNames,String id);
	
	/**
	 * 新增（参数为现实类对象）
	 */
	@LinkControllerMethod(value = "insert", arguTypes = { BasePojo.class })
	public <K extends BasePojo> String insert(K t);

	/**
	 * 批量新增(参数为接口)
	 */
	@LinkControllerMethod(value = "insertList")
	public <K extends BasePojo> String insertList(List<K> list);

	/**
	 * 新增(参数为接口)
	 */
	@LinkControllerMethod(value = "insert", arguTypes = { List.class })
	public String insert(List<BasePojo> list);

	/**
	 * 修改
	 */
	@LinkControllerMethod(value = "update")
	public <K extends BasePojo> String update(K t);

	/**
	 * 更新(单个类型)
	 * 
	 * @param t 表对象
	 * @return 返回结果：主要是返回执行成功或失败的信息
	 */
	@LinkControllerMethod(value = "updateById", arguTypes = { BasePojo.class })
	public <K extends BasePojo> String updateById(K t);

	/**
	 * 更新列表
	 * 
	 * @param list 更新列表
	 * @return 返回结果：主要是返回执行成功或失败的信息
	 */
	@LinkControllerMethod(value = "updateById", arguTypes = { List.class })
	public String updateById(List<BasePojo> list);

	/**
	 * 删除表对象
	 * 
	 * @param t 需要删除的表对象
	 * @return 返回结果：主要是返回执行成功或失败的信息
	 */
	@LinkControllerMethod(value = "delete", arguTypes = { BasePojo.class })
	public <K extends BasePojo> String delete(K t);

	/**
	 * 删除（参数为列表的时候）
	 */
	@LinkControllerMethod(value = "delete", arguTypes = { List.class })
	public <K extends BasePojo> String delete(List<BasePojo> list);

	/**
	 * 删除（参数为主键ID的时候）
	 */
	@LinkControllerMethod(value = "deleteById", arguTypes = { List.class })
	public String deleteById(List<BasePojo> list);

	/**
	 * 删除（参数为主键ID的时候）
	 */
	@LinkControllerMethod(value = "deleteById", arguTypes = { BasePojo.class })
	public String deleteById(BasePojo t);

	/**
	 * 审核（单个类型）
	 */
	@LinkControllerMethod(value = "auditById", arguTypes = { BasePojo.class })
	public String auditById(BasePojo t);

	/**
	 * 审核(参数为接口)
	 */
	@LinkControllerMethod(value = "auditById", arguTypes = { List.class })
	public String auditById(List<BasePojo> list);

	/**
	 * 取消审核(单个类型)
	 */
	@LinkControllerMethod(value = "unAuditById", arguTypes = { BasePojo.class })
	public String unAuditById(BasePojo t);

	/**
	 * 取消审核（参数为现实类时）
	 */
	@LinkControllerMethod(value = "unAuditById", arguTypes = { List.class })
	public String unAuditById(List<BasePojo> list);

	/**
	 * 查询（参数为现实类对象时）
	 */
	@LinkControllerMethod(value = "select", arguTypes = { BasePojo.class })
	public <K extends BasePojo> QueryRes select(K t);

	/**
	 * 查询（带分页信息）
	 */
	@LinkControllerMethod(value = "select", arguTypes = { RestfulSelectVo.class })
	public <K extends BasePojo> QueryRes select(@LinkControllerMethodArgu("pojo") K pojo,
			@LinkControllerMethodArgu("page") PageInation page);

	/**
	 * 数据转回收站
	 */
	@LinkControllerMethod(value = "saveDelRecord")
	public String saveDelRecord(List<BasePojo> list);

	/**
	 * 清空回收站
	 */
	@LinkControllerMethod(value = "clearDelRecord")
	public String clearDelRecord(List<BasePojo> list);

	/**
	 * 还原回收站数据
	 */
	@LinkControllerMethod(value = "recoverDelRecord")
	public String recoverDelRecord(List<BasePojo> list);

	/**
	 * 条件查询回收站数据（参数为现实类时）
	 */
	@LinkControllerMethod(value = "queryByConditionRecycle", arguTypes = { RestfulQueryConditionVo.class })
	public QueryRes queryByConditionRecycle(@LinkControllerMethodArgu("paraMap") HashMap<String, Object> paraMap,
			@LinkControllerMethodArgu("page") PageInation page);

	/**
	 * 条件查询列表数据
	 */
	@LinkControllerMethod(value = "queryByCondition", arguTypes = { HashMap.class })
	public QueryRes queryByCondition(HashMap<String, Object> paraMap);

	/**
	 * 条件查询列表带分页数据（参数为现实类时）
	 */
	@LinkControllerMethod(value = "queryByCondition", arguTypes = { RestfulQueryConditionVo.class })
	public QueryRes queryByCondition(@LinkControllerMethodArgu("paraMap") HashMap<String, Object> paraMap,
			@LinkControllerMethodArgu("page") PageInation page);

	/**
	 * 设置当前登录用户
	 * 
	 * @param user 当前登录用户信息
	 * 
	 * @deprecated 不再建议使用
	 */
	@NotControllerLink
	@Deprecated
	public void setCurrentUser(String user);

	/**
	 * 条件查询列表数据
	 */
	@LinkControllerMethod(value = "queryListByCondition")
	public List<BasePojo> queryListByCondition(HashMap<String, Object> paraMap) throws Exception;



	/**
	 * 根据条件分页查询
	 */
	@LinkControllerMethod(value = "queryPageListByCondition", arguTypes = { RestfulQueryConditionVo.class })
	public List<BasePojo> queryPageListByCondition(@LinkControllerMethodArgu("paraMap") HashMap<String, Object> paraMap,
			@LinkControllerMethodArgu("page") PageInation page) throws Exception;


	/**
	 * 根据主键查询
	 * 
	 * @param ids 主键id数组
	 */
	@LinkControllerMethod(value = "queryByIds", arguTypes = { String[].class })
	public <K extends BasePojo> List<K>queryByIds(String[] ids) throws Exception;
	/**
	 * 根据主键查询(矫正策略)
	 * 
	 * @param pojos 带主键的数据实体列表
	 */
	@LinkControllerMethod(value = "queryByPojoIds")
	public <K extends BasePojo> List<K>queryByPojoIds(List<BasePojo> pojos) throws Exception;
	
	
	/**
	 * 
	 * @param serviceBindingClass 服务绑定类,譬如DZJLService如果想操作实体类TestStockHead，那么需要将 TestStockHead.class传入进去
	 */
	@NotControllerLink
	public <K extends BasePojo> void setServiceBindingClass(Class<K> serviceBindingClass);
	
	/**
	 * 覆盖写入数据：根据主键判定，如果数据已经存在，则进行数据更新操作，否则进行新增操作。
	 * @param pojos 数据列表
	 */
	@LinkControllerMethod(value = "overwrite")
	public <K extends BasePojo> void overwrite (List<K> pojos) throws Exception;
	
	/**
	 * 安全数据集 以及 bizflag
	 * @param safeData
	 */
	@NotControllerLink
	public void setSafeData(SafeData safeData);
	
	/**
	 * 根据主键查询（返回对象主要是轻量级）
	 * 
	 * @param paraMap 参数应该都是放在paramap， 当期望获取的属性，应避免查询全部
	 * （例如当期望获取userId，userName这两个值的时候，然后会用来显示，记录等使用，那么不能单单封装在一个Pojo对象中只封装 userID，userCode，其他都是为空。
	 * 然后又使用select * 导致资源浪费， 而应该将参数封装在PageMap中 ，例如 column定制，column:["userId","userCode"] ，然后在 实现的时候，采用select column from User(原始解析出来的表名)），
	 * 那么返回的对象中，只封装了userId，userCode这两个值，其他为空，减少了网络数据的传输。
	 *   返回数据采用：JSONOBJ -》 Key:dataList   ,totalCount（查询结果条数）
	 *                                     dataStruc(数据说明描述)
	 *                                     object  数据集，采用List<List<String>>
	 * @return 返回数据依照为Map<String,List<List<String>>>，其中key=dataStruc,chindren
	 * 										  <table>
	 * 										  <tr><th>key</th><th>描述</th></tr>
	 * 										  <tr><td>dataStruc</td><td>数据的表头描述,里面用逗号分隔</td></tr>
	 * 										  <tr><td>chindren</td><td>List&ltList&ltString&gt&gt 容器</td></tr>
	 * 										  </table>
	 * 
	 */
	@LinkControllerMethod(value = "queryByIds", arguTypes = { HashMap.class })
	public QueryRes queryByIds(HashMap<String, Object> paraMap);
	/**
	 * 查询数据总数
	 */
	@LinkControllerMethod(value = "queryDataTotal", arguTypes = { HashMap.class })
	public String queryDataTotal(HashMap<String, Object> paraMap);
	
	/**
	 * 
	 * @param bundleContext 初始化时，需要进行会话上下文 设定
	 */
	@NotControllerLink
	public void setBundlContext(BundleContextWrapper bundleContext);
	
	
	/**
	 * 用于会话组件中的信息查询
	 * @param ids ids 列表
	 * @return 根据id列表查询对应的显示字段
	 */
	@LinkControllerMethod(value = "queryByIdsForWF")
	public QueryRes queryByIdsForWF(String[] ids);
	
	/**
	 * 使用复制入参来完成数据处理要求
	 * 注意：此复制为 To 复制关系
	 * 
	 * @param copyHeads 接口类型
	 * 
	 * @return 返回结果：主要是返回执行成功或失败的信息
	 */
	@LinkControllerMethod(value = "copyList")
	public List<CopyRes>copyList(List<BasePojo> copyHeads);
	
	/**
	 * 获取业务组件中明细数据对应的子业务服务。
	 * 
	 * @return 子业务服务集合
	 */
	@NotControllerLink
	public Map<String,ServiceBus<?>> getChildServiceBus ();

	
	/**
	 * 用于State是否更新
	 * 
	 */
	@NotControllerLink
	public ShowState getShowState();
	
	/**
	 * 设置State是否更新
	 * @param showState
	 * 
	 */
	@NotControllerLink
	public void setShowState(ShowState showState);
	
	/**
	 * 批量作废
	 */
	@LinkControllerMethod(value = "revoke")
	public String revoke(List<BasePojo> list);

	/**
	 * 批量还原作废
	 */
	@LinkControllerMethod(value = "unRevoke")
	public String unRevoke(List<BasePojo> list);
	
	/**
	 * 条件查询作废列表数据
	 */
	@LinkControllerMethod(value = "queryRevokeDataByCondition", arguTypes = { RestfulQueryConditionVo.class })
	public QueryRes queryRevokeDataByCondition(@LinkControllerMethodArgu("paraMap") HashMap<String, Object> paraMap,
			@LinkControllerMethodArgu("page") PageInation page);
	
	/**
	 * 作废表数据查询
	 */
	@LinkControllerMethod(value = "queryRevokeDataTotal")
	public String queryRevokeDataTotal(HashMap<String, Object> paraMap);
	
	/**
	 * This is the advanced-filter form of queryDataTotal(HashMap). It shares that link name and is
	 * told apart by RestfulAdvanceSearchVo, the same argument type both queryByConditionAdvance
	 * methods use. A total can therefore be asked for with the same paraMap and advFilterList as
	 * an advanced search.
	 */
	@LinkControllerMethod(value = "queryDataTotal", arguTypes = { RestfulAdvanceSearchVo.class })
	public String queryDataTotal(@LinkControllerMethodArgu("paraMap") HashMap<String, Object> paraMap,
			@LinkControllerMethodArgu("advFilterList") List<AdvanceSearchPojo> advFilterList);
	/**
	 * 估值
	 */
	@LinkControllerMethod(value = "prope")
	public String prope(List<BasePojo> list);

	/**
	 * 解除估值
	 */
	@LinkControllerMethod(value = "unPrope")
	public String unPrope(List<BasePojo> list);
	
}
