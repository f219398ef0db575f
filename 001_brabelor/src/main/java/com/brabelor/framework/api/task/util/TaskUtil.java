/*
 * Groups the enums the task module uses for job states, parameter value types, task access kinds
 * and task method names. Each enum stores a string that toString() returns. Every forValue except
 * the one in TaskMethodName delegates to valueOf, which matches the constant name and not the
 * stored string.
 */
package com.brabelor.framework.api.task.util;

public class TaskUtil {
	
	/**
	 * 任务调度运行的状态
	 */
	public enum JobState {
		VIRGIN("VIRGIN"), // 刚进入
		EXECUTEING("EXECUTEING"), // 调度后执行中
		PAUSEING("PAUSEING"), // 挂起
		COMPLETED("COMPLETED"), // 取消
		Success("Success"), // 执行成功
		Fail("Fail"), // 执行失败
		/**
		 * Each JobState's stored text equals its constant name, so toString() output fed back into
		 * forValue returns the same constant.
		 */
		Warn("Warn"), // 执行取消
		// 结果事件状态
		RESULT_SUCCESSFUL("RESULT_SUCCESSFUL"),
		RESULT_NULL("RESULT_NULL"),
		RESULT_FAILED("RESULT_FAILED");
		
		private String value;
		
		JobState(String v) {
			value = v;
		}
		
		public String toString() {
			return value;
		}
		
		public static JobState forValue(String value) {
			// valueOf throws IllegalArgumentException for an unknown name and NullPointerException
			// for null.
			return valueOf(value);
		}
	}
	
	/**
	 * 任务参数值的类型
	 */
	public enum ParamType {
		String("String"),	//字符串
		Strings("Strings"),	//字符串数组
		Int("Int"),			//整数
		Ints("Ints"),		//数值数组
		Date("Date"),		//日期
		Dates("Dates");		//日期数组
		
		String	value	= "";
		
		ParamType(String s) {
			value = s;
		}
		
		/**
		 * 通过入参获取对应的常量
		 * @param v
		 * @return
		 */
		public static ParamType forValue(String v) {
			return valueOf(v);
		}
		
		public String toString() {
			return value;
		}
	}
	
	/**
	 * 任务项的调用类型分类
	 */
	public enum TaskAccessType {
		getItemCfg("getItemCfg"),			//获取表现层进行权限获取配置，task配置
		getTaskParam("getTaskParam"), 		//获取任务参数
		doExecuteTask("doExecuteTask"); 	//执行任务
		
		String	value	= "";
		
		TaskAccessType(String v) {
			value = v;
		}
		
		/**
		 * 通过入参获取对应的常量
		 * @param v
		 * @return
		 */
		public static TaskAccessType forValue(String v) {
			return valueOf(v);
		}
		
		public String toString() {
			return value;
		}
	}
	
	/**
	 * 任务项的调用方法名
	 */
	public enum TaskMethodName {
		executeTask("execute"), 	//默认参数调用
		pauseTask("pause"),			//挂起
		/**
		 * The stored text is resumn, so toString() gives resumn for this constant.
		 */
		resumeTask("resumn"),		//恢复
		stopTask("stop");			//停止
		
		String	value	= "";
		
		TaskMethodName(String v) {
			value = v;
		}
		
		/**
		 * 通过名字获取方法型常量
		 * @param value
		 * @return
		 */
		public static TaskMethodName forValue(String value) {
			TaskMethodName type;
			
			// Matching ignores case and accepts either the stored text or the constant name. For
			// example, EXECUTE and executeTask both give executeTask.
			if (value.equalsIgnoreCase("execute") || value.equalsIgnoreCase("executeTask")) {
				type = executeTask;
			}
			else if (value.equalsIgnoreCase("pause") || value.equalsIgnoreCase("pauseTask")) {
				type = pauseTask;
			}
			else if (value.equalsIgnoreCase("resumn") || value.equalsIgnoreCase("resumeTask")) {
				type = resumeTask;
			}
			else {
				// Any other text lands here, including stop, an unknown word or an empty string. A
				// null value throws NullPointerException at the first equalsIgnoreCase call.
				type = stopTask;
			}
			return type;
		}
		
		public String toString() {
			return value;
		}
	}
	
}
