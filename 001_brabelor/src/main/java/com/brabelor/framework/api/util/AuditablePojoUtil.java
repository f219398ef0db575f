/*
 * Collapses a list of auditable records into one summary that holds the latest audit time with its
 * operator and the latest modify time with its modifier. The audit pair and the modify pair are
 * tracked separately, so they can come from different records. The result is a new object, and the
 * input records are only read.
 */
package com.brabelor.framework.api.util;

import com.brabelor.framework.api.common.co.AuditableParamPojo;
import com.brabelor.framework.api.common.co.BasePojo;

import java.util.Date;
import java.util.List;

public class AuditablePojoUtil {
	/**
	 * 获取记录最后的复核时间
	 * @param basePojoList
	 * @return
	 */
	public static <T extends BasePojo> AuditableParamPojo getLastAuditModifyInfo(List<T> basePojoList){
		
		AuditableParamPojo auditablePojo;
		AuditableParamPojo returnAuditablePojo = null;
		// An empty list gives null, and so does a list in which no record has either date.
		for (BasePojo basePojo : basePojoList) {
			auditablePojo = null;
			// One element that is not an AuditableParamPojo makes the whole result null, even
			// after other records were gathered.
			if(!(basePojo instanceof AuditableParamPojo)){
				return null;
			}
			auditablePojo = (AuditableParamPojo) basePojo;
			if( StringUtil.IsNullOrEmpty(auditablePojo.getAuditDate())&&
					StringUtil.IsNullOrEmpty(auditablePojo.getModifyDate())){
				continue;
			}
			if(returnAuditablePojo==null){
				
				// The first record with any date is copied whole, so an empty date here is filled
				// by the next record that has one.
				returnAuditablePojo = new AuditableParamPojo();
				returnAuditablePojo.setAuditDate(auditablePojo.getAuditDate());
				returnAuditablePojo.setOperator(auditablePojo.getOperator());
				returnAuditablePojo.setModifyDate(auditablePojo.getModifyDate());
				returnAuditablePojo.setModifier(auditablePojo.getModifier());
				continue;
			}else{
				//获得最新的复核人与复核时间
				if(!StringUtil.IsNullOrEmpty(auditablePojo.getAuditDate())){
					if(StringUtil.IsNullOrEmpty(returnAuditablePojo.getAuditDate())){
						returnAuditablePojo.setAuditDate(auditablePojo.getAuditDate());
						returnAuditablePojo.setOperator(auditablePojo.getOperator());
					}else{
						// Both strings must convert with the pattern yyyyMMdd HH:mm:ss; if either
						// gives null, the kept audit pair stays.
						Date LastAuditDate = DateUtil.stringtoDate(returnAuditablePojo.getAuditDate(),"yyyyMMdd HH:mm:ss");
						Date auditDate = DateUtil.stringtoDate(auditablePojo.getAuditDate(),"yyyyMMdd HH:mm:ss");
						// Only a strictly later time replaces the kept one: 09:00:00 against
						// 10:00:00 on the same day switches the operator, but an equal time keeps
						// the earlier record's operator.
						if(LastAuditDate!=null && auditDate!=null &&
								LastAuditDate.getTime()<auditDate.getTime()){
							returnAuditablePojo.setAuditDate(auditablePojo.getAuditDate());
							returnAuditablePojo.setOperator(auditablePojo.getOperator());
						}
					}
				}
				//获得最新的修改人与修改时间
				if(!StringUtil.IsNullOrEmpty(auditablePojo.getModifyDate())){
					if(StringUtil.IsNullOrEmpty(returnAuditablePojo.getModifyDate())){
						returnAuditablePojo.setModifyDate(auditablePojo.getModifyDate());
						returnAuditablePojo.setModifier(auditablePojo.getModifier());
					}else{
						// Same rule as the audit pair, applied to the modify time and its
						// modifier.
						Date LastModifyDate = DateUtil.stringtoDate(returnAuditablePojo.getModifyDate(),"yyyyMMdd HH:mm:ss");
						Date modifyDate = DateUtil.stringtoDate(auditablePojo.getModifyDate(),"yyyyMMdd HH:mm:ss");
						if(LastModifyDate!=null && modifyDate!=null &&
								LastModifyDate.getTime()<modifyDate.getTime()){
							returnAuditablePojo.setModifyDate(auditablePojo.getModifyDate());
							returnAuditablePojo.setModifier(auditablePojo.getModifier());
						}
					}
				}
			}
		}
		return returnAuditablePojo;
	}

}
