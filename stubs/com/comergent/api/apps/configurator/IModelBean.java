/*
 * Stand-in for the configurator API of the product configurator, which no registry serves; only the members
 * pelmevel calls.
 * A configuration model: its items and when it last changed.
 */
package com.comergent.api.apps.configurator;

import java.util.List;

public interface IModelBean {

	/** Epoch milliseconds of the last change. */
	long getLastModified();

	List<IItemBean> getItems();
}
