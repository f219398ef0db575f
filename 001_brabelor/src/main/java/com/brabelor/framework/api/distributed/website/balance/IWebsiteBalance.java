/*
 * Contract for strategies that choose one website entry from a candidate set.
 */
package com.brabelor.framework.api.distributed.website.balance;

import com.brabelor.framework.api.distributed.website.WebsiteInfo;

import java.util.Set;

public interface IWebsiteBalance {
	WebsiteInfo balanceWebsite(Set<WebsiteInfo> websites);
}
