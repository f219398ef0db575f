/*
 * Gives each status object the string it is filed under in maps.
 */
package com.brabelor.busoper.status.pojo;

public interface IKey {
	public String getKey();
}
