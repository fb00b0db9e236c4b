/*
 * Translates shipment XML between two layouts. In the first, lot, serial, export-license and order
 * data sit as attributes and children of each ShipmentLine. In the second, they sit under
 * Containers/Container/ContainerDetails/ContainerDetail, with ShipmentTagSerials and a nested
 * ShipmentLine. An instance is built around a context and, optionally, a ShipmentLines element
 * whose children are indexed by ShipmentLineKey; that index is the state its methods share.
 * getContainerizedShipmentLines adds each container detail's quantity into the indexed lines, so
 * it must run before getUnContainerizedShipmentLines, which emits only the remaining quantity.
 * Other methods fill template-driven child elements, summarise lines, or push an input shipment
 * into the container layout, reading the database or the order cache when only keys are given.
 */
package com.pelmevel.ydm.compatibility.ver50.api;

import com.pelmevel.shared.dbclasses.YFS_Container_DetailsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Tag_SerialDBHome;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCounter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Holds mutable per-instance state: updateShipmentsContainerizedQty writes into the mapped line
 * elements, so reusing an instance carries the accumulated ContainerizedQuantity values into later
 * calls.
 */
public class YDMBCUtil {

	/**
	 * Shared by print and the summary method; both write only at verbose level.
	 */
	private static YFCLogCategory cat =
	        YFCLogCategory.instance(YDMBCUtil.class.getName());

	/**
	 * Passed to every database select, order-cache lookup and template lookup made by this class.
	 */
	YFSContext oEnv = null;
	/**
	 * Maps ShipmentLineKey to the caller's own ShipmentLine element, not a copy, so
	 * ContainerizedQuantity written here also appears in the caller's document. It stays empty
	 * when no lines were given.
	 */
	HashMap oShipmentLineMap = new HashMap();

	public YDMBCUtil(YFSContext oEnv) {
		// Leaves the line map empty, so getUnContainerizedShipmentLines adds nothing and container
		// quantities are never accumulated.
		this(oEnv,null);

	}

	public YDMBCUtil(YFSContext oEnv, YFCElement oShipmentLines) {
		this.oEnv = oEnv;
		//copy the shipmentLines to the hashmap (ShipmentLineKey, ShipmentLine)
		if(oShipmentLines != null){
			// Every child is indexed whatever its tag; when two children share a ShipmentLineKey,
			// the later one replaces the earlier in the map.
			for(Iterator i = oShipmentLines.getChildren(); i.hasNext();)
			{
			    final YFCElement oShipmentLine = (YFCElement) i.next();
			    oShipmentLineMap.put(oShipmentLine.getAttribute("ShipmentLineKey"), oShipmentLine);
			    print("in the map : ShipmentLineKey-->"+oShipmentLine.getAttribute("ShipmentLineKey") +"-->"+oShipmentLine);
			}

		}
	}
	/**
	 * Always adds an OrderRelease child once the line is non-null, even an empty one; ReleaseNo is
	 * copied only when the template element carries that attribute. The template must be non-null
	 * because it is read without a check.
	 */
	public void createOrderReleaseElement(YFCElement oShipmentLine, YFCElement oTemplateOrderReleaseElement) {
		if(oShipmentLine ==null) {
			return;
		}
		YFCElement oOrderReleaseElement = oShipmentLine.createChild("OrderRelease");

		if(oTemplateOrderReleaseElement.hasAttribute("ReleaseNo"))
			oOrderReleaseElement.setAttribute("ReleaseNo", oShipmentLine.getAttribute("ReleaseNo"));
	}

    /**
     * Same output as the element version, but ReleaseNo comes from the database record's shipment
     * line, which must exist whenever the template requests ReleaseNo.
     */
    public void createOrderReleaseElement(YFS_Container_Details oContainerDetails, YFCElement oContainerDetailsElement, YFCElement oTemplateOrderReleaseElement) {
		if(oContainerDetails ==null) {
			return;
		}

		YFCElement oOrderReleaseElement = oContainerDetailsElement.createChild("OrderRelease");

		if(oTemplateOrderReleaseElement.hasAttribute("ReleaseNo"))
			oOrderReleaseElement.setAttribute("ReleaseNo", oContainerDetails.getShipmentLine().getRelease_No());
	}

	/**
	 * PrimeLineNo and SubLineNo are copied independently, so a template naming only one of them
	 * yields an OrderLine with only that attribute.
	 */
	public void createOrderLineElement(YFCElement oShipmentLine, YFCElement oTemplateOrderLineElement) {
		if(oShipmentLine ==null) {
			return;
		}
		YFCElement oOrderLineElement = oShipmentLine.createChild("OrderLine");

		if(oTemplateOrderLineElement.hasAttribute("PrimeLineNo"))
			oOrderLineElement.setAttribute("PrimeLineNo", oShipmentLine.getAttribute("PrimeLineNo"));
		if(oTemplateOrderLineElement.hasAttribute("SubLineNo"))
			oOrderLineElement.setAttribute("SubLineNo", oShipmentLine.getAttribute("SubLineNo"));
	}

    /**
     * Database-record variant of the OrderLine builder; getShipmentLine must be non-null when the
     * template requests either line number.
     */
    public void createOrderLineElement(YFS_Container_Details oContainerDetails, YFCElement oContainerDetailsElement, YFCElement oTemplateOrderLineElement) {
		if(oContainerDetails ==null) {
			return;
		}
		YFCElement oOrderLineElement = oContainerDetailsElement.createChild("OrderLine");

		if(oTemplateOrderLineElement.hasAttribute("PrimeLineNo"))
			oOrderLineElement.setAttribute("PrimeLineNo", oContainerDetails.getShipmentLine().getPrime_Line_No());
		if(oTemplateOrderLineElement.hasAttribute("SubLineNo"))
			oOrderLineElement.setAttribute("SubLineNo", oContainerDetails.getShipmentLine().getSub_Line_No());
	}

	/**
	 * The Order child is always created, but it is populated only when the line has an
	 * OrderHeaderKey and the template requests OrderName or EnterpriseCode. A template requesting
	 * only OrderNo therefore yields an empty Order. Once the lookup runs, OrderName is written
	 * even if the template did not request it.
	 */
	public void createOrderElement(YFCElement oShipmentLine, YFCElement oTemplateOrderElement) {
		if(oShipmentLine ==null) {
			return;
		}
		YFCElement oOrderElement = oShipmentLine.createChild("Order");

		if(!YFCObject.isVoid(oShipmentLine.getAttribute("OrderHeaderKey"))){
			if(oTemplateOrderElement.hasAttribute("OrderName") ||
				oTemplateOrderElement.hasAttribute("EnterpriseCode"))
			{
				// One primary-key select per call with no caching here, so calling this for many
				// lines issues one query per line.
				YFS_Order_Header oOrder = YFS_Order_HeaderDBHome.getInstance().selectWithPK(oEnv, oShipmentLine.getAttribute("OrderHeaderKey"));
				if(oOrder != null) {
					oOrderElement.setAttribute("OrderName", oOrder.getOrder_Name());

					if(oOrder.getEnterprise() != null && oTemplateOrderElement.hasAttribute("EnterpriseCode")) {
						oOrderElement.setAttribute("EnterpriseCode", oOrder.getEnterprise().getEnterprisecode());
					}
					if(oTemplateOrderElement.hasAttribute("OrderNo")) {
						oOrderElement.setAttribute("OrderNo", oOrder.getOrder_No());
					}
				}
			}
		}
	}

