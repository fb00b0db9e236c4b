/*
 * Builds the result for one promising fulfillment option from saved product choices and writes it
 * as XML. saveAssignmentsInList keeps each choice that has a node key. It subtracts each kept
 * choice's assigned quantity from remainingQty and tracks the latest delivery and product
 * availability dates. remainingQty is reduced from whatever value it already holds, so it equals
 * the unassigned quantity only if setRemainingQty received the requested quantity before that
 * call.
 */
package com.pelmevel.omp.business.promising.fulfillmentoption;

import com.pelmevel.omp.business.promising.YFSPromiseSavedProdChoice;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This is the container for Promising Fulfillment results per entire
 * Promisable Line.
 *
 */

public class YFSPromiseFulfillmentOptionResult {


	//Member variables
	private int iOptionNo 							= 0;
	/**
	 * Holds the choices kept by saveAssignmentsInList; it is null until that method runs with a
	 * non-null collection, and isUnavailable treats null the same as empty.
	 */
	private List colAssignmentList 					= null;
	private YTimestamp lastDeliveryDate 			= null;
	private YTimestamp lastProductAvailableDate 	= null;
	/**
	 * A positive value means part of the line was left unassigned.
	 */
	private double remainingQty						= 0;

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseFulfillmentOptionResult.class);

	public int getOptionNo() {
		return iOptionNo;
	}

	public void setOptionNo(int iOptionNo) {
		this.iOptionNo = iOptionNo;
	}

	public YTimestamp getLastDeliveryDate() {
		return lastDeliveryDate;
	}

	public void setLastDeliveryDate(YTimestamp lastDeliveryDate) {
		this.lastDeliveryDate = lastDeliveryDate;
	}

	public List getColAssignmentList() {
		return colAssignmentList;
	}

	/**
	 * A null collection leaves the list, quantity and dates untouched. A repeated call replaces
	 * the list but keeps subtracting from remainingQty and comparing against the dates already
	 * held.
	 */
	public void saveAssignmentsInList(YFSContext oEnv,
			YFSPromiseHeaderFulfillmentOption oPromiseHeader,
			Collection savedChoices) {
		if(savedChoices==null)
		{
			cat.debug("Null savedChoices");
			return;
		}
		colAssignmentList = new ArrayList();

		Iterator i = savedChoices.iterator();
		while(i.hasNext())
		{
			YFSPromiseSavedProdChoice choice = (YFSPromiseSavedProdChoice) i.next();
			// Choices without a node key are skipped entirely and add no quantity or dates.
			if(YFCUtils.isVoid(choice.getNodeKey()))
				continue;
			colAssignmentList.add(choice);

			remainingQty-=choice.getQtyAssigned();
			if((YFCCommon.isVoid(lastDeliveryDate)) || lastDeliveryDate.before(choice.getDeliveryDate())) {
				lastDeliveryDate = choice.getDeliveryDate();
			}

			// A choice with no availability date still counted toward quantity and delivery date
			// above; only availability tracking is skipped.
			if(YFCCommon.isVoid(choice.getProductAvailibilityDate()))
				continue;

			if(YFCCommon.isVoid(lastProductAvailableDate) || lastProductAvailableDate.before(choice.getProductAvailibilityDate())) {
				lastProductAvailableDate = choice.getProductAvailibilityDate().getYTimestamp();
			}
		}
	}

	public YFCElement getXML(YFCDocument doc, YFCElement template)
	{
		return getXML(doc,template,"Option");
	}
	/**
	 * With no template, every attribute and the full Assignments list are written. With a
	 * template, Assignments is written once for each Assignments child it has, and not at all if
	 * it has none.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template,
			String elementName) {
		YFCElement retVal = doc.createElement(elementName);
		getMyXML(retVal,template);
		if(template==null)
			this.getAssignmentsXML(retVal,null);
		else {
			Iterator i = template.getChildren();
			while(i.hasNext())
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if("Assignments".equals(tagName)) {
					this.getAssignmentsXML(retVal,tmpNode);
				}
			}
		}
		return retVal;
	}

	protected void getMyXML(YFCElement retVal, YFCElement template) {
		this.writeXML(retVal,null,template);
	}

	private void writeXML(YFCElement element, String groupName,
			YFCElement template) {
		boolean includeAll = false;
		Map amap = (template == null) ? null : template.getAttributes();
		if((amap == null) || (amap.size()==0)) {
			includeAll = true;
		}

		if(includeAll || template.hasAttribute("OptionNo"))
			element.setAttribute("OptionNo", getOptionNo());
		// The dates are left out while unset, even when the template asks for them.
		if (getLastProductAvailableDate()!= null && (includeAll || template.hasAttribute("ProductAvailableDate")))
			element.setAttribute("ProductAvailableDate", getLastProductAvailableDate());
		if(getLastDeliveryDate()!= null && (includeAll || template.hasAttribute("DeliveryDate")))
			element.setAttribute("DeliveryDate", getLastDeliveryDate());
		if(includeAll || template.hasAttribute("HasAnyUnavailableQty"))
			element.setAttribute("HasAnyUnavailableQty",hasAnyUnavailableQty());
		if(includeAll || template.hasAttribute("IsUnavailable"))
			element.setAttribute("IsUnavailable", isUnavailable());
	}

	private void getAssignmentsXML(YFCElement retVal,
			YFCElement template) {
		YFCElement listChild = retVal.getOwnerDocument().createElement("Assignments");
		retVal.appendChild(listChild);

		YFCElement childTemplate = (template == null) ? null : template.getChildElement("Assignment",true);

		if(template == null || template.hasAttribute("TotalNumberOfRecords"))
			listChild.setAttribute("TotalNumberOfRecords",(colAssignmentList!=null)?colAssignmentList.size():0L);

		if(colAssignmentList!=null) {
			Iterator i = colAssignmentList.iterator();
			while(i.hasNext())
			{
				YFSPromiseSavedProdChoice oChoice = (YFSPromiseSavedProdChoice) i.next();
				YFCElement child = oChoice.getXML(listChild.getOwnerDocument(), childTemplate , "Assignment");
				listChild.appendChild(child);
			}
		}
	}

	public YTimestamp getLastProductAvailableDate() {
		return lastProductAvailableDate;
	}

	public void setLastProductAvailableDate(YTimestamp lastProductAvailableDate) {
		this.lastProductAvailableDate = lastProductAvailableDate;
	}

	public double getRemainingQty() {
		return remainingQty;
	}

	public void setRemainingQty(double remainingQty) {
		this.remainingQty = remainingQty;
	}

	/**
	 * Example: with 10 requested and 8 assigned, 2 remain, so the result is true. With 0 remaining
	 * and some assignments, it is false; with 0 remaining and no assignments, it is true. A
	 * negative remainder always gives false.
	 */
	public boolean hasAnyUnavailableQty() {
		if(YFCDoubleUtils.greaterThan(this.remainingQty,(double)0.0) || (YFCDoubleUtils.equals(this.remainingQty,(double)0.0) && isUnavailable()))
			return true;
		return false;

	}
	/**
	 * True when the list is null or empty, for example when every saved choice lacked a node key.
	 */
	public boolean isUnavailable() {
		if(colAssignmentList==null || (colAssignmentList!=null && colAssignmentList.size()==0))
			return true;
		return false;
	}
}
