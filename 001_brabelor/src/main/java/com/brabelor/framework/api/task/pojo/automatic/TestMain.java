package com.brabelor.framework.api.task.pojo.automatic;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class TestMain {

	public static void main(String[] args) throws FileNotFoundException, IOException {
		Map<String, OneTask> maplocal = new HashMap<String, OneTask>();
	}

	/**
	 * The first parser that recognises the line stores it and ends the chain, so a line is counted
	 * once. When a parser returns false, as p分片结果返回 can after matching its markers, the line goes
	 * on to the later parsers.
	 */
	private static void passOne(String tmp, Map<String, ParserData> datas) {
		boolean isDeal = false;
		// 依次尝试各类日志解析，匹配到一种即返回
		isDeal = p任务前置监听调度器开始时间(tmp, datas);
		if (isDeal) {
			return;
		}
		isDeal = p任务前置监听调度器结束(tmp, datas);
		if (isDeal) {
			return;
		}
		isDeal = p调度任务开始(tmp, datas);
		if (isDeal) {
			return;
		}
		isDeal = p调度任务结束(tmp, datas);
		if (isDeal) {
			return;
		}
		isDeal = p开始查询分片信息(tmp, datas);
		if (isDeal) {
			return;
		}
		isDeal = p分片结果返回(tmp, datas);
		if (isDeal) {
			return;
		}

		isDeal = p执行器开始(tmp, datas);
		if (isDeal) {
			return;
		}
		isDeal = p执行器结束(tmp, datas);
		if (isDeal) {
			return;
		}

	}

	/**
	 * The key is instid, tastid, threadId and type joined by "\n", so no two field splits share a key. If the
	 * start line already made that entry, only its endtime is filled. Otherwise this entry is
	 * stored without a starttime.
	 */
	private static boolean p执行器结束(String tmp, Map<String, ParserData> datas) {
		ParserData data = new ParserData();
		String tmp1 = "执行器执行结束。执行器：";
		String tmp2 = ", TaskInstanceId=[";
		String tmp3 = "], ProcessInstanceId=[";
		String tmp4 = "], ProcessCode=[";

		if (tmp.contains(tmp1) && tmp.contains(tmp3) && tmp.contains(tmp2) && tmp.contains(tmp4)) {
			data.type = "exec";
			// The timestamp is the first 23 characters, the length of the sample literal. A
			// shorter line throws StringIndexOutOfBoundsException.
			data.endtime = tmp.substring(0, "2018-05-14 21:20:55:111".length());
			// threadId is the text between the first "[" and the first "]" on the line.
			data.threadId = tmp.substring(tmp.indexOf("[") + 1, tmp.indexOf("]"));
			// The line must contain "]}", or indexOf gives -1 and substring throws. The character
			// just before "]}" is dropped. The ProcessInstanceId value goes to tastid and the
			// TaskInstanceId value goes to instid.
			data.tastid = tmp.substring(tmp.indexOf(tmp3) + tmp3.length(), tmp.indexOf("]}") - 1);
			data.instid = tmp.substring(tmp.indexOf(tmp2) + tmp2.length(), tmp.indexOf(tmp4));

			if (null != data.instid) {
				ParserData od = datas.get(data.instid + "\n" + data.tastid + "\n" + data.threadId + "\n" + data.type);
				if (null == od) {
					datas.put(data.instid + "\n" + data.tastid + "\n" + data.threadId + "\n" + data.type, data);
				} else {
					od.endtime = data.endtime;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * This is the start counterpart with the same fields and key. A repeated start line for a key
	 * overwrites the earlier starttime.
	 */
	private static boolean p执行器开始(String tmp, Map<String, ParserData> datas) {
		ParserData data = new ParserData();
		String tmp1 = "执行器执行开始。执行器：";
		String tmp2 = ", TaskInstanceId=[";
		String tmp3 = "], ProcessInstanceId=[";
		String tmp4 = "], ProcessCode=[";

		if (tmp.contains(tmp1) && tmp.contains(tmp3) && tmp.contains(tmp2) && tmp.contains(tmp4)) {
			data.type = "exec";
			data.starttime = tmp.substring(0, "2018-05-14 21:20:55:111".length());
			data.threadId = tmp.substring(tmp.indexOf("[") + 1, tmp.indexOf("]"));
			data.tastid = tmp.substring(tmp.indexOf(tmp3) + tmp3.length(), tmp.indexOf("]}") - 1);
			data.instid = tmp.substring(tmp.indexOf(tmp2) + tmp2.length(), tmp.indexOf(tmp4));

			if (null != data.instid) {
				ParserData od = datas.get(data.instid + "\n" + data.tastid + "\n" + data.threadId + "\n" + data.type);
				if (null == od) {
					datas.put(data.instid + "\n" + data.tastid + "\n" + data.threadId + "\n" + data.type, data);
				} else {
					od.starttime = data.starttime;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Closes the step opened by p开始查询分片信息. Both use type "partition", so they share one key.
	 */
	private static boolean p分片结果返回(String tmp, Map<String, ParserData> datas) {
		ParserData data = new ParserData();
		String tmp1 = "分片返回结果。参数：";
		String tmp2 = ", TaskInstanceId=[";
		String tmp3 = "], ProcessInstanceId=[";
		String tmp4 = "], ProcessCode=[";

		if (tmp.contains(tmp1) && tmp.contains(tmp3) && tmp.contains(tmp2) && tmp.contains(tmp4)) {

			// If the tastid span would end before it starts, substring would throw. The line is
			// then left to the exec parsers.
			if (tmp.indexOf(tmp3) + tmp3.length() > tmp.indexOf(tmp2) - 1) {
				return false;
			}

			data.type = "partition";
			data.endtime = tmp.substring(0, "2018-05-14 21:20:55:111".length());
			data.threadId = tmp.substring(tmp.indexOf("[") + 1, tmp.indexOf("]"));
			// Stops one character before ", TaskInstanceId=[", dropping that character.
			data.tastid = tmp.substring(tmp.indexOf(tmp3) + tmp3.length(), tmp.indexOf(tmp2) - 1);
			data.instid = tmp.substring(tmp.indexOf(tmp2) + tmp2.length(), tmp.indexOf(tmp4));
			if (null != data.instid) {
				ParserData od = datas.get(data.instid + "\n" + data.tastid + "\n" + data.threadId + "\n" + data.type);
				if (null == od) {
					datas.put(data.instid + "\n" + data.tastid + "\n" + data.threadId + "\n" + data.type, data);
				} else {
					od.endtime = data.endtime;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * tastid follows the same "]}" rule as the exec parsers.
	 */
	private static boolean p开始查询分片信息(String tmp, Map<String, ParserData> datas) {
		ParserData data = new ParserData();
		String tmp1 = "查询分片信息开始。执行器：";
		String tmp2 = ", TaskInstanceId=[";
		String tmp3 = "], ProcessInstanceId=[";
		String tmp4 = "], ProcessCode=[";

		if (tmp.contains(tmp1) && tmp.contains(tmp3) && tmp.contains(tmp2) && tmp.contains(tmp4)) {
			data.type = "partition";
			data.starttime = tmp.substring(0, "2018-05-14 21:20:55:111".length());
			data.threadId = tmp.substring(tmp.indexOf("[") + 1, tmp.indexOf("]"));
			data.tastid = tmp.substring(tmp.indexOf(tmp3) + tmp3.length(), tmp.indexOf("]}") - 1);
			data.instid = tmp.substring(tmp.indexOf(tmp2) + tmp2.length(), tmp.indexOf(tmp4));

			if (null != data.instid) {
				ParserData od = datas.get(data.instid + "\n" + data.tastid + "\n" + data.threadId + "\n" + data.type);
				if (null == od) {
					datas.put(data.instid + "\n" + data.tastid + "\n" + data.threadId + "\n" + data.type, data);
				} else {
					od.starttime = data.starttime;
				}
			}
			return true;
		}
		return false;
	}

	private static boolean p调度任务结束(String tmp, Map<String, ParserData> datas) {
		ParserData data = new ParserData();
		String tmp1 = "调度任务结束。调度器=";
		String tmp2 = ", TaskInstanceId=[";
		String tmp3 = "], ProcessInstanceId=[";
		String tmp4 = "], ProcessCode=[";

		if (tmp.contains(tmp1) && tmp.contains(tmp3) && tmp.contains(tmp2) && tmp.contains(tmp4)) {
			data.type = "schedule";
			data.endtime = tmp.substring(0, "2018-05-14 21:20:55:111".length());
			data.threadId = tmp.substring(tmp.indexOf("[") + 1, tmp.indexOf("]"));
			// Unlike the exec and partition parsers, the ProcessInstanceId value goes to instid
			// and the TaskInstanceId value goes to tastid.
			data.instid = tmp.substring(tmp.indexOf(tmp3) + tmp3.length(), tmp.indexOf(tmp2));
			data.tastid = tmp.substring(tmp.indexOf(tmp2) + tmp2.length(), tmp.indexOf(tmp4));

			if (null != data.instid) {
				ParserData od = datas.get(data.instid + "\n" + data.tastid + "\n" + data.threadId + "\n" + data.type);
				if (null == od) {
					datas.put(data.instid + "\n" + data.tastid + "\n" + data.threadId + "\n" + data.type, data);
				} else {
					od.endtime = data.endtime;
				}
			}
			return true;
		}
		return false;
	}

	private static boolean p调度任务开始(String tmp, Map<String, ParserData> datas) {
		ParserData data = new ParserData();
		String tmp1 = "调度任务开始。调度器=";
		String tmp2 = ", TaskInstanceId=[";
		String tmp3 = "], ProcessInstanceId=[";
		String tmp4 = "], ProcessCode=[";

		if (tmp.contains(tmp1) && tmp.contains(tmp3) && tmp.contains(tmp2) && tmp.contains(tmp4)) {
			data.type = "schedule";
			data.starttime = tmp.substring(0, "2018-05-14 21:20:55:111".length());
			data.threadId = tmp.substring(tmp.indexOf("[") + 1, tmp.indexOf("]"));
			// Same field mapping as p调度任务结束.
			data.instid = tmp.substring(tmp.indexOf(tmp3) + tmp3.length(), tmp.indexOf(tmp2));
			data.tastid = tmp.substring(tmp.indexOf(tmp2) + tmp2.length(), tmp.indexOf(tmp4));

			if (null != data.instid) {
				ParserData od = datas.get(data.instid + "\n" + data.tastid + "\n" + data.threadId + "\n" + data.type);
				if (null == od) {
					datas.put(data.instid + "\n" + data.tastid + "\n" + data.threadId + "\n" + data.type, data);
				} else {
					od.starttime = data.starttime;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * The 流程实例id value goes to tastid and the 任务id value goes to instid. The start and end markers
	 * differ (开始执行 and 执行完成), so one line cannot match both listener parsers.
	 */
	public static boolean p任务前置监听调度器开始时间(String tmp, Map<String, ParserData> datas) {
		ParserData data = new ParserData();

		String tmp1 = "任务前置监听调度器【";
		String tmp2 = "流程实例id【";
		String tmp3 = "】任务id【";
		String tmp4 = "】事件【create】开始执行";

		if (tmp.contains(tmp1) && tmp.contains(tmp2) && tmp.contains(tmp3) && tmp.contains(tmp4)) {
			data.type = "listener";
			data.starttime = tmp.substring(0, "2018-05-14 21:20:55:111".length());
			data.threadId = tmp.substring(tmp.indexOf("[") + 1, tmp.indexOf("]"));
			data.tastid = tmp.substring(tmp.indexOf(tmp2) + tmp2.length(), tmp.indexOf(tmp3));
			data.instid = tmp.substring(tmp.indexOf(tmp3) + tmp3.length(), tmp.indexOf(tmp4));

			if (null != data.instid) {
				ParserData od = datas.get(data.instid + "\n" + data.tastid + "\n" + data.threadId + "\n" + data.type);
				if (null == od) {
					datas.put(data.instid + "\n" + data.tastid + "\n" + data.threadId + "\n" + data.type, data);
				} else {
					od.starttime = data.starttime;
				}
			}

			return true;
		}
		return false;
	}

	public static boolean p任务前置监听调度器结束(String tmp, Map<String, ParserData> datas) {
		ParserData data = new ParserData();

		String tmp1 = "任务前置监听调度器【";
		String tmp2 = "流程实例id【";
		String tmp3 = "】任务id【";
		String tmp4 = "事件【create】执行完成";

		if (tmp.contains(tmp1) && tmp.contains(tmp2) && tmp.contains(tmp3) && tmp.contains(tmp4)) {

			data.type = "listener";
			data.endtime = tmp.substring(0, "2018-05-14 21:20:55:111".length());
			data.threadId = tmp.substring(tmp.indexOf("[") + 1, tmp.indexOf("]"));
			data.tastid = tmp.substring(tmp.indexOf(tmp2) + tmp2.length(), tmp.indexOf(tmp3));
			// Stops one character before the end marker, because unlike the start marker it does
			// not include the 】 before 事件.
			data.instid = tmp.substring(tmp.indexOf(tmp3) + tmp3.length(), tmp.indexOf(tmp4) - 1);

			if (null != data.instid) {
				ParserData od = datas.get(data.instid + "\n" + data.tastid + "\n" + data.threadId + "\n" + data.type);
				if (null == od) {
					datas.put(data.instid + "\n" + data.tastid + "\n" + data.threadId + "\n" + data.type, data);
				} else {
					od.endtime = data.endtime;
				}
			}

			return true;
		}
		return false;
	}

}
