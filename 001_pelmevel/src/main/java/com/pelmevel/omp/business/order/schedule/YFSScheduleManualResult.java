/*
 * Holds the quantity breakdown for one line of a manual schedule result (requested, assigned, no
 * inventory found and no status found) together with that line's XML element, and renders them as
 * XML. getXML imports the stored line element into the caller's document and appends a result
 * child, named by the caller, that carries the quantities. writeXML then decides which quantities
 * to write from the template element.
 */
package com.pelmevel.omp.business.order.schedule;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.util.YFSConsts;

import java.util.Map;

public class YFSScheduleManualResult extends YFSSchGraphNode implements
		YFSConsts {
	private double assignedQty;

	private double noInventoryFoundQty;

	private double noStatusFoundQty;

	private double requestedQty;

	private YFCElement elementLine;

	public YFSScheduleManualResult() {
		requestedQty = 0.0;
		noStatusFoundQty = 0.0;
		noInventoryFoundQty = 0.0;
		assignedQty = 0.0;
	}

	public double getAssignedQty() {
		return assignedQty;
	}

	public void setAssignedQty(double dAssignedQty) {
		assignedQty = dAssignedQty;
	}

	public double getNoInventoryFoundQty() {
		return noInventoryFoundQty;
	}

	public void setNoInventoryFoundQty(double dNoInventoryFoundQty) {
		noInventoryFoundQty = dNoInventoryFoundQty;
	}

	public double getNoStatusFoundQty() {
		return noStatusFoundQty;
	}

	public void setNoStatusFoundQty(double dNoStatusFoundQty) {
		noStatusFoundQty = dNoStatusFoundQty;
	}

	public double getRequestedQty() {
		return requestedQty;
	}

	public void setRequestedQty(double dRequestedQty) {
		requestedQty = dRequestedQty;
	}

	public YFCElement getElementLine() {
		return elementLine;
	}

	public void setElementLine(YFCElement elementLine) {
		this.elementLine = elementLine;
	}

	/**
	 * elementLine must be set before this is called, since it is the element imported. The result
	 * element is appended under the imported copy, and that copy is returned.
	 */
	public YFCElement getXML(YFCDocument oNav, YFCElement elem, String sRootName) {
		YFCElement elementOrderLine = oNav.importNode(elementLine, false);
		YFCElement elementResult = oNav.createElement(sRootName);
		getMyXML(elementResult, elem);
		elementOrderLine.appendChild(elementResult);

		return elementOrderLine;
	}

	public void getMyXML(YFCElement elemResult, YFCElement elemTempl) {
		writeXML(elemResult, elemTempl);
	}

	protected void writeXML(YFCElement rootElem, YFCElement elemTempl) {

		boolean bGetAll = false;
		// A null template, or one with no attributes, means write all four quantities. Otherwise
		// only the attributes the template names are written, so a template holding just
		// AssignedQty yields only that attribute.
		Map mapAttrs = elemTempl == null ? null : elemTempl.getAttributes();
		if (mapAttrs == null || mapAttrs.size() == 0)
			bGetAll = true;
		if (bGetAll || elemTempl.hasAttribute("AssignedQty"))
			rootElem.setAttribute("AssignedQty", assignedQty);
		if (bGetAll || elemTempl.hasAttribute("NoInventoryFoundQty"))
			rootElem.setAttribute("NoInventoryFoundQty", noInventoryFoundQty);
		if (bGetAll || elemTempl.hasAttribute("RequestedQty"))
			rootElem.setAttribute("RequestedQty", requestedQty);
		if (bGetAll || elemTempl.hasAttribute("NoStatusFoundQty"))
			rootElem.setAttribute("NoStatusFoundQty", noStatusFoundQty);
	}

}
