/*
 * Turns service-call arguments into a flat text snapshot for operation logs, and parses that text
 * back. ConvertBeforeArgs reloads the stored records that match each argument's id through an
 * IServiceBus. ConvertAfterArgs serializes the arguments as they were given. Both join the records
 * built by convertBeanToStr with a pair of form-feed characters. ConvertToList splits a snapshot
 * into records and ConverStrToMap splits one record into name/value entries, so the three formats
 * must stay in step.
 */
package com.brabelor.framework.log.support;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.biz.IService;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.api.util.ReflectionUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.log.pojo.BEN_LOG_DATA_FIELD_INFO;
import com.brabelor.framework.log.pojo.OperLogNewArguDataWrapper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LogArgsSupport {

	private Logger logger = LogManager.getLogger(this.getClass());
	public static final String LOGDATA_INTERFACE = "IOperLogDataService";
	public static final String LOGDATA_INTERFACE_NEW="IOperLogNew";
	
	public String ConvertBeforeArgs(List<OperLogNewArguDataWrapper> oldDatas)
	{
		//这里什么都不做
		return "";
	}
	
	/**
	 * Handles each BasePojo argument, and each BasePojo inside a List argument, that has a
	 * non-blank id: it fetches the current stored copy by that id and serializes it. Arguments
	 * without an id, other types, and a service that is not an IServiceBus add nothing. Any
	 * exception, including a null args array, is logged and the text built so far is returned.
	 */
	public String ConvertBeforeArgs(IService service,Object[] args)
	{
		StringBuffer buf = new StringBuffer();
		
		try {
			for (Object object : args) {
				if(object instanceof BasePojo)
				{
					BasePojo pojo = (BasePojo)object;
					if(pojo.getId()!=null&&pojo.getId().trim().length()>0)
					{
					if(service  instanceof IServiceBus)
					{ 
					 IServiceBus serviceBus = (IServiceBus) service;
					 // The binding class is set from each record just before that record's own
					 // query, so records of different classes in one call are each looked up with
					 // their own class.
					 serviceBus.setServiceBindingClass(pojo.getClass());
					 List<BasePojo> lstBefore = serviceBus.queryByIds(new String[] {pojo.getId()});
					 if(lstBefore!=null&&lstBefore.size()>0)
					 {
						 for (BasePojo basePojo : lstBefore) {
							 buf.append(""+convertBeanToStr(basePojo)+"").append("\f\f");
						 }
					 }
					}
					}
					
				}else if(object instanceof java.util.List)
				{
					List lst = (List)object;
					for (Object object2 : lst) {
						if(object2 instanceof BasePojo)
						{
							BasePojo pojo = (BasePojo) object2;
							if(pojo.getId()!=null&&pojo.getId().trim().length()>0)
							{
							if(service  instanceof IServiceBus)
							{ 
							 IServiceBus serviceBus = (IServiceBus) service;
							 serviceBus.setServiceBindingClass(pojo.getClass());
							 List<BasePojo> lstBefore = serviceBus.queryByIds(new String[] {pojo.getId()});
							 if(lstBefore!=null&&lstBefore.size()>0)
							 {
								 for (BasePojo basePojo : lstBefore) {
									 buf.append(""+convertBeanToStr(basePojo)+"").append("\f\f");
								 }
							 }
							}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			logger.log(e.getMessage(), e);
		}
		
		return buf.toString();
	}
	
	/**
	 * 获取操作后的对象数据
	 * @param args
	 * @return
	 */
	public String ConvertAfterArgs(Object[] args)
	{
		// Unlike ConvertBeforeArgs, records are serialized as passed in, with no lookup and
		// whether or not they carry an id; only one level of List nesting is unpacked.
		StringBuffer buf = new StringBuffer();
		try {
			for (Object object : args) {
				if(object instanceof BasePojo)
				{
					BasePojo pojo = (BasePojo)object;
					buf.append(""+convertBeanToStr(pojo)+"").append("\f\f");
				}else if(object instanceof java.util.List)
				{
					List lst = (List)object;
					for (Object object2 : lst) {
						if(object2 instanceof BasePojo)
						{
							BasePojo pojo = (BasePojo) object2;
							buf.append(""+convertBeanToStr(pojo)+"").append("\f\f");
						}
					}
				}
			}
		} catch (Exception e) {
			logger.log(e.getMessage(), e);
		}
		return buf.toString();
	}
	
	/**
	 * Gives the same per-record output for a list already typed as BasePojo; each record is
	 * followed by the form-feed pair, so two records give "r1\f\fr2\f\f".
	 */
	public String ConvertAfterArgs(List<BasePojo> args)
	{
		StringBuffer buf = new StringBuffer();
		try {
			for (Object object : args) {
				if(object instanceof BasePojo)
				{
					BasePojo pojo = (BasePojo)object;
					buf.append(""+convertBeanToStr(pojo)+"").append("\f\f");
				}
			}
		} catch (Exception e) {
			logger.log(e.getMessage(), e);
		}
		return buf.toString();
	}
	
	/**
	 * Keeps result text only for a QueryRes (its operation result) or for a String starting with
	 * the JSON_INFO prefix shown; anything else, including null, yields "".
	 */
	public String ConvertRes(Object arg)
	{
		String value="";
		if(arg instanceof QueryRes)
		{
			QueryRes res=(QueryRes)arg;
			value = res.getOperRes();
		}
		else if(arg instanceof String)
		{
			String resStr=(String)arg;
			if(resStr.startsWith("JSON_INFO:{\"ret_INFO\""))
			{
				value = resStr;
			}
		}
		return value;
	}
	
	/**
	 * Writes "name:value;" for each field whose value is a String, a Date (formatted by
	 * YssFun.formatDate) or a Number, skipping nulls and other types. It then adds the class name
	 * and drops the final ';'. Example: code="A1", qty=5 and memo=null give
	 * "code:A1;qty:5;className:" followed by the class name.
	 */
	private String convertBeanToStr(BasePojo pojo) throws Exception
	{
		Field[] fields = null;
		Object objValue = null;
		StringBuffer buf = new StringBuffer();
		fields = ReflectionUtil.getAllDeclaredFieldsWithOutBaseBean(pojo.getClass());
		String fieldValue = "";
		for (Field field : fields) {
			field.setAccessible(true);
			objValue = field.get(pojo);
			if(objValue instanceof String)
			{
				fieldValue = String.valueOf(objValue);
			}else if(objValue instanceof Date)
			{
				fieldValue = YssFun.formatDate ((Date)objValue);
			}else if(objValue instanceof Number)
			{
				fieldValue = ((Number)objValue).toString();
			}else
			{
				// Access is reset on the skip path too, because continue bypasses the reset below.
				field.setAccessible(false);
				continue;
			}
			field.setAccessible(false);
			buf.append(field.getName()).append(":");
			buf.append(fieldValue).append(";");
		}
		
		buf.append("className").append(":");
		buf.append(pojo.getClass().getName()).append(";");
		if(buf.length()>0)
		buf.setLength(buf.length()-1);
		
		return buf.toString() ;
	}
	
	/**
	 * Returns an empty list when the text holds no separator, so a lone record without a trailing
	 * pair yields nothing. split drops trailing empty pieces, so "a\f\fb\f\f" gives ["a","b"].
	 */
	public List<String> ConvertToList(String str)
	{
		List<String> list = new ArrayList<>();
		if(str!=null&&str.indexOf("\f\f")>-1)
		{
			String[] arr = str.split("\f\f");
			for (String string : arr) {
				list.add(string);
			}
		}else
		{
			return list;
		}
		return list;
	}
	
	/**
	 * Splits a record at each ';' and each piece only at its first ':', so values that contain ':'
	 * such as times stay whole. "code:A1;className:x.Y" gives two entries. A piece with no ':'
	 * gets a name but no value, and text with no ';' gives an empty list.
	 */
	public List<BEN_LOG_DATA_FIELD_INFO> ConverStrToMap(String str)
	{
		 List<BEN_LOG_DATA_FIELD_INFO> lstFieldInfo = new ArrayList<>();
		 if(str!=null&&str.indexOf(";")>-1)
		 {
			 String[] arrFieldInfo = str.split(";");
			 for (String string : arrFieldInfo) {
				if(string!=null&&string.trim().length()>0)
				{
					String[] arrRow = string.split(":", 2);
					if(arrRow.length==0)
					{
						continue;
					}
					BEN_LOG_DATA_FIELD_INFO beanField = new BEN_LOG_DATA_FIELD_INFO();
					beanField.setFieldName(arrRow[0]);
					if(arrRow.length>1)
						beanField.setFieldValue(arrRow[1]);
					lstFieldInfo.add(beanField);
					
				}
			}
		 }else
		 {
			 return lstFieldInfo;
		 }
		 return lstFieldInfo;
	}
}