	/**
	 * Creates Container only when the template requests ContainerNo. It then fetches every
	 * container detail for this ShipmentLineKey and takes ContainerNo from the first row's
	 * shipment container. With no rows, or no shipment container on that row, the Container
	 * element stays empty.
	 */
	public void createContainerElement(YFCElement oShipmentLine, YFCElement oTemplateContainerElement) {
		if(oShipmentLine ==null) {
			return;
		}
		if (oTemplateContainerElement.hasAttribute("ContainerNo"))
		{
			YFCElement oContainerElement = oShipmentLine.createChild("Container");

			String sShipmentLineKey = oShipmentLine.getAttribute("ShipmentLineKey");

			PLTQueryBuilder builder = getContainerDetailWhereClause(sShipmentLineKey);

			ArrayList oContainerDetailsList = new ArrayList();

			// Integer.MAX_VALUE as the row limit fetches every matching detail, although only the
			// first is read below.
			YFS_Container_DetailsDBHome.getInstance().listWithWhere(oEnv, builder, " ", oContainerDetailsList, Integer.MAX_VALUE);
			if(oContainerDetailsList.size() > 0){
				YFS_Container_Details oContainer = (YFS_Container_Details)oContainerDetailsList.get(0);
				YFS_Shipment_Container oShipContainer = oContainer.getShipmentContainer();
				if(oShipContainer != null)
					oContainerElement.setAttribute("ContainerNo", oShipContainer.getContainer_No());
			}


		}
	}

	/**
	 * Builds a single equality filter on SHIPMENT_LINE_KEY; it has package visibility so other
	 * code in this package can reuse it.
	 */
	PLTQueryBuilder getContainerDetailWhereClause(String sShipmentLineKey) {
	    PLTQueryBuilder builder = new PLTQueryBuilder();
	    builder.appendString("SHIPMENT_LINE_KEY", "=", sShipmentLineKey);
	    return builder;

    }

	/**
	 * Walks each Container's first ContainerDetails child and hands every ContainerDetail to
	 * getShipmentLines, which appends lines to oShipmentLines. For non-serial details it also
	 * accumulates ContainerizedQuantity in the line map. A null Containers element produces
	 * nothing.
	 */
	public void getContainerizedShipmentLines(YFCElement oContainersElement, YFCElement oShipmentLines){

		if (oContainersElement != null) {
			for (Iterator i = oContainersElement.getChildren(); i.hasNext();) {
				final YFCElement oContainer = (YFCElement) i.next();
				// Only the first ContainerDetails child of a container is read; further ones are
				// ignored.
				YFCElement oContainerDetailsElement =
		            oContainer.getChildElement("ContainerDetails");
				
				if(oContainerDetailsElement != null){
					print("oContainerDetailsElement-->" +oContainerDetailsElement);
					for (Iterator j = oContainerDetailsElement.getChildren(); j.hasNext();) {
						final YFCElement oContainerDetailElement =
		                    (YFCElement) j.next();
		                getShipmentLines(oContainer,oContainerDetailElement,oShipmentLines);
					} // for
				} // if
			}
		}
	}
	
	/**
	 * Run after getContainerizedShipmentLines. For each distinct ShipmentLineKey found in any
	 * ContainerDetail that is also in the map, it appends a copy of the line carrying the unpacked
	 * quantity. Example: Quantity 10 and ContainerizedQuantity 6 give an appended line with
	 * Quantity 4. Lines that appear in no container detail are not added here.
	 */
	public void getUnContainerizedShipmentLines(YFCElement oContainersElem,
			YFCElement oShipmentLinesElement) {
		Set oShipmentLineSet = new HashSet();
		getUniqueShipmentLinesFromContainerDetails(oContainersElem, oShipmentLineSet);
		if (!oShipmentLineSet.isEmpty()) {
			print(" The Unique ShipmentLines are "+ oShipmentLineSet.toString());
			// HashSet iteration order is unspecified, so the order of appended lines can differ
			// between runs.
			for (Iterator oItr = oShipmentLineSet.iterator(); oItr.hasNext();) {
				String sShipLineKey = (String) oItr.next();
				if (oShipmentLineMap.containsKey(sShipLineKey)) {
					YFCElement oShipmentLineElemFromMap = (YFCElement)oShipmentLineMap.get(sShipLineKey);
					double shipLineQty = oShipmentLineElemFromMap.getDoubleAttribute("Quantity");
					double containerQty = oShipmentLineElemFromMap.getDoubleAttribute("ContainerizedQuantity");
					if (containerQty < shipLineQty) {
						// A deep clone leaves the mapped element untouched; the clone keeps the
						// ContainerizedQuantity attribute alongside its reduced Quantity.
						YFCElement oShipLineTobeAdded = (YFCElement)oShipmentLineElemFromMap.cloneNode(true);
						oShipLineTobeAdded.setQtyAttribute("Quantity",shipLineQty - containerQty);
						oShipmentLinesElement.importNode(oShipLineTobeAdded);
					}
					print(" After Importing Uncontainerized Lines " + oShipmentLinesElement);
				}
			}
		}

	}
	/**
	 * Collects the ShipmentLineKey of every ContainerDetail element found by tag name and skips
	 * blank keys. The set removes duplicates, so a line split across several containers is handled
	 * once.
	 */
	private void getUniqueShipmentLinesFromContainerDetails(
			YFCElement oContainersElem, Set oShipmentLineSet) {

		YFCNodeList oContainerDetailsNodeList = oContainersElem
				.getElementsByTagName("ContainerDetail");
		if (oContainerDetailsNodeList != null) {
			for (int i = 0; i < oContainerDetailsNodeList.getLength(); i++) {
				YFCElement oContainerDetailsElem = (YFCElement) oContainerDetailsNodeList
						.item(i);
				String sShipmentLineKey = oContainerDetailsElem
						.getAttribute("ShipmentLineKey");
				if (!YFCObject.isVoid(sShipmentLineKey)) {
					oShipmentLineSet.add(sShipmentLineKey);
				}
			}
		}

	}
	/**
	 * Counts ShipmentLine elements by tag name under the element, only when the template requests
	 * TotalNumberOfRecords.
	 */
	public void fillTotalNumberOfRecords(YFCElement oShipmentLinesElem, YFCElement oTemplateShipmentLinesElem) {
		if(oTemplateShipmentLinesElem.hasAttribute("TotalNumberOfRecords")) {
			YFCNodeList oShipmentLineNodes = oShipmentLinesElem.getElementsByTagName("ShipmentLine");
			if(oShipmentLineNodes != null){
			   oShipmentLinesElem.setAttribute("TotalNumberOfRecords", oShipmentLineNodes.getLength());
			}
		}
	}

