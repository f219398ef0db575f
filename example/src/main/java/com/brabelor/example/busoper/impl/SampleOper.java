/*
 * For each comma-separated portfolio in C_PORT_CODE, builds a Doing record for D_TRADE, writes it
 * through sender and keeps it in listRecord. It then sleeps SLEEP milliseconds, marks every kept
 * record Success and returns "Success". init and setMenuId do nothing, and getMenuId returns null.
 */
package com.brabelor.example.busoper.impl;

import com.brabelor.example.busoper.ISampleOper;
import com.brabelor.framework.api.busoperservice.BaseOper;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.util.YssFun;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 示例业务执行：每个组合写一条执行中的实时日志（ILogger），等待 SLEEP 毫秒后记成功，
 * 结果记录留给 DayfBizControlService 写入运行日志
 */
public class SampleOper extends BaseOper implements ISampleOper {

	public SampleOper() {
		dbLog = true;
	}

	@Override
	public void init(Object... args) throws ServiceException {
	}

	@Override
	public String getMenuId() {
		return null;
	}

	@Override
	public void setMenuId(String menuId) {
	}

	@Override
	public String doBusOper(HashMap<String, Object> params) throws ServiceException {
		// The same code keys every sender.write below.
		execProcCode = (String) params.get("C_OPER_CODE");
		listRecord = new ArrayList<BEN_RECORD>();
		Date dTrade;
		try {
			// A D_TRADE that YssFun.toDate rejects becomes a ServiceException before any record is
			// written.
			dTrade = YssFun.toDate((String) params.get("D_TRADE"));
		} catch (YssException e) {
			throw new ServiceException(e);
		}
		// "P1,P2" yields two records; a missing C_PORT_CODE throws NullPointerException here.
		for (String port : ((String) params.get("C_PORT_CODE")).split(",")) {
			BEN_RECORD record = new BEN_RECORD();
			record.setC_Port_Code(port);
			record.setC_Item_Code("SAMPLE_ITEM");
			record.setC_Item_Name("示例环节");
			record.setD_Trade(dTrade);
			record.setC_Start_Time(YssFun.formatDate(new Date(), "yyyyMMdd HH:mm:ss"));
			record.setC_Doing_Type(BEN_RECORD.DoingType.Doing);
			sender.write(execProcCode, record);
			listRecord.add(record);
		}
		try {
			// String.valueOf accepts both a number and a string, so 500 and "500" both sleep 500
			// ms; a missing SLEEP becomes "null" and parseLong throws NumberFormatException.
			Thread.sleep(Long.parseLong(String.valueOf(params.get("SLEEP"))));
		} catch (InterruptedException e) {
			throw new ServiceException(e);
		}
		// After the wait, the records are updated only in memory; sender is not called again for
		// them.
		for (BEN_RECORD record : listRecord) {
			record.setC_End_Time(YssFun.formatDate(new Date(), "yyyyMMdd HH:mm:ss"));
			record.setC_Doing_Type(BEN_RECORD.DoingType.Success);
			record.setC_Mes_Text("完成");
		}
		return "Success";
	}
}
