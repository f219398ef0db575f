package com.brabelor.framework.api.commonInfo.controller;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.Port;
import com.brabelor.framework.api.commonInfo.pojo.FastAssetsTree_A;
import com.brabelor.framework.api.commonInfo.pojo.FastPortData;
import com.brabelor.framework.api.commonInfo.service.IFastPortService;
import com.brabelor.framework.api.commonInfo.vo.QueryByDimensionByCodes;
import com.brabelor.framework.api.commonInfo.vo.QueryByDimensionVo;
import com.brabelor.framework.api.commonInfo.vo.QueryByMapVo;
import com.brabelor.framework.api.commonInfo.vo.QueryParamVo;
import com.brabelor.framework.api.commonInfo.vo.QueryPortMapVo;
import com.brabelor.framework.api.restful.base.IBaseController;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.right.pojo.DataDimension;
import com.brabelor.right.pojo.DataRight;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * 组合(IFastPortService)的restful controller
 * <p>
 * 方法名及参数类型与IFastPortService的方法（或其LinkControllerMethod注解的value、arguTypes）对应，
 * restful客户端据此把service方法倒挂到controller方法上。
 * 重载方法的路径各不相同。
 * 多个参数且未用VO合并的方法以表单参数传入，参数名同service方法的参数名。
 * </p>
 *
 * @param <S> IFastPortService
 */
public interface IFastPortController<S extends IFastPortService> extends IBaseController<S> {

	/**
	 * 根据组合代码和产品状态查询组合代码与名称
	 */
	@POST
	@Path("/queryPortMap")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public HashMap<String, String> queryPortMap(QueryPortMapVo vo) throws ServiceException;

	/**
	 * 组合查询
	 */
	@POST
	@Path("/queryByCondition")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<Port> queryByCondition(HashMap<String, Object> map) throws ServiceException;

	/**
	 * 获取组合的字段与中文名对照
	 */
	@POST
	@Path("/getKeyConvertMap")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public HashMap<String, String> getKeyConvertMap() throws ServiceException;

