/*
 * Wraps an Application and implements IApplication by passing each getter and setter to it, except
 * dbUpdateState, which lives only in the wrapper. Listeners are kept not in the wrapper but in the
 * context's listener pool, a map keyed by app code, so all wrappers with the same app code share
 * one list. setState first stores the state on the wrapped app and then notifies every listener in
 * that list. Equality and hash code defer to the wrapped Application.
 */
package com.brabelor.framework.api.app;

import com.brabelor.framework.api.common.ApplicationState;
import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.common.pi.IApplication;
import com.brabelor.framework.api.common.pi.IApplicationListener;
import com.brabelor.framework.context.ContextFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ApplicationWrapper implements IApplication {
	private Application app = null;
	/**
	 * Held only here, not on the wrapped Application, so two wrappers of the same app can hold
	 * different values.
	 */
	private String dbUpdateState;

	public ApplicationWrapper(Application app)
	{
		this.app = app;
	}
	
	@Override
	public String getId() {
		return app.getId();
	}

	@Override
	public String getAppCode() {
		return app.getAppCode();
	}

	@Override
	public String getAppName() {
		return app.getAppName();
	}

	@Override
	public String getC_DB_LINK() {
		return app.getC_DB_LINK();
	}

	@Override
	public String getIp() {
		return app.getIp();
	}

	@Override
	public String getPort() {
		return app.getPort();
	}

	@Override
	public String getVersion() {
		return app.getVersion();
	}

	@Override
	public String getWebContent() {
		return app.getWebContent();
	}

	@Override
	public void setId(String id) {
		app.setId(id);
	}

	@Override
	public void setAppCode(String appCode) {
		app.setAppCode(appCode);
	}

	@Override
	public void setAppName(String appName) {
		app.setAppName(appName);
	}

	@Override
	public void setIp(String ip) {
		app.setIp(ip);
	}

	@Override
	public void setPort(String port) {
		app.setPort(port);
	}

	@Override
	public void setVersion(String version) {
		app.setVersion(version);
	}

	@Override
	public void setWebContent(String webContent) {
		app.setWebContent(webContent);
	}

	@Override
	public ApplicationState getState() {
		return app.getState();
	}

	@Override
	public void setState(ApplicationState state) throws Exception {
		app.setState(state);
		// Listeners run after the state is stored, so a callback's getState already reports the
		// new value; if a listener throws, the state stays changed and the exception propagates.
		stateChenge(state);
	}


	/**
	 * Replaces the first listener whose class name matches, ignoring case, then appends the new
	 * one and binds it to the wrapped app; an app code with no list yet gets a new one.
	 */
	public void addListener(IApplicationListener listener) {
		Map<String, List<IApplicationListener>> pool = ContextFactory.getContext().getApplicationListenePool();
		if (pool.containsKey(app.getAppCode())) {
			List<IApplicationListener> list = pool.get(app.getAppCode());
			for(IApplicationListener li:list)
			{
				// Class names are compared ignoring case. The break right after remove ends the
				// loop before the iterator advances over the changed list.
				if(li.getClass().getName().equalsIgnoreCase(listener.getClass().getName()))
				{
					list.remove(li);
					break;
				}
			}
			list.add(listener);
		} else {
			List<IApplicationListener> list = new ArrayList<IApplicationListener>();
			list.add(listener);
			pool.put(app.getAppCode(), list);
		}
		listener.setApp(app);
	}

	public List<IApplicationListener> getListeners() {
		Map<String, List<IApplicationListener>> pool = ContextFactory.getContext().getApplicationListenePool();
		if (pool.containsKey(app.getAppCode())) {
			// Returns the pooled list itself, so changing it changes the pool; when there is none,
			// the new empty list is not stored.
			return pool.get(app.getAppCode());
		}
		else
		{
			return new ArrayList<IApplicationListener>();
		}
	}

	public void removeListener(Application app) {
		Map<String, List<IApplicationListener>> pool = ContextFactory.getContext().getApplicationListenePool();
		// Drops every listener for the given app's code, which need not be this wrapper's own
		// code.
		pool.remove(app.getAppCode());
		
	}

	public void stateChenge(ApplicationState state) throws Exception {
		Map<String, List<IApplicationListener>> pool = ContextFactory.getContext().getApplicationListenePool();
		// An app code with no listener list means no notifications and no error.
		List<IApplicationListener> list = pool.get(app.getAppCode());
		if (list != null) {
			for (IApplicationListener listener : list) {
				listener.stateChenge(state);
			}
		}
	}

	public Application getNativeApplication()
	{
		return app;
	}

	@Override
	public String getDbUpdateState() {
		return dbUpdateState;
	}

	@Override
	public void setDbUpdateState(String dbUpdateState) {
		this.dbUpdateState = dbUpdateState;
	}

	@Override
	public void setInternal(int internal) {
		app.setInternal(internal);
	}

	@Override
	public int getInternal() {
		return app.getInternal();
	}
	@Override
	public int hashCode() {
		// Uses the wrapped app's hash so it agrees with equals, which compares wrapped apps.
		return app.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Classes must match exactly, so an instance of a subclass never equals a plain
		// ApplicationWrapper.
		if (getClass() != obj.getClass())
			return false;
		ApplicationWrapper other = (ApplicationWrapper) obj;
		return app.equals(other.getNativeApplication());
	}
}
