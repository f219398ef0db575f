/*
 * Joins the listener, partition, exec and schedule timing entries of one task into a single
 * tab-separated timing row.
 */
package com.brabelor.framework.api.task.pojo.automatic;

import com.brabelor.framework.api.util.DateUtil;

import java.util.Date;

class OneTask {

	public String instid;

	public String tastid;

	ParserData listener;
	ParserData exec;
	ParserData schedule;
	ParserData partition;

	/**
	 * Columns are instid, tastid, the listener, partition and exec durations, then schedule time
	 * outside partition and exec (for example, schedule 500, partition 120 and exec 300 give 80),
	 * then the milliseconds from listener start to schedule start. All four phases must be set,
	 * each with both times.
	 */
	public String toString() {

		Date listenerStart = DateUtil.stringtoDate(this.listener.starttime, "yyyy-MM-dd HH:mm:ss.SSS");
		Date scheduleStart = DateUtil.stringtoDate(this.schedule.starttime, "yyyy-MM-dd HH:mm:ss.SSS");

		return instid + "\t" + tastid + "\t" + listener.durling() + "\t" + this.partition.durling() + "\t"
				+ this.exec.durling() + "\t" + (this.schedule.durling() - this.partition.durling() - this.exec.durling())
				+ "\t" + (scheduleStart.getTime() - listenerStart.getTime());
	}

}
