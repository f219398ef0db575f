/*
 * Declares the resource service over ResourceMgr records. It covers uploads into a virtual code or
 * path, ranged and whole-file downloads, zip packaging, length and existence checks, deletions,
 * queries, moves and cache access. Only some methods carry @LinkControllerMethod, each tying a vo
 * argument class to named arguments, while insert is marked @NotControllerLink. Results are mostly
 * plain Strings, with FileTrans for file content and ResourceMgr or QueryRes for records.
 */
package com.brabelor.framework.resource.mgr.service;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.dataservice.GenericPojo;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.restful.annotations.NotControllerLink;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.resource.mgr.pojo.FileTrans;
import com.brabelor.framework.resource.mgr.pojo.ResouceQueryPojo;
import com.brabelor.framework.resource.mgr.pojo.ResourceCache;
import com.brabelor.framework.resource.mgr.pojo.ResourceMgr;
import com.brabelor.framework.resource.mgr.vo.QueryByPageVo;
import com.brabelor.framework.resource.mgr.vo.UploadFileMgrVo;
import com.brabelor.framework.resource.mgr.vo.UploadFileVo;
import com.brabelor.framework.resource.mgr.vo.UploadVo;

import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RestfulSupported
@GenericPojo(pojo=ResourceMgr.class)
public interface IResourceMgrService extends IServiceBus {

	/**
	 * mgr, virtualCode and file match the fields of UploadVo. This is the only upload addressed by
	 * virtual code rather than virtual path.
	 */
	@LinkControllerMethod(value = "upload", arguTypes = UploadVo.class)
	ResourceMgr upload(@LinkControllerMethodArgu("mgr")ResourceMgr mgr, 
			@LinkControllerMethodArgu("virtualCode")String virtualCode, 
			@LinkControllerMethodArgu("file")FileTrans file) throws Exception;
	
	/**
	 * Both uploadWithNewPath overloads use the same link name and differ only in arguTypes:
	 * UploadFileVo for path and file, and UploadFileMgrVo when a ResourceMgr comes too. Unlike
	 * upload, neither declares a checked exception.
	 */
	@LinkControllerMethod(value = "uploadWithNewPath", arguTypes = UploadFileVo.class)
	ResourceMgr uploadWithNewPath(@LinkControllerMethodArgu("virtualPath")String virtualPath, @LinkControllerMethodArgu("file")FileTrans file);
	@LinkControllerMethod(value = "uploadWithNewPath", arguTypes = UploadFileMgrVo.class)
    ResourceMgr uploadWithNewPath(@LinkControllerMethodArgu("mgr")ResourceMgr mgr, @LinkControllerMethodArgu("virtualPath")String virtualPath, @LinkControllerMethodArgu("file")FileTrans file);
	/**
	 * Same pairing of argument classes as uploadWithNewPath, but both overloads here declare
	 * throws Exception, which callers must handle.
	 */
	@LinkControllerMethod(value = "uploadWithOwnerPath", arguTypes = UploadFileVo.class)
	ResourceMgr uploadWithOwnerPath(@LinkControllerMethodArgu("virtualPath")String virtualPath, @LinkControllerMethodArgu("file")FileTrans file) throws Exception;
	@LinkControllerMethod(value = "uploadWithOwnerPath", arguTypes = UploadFileMgrVo.class)
	ResourceMgr uploadWithOwnerPath(@LinkControllerMethodArgu("mgr")ResourceMgr mgr, @LinkControllerMethodArgu("virtualPath")String virtualPath, @LinkControllerMethodArgu("file")FileTrans file) throws Exception;
	
    /**
     * 增加（不记录日志）
     *
     * @param mgr
     * @param virtualPath
     * @param file
     * @return
     * @throws Exception
     */
    @LinkControllerMethod(value = "uploadWithOwnerPathNoLog", arguTypes = UploadFileMgrVo.class)
    ResourceMgr uploadWithOwnerPathNoLog(@LinkControllerMethodArgu("mgr")ResourceMgr mgr,@LinkControllerMethodArgu("virtualPath") String virtualPath, @LinkControllerMethodArgu("file")FileTrans file) throws Exception;
    
    
	Map<String, String> generateZipFile(List<BasePojo> pojos);
	String deleteZipFile(String zipFilePath);

