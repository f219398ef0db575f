package com.brabelor.framework.api.commonInfo.service;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.Port;
import com.brabelor.framework.api.commonInfo.pojo.FastAssetsTree_A;
import com.brabelor.framework.api.commonInfo.pojo.FastPortData;
import com.brabelor.framework.api.commonInfo.vo.QueryByDimensionByCodes;
import com.brabelor.framework.api.commonInfo.vo.QueryByDimensionVo;
import com.brabelor.framework.api.commonInfo.vo.QueryByMapVo;
import com.brabelor.framework.api.commonInfo.vo.QueryParamVo;
import com.brabelor.framework.api.commonInfo.vo.QueryPortMapVo;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.right.pojo.DataDimension;
import com.brabelor.right.pojo.DataRight;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Title: IFastPortService </p>
 * Desc: 快速组合服务 </p>
 */
@RestfulSupported
public interface IFastPortService {

    @LinkControllerMethod(value = "queryPortMap", arguTypes = QueryPortMapVo.class)
    public HashMap<String, String> queryPortMap(@LinkControllerMethodArgu("portCodes") List<String> portCodes, @LinkControllerMethodArgu("productState") List<String> productState) throws ServiceException;

    /**
     * <p>组合查询</p>
     *
     * @param map
     * @return List <Port>
     * @throws ServiceException
     */
    public List<Port> queryByCondition(HashMap<String, Object> map) throws ServiceException;

    /**
     * <p>获取组合的字段与中文名对照</p>
     *
     * @return HashMap <String,String>
     * @throws ServiceException
     */
    @LinkControllerMethod("getKeyConvertMap")
    public HashMap<String, String> getKeyConvertMap() throws ServiceException;

    /**
     * <p>根据组合代码和产品状态查询组合</p>
     *
     * @param portCodes
     * @param productState
     * @return List <Port>
     */
    public List<Port> queryPort(List<String> portCodes, List<String> productState);

    /**
     * 接口过滤 filterCode:过滤码；filterName:过滤名；filterType:过滤类型（模糊/匹配/包含）；filterValue:过滤值；
     */

    public List<Port> doPortFilter(String filterCode, String filterName,  String filterType, String filterValue )throws ServiceException;


    /**
     * 监控中心的页签显示
     * @param paramMap
     * @return
     */
    String getShowType(HashMap<String, String> paramMap) throws ServiceException;

    Port getPortInfo(String portCode) throws ServiceException;

    /**
     * Takes no arguments, so any narrowing of the returned list is decided inside the
     * implementation. getAllDataList has the same signature.
     */
    List<Port> getDataList() throws ServiceException;

    /**
     * Same signature as getDataList; the interface distinguishes the two only by name.
     */
    List<Port> getAllDataList() throws ServiceException;


    /**
     * 根据组合所属 分组id（CF_CFGArrangeAsGroup） 获取组合名称 （CF_PortfolioCode）
     * @param userCode
     * @param postCode
     * @return
     * @throws ServiceException
     */
    List<Port> getPortByUserAndPost(String userCode,   String postCode) throws ServiceException;

    /**
     * Takes codes as an array, like getDataListByKeys. The NoFilter suffix is the only distinction
     * this interface declares between the two.
     */
    List<Port> getPortDataByKeysNoFilter(String[] ports) throws ServiceException;

    Port getDataByCode(String portCode) throws ServiceException;
    
    /**
     * 通过资产代码获取对应资产下的组合集合
     */
    public List<Port> getPortByAssCodes(List<String> assCodes);


    /**
     * 获取资产-组合-份额树结构
     * @param map
     * @return
     * @throws ServiceException
     */
    QueryRes getAssetTreeView(HashMap<String, String> map) throws ServiceException;

    /**
     * 将portType 全部查出
     * @param 无
     * @return
     * @throws ServiceException
     */
    List<Port> getPortType() throws ServiceException;

    Port getPojoByCode(String code) throws ServiceException;




