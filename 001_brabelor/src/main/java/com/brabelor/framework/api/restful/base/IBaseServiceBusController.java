package com.brabelor.framework.api.restful.base;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.CopyRes;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.base.vo.RestfulAdvanceSearchVo;
import com.brabelor.framework.api.restful.base.vo.RestfulQueryConditionVo;
import com.brabelor.framework.api.restful.base.vo.RestfulQueryResult;
import com.brabelor.framework.api.restful.base.vo.RestfulQuerySpecificalVo;
import com.brabelor.framework.api.restful.base.vo.RestfulSelectVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * 业务组件(IServiceBus)的restful controller。
 * <p>
 * 方法名及参数类型与IServiceBus上LinkControllerMethod注解的value、arguTypes对应，
 * restful客户端据此把service方法倒挂到controller方法上。重载方法的路径各不相同。
 * </p>
 *
 * @param <T> 实体类
 * @param <S> 业务组件service
 */
public interface IBaseServiceBusController<T extends BasePojo, S extends IServiceBus> extends IBaseController<S> {

	/**
	 * 新增（单个对象）
	 */
	@POST
	@Path("/insert")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String insert(T pojo);

	/**
	 * 新增（列表）
	 */
	@POST
	@Path("/insert4List")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String insert(List<T> pojoList);

	/**
	 * 批量新增
	 */
	@POST
	@Path("/insertList")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String insertList(List<T> pojoList);

	/**
	 * 修改
	 */
	@POST
	@Path("/update")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String update(T pojo);

	/**
	 * 按主键更新（单个对象）
	 */
	@POST
	@Path("/updateById")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String updateById(T pojo);

	/**
	 * 按主键更新（列表）
	 */
	@POST
	@Path("/updateById4List")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String updateById(List<T> pojoList);

	/**
	 * 删除（单个对象）
	 */
	@POST
	@Path("/delete")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String delete(T pojo);

	/**
	 * 删除（列表）
	 */
	@POST
	@Path("/delete4List")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String delete(List<T> pojoList);

	/**
	 * 按主键删除（单个对象）
	 */
	@POST
	@Path("/deleteById")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String deleteById(T pojo);

	/**
	 * 按主键删除（列表）
	 */
	@POST
	@Path("/deleteById4List")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String deleteById(List<T> pojoList);

	/**
	 * 审核（单个对象）
	 */
	@POST
	@Path("/auditById")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String auditById(T pojo);

	/**
	 * 审核（列表）
	 */
	@POST
	@Path("/auditById4List")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String auditById(List<T> pojoList);

	/**
	 * 取消审核（单个对象）
	 */
	@POST
	@Path("/unAuditById")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String unAuditById(T pojo);

	/**
	 * 取消审核（列表）
	 */
	@POST
	@Path("/unAuditById4List")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String unAuditById(List<T> pojoList);

	/**
	 * 查询（单个对象为条件）
	 */
	@POST
	@Path("/select")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public RestfulQueryResult<T> select(T pojo);

	/**
	 * 查询（带分页信息）
	 */
	@POST
	@Path("/select4Page")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public RestfulQueryResult<T> select(RestfulSelectVo<T> restfulSelectVo);

	/**
	 * 数据转回收站
	 */
	@POST
	@Path("/saveDelRecord")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String saveDelRecord(List<T> pojoList);

	/**
	 * 清空回收站
	 */
	@POST
	@Path("/clearDelRecord")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String clearDelRecord(List<T> pojoList);

	/**
	 * 还原回收站数据
	 */
	@POST
	@Path("/recoverDelRecord")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String recoverDelRecord(List<T> pojoList);

	/**
	 * 条件查询回收站数据（带分页）
	 */
	@POST
	@Path("/queryByConditionRecycle")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public RestfulQueryResult<T> queryByConditionRecycle(RestfulQueryConditionVo restfulQueryConditionVo);

