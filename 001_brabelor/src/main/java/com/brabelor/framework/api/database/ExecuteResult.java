/*
 * Pairs an index with an integer result in two package-private fields.
 */
package com.brabelor.framework.api.database;

public class ExecuteResult {
  int index;
  
  int result;
}
