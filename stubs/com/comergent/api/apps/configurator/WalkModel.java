/*
 * Stand-in for the configurator API of the product configurator, which no registry serves; only the members
 * pelmevel calls.
 * Visits the items of a model in order: onItemEntry for each (a return of 2 ends
 * the walk), then onFinishTraversal.
 */
package com.comergent.api.apps.configurator;

public abstract class WalkModel {

	/** Returned by onItemEntry to end the walk. */
	public static final int STOP = 2;

	private final IModelBean model;

	public WalkModel(IModelBean model) {
		this.model = model;
	}

	public void doWalk() throws ConfiguratorException {
		if (model == null)
			throw new ConfiguratorException("No model to walk");
		for (IItemBean item : model.getItems()) {
			if (onItemEntry(item) == STOP)
				break;
		}
		onFinishTraversal();
	}

	public abstract int onItemEntry(IItemBean item);

	public void onFinishTraversal() {
	}
}
