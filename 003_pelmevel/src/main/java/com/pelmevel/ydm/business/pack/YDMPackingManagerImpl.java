package com.pelmevel.ydm.business.pack;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMPackingManager;
import com.pelmevel.yfc.dom.YFCDocument;

/**
 * The Class YDMPackingManagerImpl.
 *
 */
public class YDMPackingManagerImpl implements YDMPackingManager {

	/**
	 * Adds the to container.
	 * 
	 * @param oEnv
	 *            the o env
	 * @param oInDoc
	 *            the o in doc
	 * @return the yfc document
	 */

	public YFCDocument addToContainer(final YFSContext oEnv,
			YFCDocument oInDoc) {
		// The third argument asks for an output document.
		return new YDMAddToContainer().addToContainer(oEnv, oInDoc, true);
	}

	/**
	 * Adds the to container.
	 * 
	 * @param oEnv
	 *            the o env
	 * @param oInDoc
	 *            the o in doc
	 * @param bCancelTasksOnShipmentPacked
	 *            the b cancel tasks on shipment packed
	 * @param doAutoPickTaskCompletion
	 *            the do auto pick task completion
	 * @return the yfc document
	 */
	public YFCDocument addToContainer(final YFSContext oEnv,
			YFCDocument oInDoc, boolean bCancelTasksOnShipmentPacked,
			boolean doAutoPickTaskCompletion) {
		// Always generates an output document.
		return addToContainer(oEnv, oInDoc, true, bCancelTasksOnShipmentPacked,
				doAutoPickTaskCompletion);
	}

	/**
	 * Adds the to container.
	 * 
	 * @param oEnv
	 *            the o env
	 * @param oInDoc
	 *            the o in doc
	 * @param bGenerateOutDoc
	 *            the b generate out doc
	 * @param bCancelTasksOnShipmentPacked
	 *            the b cancel tasks on shipment packed
	 * @param doAutoPickTaskCompletion
	 *            the do auto pick task completion
	 * @return the yfc document
	 */
	public YFCDocument addToContainer(final YFSContext oEnv,
			YFCDocument oInDoc, boolean bGenerateOutDoc,
			boolean bCancelTasksOnShipmentPacked,
			boolean doAutoPickTaskCompletion) {
		return new YDMAddToContainer().addToContainer(oEnv, oInDoc,
				bGenerateOutDoc, bCancelTasksOnShipmentPacked,
				doAutoPickTaskCompletion);
	}

	/**
	 * Removes from container.
	 * 
	 * @param oEnv
	 *            the o env
	 * @param oInDoc
	 *            the o in doc
	 */
	public void removeFromContainer(final YFSContext oEnv,
			YFCDocument oInDoc) {
		// Always passes false as the third argument.
		new YDMRemoveFromContainer().removeFromContainer(oEnv, oInDoc, false);
	}

}
