/*
 * Computes, for each line of one order, the carrier services that can be offered, with a delivery
 * date window for each. The incoming Order element is first completed in place. Header keys, order
 * lines and ship-to addresses missing from input are copied from the order in the database. Each
 * OrderLine then becomes a line struct, and each carrier service flagged for ordering is attached
 * to it, with dates computed from the earliest ship date, the ship node's calendar and the carrier
 * transit times. The result is rendered through the API template, or through the user exit's
 * template and then passed through that user exit.
 */
package com.pelmevel.omp.business.order.carrierservice;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.YFSTransitTimeAndDateCalculator;
import com.pelmevel.shared.dbclasses.YFS_Carrier_ServiceDBHome;
import com.pelmevel.shared.dbi.YFS_Carrier_Service;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.OMPGetCarrierServiceOptionsForOrderingUE;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class OMPGetCarrierServiceOptionsForOrdering {

  private static YFCLogCategory cat = YFCLogCategory
      .instance(OMPGetCarrierServiceOptionsForOrdering.class);
  private static int SECONDS_PER_DAY = 86400;
  private static int SECONDS_PER_HOUR = 3600;
  /**
   * Enterprise code of the current request. setHeaderAttributes captures it after defaulting, and
   * it is later handed to the user exit as the EnterpriseCode parameter. It lives on the instance,
   * so explodeInputAndDefaultAttributes must run before callUEAndGenerateOutput within one
   * request.
   */
  private String _organizationCode = "";

	/**
	 * @param inDoc
	 *            : The input document is like: Order EnterpriseCode=ENTERPRISE_KEY
	 *            DocumentType=SALES_DOCUMENT_TYPE or OrderNo=ORDER_NO
	 *            OrderLine1 OrderLine2 OrderLine3
	 */
	public YFCDocument getCarrierServiceOptionsForOrdering(YFSContext oCtx,
			YFCDocument inDoc) {
		// Every step below works on the same eRootElem in place. Defaulting first adds the keys,
		// lines and PersonInfoShipTo that later steps read, so the order of calls cannot change.
		// The timer is closed in finally even when a step throws.
		cat.beginTimer("getCarrierServiceOptionsForOrdering");
		try {
			YFCElement eRootElem = inDoc.getDocumentElement();

			if (cat.isDebugEnabled())
				cat.debug("API input is: " + eRootElem.toString());

			// This method may amend some information on the input.
			explodeInputAndDefaultAttributes(oCtx, eRootElem);

			// This method computes OMPLineForCarrierServiceDetermination struct for the
			// lines sent in eRootElem
			List colLineStructList = getListOfItemDataForProcessing(oCtx,
					eRootElem);
			// WATCH: colLineStructList is expected to be modified in memory
			// by the call below (only in memory, nothing in DB).
			getCarrierServiceOptions(oCtx, colLineStructList, eRootElem);

			// The returned document is either the one built from the template or, when a user exit
			// is configured, the document that user exit returns.
			return callUEAndGenerateOutput(oCtx, colLineStructList, eRootElem);
		} finally {
			cat.endTimer("getCarrierServiceOptionsForOrdering");
		}
	}

  /*
   * Validates the input argument, gets the OrderHeader for it, defaults the
   * header attributes missing in input, appends the OrderLine XML elements
   * (when none are passed) and the PersonInfoShipTo elements to the input
   * argument. Also sets some attributes on the OrderLine elements in input.
   * This method explodes the input argument and defaults the data missing in input.
   */
  private void explodeInputAndDefaultAttributes(YFSContext oCtx,
      YFCElement eRootElem) {
	  cat.beginTimer("explodeInputAndDefaultAttributes");
	  try {
		  // Order attributes
		  validateInput(oCtx, eRootElem);

		  // The header lookup needs OrderHeaderKey or OrderNo. With neither, oOrderHeader is null
		  // and later steps work from input alone, e.g. an input with only EnterpriseCode and
		  // explicit OrderLines.
		  YFS_Order_Header oOrderHeader = getOrderHeaderObject(oCtx, eRootElem);
		  setHeaderAttributes(oCtx, oOrderHeader, eRootElem);

		  // The header-level ship-to is copied from the database only when it is absent from
		  // input, so an input PersonInfoShipTo is never replaced.
		  if (!isPersonInfoPassedInInput(oCtx, eRootElem)) {
			  if (!YFCObject.isVoid(oOrderHeader)) {
				  // DB extraction is done so that to get any attribute defaulting that
				  // needs to happen
				  // at a column level
				  populatePersonInfoElement(oOrderHeader.getPersonInfoShipTo(), 
						  	eRootElem);
			  }
		  }

		  YFCElement eOrderLinesElem = eRootElem.getChildElement("OrderLines");
		  // Lines are loaded from the order only when OrderLines is missing or has no children. In
		  // that case the order must exist; otherwise YFS10003 is thrown carrying the identifying
		  // input attributes.
		  if (YFCObject.isVoid(eOrderLinesElem) || (!eOrderLinesElem.hasChildNodes())) {
			  if (YFCObject.isVoid(oOrderHeader))
				  throwExceptionForOrderHeader(oOrderHeader, eRootElem);
			  populateOrderLineDataInXML(oCtx, oOrderHeader, eOrderLinesElem, 
					  	eRootElem);
		  }

		  // OrderLines is read again because populateOrderLineDataInXML may have just created it.
		  // When lines were passed in, the existing element is used.
		  for (Iterator iter = eRootElem.getChildElement("OrderLines")
				  .getChildren(); iter.hasNext();) {
			  YFCElement eOrderLineElem = (YFCElement) iter.next();
			  YFS_Order_Line oOrderLine = null;
			  // Only lines without an ItemID are looked up in the database and have their missing
			  // attributes filled. Lines that carry an ItemID keep oOrderLine null, so their
			  // ship-to falls back to the header.
			  if (YFCObject.isVoid(eOrderLineElem.getAttribute("ItemID"))) {
				  oOrderLine = getOrderLineObject(oCtx, eOrderLineElem, eRootElem);
				  setAttributesOnOrderLine(eOrderLineElem, oOrderLine);
			  }

			  // Lines generated from the database already received their own PersonInfoShipTo when
			  // the order line had one. Other lines take the line's database address, then the
			  // header's, and get nothing when both are void.
			  if (!isPersonInfoPassedInInput(oCtx, eOrderLineElem)) {
				  YFS_Person_Info oPI = getPersonInfoObjectToPopulate(oCtx, 
						  	eOrderLineElem, oOrderLine, oOrderHeader);
				  populatePersonInfoElement(oPI, eOrderLineElem);
			  }
		  }
	  } finally {
		  cat.endTimer("explodeInputAndDefaultAttributes");
	  }
  }

	private void setHeaderAttributes(YFSContext oCtx, YFS_Order_Header oOrderHeader,
			YFCElement eRootElem) {
		// Only void attributes are filled, so input values take precedence over the database
		// header. With no header, nothing is defaulted.
		if (!YFCObject.isVoid(oOrderHeader)) {
			if (YFCElement.isVoid(eRootElem.getAttribute("OrderHeaderKey")))
				eRootElem.setAttribute("OrderHeaderKey", oOrderHeader
						.getOrder_Header_Key());
			if (YFCElement.isVoid(eRootElem.getAttribute("OrderNo")))
				eRootElem.setAttribute("OrderNo", oOrderHeader.getOrder_No());
			if (YFCElement.isVoid(eRootElem.getAttribute("EnterpriseCode")))
				eRootElem.setAttribute("EnterpriseCode", oOrderHeader
						.getEnterprise_Code());
			if (YFCElement.isVoid(eRootElem.getAttribute("DocumentType")))
				eRootElem.setAttribute("DocumentType", oOrderHeader
						.getDocument_Type());
		}

		// Read after defaulting, so this is the database header's enterprise code when input left
		// it out. With no header, it is whatever input holds, possibly void.
		_organizationCode = eRootElem.getAttribute("EnterpriseCode");

	}

	private void throwExceptionForOrderHeader(YFS_Order_Header oOrderHeader,
			YFCElement eOrderElem) {
		// Called only when no header was found. The header argument is not read, and the error
		// attributes come from the input element.
		YFCException ex = new YFCException("YFS10003");
		ex.setAttribute("OrderHeaderKey", eOrderElem.getAttribute("OrderHeaderKey"));
		ex.setAttribute("OrderNo", eOrderElem.getAttribute("OrderNo"));
		ex.setAttribute("EnterpriseCode", eOrderElem.getAttribute("EnterpriseCode"));
		ex.setAttribute("DocumentType", eOrderElem.getAttribute("DocumentType"));
		throw ex;
	}

  /*
   * The order of precedence for getting the PersonInfo is the input, the
   * OrderLine and the OrderHeader
   */
	private YFS_Person_Info getPersonInfoObjectToPopulate(YFSContext oCtx,
			YFCElement eRootElem, YFS_Order_Line orderLine, // this argument may be
																											// null
			YFS_Order_Header orderHeader) {
		YFS_Person_Info oPI = YFS_Person_Info.newInstance(oCtx);
		// Input wins here: the PersonInfoShipTo element is read into a fresh object instead of
		// returning a database object.
		if (isPersonInfoPassedInInput(oCtx, eRootElem)) {
			oPI.readXML(eRootElem.getChildElement("PersonInfoShipTo"));
			return oPI;
		}

		// orderLine is null for lines that arrived with an ItemID, so those go straight to the
		// header address. With no header either, the result is null and nothing gets appended.
		if ((!YFCObject.isVoid(orderLine))
				&& (!YFCObject.isVoid(orderLine.getPersonInfoShipTo()))) {
			return orderLine.getPersonInfoShipTo();
		} else if (!YFCObject.isVoid(orderHeader)) {
			return orderHeader.getPersonInfoShipTo();
		} else
			return null;
	}

  /*
   * Iterates over the OrderLine elements in the input argument and creates a
   * list of OMPLineForCarrierServiceDetermination struct. Each of the structs
   * encapsulates details needed by further actions like finding next available
   * delivery dates
   */
	private List getListOfItemDataForProcessing(YFSContext oCtx,
			YFCElement eRootElem) {
		cat.beginTimer("getListOfItemDataForProcessing");
		try {
			List colItemStructList = new ArrayList();
			String sOrderHeaderKey = eRootElem.getAttribute("OrderHeaderKey");
			String sEnterpriseCode = eRootElem.getAttribute("EnterpriseCode");
			YFCElement eOrderLinesElem = eRootElem.getChildElement("OrderLines");
			// One struct is built per OrderLine child, in document order. Each is tagged with the
			// header key and enterprise code from the root, so later date calculations do not need
			// the root element.
			for (Iterator iter = eOrderLinesElem.getChildren(); iter.hasNext();) {
				YFCElement eOrderLineElem = (YFCElement) iter.next();
				OMPLineForCarrierServiceDetermination oLineData = createAndSetAttributesInStruct(
						oCtx, eOrderLineElem, sOrderHeaderKey, sEnterpriseCode);
				colItemStructList.add(oLineData);
			}
			if (cat.isDebugEnabled())
				cat.debug("Size of colItemStructList: " + colItemStructList.size());
			return colItemStructList;
		} finally {
			cat.endTimer("getListOfItemDataForProcessing");
		}
	}

  /*
   * For each line, adds the carrier services used for ordering as options.
   * PARCEL carrier services are skipped for lines whose item cannot be
   * parcel shipped.
   */
	//colLineStructList is the list of OMPLineForCarrierServiceDetermination structs for the
	//lines sent in eRootElem
	//data in colLineStructList is expected to be modified in memory by this method
  private void getCarrierServiceOptions(YFSContext oCtx, List colLineStructList,
      YFCElement eRootElem) {
	  cat.beginTimer("getCarrierServiceOptions");
	  try {
		  // Loaded once and reused for every line. All lines are offered the same candidate
		  // services, filtered per line only by carrier type.
		  List colAvailableCarrierServices = getCarrierServicesUsedForOrdering(oCtx, eRootElem);
		  // colAvailableCarrierServices contains all the YFS_Carrier_Service objects
		  // that are
		  // identified for ordering

		  if (cat.isDebugEnabled())
			  cat
			  .debug("Number of carrier services used for ordering: "
					  + colAvailableCarrierServices.size());

		  OMPLineForCarrierServiceDetermination oLine;
		  for (Iterator iter = colLineStructList.iterator(); iter.hasNext();) {
			  oLine = (OMPLineForCarrierServiceDetermination) iter.next();
			  // Evaluated once per line and applied to each carrier service in the inner loop.
			  boolean isParcelShippingAllowed = oLine.canItemBeParcelShipped();
			  if (cat.isDebugEnabled())
				  cat.debug("isParcelShippingAllowed::" + isParcelShippingAllowed);

			  for (Iterator jIter = colAvailableCarrierServices.iterator(); jIter
					  .hasNext();) {
				  YFS_Carrier_Service oCarrierServ = (YFS_Carrier_Service) jIter.next();
				  String sCarrierType = oCarrierServ.getCarrier_Type();

				  if (!isCarrierServiceAValidOption(sCarrierType,
						  isParcelShippingAllowed))
					  continue;

				  if (cat.isDebugEnabled())
					  cat.debug("Adding as an option CarrierService: "
							  + oCarrierServ.getCarrier_Service_Code());

				  // A struct is built for each line and service pair, each with its own computed
				  // dates. For example, 3 lines and 4 eligible services give 12 option structs.
				  OMPCarrierServiceData oCarrierServStruct = populateCarrierServiceStruct(oCtx,
						  oLine, oCarrierServ);
				  oLine.addToCarrierServiceOptions(oCarrierServStruct);
			  }
		  }
	  } finally {
		  cat.endTimer("getCarrierServiceOptions");
	  }
  }

	private YFCDocument callUEAndGenerateOutput(YFSContext oCtx,
			List colLineStructList, YFCElement eRootElem) {
		cat.beginTimer("callUEAndGenerateOutput");
		try {
			YFCDocument outDoc = YFCDocument.createDocument();

			// The UE parameter is set before the user exit is looked up, so the enterprise code
			// captured by setHeaderAttributes is available to it.
			oCtx.setUEParam("EnterpriseCode", _organizationCode);
			OMPGetCarrierServiceOptionsForOrderingUE oUE = (OMPGetCarrierServiceOptionsForOrderingUE) oCtx
					.getUserExit("yfs.ue.getCarrierServiceOptionsForOrdering.class");

			// Throws YFS10379 when the chosen template is missing, before any output is built.
			YFCDocument oTemplate =	getTemplateToUse(oUE,oCtx);

			YFCElement templateOrder = oTemplate.getDocumentElement();
			// The OrderLines branch is detached from the template so the header renders without
			// lines. The lines are rendered afterwards, from each struct, using the detached
			// OrderLine template.
			YFCElement templateOrderLines = templateOrder != null ? templateOrder.getChildElement("OrderLines") : null;
			if (templateOrderLines != null) {
			  templateOrder.removeChild(templateOrderLines);
			}
			YFCElement templateOrderLine = (templateOrderLines != null) ? templateOrderLines.getChildElement("OrderLine") : null;
			//populate the header elements
			YFCElement eOutElem = populateHeaderInfo(oCtx,eRootElem,templateOrder,outDoc);

			outDoc.appendChild(eOutElem);

			YFCElement eOrderLinesElem = null;
			// With no OrderLines in the template, the output has no OrderLines element at all.
			// With OrderLines but no OrderLine, it has an empty one.
			if(templateOrderLines != null) {
			 eOrderLinesElem = eOutElem.createChild("OrderLines");
			OMPLineForCarrierServiceDetermination oLineStruct;
			if (templateOrderLine != null) {
				for (Iterator i = colLineStructList.iterator(); i.hasNext();) {
					oLineStruct = (OMPLineForCarrierServiceDetermination) i.next();
					YFCElement eOrderLineElem = oLineStruct.getXML(outDoc,
							templateOrderLine, "OrderLine");
					eOrderLinesElem.appendChild(eOrderLineElem);
				 }
				}
			}

			// Without a user exit, the template-built document is returned. Otherwise the user
			// exit's output replaces it entirely.
			if (YFCObject.isVoid(oUE))
				return outDoc;

			return callGetCarrierServiceOptionsForOrderingUE(oCtx, oUE, outDoc);
		} finally {
			cat.endTimer("callUEAndGenerateOutput");
		}
	}

	/**
   * Returns the API template when no user exit is implemented, else the user exit template.
   * Throws an exception when the template is not found.
   */

	private YFCDocument getTemplateToUse(
			OMPGetCarrierServiceOptionsForOrderingUE oUE, YFSContext oCtx) {

		YFCDocument template = null;
		// The template source follows the user exit: the API template when none is configured, the
		// user exit's own template otherwise. This way the document given to the user exit has the
		// shape its template defines.
		if (YFCObject.isVoid(oUE)) {
			template = YCPTemplateManager.getInstance().getAPITemplate(oCtx,
					"getCarrierServiceOptionsForOrdering", null,
					null);
			if (template == null) {
				throw new YFCException("YFS10379",
						"getCarrierServiceOptionsForOrdering");
			}
		} else {
			template = YCPTemplateManager.getInstance().getUserExitTemplate(oCtx,
					"yfs.ue.getCarrierServiceOptionsForOrdering.class");
			if (template == null) {
				throw new YFCException("YFS10379",
						"yfs.ue.getCarrierServiceOptionsForOrdering.class");
			}
		}
		return template;
	}

	private YFCElement populateHeaderInfo(YFSContext oCtx, YFCElement eRootElem,
			YFCElement templateOrder, YFCDocument outDoc) {
		YFCElement eOutElem = null;
		// The header is looked up again here, now with the keys that
		// explodeInputAndDefaultAttributes copied onto the root. An order found during defaulting
		// is therefore found again.
		YFS_Order_Header oOH = getOrderHeaderObject(oCtx, eRootElem);
		if (!YFCObject.isVoid(oOH))
		  //use database information to populate header details
			eOutElem = oOH.getXML(outDoc, templateOrder, "Order");
		else {
		  //use input to populate header details (instead of DB)
			eOutElem = outDoc.createElement("Order");
			populateDataFromInput(eOutElem, eRootElem, templateOrder); //get data out of input attributes passed into API
		}
		//the PersonInfoShipTo must be copied on over from the input (even when it exists in DB for the order).
		appendPersonInfoElem(oCtx, eRootElem, templateOrder, eOutElem, outDoc);
		return eOutElem;
	}

	private YFCDocument callGetCarrierServiceOptionsForOrderingUE(YFSContext oCtx,
			OMPGetCarrierServiceOptionsForOrderingUE oUE, YFCDocument inDoc) {
		try {
			if (cat.isDebugEnabled())
				cat.debug("Calling getCarrierServiceOptionsForOrderingUE. UE input is: "
						+ inDoc.toString());
			// The W3C Document returned by the user exit is wrapped back into a YFCDocument.
			return YFCDocument.getDocumentFor(oUE.getCarrierServiceOptionsForOrdering(
					oCtx.getEnvironment(), inDoc.getDocument()));
		} catch (YFSUserExitException e) {
			// Failures are rethrown as YFCException tagged with the user exit name. The exit's own
			// error code and description are kept when a code is set; otherwise only its message
			// is kept.
			if (!YFCCommon.isVoid(e.getErrorCode())) {
				YFCException ex = new YFCException(e, e.getErrorCode(), e
						.getErrorDescription());
				ex.setAttribute("UserExit", "GetCarrierServiceOptionsForOrdering");
				throw ex;
			} else {
				YFCException ex = new YFCException(e, e.getMessage());
				ex.setAttribute("UserExit", "GetCarrierServiceOptionsForOrdering");
				throw ex;
			}
		}

	}
	private void populateDataFromInput(YFCElement eOutElem, YFCElement eRootElem,
			YFCElement templateOrder) {
		// Only EnterpriseCode is carried over from input, and only when the template asks for it.
		// When no order is found in the database, the rest of the header output stays empty.
		if(!YFCObject.isVoid(eRootElem.getAttribute("EnterpriseCode"))) {
			if(templateOrder.hasAttribute("EnterpriseCode"))
				eOutElem.setAttribute("EnterpriseCode",eRootElem.getAttribute("EnterpriseCode"));
		}
	}

	private boolean isPersonInfoPassedInInput(YFSContext ctx,
			YFCElement rootElem) {
		YFCElement ePersonInfoElem = rootElem
				.getChildElement("PersonInfoShipTo");
		// Only the presence of the child element counts. An empty PersonInfoShipTo element still
		// counts as passed and stops database defaulting.
		if (YFCElement.isVoid(ePersonInfoElem)) {
			return false;
		}
		return true;
	}

	private void setAttributesOnOrderLine(YFCElement oOrderLineElem,
			YFS_Order_Line oOrderLine) {

		// oOrderLine is null when no order line was found, and then the element is left unchanged.
		if (YFCObject.isVoid(oOrderLine))
			return;

		if (YFCElement.isVoid(oOrderLineElem.getAttribute("OrderLineKey")))
			oOrderLineElem.setAttribute("OrderLineKey", oOrderLine
					.getOrder_Line_Key());
		if (YFCElement.isVoid(oOrderLineElem.getAttribute("PrimeLineNo")))
			oOrderLineElem
					.setAttribute("PrimeLineNo", oOrderLine.getPrime_Line_No());
		if (YFCElement.isVoid(oOrderLineElem.getAttribute("SubLineNo")))
			oOrderLineElem.setAttribute("SubLineNo", oOrderLine.getSub_Line_No());

		// Unlike populateOrderLineDataInXML, this does not fall back to the header's ship node.
		if (YFCElement.isVoid(oOrderLineElem.getAttribute("ShipNode")))
			oOrderLineElem.setAttribute("ShipNode", oOrderLine.getShipnode_Key());

		if (YFCElement.isVoid(oOrderLineElem.getAttribute("EarliestShipDate")))
			oOrderLineElem.setAttribute("EarliestShipDate", oOrderLine
					.getEarliest_Ship_Date());

		if (YFCElement.isVoid(oOrderLineElem.getAttribute("ItemID")))
			oOrderLineElem.setAttribute("ItemID", oOrderLine.getItem_Id());

		if (YFCElement.isVoid(oOrderLineElem.getAttribute("ProductClass")))
			oOrderLineElem.setAttribute("ProductClass", oOrderLine
					.getProduct_Class());

		if (YFCElement.isVoid(oOrderLineElem.getAttribute("UnitOfMeasure")))
			oOrderLineElem.setAttribute("UnitOfMeasure", oOrderLine.getUom());
	}

	private YFS_Order_Line getOrderLineObject(YFSContext oCtx,
			YFCElement eOrderLineElem, YFCElement eRootElem) {
		String sOrderHeaderKey = eRootElem.getAttribute("OrderHeaderKey");
		String sOrderLineKey = eOrderLineElem.getAttribute("OrderLineKey");
		String sPrimeLineNo = eOrderLineElem.getAttribute("PrimeLineNo");
		String sSubLineNo = eOrderLineElem.getAttribute("SubLineNo");

		// All identifying values are passed; which of them decides the lookup is left to
		// YFSSuperOrderManager.
		return YFSSuperOrderManager.getOrderLine(oCtx, sOrderHeaderKey,
				sPrimeLineNo, sSubLineNo, sOrderLineKey, null);

	}

	private void populateOrderLineDataInXML(YFSContext oCtx,
			YFS_Order_Header oOrderHeader, YFCElement eOrderLinesElem,
			YFCElement eRootElem) {
		// The caller throws before reaching this method when the header is null, so oOrderHeader
		// is never null here.
		if (cat.isDebugEnabled())
			cat
					.debug("Populating OrderLine data for OrderHeaderKey:"
							+ oOrderHeader.getOrder_Header_Key());

		if (YFCElement.isVoid(eOrderLinesElem))
			eOrderLinesElem = eRootElem.createChild("OrderLines");

		// Lines that fail the status check are skipped. If all are skipped, OrderLines stays empty
		// and no error is raised.
		for (Iterator iter = oOrderHeader.getOrderLineList().iterator(); iter
				.hasNext();) {
			YFS_Order_Line oOrderLine = (YFS_Order_Line) iter.next();

			if (isOrderLineValidForPopulation(oCtx, oOrderLine)) {
				YFCElement eOrderLineElem = eOrderLinesElem.createChild("OrderLine");

				eOrderLineElem.setAttribute("OrderLineKey", oOrderLine
						.getOrder_Line_Key());
				eOrderLineElem.setAttribute("PrimeLineNo", oOrderLine
						.getPrime_Line_No());
				eOrderLineElem.setAttribute("SubLineNo", oOrderLine.getSub_Line_No());
				eOrderLineElem.setAttribute("ItemID", oOrderLine.getItem_Id());
				eOrderLineElem.setAttribute("ProductClass", oOrderLine
						.getProduct_Class());
				eOrderLineElem.setAttribute("UnitOfMeasure", oOrderLine.getUom());
				eOrderLineElem.setAttribute("EarliestShipDate", oOrderLine
						.getEarliest_Ship_Date());

				// A line without its own ship node takes the header's ship node.
				String sShipNodeKey = YFCObject.isVoid(oOrderLine.getShipnode_Key()) ? oOrderHeader
						.getShip_Node()
						: oOrderLine.getShipnode_Key();
				eOrderLineElem.setAttribute("ShipNode", sShipNodeKey);

				if (!YFCObject.isVoid(oOrderLine.getPersonInfoShipTo()))
					populatePersonInfoElement(oOrderLine.getPersonInfoShipTo(), 
							eOrderLineElem);
			}
		}
	}

	// A line is valid when any of its statuses is below 3700
	private boolean isOrderLineValidForPopulation(YFSContext oCtx, 
			YFS_Order_Line oOrderLine) {
		// compareStrings compares text, not numbers: a status "3200" passes, while "3700" or
		// "3700.01" does not. A line with no status records is never populated.
		Collection colStatus = oOrderLine.getStatusCollection();
		for (Iterator iter = colStatus.iterator(); iter.hasNext();) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) iter
					.next();
			if (YFCCommon.compareStrings(oStatus.getStatus(), "3700") < 0)
				return true;
		}
		return false;

	}

	private void validateInput(YFSContext oCtx, YFCElement eRootElem) {

		if (eRootElem == null) {
			throw new YFCException("YFS10363");
		}

		// The root tag must be Order. The exception carries the expected and found tag names under
		// localized attribute keys.
		if (!YFCObject.equals(eRootElem.getTagName(), "Order")) {
			YFCException ex = new YFCException("YCP0042");
			ex.setAttribute(YFSSystem.getString(oCtx, "Expected_Node"), "Order");
			ex.setAttribute(YFSSystem.getString(oCtx, "Found_Node"), eRootElem
					.getTagName());
			throw ex;
		}
	}

	private void populatePersonInfoElement(YFS_Person_Info oPersonInfoShipTo,
			YFCElement eElement) {

		if (YFCObject.isVoid(oPersonInfoShipTo))
			return;

		if (cat.isDebugEnabled())
			cat.debug("Appending PersonInfoShipTo element to the input.");

		// The element is rendered without a template and created in the target element's own
		// document, so it can be appended directly.
		YFCElement ePersonInfoElem = oPersonInfoShipTo.getXML(eElement
				.getOwnerDocument(), null, "PersonInfoShipTo");
		eElement.appendChild(ePersonInfoElem);
	}



	private YFS_Order_Header getOrderHeaderObject(YFSContext oCtx,
			YFCElement eRootElem) {
		// OrderHeaderKey OR EnterpriseCode + OrderNo + DocumentType
		String sOrderHeaderKey = eRootElem.getAttribute("OrderHeaderKey");
		String sEnterprise = eRootElem.getAttribute("EnterpriseCode");
		String sOrderNo = eRootElem.getAttribute("OrderNo");
		String sDocumentType = eRootElem.getAttribute("DocumentType");

		// EnterpriseCode and DocumentType alone do not trigger a lookup; the key or the order
		// number must be present.
		if (YFCObject.isVoid(sOrderHeaderKey) && (YFCObject.isVoid(sOrderNo))) {
			return null;
		} else {
			return YFSSuperOrderManager.getOrderHeader(oCtx, sEnterprise, sOrderNo,
					sOrderHeaderKey, null, sDocumentType);
		}
	}

  /*
   * PARCEL services are ruled out when parcel shipping is not allowed for the
   * item. All other carrier services are valid options.
   */
  private boolean isCarrierServiceAValidOption(String sCarrierType,
      boolean isParcelShippingAllowed) {

    // Every type other than PARCEL, including a null type, is accepted.
    if (YFCObject.equals(sCarrierType, "PARCEL") && !isParcelShippingAllowed)
      return false;

    return true;
  }

  /*
   * Creates an instance of the OMPLineForCarrierServiceDetermination struct and sets the input as
   * attribute values. These attribute values are used later in the component.
   */
	private OMPLineForCarrierServiceDetermination createAndSetAttributesInStruct(YFSContext oCtx,
			YFCElement oOrderLineElem, String sOrderHeaderKey,
			String sEnterpriseCode) {
		cat.beginTimer("getOrderHeaderObject");
		try {
			OMPLineForCarrierServiceDetermination oLine = new OMPLineForCarrierServiceDetermination();
			// Context, enterprise and header key come from the request; the line details come from
			// readXML of the OrderLine element.
			oLine.setContext(oCtx);
			oLine.setEnterpriseCode(sEnterpriseCode);
			oLine.setOrderHeaderKey(sOrderHeaderKey);
	
			oLine.readXML(oOrderLineElem);
	
			return oLine;
		} finally {
			cat.endTimer("getOrderHeaderObject");
		}
	}

	private OMPCarrierServiceData populateCarrierServiceStruct(YFSContext oCtx,
			OMPLineForCarrierServiceDetermination oLine, YFS_Carrier_Service oCarrierServ) {
		cat.beginTimer("populateCarrierServiceStruct");
		
		try {
			OMPCarrierServiceData oCSData = new OMPCarrierServiceData();
			oCSData.setCarrierService(oCarrierServ);
			// Dates are filled in place. When the line has no earliest ship date, the struct keeps
			// no dates but is still returned and added as an option.
			computeAndSetDates(oCtx, oLine, oCSData);
	
			return oCSData;
		} finally {
			cat.endTimer("populateCarrierServiceStruct");
		}
	}

	private void computeAndSetDates(YFSContext oCtx,
			OMPLineForCarrierServiceDetermination oLine, OMPCarrierServiceData oCarrierServData) {
		cat.beginTimer("computeDates");
		try {
			YFS_Carrier_Service oCarrierServ = oCarrierServData.getCarrierService();
	
			YTimestamp deliveryStartDate = null;
			YTimestamp deliveryEndDate = null;
	
			YTimestamp earliestShipDate = oLine.getEarliestShipDate();
			if (YFCObject.isVoid(earliestShipDate)) {
				if (cat.isDebugEnabled())
					cat
							.debug("Not computing delivery dates for line with ItemID|PC|UOM::"
									+ oLine.getItemId()
									+ "|"
									+ oLine.getProductClass()
									+ "|"
									+ oLine.getUOM());
				return;
			}
	
			if (cat.isDebugEnabled())
				cat.debug("MinTransitDays|MaxTransitDays::"
						+ oCarrierServ.getFixed_Transit_Days() + "|"
						+ oCarrierServ.getMaximum_Transit_Days());
	
			// Shipment and Delivery dates have to fall on a working day
			YTimestamp firstWorkingDate = earliestShipDate;
	
			// Move to the next working time on the ship node's shipping calendar, if any
			if (!YFCObject.isVoid(oLine.getShipNode())
					&& (!YFCObject.isVoid(oLine.getShipNode()
							.getShippingCalendar()))) {
				// When Use_End_Of_Shift_Time equals Y, the calendar is asked for the end-of-shift
				// time. Any other value, including null, passes false.
				boolean bUseEndOfShiftTime = YFCCommon.equals(
						oLine.getShipNode().getUse_End_Of_Shift_Time(),
						"Y");
	
				firstWorkingDate = oLine.getShipNode()
						.getShippingCalendar().getNextWorkingTS(earliestShipDate,
								bUseEndOfShiftTime);
	
			}
	
			// After getting the first working date (that falls on a working day and
			// working hours of the shipping node), need to find the next available
			// delivery dates from the carrier service.
			YCPAddressData oAddressData = getAddressDataStruct(oCtx, oLine,
					oCarrierServ);
	
			// Transit time is derived from the address data, with service-based transit time
			// forced on. The start date uses this value, while the end date uses the carrier
			// service's maximum transit days.
			double dTransitTime = YFSTransitTimeAndDateCalculator.getTransitTime(
					oCtx, oAddressData, null);
	
			deliveryStartDate = YFSTransitTimeAndDateCalculator
					.getNextAvailableTSFromCarrierService(oCtx, oAddressData,
							firstWorkingDate, dTransitTime);
	
			// Maximum transit days are multiplied by 24 before being passed as the transit time,
			// e.g. 3 days become 72. The end date then goes through the same carrier lookup as the
			// start, from the same first working date.
			deliveryEndDate = YFSTransitTimeAndDateCalculator
					.getNextAvailableTSFromCarrierService(oCtx, oAddressData,
							firstWorkingDate, (oCarrierServ.getMaximum_Transit_Days())
									* 24L);
			validateAndSetComputedDates(deliveryStartDate, deliveryEndDate,
					oCarrierServData);
		} finally {
			cat.endTimer("computeDates");
		}
	}

	private void validateAndSetComputedDates(YTimestamp deliveryStartDate,
			YTimestamp deliveryEndDate, OMPCarrierServiceData carrierServData) {
		// If diffDays yields a negative value for the start against the end, the end date is set
		// equal to the start date, giving a one-point window.
		if (YFCDateUtils.diffDays(deliveryStartDate, deliveryEndDate) < 0) {
			if (cat.isDebugEnabled())
				cat.debug("Setting DeliveryEndDate as DeliveryStartDate, which is::"
						+ deliveryStartDate);
			deliveryEndDate = deliveryStartDate;
		}

		if (cat.isDebugEnabled())
			cat.debug("DeliveryStartDate|DeliveryEndDate::"
					+ deliveryStartDate + "|" + deliveryEndDate);

		carrierServData.setDeliveryStartDate(deliveryStartDate);
		carrierServData.setDeliveryEndDate(deliveryEndDate);
	}

	private YCPAddressData getAddressDataStruct(YFSContext ctx,
			OMPLineForCarrierServiceDetermination line, YFS_Carrier_Service carrierServ) {
		YCPAddressData oData = new YCPAddressData();

		oData.setEnterpriseKey(line.getEnterpriseCode());
		// Both the ship node key and, when the node object is available, its address are passed.
		oData.setShipNode(line.getShipNodeKey());
		oData.setShipToPersonInfo(line.getPersonInfo());
		oData.setCarrier_Service_Code(carrierServ.getCarrier_Service_Code());
		oData.setUseOnlyServiceBasedTransitTime(true);

		if (!YFCObject.isVoid(line.getShipNode())) {
			oData.setShipFromPersonInfo(line.getShipNode().getShipNodePersonInfo());
		}
		return oData;
	}

	private List getCarrierServicesUsedForOrdering(YFSContext oCtx,
			YFCElement eRootElem) {
		cat.beginTimer("getCarrierServicesUsedForOrdering");
		try {
			PLTQueryBuilder qry = new PLTQueryBuilder();
			// Only carrier services flagged USED_FOR_ORDERING = Y are read. With an enterprise
			// code, the configuration where clause for that organization is ANDed in; without one,
			// that restriction is not added.
			qry.appendString("USED_FOR_ORDERING", "=", "Y");
	
			String sCallingOrgCode = eRootElem.getAttribute("EnterpriseCode");
			if (!YFCCommon.isVoid(sCallingOrgCode)) {
	
				PLTQueryBuilder sConfigMrgWhereClause = YCPConfigurationManager
						.getInstance().getWhereClauseForConfigTablesPS(oCtx,
								sCallingOrgCode, null, null, null,
								YFS_Carrier_ServiceDBHome.getInstance());
				qry.appendAND().appendQueryBuilder(sConfigMrgWhereClause);
			}
			// Integer.MAX_VALUE as the row limit reads every matching service.
			return YFS_Carrier_ServiceDBHome.getInstance().listWithWhere(oCtx, qry,
					Integer.MAX_VALUE);
		} finally {
			cat.endTimer("getCarrierServicesUsedForOrdering");
		}
	}

	private void appendPersonInfoElem(YFSContext oCtx,
			YFCElement eInputRootElem, YFCElement templateOrder,
			YFCElement eOutElem, YFCDocument outDoc) {
		cat.beginTimer("appendPersonInfoElem");
		try {
	
			YFCElement ePersonInfoElem = eInputRootElem
					.getChildElement("PersonInfoShipTo");
			// Nothing changes when the root has no PersonInfoShipTo. By now the root may also hold
			// one copied from the database header during defaulting.
			if (YFCObject.isVoid(ePersonInfoElem))
				return;
	
			YFS_Person_Info oPI = YFS_Person_Info.newInstance(oCtx);
			oPI.readXML(ePersonInfoElem);
			// Any ship-to already rendered from the database header is removed, so the root's
			// address replaces it instead of appearing twice.
			if (!YFCObject.isVoid(eOutElem.getChildElement("PersonInfoShipTo"))) {
			  eOutElem.removeChild(eOutElem.getChildElement("PersonInfoShipTo"));
			}
			YFCElement ePersonInfoTemplate = templateOrder.getChildElement("PersonInfoShipTo");
			// The address is added back only when the template has a PersonInfoShipTo, and it is
			// rendered through that template.
			if(ePersonInfoTemplate != null) {
			  YFCElement ePersonInfoOutput = oPI.getXML(eOutElem.getOwnerDocument(), ePersonInfoTemplate, "PersonInfoShipTo");
			  eOutElem.appendChild(ePersonInfoOutput);
			}
		} finally {
			cat.endTimer("appendPersonInfoElem");
		}
	}

}
