/*
 * Runs configured data checks on a list of pojos by calling database procedures, and collects a
 * message for each failed check. executeCheck asks CheckBuilder for the before-invoke or
 * after-invoke check items. execCheckPoint then runs each item on each pojo, taking the dependance
 * path or the plain path by the check point's type. Both paths pass three strings to a procedure
 * through DataCheckBaseService: table names, column names and key values. A failing item yields
 * "Fault" and adds text to the shared messageInfo list, which callers read afterwards through
 * getFaultMessage or getCheckErrMessge.
 */
package com.brabelor.datacheck;

import com.brabelor.datacheck.enums.CheckFuncGroup;
import com.brabelor.datacheck.enums.InvokePoint;
import com.brabelor.datacheck.pojo.CheckItem;
import com.brabelor.datacheck.pojo.CheckPointInfo;
import com.brabelor.datacheck.pojo.DependanceInfo;
import com.brabelor.datacheck.pojo.cfg.FieldInfo;
import com.brabelor.datacheck.pojo.cfg.TableInfo;
import com.brabelor.datacheck.service.IDataCheckBaseService;
import com.brabelor.datacheck.service.impl.DataCheckBaseService;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.enums.OperRes;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.framework.util.PojoUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CheckExcute {

	private CheckBuilder checkBuilder = new CheckBuilder();
	/**
	 * Created fresh in execCheckPoint only when there are check items, so every method that adds
	 * or reads messages needs such a run to have happened first.
	 */
	private List<String> messageInfo; // 消息
	private SQLBuilder sqlbuilder = null;
	private DBNameResolver dbnameresolver = null;
	protected CheckSupport checkSupport = new CheckSupport();
	private Logger logger = LogManager.getLogger(getClass());

	public CheckExcute(DBNameResolver dbnameresolver, SQLBuilder sqlbuilder) {
		this.sqlbuilder = sqlbuilder;
		this.dbnameresolver = dbnameresolver;
	}

	/**
	 * Returns the OperRes text "Success" or "Fault". A YssRuntimeException is rethrown as is, and
	 * any other exception is wrapped in a ServiceException.
	 */
	public String executeCheck(List<BasePojo> pojos, String checkId, InvokePoint invokePoint,
			CheckFuncGroup checkFuncGroup) throws Exception {
		String retStr = "";
		List<CheckItem> checkList = new ArrayList<CheckItem>();
		try {
			long startTime = System.currentTimeMillis();
			// Only before and after pick a builder; any other InvokePoint keeps the empty list,
			// and execCheckPoint then returns "Success" without calling a procedure.
			switch (invokePoint) {
			case before:
				checkList = checkBuilder.buildBeforeInvokeCheckList(checkId,
						checkFuncGroup);
				break;
			case after:
				checkList = checkBuilder.buildAfterInvokeCheckList(checkId,
						checkFuncGroup);
				break;
			}
				
			long endTime = System.currentTimeMillis();
			long l = endTime - startTime;
			retStr = execCheckPoint(pojos, checkList, checkFuncGroup);;
		} catch (Exception e) {
			if (e instanceof YssRuntimeException) {
				throw e;
			} else {
				throw new ServiceException(e);
			}
		}
		return retStr;
	}

	// Runs every check item against every pojo; Fault if any single check failed
	private String execCheckPoint(List<BasePojo> pojoList,
			List<CheckItem> checkList, CheckFuncGroup checkFuncGroup)
			throws Exception {
		String retStr = "";
		int faultCount = 0;
		try {
			// retStr is overwritten by each item, so faultCount decides the result, not the last
			// call. For example, 2 pojos and 3 items make 6 calls, and a single "Fault" among them
			// gives faultCount 1 and an overall "Fault".
			if (checkList.size() > 0) {
				messageInfo = new ArrayList<String>();
				for (BasePojo pojo : pojoList) {
					for (CheckItem item : checkList) {
						CheckPointInfo checkPoint = item.getCheckPointInfo();
						if ("dependance".equals(checkPoint.getCheckType())) {
							retStr = dependanceCheckPointExecutor(pojo, item,
									checkFuncGroup);
						} else {
							retStr = checkPointExecutor(pojo, item,
									checkFuncGroup);
						}
						if ("Fault".equals(retStr)) {
							faultCount = faultCount + 1;
						}
					}
				}
				if (faultCount == 0) {
					retStr = OperRes.Success.toString();
				} else {
					retStr = OperRes.Fault.toString();
				}
			} else {
				// With no items, messageInfo is not reset and still holds the messages of the
				// previous run.
				retStr = "Success";
			}

			return retStr;
		} catch (Exception e) {
			throw e;
		}
	}

	private String checkPointExecutor(BasePojo pojo, CheckItem items,
			CheckFuncGroup checkFuncGroup) throws Exception {
		String retStr = "";
		IDataCheckBaseService checkBaseService = new DataCheckBaseService();
		String faultMessageStr = "";
		String procName = "";
		try {
			List<String> paraList = new ArrayList<String>();
			CheckPointInfo checkPoint = items.getCheckPointInfo();
			// The procedure reads its parameters by position: the table name, the comma-joined
			// column names, then the pojo's values for the same fields in the same order.
			paraList.add(checkPoint.getTableInfo().getTableName());
			paraList.add(getFieldList(checkPoint.getFieldList()));
			paraList.add(getKeyvalueList(pojo, checkPoint.getFieldList()));
			procName = checkPoint.getProdureName();
			// A null or empty procedure name falls back to the default date-cross procedure.
			if (procName == null || "".equalsIgnoreCase(procName)) {
				procName = "PRC_DATECROSS_CHECK_DEFAULT";
			}
			retStr = checkBaseService.callProcWithReturnString(procName, paraList);
			// Any result other than exactly "Success" is a fault. The returned text becomes the
			// message, after setOperName adds the check group's name.
			if (!"Success".equals(retStr)) {
				faultMessageStr = retStr;
				retStr = OperRes.Fault.toString();
				faultMessageStr = checkSupport.setOperName(faultMessageStr, checkFuncGroup.toString());
				messageInfo.add(faultMessageStr);
			}
		} catch (Exception e) {
			throw e;
		}
		return retStr;
	}

	private String dependanceCheckPointExecutor(BasePojo pojo,
			CheckItem items, CheckFuncGroup checkFuncGroup) {
		String retStr = "";
		IDataCheckBaseService checkBaseService = new DataCheckBaseService();
		List<DependanceInfo> dependanceList = null;
		String procName = "";
		String faultMessage = "";
		int faultCount = 0;
		try {
			dependanceList = items.getDependanceList();
			CheckPointInfo checkPoint = items.getCheckPointInfo();
			for (DependanceInfo dependance : dependanceList) {
				List<String> paraList = new ArrayList<String>();
				// The first parameter joins the two table names with a comma, e.g. dependance
				// table A and check table B give "A,B". Columns come from the dependance's fields
				// but values from the check point's fields, so the two field lists are paired by
				// position.
				paraList.add(dependance.getTableInfo().getTableName()
						+ "," + checkPoint.getTableInfo().getTableName());
				paraList.add(getFieldList(dependance.getFieldList()));
				paraList.add(getKeyvalueList(pojo, checkPoint.getFieldList()));
				procName = dependance.getProdureName();
				if (procName == null || "".equalsIgnoreCase(procName)) {
					procName = "PRC_DEPENDANCE_CHECK_DEFAULT";
				}

				// The base message is built once, from the first dependance's parameters; later
				// loop turns only add item names to it through addFuncName.
				if ("".equalsIgnoreCase(faultMessage)) {
					faultMessage = checkSupport.getDependenceCheckFaultMessage(paraList, checkPoint, checkFuncGroup);
				}

				retStr = checkBaseService.callProcWithReturnString(
						procName, paraList);
				// Here only an exact "Fault" counts. Unlike checkPointExecutor, any other result
				// is not a fault.
				if ("Fault".equals(retStr)) {
					faultMessage = checkSupport.addFuncName(faultMessage, dependance.getCheckItemName());
					faultCount = faultCount + 1;
				}
			}
			if (faultCount == 0) {
				retStr = OperRes.Success.toString();
			} else {
				// The name tags are cleared once, so each pojo and item pair adds one message,
				// however many of its dependances failed.
				faultMessage = checkSupport.clearFuncNameTag(faultMessage);
				messageInfo.add(faultMessage);
				retStr = OperRes.Fault.toString();
			}

		} catch (Exception e) {
			// Errors are logged, not thrown. The item then counts as a fault.
			logger.log("依赖性检查出错！", e);
			retStr = OperRes.Fault.toString();
		}
		return retStr;
	}

	/**
	 * A "dependance" type goes to setInfoList and a "datavalid" type to setDateCrossInfoList. Any
	 * other type adds no message.
	 */
	protected void returnMessageBuilder(List<String> paraInfoList,
			CheckPointInfo checkPoint,
			com.brabelor.datacheck.pojo.cfg.TableInfo tableInfo,
			List<FieldInfo> fieldList) {
		String checkType = checkPoint.getCheckType();

		if ("dependance".equals(checkType)) {
			setInfoList(paraInfoList, checkPoint, tableInfo, fieldList);
		}
		else if ("datavalid".equals(checkType)){
			setDateCrossInfoList(paraInfoList, checkPoint, tableInfo, fieldList);
		}
		else if("uninque".equals(checkType)){
		}
	}
	
	public String execCheckBeforeInvoke(List<BasePojo> pojoList, String checkId) {
		String retStr = "";

		return retStr;
	}

	/**
	 * Maps each property name to a column name through sqlbuilder and dbnameresolver, then joins
	 * them with commas and drops the trailing comma. An empty list gives "". On an error it
	 * records a configuration message, then rethrows.
	 */
	private String getFieldList(List<FieldInfo> fieldsList) throws Exception {
		String retString = "";
		StringBuffer buf = new StringBuffer();
		try {
			for (FieldInfo fieldName : fieldsList) {
				buf.append(sqlbuilder.getColumnNameByProperty(dbnameresolver, fieldName.getFieldName()))
						.append(",");
			}
			if (buf.length() > 0) {
				StringUtil.delLastSplitMark(buf, ",");
			}
			retString = buf.toString();
			StringUtil.clearStringBuffer(buf);
		} catch (Exception e) {
			setFieldGetErrInfo();
			throw e;
		}
		return retString;
	}

	/**
	 * Reads each named property from the pojo in list order, so the values line up with the
	 * columns from getFieldList. Date values are formatted as yyyy-MM-dd; other values are
	 * appended through their string form.
	 */
	private String getKeyvalueList(BasePojo pojo, List<FieldInfo> fieldsList)
			throws SecurityException, NoSuchFieldException,
			Exception {
		String retString = "";
		Object objValue = null;
		StringBuffer buf = new StringBuffer();
		try {
			for (FieldInfo fieldName : fieldsList) {
				objValue = PojoUtils.getPojoPropertyValueObj(pojo,
						fieldName.getFieldName());
				if(objValue.getClass()==Date.class){
					objValue = DateUtil.dateToString((Date)objValue,"yyyy-MM-dd");
				}
				buf.append(objValue).append(",");
			}
			if (buf.length() > 0) {
				StringUtil.delLastSplitMark(buf, ",");
			}
			retString = buf.toString();
			StringUtil.clearStringBuffer(buf);
		} catch (Exception e) {
			// The message is added before rethrowing, so it is still in messageInfo for
			// getFaultMessage when the exception reaches the caller.
			setFieldValueGetErrInfo();
			throw e;
		}
		return retString;
	}
	@Deprecated
	private void setInfoList(List<String> paraInfoList,
			CheckPointInfo checkPoint,
			com.brabelor.datacheck.pojo.cfg.TableInfo tableInfo,
			List<FieldInfo> fieldList) {
		// Builds the existing-record message from checkBuilder's check name, the point name, the
		// table description and the field and value pairs.
		StringBuffer buf = new StringBuffer();
		buf.append("检查项:").append(
				checkBuilder.getCheckName()).append(", ");
		buf.append(" 检查点: ").append(
				checkPoint.getCheckPointName()).append(", ");
		buf.append(tableInfo.getTableDesc());
		buf.append(" 中已存在  ").append(
				getFieldValueStr(paraInfoList, fieldList));
		buf.append(" 的数据记录。");
		messageInfo.add(buf.toString());
	}
	
	@Deprecated
	private void setDateCrossInfoList(List<String> paraInfoList,
			CheckPointInfo checkPoint,
			TableInfo tableInfo,
			List<FieldInfo> fieldList) {
		StringBuffer buf = new StringBuffer();
		buf.append("检查项:").append(
				checkBuilder.getCheckName()).append(", ");
		buf.append(" 检查点: ").append(
				checkPoint.getCheckPointName()).append(", ");
		buf.append(tableInfo.getTableDesc());
		buf.append(" 中存在与当前数据日期交叉的记录。");
		messageInfo.add(buf.toString());
	}


	private void setFieldGetErrInfo() {
		StringBuffer buf = new StringBuffer();
		buf.append(" 配置的字段信息错误。");
		messageInfo.add(buf.toString());
	}

	private void setFieldValueGetErrInfo() {
		StringBuffer buf = new StringBuffer();
		buf.append(" 获取字段内容出错。");
		messageInfo.add(buf.toString());
	}

	private void addInputCheckInfoList(String resultString) {
		messageInfo.add(resultString);
	}

	private String getFieldValueStr(List<String> paraInfoList,
			List<FieldInfo> fieldList) {
		String retInfo = "";
		StringBuffer buf = new StringBuffer();
		// Index 2 of the parameter list holds the joined values. The -1 limit keeps trailing empty
		// values, so "a,," splits into "a", "" and "" and stays aligned with fieldList by
		// position.
		String keyValues = paraInfoList.get(2);
		String[] valuesArr = keyValues.split(",", -1);
		int valueIndex = 0;
		for (FieldInfo fieldInfo : fieldList) {
			buf.append(fieldInfo.getFieldDesc()).append(" 值为 ").append(valuesArr[valueIndex++]).append(",");
		}
		StringUtil.delLastSplitMark(buf, ",");
		retInfo = buf.toString();
		return retInfo;
	}

	private String getDataValueInfo(List<String> paraInfoList) {
		String retInfo = "";
		StringBuffer buf = new StringBuffer();
		String fields = paraInfoList.get(1);
		String keyValues = paraInfoList.get(2);
		String[] fieldsArr = fields.split(",");
		String[] valuesArr = keyValues.split(",");
		for (String field : fieldsArr) {
			buf.append(field).append("=").append(valuesArr[0]).append(",");
		}
		StringUtil.delLastSplitMark(buf, ",");
		retInfo = buf.toString();
		return retInfo;
	}

	private List<BasePojo> resetPojoList(List<BasePojo> pojoList,
			CheckFuncGroup checkFuncGroup) {
		List<BasePojo> resList = new ArrayList<BasePojo>();

		return resList;
	}

	/**
	 * Joins all messages with ";" and removes the final separator.
	 */
	@Deprecated
	public String getCheckErrMessge() {
		StringBuffer buf = new StringBuffer();
		for(String message : messageInfo){
			buf.append(message).append(";");
		}
		StringUtil.delLastSplitMark(buf, ";");
		return buf.toString();
	}

	/**
	 * Appends S_THIS_ENTER_FLAG after every message, the last one included. An empty message list
	 * gives an empty string.
	 */
	public String getFaultMessage(){
		StringBuffer buf = new StringBuffer();
		for(String message : messageInfo){
			buf.append(message).append(checkSupport.S_THIS_ENTER_FLAG);
		}
		return buf.toString();

	}
}
