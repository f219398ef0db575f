/*
 * Maps OSGi bundle states to their numeric codes and Chinese display labels. Each constant holds
 * the state's code as a string and labels itself through its own convertName. getStateName turns a
 * raw Bundle state int into the matching constant's name.
 */
package com.brabelor.framework.api.bundle.state;

import org.osgi.framework.Bundle;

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
	 * Returns the numeric code, not the constant name, so concatenating active yields "32"; use
	 * name() to get "active".
	 */
	public String toString () {return value;}
	
	public abstract String convertName();
	
	public static String getStateName(int state) {
		switch (state) {
		case Bundle.UNINSTALLED:
			return "uninstall";
		case Bundle.INSTALLED:
			return "install";
		case Bundle.RESOLVED:
			return "resolved";
		case Bundle.STARTING:
			return "starting";
		case Bundle.STOPPING:
			return "stoping";
		case Bundle.ACTIVE:
			return "active";
		default:
			// Each returned string equals a constant's name, so
			// valueOf(getStateName(Bundle.ACTIVE)) gives active; any value outside the six states
			// falls back to "uninstall".
			return "uninstall";
		}
	}
}