	/**
	 * Expands one ContainerDetail into output ShipmentLine elements and does nothing when the
	 * detail has no nested ShipmentLine. When ShipmentTagSerials has children, it creates one line
	 * per tag serial. Otherwise it creates a single line from the nested ShipmentLine, its
	 * children and the detail's attributes.
	 */
	private void getShipmentLines(YFCElement oContainerElement,YFCElement oContainerDetailElement,YFCElement oShipmentLines){

		       boolean bCreatedShipmentLines = false;

		       print("inside getShipmentLines oContainerDetailElement-->" +oContainerDetailElement +" oShipmentLines-->"+oShipmentLines);
		       if(oContainerDetailElement.getChildElement("ShipmentLine") != null){
				   // Example: a detail with three ShipmentTagSerial children yields three
				   // ShipmentLine elements. This path does not call
				   // updateShipmentsContainerizedQty.
				   if(oContainerDetailElement.getChildElement("ShipmentTagSerials") != null){  // shipmentLine has lot information
					   YFCElement oShipmentTagSerials = oContainerDetailElement.getChildElement("ShipmentTagSerials");
					   if(oShipmentTagSerials.hasChildNodes())
					   {
						   for(Iterator i = oShipmentTagSerials.getChildren(); i.hasNext();){
							   final YFCElement oShipmentTagSerialElement = (YFCElement) i.next();
							   YFCElement oShipmentLineElement = oShipmentLines.createChild("ShipmentLine");
							   // Attributes are layered serial first, then nested ShipmentLine,
							   // then ContainerDetail, so on a shared name the later source
							   // replaces the earlier value.
							   oShipmentLineElement.setAttributes(oShipmentTagSerialElement.getAttributes());
							   if(oContainerDetailElement.getChildElement("ShipmentLine") != null)
							         oShipmentLineElement.setAttributes(oContainerDetailElement.getChildElement("ShipmentLine").getAttributes());
							   // Applied last, so the detail's own values win on shared names. For
							   // example, a detail Quantity of 4 replaces the nested line's
							   // Quantity of 10.
							   oShipmentLineElement.setAttributes(oContainerDetailElement.getAttributes());
							   //Check if container contains ExportLicense attributes
							   setExportLicenseAttrsFromContainer(oContainerElement,oShipmentLineElement);
							   bCreatedShipmentLines = true;
							}
					   }
				   }
				   // Also taken when ShipmentTagSerials exists but has no children, so such a
				   // detail is treated like a plain one.
				   if(!bCreatedShipmentLines)
				   {
					   YFCElement oShipmentLineElement = oShipmentLines.createChild("ShipmentLine");
					   if(oContainerDetailElement.getChildElement("ShipmentLine") != null)
					   {
						   // Adds this detail's quantity into the mapped line before the output
						   // line is built, which getUnContainerizedShipmentLines later relies on.
						   updateShipmentsContainerizedQty(oContainerDetailElement);

						   oShipmentLineElement.setAttributes(oContainerDetailElement.getChildElement("ShipmentLine").getAttributes());
						   YFCElement oShipLineForContainerDetailElement = oContainerDetailElement.getChildElement("ShipmentLine");
						   for(Iterator i = oShipLineForContainerDetailElement.getChildren(); i.hasNext();){
							   final YFCElement oChildElem = (YFCElement) i.next();
							   oShipmentLineElement.importNode(oChildElem);
							   // Runs inside the child loop, so export-license attributes are
							   // copied only when the nested ShipmentLine has at least one child.
							   setExportLicenseAttrsFromContainer(oContainerElement,oShipmentLineElement);
						   }
					   }
					   // Detail attributes are applied last, so its Quantity and keys win over
					   // those copied from the nested line.
					   oShipmentLineElement.setAttributes(oContainerDetailElement.getAttributes());
				  }
			  }
		  print("before exiting getShipmentLines oContainerDetailElement-->" +oContainerDetailElement +" oShipmentLines-->"+oShipmentLines);
	}

	/**
	 * Copies each export-license attribute only when the container carries it; the line's own
	 * value is otherwise left as is.
	 */
	private void setExportLicenseAttrsFromContainer(YFCElement oContainerElement, YFCElement oShipmentLineElement){
		if(oContainerElement.hasAttribute("ExportLicenseNo"))
			oShipmentLineElement.setAttribute("ExportLicenseNo",oContainerElement.getAttribute("ExportLicenseNo"));
		if(oContainerElement.hasAttribute("ExportLicenseExpDate"))
			oShipmentLineElement.setAttribute("ExportLicenseExpDate",oContainerElement.getAttribute("ExportLicenseExpDate"));
	}
	
	/**
	 * Keeps a running total per line. Example: two details of 3 and 2 for one ShipmentLineKey
	 * leave ContainerizedQuantity at 3, then 5. Keys not in the map are ignored.
	 */
	private void updateShipmentsContainerizedQty(YFCElement oContainerDetailElement) {
		String sShipmentLineKey= oContainerDetailElement.getAttribute("ShipmentLineKey");
		
		if (oShipmentLineMap.containsKey(sShipmentLineKey)) {
			YFCElement oShipLineElemFromMap = (YFCElement)oShipmentLineMap.get(sShipmentLineKey);
			if(oShipLineElemFromMap.hasAttribute("ContainerizedQuantity")){
				double qty = oShipLineElemFromMap.getDoubleAttribute("ContainerizedQuantity");
				qty += oContainerDetailElement.getDoubleAttribute("Quantity");
				oShipLineElemFromMap.setQtyAttribute("ContainerizedQuantity" , qty	);
			}
			else{
				// The first detail seen for a line sets the total directly from its Quantity.
				oShipLineElemFromMap.setAttribute("ContainerizedQuantity" , oContainerDetailElement.getDoubleAttribute("Quantity"));
			}
			print(" inside getShipmentLines : shipment Line From Map "+oShipLineElemFromMap); 
		}
	
}

