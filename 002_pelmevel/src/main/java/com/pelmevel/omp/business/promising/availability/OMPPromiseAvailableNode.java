/*
 * Holds one node's key with running sums of available, on-hand and future quantities and an
 * infinite-inventory flag, then renders them as one XML element. The public constructors set only
 * the key, so the sums start at the Java defaults of 0.0 and change only through the add methods.
 * The flag is replaced on each set call rather than accumulated.
 */
package com.pelmevel.omp.business.promising.availability;

import com.pelmevel.omp.business.promising.YFSPromiseProdLineChoice;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

@SuppressWarnings("unused")
public class OMPPromiseAvailableNode
{
	private String sNodeKey;
	private double dAvailQty;
	private double dOnhandQty;
	private double dFutureQty;
	private boolean bHasInfinite;

	/**
	 * Sets the same values the public constructors leave by default, with a null key.
	 */
	private OMPPromiseAvailableNode()
	{
		sNodeKey = null;
		dAvailQty = 0.0d;
		dOnhandQty = 0.0d;
		dFutureQty = 0.0d;
		bHasInfinite = false;
	}

	public OMPPromiseAvailableNode(YFSPromiseProdLineChoice choice)
	{
		sNodeKey = choice.getNodeKey();
	}

	public OMPPromiseAvailableNode(String nodeKey)
	{
		sNodeKey = nodeKey;
	}

	public double getAvailableQuantity()
	{
		return dAvailQty;
	}

	/**
	 * Adds to the running total; there is no setter or reset.
	 */
	public void addAvailableQuantity(double dQty)
	{
		dAvailQty += dQty;
	}

	public void addOnhandQuantity(double dQty)
	{
		dOnhandQty += dQty;
	}

	/**
	 * The future quantity is summed, as the on-hand and available quantities are.
	 */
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

		// A null template, or one without attributes, writes all five attributes; otherwise only
		// the attributes named in the template are written.
		boolean bIncludeAll = (template == null || template.getAttributes().size() == 0);

		if (bIncludeAll || template.hasAttribute("Node"))
		{
			elemOut.setAttribute("Node", sNodeKey);
		}

		if (bIncludeAll || template.hasAttribute("AvailableQuantity"))
		{
			elemOut.setQtyAttribute("AvailableQuantity", dAvailQty);
		}

		if (bIncludeAll || template.hasAttribute("AvailableOnhandQuantity"))
		{
			elemOut.setQtyAttribute("AvailableOnhandQuantity", dOnhandQty);
		}

		if (bIncludeAll || template.hasAttribute("AvailableFutureQuantity"))
		{
			elemOut.setQtyAttribute("AvailableFutureQuantity", dFutureQty);
		}

		if (bIncludeAll || template.hasAttribute("AvailableFromUnplannedInventory"))
		{
			elemOut.setAttribute("AvailableFromUnplannedInventory", bHasInfinite);
		}

		return elemOut;
	}

}
