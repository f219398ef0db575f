/*
 * Merges two string maps of plugin results into one string.
 */
package com.brabelor.framework.api.distributed.join;

import java.util.Map;

public interface IPluginResultJoinService {

	String join(Map<String,String> sourcePluginResult,Map<String, String> joinResult);
}
