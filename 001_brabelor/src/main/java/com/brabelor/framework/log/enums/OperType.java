/*
 * Lists the default operation types. Each constant carries a short code string, which toString
 * returns. Each constant also overrides getTypeDesc to return its Chinese display name.
 */
package com.brabelor.framework.log.enums;

/**
 * 系统提供支持的缺省的日志类型
 */
public enum OperType {
	add("ADD") {
		public String getTypeDesc() {
			return "新增";
		}
	},
	edit("UPD") {
		public String getTypeDesc() {
			return "修改";
		}
	},
	del("DEL") {
		public String getTypeDesc() {
			return "删除";
		}
	},
	audit("CHK") {
		public String getTypeDesc() {
			return "审核";
		}
	},
	unaudit("UCHK") {
		public String getTypeDesc() {
			return "反审核";
		}
	},
	clear("CLR") {
		public String getTypeDesc() {
			return "清除";
		}
	},
	restore("RCR") {
		public String getTypeDesc() {
			return "恢复";
		}
	},
	getViewData("BRW") {
		public String getTypeDesc() {
			return "查询";
		}
	},
	/**
	 * getSpecValue shares the code "BRW" with getViewData, so a code does not map back to exactly
	 * one constant.
	 */
	getSpecValue("BRW") {
		public String getTypeDesc() {
			return "查询";
		}
	},
	exe("EXE") {
		public String getTypeDesc() {
			return "执行";
		}
	},
	gre("GRE") {
		public String getTypeDesc() {
			return "生成";
		}
	},
	loginOn("LOGIN_ON") {
		public String getTypeDesc() {
			return "登陆";
		}
	},
	loginOff("LOGIN_OFF") {
		public String getTypeDesc() {
			return "登出";
		}
	},
	export("EXPORT") {
		public String getTypeDesc() {
			return "导出";
		}
	},
	print("PRINT") {
		public String getTypeDesc() {
			return "打印";
		}
	},
	other("OTHER_OPER") {
		public String getTypeDesc() {
			return "其他";
		}
	},
    plan("PLAN") {
	    public String getTypeDesc() {
	        return "方案操作";
	    }
	},
	plansave("PLANSAVE") {
	    public String getTypeDesc() {
	        return "方案保存";
	    }
	},plandelete("PLANDELETE") {
        public String getTypeDesc() {
            return "方案删除";
        }
    };
	/**
	 * This is the code passed to the constructor; toString returns it instead of the constant
	 * name, so concatenating OperType.edit gives "UPD", not "edit".
	 */
	public String value;

	private OperType(String type) {
		this.value = type;
	}

	public String toString() {
		return this.value;
	}

	/**
	 * 得到日志描述
	 */
	public abstract String getTypeDesc();
}