    /**
     * 获取所有组合分组信息，分组Code，分组名称
     * 
     * @return
     * @throws ServiceException
     */
    Map<String, String> getAllPortGroup() throws ServiceException;

    /**
     * 根据 组合Code 、收入/支出类型 获取对应的 收入类科目/支出类科目
     * @param portCode  组合Code
     * @param clsType   类型
     *
     * @return  收入/支出类科目 用逗号分割的字符串
     * @throws ServiceException
     */
    String getClsCodesByPortCodeAndType(String portCode, String clsType) throws ServiceException;

    /**
     * <p>入口控制技术方案</p>
     * 
     * @param map
     * @return List <Port>
     * @throws Exception
     */
    @LinkControllerMethod(value = "getRightManagePortList", arguTypes = HashMap.class)
    List<Port> getRightManagePortList(HashMap<String, String> map) throws Exception;

    /**
     * 无入参重载方法.
     * 
     * @return List <Port>
     * @throws Exception
     */
    @LinkControllerMethod("getRightManagePortList")
    List<Port> getRightManagePortList() throws Exception;

    /**
     * 
     * @param map
     *            portCode,portName,trCode
     * @return List <Port>
     */
    List<Port> getPortInfoList(HashMap<String, String> map) throws Exception;

    /**
     * <p>根据传入的map查询有权数据</p>
     * <br>
     * <b>参数: </b><br>
     * HashMap <String,String>
     * 
     * @return List <Port>
     */
    List<Port> getRightManagePortTree(HashMap<String, String> conditionMap) throws Exception;


    /**
     * 获取组合代码对应Port信息（当且仅当P查询条件中含有PortGroup是使用）
     * 
     * */
    public Map<String, Port> getPortByGroupCode(String groupCode) throws ServiceException;

    /**
     * <p>Description: 获取Port列表 </p>
     * @param ports
     * @return
     * @throws ServiceException
     * <br>
     */
    List<Port> getDataListByKeys(String[] ports) throws ServiceException;

    /**
     * <p>获取[组合+组合分组]的数据</p>
     * 
     * @param groupCodes
     * @return FastPortData
     * @throws Exception
     */
    FastPortData getAllPortByGroups(List<String> groupCodes) throws Exception;

    /**
     * <p>入口管理接口</p>
     * 
     * @return List <DataRight>
     * @throws ServiceException
     */
    @LinkControllerMethod("query")
    List<DataRight> query() throws ServiceException;

    /**
     * <p>维度变化时 更新/请求DataRight</p>
     * 
     * @param dimensionType
     * @param customParam
     * @return List <DataRight>
     * @throws ServiceException
     */
    @LinkControllerMethod(value = "queryByDimension", arguTypes = QueryByDimensionVo.class)
    List<DataRight> queryByDimension(@LinkControllerMethodArgu("dimensionType") String dimensionType,
            @LinkControllerMethodArgu("customParam") HashMap<String, String> customParam) throws ServiceException;

    /**
     * <p>获取DataDimension数据</p>
     * 
     * @return List <DataDimension>
     * @throws ServiceException
     */
    List<DataDimension> queryDataDimensions() throws ServiceException;

    /**
     * 
     * 传进来已经选中的code。（若果可编辑控件是可以新增的，那么传过来的数组数据是页面数据）
     * 
     * 
     * @param codes
     * @param customParam
     * @return
     * @throws ServiceException
     */
    @LinkControllerMethod(value = "query", arguTypes = QueryParamVo.class)
    List<DataRight> query(@LinkControllerMethodArgu("codes") String[] codes, @LinkControllerMethodArgu("customParam") HashMap<String, String> customParam)
            throws ServiceException;

    /**
     * 
     * 传进来已经选中的code。（若果可编辑控件是可以新增的，那么传过来的数组数据是页面数据）
     * 
     * 
     * @param dimensionType
     * @param codes
     * @param customParam
     * @return
     * @throws ServiceException
     */
    @LinkControllerMethod(value = "queryByDimension", arguTypes = QueryByDimensionByCodes.class)
    List<DataRight> queryByDimension(@LinkControllerMethodArgu("dimensionType") String dimensionType, @LinkControllerMethodArgu("codes") String[] codes,
            @LinkControllerMethodArgu("customParam") HashMap<String, String> customParam) throws ServiceException;
    
