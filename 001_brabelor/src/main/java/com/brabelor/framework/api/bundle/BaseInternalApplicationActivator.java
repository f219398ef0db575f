/*
 * An abstract subclass that adds nothing to BaseApplicationActivator's start and stop.
 */
package com.brabelor.framework.api.bundle;

public abstract class BaseInternalApplicationActivator extends BaseApplicationActivator {
	
}
