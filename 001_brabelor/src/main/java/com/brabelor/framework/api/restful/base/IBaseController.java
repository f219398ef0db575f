/*
 * Controller contract with one method returning its service of type S.
 */
package com.brabelor.framework.api.restful.base;

public interface IBaseController<S> {
	public S getService();
}