	/**
	 * 根据组合代码和产品状态查询组合
	 */
	@POST
	@Path("/queryPort")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED + ";charset=UTF-8")
	public List<Port> queryPort(@FormParam("portCodes") List<String> portCodes, @FormParam("productState") List<String> productState);

	/**
	 * 接口过滤
	 */
	@POST
	@Path("/doPortFilter")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED + ";charset=UTF-8")
	public List<Port> doPortFilter(@FormParam("filterCode") String filterCode, @FormParam("filterName") String filterName, @FormParam("filterType") String filterType, @FormParam("filterValue") String filterValue) throws ServiceException;

	/**
	 * 监控中心的页签显示
	 */
	@POST
	@Path("/getShowType")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String getShowType(HashMap<String, String> paramMap) throws ServiceException;

	/**
	 * 获取组合信息
	 */
	@POST
	@Path("/getPortInfo")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public Port getPortInfo(String portCode) throws ServiceException;

	/**
	 * 获取组合列表
	 */
	@POST
	@Path("/getDataList")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<Port> getDataList() throws ServiceException;

	/**
	 * 获取全部组合列表
	 */
	@POST
	@Path("/getAllDataList")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<Port> getAllDataList() throws ServiceException;

	/**
	 * 根据用户和岗位获取组合
	 */
	@POST
	@Path("/getPortByUserAndPost")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED + ";charset=UTF-8")
	public List<Port> getPortByUserAndPost(@FormParam("userCode") String userCode, @FormParam("postCode") String postCode) throws ServiceException;

	/**
	 * 根据组合代码获取组合（不过滤）
	 */
	@POST
	@Path("/getPortDataByKeysNoFilter")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<Port> getPortDataByKeysNoFilter(String[] ports) throws ServiceException;

	/**
	 * 根据组合代码获取组合
	 */
	@POST
	@Path("/getDataByCode")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public Port getDataByCode(String portCode) throws ServiceException;

	/**
	 * 通过资产代码获取对应资产下的组合集合
	 */
	@POST
	@Path("/getPortByAssCodes")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<Port> getPortByAssCodes(List<String> assCodes);

	/**
	 * 获取资产-组合-份额树结构
	 */
	@POST
	@Path("/getAssetTreeView")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public QueryRes getAssetTreeView(HashMap<String, String> map) throws ServiceException;

	/**
	 * 获取全部组合类型
	 */
	@POST
	@Path("/getPortType")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<Port> getPortType() throws ServiceException;

	/**
	 * 根据代码获取组合
	 */
	@POST
	@Path("/getPojoByCode")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public Port getPojoByCode(String code) throws ServiceException;

	/**
	 * 获取所有组合分组信息
	 */
	@POST
	@Path("/getAllPortGroup")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public Map<String, String> getAllPortGroup() throws ServiceException;

	/**
	 * 根据组合代码、收入/支出类型获取对应科目
	 */
	@POST
	@Path("/getClsCodesByPortCodeAndType")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED + ";charset=UTF-8")
	public String getClsCodesByPortCodeAndType(@FormParam("portCode") String portCode, @FormParam("clsType") String clsType) throws ServiceException;

	/**
	 * 入口控制技术方案
	 */
	@POST
	@Path("/getRightManagePortList4Map")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<Port> getRightManagePortList(HashMap<String, String> map) throws Exception;

	/**
	 * 入口控制技术方案（无入参）
	 */
	@POST
	@Path("/getRightManagePortList")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<Port> getRightManagePortList() throws Exception;

	/**
	 * 根据portCode、portName、trCode查询组合
	 */
	@POST
	@Path("/getPortInfoList")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<Port> getPortInfoList(HashMap<String, String> map) throws Exception;

	/**
	 * 根据传入的map查询有权数据
	 */
	@POST
	@Path("/getRightManagePortTree")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<Port> getRightManagePortTree(HashMap<String, String> conditionMap) throws Exception;

	/**
	 * 根据组合分组获取组合
	 */
	@POST
	@Path("/getPortByGroupCode")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public Map<String, Port> getPortByGroupCode(String groupCode) throws ServiceException;

	/**
	 * 获取Port列表
	 */
	@POST
	@Path("/getDataListByKeys")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<Port> getDataListByKeys(String[] ports) throws ServiceException;

	/**
	 * 获取[组合+组合分组]的数据
	 */
	@POST
	@Path("/getAllPortByGroups")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public FastPortData getAllPortByGroups(List<String> groupCodes) throws Exception;

	/**
	 * 入口管理接口
	 */
	@POST
	@Path("/query")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<DataRight> query() throws ServiceException;

	/**
	 * 维度变化时 更新/请求DataRight
	 */
	@POST
	@Path("/queryByDimension")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<DataRight> queryByDimension(QueryByDimensionVo vo) throws ServiceException;

	/**
	 * 获取DataDimension数据
	 */
	@POST
	@Path("/queryDataDimensions")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<DataDimension> queryDataDimensions() throws ServiceException;

	/**
	 * 按已选中的code查询DataRight
	 */
	@POST
	@Path("/query4Codes")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<DataRight> query(QueryParamVo vo) throws ServiceException;

	/**
	 * 按维度及已选中的code查询DataRight
	 */
	@POST
	@Path("/queryByDimension4Codes")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<DataRight> queryByDimension(QueryByDimensionByCodes vo) throws ServiceException;

	/**
	 * 预留查询条件属性及与实体的对应关系
	 */
	@POST
	@Path("/queryConditions")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public HashMap<String, String> queryConditions();

	/**
	 * 按自定义参数查询DataRight
	 */
	@POST
	@Path("/query4Map")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<DataRight> query(QueryByMapVo vo);

	/**
	 * 转换字段
	 */
	@POST
	@Path("/getKeyConvertMap4List")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public HashMap<String, String> getKeyConvertMap(List<String> keyList) throws ServiceException;

	/**
	 * 入口交易重定向方法--入口控制公用代码转换处理
	 */
	@POST
	@Path("/getDataListRes")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public QueryRes getDataListRes() throws ServiceException;

	/**
	 * 根据权限获取组合
	 */
	@POST
	@Path("/getDataListByTypes")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<Port> getDataListByTypes(String[] types) throws ServiceException;

	/**
	 * 根据type权限值查询
	 */
	@POST
	@Path("/getQueryResByTypes")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public QueryRes getQueryResByTypes(String[] types) throws ServiceException;

	/**
	 * 根据code权限值查询
	 */
	@POST
	@Path("/getQueryResByKeys")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public QueryRes getQueryResByKeys(String[] types) throws ServiceException;

	/**
	 * 获得方案关联组合树信息
	 */
	@POST
	@Path("/getPlanRelaPortAdd")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public QueryRes getPlanRelaPortAdd(HashMap<String, String> map) throws ServiceException;

	/**
	 * 获取所有组合[有权组合树+无权组合树]的数据
	 */
	@POST
	@Path("/getPlanRelaPortBrow")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public QueryRes getPlanRelaPortBrow(HashMap<String, String> map) throws ServiceException;

	/**
	 * 权限设置下的组合参数对照组合树
	 */
	@POST
	@Path("/getParamSetPortList")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<Port> getParamSetPortList(HashMap<String, String> map) throws ServiceException;

	/**
	 * head树获取组合参数维护
	 */
	@POST
	@Path("/getDspPort")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public QueryRes getDspPort(HashMap<String, String> map) throws ServiceException;

	/**
	 * 获得端口信息公用交易--expert.add
	 */
	@POST
	@Path("/getRightManagePortListExpertAdd")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<Port> getRightManagePortListExpertAdd(HashMap<String, String> map) throws ServiceException, Exception;

	/**
	 * 获取组合树形列表
	 */
	@POST
	@Path("/queryDataByBrow")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public QueryRes queryDataByBrow(HashMap<String, String> map) throws ServiceException;

	/**
	 * 入口树整合
	 */
	@POST
	@Path("/getTreeViewData")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public QueryRes getTreeViewData(HashMap<String, String> map) throws ServiceException;

	/**
	 * 聚源交易入参集合
	 */
	@POST
	@Path("/getUnitPortData")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public QueryRes getUnitPortData(HashMap<String, String> map) throws ServiceException;

	/**
	 * 资产组和组合的树
	 */
	@POST
	@Path("/getPortAssTreeList")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public QueryRes getPortAssTreeList(HashMap<String, String> map) throws ServiceException;

	/**
	 * 资产组和组合的树（新增用）
	 */
	@POST
	@Path("/getPortAssTreeListAddForm")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public QueryRes getPortAssTreeListAddForm(HashMap<String, String> map) throws ServiceException;

	/**
	 * 组合入口-资金确认
	 */
	@POST
	@Path("/operDQQR")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String operDQQR(List<Port> ports) throws ServiceException;

	/**
	 * 组合入口-资金取消
	 */
	@POST
	@Path("/operDQQX")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String operDQQX(List<Port> ports) throws ServiceException;

	/**
	 * 组合入口-证券确认
	 */
	@POST
	@Path("/operQSQR")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String operQSQR(List<Port> ports) throws ServiceException;

	/**
	 * 组合入口-证券取消
	 */
	@POST
	@Path("/operQSQX")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String operQSQX(List<Port> ports) throws ServiceException;

	/**
	 * 组合入口-估值
	 */
	@POST
	@Path("/operQSGZ")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String operQSGZ(List<Port> ports) throws ServiceException, Exception;

	/**
	 * 组合入口-估值重算
	 */
	@POST
	@Path("/operGZCX")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String operGZCX(List<Port> ports) throws ServiceException;

	/**
	 * 根据资产代码和组合代码获取对应拥有这些资产+有权组合
	 */
	@POST
	@Path("/getTheSameAssCodeList")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED + ";charset=UTF-8")
	public List<Port> getTheSameAssCodeList(@FormParam("assCode") String assCode, @FormParam("portCode") String portCode) throws ServiceException;

	/**
	 * 根据组合编码获取组合对应的寄存人和基金财务人名称
	 */
	@POST
	@Path("/getPortDatClsMap")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public Map<String, String> getPortDatClsMap(String[] reportSet) throws ServiceException;

	/**
	 * 服务化适用于已加权组合交易
	 */
	@POST
	@Path("/findIsPortData")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<String> findIsPortData(List<String> codes) throws Exception;

	/**
	 * 查询数据
	 */
	@POST
	@Path("/queryDataByPortList")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED + ";charset=UTF-8")
	public List<DataRight> queryDataByPortList(@FormParam("dataType") String dataType, @FormParam("portList") List<String> portList);

	/**
	 * 有权限的查询条件
	 */
	@POST
	@Path("/queryPortByCodes")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<Port> queryPortByCodes(List<String> codes) throws Exception;

	/**
	 * 产品编号获取--产品概览
	 */
	@POST
	@Path("/getProductNum")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String getProductNum(String productCode) throws Exception;

	/**
	 * 获取管理人
	 */
	@POST
	@Path("/getPortCodeByGroupCode")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<String> getPortCodeByGroupCode(List<String> groupCodes) throws Exception;

	/**
	 * 通过用户获取权限控制的组合代码
	 */
	@POST
	@Path("/getPortCodes4ReportSet")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<String> getPortCodes4ReportSet() throws Exception;

	/**
	 * 根据组合分类分组，权限分类的交集的组合代码
	 */
	@POST
	@Path("/getPortCodes4ReportSetOfPortCls")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<String> getPortCodes4ReportSetOfPortCls() throws Exception;

	/**
	 * 根据权限返回ComboBox的组合数据
	 */
	@POST
	@Path("/getPortByUser")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<Port> getPortByUser(String bizCode) throws Exception;

	/**
	 * 根据[业务+分组+资产]权限过滤, 展示资金分组树
	 */
	@POST
	@Path("/getAllAssPortByGroups")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public FastPortData getAllAssPortByGroups(List<String> groupCodes) throws ServiceException, Exception;

	/**
	 * 获取所有[有权组合名称 + 组合分组名称]
	 */
	@POST
	@Path("/getAllGroupAndPort")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<BasePojo> getAllGroupAndPort() throws Exception;

	/**
	 * [组合层级应用 交易] 获取组合数据
	 */
	@POST
	@Path("/PortFilter_ReportCenter")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED + ";charset=UTF-8")
	public List<Port> PortFilter_ReportCenter(@FormParam("flag") boolean flag, @FormParam("filterCode") String filterCode, @FormParam("filterName") String filterName, @FormParam("filterValue") String filterValue) throws Exception;

	/**
	 * 获取有权客户树
	 */
	@POST
	@Path("/getGroupDataTree")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public QueryRes getGroupDataTree() throws Exception;

	/**
	 * 查询已选
	 */
	@POST
	@Path("/querySelectedPort")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public QueryRes querySelectedPort(String portCode) throws Exception;

	/**
	 * 通过产品代码进行有权限过滤的组合
	 */
	@POST
	@Path("/PortFilter_ByTrCode_YFP")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED + ";charset=UTF-8")
	public List<Port> PortFilter_ByTrCode_YFP(@FormParam("flag") boolean flag, @FormParam("filterCode") String filterCode, @FormParam("filterName") String filterName, @FormParam("filterValue") String filterValue) throws Exception;

	/**
	 * 组合及其分组信息--无权限
	 */
	@POST
	@Path("/getAllGroupAndPortNoRight")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<BasePojo> getAllGroupAndPortNoRight() throws Exception;

	/**
	 * 根据资产代码，获取所有组合信息
	 */
	@POST
	@Path("/getAssPort")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<Port> getAssPort(String assCode) throws Exception;

	/**
	 * 获取全部组合树形
	 */
	@POST
	@Path("/getGroupDataTreeWithoutRight")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public QueryRes getGroupDataTreeWithoutRight() throws Exception;

	/**
	 * 通过组合代码获取已选组合
	 */
	@POST
	@Path("/querySelectedPortWithoutRight")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public QueryRes querySelectedPortWithoutRight(String portCode) throws Exception;

	/**
	 * 通过组合类型属性查询组合信息
	 */
	@POST
	@Path("/queryPortByProductBusiCode")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED + ";charset=UTF-8")
	public List<Port> queryPortByProductBusiCode(@FormParam("productBusiCode") String productBusiCode, @FormParam("customType") boolean customType);

	/**
	 * 通过组合代码查询当前组合是否定制
	 */
	@POST
	@Path("/queryAssetTreeByPortCode")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<String> queryAssetTreeByPortCode(String portCode);

	/**
	 * 查询带资产代码的组合树
	 */
	@POST
	@Path("/queryAssetTreeWithLeafNode")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<FastAssetsTree_A> queryAssetTreeWithLeafNode();

	/**
	 * 根据代码获取组合树
	 */
	@POST
	@Path("/getTreePortByCode")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED + ";charset=UTF-8")
	public List<Port> getTreePortByCode(@FormParam("isPlan") boolean isPlan, @FormParam("cusTomeCode") String cusTomeCode, @FormParam("ifcusTomeCode") String ifcusTomeCode);

	/**
	 * 通过父级组合代码查询下级组合
	 */
	@POST
	@Path("/querySubPortByPortCode")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<Port> querySubPortByPortCode(String portCode);

	/**
	 * 查询所有组合分组
	 */
	@POST
	@Path("/queryAllGroupInfos")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<Port> queryAllGroupInfos();
}