	/**
	 * Groups lines by OrderHeaderKey, OrderLineKey, OrderReleaseKey, ItemID, ProductClass and
	 * UnitOfMeasure joined with '|', then sums Quantity within each group. Example: two lines with
	 * the same six values and quantities 2 and 3 give one summary with Quantity 5. The first line
	 * of a group supplies every other attribute.
	 */
	public void getShipmentLineSummaryListElement(YFCElement oShipmentLines, YFCElement oShipmentLineSummaryListElement){

		HashMap oShipmentLineSummaryMap = new HashMap();

	    for(Iterator i = oShipmentLines.getChildren(); i.hasNext();){
		   YFCElement oShipmentLineElement = (YFCElement) i.next();
		   String sUniqueKey = oShipmentLineElement.getAttribute("OrderHeaderKey")+"|"+oShipmentLineElement.getAttribute("OrderLineKey")+"|"+oShipmentLineElement.getAttribute("OrderReleaseKey")+"|"+oShipmentLineElement.getAttribute("ItemID")+"|"+oShipmentLineElement.getAttribute("ProductClass")+"|"+oShipmentLineElement.getAttribute("UnitOfMeasure")+"|";
		   if(oShipmentLineSummaryMap.containsKey(sUniqueKey)) {
			   // The group's stored Quantity is re-read as text and parsed with
			   // Double.parseDouble, so the first line of each group must carry a numeric
			   // Quantity.
			   YFCCounter oCounter =
	                new YFCCounter(Double.parseDouble(((YFCElement) oShipmentLineSummaryMap.
	                        get(sUniqueKey)).getAttribute("Quantity")));
			   oCounter.increment(oShipmentLineElement.getDoubleAttribute("Quantity"));
			   ((YFCElement) oShipmentLineSummaryMap.get(sUniqueKey)).setAttribute("Quantity", oCounter.doubleValue());
		   }else{
		       // The first line is cloned so the running total never modifies the input line.
		       YFCElement oTotalShipmentLine = (YFCElement) oShipmentLineElement.cloneNode(true);
		       YFCElement oOrderLineElement = oShipmentLineElement.getChildElement("OrderLine");
		       if(oOrderLineElement != null) {
		    	   // OrderLine attributes overwrite same-named line attributes, and only those of
		    	   // the group's first line are merged.
		    	   oTotalShipmentLine.setAttributes(oOrderLineElement.getAttributes());
		       }
			   oShipmentLineSummaryMap.put(sUniqueKey, oTotalShipmentLine);
		   }
	    }

	    if(YFCLogUtil.isVerboseEnabled())
	        cat.verbose("Shipment Lines Element Before Writing Summary is --> "+oShipmentLines);

	    writeShipmentLineSummaryListElement(oShipmentLineSummaryMap, oShipmentLineSummaryListElement);
	}

	/**
	 * Emits one ShipmentLineSummary per group; HashMap iteration makes the output order
	 * unspecified.
	 */
	private void writeShipmentLineSummaryListElement(HashMap oShipmentLineSummaryMap,
			YFCElement oShipmentLineSummaryListElement) {
		Iterator oIter = oShipmentLineSummaryMap.entrySet().iterator();
		while (oIter.hasNext()) {
			Map.Entry oEntry = (Map.Entry)oIter.next();
			YFCElement oShipmentLineSummaryElement =
				oShipmentLineSummaryListElement.createChild(
			                  "ShipmentLineSummary");
			oShipmentLineSummaryElement.setAttributes(
				((YFCElement)oEntry.getValue()).getAttributes());
		}
	}
	/**
	 * Acts only when ShipmentKey is blank. It searches shipments by ShipmentNo and copies
	 * SellerOrganizationCode and ShipNode only when exactly one shipment matches. Zero or several
	 * matches leave the element unchanged.
	 */
	public void putShipmentUniqueAttributesFor70(YFCElement oShipmentElement) {
		print("<---------putShipmentUniqueAttributesFor70-------------->");
		if(oShipmentElement != null && YFCObject.isVoid(oShipmentElement.getAttribute("ShipmentKey"))) {
			String sShipmentNo = oShipmentElement.getAttribute("ShipmentNo");

			PLTQueryBuilder builder = getShipmentWhereClause(sShipmentNo);
			ArrayList oList = new ArrayList();
			YFS_ShipmentDBHome.getInstance().listWithWhere(oEnv, builder, " ", oList, Integer.MAX_VALUE);

				//If only one shipment matches, then put its unique attributes on the Shipment

			if(oList.size() == 1) {
				print("Got one shipment which matches for unique attributes");
				YFS_Shipment oShipment = (YFS_Shipment)oList.get(0);
				oShipmentElement.setAttribute("SellerOrganizationCode", oShipment.getSeller_Organization_Code());
				if(oShipment.getShipNode() != null)
				   oShipmentElement.setAttribute("ShipNode", oShipment.getShipNode().getShip_Node());
			}
		}

	}
	/**
	 * Builds a single equality filter on SHIPMENT_NO.
	 */
	PLTQueryBuilder getShipmentWhereClause(String sShipmentNo) {
	    PLTQueryBuilder builder = new PLTQueryBuilder();
	    builder.appendString("SHIPMENT_NO", "=", sShipmentNo);
	    return builder;

    }

	/**
	 * Does nothing for a null container; otherwise flattens container-level and tag-serial data
	 * onto each ContainerDetail.
	 */
	public void getContainerElementFormatFor50(YFCElement oContainer, YFCElement oTemplateContainerElement) {
		if(oContainer != null){
			setDeletedAttributesOnTheContainerDetails(oContainer, oTemplateContainerElement);
		}

	}

