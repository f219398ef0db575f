/*
 * Abstract node of a tree of log detail entries that subclasses render to HTML. Each node gets an
 * id in code when it is built. It points to its parent through codeP and holds its own children
 * list, so a tree is formed by adding nodes to getChildren() with codeP set to the parent's code.
 * clone() copies a node with its style and whole subtree. toString() joins the common fields with
 * the subclass text from appendExtraField().
 */
package com.brabelor.framework.api.common.co.bizlog;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.util.YssUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class BEN_RECORD_DETAIL extends BasePojo {

	private static final long serialVersionUID = -8947123988888809178L;
	protected String itemCode=" ";
	
	

	public String getItemCode() {
		return itemCode;
	}



	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	/**
	 * Plain-text form of the node, filled by convertToHtml() in the subclasses, so it reads empty
	 * until that call has run.
	 */
	protected String c_Plain_Content = "";
    

    public String getC_Plain_Content() {
		return c_Plain_Content;
	}



	public void setC_Plain_Content(String c_Plain_Content) {
		this.c_Plain_Content = c_Plain_Content;
	}



	/**
	 * Sets code from YssUtil.randomUniqueId(); the subclasses write it as the element id in the
	 * HTML and copy it into the codeP of children.
	 */
	public BEN_RECORD_DETAIL(){
        code = YssUtil.randomUniqueId();
    }
    
    protected String code;
    
    protected String codeP;
    
    protected BEN_RECORD_DETAIL_STYLE style;
    
    private Date startTime;
    
    /**
     * 子节点
     */
    private List<BEN_RECORD_DETAIL> children = new ArrayList<BEN_RECORD_DETAIL>();
    
    protected Status status;
    
    /**
     * Nesting depth: the text subclass shows a collapse icon only at level 0 and picks the heading
     * tag h(level+1) from it. Adding a child does not set it.
     */
    protected int level = 0;
    
    public int getLevel() {
		return level;
	}



	public void setLevel(int level) {
		this.level = level;
	}



	public Status getStatus() {
		return status;
	}



	public void setStatus(Status status) {
		this.status = status;
	}



	public String getCode() {
        return code;
    }
    
    public void setCode(String code) {
        this.code = code;
    }
    
    public String getCodeP() {
        return codeP;
    }
    
    public void setCodeP(String codeP) {
        this.codeP = codeP;
    }
    
    public BEN_RECORD_DETAIL_STYLE getStyle() {
        return style;
    }

    public void setStyle(BEN_RECORD_DETAIL_STYLE style) {
        this.style = style;
    }

    public Date getStartTime() {
		return startTime;
	}



	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}



	public List<BEN_RECORD_DETAIL> getChildren() {
        return children;
    }

    public void setChildrens(List<BEN_RECORD_DETAIL> children) {
        this.children = children;
    }
    

    /**
     * After super.clone(), the style and children list are replaced by clones, each child cloned
     * recursively, so edits to the copy's tree don't reach the original.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Object clone() {
        BEN_RECORD_DETAIL clonePojo = null;
        try {
            clonePojo = (BEN_RECORD_DETAIL) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        if(this.style != null){
            clonePojo.style = (BEN_RECORD_DETAIL_STYLE) this.style.clone();
        }
        List<BEN_RECORD_DETAIL> copy = new ArrayList<BEN_RECORD_DETAIL>(this.children.size());
        for(BEN_RECORD_DETAIL detail:this.children){
            copy.add((BEN_RECORD_DETAIL)detail.clone());
        }
        clonePojo.children = copy;
        return clonePojo;
    }
    
    @Override
    public String toString() {
        StringBuilder bf = new StringBuilder("[ ");
        bf.append("code :").append(code).append(",")
        .append("codeP:").append(codeP).append(",")
        .append("level:").append(level).append("status:").append(status)
        .append(",").append("style:").append(style)
        .append(appendExtraField())
        .append("]");
        return bf.toString();
    }
    
    protected abstract String appendExtraField();

    public abstract StringBuffer convertToHtml();
    
}
