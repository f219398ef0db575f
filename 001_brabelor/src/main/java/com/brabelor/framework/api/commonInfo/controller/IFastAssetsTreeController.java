package com.brabelor.framework.api.commonInfo.controller;

import com.brabelor.framework.api.commonInfo.pojo.FastAssetTreeATreeView;
import com.brabelor.framework.api.commonInfo.pojo.FastAssetsTree_A;
import com.brabelor.framework.api.commonInfo.pojo.FastAssetsTree_B;
import com.brabelor.framework.api.commonInfo.service.IFastAssetsTreeService;
import com.brabelor.framework.api.restful.base.IBaseController;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.servlet.pojo.QueryRes;

import java.util.HashMap;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * 资产树(IFastAssetsTreeService)的restful controller
 * <p>
 * 方法名及参数类型与IFastAssetsTreeService的方法（或其LinkControllerMethod注解的value、arguTypes）对应，
 * restful客户端据此把service方法倒挂到controller方法上。
 * 重载方法的路径各不相同。
 * 多个参数且未用VO合并的方法以表单参数传入，参数名同service方法的参数名。
 * </p>
 *
 * @param <S> IFastAssetsTreeService
 */
public interface IFastAssetsTreeController<S extends IFastAssetsTreeService> extends IBaseController<S> {

	/**
	 * 插入树型数据A类 批量新增
	 */
	@POST
	@Path("/insertTreeA")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String insertTreeA(List<FastAssetsTree_A> treeAs) throws ServiceException;

	/**
	 * 根据主键编号修改数据A类（批量）
	 */
	@POST
	@Path("/updateTreeAById")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String updateTreeAById(List<FastAssetsTree_A> treeAs) throws ServiceException;

	/**
	 * 根据主键编号审核A类
	 */
	@POST
	@Path("/auditTreeAById")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String auditTreeAById(FastAssetsTree_A pojo) throws ServiceException;

	/**
	 * 根据主键编号反审核A类
	 */
	@POST
	@Path("/unAuditTreeAById")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String unAuditTreeAById(FastAssetsTree_A pojo) throws ServiceException;

	/**
	 * 批量查询TreeA类
	 */
	@POST
	@Path("/queryTreeAByPojoIds")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<FastAssetsTree_A> queryTreeAByPojoIds(List<FastAssetsTree_A> treeAs) throws Exception;

	/**
	 * 插入树型数据B类 批量新增
	 */
	@POST
	@Path("/insertTreeB4List")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String insertTreeB(List<FastAssetsTree_B> treeBs) throws ServiceException;

	/**
	 * 插入树型数据B类 单个新增
	 */
	@POST
	@Path("/insertTreeB")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String insertTreeB(FastAssetsTree_B treeB) throws ServiceException;

	/**
	 * 根据主键编号审核数据B类（批量）
	 */
	@POST
	@Path("/auditTreeBById")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String auditTreeBById(List<FastAssetsTree_B> treeBs) throws ServiceException;

	/**
	 * 根据主键编号反审核数据B类（批量）
	 */
	@POST
	@Path("/unAuditTreeBById")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String unAuditTreeBById(List<FastAssetsTree_B> treeBs) throws ServiceException;

	/**
	 * 批量查询TreeB类
	 */
	@POST
	@Path("/queryTreeBByPojoIds")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<FastAssetsTree_B> queryTreeBByPojoIds(List<FastAssetsTree_B> treeBs) throws Exception;

	/**
	 * 根据条件查询树型B类列表
	 */
	@POST
	@Path("/queryListByCondition")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<FastAssetsTree_B> queryListByCondition(HashMap<String, String> paramMap) throws Exception;

	/**
	 * 查询树型表A-B类列表、树型表B类列表（可分页）
	 */
	@POST
	@Path("/getTreeViewData")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public QueryRes getTreeViewData(HashMap<String, String> paramMap) throws ServiceException;

	/**
	 * 查询树型表A-B类视图列表
	 */
	@POST
	@Path("/getTreeViewDataList")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<FastAssetTreeATreeView> getTreeViewDataList(HashMap<String, String> paramMap) throws ServiceException;

	/**
	 * 判断两个资产类型的表是否是同一种资产类型的表
	 */
	@POST
	@Path("/isSameAssetType")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED + ";charset=UTF-8")
	public String isSameAssetType(@FormParam("assetTypeA") String assetTypeA, @FormParam("assetTypeB") String assetTypeB) throws ServiceException;

	/**
	 * 根据资产类型值和pojoID更新审核状态或者删除
	 */
	@POST
	@Path("/updateOrdelete")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED + ";charset=UTF-8")
	public int updateOrdelete(@FormParam("pojoId") String pojoId, @FormParam("auditState") String auditState, @FormParam("assetAance") String assetAance, @FormParam("doActionFlag") String doActionFlag) throws ServiceException;
}