	/**
	 * The template is expected to contain ContainerDetails/ContainerDetail, because the resulting
	 * element is dereferenced in the log call and the loop without a null check.
	 */
	private void setDeletedAttributesOnTheContainerDetails(YFCElement oContainerElement,YFCElement oTemplateContainerElement) {

		YFCElement oTemplateContDetailsElement = null;
		if(oTemplateContainerElement != null && oTemplateContainerElement.getChildElement("ContainerDetails") != null)
			oTemplateContDetailsElement = oTemplateContainerElement.getChildElement("ContainerDetails").getChildElement("ContainerDetail");
		print(" The ContainerDetails Template is "+oTemplateContDetailsElement.toString());
		print(" The Container Element is "+oContainerElement.toString());


		if(oContainerElement.getChildElement("ContainerDetails") != null){
			for(Iterator i = oContainerElement.getChildElement("ContainerDetails").getChildren(); i.hasNext();){
					   final YFCElement oContainerDetailElement = (YFCElement) i.next();
					   // Pushes the container's export-license values down to each detail, but
					   // only those the template requests.
					   if(oTemplateContDetailsElement.hasAttribute("ExportLicenseExpDate"))
						   oContainerDetailElement.setAttribute("ExportLicenseExpDate", oContainerElement.getAttribute("ExportLicenseExpDate"));
					   if(oTemplateContDetailsElement.hasAttribute("ExportLicenseNo"))
						   oContainerDetailElement.setAttribute("ExportLicenseNo", oContainerElement.getAttribute("ExportLicenseNo"));

					   // Tag names come from the shipment tag serial database home. Only the first
					   // tag serial's attributes are flattened onto the detail, overwriting
					   // same-named detail attributes.
					   YFCElement oShipmentTagSerialsElem = oContainerDetailElement.getChildElement(YFS_Shipment_Tag_SerialDBHome.getInstance().getListXMLName());
					   if(!YFCObject.isVoid(oShipmentTagSerialsElem)){
						   YFCElement oShipmentTagSerialElem = oShipmentTagSerialsElem.getChildElement(YFS_Shipment_Tag_SerialDBHome.getInstance().getXMLName());
						   if(!YFCObject.isVoid(oShipmentTagSerialElem)){
							   oContainerDetailElement.setAttributes(oShipmentTagSerialElem.getAttributes());
						   }
					   }

					   // RequestedLotNo is lifted from the nested ShipmentLine only when the
					   // template requests it and that nested line exists.
					   if(!YFCObject.isVoid(oContainerDetailElement.getChildElement("ShipmentLine")) && oTemplateContDetailsElement.hasAttribute("RequestedLotNo")){
						   YFCElement oShipmentLineElement = oContainerDetailElement.getChildElement("ShipmentLine");
						   oContainerDetailElement.setAttribute("RequestedLotNo", oShipmentLineElement.getAttribute("RequestedLotNo"));
					   }
					   print(" The ContainerDetail Element is "+oContainerDetailElement.toString());
		   }
		   print(" Before Returning The Container Element is "+oContainerElement.toString());

		}
	}

	/**
	 * Converts only the first ShipmentLine of the shipment into the container layout, reusing or
	 * creating the first Containers, ContainerDetails and ContainerDetail. otherElements gates
	 * whether the line's Container, OrderLine, OrderRelease and Order children are converted too.
	 */
	public void convertShipmentLineFrom50To70(YFCElement oShipmentElement,boolean otherElements){

		if(oShipmentElement != null && oShipmentElement.getChildElement("ShipmentLines") != null && oShipmentElement.getChildElement("ShipmentLines").getChildElement("ShipmentLine") != null){

			YFCElement oShipmentLineElement = oShipmentElement.getChildElement("ShipmentLines").getChildElement("ShipmentLine");
			YFCElement oContainerDetailElement = getContainerDetailElement(oShipmentElement);
			// Every line attribute lands on the ContainerDetail, including the lot and export
			// fields handled separately below.
			oContainerDetailElement.setAttributes(oShipmentLineElement.getAttributes());
			//set the ExportLicense related attributes from the ShipmentLine to the Container
			if(oShipmentLineElement.hasAttribute("ExportLicenseExpDate") || oShipmentLineElement.hasAttribute("ExportLicenseNo")){
				YFCElement oContainerElement = getContainerElement(oShipmentElement);
				oContainerElement.setAttribute("ExportLicenseExpDate", oShipmentLineElement.getAttribute("ExportLicenseExpDate"));
				oContainerElement.setAttribute("ExportLicenseExpDateQryType", oShipmentLineElement.getAttribute("ExportLicenseExpDateQryType"));
				oContainerElement.setAttribute("FromExportLicenseExpDate", oShipmentLineElement.getAttribute("FromExportLicenseExpDate"));
				oContainerElement.setAttribute("ToExportLicenseExpDateQryType", oShipmentLineElement.getAttribute("ToExportLicenseExpDate"));
				oContainerElement.setAttribute("ExportLicenseNo", oShipmentLineElement.getAttribute("ExportLicenseNo"));
				oContainerElement.setAttribute("ExportLicenseNoQryType", oShipmentLineElement.getAttribute("ExportLicenseNoQryType"));
			}
			// Any one of lot, ship-by date or serial creates a new ShipmentTagSerial carrying all
			// of those fields, their query types and ranges, plus Quantity.
			if(oShipmentLineElement.hasAttribute("LotNumber") || oShipmentLineElement.hasAttribute("ShipByDate") || oShipmentLineElement.hasAttribute("SerialNo")){
				YFCElement oShipmentTagSerialsElement = oContainerDetailElement.createChild("ShipmentTagSerials");
				YFCElement oShipmentTagSerialElement = oShipmentTagSerialsElement.createChild("ShipmentTagSerial");
				oShipmentTagSerialElement.setAttribute("LotNumber", oShipmentLineElement.getAttribute("LotNumber"));
				oShipmentTagSerialElement.setAttribute("LotNumberQryType", oShipmentLineElement.getAttribute("LotNumberQryType"));
				oShipmentTagSerialElement.setAttribute("SerialNo", oShipmentLineElement.getAttribute("SerialNo"));
				oShipmentTagSerialElement.setAttribute("SerialNoQryType", oShipmentLineElement.getAttribute("SerialNoQryType"));

				oShipmentTagSerialElement.setAttribute("ShipByDate", oShipmentLineElement.getAttribute("ShipByDate"));
				oShipmentTagSerialElement.setAttribute("ShipByDateQryType", oShipmentLineElement.getAttribute("ShipByDateQryType"));
				oShipmentTagSerialElement.setAttribute("FromShipByDate", oShipmentLineElement.getAttribute("FromShipByDate"));
				oShipmentTagSerialElement.setAttribute("ToShipByDate", oShipmentLineElement.getAttribute("ToShipByDate"));
				oShipmentTagSerialElement.setAttribute("Quantity", oShipmentLineElement.getAttribute("Quantity"));
			}
			// RequestedLotNo and its query type become a ShipmentLineInvAttRequest under the
			// nested ShipmentLine of the detail.
			if(oShipmentLineElement.hasAttribute("RequestedLotNo")){
				YFCElement oShipLineUnderContDetElement = getShipmentLineUnderContDetailsElement(oContainerDetailElement);
				YFCElement oShipmentLineReqTagElement=oShipLineUnderContDetElement.createChild("ShipmentLineInvAttRequest");
				oShipmentLineReqTagElement.setAttribute("LotNumber",oShipmentLineElement.getAttribute("RequestedLotNo"));
				oShipmentLineReqTagElement.setAttribute("LotNumberQryType",oShipmentLineElement.getAttribute("RequestedLotNoQryType"));
			}
			if(oShipmentLineElement.getChildElement("Container") != null && otherElements){
				//set the ContainerNo from the ShipmentLine's Container
			    YFCElement oContainerElement = getContainerElement(oShipmentLineElement);
			    oContainerElement.setAttribute("ContainerNo", oShipmentLineElement.getChildElement("Container").getAttribute("ContainerNo"));
			}
			if(oShipmentLineElement.getChildElement("OrderLine") != null && otherElements){
				YFCElement oShipLineUnderContDetElement = getShipmentLineUnderContDetailsElement(oContainerDetailElement);
				oShipLineUnderContDetElement.setAttribute("SubLineNo",oShipmentLineElement.getChildElement("OrderLine").getAttribute("SubLineNo"));
				oShipLineUnderContDetElement.setAttribute("PrimeLineNo",oShipmentLineElement.getChildElement("OrderLine").getAttribute("PrimeLineNo"));
			}
			if(oShipmentLineElement.getChildElement("OrderRelease") != null && otherElements){
				YFCElement oShipLineUnderContDetElement = getShipmentLineUnderContDetailsElement(oContainerDetailElement);
				oShipLineUnderContDetElement.setAttribute("ReleaseNo",oShipmentLineElement.getChildElement("OrderRelease").getAttribute("ReleaseNo"));
			}
			if(oShipmentLineElement.getChildElement("Order") != null && otherElements){
				YFCElement oShipLineUnderContDetElement = getShipmentLineUnderContDetailsElement(oContainerDetailElement);
				// The Order child becomes a Shipment element under the nested ShipmentLine; a
				// nested Order with OrderName is added only when that attribute is present.
				YFCElement oShipUnderShipLine = oShipLineUnderContDetElement.createChild("Shipment");
				oShipUnderShipLine.setAttribute("OrderNo", oShipmentLineElement.getChildElement("Order").getAttribute("OrderNo"));
				oShipUnderShipLine.setAttribute("EnterpriseCode", oShipmentLineElement.getChildElement("Order").getAttribute("EnterpriseCode"));
				if(oShipmentLineElement.getChildElement("Order").hasAttribute("OrderName")){
					YFCElement oOrderElement = oShipUnderShipLine.createChild("Order");
					oOrderElement.setAttribute("OrderName", oShipmentLineElement.getChildElement("Order").getAttribute("OrderName"));
				}
			}

		}
	}

