/*
 * Fixed set of topic names; each constant's stored string, returned by toString, equals its own
 * name.
 */
package com.brabelor.framework.msg.mq;

public enum TopicNames {
	CACHE("CACHE"),
	MSGCENTER("MSGCENTER"),
	USER("USER"),
	DZDZ("DZDZ"),
	P2P("P2P");
	
	private String value ;
    private TopicNames(String value) {
        this.value = value ;
    }
    public String toString(){
        return this.value.toString() ;
    }
}
