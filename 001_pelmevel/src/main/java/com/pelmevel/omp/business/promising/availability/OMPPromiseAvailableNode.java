/*
 * Holds the running available, on-hand and future quantities and an unplanned-inventory flag for
 * one node of a promise choice, and writes them as attributes of an XML element. The add methods
 * accumulate into totals that start at zero and are never reset. In getXML, a null template or one
 * without attributes writes all five attributes; otherwise only the attributes the template names
 * are written.
 */
package com.pelmevel.omp.business.promising.availability;

import com.pelmevel.omp.business.promising.YFSPromiseProdLineChoice;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class OMPPromiseAvailableNode
{
	private String sNodeKey = null;
	private double dAvailQty = 0.0D;
	private double dOnhandQty = 0.0D;
	private double dFutureQty = 0.0D;
	private boolean bHasInfinite = false;
	
	private OMPPromiseAvailableNode()
	{
		// no access to empty constructor ...
	}
	
	public OMPPromiseAvailableNode(YFSPromiseProdLineChoice choice)
	{
		sNodeKey = choice.getNodeKey();
	}

	public double getAvailableQuantity()
	{
		return dAvailQty;
	}
	/**
	 * Repeated calls sum, e.g. adding 3 and then 2 gives 5.
	 */
	public void addAvailableQuantity(double dQty)
	{
		dAvailQty += dQty;
	}
	public void addOnhandQuantity(double dQty)
	{
		dOnhandQty += dQty;
	}
	public void addFutureQuantity(double dQty)
	{
		dFutureQty += dQty;
	}
	public void setHasInfiniteInventory(boolean b)
	{
		bHasInfinite = b;
	}
	
	public YFCElement getXML(YFCDocument doc, YFCElement template, String sElementName)
	{
		YFCElement elemOut = doc.createElement(sElementName);
		// An empty or null template means every attribute is written.
		boolean bIncludeAll = (template==null || template.getAttributes().size()==0);
		
		if(bIncludeAll || template.hasAttribute("Node"))
			elemOut.setAttribute("Node", sNodeKey);
		if(bIncludeAll || template.hasAttribute("AvailableQuantity"))
			elemOut.setQtyAttribute("AvailableQuantity", dAvailQty);
		if(bIncludeAll || template.hasAttribute("AvailableOnhandQuantity"))
			elemOut.setQtyAttribute("AvailableOnhandQuantity", dOnhandQty);
		if(bIncludeAll || template.hasAttribute("AvailableFutureQuantity"))
			elemOut.setQtyAttribute("AvailableFutureQuantity", dFutureQty);
		if(bIncludeAll || template.hasAttribute("AvailableFromUnplannedInventory"))
			elemOut.setAttribute("AvailableFromUnplannedInventory", bHasInfinite);

		return elemOut;
	}
}
