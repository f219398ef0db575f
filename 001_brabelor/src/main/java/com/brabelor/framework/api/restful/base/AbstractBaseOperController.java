/*
 * Controller base for IBaseOper services that leaves doBusOper to subclasses and gives each one a
 * logger named after its runtime class.
 */
package com.brabelor.framework.api.restful.base;

import com.brabelor.framework.api.busoperservice.IBaseOper;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;

import java.util.HashMap;

public abstract class AbstractBaseOperController<S extends IBaseOper> extends AbstractBaseController<S> implements IBaseOperController<S>{
	protected final Logger logger = LogManager.getLogger(getClass());

	@Override
	public abstract String doBusOper(HashMap<String, Object> paraMap);
	
}
