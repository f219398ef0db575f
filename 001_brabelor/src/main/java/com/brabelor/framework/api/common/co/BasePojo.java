package com.brabelor.framework.api.common.co;

import com.brabelor.framework.api.util.JsonUtil;

/**
 * 业务实体基类
 * <p>id 为主键（DAO 中映射到 C_IDEN 列），新对象为空字符串，保存后由 DAO 回填。
 */
public class BasePojo extends BaseBean {

	private static final long serialVersionUID = -3528617095226482934L;

	/**
	 * 主键。空字符串表示尚未保存（AutoDateProc 以此区分新增与修改）。
	 */
	private String id = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 业务类型，用于按业务类型匹配审核流程。基类没有业务类型，返回空字符串；
	 * 需要区分业务类型的子类覆盖本方法。
	 */
	public String specBizType() {
		return "";
	}

	/**
	 * 生成静态数据：整个对象的JSON串（包括继承的属性）。
	 * 子类可只输出自己的部分属性。
	 */
	public String toStaticString() {
		return JsonUtil.toString(this);
	}
}
