/*
 * Carries deployment, start, stop and upload details across the cluster. As a SyncInfoMessage
 * subtype it can be passed to ClusterTopicPublisher.send(SyncInfoMessage), which turns it into
 * JSON.
 */
package com.brabelor.framework.msg.cluster;

import com.brabelor.framework.api.distributed.ProductLine;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * Title: DeployInfo
 * </p>
 * <p>
 * Description: 部署、启动等信息的Bean
 * </p>
 */
public class DeployInfo extends SyncInfoMessage implements Serializable{
	/**
	 * Fixed version id for Java serialization; change it only when the serialized form is meant to
	 * become incompatible.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 安装
	 */
	public static final String OPER_INSTALL = "install";
	
	/**
	 * 卸载 
	 */
	public static final String OPER_UNINSTALL = "uninstall";
	
	
	/**
	 * 启动
	 */
	public static final String OPER_START = "start";
	
	/**
	 * 停止
	 */
	public static final String OPER_STOP = "stop";
	
	/**
	 * 部署模板
	 */
	public static final String OPER_DEPLOY = "deploy";
	
	/**
	 * 取消部署
	 */
	public static final String OPER_UNDEPLOY = "unDeploy";
	
	/**
	 * 上传
	 */
	public static final String OPER_UPLOAD = "upload";

    /**
     * 解压文件的各组件代码(证券、投资、报表、平台等)
     */
    private String[] codes;

    /**
     * 操作文件详细列表
     */
    private List<FileInfo> fileInfoList;

    /**
     * 压缩包名称
     */
	private String zipFile;
	
	/**
	 * 解压路径
	 */
	private String unzipPath;

    /**
     * 消息唯一ID
     */
    private String uuid;

    /**
     * 系统环境列表
     */
    private List<ProductLine> productLines;


    public String[] getCodes() {
        return codes;
    }


    /**
     * Stores the array reference as given, so later changes the caller makes to the array show up
     * here.
     */
    public void setCodes(String[] codes) {
        this.codes = codes;
    }

    public List<FileInfo> getFileInfoList() {
        return fileInfoList;
    }

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public void setFileInfoList(List<FileInfo> files) {
        this.fileInfoList = files;
    }

	public String getZipFile() {
		return zipFile;
	}

	public void setZipFile(String zipFile) {
		this.zipFile = zipFile;
	}

	public String getUnzipPath() {
		return unzipPath;
	}

	public void setUnzipPath(String unzipPath) {
		this.unzipPath = unzipPath;
	}

    /**
     * Overrides the superclass accessor with this class's own field. Code reading the id through a
     * SyncInfoMessage reference, such as the UUID check in ClusterTopicPublisher.send, therefore
     * sees this value.
     */
    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public void setUuid(String uuid) {
        this.uuid=uuid;
    }

    public List<ProductLine> getProductLines() {
        return productLines;
    }

    public void setProductLines(List<ProductLine> productLineList) {
        this.productLines = productLineList;
    }
}
