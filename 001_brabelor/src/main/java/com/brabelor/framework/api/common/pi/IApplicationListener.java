/*
 * Declares a listener that is told of ApplicationState changes and holds the IApplication it is
 * attached to.
 */
package com.brabelor.framework.api.common.pi;

import com.brabelor.framework.api.common.ApplicationState;

public interface IApplicationListener {
	
	void stateChenge(ApplicationState state) throws Exception;
	
	void setApp(IApplication app);
	
	IApplication getApp();
	

}
