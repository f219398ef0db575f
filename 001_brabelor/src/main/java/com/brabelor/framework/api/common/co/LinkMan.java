/*
 * Five string fields, each reached through one getter and one setter. Unlike ConnDoctor, none has
 * an initial value, so each getter returns null until its setter is called.
 */
package com.brabelor.framework.api.common.co;

/**
 * 联系人实体
 * 
 */

public class LinkMan extends BasePojo
{
    /**
     * A fixed serialVersionUID keeps earlier Java-serialized forms readable. Changing it makes
     * them fail to deserialize.
     */
    private static final long serialVersionUID = 8935385588551375762L;

    private String c_CODE;
    private String c_CREATE;
    private String c_NAME;
    private String c_NO;
    private String c_TYPE;

    public String getC_CODE()
    {
        return c_CODE;
    }

    public void setC_CODE(String c_CODE)
    {
        this.c_CODE = c_CODE;
    }

    public String getC_NAME()
    {
        return c_NAME;
    }

    public void setC_NAME(String c_NAME)
    {
        this.c_NAME = c_NAME;
    }

    public String getC_NO()
    {
        return c_NO;
    }

    public void setC_NO(String c_NO)
    {
        this.c_NO = c_NO;
    }

    public String getC_TYPE()
    {
        return c_TYPE;
    }

    public void setC_TYPE(String c_TYPE)
    {
        this.c_TYPE = c_TYPE;
    }

	public void setC_CREATE(String c_CREATE) {
		this.c_CREATE = c_CREATE;
	}

	public String getC_CREATE() {
		return c_CREATE;
	}
   
}
