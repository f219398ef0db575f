/*
 * Serializable business item record holding function, item and parent item codes, a name, order
 * and detail numbers, product and data dimensions, a task category, a popup flag and dynamic task
 * parameters. Its string fields default to empty strings or fixed codes rather than null, so
 * readers can compare them without null checks.
 */
package com.brabelor.framework.api.busoperservice;

import com.brabelor.framework.api.common.co.BasePojo;

import java.util.HashMap;

/**
 * 业务项 POJO
 */
public class BizItem extends BasePojo {
	
	/**
	 * Fixed so that serialized instances stay readable while the class fields stay compatible.
	 */
	private static final long serialVersionUID = 70731297043306423L;
	private String c_Fun_Code = "";
    private String c_BizItem_Code = "";
    private String c_BizItem_Name = "";
    private String c_BizItem_Code_P = "";
    
    /**
     * Defaults to "0"; the setter takes any value without checking it.
     */
    private String CustomWindowFlag="0";//弹窗标识
	public String getCustomWindowFlag() {
		return CustomWindowFlag;
	}
	public void setCustomWindowFlag(String customWindowFlag) {
		CustomWindowFlag = customWindowFlag;
	}
	
	// 任务分类
	private String c_Task_Category = "";
	public String getC_Task_Category() {
		return c_Task_Category;
	}
	public void setC_Task_Category(String c_TaskCategory) {
		this.c_Task_Category = c_TaskCategory;
	}

	/**
	 * Starts at 0 and takes any int the setter is given.
	 */
	private int n_Order = 0;
    /**
     * Defaults to -1 rather than 0, so an unset value can be told apart from an explicit zero.
     */
    private int n_Deatil = -1;
    
    private String c_Product_Dimension = "";
    
    public String getC_Product_Dimension() {
        return c_Product_Dimension;
    }
    public void setC_Product_Dimension(String cProductDimension) {
        c_Product_Dimension = cProductDimension;
    }
    public String getC_Data_Dimension() {
        return c_Data_Dimension;
    }
    public void setC_Data_Dimension(String cDataDimension) {
        c_Data_Dimension = cDataDimension;
    }

    private String c_Data_Dimension = "";
    
    //动态任务参数
    private HashMap<String,String> taskDynamicParams = new HashMap<>();

    /**
     * Returns the live map, so entries added by callers change this item; the setter replaces it
     * and may set null.
     */
    public HashMap<String, String> getTaskDynamicParams() {
        return taskDynamicParams;
    }

    public void setTaskDynamicParams(HashMap<String, String> taskDynamicParams) {
        this.taskDynamicParams = taskDynamicParams;
    }

    /**
     * Defaults to "Z" and is replaced only through its setter.
     */
    private String c_DATA_IDF = "Z";
    
    public String getC_Fun_Code() {
        return c_Fun_Code;
    }
    
    public void setC_Fun_Code(String cFunCode) {
        c_Fun_Code = cFunCode;
    }
    
    public String getC_BizItem_Code() {
        return c_BizItem_Code;
    }
    
    public void setC_BizItem_Code(String cBizItemCode) {
        c_BizItem_Code = cBizItemCode;
    }
    
    public String getC_BizItem_Name() {
        return c_BizItem_Name;
    }
    
    public void setC_BizItem_Name(String cBizItemName) {
        c_BizItem_Name = cBizItemName;
    }
    
    public String getC_BizItem_Code_P() {
        return c_BizItem_Code_P;
    }
    
    public void setC_BizItem_Code_P(String cBizItemCodeP) {
        c_BizItem_Code_P = cBizItemCodeP;
    }
    
    public int getN_Order() {
        return n_Order;
    }
    
    public void setN_Order(int nOrder) {
        n_Order = nOrder;
    }
    
    public int getN_Deatil() {
        return n_Deatil;
    }
    
    public void setN_Deatil(int nDeatil) {
        n_Deatil = nDeatil;
    }

	public String getC_DATA_IDF() {
		return c_DATA_IDF;
	}

	public void setC_DATA_IDF(String cDATAIDF) {
		c_DATA_IDF = cDATAIDF;
	}
	
	
}
