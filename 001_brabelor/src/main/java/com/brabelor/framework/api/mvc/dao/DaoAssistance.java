/*
 * Static helpers for DAO code that turn raw JDBC column values into bean property types and pick
 * which bean properties take part in SQL. resultSetValueConvert chooses a private per-type
 * converter from the target property's declared type and returns the converted value. isSetValue
 * and isAppendEffectDate filter properties, and getTabColMapping asks the SQLBuilder for each
 * property's column name to build a column-to-property map. The only shared state is the static
 * logger, so the calls need no particular order.
 */
package com.brabelor.framework.api.mvc.dao;

import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.common.co.IEffectivable;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.SysUtil;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.framework.util.PojoUtils;

import java.beans.PropertyDescriptor;
import java.io.BufferedReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import oracle.sql.TIMESTAMP;

import org.apache.commons.io.IOUtils;

/**
 * DAO中的辅助类
 * 包括常用的一些静态方法
 */
public class DaoAssistance {
	

	 /**
	  * Used only to record failures while reading a CLOB into a String.
	  */
	 protected static Logger logger = LogManager.getLogger(DaoAssistance.class);
 	/**
 	 * 将ResultSet中的结果值转换为JavaBean属性对应的类型
 	 * 根据JavaBean属性的类型，对select得到的resValue进行类型转换
 	 * @param resValue  查询返回结果
 	 * @param prop： JavaBean的属性描述
 	 * @return 转换后的值
	 * @throws ParseException
	 */
	public static Object resultSetValueConvert(Object resValue, PropertyDescriptor prop) throws ParseException{  
		// Types are matched by exact Class identity, so a wrapper-typed property such as Integer,
		// Long or Double matches no branch and its value is returned unchanged; Boolean is the
		// only wrapper with its own branch.
		if(int.class == prop.getPropertyType()){
			resValue = intValueProc(resValue);
		}else if(double.class == prop.getPropertyType()){
			resValue = doubleValueProc(resValue);
		}else if(Date.class == prop.getPropertyType()){
			resValue = utilDateValueProc(resValue);
		}else if(String.class==prop.getPropertyType()){
			// The CLOB is read line by line, and readLine drops line terminators, so "a\nb"
			// becomes "ab". On SQLException or IOException the error is logged and resValue stays
			// the Clob object.
			if (Clob.class.isInstance(resValue)) {
				Clob cb = (Clob)resValue;
				BufferedReader reader = null;
				try {
					reader = new BufferedReader(cb.getCharacterStream());
					StringBuilder sb = new StringBuilder();
					String line = reader.readLine();
					while (line != null) {
						sb.append(line);
						line = reader.readLine();
					}
					
					resValue = sb.toString();
				} catch(SQLException e){
					logger.log("resultSetValueConvert异常：", e);
				} catch (IOException e) {
					logger.log("resultSetValueConvert异常：", e);
				} finally {
					IOUtils.closeQuietly(reader);
				}
				
			} else {
				resValue = stringValueProc(resValue);
			}
		}else if(float.class==prop.getPropertyType()){
			resValue = floatValueProc(resValue);  
		}else if(long.class==prop.getPropertyType()){
			resValue = longValueProc(resValue);
		}else if(short.class==prop.getPropertyType()){
			resValue = shortValueProc(resValue); 
		} else if (boolean.class == prop.getPropertyType()) {
			// A primitive boolean gets false for a null or blank value because it cannot hold
			// null; a Boolean property gets null instead.
			resValue = booleanValueProc(resValue, false); 
		} else if (Boolean.class == prop.getPropertyType()) {
			resValue = booleanValueProc(resValue, null); 
		} else if (BigDecimal.class == prop.getPropertyType()) {
			resValue = BigDecimalValueProc(resValue); 
		} else if (Timestamp.class == prop.getPropertyType()) {
			resValue = utilTimestampValueProc(resValue);
		}
		
		return resValue;
	}
	