    /**
     * import 预留查询条件属性及与实体的对应关系
     * @return
     */
    HashMap<String, String> queryConditions();

    /**
     * Third overload mapped to controller method query; the overloads are told apart by arguTypes
     * (none, QueryParamVo, QueryByMapVo). customParam must match the QueryByMapVo property name.
     * Unlike the other two query overloads, it declares no checked exception, so an implementation
     * cannot throw ServiceException from here.
     */
    @LinkControllerMethod(value = "query", arguTypes = QueryByMapVo.class)
    List<DataRight> query(@LinkControllerMethodArgu("customParam") HashMap<String, String> customParam);

    /**
     * <p>转换字段</p>
     * 
     * @param keyList
     * @return HashMap <String,String>
     */
    @LinkControllerMethod(value = "getKeyConvertMap", arguTypes = List.class)
    HashMap<String, String> getKeyConvertMap(List<String> keyList) throws ServiceException;

    /**
     *  入口交易重定向方法--入口控制公用代码转换处理
     *
     * @return  QueryRes
     * @throws ServiceException
     */
    QueryRes getDataListRes() throws ServiceException;

    /**
     *
     * 根据权限 拿到fastPort
     * @Page 权限可视化，权限树的根据用户获取权限节点树
     * @param types
     * @return
     * @throws ServiceException
     */
    List<Port> getDataListByTypes(String[] types) throws ServiceException;

    /**
     * <p>Description: 根据type权限值list查询, 无非VO处理</p>
     * @param types
     * @return <br>
     */
    QueryRes getQueryResByTypes(String[] types) throws ServiceException;

    /**
     * <p>Description: 根据code权限值list查询, 无非VO处理</p>
     * @param types
     * @return <br>
     */
    QueryRes getQueryResByKeys(String[] types) throws ServiceException;

    /**
     * <p>Description: 获得方案关联 组合树 信息 -- 无非VO处理</p>
     * @param map
     * @return
     * @throws ServiceException <br>
     */
    QueryRes getPlanRelaPortAdd(HashMap<String, String> map)throws ServiceException;

    /**
     * <p>获取所有组合[有权组合树+无权组合树]的数据 前台调用sql替换后的新方法</p>
     * 
     * @param map
     * @return QueryRes
     * @throws ServiceException
     */
    QueryRes getPlanRelaPortBrow(HashMap<String, String> map)throws ServiceException;

    /**
     * <p>权限设置下的组合参数对照组合树: 业务，或有权，或分组权限包含-- 无非VO处理</p>
     * @param map
     * @return
     * @throws ServiceException <br>
     */
    List<Port> getParamSetPortList(HashMap<String, String> map)throws ServiceException;

    /**
     * <p>head树获取组合参数维护 -- 无非VO处理</p>
     * @param map
     * @return 
     * @throws ServiceException</p>
     */
    QueryRes getDspPort( HashMap<String, String> map )throws ServiceException;

    /**
     * <p>Description: 获得端口信息公用交易--expert.add -- 无非VO处理 </p>
     * @param map
     * @return
     * @throws ServiceException, Exception
     */
    List<Port> getRightManagePortListExpertAdd( HashMap<String, String> map )throws ServiceException, Exception;

    /**
     *   获取组合树形列表 -- 无非VO处理
     * @param map
     * @return
     * @throws ServiceException
     */
    QueryRes queryDataByBrow( HashMap<String, String> map )throws ServiceException;

    /**
     * <p> 入口树整合 -- 无非VO处理 </p>
     * @param map
     * @return
     * @throws ServiceException <br>
     */
    QueryRes getTreeViewData( HashMap<String, String> map )throws ServiceException;

    /**
     * <p>聚源交易入参集合 -- 无非VO处理 </p>
     * 
     * @param map
     * @return
     * @throws ServiceException
     *             <br>
     */
    QueryRes getUnitPortData( HashMap<String, String> map )throws ServiceException;

