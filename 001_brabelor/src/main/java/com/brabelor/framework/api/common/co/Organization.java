/*
 * Represents an organization node for the Treeable tree structure. Each node has an ID, a name and
 * a parent ID. compare, parentOf and hasParent let the tree code match nodes, link children to
 * parents and find roots, and all ID comparisons ignore case.
 */
package com.brabelor.framework.api.common.co;

import com.brabelor.framework.struct.tree.Treeable;

public class Organization implements Treeable<Organization> {
	private String orgID;
	private String orgName;
	private String p_OrgID;

	public String getOrgID() {
		return orgID;
	}

	public void setOrgID(String orgID) {
		this.orgID = orgID;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getP_OrgID() {
		return p_OrgID;
	}

	public void setP_OrgID(String orgID) {
		p_OrgID = orgID;
	}
	

	public boolean compare(Organization t) {
		// Case-insensitive match on IDs, so "A01" equals "a01". It throws NullPointerException if
		// this node's ID is null. A null ID on the other node just gives false.
		return this.getOrgID().equalsIgnoreCase(t.getOrgID());
	}

	public boolean parentOf(Organization t) {
		// True when this node's ID equals the other node's parent ID, ignoring case. For example,
		// a node "A01" is parent of a node whose p_OrgID is "a01".
		if (this.getOrgID().equalsIgnoreCase(t.getP_OrgID())) {
			return true;
		} else {
			return false;
		}
	}

	public boolean hasParent() {
		// A null or empty parent ID marks a root. Whitespace such as " " still counts as having a
		// parent.
		if ((this.getP_OrgID() != null)
				&& (!this.getP_OrgID().equalsIgnoreCase(""))) {
			return true;
		} else {
			return false;
		}
	}

}
