package com.pelmevel.yfc.util;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Arrays;

/**
 * Property change support that can tell whether a listener is registered.
 */
public class YFCPropertyChangeSupport extends PropertyChangeSupport {

	public YFCPropertyChangeSupport(Object source) {
		super(source);
	}

	public boolean hasPropertyChangeListener(PropertyChangeListener listener) {
		// Listeners added for one property come back wrapped in a PropertyChangeListenerProxy. So
		// only listeners added for all properties are found.
		return Arrays.asList(getPropertyChangeListeners()).contains(listener);
	}
}