	/**
	 * Find-or-create at each level, so repeated calls return the same first ContainerDetail rather
	 * than adding new ones.
	 */
	private YFCElement getContainerDetailElement(YFCElement oShipmentElement) {

		YFCElement oContainersElement = getContainersElement(oShipmentElement);
		YFCElement oContainerDetailsElement = oContainersElement.getChildElement("ContainerDetails");
		if(oContainerDetailsElement == null)
			oContainerDetailsElement = oContainersElement.createChild("ContainerDetails");
		YFCElement oContainerDetailElement = oContainerDetailsElement.getChildElement("ContainerDetail");
		if(oContainerDetailElement == null)
			oContainerDetailElement = oContainerDetailsElement.createChild("ContainerDetail");

		return oContainerDetailElement;
	}

	/**
	 * Reuses the first Containers child, or creates one when absent.
	 */
	private YFCElement getContainersElement(YFCElement oShipmentElement) {
		YFCElement oContainersElement = oShipmentElement.getChildElement("Containers");
		if(oContainersElement == null)
			oContainersElement = oShipmentElement.createChild("Containers");
		return oContainersElement;
	}
	/**
	 * Reuses the first Container under Containers, or creates one when absent.
	 */
	private YFCElement getContainerElement(YFCElement oShipmentElement) {
		YFCElement oContainersElement = getContainersElement(oShipmentElement);
		YFCElement oContainerElement = oContainersElement.getChildElement("Container");
		if(oContainerElement == null)
			oContainerElement = oContainersElement.createChild("Container");
		return oContainerElement;
	}

	/**
	 * Reuses the detail's first nested ShipmentLine, or creates one when absent.
	 */
	private YFCElement getShipmentLineUnderContDetailsElement(YFCElement oContainerDetailElement) {
		YFCElement oShipLineUnderContDetElement = oContainerDetailElement.getChildElement("ShipmentLine");
		if(oShipLineUnderContDetElement==null){
			oShipLineUnderContDetElement = oContainerDetailElement.createChild("ShipmentLine");
		}
		return oShipLineUnderContDetElement;
	}

	/**
	 * Converts every input ShipmentLine. A line with neither a container key nor a ContainerNo
	 * gets its tag serial data placed directly under itself. Order data is then flattened onto
	 * each line, and the line is attached as a ContainerDetail to the container matched by
	 * ShipmentContainerKey or ContainerNo.
	 */
	public void convertShipmentLines50ToContainerDetails(YFCElement oShipmentElement) {

	    if(oShipmentElement != null && oShipmentElement.getChildElement("ShipmentLines") != null){

		      for(Iterator i = oShipmentElement.getChildElement("ShipmentLines").getChildren(); i.hasNext();){
			      final YFCElement oShipmentLineElement = (YFCElement) i.next();
			      print("oShipmentLineElement before processing that was passed i/p-->"+oShipmentLineElement);

			      if(
			    		  YFCObject.isVoid(oShipmentLineElement.getAttribute("ShipmentContainerKey")) &&
			    		  ((oShipmentLineElement.getChildElement("Container") == null) ||
			    		    (YFCObject.isVoid(oShipmentLineElement.getChildElement("Container").getAttribute("ContainerNo")))))
				  {
					     // For an uncontainerized line, the parent and the source of the tag
					     // serial data are the same element.
					     createShipmentTagSerialElement(oShipmentLineElement, oShipmentLineElement);
				  }
			      // Runs before container matching, so the flattened order attributes are carried
			      // into the ContainerDetail and its nested ShipmentLine.
			      copyOrderAttributesToShipmentLine(oShipmentLineElement);

			      String sContainerNo =null;
			      // ShipmentContainerKey takes precedence; ContainerNo is consulted only when the
			      // key is blank.
			      if(YFCObject.isVoid(oShipmentLineElement.getAttribute("ShipmentContainerKey"))){
			    	  if(oShipmentLineElement.getChildElement("Container") != null && (!YFCObject.isVoid(oShipmentLineElement.getChildElement("Container").getAttribute("ContainerNo")))){
			    		  sContainerNo = oShipmentLineElement.getChildElement("Container").getAttribute("ContainerNo");
			    	  }
			      }else{ // i/p has containerkey
			    	  //find the container under Containers that has this key
			    	  //then add the ContainerDetail to that container

			    	  createContainerDetailsElement(oShipmentLineElement.getAttribute("ShipmentContainerKey"),oShipmentElement.getChildElement("Containers"), oShipmentLineElement);

			      }

			      // A ContainerNo that matches no Container leaves the line unattached, with no
			      // error.
			      if(sContainerNo != null) // i/p had container No
			      {
			    	  //find the container under Containers with this ContainerNo
			    	  //then add the ContainerDetail to that container

			    	  createContainerDetailElement(oShipmentElement.getChildElement("Containers"), oShipmentLineElement, sContainerNo);

			      }

			      // Fills the shipment's EnterpriseCode from the first line that has one. If a
			      // line's value is blank, the attribute stays blank and the next line is tried.
			      if(YFCObject.isVoid(oShipmentElement.getAttribute("EnterpriseCode"))){

			    	  oShipmentElement.setAttribute("EnterpriseCode", oShipmentLineElement.getAttribute("EnterpriseCode"));
			      }
			      print("oShipmentLineElement after processing -->"+oShipmentLineElement);
			      print("Overall shipment Element after 1 processing -->"+oShipmentElement);
		      }//for
	    } // if
	}