	/**
	 * Lengths come back as String, not long, so callers must parse them. The six variants differ
	 * only in how the file is identified.
	 */
	String getServerFileLengthByPhysicalPath(String physicalPath);
    String getServerFileLengthByObjectId(String objectId);
    String getServerFileLengthByVirtualCode(String virtualCode);
    String getServerFileLengthByVirtualPath(String virtualPath);
    String getServerFileLength(String filePath);
    String getServerFileLengthByPath(String path);
    
    String downLoadFromGridFS(String objectId);

	/**
	 * startPos and length are int, so a ranged read can reach at most Integer.MAX_VALUE,
	 * 2,147,483,647 bytes (about 2 GiB). Offsets beyond that cannot be expressed through these
	 * overloads. Only this overload takes an encoding.
	 */
	FileTrans downLoad(String path, int startPos, int length, String encoding);
	FileTrans downLoad(String path, int startPos, int length);
	FileTrans downLoadByVirtualCode(String virtualCode, String fileName, int startPos, int length);
	FileTrans downLoadByVirtualCodeCustom(String virtualCode, String fileName, int startPos, int length);
	FileTrans downLoadByVirtualPath(String virtualPath, String fileName, int startPos, int length);
	FileTrans downLoad(String path, String fileName);
	FileTrans downLoad(String path);
	FileTrans downLoadByVirtualCode(String virtualCode);
	FileTrans downLoadByVirtualPath(String virtualPath);
	FileTrans downLoadByCode(String code);
	FileTrans downLoadByPath(String path);
	
	/**
	 * paraMap is an untyped HashMap<String, Object>, so this signature fixes no keys; paraMap and
	 * page must match QueryByPageVo.
	 */
	@LinkControllerMethod(value = "queryByConditionsWithPage", arguTypes = QueryByPageVo.class)
	QueryRes queryByConditionsWithPage(@LinkControllerMethodArgu("paraMap")HashMap<String, Object> paraMap, @LinkControllerMethodArgu("page")PageInation page) throws Exception;
	/**
     * 根据物理路径获取虚拟路径
     * @param physicalPath
     * @return
     */
    String getVirtualPath(String physicalPath);
	/**
	 * Takes the caller's JDBC Connection, so the insert runs on whatever connection and
	 * transaction state the caller holds.
	 */
	@NotControllerLink
	String insert(List<BasePojo> pojos, boolean needLog, Connection conn)throws Exception;
	
	String deleteFileByVirtualCode(String virtualCode);
	String deleteFileByVirtualPath(String virtualPath);
	String deleteFile(String path, String fileName);
	String deleteAllByVirtualCode(String virtualCode);
	String deleteByPath(String path);
	String deleteAllPathByPathName(String pathName);
	
	String isFileExists(String path);
	String isDirExists(String path);
	/**
	 * isExists is the only existence check that returns boolean. isFileExists, isDirExists and
	 * isPathExists return String, so their results must be compared as text.
	 */
	boolean isExists(String path);
    String isPathExists(String path);

	QueryRes getResourceMgrTree();
	String initOldAttachmentByFunCode(String funCode, String businessDate);
	String qyFromPhysicalPathToGridFS(String physicalPath, String rootPath);
	List<String> filterNotExistsPath(List<String> paths);
	ResourceMgr getResourceByVirtualPath(String virtualPath) throws Exception;
	List<BasePojo> moveResToNewPath(List<String> list, String virPath) throws Exception;
	FileTrans getResourceCacheByVirtualPath(String virtualPath, String docTypeName) throws Exception;
	String insertReourceCache(List<ResourceCache> docCheckDatas);
	List<ResourceMgr> getResourceByFunCode(String docTypeName) throws Exception;
	List<ResourceMgr> getResourceByVirtualCodes(List<String> virtualCodes) throws Exception;
	Map<String, String> getVirPathMaps() throws Exception;
	String getDirVirtualCodeByPath(String path) throws Exception;
	String copyDir(ResouceQueryPojo query);
    /**
     * Both ids are plain Strings, so swapping old and new still compiles.
     */
    void updateGridFSObjectId(String oldObjectId, String newObjectId) throws Exception;
	FileTrans downLoadFile(String path, int startPos, int length, String encoding)  throws Exception;
}
