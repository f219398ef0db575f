/*
 * Declares a record extending I_BASE_POJO with a model name, start and end dates held as strings,
 * a node id, node codes and a probation type.
 */
package com.brabelor.framework.api.common.pi;

public abstract interface I_USER_LIC extends I_BASE_POJO
{
	/**
	 * These two string builders sit beside the inherited buildAttrToStr, and this interface leaves
	 * it to implementations to decide which fields each one includes.
	 */
	public abstract String showDataAttrToStr();

	public abstract String allDataAttrToStr();

	public abstract String getC_MODEL_NAME();

	public abstract void setC_MODEL_NAME(String cMODELNAME);

	public abstract String getC_START_DATE();

	public abstract void setC_START_DATE(String cSTARTDATE);

	public abstract String getC_END_DATE();

	public abstract void setC_END_DATE(String cENDDATE);

	public abstract String getC_NODE_ID();

	public abstract void setC_NODE_ID(String cNODEID);

	public abstract String getC_NODE_CODE_P();

	public abstract void setC_NODE_CODE_P(String cNODECODEP);

	public abstract String getC_NODE_CODE();

	public abstract void setC_NODE_CODE(String cNODECODE);

	public abstract String getC_PROBATION_TYPE();

	public abstract void setC_PROBATION_TYPE(String cPROBATIONTYPE);
}
