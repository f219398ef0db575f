/*
 * Mutable bean for one deploy metadata node: id, code, name, parent code, status, leaf flag and
 * owning product, each with a getter and a setter. When JSON omits them, leaf stays false and
 * product stays null.
 */
package com.brabelor.deploy.pojo;

import com.brabelor.deploy.enums.FastDeployProduct;

/**
 * 一键部署元数据（IFastDeploy.list 的结果）。
 * <p>非叶子节点转成分组，叶子节点转成分组项（见 DeployUtil）；叶子且状态为 "1" 的注册为插件。
 * setter 供 JSON（restful 调用 list）反序列化。
 */
public class FastDeployMetaInfo {

	/**
	 * 元数据id，为空时取 code
	 */
	private String id;

	/**
	 * 元数据代码
	 */
	private String code;

	/**
	 * 元数据名称
	 */
	private String name;

	/**
	 * 父节点代码，为空或含 root 时挂在产品或根分组下
	 */
	private String codeP;

	/**
	 * 状态，"1" 为可用
	 */
	private String status;

	/**
	 * 是否叶子节点
	 */
	private boolean leaf;

	/**
	 * 所属产品，可为空
	 */
	private FastDeployProduct product;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCodeP() {
		return codeP;
	}

	public void setCodeP(String codeP) {
		this.codeP = codeP;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * The boolean getter uses the is prefix, so bean-based mapping exposes it as the property
	 * leaf.
	 */
	public boolean isLeaf() {
		return leaf;
	}

	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}

	public FastDeployProduct getProduct() {
		return product;
	}

	public void setProduct(FastDeployProduct product) {
		this.product = product;
	}
}
