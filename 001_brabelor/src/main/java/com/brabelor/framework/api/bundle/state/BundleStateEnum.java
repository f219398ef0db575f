package com.brabelor.framework.api.bundle.state;

/**
 * 
 * bundle状态常量 
 *
 */
public enum BundleStateEnum {
	uninstall("1") {
		public String convertName() {
			return "未安装";
		}
		
	}
	,install("2") {
		public String convertName(){
			return "已安装";
		};
	},resolved("4") {
		@Override
		public String convertName() {
			return "已解析";
		}
	}
	,stoping("16") {
		@Override
		public String convertName() {
			return "正停止";
		}
	}
	,starting("8") {
		@Override
		public String convertName() {
			return "正启动";
		}
	}
	,active("32") {
		@Override
		public String convertName() {
			return "激活";
		}
	};
	private String value;
	private BundleStateEnum (String value) {
		this.value = value;
	}

	/**
	 * Returns the numeric code, not the constant name, so string concatenation gives "32" for
	 * active.
	 */
	public String toString () {return value;}
	
	public abstract String convertName();
	
	/**
	 * Maps a code to the constant name, which can be passed to valueOf. Any code not listed,
	 * including 0, gives "uninstall".
	 */
	public static String getStateName(int state) {
		switch (state) {
		case 1:
			return "uninstall";
		case 2:
			return "install";
		case 4:
			return "resolved";
		case 8:
			return "starting";
		case 16:
			return "stoping";
		case 32:
			return "active";
		default:
			return "uninstall";
		}
	}
}
