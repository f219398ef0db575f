/*
 * Turns log lines into ParserData timing entries. passOne offers each line to a series of parsers
 * in a fixed order. A parser claims the line when all its marker strings appear, cuts the
 * timestamp, thread id and two ids out by marker position, and files the result in the shared map
 * under a key built from instid, tastid, threadId and type. A start line and an end line with the
 * same key land on one entry, one filling starttime and the other endtime, so ParserData.durling
 * can later measure that phase.
 */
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
	 * Changes datas in place. A line that matches no parser leaves the map untouched, and an
	 * exception thrown while a parser slices the line propagates out, so later parsers never see
	 * that line.
	 */
	private static void passOne(String line, Map<String, ParserData> datas) {
		boolean isDeal = false;
		// 依次尝试各类日志解析，匹配到一种即返回
		isDeal = p任务前置监听调度器开始时间(line, datas);
		// Order matters only for a line that carries more than one parser's markers, where the
		// earliest parser in this sequence wins.
		if (isDeal) {
			return;
		}
		isDeal = p任务前置监听调度器结束(line, datas);
		if (isDeal) {
			return;
		}
		isDeal = p调度任务开始(line, datas);
		if (isDeal) {
			return;
		}
		isDeal = p调度任务结束(line, datas);
		if (isDeal) {
			return;
		}
		isDeal = p开始查询分片信息(line, datas);
		if (isDeal) {
			return;
		}
		isDeal = p分片结果返回(line, datas);
		if (isDeal) {
			return;
		}

		isDeal = p执行器开始(line, datas);
		if (isDeal) {
			return;
		}
		isDeal = p执行器结束(line, datas);
		if (isDeal) {
			return;
		}

	}

	/**
	 * The key is instid, tastid, threadId and type joined by "\n", so no two field splits share a key. If the
	 * start line already made that entry, only its endtime is filled. Otherwise this entry is
	 * stored without a starttime.
	 */
	private static boolean p执行器结束(String line, Map<String, ParserData> datas) {
		// A fresh object is built on every call, even for a line that does not match, and it is
		// stored only when no entry exists for its key.
		ParserData data = new ParserData();
		String eventMarker = "执行器执行结束。执行器：";
		String taskInstanceMarker = ", TaskInstanceId=[";
		String processInstanceMarker = "], ProcessInstanceId=[";
		String processCodeMarker = "], ProcessCode=[";

		// All four markers must be present, though this test does not check their order. If any is
		// missing, the method returns false and passOne tries the next parser.
		if (line.contains(eventMarker) && line.contains(processInstanceMarker) && line.contains(taskInstanceMarker) && line.contains(processCodeMarker)) {
			data.type = "exec";
			// The timestamp is the first 23 characters, which is the length of the sample literal.
			// The line must start with its timestamp and be at least that long, or substring
			// throws.
			data.endtime = line.substring(0, "2018-05-14 21:20:55:111".length());
			// The thread id is the text between the first '[' and the first ']' of the whole line,
			// so the thread name must sit in the line's first bracket pair.
			data.threadId = line.substring(line.indexOf("[") + 1, line.indexOf("]"));
			// tastid runs from just after the ProcessInstanceId marker to one character before the
			// first "]}", so that character is dropped. A line without "]}" makes the end index
			// negative, and substring throws.
			data.tastid = line.substring(line.indexOf(processInstanceMarker) + processInstanceMarker.length(), line.indexOf("]}") - 1);
			// instid runs from after the TaskInstanceId marker up to the ProcessCode marker, so
			// TaskInstanceId must come before ProcessCode in the line.
			data.instid = line.substring(line.indexOf(taskInstanceMarker) + taskInstanceMarker.length(), line.indexOf(processCodeMarker));

			if (null != data.instid) {
				ParserData existing = datas.get(data.instid + "\n" + data.tastid + "\n" + data.threadId + "\n" + data.type);
				if (null == existing) {
					datas.put(data.instid + "\n" + data.tastid + "\n" + data.threadId + "\n" + data.type, data);
				} else {
					// Only endtime is overwritten, so a starttime already set by p执行器开始 survives.
					// A repeated end line for the same key replaces the earlier endtime.
					existing.endtime = data.endtime;
				}
			}
			// Returns true whenever the markers matched, whether the entry was stored or merged,
			// and this stops passOne.
			return true;
		}
		return false;
	}

	/**
	 * This is the start-side twin of p执行器结束. It uses the same markers apart from the event text,
	 * the same id slicing and the same key, so a start line and an end line for one executor run
	 * on one thread meet on one entry, whichever is read first.
	 */
	private static boolean p执行器开始(String line, Map<String, ParserData> datas) {
		ParserData data = new ParserData();
		String eventMarker = "执行器执行开始。执行器：";
		String taskInstanceMarker = ", TaskInstanceId=[";
		String processInstanceMarker = "], ProcessInstanceId=[";
		String processCodeMarker = "], ProcessCode=[";

		if (line.contains(eventMarker) && line.contains(processInstanceMarker) && line.contains(taskInstanceMarker) && line.contains(processCodeMarker)) {
			data.type = "exec";
			// Fills starttime only. endtime stays null until the end line is parsed, and durling
			// needs both.
			data.starttime = line.substring(0, "2018-05-14 21:20:55:111".length());
			data.threadId = line.substring(line.indexOf("[") + 1, line.indexOf("]"));
			data.tastid = line.substring(line.indexOf(processInstanceMarker) + processInstanceMarker.length(), line.indexOf("]}") - 1);
			data.instid = line.substring(line.indexOf(taskInstanceMarker) + taskInstanceMarker.length(), line.indexOf(processCodeMarker));

			if (null != data.instid) {
				ParserData existing = datas.get(data.instid + "\n" + data.tastid + "\n" + data.threadId + "\n" + data.type);
				if (null == existing) {
					datas.put(data.instid + "\n" + data.tastid + "\n" + data.threadId + "\n" + data.type, data);
				} else {
					// An entry created by an earlier end line gets its missing starttime here. A
					// second start line for the same key overwrites the first.
					existing.starttime = data.starttime;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * This is the partition end parser. It shares the type "partition" with p开始查询分片信息, which
	 * supplies the starttime.
	 */
	private static boolean p分片结果返回(String line, Map<String, ParserData> datas) {
		ParserData data = new ParserData();
		String eventMarker = "分片返回结果。参数：";
		String taskInstanceMarker = ", TaskInstanceId=[";
		String processInstanceMarker = "], ProcessInstanceId=[";
		String processCodeMarker = "], ProcessCode=[";

		if (line.contains(eventMarker) && line.contains(processInstanceMarker) && line.contains(taskInstanceMarker) && line.contains(processCodeMarker)) {

			// Rejects a line when the ProcessInstanceId value would start after the character
			// before the TaskInstanceId marker, which is exactly when the tastid substring below
			// would throw. The marker is 22 characters long, so with it at index 10 the value
			// starts at 32. A TaskInstanceId marker at index 50 gives an end of 49 and passes. One
			// at index 5 gives 4, so the line is left unclaimed and passOne moves on to the
			// executor parsers.
			if (line.indexOf(processInstanceMarker) + processInstanceMarker.length() > line.indexOf(taskInstanceMarker) - 1) {
				return false;
			}

			data.type = "partition";
			data.endtime = line.substring(0, "2018-05-14 21:20:55:111".length());
			data.threadId = line.substring(line.indexOf("[") + 1, line.indexOf("]"));
			// Here tastid ends one character before the TaskInstanceId marker, not before "]}" as
			// in the start parser. This entry merges with the start entry only when both slices
			// give the same text.
			data.tastid = line.substring(line.indexOf(processInstanceMarker) + processInstanceMarker.length(), line.indexOf(taskInstanceMarker) - 1);
			data.instid = line.substring(line.indexOf(taskInstanceMarker) + taskInstanceMarker.length(), line.indexOf(processCodeMarker));
			if (null != data.instid) {
				ParserData existing = datas.get(data.instid + "\n" + data.tastid + "\n" + data.threadId + "\n" + data.type);
				if (null == existing) {
					datas.put(data.instid + "\n" + data.tastid + "\n" + data.threadId + "\n" + data.type, data);
				} else {
					// Fills in the endtime of the entry that the query-start line created.
					existing.endtime = data.endtime;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * This is the partition start parser. Its id slicing matches the executor parsers, with tastid
	 * ending one character before "]}".
	 */
	private static boolean p开始查询分片信息(String line, Map<String, ParserData> datas) {
		ParserData data = new ParserData();
		String eventMarker = "查询分片信息开始。执行器：";
		String taskInstanceMarker = ", TaskInstanceId=[";
		String processInstanceMarker = "], ProcessInstanceId=[";
		String processCodeMarker = "], ProcessCode=[";

		if (line.contains(eventMarker) && line.contains(processInstanceMarker) && line.contains(taskInstanceMarker) && line.contains(processCodeMarker)) {
			data.type = "partition";
			// Sets starttime only, leaving endtime for p分片结果返回.
			data.starttime = line.substring(0, "2018-05-14 21:20:55:111".length());
			data.threadId = line.substring(line.indexOf("[") + 1, line.indexOf("]"));
			data.tastid = line.substring(line.indexOf(processInstanceMarker) + processInstanceMarker.length(), line.indexOf("]}") - 1);
			data.instid = line.substring(line.indexOf(taskInstanceMarker) + taskInstanceMarker.length(), line.indexOf(processCodeMarker));

			if (null != data.instid) {
				ParserData existing = datas.get(data.instid + "\n" + data.tastid + "\n" + data.threadId + "\n" + data.type);
				if (null == existing) {
					datas.put(data.instid + "\n" + data.tastid + "\n" + data.threadId + "\n" + data.type, data);
				} else {
					// Fills in the starttime of an entry that an earlier partition-result line
					// created.
					existing.starttime = data.starttime;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * This is the schedule end parser. It pairs with p调度任务开始 under the type "schedule".
	 */
	private static boolean p调度任务结束(String line, Map<String, ParserData> datas) {
		ParserData data = new ParserData();
		String eventMarker = "调度任务结束。调度器=";
		String taskInstanceMarker = ", TaskInstanceId=[";
		String processInstanceMarker = "], ProcessInstanceId=[";
		String processCodeMarker = "], ProcessCode=[";

		if (line.contains(eventMarker) && line.contains(processInstanceMarker) && line.contains(taskInstanceMarker) && line.contains(processCodeMarker)) {
			data.type = "schedule";
			data.endtime = line.substring(0, "2018-05-14 21:20:55:111".length());
			data.threadId = line.substring(line.indexOf("[") + 1, line.indexOf("]"));
			// Here instid comes from the ProcessInstanceId field, ending at the TaskInstanceId
			// marker, and tastid comes from the TaskInstanceId field, ending at the ProcessCode
			// marker. The other parser pairs take the two the other way round, but both schedule
			// parsers agree, so their entries merge. This requires ProcessInstanceId to come
			// before TaskInstanceId, which must come before ProcessCode.
			data.instid = line.substring(line.indexOf(processInstanceMarker) + processInstanceMarker.length(), line.indexOf(taskInstanceMarker));
			data.tastid = line.substring(line.indexOf(taskInstanceMarker) + taskInstanceMarker.length(), line.indexOf(processCodeMarker));

			if (null != data.instid) {
				ParserData existing = datas.get(data.instid + "\n" + data.tastid + "\n" + data.threadId + "\n" + data.type);
				if (null == existing) {
					datas.put(data.instid + "\n" + data.tastid + "\n" + data.threadId + "\n" + data.type, data);
				} else {
					// Only endtime is written, so the starttime from the schedule start line is
					// kept.
					existing.endtime = data.endtime;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * This is the schedule start parser. It fills starttime on the same key that p调度任务结束
	 * completes.
	 */
	private static boolean p调度任务开始(String line, Map<String, ParserData> datas) {
		ParserData data = new ParserData();
		String eventMarker = "调度任务开始。调度器=";
		String taskInstanceMarker = ", TaskInstanceId=[";
		String processInstanceMarker = "], ProcessInstanceId=[";
		String processCodeMarker = "], ProcessCode=[";

		if (line.contains(eventMarker) && line.contains(processInstanceMarker) && line.contains(taskInstanceMarker) && line.contains(processCodeMarker)) {
			data.type = "schedule";
			data.starttime = line.substring(0, "2018-05-14 21:20:55:111".length());
			data.threadId = line.substring(line.indexOf("[") + 1, line.indexOf("]"));
			// Must slice exactly as the schedule end parser does, or the two halves land under
			// different keys.
			data.instid = line.substring(line.indexOf(processInstanceMarker) + processInstanceMarker.length(), line.indexOf(taskInstanceMarker));
			data.tastid = line.substring(line.indexOf(taskInstanceMarker) + taskInstanceMarker.length(), line.indexOf(processCodeMarker));

			if (null != data.instid) {
				ParserData existing = datas.get(data.instid + "\n" + data.tastid + "\n" + data.threadId + "\n" + data.type);
				if (null == existing) {
					datas.put(data.instid + "\n" + data.tastid + "\n" + data.threadId + "\n" + data.type, data);
				} else {
					// An entry created by an earlier schedule end line gets its starttime here.
					existing.starttime = data.starttime;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * This parser is public, unlike the others. tastid is the text between processInstanceMarker
	 * and taskIdMarker, and instid is the text between taskIdMarker and eventMarker.
	 */
	public static boolean p任务前置监听调度器开始时间(String line, Map<String, ParserData> datas) {
		ParserData data = new ParserData();

		String listenerMarker = "任务前置监听调度器【";
		String processInstanceMarker = "流程实例id【";
		String taskIdMarker = "】任务id【";
		String eventMarker = "】事件【create】开始执行";

		if (line.contains(listenerMarker) && line.contains(processInstanceMarker) && line.contains(taskIdMarker) && line.contains(eventMarker)) {
			data.type = "listener";
			data.starttime = line.substring(0, "2018-05-14 21:20:55:111".length());
			// The ids sit in full-width brackets, which indexOf("[") does not match, so threadId
			// still comes from the first ASCII bracket pair.
			data.threadId = line.substring(line.indexOf("[") + 1, line.indexOf("]"));
			data.tastid = line.substring(line.indexOf(processInstanceMarker) + processInstanceMarker.length(), line.indexOf(taskIdMarker));
			// instid ends exactly where eventMarker starts, and that marker begins with the
			// closing full-width bracket, so the bracket is not part of the id.
			data.instid = line.substring(line.indexOf(taskIdMarker) + taskIdMarker.length(), line.indexOf(eventMarker));

			if (null != data.instid) {
				ParserData existing = datas.get(data.instid + "\n" + data.tastid + "\n" + data.threadId + "\n" + data.type);
				if (null == existing) {
					datas.put(data.instid + "\n" + data.tastid + "\n" + data.threadId + "\n" + data.type, data);
				} else {
					// Sets starttime on an entry that an earlier listener end line created.
					existing.starttime = data.starttime;
				}
			}

			return true;
		}
		return false;
	}

	public static boolean p任务前置监听调度器结束(String line, Map<String, ParserData> datas) {
		ParserData data = new ParserData();

		String listenerMarker = "任务前置监听调度器【";
		String processInstanceMarker = "流程实例id【";
		String taskIdMarker = "】任务id【";
		// This eventMarker lacks the leading closing bracket that the start parser's marker has,
		// which is why instid below ends one character earlier.
		String eventMarker = "事件【create】执行完成";

		if (line.contains(listenerMarker) && line.contains(processInstanceMarker) && line.contains(taskIdMarker) && line.contains(eventMarker)) {

			data.type = "listener";
			data.endtime = line.substring(0, "2018-05-14 21:20:55:111".length());
			data.threadId = line.substring(line.indexOf("[") + 1, line.indexOf("]"));
			data.tastid = line.substring(line.indexOf(processInstanceMarker) + processInstanceMarker.length(), line.indexOf(taskIdMarker));
			// The -1 drops that bracket, so a start line and an end line with the same ids give
			// the same instid and merge. For the text 【T9】 followed by the event text, the start
			// parser stops at the bracket and this parser stops one before the event text, and
			// both yield T9.
			data.instid = line.substring(line.indexOf(taskIdMarker) + taskIdMarker.length(), line.indexOf(eventMarker) - 1);

			if (null != data.instid) {
				ParserData existing = datas.get(data.instid + "\n" + data.tastid + "\n" + data.threadId + "\n" + data.type);
				if (null == existing) {
					datas.put(data.instid + "\n" + data.tastid + "\n" + data.threadId + "\n" + data.type, data);
				} else {
					// Only endtime is written, so the listener's starttime from the start line is
					// kept.
					existing.endtime = data.endtime;
				}
			}

			return true;
		}
		return false;
	}

}