    /**
     * <p> 拆分为两个公用交易的资产组和组合的树 -- 无非VO处理 A</p>
     * @param map
     * @return
     * @throws ServiceException <br>
     */
    QueryRes getPortAssTreeList( HashMap<String, String> map )throws ServiceException;

    /**
     * <p>拆分为两个公用交易的资产组和组合的树 新增用 -- 无非VO处理</p>
     * @param map
     * @return
     * @throws ServiceException <br>
     */
    QueryRes getPortAssTreeListAddForm( HashMap<String, String> map ) throws ServiceException;

    /**
     * <p>组合入口-资金确认</p>
     * @param ports
     * @return
     * @throws ServiceException
     * <br>
     */
    String operDQQR( List<Port> ports )throws ServiceException;

    /**
     * <p>组合入口-资金取消</p>
     * @param ports
     * @return
     * @throws ServiceException
     * <br>
     */
    String operDQQX( List<Port> ports )throws ServiceException;

    /**
     * <p>组合入口-证券确认</p>
     * @param ports
     * @return
     * @throws ServiceException
     * <br>
     */
    String operQSQR( List<Port> ports )throws ServiceException;

    /**
     * <p>组合入口-证券取消</p>
     * @param ports
     * @return
     * @throws ServiceException
     * <br>
     */
    String operQSQX( List<Port> ports )throws ServiceException;

    /**
     * <p>组合入口-估值</p>
     * @param ports
     * @return
     * @throws ServiceException
     * @throws Exception
     * <br>
     */
    String operQSGZ( List<Port> ports )throws ServiceException, Exception;

    /**
     * <p>组合入口-估值重算</p>
     * @param ports
     * @return
     * @throws ServiceException
     *             <br>
     */
    String operGZCX( List<Port> ports )throws ServiceException;

    /**
     * <p>根据资产代码和组合代码获取对应拥有这些资产+有权组合</p>
     * 
     * @param assCode
     * @param portCode
     * @return
     */
    List<Port> getTheSameAssCodeList( String assCode , String portCode )throws ServiceException;

    /**
     * <p>根据组合编码获取组合对应的寄存人和基金财务人名称</p>
     * 
     * @param reportSet
     * @return Map <String,String>
     */
    Map<String, String> getPortDatClsMap( String[] reportSet )throws ServiceException;

    /**
     * <p>服务化适用于已加权组合交易</p>
     * 
     * @param codes
     * @return List <String>
     */
    List<String> findIsPortData( List<String> codes )throws Exception;

    /**
     * <p>查询数据</p>
     * 
     * @param dataType
     * @param portList
     * @return List <DataRight>
     */
    List<DataRight> queryDataByPortList( String dataType , List<String> portList );

    /**
     * <P>有权限的查询条件</P>
     * 
     * @param codes
     * @return List <Port>
     */
    List<Port> queryPortByCodes( List<String> codes )throws Exception;

    /**
     * <p>产品编号获取--产品概览</p>
     * 
     * @param productCode
     * @return String
     */
    String getProductNum( String productCode )throws Exception;

    /**
     * <p>获取管理人</p>
     * 
     * @param groupCodes
     * @return List <String>
     */
    List<String> getPortCodeByGroupCode( List<String> groupCodes )throws Exception;

    /**
     * <p>METHOD 1：通过用户获取权限控制的组合代码</p>
     * 
     * @return List <String>
     */
    List<String> getPortCodes4ReportSet()throws Exception;

    /**
     * <p>METHOD 2：根据组合分类分组，权限分类的交集的组合代码</p>
     * 
     * @return List <String>
     */
    List<String> getPortCodes4ReportSetOfPortCls()throws Exception;

    /**
     * <p>根据权限返回ComboBox的组合数据</p>
     * 
     * @param bizCode
     * @return List <Port>
     */
    List<Port> getPortByUser( String bizCode )throws Exception;