	/**
	 * 条件查询列表数据
	 */
	@POST
	@Path("/queryByCondition")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public RestfulQueryResult<T> queryByCondition(HashMap<String, Object> paraMap);

	/**
	 * 条件查询列表数据（带分页）
	 */
	@POST
	@Path("/queryByCondition4Page")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public RestfulQueryResult<T> queryByCondition(RestfulQueryConditionVo restfulQueryConditionVo);

	/**
	 * 条件查询列表
	 */
	@POST
	@Path("/queryListByCondition")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<T> queryListByCondition(HashMap<String, Object> paraMap) throws Exception;

	/**
	 * 条件分页查询列表
	 */
	@POST
	@Path("/queryPageListByCondition")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<T> queryPageListByCondition(RestfulQueryConditionVo restfulQueryConditionVo) throws Exception;

	/**
	 * 根据主键查询
	 */
	@POST
	@Path("/queryByIds")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<T> queryByIds(String[] ids) throws Exception;

	/**
	 * 根据主键查询（参数在paraMap中）
	 */
	@POST
	@Path("/queryByIds4Map")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public RestfulQueryResult<T> queryByIds(HashMap<String, Object> paraMap);

	/**
	 * 根据主键查询（参数为带主键的数据实体列表）
	 */
	@POST
	@Path("/queryByPojoIds")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<T> queryByPojoIds(List<T> pojos) throws Exception;

	/**
	 * 会话组件中根据id查询
	 */
	@POST
	@Path("/queryByIdsForWF")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public RestfulQueryResult<T> queryByIdsForWF(String[] ids);

	/**
	 * 根据主键查询指定的属性
	 */
	@POST
	@Path("/querySpecificalFieldsById")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public Map<String, Object> querySpecificalFieldsById(RestfulQuerySpecificalVo restfulQuerySpecificalVo);

	/**
	 * 高级检索
	 */
	@POST
	@Path("/queryByConditionAdvance")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public RestfulQueryResult<T> queryByConditionAdvance(RestfulAdvanceSearchVo restfulAdvanceSearchVo);

	/**
	 * 高级检索分页
	 */
	@POST
	@Path("/queryByConditionAdvancePage")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public RestfulQueryResult<T> queryByConditionAdvancePage(RestfulAdvanceSearchVo restfulAdvanceSearchVo);

	/**
	 * 查询数据总数
	 */
	@POST
	@Path("/queryDataTotal")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String queryDataTotal(HashMap<String, Object> paraMap);

	/**
	 * 高级检索的数据总数
	 */
	@POST
	@Path("/queryDataTotal4Advance")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String queryDataTotal(RestfulAdvanceSearchVo restfulAdvanceSearchVo);

	/**
	 * 复制
	 */
	@POST
	@Path("/copyList")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<CopyRes> copyList(List<T> pojoList);

	/**
	 * 覆盖写入数据：数据已存在则更新，否则新增
	 */
	@POST
	@Path("/overwrite")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public void overwrite(List<T> pojoList) throws Exception;

	/**
	 * 批量作废
	 */
	@POST
	@Path("/revoke")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String revoke(List<T> pojoList);

	/**
	 * 批量还原作废
	 */
	@POST
	@Path("/unRevoke")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String unRevoke(List<T> pojoList);

	/**
	 * 条件查询作废列表数据
	 */
	@POST
	@Path("/queryRevokeDataByCondition")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public RestfulQueryResult<T> queryRevokeDataByCondition(RestfulQueryConditionVo restfulQueryConditionVo);

	/**
	 * 作废数据总数
	 */
	@POST
	@Path("/queryRevokeDataTotal")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String queryRevokeDataTotal(HashMap<String, Object> paraMap);

	/**
	 * 估值
	 */
	@POST
	@Path("/prope")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String prope(List<T> pojoList);

	/**
	 * 解除估值
	 */
	@POST
	@Path("/unPrope")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String unPrope(List<T> pojoList);
}
