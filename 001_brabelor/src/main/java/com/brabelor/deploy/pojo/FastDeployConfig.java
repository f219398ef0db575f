/*
 * Holds one deploy definition that binds to a deploy XML element through its annotated fields, and
 * converts it to and from a JSON-ready map. The getters are marked @XmlTransient, so XML binding
 * goes through the fields, while serviceMark and productLines stay out of XML and are filled only
 * by setters or toDeployConfig. getStoreRelativePath rewrites the stored path on first read,
 * guarded by isHandler, and toStaticString calls it, so it emits the rewritten path. Equality
 * rests only on typeCode and productLines.
 */
package com.brabelor.deploy.pojo;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.file.PropertiesUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 部署配置文件内容
 */
@XmlRootElement(name = "deploy")
public class FastDeployConfig extends BasePojo {
	protected Logger logger = LogManager.getLogger(getClass());

	private static final long serialVersionUID = 1L;

	/**
	 * Set after the first prefixing so repeated getter calls do not add "plugins/" again.
	 * setStoreRelativePath and toDeployConfig reset it.
	 */
	private boolean isHandler = false;

	public FastDeployConfig() {
	}

	/**
	 * 类型码
	 */
	@XmlElement(name = "typeCode")
	private String typeCode;

	/**
	 * 名称
	 */
	@XmlElement(name = "typeName")
	private String typeName;

	/**
	 * 权限码
	 */
	@XmlElement(name = "rightCode")
	private String rightCode;
	/**
	 * 权限码父节点
	 */
	@XmlElement(name = "rightCodeP")
	private String rightCodeP;

	@XmlElement(name = "implClass")
	private String implClass;

	/**
	 * 文件路径相对路径
	 */
	@XmlElement(name = "storeRelativePath")
	private String storeRelativePath;

	/**
	 * 所属平台标记
	 */
	@XmlTransient
	private String serviceMark;

	/**
	 * 适用产品线
	 */
	@XmlTransient
	private List<ProductLine> productLines;

	@XmlTransient
	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	@XmlTransient
	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	@XmlTransient
	public String getRightCode() {
		return rightCode;
	}

	public void setRightCode(String rightCode) {
		this.rightCode = rightCode;
	}

	@XmlTransient
	public String getImplClass() {
		return implClass;
	}

	public void setImplClass(String implClass) {
		this.implClass = implClass;
	}

	@XmlTransient
	public String getStoreRelativePath() {
		// Reloaded from runtime properties on every call. Only a value that Boolean.valueOf
		// accepts as true turns prefixing off. A missing key, any other value, or a failure while
		// loading (which is logged) leaves this false, so prefixing still applies.
		boolean isFastPlugins = false;
		PropertiesUtil propertiesUtil = new PropertiesUtil();
		try {
			Properties properties = propertiesUtil.getRuntimeProperties();
			isFastPlugins = Boolean.valueOf(properties.getProperty("fastPlugin", "false"));
		} catch (Exception e) {
			logger.log("getStoreRelativePath异常：", e);
		}

		// Prefixes only when the path is set, fastPlugin is off, the literal substring checked
		// here is absent, the path was not already handled, and it does not start with plugins/.
		// For example, deploy/a.xml becomes plugins/deploy/a.xml and isHandler turns true, so the
		// next call returns it unchanged. The field itself is overwritten, not just the returned
		// value.
		if (storeRelativePath != null && !isFastPlugins && !storeRelativePath.contains("yssdataintegration") && !isHandler && !storeRelativePath.startsWith("plugins/")) {
			storeRelativePath = new StringBuilder("plugins/").append(storeRelativePath).toString();
			isHandler = true;
		}
		return storeRelativePath;
	}

	public void setStoreRelativePath(String storeRelativePath) {
		this.storeRelativePath = storeRelativePath;
		this.isHandler = false;
	}

	@XmlTransient
	public String getServiceMark() {
		return serviceMark;
	}

	public void setServiceMark(String serviceMark) {
		this.serviceMark = serviceMark;
	}

	@XmlTransient
	public String getRightCodeP() {
		return rightCodeP;
	}

	public void setRightCodeP(String rightCodeP) {
		this.rightCodeP = rightCodeP;
	}

	@XmlTransient
	public List<ProductLine> getProductLines() {
		return productLines;
	}

	public void setProductLines(List<ProductLine> productLines) {
		this.productLines = productLines;
	}

	/**
	 * The LinkedHashMap fixes the key order. Product lines go under productLine, the same key
	 * toDeployConfig reads, and serviceMark is left out. Feeding the result back in does not
	 * double the prefix, because the getter skips paths that already start with plugins/.
	 */
	public String toStaticString() {
		LinkedHashMap<String, Object> obj = new LinkedHashMap<String, Object>();
		obj.put("typeCode", typeCode);
		obj.put("typeName", typeName);
		obj.put("rightCode", rightCode);
		obj.put("implClass", implClass);
		obj.put("storeRelativePath", getStoreRelativePath());
		obj.put("productLine", productLines);
		obj.put("rightCodeP", rightCodeP);
		return JsonUtil.toString(obj);
	}

	@SuppressWarnings("unchecked")
	public void toDeployConfig(Map<String, Object> obj) {
		// A missing key leaves the field as a null reference.
		this.typeCode = Objects.toString(obj.get("typeCode"), null);
		this.typeName = Objects.toString(obj.get("typeName"), null);
		this.rightCode = Objects.toString(obj.get("rightCode"), null);
		this.implClass = Objects.toString(obj.get("implClass"), null);
		this.storeRelativePath = Objects.toString(obj.get("storeRelativePath"), null);
		this.isHandler = false;
		this.rightCodeP = Objects.toString(obj.get("rightCodeP"), null);
		// A value that is not an ArrayList throws ClassCastException here. An absent key or an
		// empty list skips the block and keeps the previous productLines. Each element's string
		// form goes to ProductLine.valueOf, so a null element fails with NullPointerException.
		ArrayList<Object> array = (ArrayList<Object>) obj.get("productLine");
		if (CollectionUtils.isNotEmpty(array)) {
			List<ProductLine> parsedProductLines = new ArrayList<ProductLine>(array.size());
			for (Object obj1 : array) {
				parsedProductLines.add(ProductLine.valueOf(obj1.toString()));
			}
			this.productLines = parsedProductLines;
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (!(obj instanceof FastDeployConfig)) {
			return false;
		}
		FastDeployConfig config = (FastDeployConfig) obj;
		// Name, path, rights and serviceMark are ignored. Two configs with the same typeCode and
		// equal productLines lists (order-sensitive under List.equals) compare equal, and hashCode
		// uses the same two fields to stay consistent.
		return new EqualsBuilder().append(this.typeCode, config.getTypeCode()).append(this.productLines, config.getProductLines()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.typeCode).append(this.productLines).toHashCode();
	}

}
