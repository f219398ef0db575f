/*
 * Holds one timed phase parsed from log lines: its type, its start and end timestamps as text, two
 * ids and the thread id.
 */
package com.brabelor.framework.api.task.pojo.automatic;

import com.brabelor.framework.api.util.DateUtil;

import java.util.Date;

class ParserData {

	public String starttime;
	public String endtime;

	public String type;

	public String instid;

	public String threadId;
	public String tastid;

	public String toString() {
		Date startLocal = DateUtil.stringtoDate(starttime, "yyyy-MM-dd HH:mm:ss.SSS");
		Date endLocal = DateUtil.stringtoDate(endtime, "yyyy-MM-dd HH:mm:ss.SSS");
		// The tab-separated columns are type, start, end, elapsed milliseconds, instid, tastid and
		// threadId.
		return type + "\t" + starttime + "\t" + endtime + "\t" + (endLocal.getTime() - startLocal.getTime()) + "\t"
				+ instid + "\t" + tastid + "\t" + threadId;
	}

	/**
	 * Parses both timestamps with the same pattern and subtracts them, so 10:00:00.100 to
	 * 10:00:01.050 gives 950 milliseconds. Both starttime and endtime must be set.
	 */
	public long durling() {
		Date startLocal = DateUtil.stringtoDate(starttime, "yyyy-MM-dd HH:mm:ss.SSS");
		Date endLocal = DateUtil.stringtoDate(endtime, "yyyy-MM-dd HH:mm:ss.SSS");
		return endLocal.getTime() - startLocal.getTime();
	}
}