	/**
	 * The numeric helpers parse the value's toString through BigDecimal and then narrow it, so
	 * "12.9" becomes int 12. The value must be non-null numeric text.
	 */
	private static Object intValueProc(Object resValue) {
		return new BigDecimal(resValue.toString()).intValue();
	}
	private static Object doubleValueProc(Object resValue) {
		return new BigDecimal(resValue.toString()).doubleValue();
	}
	private static Object floatValueProc(Object resValue) {
		return new BigDecimal(resValue.toString()).floatValue();
	}
	private static Object longValueProc(Object resValue) {
		return new BigDecimal(resValue.toString()).longValue();
	}
	private static Object shortValueProc(Object resValue) {
		return new BigDecimal(resValue.toString()).shortValue();
	}
	
	/**
	 * 将结果值转为布尔值：
	 * Boolean直接返回，数字大于0为真，
	 * 字符串为true、1、yes、y、on、ok、是、真时为真，其余为假
	 * @param value 结果值
	 * @param defaultValue 结果值为空时的返回值
	 * @return
	 */
	private static Boolean booleanValueProc(Object value, Boolean defaultValue) {
		if (value == null || value.toString().trim().isEmpty()) {
			return defaultValue;
		}
		
		if (value instanceof Boolean) {
			return (Boolean)value;
		} else if (value instanceof Number) {
			// Only the int part is tested, so 0.5 gives 0 and is false, and negative numbers are
			// false.
			if (((Number)value).intValue() > 0) {
				return true;
			} else {
				return false;
			}
		} else {
			// Matching is case-insensitive, so "Y" and "TRUE" are true; any text not in the list,
			// such as "no", is false.
			String text = value.toString().trim().toLowerCase();
			if ("true".equalsIgnoreCase(text) || "1".equalsIgnoreCase(text) || "yes".equalsIgnoreCase(text) || "y".equalsIgnoreCase(text) ||
					"on".equalsIgnoreCase(text) || "ok".equalsIgnoreCase(text) || "是".equalsIgnoreCase(text) || "真".equalsIgnoreCase(text)) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	private static Object BigDecimalValueProc(Object resValue) {
		return new BigDecimal(resValue.toString());
	}
	/**
	 * 将表的带时间类型转为：java.util.Date，取全数据（含时分秒）
	 * @param resValue
	 * @return
	 * @throws ParseException
	 */
	private static Object utilDateValueProc(Object resValue)
			throws ParseException {
		Date dataValue = null;
		if (resValue == null) {
			return null;
		} else if (resValue instanceof Timestamp) {
			// Timestamp, java.sql.Date and Oracle TIMESTAMP values become a java.util.Date with
			// the same millisecond time, while a plain java.util.Date is returned as is.
			dataValue = new Date(((Timestamp) resValue).getTime());
		} else if (resValue instanceof Date) {
			if (resValue instanceof java.sql.Date) {
				return new Date(((java.sql.Date) resValue).getTime());
			}

			return resValue;
		} else if (resValue instanceof TIMESTAMP) {
			try {
				dataValue = new Date(((TIMESTAMP) resValue)
						.timestampValue().getTime());
			} catch (SQLException e) {
				// The driver's SQLException is wrapped as a ParseException at offset 0, keeping
				// the original as its cause, so callers only handle ParseException.
				throw (ParseException) new ParseException(String.valueOf(e.getMessage()), 0).initCause(e);
			}
		} else {
			dataValue = new Date(((java.sql.Date) resValue).getTime());
		}
		// Formatting and reparsing with a seconds-only pattern drops the fractional second, so
		// 12:00:00.750 comes back as 12:00:00.000.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.parse(sdf.format(dataValue));
	}
	/**
	 * 将结果值转成字符型：
	 * BigDecimal取不带指数的字符串，Timestamp转为yyyy-MM-dd格式的日期字符串
	 * @param resValue 结果值
	 * @return 字符型的结果值
	 */

	private static Object stringValueProc(Object resValue) {
		if(resValue!=null){
			// toPlainString avoids exponent notation, so a value of 1E+3 becomes "1000". The check
			// is by exact class, so a BigDecimal subclass falls through to String.valueOf.
			if(BigDecimal.class==resValue.getClass()){
				resValue = String.valueOf(((BigDecimal) resValue).toPlainString());
			}else if(byte.class==resValue.getClass()||byte[].class==resValue.getClass()){
				// The bytes are decoded with the platform default charset.
				resValue=new String((byte[]) resValue);
			}else if(resValue.getClass()==java.sql.Timestamp.class){
				    // Only the date part is kept, so a Timestamp of 2000-01-02 13:45:00 becomes
				    // "2000-01-02".
				    java.sql.Date date=new java.sql.Date(((Timestamp)resValue).getTime());
					resValue=DateUtil.dateToString(date, "yyyy-MM-dd");
			} else {
				resValue = String.valueOf(resValue);
			}
		}
		return resValue;
	}



	/**
	 * 判断是否可以将对象中的这个属性设值到表中
	 * 1、pojo对象中的基本类型的成员变量设值到表中
	 * 2、pojo对象中不是基本类型的成员变量、用户密码和primeKey则不用将其设值到表中
	 * @param prop  宿主对象的成员变量
	 */
	public static boolean isSetValue(PropertyDescriptor prop){
		boolean isSetFlag = true;
		// This rules out the "class" property that bean introspection reports for getClass, and
		// any type Class can be assigned to.
		if (prop.getPropertyType().isAssignableFrom(Class.class)) {
			isSetFlag = false;
		}
		else if(!SysUtil.isBaseType(prop.getPropertyType())){
			isSetFlag = false;
		}
		else if("c_USER_PWD".equalsIgnoreCase(prop.getName())){
			isSetFlag = false;
		}
		else if("primeKey".equalsIgnoreCase(prop.getName())){
			isSetFlag = false;
		}
		return isSetFlag;
	}
	/**
	 * 判断是否追加该属性：pojo实现了IEffectivable接口，或属性不是startUseDate和endUseDate时返回true
	 * @param pojo
	 * @param propName
	 * @return
	 */
	public static <T extends BaseBean> boolean isAppendEffectDate(T pojo,String propName){
		boolean retFlag = false;
		// Every property passes for a pojo that implements IEffectivable; for any other pojo only
		// startUseDate and endUseDate, in any letter case, are rejected.
		if(pojo instanceof IEffectivable){
			retFlag = true;
		}
		else if(!"startUseDate".equalsIgnoreCase(propName)&&!"endUseDate".equalsIgnoreCase(propName)){
			retFlag = true;
		}
		else{
			retFlag = false;
		}

		return retFlag;
		}
	/***
	 * 将类的属性名和数据库表的列名进行映射
	 * @param pojo
	 * @param sqlbuilder
	 * @param dbNameResolver
	 * @return
	 */
	public static <T extends BaseBean> HashMap<String, PropertyDescriptor> getTabColMapping(T pojo,SQLBuilder sqlbuilder
			,DBNameResolver dbNameResolver) {
		HashMap<String, PropertyDescriptor> mapMapping = new HashMap<String, PropertyDescriptor>();
		PropertyDescriptor[]  props = PojoUtils.getPropertyDescriptors(pojo);
		for (PropertyDescriptor prop : props) {
			String columnName = "";
			try {
				// A property whose lookup throws, or that maps to an empty column name, gets no
				// entry. If two properties map to the same column, the later one overwrites the
				// earlier.
				columnName = sqlbuilder.getColumnNameByProperty(dbNameResolver, prop.getName());
				if (!"".equalsIgnoreCase(columnName)) {
					mapMapping.put(columnName, prop);
				}
			} catch (Exception e) {
				continue;
			}
		}
		return mapMapping;
	}
	private static Object utilTimestampValueProc(Object resValue) throws ParseException {
		Timestamp dataValue = null;
		if (resValue != null) {
			if (resValue instanceof Timestamp) {
				// The same Timestamp instance is returned. A java.util.Date is wrapped with the
				// same millisecond time, and null or any other type yields null.
				return resValue;
			} else if (resValue instanceof Date) {
				dataValue = new Timestamp(((Date) resValue).getTime());
			} else if (resValue instanceof TIMESTAMP) {
				// If the Oracle TIMESTAMP cannot be converted, the SQLException is swallowed and
				// null is returned.
				try {
					dataValue = ((TIMESTAMP)resValue).timestampValue();
				} catch (SQLException e) {
				}
			} 
		}
		return dataValue;
	}
	

}
