/*
 * Makes the generated reservation base Comparable and adds an abstract XML generation step plus a
 * locked flag with a getter and a setter.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Inventory_ReservationBase;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;

/**
 * Implements the raw Comparable, so concrete subclasses must supply compareTo(Object).
 */
public abstract class YFS_Inventory_Reservation extends
		YFS_Inventory_ReservationBase implements Comparable {
	/**
	 * Writes into the YFCDocument the caller passes in, rather than returning a new document.
	 */
	public abstract void generateInputXML(YFSContext YFSContext,
			YFCDocument rootDoc);

	public abstract boolean isLocked();

	public abstract void setLocked(boolean isLocked);
}
