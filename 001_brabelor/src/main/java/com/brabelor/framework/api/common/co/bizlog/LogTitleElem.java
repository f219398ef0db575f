/*
 * Tree element for log titles, holding an id, a display name and nested children of the same type.
 */
package com.brabelor.framework.api.common.co.bizlog;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class LogTitleElem{
    
    /**
     * These field annotations set the JSON names ID, NodeName and Children, keeping the
     * capitalised spelling.
     */
    @JsonProperty(value = "ID")
    private String ID;
    
    @JsonProperty(value = "NodeName")
    private String NodeName;
    
    @JsonProperty(value = "Children")
    private List<LogTitleElem> Children;
    
    @JsonIgnore
    public String getID() {
        return ID;
    }

    @JsonIgnore
    public void setID(String iD) {
        ID = iD;
    }

    @JsonIgnore
    public String getNodeName() {
        return NodeName;
    }

    @JsonIgnore
    public void setNodeName(String nodeName) {
        NodeName = nodeName;
    }

    @JsonIgnore
    public List<LogTitleElem> getChildren() {
        return Children;
    }

    @JsonIgnore
    public void setChildren(List<LogTitleElem> children) {
        this.Children = children;
    }


}
