/*
 * Produces the promise header's best solution from availability that does not come from the
 * promising engine: either by calling an external availability user exit or by building a dummy
 * response that fully satisfies the request. Both public entry points first require the user
 * exit's template, use it to have the header build the input XML, and end by passing the resulting
 * document to setBestSolutionFromXml. The dummy path mirrors the input under a Promise root with a
 * single option. For each line, pre-reserved reservations become assignments first, and any
 * uncovered quantity becomes one assignment taken from the line itself.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetExternalAvailabilityUE;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Handles obtaining promise availability from a source external to the promising engine, either through the
 * external availability user exit or as a dummy result built from the request itself.
 */

public class YFSPromiseExternalAvailabilityManager {

	private static final String YFS_PROMISE_LINE = "PL";
	private static final String YFS_PROMISE_LINE_RESERVATION = "PLR";

	/**
	 * The logging category for this class
	 */

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseExternalAvailabilityManager.class);

	/** Obtains availability through the external availability user exit and sets it as the best solution. */
	public static void getAvailabilityExternally(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, YFSGetExternalAvailabilityUE ue) throws YFSUserExitException {
		cat.beginTimer("getAvailabilityExternally");
		YFCDocument sUETemplateXML = YCPTemplateManager.getInstance().getUserExitTemplate(oEnv, "yfs.ue.getExternalAvailability.class");
		// The template is a precondition even when no user exit will be called. Without it a
		// YFCException is thrown before the header builds any input.
		if (YFCCommon.isVoid(sUETemplateXML)) {
			throw new YFCException("YFS10430", "yfs.ue.getExternalAvailability.class");
		}
		YFCDocument fIOutput = null;
		YFCElement inputXML = oPromiseHeader.getXMLForExternalAvailability(sUETemplateXML.getDocumentElement());
		// The user exit receives the plain DOM of the header's input and returns a DOM, which is
		// wrapped back into a YFCDocument.
		fIOutput = YFCDocument.getDocumentFor(ue.getExternalAvailability(oEnv.getEnvironment(), inputXML.getOwnerDocument().getDocument()));
		if (fIOutput != null && fIOutput.getDocumentElement() != null) {
			// InvokedApi records which inventory API the request stood for, based on
			// IsIntendToUpdate: Y means reserveAvailableInventory and N means findInventory. Any
			// other value leaves the output untagged.
			if (YFCCommon.equals(inputXML.getAttribute("IsIntendToUpdate"), "Y")) {
				fIOutput.getDocumentElement().setAttribute("InvokedApi", "reserveAvailableInventory");
				cat.debug("reserveAvailableInventory invoked from inside YFSGetExternalAvailabilityUE.");
			} else if (YFCCommon.equals(inputXML.getAttribute("IsIntendToUpdate"), "N")) {
				fIOutput.getDocumentElement().setAttribute("InvokedApi", "findInventory");
				cat.debug("findInventory invoked from inside YFSGetExternalAvailabilityUE.");
			}
		}
		// The output is passed on even when the user exit returned nothing or an empty document,
		// since the checks above only guard the tagging.
		oPromiseHeader.setBestSolutionFromXml(fIOutput);
		cat.endTimer("getAvailabilityExternally");
	}

	/** Builds a dummy availability result that satisfies the request and sets it as the best solution. */
	public static void getDummyExternalAvailability(YFSContext oEnv, YFSPromiseHeader oPromiseHeader) {
		cat.beginTimer("getDummyExternalAvailability");
		YFCDocument sUETemplateXML = YCPTemplateManager.getInstance().getUserExitTemplate(oEnv, "yfs.ue.getExternalAvailability.class");
		if (YFCCommon.isVoid(sUETemplateXML)) {
			throw new YFCException("YFS10430", "yfs.ue.getExternalAvailability.class");
		}
		YFCDocument fIOutput = null;
		YFCElement inputXML = oPromiseHeader.getXMLForExternalAvailability(sUETemplateXML.getDocumentElement());
		fIOutput = createDummyOutputforInput(oPromiseHeader, inputXML);
		// The guard keeps the whole output document from being rendered to a string unless debug
		// logging is on.
		if (cat.isDebugEnabled()) {
			cat.debug("Dummy availability: " + fIOutput.toString());
		}
		oPromiseHeader.setBestSolutionFromXml(fIOutput);
		cat.endTimer("getDummyExternalAvailability");
	}

	/**
	 * With no input element, the result is an empty Promise root with no option. Otherwise the
	 * root copies the input's attributes and gets one SuggestedOption, holding one Option and an
	 * empty UnavailableLines.
	 */
	private static YFCDocument createDummyOutputforInput(YFSPromiseHeader oHeader, YFCElement inputElement) {
		YFCDocument outputDoc = YFCDocument.createDocument("Promise");
		if (inputElement == null) {
			return outputDoc;
		}

		YFCElement outputElement = outputDoc.getDocumentElement();
		copyAttributes(inputElement, outputElement);
		YFCElement eSuggestedOption = outputDoc.createElement("SuggestedOption");
		outputElement.appendChild(eSuggestedOption);
		YFCElement eOption = outputDoc.createElement("Option");
		eSuggestedOption.appendChild(eOption);
		YFCElement eUnavailableLines = outputDoc.createElement("UnavailableLines");
		eSuggestedOption.appendChild(eUnavailableLines);
		YFCElement ePromiseLines = outputDoc.createElement("PromiseLines");
		eOption.appendChild(ePromiseLines);
		YFCElement eInputPromiseLines = inputElement.getChildElement("PromiseLines");
		double dNodeQty = 0.0D;
		// The option spans from the header's current time to a timestamp derived from the header's
		// product search window. That end date is also stamped on every reservation assignment.
		YDate oFirstDate = oHeader.getNow().getYDate();
		YDate oLastDate = YTimestamp.newTimestamp((int) oHeader.getProductSearchWindow()).getYDate();
		if (eInputPromiseLines != null) {
			YFCNodeList<YFCElement> colPromiseLines = eInputPromiseLines.getElementsByTagName("PromiseLine");
			if (colPromiseLines != null) {
				// The output reports as many records as the input has PromiseLine elements, and
				// one output line is created for each.
				ePromiseLines.setAttribute("TotalNumberOfRecords", colPromiseLines.getLength());
				Iterator<YFCElement> i = colPromiseLines.iterator();
				while (i.hasNext()) {
					YFCElement eInputPromiseLine = i.next();
					YFCElement ePromiseLine = outputDoc.createElement("PromiseLine");
					copyAttributes(eInputPromiseLine, ePromiseLine);
					ePromiseLines.appendChild(ePromiseLine);
					YFCElement eAssignments = outputDoc.createElement("Assignments");
					ePromiseLine.appendChild(eAssignments);
					YFCNodeList<YFCElement> oResList = eInputPromiseLine.getElementsByTagName("Reservation");
					// RequiredQty must parse as a number, or parseDouble throws and no document is
					// returned.
					Double dRequiredQtyRemaining = Double.parseDouble(eInputPromiseLine.getAttribute("RequiredQty"));
					int iChoices = 0;
					// Pre-reserved reservations are assigned first, until the required quantity is covered
					if (oResList != null && oResList.getLength() > 0) {
						// The loop stops as soon as nothing remains to cover. Each reservation's
						// Quantity is taken whole, not trimmed to the remainder. For example, with
						// RequiredQty 10 and reservations of 4 (IsNotPreReserved Y) and 3, only
						// the 3 is assigned, leaving 7 for the line assignment.
						for (int j = 0; j < oResList.getLength() && YFCDoubleUtils.greaterThan(dRequiredQtyRemaining, 0.0D); j++) {
							YFCElement eReservation = (YFCElement) oResList.item(j);
							if (!YFCCommon.equals(eReservation.getAttribute("IsNotPreReserved"), "Y")) {
								YFCElement eAssignment = outputDoc.createElement("Assignment");
								eAssignments.appendChild(eAssignment);
								populateAssignmentElement(eInputPromiseLine, eAssignment, eReservation, "PLR");
								// The reservation branch of populateAssignmentElement sets neither
								// SCAC nor MaxDeliveryDate, so they are filled in here from the
								// promise line and the option's last date.
								eAssignment.setAttribute("SCAC", eInputPromiseLine.getAttribute("SCAC"));
								eAssignment.setAttribute("MaxDeliveryDate", oLastDate);
								dNodeQty += Double.parseDouble(eAssignment.getAttribute("Quantity"));
								dRequiredQtyRemaining = dRequiredQtyRemaining - Double.parseDouble(eAssignment.getAttribute("Quantity"));
								iChoices++;
								eAssignments.setAttribute("TotalNumberOfRecords", iChoices);
							}
						}
					}
					// Any quantity still uncovered is assigned from the promise line itself
					if (YFCDoubleUtils.greaterThan(dRequiredQtyRemaining, 0.0D)) {
						// This assignment takes only the uncovered remainder of the line's
						// RequiredQty. With RequiredQty 10 and one reservation of 4, the
						// assignments are 4 and 6, and NodeQty becomes 10.
						eAssignments.setAttribute("TotalNumberOfRecords", iChoices + 1);
						YFCElement eAssignment = outputDoc.createElement("Assignment");
						eAssignments.appendChild(eAssignment);
						populateAssignmentElement(eInputPromiseLine, eAssignment, eInputPromiseLine, "PL");
						// With no reservation assignments, the Quantity that
						// populateAssignmentElement copied from RequiredQty already equals the
						// remainder, so only the mixed case needs overwriting.
						if (iChoices > 0) {
							eAssignment.setAttribute("Quantity", dRequiredQtyRemaining.doubleValue());
							eAssignment.setAttribute("InvQty", dRequiredQtyRemaining.doubleValue());
						}
						dNodeQty += Double.parseDouble(eAssignment.getAttribute("Quantity"));
					}
				}
			}
		}
		eOption.setAttribute("FirstDate", oFirstDate);
		// The dummy option always reports no unavailable quantity. NodeQty is the sum of all
		// assignment quantities across all lines.
		eOption.setAttribute("HasAnyUnavailableQty", "N");
		eOption.setAttribute("LastDate", oLastDate);
		eOption.setAttribute("NodeQty", dNodeQty);
		eOption.setAttribute("OptionNo", (new Integer(1)).intValue());
		return outputDoc;
	}

	/**
	 * Fills one Assignment from either the promise line itself (PL) or one of its reservations
	 * (PLR). Quantities not otherwise set default to zero, and the assignment is always marked as
	 * coming from an external node.
	 */
	private static void populateAssignmentElement(YFCElement eInputPromiseLine, YFCElement eAssignment, YFCElement eInputLine, String sSourceType) {
		eAssignment.setAttribute("AcceptedPreReservedQty", new Double(0.0).doubleValue());
		eAssignment.setAttribute("AvailableFromUnplannedInventory", "N");
		eAssignment.setAttribute("Distance", new Double(0.0).doubleValue());
		eAssignment.setAttribute("ExternalNode", "Y");
		eAssignment.setAttribute("InvQty", eInputLine.getAttribute("RequiredQty"));
		eAssignment.setAttribute("ProcuredQty", new Double(0.0).doubleValue());
		eAssignment.setAttribute("QuantityFromUnplannedInventory", "N");
		eAssignment.setAttribute("ReservedQty", new Double(0.0).doubleValue());
		eAssignment.setAttribute("SubstitutedQty", new Double(0.0).doubleValue());
		// A PL assignment takes every date from the line's requested start, except
		// MaxDeliveryDate, which takes the requested end.
		if (YFCCommon.equals(sSourceType, "PL")) {
			eAssignment.setAttribute("DeliveryDate", eInputLine.getAttribute("ReqStartDate"));
			eAssignment.setAttribute("EarliestShipDate", eInputLine.getAttribute("ReqStartDate"));
			eAssignment.setAttribute("InvQty", eInputLine.getAttribute("RequiredQty"));
			eAssignment.setAttribute("InventoryAvailabilityDate", eInputLine.getAttribute("ReqStartDate"));
			eAssignment.setAttribute("MaxDeliveryDate", eInputLine.getAttribute("ReqEndDate"));
			eAssignment.setAttribute("MinDeliveryDate", eInputLine.getAttribute("ReqStartDate"));
			eAssignment.setAttribute("ProductAvailDate", eInputLine.getAttribute("ReqStartDate"));
			eAssignment.setAttribute("Quantity", eInputLine.getAttribute("RequiredQty"));
			eAssignment.setAttribute("ShipDate", eInputLine.getAttribute("ReqStartDate"));
			eAssignment.setAttribute("ShipNode", eInputLine.getAttribute("ShipNode"));
			eAssignment.setAttribute("SCAC", eInputLine.getAttribute("SCAC"));
		} else if (YFCCommon.equals(sSourceType, "PLR")) {
			eAssignment.setAttribute("DeliveryDate", eInputLine.getAttribute("RequestedReservationDate"));
			eAssignment.setAttribute("EarliestShipDate", eInputLine.getAttribute("RequestedReservationDate"));
			eAssignment.setAttribute("InventoryAvailabilityDate", eInputLine.getAttribute("RequestedReservationDate"));
			eAssignment.setAttribute("MinDeliveryDate", eInputLine.getAttribute("FirstShipDate"));
			eAssignment.setAttribute("ProductAvailDate", eInputLine.getAttribute("RequestedReservationDate"));
			eAssignment.setAttribute("Quantity", eInputLine.getAttribute("Quantity"));
			eAssignment.setAttribute("ShipDate", eInputLine.getAttribute("RequestedReservationDate"));
			// A reservation for a different item than the promise line is shown as a substitution.
			// Its quantity moves from InvQty into SubstitutedQty, and the reserved item is listed
			// under SubstituteItems.
			if (!YFCCommon.equals(eInputPromiseLine.getAttribute("ItemID"), eInputLine.getAttribute("ItemID"))) {
				eAssignment.setAttribute("InvQty", new Double(0.0).doubleValue());
				eAssignment.setAttribute("SubstitutedQty", eInputLine.getAttribute("Quantity"));
				eAssignment.setAttribute("ShipNode", eInputLine.getAttribute("ShipNode"));
				populateSubstituteItems(eAssignment, eInputLine);
			} else if (!YFCCommon.isVoid(eInputPromiseLine.getAttribute("ShipNode")) && !YFCCommon.equals(eInputPromiseLine.getAttribute("ShipNode"), eInputLine.getAttribute("ShipNode"))) {
				eAssignment.setAttribute("InvQty", new Double(0.0).doubleValue());
				eAssignment.setAttribute("ProcuredQty", eInputLine.getAttribute("Quantity"));
				eAssignment.setAttribute("ShipNode", eInputPromiseLine.getAttribute("ShipNode"));
				populateReplnAssignment(eAssignment, eInputLine);
			} else {
				// A reservation matching the line's item and node counts directly as inventory at
				// the reservation's node.
				eAssignment.setAttribute("InvQty", eInputLine.getAttribute("Quantity"));
				eAssignment.setAttribute("ShipNode", eInputLine.getAttribute("ShipNode"));
			}
		}
	}

	/**
	 * Adds one Procurement child describing how the reserved quantity moves from the reservation's
	 * node, on the reservation's requested date.
	 */
	private static void populateReplnAssignment(YFCElement eAssignment, YFCElement eInputLine) {
		YFCElement eProcs = eAssignment.getChildElement("Procurements", true);
		YFCElement eProc = eProcs.getChildElement("Procurement", true);
		eProc.setAttribute("ProcureFromNode", eInputLine.getAttribute("ShipNode"));
		eProc.setAttribute("ProductAvailDate", eInputLine.getAttribute("RequestedReservationDate"));
		eProc.setAttribute("ShipDate", eInputLine.getAttribute("RequestedReservationDate"));
		eProc.setAttribute("Quantity", eInputLine.getAttribute("Quantity"));
	}

	/**
	 * Adds one SubstituteItem child carrying the reserved item's ID, product class, quantity and
	 * unit of measure.
	 */
	private static void populateSubstituteItems(YFCElement eAssignment, YFCElement eInputLine) {
		YFCElement eSubItems = eAssignment.getChildElement("SubstituteItems", true);
		YFCElement eSubItem = eSubItems.getChildElement("SubstituteItem", true);
		eSubItem.setAttribute("ItemID", eInputLine.getAttribute("ItemID"));
		eSubItem.setAttribute("ProductClass", eInputLine.getAttribute("ProductClass"));
		eSubItem.setAttribute("Quantity", eInputLine.getAttribute("Quantity"));
		eSubItem.setAttribute("UOM", eInputLine.getAttribute("UOM"));
	}

	/**
	 * Copies every attribute of the input onto the output under the same name, overwriting any
	 * that already exist. When the input reports no attribute map, nothing is copied.
	 */
	private static void copyAttributes(YFCElement eInput, YFCElement eOutput) {
		Map mAttr = eInput.getAttributes();
		if (mAttr != null) {
			Set colAttr = mAttr.keySet();
			Iterator<String> i = colAttr.iterator();
			while (i.hasNext()) {
				String sAttribute = i.next();
				eOutput.setAttribute(sAttribute, eInput.getAttribute(sAttribute));
			}
		}
	}
}