	/**
	 * Attaches the line to the first container whose ShipmentContainerKey equals the given key.
	 * Nothing happens when Containers is absent or no container matches.
	 */
	private void createContainerDetailsElement(String sShipmentContainerKey,
			YFCElement oContainersElement, YFCElement oShipmentLineElement) {

		if(oContainersElement != null){

			for(Iterator i = oContainersElement.getChildren(); i.hasNext();){
				   final YFCElement oContainerElement = (YFCElement) i.next();
				   if(YFCObject.equals(oContainerElement.getAttribute("ShipmentContainerKey"), sShipmentContainerKey)){
					   createContainerDetailsElement(oContainerElement, oShipmentLineElement);
					   return;
				   }
			}
		}

	}

	/**
	 * Same lookup, matching on ContainerNo; only the first match is used.
	 */
	private void createContainerDetailElement(YFCElement oContainersElement,
			YFCElement oShipmentLineElement, String sContainerNo) {
		if(oContainersElement != null){

			for(Iterator i = oContainersElement.getChildren(); i.hasNext();){
				   final YFCElement oContainerElement = (YFCElement) i.next();
				   if(YFCObject.equals(oContainerElement.getAttribute("ContainerNo"), sContainerNo)){
					   createContainerDetailsElement(oContainerElement, oShipmentLineElement);
					   return;
				   }
			}
		}
	}

	/**
	 * Appends a new ContainerDetail for every call, so each input line gets its own detail even
	 * when several lines share a container.
	 */
	private void createContainerDetailsElement(YFCElement oContainerElement,
			YFCElement oShipmentLineElement) {

		// create the container details element
		// add attributes to ContainerDetail Element and ShipmentTagSerials from ShipmentLine
		// add ShipmentLine using the same attributes

		oContainerElement.setAttribute("ExportLicenseExpDate", oShipmentLineElement.getAttribute("ExportLicenseExpDate"));
		// Export-license values are written onto the container for every attached line, so when
		// several lines share a container the last one's values remain.
		oContainerElement.setAttribute("ExportLicenseNo", oShipmentLineElement.getAttribute("ExportLicenseNo"));
		YFCElement oContainerDetailsElement = oContainerElement.getChildElement("ContainerDetails");
		if(oContainerDetailsElement == null)
			oContainerDetailsElement = oContainerElement.createChild("ContainerDetails");
		YFCElement oContainerDetailElement = oContainerDetailsElement.createChild("ContainerDetail");
		oContainerDetailElement.setAttributes(oShipmentLineElement.getAttributes());
		// Tag serial and requested-lot data go under the new ContainerDetail, not under the input
		// line.
		createShipmentTagSerialElement(oContainerDetailElement, oShipmentLineElement);

		YFCElement oShipLineUnderContDetails = oContainerDetailElement.getChildElement("ShipmentLine");
		if(oShipLineUnderContDetails== null)
		    oShipLineUnderContDetails = oContainerDetailElement.createChild("ShipmentLine");
		oShipLineUnderContDetails.setAttributes(oShipmentLineElement.getAttributes());

		YFCElement oOrderLineElem = oShipmentLineElement.getChildElement("OrderLine");
		if(oOrderLineElem != null){
			// OrderLine attributes are layered after the line's, so same-named order line values
			// win on the nested ShipmentLine.
			oShipLineUnderContDetails.setAttributes(oOrderLineElem.getAttributes());
			addItemInformationFromOrderLine(oShipLineUnderContDetails, oShipmentLineElement, oOrderLineElem);
		}
	}

	/**
	 * Selects one order line using the filter from getOrderLineWhereClause. When a row is found,
	 * its unit of measure and product class replace any values already on the nested ShipmentLine.
	 */
	private void addItemInformationFromOrderLine(
			YFCElement oShipLineUnderContDetails,
			YFCElement oShipmentLineElement, YFCElement oOrderLineElem) {
		PLTQueryBuilder builder = getOrderLineWhereClause(oShipmentLineElement, oOrderLineElem);
		if(YFCObject.isVoid(builder.hasQueryAdded()))
			return;
			builder.appendWhereByDefault();
		YFS_Order_Line oOrderLine = YFS_Order_LineDBHome.getInstance().selectWithWhere(oEnv, builder);
		if(oOrderLine != null){
			oShipLineUnderContDetails.setAttribute("UnitOfMeasure", oOrderLine.getUom());
			oShipLineUnderContDetails.setAttribute("ProductClass", oOrderLine.getProduct_Class());
		}
	}

	/**
	 * Picks the first usable identification. OrderLineKey comes first. Next is OrderHeaderKey with
	 * PrimeLineNo and SubLineNo. Last, when OrderHeaderKey is blank, the header is resolved from
	 * the line's Order child and combined with the line numbers. If none applies, the builder is
	 * returned with nothing appended.
	 */
	PLTQueryBuilder getOrderLineWhereClause(YFCElement oShipmentLineElement,
			YFCElement oOrderLineElem) {
		PLTQueryBuilder builder = new PLTQueryBuilder(false);
		if(!YFCObject.isVoid(oShipmentLineElement.getAttribute("OrderLineKey"))){
			builder.appendString("ORDER_LINE_KEY", "=", oShipmentLineElement.getAttribute("OrderLineKey"));
		}else if(!YFCObject.isVoid(oShipmentLineElement.getAttribute("OrderHeaderKey")) && !YFCObject.isVoid(oShipmentLineElement.getChildElement("OrderLine"))){
			builder.appendString("ORDER_HEADER_KEY", "=", oShipmentLineElement.getAttribute("OrderHeaderKey"));
			// PrimeLineNo and SubLineNo are read as integers from the OrderLine element passed in,
			// which the only caller takes from the same line.
			builder.appendAND().appendInteger("PRIME_LINE_NO", "=", oOrderLineElem.getIntAttribute("PrimeLineNo"));
			builder.appendAND().appendInteger("SUB_LINE_NO", "=", oOrderLineElem.getIntAttribute("SubLineNo"));
		}else if(YFCObject.isVoid(oShipmentLineElement.getAttribute("OrderHeaderKey"))){
			// The Order child's tag name comes from the order header database home; selectWithKey
			// resolves the header from that element's attributes.
			YFCElement oOrdElem = oShipmentLineElement.getChildElement(YFS_Order_HeaderDBHome.getInstance().getXMLName());
			if(oOrdElem != null){
				YFS_Order_Header oOrderHeader = YFS_Order_HeaderDBHome.getInstance().selectWithKey(oEnv,oOrdElem);
				if(oOrderHeader != null){
					builder.appendString("ORDER_HEADER_KEY", "=", oOrderHeader.getOrder_Header_Key());
					builder.appendAND().appendInteger("PRIME_LINE_NO", "=", oOrderLineElem.getIntAttribute("PrimeLineNo"));
					builder.appendAND().appendInteger("SUB_LINE_NO", "=", oOrderLineElem.getIntAttribute("SubLineNo"));
				}
			}
		}
		return builder;
	}

