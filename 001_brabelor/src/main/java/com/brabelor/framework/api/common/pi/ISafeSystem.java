/*
 * Declares a settings record made only of String get/set pairs: type, state, code, name, value,
 * unit type and value definition fields.
 */
package com.brabelor.framework.api.common.pi;

public abstract interface ISafeSystem
{
	public abstract String getC_DV_SASYS_TYPE();

	public abstract void setC_DV_SASYS_TYPE(String paramString);

	public abstract String getC_DV_STATE();

	public abstract void setC_DV_STATE(String paramString);

	public abstract String getC_DV_FT_CODE();

	public abstract void setC_DV_FT_CODE(String paramString);

	@Deprecated
	public abstract String getDEF_NAME();

	@Deprecated
	public abstract void setDEF_NAME(String paramString);

	@Deprecated
	public abstract String getUNI_TNAME();

	@Deprecated
	public abstract void setUNI_TNAME(String paramString);

	public abstract String getC_SAFE_SYS_CODE();

	public abstract void setC_SAFE_SYS_CODE(String paramString);

	public abstract String getC_SAFE_SYS_NAME();

	public abstract void setC_SAFE_SYS_NAME(String paramString);

	/**
	 * C_VALUE is typed String like every other member here, so any numeric or date meaning has to
	 * be applied by callers.
	 */
	public abstract String getC_VALUE();

	public abstract void setC_VALUE(String paramString);

	public abstract String getC_DV_UNIT_TYPE();

	public abstract void setC_DV_UNIT_TYPE(String paramString);

	public abstract String getC_DV_VALUE_DEF();

	public abstract void setC_DV_VALUE_DEF(String paramString);
}
