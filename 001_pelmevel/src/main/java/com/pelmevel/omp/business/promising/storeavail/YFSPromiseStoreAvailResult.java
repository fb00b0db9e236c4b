/*
 * Holds one store-availability option for an order line, either a store pickup or a ship-to-home
 * option, and renders it as XML. Callers set the option type, node and starting remaining quantity
 * first, then pass saved product choices to the five set...Choices methods. Each of those keeps
 * the choices that have a node key, wrapped as YFSPromiseStorePickup objects for pickups or kept
 * as raw choices for ship-to-home, and subtracts their assigned quantities from remainingQty.
 * getXML then writes summary attributes plus one Pickup or Assignment element per stored choice,
 * filtered by an optional template whose attributes name the ones to emit.
 */
package com.pelmevel.omp.business.promising.storeavail;

import com.pelmevel.omp.business.promising.YFSPromiseSavedProdChoice;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFSPromiseStoreAvailResult {

	/**
	 * Option type codes compared against optionType; PICKUP and SHIP_TO_HOME decide both how
	 * choices are stored and which child elements getXML writes.
	 */
	public static String PICKUP = "P";

	public static String SHIP_TO_HOME = "STH";

	public static String DC_PICKUP = "DC";

	/**
	 * Must be set before any set...Choices call, because saveChoicesInList branches on it while
	 * building the lists.
	 */
	private String optionType = null;

	private String node = null;

	private String nodeType = null;

	private YFS_Person_Info oShipToPersonInfo = null;

	/**
	 * Each choice list is null until its setter runs, then holds YFSPromiseStorePickup objects for
	 * PICKUP or YFSPromiseSavedProdChoice objects for SHIP_TO_HOME.
	 */
	private List inStockChoices = null;

	private List stdChoices = null;

	private List expChoices = null;

	private List spclOrderChoices = null;

	private List backOrderChoices = null;

	private YTimestamp lastDeliveryDate = null;

	/**
	 * Running latest pickup date; nothing clears it, so repeated getLastPickupDate calls can only
	 * move it later.
	 */
	private YTimestamp lastPickupDate = null;

	/**
	 * Starts from setRemainingQty and is reduced by every stored choice's assigned quantity;
	 * written out as UnavailableQty.
	 */
	private double remainingQty = 0.0;

	private double dBackorderedQty = 0.0;

	private boolean evaluated = false;

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSPromiseStoreAvailResult.class);

	public YTimestamp getLastDeliveryDate() {
		return lastDeliveryDate;
	}

	/**
	 * Rescans all five lists on every call, in-stock through backorder, keeping the latest pickup
	 * date seen; writeXML calls it only for PICKUP results, whose lists hold pickups.
	 */
	public YTimestamp getLastPickupDate() {
		setLastPickupDateFromChoices(inStockChoices);
		setLastPickupDateFromChoices(stdChoices);
		setLastPickupDateFromChoices(expChoices);
		setLastPickupDateFromChoices(spclOrderChoices);
		setLastPickupDateFromChoices(backOrderChoices);
		return lastPickupDate;
	}

	private void setLastPickupDateFromChoices(List colChoices) {
		if (colChoices == null)
			return;
		Iterator iterator = colChoices.iterator();
		while (iterator.hasNext()) {
			YFSPromiseStorePickup oPickup = (YFSPromiseStorePickup) iterator
					.next();
			// Keeps the maximum: pickup dates of Monday, Wednesday and Tuesday leave Wednesday.
			if (lastPickupDate == null)
				lastPickupDate = oPickup.getPickupDate();
			else if (lastPickupDate.before(oPickup.getPickupDate()))
				lastPickupDate = oPickup.getPickupDate();
		}
	}

	public String getNode() {
		return node;
	}

	public String getOptionType() {
		return optionType;
	}

	public double getRemainingQty() {
		return remainingQty;
	}

	public void setLastDeliveryDate(YTimestamp date) {
		lastDeliveryDate = date;
	}

	/**
	 * Also loads the ship node to fill nodeType; set this before the choice lists, since each
	 * pickup computes its date at this node.
	 */
	public void setNode(YFSContext oEnv, String value) {
		node = value;
		YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv, node);
		setNodeType(oNode.getNode_Type());
	}

	public void setOptionType(String value) {
		optionType = value;
	}

	public void setRemainingQty(double qty) {
		remainingQty = qty;
	}

	public boolean isEvaluated() {
		return evaluated;
	}

	public void setEvaluated(boolean flag) {
		evaluated = flag;
	}

	public List getExpChoices() {
		return expChoices;
	}

	public List getInStockChoices() {
		return inStockChoices;
	}

	public List getSpclOrderChoices() {
		return spclOrderChoices;
	}

	public List getBackOrderChoices() {
		return backOrderChoices;
	}

	public List getStdChoices() {
		return stdChoices;
	}

	/**
	 * Each setter starts a fresh list, so calling one twice drops the earlier entries but
	 * subtracts their quantities from remainingQty again.
	 */
	public void setInStockChoices(YFSContext oEnv, Collection savedChoices) {
		inStockChoices = new ArrayList();
		saveChoicesInList(oEnv, savedChoices, inStockChoices, "IN_STORE");
	}

	public void setStdChoices(YFSContext oEnv, Collection savedChoices) {
		stdChoices = new ArrayList();
		saveChoicesInList(oEnv, savedChoices, stdChoices, "STANDARD_PROCUREMENT");
	}

	public void setExpChoices(YFSContext oEnv, Collection savedChoices) {
		expChoices = new ArrayList();
		saveChoicesInList(oEnv, savedChoices, expChoices, "EXPEDITED_PROCUREMENT");
	}

	public void setSpclOrderChoices(YFSContext oEnv, Collection savedChoices) {
		spclOrderChoices = new ArrayList();
		saveChoicesInList(oEnv, savedChoices, spclOrderChoices, "SPECIAL_ORDER");
	}

	public void setBackOrderChoices(YFSContext oEnv, Collection savedChoices) {
		backOrderChoices = new ArrayList();
		saveChoicesInList(oEnv, savedChoices, backOrderChoices, "BACKORDER");
	}

	/**
	 * Choices with an empty node key are skipped and change no quantity. Example: remainingQty 10
	 * and two BACKORDER choices of 4 and 3 leave remainingQty 3 and the backordered quantity 7.
	 */
	public void saveChoicesInList(YFSContext oEnv, Collection savedChoices, List list, String sProcessingFor) {
		// The caller has already created the list, so with no choices it stays empty rather than
		// null.
		if(savedChoices == null) {
			cat.debug("Null SavedChoicesForLine: " + list.toString());
			return;
		}
		Iterator iterator = savedChoices.iterator();
		while (iterator.hasNext()) {
			YFSPromiseSavedProdChoice choice = (YFSPromiseSavedProdChoice) iterator.next();
			if(!YFCUtils.isVoid(choice.getNodeKey())) {
				if (YFCCommon.equals(optionType, YFSPromiseStoreAvailResult.PICKUP)) {
					YFSPromiseStorePickup oPickup = new YFSPromiseStorePickup(oEnv, choice, node, sProcessingFor);
					list.add(oPickup);
				} else if (YFCCommon.equals(optionType, YFSPromiseStoreAvailResult.SHIP_TO_HOME)) {
					list.add(choice);
				}
				remainingQty -= choice.getQtyAssigned();
				if (YFCCommon.equals(sProcessingFor, "BACKORDER"))
					dBackorderedQty += choice.getQtyAssigned();
			}
		}
	}

	/**
	 * The wrapper element is named Pickups or Assignments according to the option type.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template) {
		String sElementName = null;
		if (YFCCommon.equals(optionType, YFSPromiseStoreAvailResult.PICKUP))
			sElementName = "Pickups";
		else if (YFCCommon.equals(optionType, YFSPromiseStoreAvailResult.SHIP_TO_HOME))
			sElementName = "Assignments";
		return getXML(doc, template, sElementName);
	}

	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		YFCElement retVal = doc.createElement(elementName);
		getMyXML(retVal, template);
		// Without a template every pickup or assignment is written with all attributes.
		if (template == null) {
			if (YFCCommon.equals(optionType, YFSPromiseStoreAvailResult.PICKUP))
				getPickupXMLs(retVal, null);
			else if (YFCCommon.equals(optionType, YFSPromiseStoreAvailResult.SHIP_TO_HOME))
				getAssignmentsXML(retVal, null);
		} else {
			// With a template, only a Pickup child (for PICKUP) or an Assignments child (for
			// SHIP_TO_HOME) produces output, using that child's attributes as the filter; if the
			// template has no such child, none are written, and each extra matching child writes
			// the whole set again.
			for (Iterator iterator = template.getChildren(); iterator.hasNext();) {
				YFCElement tmpNode = (YFCElement) iterator.next();
				String tagName = tmpNode.getTagName();
				if ((YFCCommon.equals(optionType, YFSPromiseStoreAvailResult.PICKUP))) {
					if ("Pickup".equals(tagName))
						getPickupXMLs(retVal, tmpNode);
				} else if ((YFCCommon.equals(optionType, YFSPromiseStoreAvailResult.SHIP_TO_HOME))
						&& ("Assignments".equals(tagName)))
					getAssignmentsXML(retVal, tmpNode);
			}
		}
		return retVal;
	}

	protected void getMyXML(YFCElement retVal, YFCElement template) {
		writeXML(retVal, null, template);
	}

	private void writeXML(YFCElement element, String groupName,
			YFCElement template) {
		// A missing template, or one with no attributes, means every attribute is written.
		boolean includeAll = false;
		Map attrMap = template == null ? null : template.getAttributes();
		if (attrMap == null || attrMap.size() == 0)
			includeAll = true;

		if (includeAll || template.hasAttribute("BackorderedQty"))
			element.setQtyAttribute("BackorderedQty", getBackorderedQty());

		if (includeAll || template.hasAttribute("UnavailableQty"))
			element.setQtyAttribute("UnavailableQty", getRemainingQty());

		// Node, LastPickupDate and NodeType apply only to pickups; reading LastPickupDate also
		// updates the running latest date.
		if (YFCCommon.equals(optionType, YFSPromiseStoreAvailResult.PICKUP)) {
			if (includeAll || template.hasAttribute("Node"))
				element.setAttribute("Node", getNode());

			if (includeAll || template.hasAttribute("LastPickupDate"))
				element.setAttribute("LastPickupDate", getLastPickupDate());

			if (includeAll || template.hasAttribute("NodeType"))
				element.setAttribute("NodeType", getNodeType());

		}
	}

	/**
	 * Pickups come out grouped by list in a fixed order: in-stock, standard, expedited, special
	 * order, backorder.
	 */
	private void getPickupXMLs(YFCElement retVal, YFCElement template) {
		getPickupXMLsForCol(retVal, template, inStockChoices);
		getPickupXMLsForCol(retVal, template, stdChoices);
		getPickupXMLsForCol(retVal, template, expChoices);
		getPickupXMLsForCol(retVal, template, spclOrderChoices);
		getPickupXMLsForCol(retVal, template, backOrderChoices);
	}

	public void getPickupXMLsForCol(YFCElement retVal, YFCElement template, Collection colChoices) {
		if (colChoices == null)
			return;
		Iterator iterator = colChoices.iterator();
		while (iterator.hasNext()) {
			YFSPromiseStorePickup oPickup = (YFSPromiseStorePickup) iterator.next();
			// Each pickup appends its own Pickup element directly under retVal, with no grouping
			// element.
			oPickup.getXML(retVal, template);
		}
	}

	/**
	 * Every saved choice list is written as assignments, matching what was subtracted from
	 * remainingQty.
	 */
	private void getAssignmentsXML(YFCElement retVal, YFCElement template) {
		// Attribute filtering for each assignment comes from the Assignment child of the
		// Assignments template.
		YFCElement eAssignmentTemplate = template!=null?template.getChildElement("Assignment",true):null;
		YFCElement eAssignments= retVal.getOwnerDocument().createElement("Assignments");
		getAssignmentXMLsForCol(eAssignments, eAssignmentTemplate, inStockChoices,"IN_STORE");
		getAssignmentXMLsForCol(eAssignments, eAssignmentTemplate, stdChoices,"STANDARD_PROCUREMENT");
		getAssignmentXMLsForCol(eAssignments, eAssignmentTemplate, expChoices,"EXPEDITED_PROCUREMENT");
		getAssignmentXMLsForCol(eAssignments, eAssignmentTemplate, spclOrderChoices,"SPECIAL_ORDER");
		getAssignmentXMLsForCol(eAssignments, eAssignmentTemplate, backOrderChoices,"BACKORDER");
		retVal.appendChild(eAssignments);
	}

	private void getAssignmentXMLsForCol(YFCElement retVal, YFCElement template,	Collection colChoices, String sProcessingFor) {
		if (colChoices == null)
			return;
		Iterator iterator = colChoices.iterator();
		while (iterator.hasNext()) {
			YFSPromiseSavedProdChoice oChoice = (YFSPromiseSavedProdChoice) iterator.next();
			// The list's processing code travels with each choice so the SpecialOrder and
			// Backordered flags reflect which list it came from.
			writeAssignmentXML(retVal, template, "Assignment", sProcessingFor,oChoice);
		}
	}

	private void writeAssignmentXML(YFCElement element, YFCElement template,String elementName, String sProcessingFor, YFSPromiseSavedProdChoice oChoice) {
		// The Assignment element is appended even when the template names none of its attributes.
		YFCElement eAssignment= element.getOwnerDocument().createElement("Assignment");
		element.appendChild(eAssignment);
		boolean includeAll = false;
		Map attrMap = template == null ? null : template.getAttributes();
		if (attrMap == null || attrMap.size() == 0)
			includeAll = true;

		if (includeAll || template.hasAttribute("Node"))
			eAssignment.setAttribute("Node", oChoice.getNodeKey());


		if (includeAll || template.hasAttribute("Quantity"))
			eAssignment.setQtyAttribute("Quantity", oChoice.getQtyAssigned());

		if (includeAll || template.hasAttribute("ShipDate"))
			eAssignment.setAttribute("ShipDate", oChoice.getShipDate());

		if (includeAll || template.hasAttribute("DeliveryDate"))
			eAssignment.setAttribute("DeliveryDate", oChoice.getDeliveryDate());

		// For example, a choice from spclOrderChoices gets SpecialOrder Y and Backordered N; one
		// from backOrderChoices gets the reverse.
		if (includeAll || template.hasAttribute("SpecialOrder")) {
			if (YFCCommon.equals(sProcessingFor, "SPECIAL_ORDER"))
				eAssignment.setAttribute("SpecialOrder",	"Y");
			else
				eAssignment.setAttribute("SpecialOrder",	"N");
		}
		if (includeAll || template.hasAttribute("Backordered")) {
			if (YFCCommon.equals(sProcessingFor, "BACKORDER"))
				eAssignment.setAttribute("Backordered",	"Y");
			else
				eAssignment.setAttribute("Backordered",	"N");
		}
	}

	public double getBackorderedQty() {
		return dBackorderedQty;
	}

	public void setBackorderedQty(double qty) {
		dBackorderedQty = qty;
	}

	public YFS_Person_Info getShipToPersonInfo() {
		return oShipToPersonInfo;
	}

	public void setShipToPersonInfo(YFS_Person_Info personInfo) {
		oShipToPersonInfo = personInfo;
	}

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String value) {
		nodeType = value;
	}
}