	/**
	 * Appends a new ShipmentTagSerial under a reused ShipmentTagSerials whenever lot, serial or
	 * ship-by data exists, copying every line attribute onto it. RequestedLotNo goes into a single
	 * reused ShipmentLineInvAttRequest, overwriting any earlier LotNumber.
	 */
	private void createShipmentTagSerialElement(YFCElement oParentElement,YFCElement oShipmentLineElement) {
		//check if we need to create the "ShipmentTagSerials"
		if(isTagSerialsElementNeeded(oShipmentLineElement)) {
			YFCElement oTagSerialsElement = oParentElement.getChildElement("ShipmentTagSerials");
			if(oTagSerialsElement == null)
				oTagSerialsElement = oParentElement.createChild("ShipmentTagSerials");
			YFCElement oTagSerialElement = oTagSerialsElement.createChild("ShipmentTagSerial");
			oTagSerialElement.setAttributes(oShipmentLineElement.getAttributes());
		}
	    if(!YFCObject.isVoid(oShipmentLineElement.getAttribute("RequestedLotNo"))){
	        YFCElement oReqTagSerialElement = oParentElement.getChildElement("ShipmentLineInvAttRequest");
	        if(oReqTagSerialElement == null)
	            oReqTagSerialElement = oParentElement.createChild("ShipmentLineInvAttRequest");
	        oReqTagSerialElement.setAttribute("LotNumber", oShipmentLineElement.getAttribute("RequestedLotNo"));
	    }
	}

	/**
	 * True when at least one of ShipByDate, SerialNo or LotNumber is non-blank.
	 */
	private boolean isTagSerialsElementNeeded(YFCElement oShipmentLineElement) {
		if(YFCObject.isVoid(oShipmentLineElement.getAttribute("ShipByDate"))
				&& YFCObject.isVoid(oShipmentLineElement.getAttribute("SerialNo"))
				&& YFCObject.isVoid(oShipmentLineElement.getAttribute("LotNumber")))
			return false;
		return true;
	}

	/**
	 * Merges in the order Order, OrderLine, OrderRelease, so on shared names the release value
	 * wins over the line value, which wins over the order value. When the release has no key but
	 * an Order child exists, the key is resolved through the order cache.
	 */
	private void copyOrderAttributesToShipmentLine(YFCElement oShipmentLineElement) {
		// put all attributes from Order, OrderLine, OrderRelease on ShipmentLine

		if(oShipmentLineElement.getChildElement("Order") != null){
			oShipmentLineElement.setAttributes(oShipmentLineElement.getChildElement("Order").getAttributes());
		}
		if(oShipmentLineElement.getChildElement("OrderLine") != null){
			oShipmentLineElement.setAttributes(oShipmentLineElement.getChildElement("OrderLine").getAttributes());
		}
		if(oShipmentLineElement.getChildElement("OrderRelease") != null){
			oShipmentLineElement.setAttributes(oShipmentLineElement.getChildElement("OrderRelease").getAttributes());
			if(YFCObject.isVoid(oShipmentLineElement.getChildElement("OrderRelease").getAttribute("OrderReleaseKey"))){ //use order and release no to get the attributes from the cache
				if(oShipmentLineElement.getChildElement("Order") != null){

		            // Copies the Order attributes into a new Order child of OrderRelease; that
		            // element stays in the caller's document.
		            YFCElement oOrderUnderRelaseElement = oShipmentLineElement.getChildElement("OrderRelease").createChild("Order");
		            oOrderUnderRelaseElement.setAttributes(oShipmentLineElement.getChildElement("Order").getAttributes());

					new ArrayList();
					// Uses the OrderHeaderKey now on the line, which may have just been copied
					// from the Order child, together with the enterprise, order number and
					// document type from Order. The lookup uses the NO_WAIT mode.
					YFS_Order_Header oOrder = OMPFactory.getCache(oEnv).getOrderHeader(oEnv, oShipmentLineElement.getAttribute("OrderHeaderKey"), oShipmentLineElement.getChildElement("Order").getAttribute("EnterpriseCode"), oShipmentLineElement.getChildElement("Order").getAttribute("OrderNo"), oShipmentLineElement.getChildElement("Order").getAttribute("DocumentType"), "NO_WAIT");
					if(oOrder != null){
						// Looks up the release by ReleaseNo within the resolved header; the
						// release key passed is the blank one checked above.
						YFS_Order_Release oRelease = OMPFactory.getCache(oEnv).getOrderRelease(oEnv, oShipmentLineElement.getChildElement("OrderRelease").getAttribute("OrderReleaseKey"), oOrder.getOrder_Header_Key(), oShipmentLineElement.getChildElement("OrderRelease").getLongAttribute("ReleaseNo"), "NO_WAIT");
						if(oRelease != null){
							// Only OrderReleaseKey is written back; other release fields are not
							// copied from the cache record.
							oShipmentLineElement.setAttribute("OrderReleaseKey", oRelease.getOrder_Release_Key());
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the root of the template registered for apiName under the "ver50" name, or null when
	 * the manager has none.
	 */
	public YFCElement getStandardTemplate(YFCDocument inXML, String apiName){
		YFCDocument oTempDoc = YCPTemplateManager.getInstance().getAPITemplate(oEnv, apiName, inXML, null, "ver50");
		if(oTempDoc != null)
			return oTempDoc.getDocumentElement();
		return null;
	}

	/**
	 * Writes only when verbose logging is on, but callers still build the message string before
	 * each call.
	 */
	private void print(String outString) {
		if (YFCLogManager.verboseEnabled) {
			cat.verbose(outString);
		}
	}

}
