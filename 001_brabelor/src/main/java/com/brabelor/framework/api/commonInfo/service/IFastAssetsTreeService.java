package com.brabelor.framework.api.commonInfo.service;

import com.brabelor.framework.api.commonInfo.pojo.FastAssetTreeATreeView;
import com.brabelor.framework.api.commonInfo.pojo.FastAssetsTree_A;
import com.brabelor.framework.api.commonInfo.pojo.FastAssetsTree_B;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.servlet.pojo.QueryRes;

import java.util.HashMap;
import java.util.List;

/**
 * insertTreeB is overloaded, and both overloads link under the same name "insertTreeB". They are
 * told apart only by arguTypes (List or FastAssetsTree_B), so a new overload needs its own
 * distinct argument type. A-type audit and unaudit take one pojo, while the B-type ones take
 * lists. Mutations return a String rather than a count, and isSameAssetType returns a String even
 * though its doc describes true and false. updateOrdelete takes doActionFlag to pick between
 * updating the audit state and deleting. The view queries require assetType in paramMap; prod and
 * the other keys are optional. The pojo-id queries declare plain Exception rather than
 * ServiceException.
 */
@RestfulSupported
public interface IFastAssetsTreeService {
	/**
	 * 插入树型数据A类 批量新增
	 * @param treeAs
	 * @return
	 * @throws ServiceException
	 */
	public String insertTreeA(List<FastAssetsTree_A> treeAs) throws ServiceException;
	
	/**
	 * 根据主键编号修改数据A类（批量）
	 * @param treeAs
	 * @return
	 * @throws ServiceException
	 */
	public String updateTreeAById(List<FastAssetsTree_A> treeAs) throws ServiceException;
	
	
	/**
	 * 根据根据主键编号审核
	 * @param pojo
	 * @return
	 * @throws ServiceException
	 */
	public String auditTreeAById(FastAssetsTree_A pojo) throws ServiceException;
	
	
	/**
	 * 根据主键编号反审核
	 * @param pojo
	 * @return
	 * @throws ServiceException
	 */
	public String unAuditTreeAById(FastAssetsTree_A pojo) throws ServiceException;
	
	/**
	 * 批量查询TreeA类
	 * @param treeAs
	 * @return
	 * @throws Exception
	 */
	public List<FastAssetsTree_A> queryTreeAByPojoIds(List<FastAssetsTree_A> treeAs) throws Exception;
	
	/**
	 * 插入树型数据B类 批量新增
	 * @param treeBs
	 * @return
	 * @throws ServiceException
	 */
	@LinkControllerMethod(value = "insertTreeB", arguTypes = List.class)
	public String insertTreeB(List<FastAssetsTree_B> treeBs) throws ServiceException;
	
	/**
	 * 插入树型数据B类 单个新增
	 * @param treeB
	 * @return
	 * @throws ServiceException
	 */
	@LinkControllerMethod(value = "insertTreeB", arguTypes = FastAssetsTree_B.class)
	public String insertTreeB(FastAssetsTree_B treeB) throws ServiceException;
	
	/**
	 * 根据主键编号审核数据B类（批量）
	 * @param treeBs
	 * @return
	 * @throws ServiceException
	 */
	public String auditTreeBById(List<FastAssetsTree_B> treeBs) throws ServiceException;
	
	/**
	 * 根据主键编号反审核数据B类（批量）
	 * @param treeBs
	 * @return
	 * @throws ServiceException
	 */
	public String unAuditTreeBById(List<FastAssetsTree_B> treeBs) throws ServiceException;
	
	/**
	 * 批量查询TreeB类
	 * @param treeBs
	 * @return
	 * @throws Exception
	 */
	public List<FastAssetsTree_B> queryTreeBByPojoIds(List<FastAssetsTree_B> treeBs) throws Exception;
	
	/**
	 * 根据条件查询查询树型B类列表
	 * @param paramMap
	 * @return
	 * @throws Exception
	 */
	public List<FastAssetsTree_B> queryListByCondition(HashMap<String, String> paramMap) throws Exception;
	
	
	/**
	 * 可进行分页查询，查询树型表A-B类列表、查询树型表B类列表
	 * @param paramMap connectStr assetType(资产类型，必传) prod(资产对象编号，非必传)
	 * @return
	 * @throws ServiceException
	 */
	public QueryRes getTreeViewData(HashMap<String, String> paramMap) throws ServiceException;
	
	
    /**
     * 可进行分页查询，查询树型表A-B类列表、查询树型表B类列表
     * @param paramMap connectStr assetType(资产类型，必传) prod(资产对象编号，非必传) C_CNNTACCT_BANKCODE（银行编号，非必传） CNNT_TYPE（资产类型，非必传）
     * @return
     * @throws ServiceException
     */
    public List<FastAssetTreeATreeView> getTreeViewDataList(HashMap<String, String> paramMap) throws ServiceException;
	
	
	/**
	 * 判断两个资产类型的表，是否是同一种资产类型的表
	 * @param assetTypeA
	 * @param assetTypeB
	 * @return   true:同一种资产类型或者是其下级    false:不是同一种资产类型
	 * @throws ServiceException
	 */
	public String isSameAssetType(String assetTypeA, String assetTypeB) throws ServiceException;
	
	/**
	 * 根据资产类型值和pojoID更新审核状态或者删除
	 * @param pojoId
	 * @param auditState
	 * @param assetAance
	 * @param doActionFlag
	 * @return
	 * @throws ServiceException
	 */
	public int updateOrdelete(String pojoId, String auditState, String assetAance, String doActionFlag) throws ServiceException;
	
}