    /**
     * <p>Description: 根据[业务+分组+资产]权限过滤, 展示资金分组树</p>
     * @param groupCodes
     * @return
     * @throws ServiceException
     * @throws Exception
     * <br>
     */
    FastPortData getAllAssPortByGroups( List<String> groupCodes )throws ServiceException, Exception;

    /**
     * <p>获取所有[有权组合名称(包含所有护栏) + 组合分组名称]</p>
     * @return
     * @throws Exception
     *             <br>
     */
    List<BasePojo> getAllGroupAndPort()throws Exception;

    /**
     * <p>[组合层级应用 交易] 获取组合数据 创建组合Vo</p>
     * @param flag
     *            true 默认添加 是否分组权限
     * @param filterCode
     *            过滤字段代码
     * @param filterName
     *            过滤字段名称
     * @param filterValue
     *            过滤字段值
     * @return
     * @throws Exception
     *             <br>
     */
    List<Port> PortFilter_ReportCenter( boolean flag , String filterCode , String filterName , String filterValue )throws Exception;

    /**
     * 获取有权客户树
     * 
     * @return QueryRes
     * @throws Exception
     */
    QueryRes getGroupDataTree()throws Exception;

    /**
     * <p>查询已选</p>
     * 
     * @return QueryRes
     */
    QueryRes querySelectedPort( String portCode )throws Exception;

    /**
     * 创建组合Vo 通过产品代码能否有权限 VG 组合通过产品代码进行有权限过滤
     * 
     * @return
     * @throws Exception
     *             <br>
     */
    List<Port> PortFilter_ByTrCode_YFP( boolean flag , String filterCode , String filterName , String filterValue )throws Exception;

    /**
     * 组合及其分组信息--无权限
     * 
     * @return java.util.List<BasePojo>
     */
    List<BasePojo> getAllGroupAndPortNoRight()throws Exception;

    /**
     * 根据资产代码，获取所有组合信息
     * 
     * @param assCode
     * @return
     */
    List<Port> getAssPort( String assCode )throws Exception;

    /**
     * 获取全部组合树形
     * 
     * @return
     */
    QueryRes getGroupDataTreeWithoutRight()throws Exception;

    /**
     * <p> 通过组合代码获取已选组合</p>
     * 
     * @param portCode
     * @return
     * @throws Exception
     *             <br>
     */
    QueryRes querySelectedPortWithoutRight( String portCode )throws Exception;

    /**
     *
     * 通过组合类型属性查询组合信息，以及魔方可以用于查询定制组合信息
     *
     * @param productBusiCode
     *            ，组合类型
     * @param customType
     *            ，是否为魔方可以用定制组合类型
     * @return List<Port>
     *         例如：定投组合；
     *         portCode	portName	portShortName	productBusiCode	trCode	assetCode
     * 0	FWT10001	安心多元组合	测试组合	FWT	247	AST10002
     * 1	FWT10002	定投测试组合	定投测试组合	FWT	247	AST10002
     */
    List<Port> queryPortByProductBusiCode(String productBusiCode, boolean customType);

    /**
     *
     * 通过组合代码查询当前组合是否定制
     *
     * @param portCode 组合代码
     * @return List<String> 定制返回“1”，非定制返回“0”
     */
    List<String> queryAssetTreeByPortCode(String portCode);

    /**
     * 查询带资产代码的组合树
     * @return
     */
    List<FastAssetsTree_A> queryAssetTreeWithLeafNode();

    /**
     *
     * 根据代码获取组合树
     *
     * @param isPlan
     * @param cusTomeCode
     * @param ifcusTomeCode
     * @return
     */
    List<Port> getTreePortByCode(boolean isPlan, String cusTomeCode, String ifcusTomeCode);

    /**
     *
     * 通过父级组合代码查询下级组合 by portCode
     *
     * @param portCode 组合代码
     * @return
     */
    List<Port> querySubPortByPortCode(String portCode);

    /**
     * 查询所有组合分组
     * @return
     */
    List<Port> queryAllGroupInfos();
}
