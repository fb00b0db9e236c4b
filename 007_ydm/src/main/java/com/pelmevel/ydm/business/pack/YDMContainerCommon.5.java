package com.pelmevel.ydm.business.pack;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Line_Req_Tag;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.util.YCPBestMatch;
import com.pelmevel.ycp.util.YCPBestMatchCriteria;
import com.pelmevel.ydm.business.YDMTagUtils;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Shared matching and defaulting helpers for packing shipment lines into containers.
 * getRequestedTagInput records whether a RequestedTag was passed through
 * setRequestedTagPassedInInput, and getSortedShipmentLineList reads that flag back, so one
 * instance should not sort for two container details at the same time.
 */
public class YDMContainerCommon {

	private static YFCLogCategory cat = YFCLogCategory.instance(YDMContainerCommon.class.getName());

	private String getRequestedTagInput(YFSContext oEnv, YFS_Shipment oShipment, YFCElement oContainerDetailElem) {

		cat.debug("<<<<<<<1getRequestedTagInput>>>>>>" + oContainerDetailElem);

		// A single blank is returned when no requested tag is given. The caller only uses this
		// value when the requested-tag flag is set.
		String sTag = " ";

		YFCElement oTempContainerDetailElem = null;

		YFCElement oTagListElem = oContainerDetailElem.getChildElement("ShipmentTagSerials");

		if (oTagListElem != null)
		{
			YFCElement oReqTag = oTagListElem.getChildElement("RequestedTag");

			cat.debug("<<<<<<<2getRequestedTagInput>>>>>>" + oReqTag);

			if (!YFCObject.isNull(oReqTag))
			{
				setRequestedTagPassedInInput(true);
				// The copy is edited so the caller's container detail element keeps both its
				// scanned ShipmentTagSerial and its RequestedTag.
				oTempContainerDetailElem = (YFCElement) oContainerDetailElem.cloneNode(true);

				cat.debug("<<<<<<<3getRequestedTagInput>>>>>>" + oTempContainerDetailElem);

				// Replace the scanned tag serial in the copy with the requested tag
				YFCElement oTagSerialsElem = oTempContainerDetailElem.getChildElement("ShipmentTagSerials");
				// This assumes the input carries a ShipmentTagSerial next to the RequestedTag.
				// Without one, the removeChild call receives null.
				YFCElement oTagSerialElem = oTagSerialsElem.getChildElement("ShipmentTagSerial");
				oTagSerialsElem.removeChild(oTagSerialElem);
				YFCElement oReqTagElem = oTagSerialsElem.getChildElement("RequestedTag");
				oTagSerialsElem.removeChild(oReqTagElem);

				oTagSerialElem = oTagSerialsElem.createChild("ShipmentTagSerial");
				// The new ShipmentTagSerial takes the requested tag's attributes and child
				// elements, so getTagNo resolves the requested tag rather than the scanned one.
				oTagSerialElem.setAttributes(oReqTag.getAttributes());

				if (oReqTag.hasChildNodes())
				{
					YFCIterable oChildList = oReqTag.getChildren();

					for (Iterator i = (Iterator) oChildList; i.hasNext();)
					{
						YFCElement oChildElem = (YFCElement) i.next();

						oTagSerialElem.importNode(oChildElem);
					}
				}

				sTag = getTagFromContainerDetail(oEnv, oShipment, oTempContainerDetailElem);

				cat.debug("<<<<<<<inside requested tag>>>>>>" + sTag);

			} else
			{
				setRequestedTagPassedInInput(false);

			}

		}

		return sTag;
	}

	/*
	 * 
	 * This method returns List of YFS_Shipment_Line objects for which containerDetailElement can be
	 * created.
	 * 
	 * A shipment line is returned only if its segment, tag identifiers and "Do Not Mix" attributes match
	 * the container detail and the item map key of the container detail matches that of the shipment line.
	 * Lines with a requested serial number come before the others.
	 * 
	 * When no line matches directly, consumable items are checked; this also populates the attributes
	 * ItemID, UnitOfMeasure and ProductClass in the container detail element.
	 * 
	 */
	public List getShipmentLinesForContainerDetail(YFSContext oEnv, YFS_Shipment oShipment, YFCElement oContainerDetailElem,
			String sNodeKey, boolean bFromAddToContainer) {

		// The key has the form item|uom|productclass|segment|segmenttype. For example,
		// "ITEM1|EACH|GOOD||" is the key for a detail without a segment.
		String sContainerDtlMapKey = getItemMapKey(oContainerDetailElem);
		List oMatchingShipmentLineList = new ArrayList();
		List oNonReqSerialShipmentLineList = new ArrayList();
		List oShipmentLineList = new ArrayList();

		YFCElement eTagSerials = oContainerDetailElem.getChildElement("ShipmentTagSerials");
		YFCElement eShipTagSerialElem = null; 
		if (!YFCObject.isVoid(eTagSerials)) {
			eShipTagSerialElem = eTagSerials.getChildElement("ShipmentTagSerial");
		}
		
		// When the shipment carries a shipment line from a task, only that line is considered
		 YFS_Shipment_Line oLine = (YFS_Shipment_Line)oShipment.getAttribute("ShipmentLineFromTask");
		if(oLine != null){
			oShipmentLineList.add(oLine);
		}
		
		// Lines matching the scanned tag serial details
		else if (!YFCObject.isVoid(eShipTagSerialElem) && !bFromAddToContainer) {
			oShipmentLineList = oShipment
					.getShipmentLineListFromTagSerialDetails((YFCElement) eShipTagSerialElem
							.cloneNode(true));
		}
		else{
			oShipmentLineList = oShipment.getShipmentLineList();
		}
		
		List oSortedList = getSortedShipmentLineList(oEnv, oShipment, oContainerDetailElem, oShipmentLineList);

		Iterator oIter = oSortedList.iterator();

		while (oIter.hasNext())
		{
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter.next();

			
			// Check if shipment line has same segment and segment
			// type as that of Container Detail
			if (!doesSegmentMatch(oShipmentLine, sContainerDtlMapKey)) {
				continue;
			}

			// Check if all the values of this tag attributes in requested
			// tag (if any) exactly match with the scanned tag values
			if (!doesAllTagIdentifiersMatch(oShipmentLine, eShipTagSerialElem)) {
				continue;
			}

			/*
			 * Check if the line satisfies "Do Not Mix" attributes like CustomerPoNo, DepartmentCode and
			 * MarkForKey passed in the container detail
			 *  
			 */
			
			if(!doesShipmentLineSatisfyDoNotMixAttributes(oShipmentLine, oContainerDetailElem))
			{
				continue;
			}
			
		    String sItemMapKey = getItemMapKey(oShipmentLine);
			String sItemMapKeyWithoutSegment = getItemMapKeyWithoutSegment(oShipmentLine);

			// A line matches on its full key, or on its key with segment fields blanked. This lets
			// an unsegmented detail take a segmented line that doesn't already fail
			// doesSegmentMatch.
			if ((YFCObject.equals(sContainerDtlMapKey, sItemMapKey) || YFCObject.equals(sContainerDtlMapKey,
					sItemMapKeyWithoutSegment))) {

				// Parent lines are never packed directly.
				if (!oShipmentLine.isParentLine()) {

					if (YFCObject.isVoid(oShipmentLine.getRequested_Serial_No())) {
						oNonReqSerialShipmentLineList.add(oShipmentLine);
					} else {
						oMatchingShipmentLineList.add(oShipmentLine);
					}
				}

			}
		}

		// Lines with a requested serial number are placed before lines without one. Within each
		// group, the best-match order is kept.
		oMatchingShipmentLineList.addAll(oNonReqSerialShipmentLineList);

		/*
		 * Element does not match in ShipmentLineList, hence check if require a consumable item
		 */

		if (oMatchingShipmentLineList.size() == 0) {
			for (oIter = oSortedList.iterator(); oIter.hasNext();) {
				YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter.next();

				List itemKeyList = getConsumableItemKey(oEnv, oContainerDetailElem, sNodeKey, oShipment, oShipmentLine);

				String sItemMapKey = getItemMapKey(oShipmentLine);
				String sItemMapKeyWithoutSegment = getItemMapKeyWithoutSegment(oShipmentLine);

				cat.debug("Matching Keys:" + sItemMapKey + ":" + sItemMapKeyWithoutSegment);
				cat.debug("with :" + itemKeyList);

				if ((itemKeyList.contains(sItemMapKey) || itemKeyList.contains(sItemMapKeyWithoutSegment))) {

					if (!oShipmentLine.isParentLine()) {
						if (YFCObject.isVoid(oShipmentLine.getRequested_Serial_No())) {
							oNonReqSerialShipmentLineList.add(oShipmentLine);
						} else {
							oMatchingShipmentLineList.add(oShipmentLine);
						}

						// The detail is rewritten for every consumable line that matches. After
						// several matches, the last one's ItemID, UnitOfMeasure and ProductClass
						// remain.
						oContainerDetailElem.setAttribute("ItemID", oShipmentLine.getItem_Id());
						oContainerDetailElem.setAttribute("UnitOfMeasure", oShipmentLine.getUom());
						oContainerDetailElem.setAttribute("ProductClass", oShipmentLine.getProduct_Class());

					}

				}

			}

			oMatchingShipmentLineList.addAll(oNonReqSerialShipmentLineList);

		}

		// An empty result is never returned. YDM00239 is thrown instead, carrying the detail's
		// attributes plus ShipmentNo and ShipNode.
		if (oMatchingShipmentLineList.size() == 0) {
			YFCException yex = new YFCException("YDM00239");
			yex.setAttributes(oContainerDetailElem.getAttributes());
			yex.setAttribute("ShipmentNo", oShipment.getShipment_No());
			yex.setAttribute("ShipNode", oShipment.getShipnode_Key());
			throw yex;
		}

		return oMatchingShipmentLineList;
	}


	private boolean doesSegmentMatch(YFS_Shipment_Line oShipmentLine, String containerDtlMapKey) {
		// Lines with no segment and no segment type always pass this check. A segmented line must
		// match the detail's full key, segment included.
		if (!YFCObject.isVoid(oShipmentLine.getSegment()) || !YFCObject.isVoid(oShipmentLine.getSegment_Type())) {
			String sItemMapKey = getItemMapKey(oShipmentLine);
			if (!sItemMapKey.equals(containerDtlMapKey))
				return false;
		}
		return true;
	}


	/**
	 * This method match all the values of tag identifiers in requested tag
	 * element (if any) with that of scanned tag 
	 * 
	 */
	private boolean doesAllTagIdentifiersMatch(YFS_Shipment_Line oLine, YFCElement oTagSerialElem){
        cat.debug("Inside doesAllTagIdentifiersMatch: \n" + oTagSerialElem);
        YFS_Shipment_Line_Req_Tag oTag = oLine.getShipmentLineInvAttRequest();

        // Attribute-by-attribute matching applies only when the line requests tag attributes but
        // no full tag number, and a scanned tag serial exists.
        if (YFCObject.isVoid(oLine.getRequested_Tag_No()) && oTag!=null && oTagSerialElem!=null)
           {
                   List attrList = new ArrayList(YFS_Shipment_Line_Req_Tag.getXMLAttributeNames());

                   if(YFS_Shipment_Line_Req_Tag.getXMLExtendedAttributeNames()!=null && YFS_Shipment_Line_Req_Tag.getXMLExtendedAttributeNames().size()>0){
                           attrList.addAll(YFS_Shipment_Line_Req_Tag.getXMLExtendedAttributeNames());
                   }
                           
                   // Audit and control columns are excluded, so only real tag identifiers are
                   // compared.
                   attrList.remove("Lockid");
                   attrList.remove("Createts");
                   attrList.remove("Modifyts");
                   attrList.remove("Createuserid");
                   attrList.remove("Modifyuserid");
                   attrList.remove("Createprogid");
                   attrList.remove("Modifyprogid");
                   attrList.remove("Action");

                   Iterator i = attrList.iterator();
                   while (i.hasNext())
                   {
                           String sName = (String) i.next();
                           String sRequestTagValue = (String) oTag.getAttrForXMLName(sName);

                           // A value missing on the tag serial element is looked up on its Extn
                           // child. The true argument creates Extn if it is absent, which changes
                           // the scanned element.
                           String sScannedTagValue = (!YFCObject.isVoid(oTagSerialElem.getAttribute(sName)))?oTagSerialElem.getAttribute(sName):oTagSerialElem.getChildElement("Extn", true).getAttribute(sName);


                           cat.debug(" Attribute: "+sName+"  sRequestTagValue: "+sRequestTagValue+" sScannedTagValue :"+sScannedTagValue);

                           // A blank on either side counts as a match. Only two non-blank values
                           // that differ cause a rejection.
                           if (YFCObject.isVoid(sRequestTagValue) || YFCObject.isVoid(sScannedTagValue))
                           {
                                   continue;
                           }
                           else if (!YFCObject.equals(sRequestTagValue, sScannedTagValue))
                           {
                                   cat.debug("Attribute :" + sName +" doesnt match for the line");
                                   return false;
                           }
                   }
                   return true;
           }
           else
           {
                   cat.debug("Either entire tag details requested or not requested/scanned");
                   return true;
           }
	}
	
/**
 * 		
  	Method to check if the input shipment line and container detail element satisfy the "Do Not Mix" attributes.
	For each of CustomerPoNo, DepartmentCode and MarkForKey given on the container detail element,
	the shipment line must have the same value.
 * @param oShipmentLine
 * @param oContainerDetailElem
 * @return true if the line matches all given attributes
 */
	private boolean doesShipmentLineSatisfyDoNotMixAttributes(YFS_Shipment_Line oShipmentLine,
 			YFCElement oContainerDetailElem) {
 		if (YFCLogUtil.isVerboseEnabled()) {
 			cat.verbose("doesShipmentLineSatisfyDonotMixAttributes\n"
 					+ oContainerDetailElem);
 		}
 		
 		// Every check runs even after a failure. Blank container attributes impose no constraint.
 		boolean isShipmentLineMatchingWithContainerElem = true;
 		
 		if(!YFCObject.isVoid(oContainerDetailElem.getAttribute("CustomerPoNo")))
 		{
 			if (!YFCObject.equals(oShipmentLine.getCustomer_Po_No(), oContainerDetailElem.getAttribute("CustomerPoNo"))) {
 				isShipmentLineMatchingWithContainerElem = false;
 			}
 		}    
 		if(!YFCObject.isVoid(oContainerDetailElem.getAttribute("DepartmentCode")))
 		{
	 		if (!YFCObject.equals(oShipmentLine.getDepartment_Code(), oContainerDetailElem.getAttribute("DepartmentCode"))) {
	 			isShipmentLineMatchingWithContainerElem = false;
	 		}
 		}
 		if( !YFCObject.isVoid(oContainerDetailElem.getAttribute("MarkForKey")))
 		{
		 	if (!YFCObject.equals(oShipmentLine.getMark_For_Key(), oContainerDetailElem.getAttribute("MarkForKey"))) {
		 		isShipmentLineMatchingWithContainerElem = false;
		 	}
 		}
 		return isShipmentLineMatchingWithContainerElem;
 	}
	
	/*
	 * 
	 * This method will return the actual tag no
	 */
	private String getTagFromContainerDetail(YFSContext oEnv, YFS_Shipment oShipment, YFCElement oContainerDetailElem) {

		cat.debug("<<<<<<<getRequestedTagInput>>>>>>" + oContainerDetailElem);

		YFCElement shipmentTagSerialsElem = oContainerDetailElem.getChildElement("ShipmentTagSerials");

		// An empty string, not a blank, means there is no tag to resolve.
		if (YFCObject.isVoid(shipmentTagSerialsElem)) {
			return "";
		}

		// The first child is taken regardless of its element name.
		YFCElement shipmentTagSerialElem = shipmentTagSerialsElem.getFirstChildElement();

		
		if (YFCObject.isVoid(shipmentTagSerialElem)) {
			return "";
		}

		YFS_Container_Details oTempContainerDetail = YFS_Container_Details.newInstance(oEnv);
		oTempContainerDetail.setAttributes(oContainerDetailElem);

		return YDMTagUtils.getTagNo(oEnv, oShipment, oTempContainerDetail, shipmentTagSerialElem);
	}

	private List getSortedShipmentLineList(YFSContext oEnv, YFS_Shipment oShipment, YFCElement oContainerDetailElem,
			List oShipmentLineList) {

		String sSegment = oContainerDetailElem.getAttribute("Segment");
		String sSegmentType = oContainerDetailElem.getAttribute("SegmentType");

		String sActualTagNumber = getTagFromContainerDetail(oEnv, oShipment, oContainerDetailElem);
		
		// This call must come before getIsRequestedTagPassedInInput below, because it is what sets
		// the flag for this container detail. When no ShipmentTagSerials element is present, the
		// flag keeps whatever value an earlier call left.
		String sRequestedTagNumber = getRequestedTagInput(oEnv, oShipment, oContainerDetailElem);

		int nPriority = 0;		
		List oCriteriaList = new ArrayList();

		// Criteria priorities run 1 = RequestedTagNo, 2 = Segment, 3 = SegmentType. The order of
		// the ++ steps fixes that ranking.
		if (getIsRequestedTagPassedInInput()){
			nPriority++;
			YCPBestMatchCriteria oReqTagNumberCriteria = new YCPBestMatchCriteria();
			oReqTagNumberCriteria.setAttributePriority(nPriority);
			oReqTagNumberCriteria.setAttributeName("RequestedTagNo");
			oReqTagNumberCriteria.appendPossibleValues(sRequestedTagNumber);
			oCriteriaList.add(oReqTagNumberCriteria);
			cat.debug("<<<<<<<<criteria list for requested tag>>>>>>");
		} else{
			nPriority++;
			YCPBestMatchCriteria oReqTagNumberCriteria = new YCPBestMatchCriteria();
			oReqTagNumberCriteria.setAttributePriority(nPriority);
			oReqTagNumberCriteria.setAttributeName("RequestedTagNo");
			if(!YFCObject.isVoid(sActualTagNumber)){
				oReqTagNumberCriteria.appendPossibleValues(sActualTagNumber);
			}
			// The blank value lets lines with no requested tag rank after lines whose requested
			// tag equals the scanned tag. Both kinds stay candidates.
			oReqTagNumberCriteria.appendPossibleValues(" ");
			oCriteriaList.add(oReqTagNumberCriteria);
		}

		nPriority++;
		YCPBestMatchCriteria oSegmentCriteria = new YCPBestMatchCriteria();
		oSegmentCriteria.setAttributePriority(nPriority);
		oSegmentCriteria.setAttributeName("Segment");
		if (!YFCObject.isVoid(sSegment)) {
			oSegmentCriteria.appendPossibleValues(sSegment);
		}
		// A blank value also matches shipment lines without a segment
		oSegmentCriteria.appendPossibleValues(" ");
		oCriteriaList.add(oSegmentCriteria);

		nPriority++;
		YCPBestMatchCriteria oSegmentTypeCriteria = new YCPBestMatchCriteria();
		oSegmentTypeCriteria.setAttributePriority(nPriority);
		oSegmentTypeCriteria.setAttributeName("SegmentType");
		if (!YFCObject.isVoid(sSegmentType)) {
			oSegmentTypeCriteria.appendPossibleValues(sSegmentType);
		}
		oSegmentTypeCriteria.appendPossibleValues(" ");
		oCriteriaList.add(oSegmentTypeCriteria);

		YCPBestMatch oBestMatch = new YCPBestMatch();
		// A null result is treated as an empty list, so the caller's iteration never fails.
		List oSortedList = oBestMatch.getSortedListForBestMatchCriteria(oShipmentLineList, oCriteriaList);
		if (oSortedList == null) {
			oSortedList = new ArrayList();
		}
		// With no segment on the container detail, the best-match criteria admit only blank
		// segments. Segmented lines are appended after the ranked ones so they can still match.
		// Any line the best match already returned with a segment would appear twice.
		if (YFCObject.isVoid(sSegment)) {
			// Add segmented shipment lines whose segment type matches the
			// input segment type (any segment type if none is given).

			for (Iterator oIter = oShipmentLineList.iterator(); oIter.hasNext();) {
				YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter.next();
				if (!YFCObject.isVoid(oShipmentLine.getSegment())
						&& (YFCObject.isVoid(sSegmentType) || YFCObject.equals(
								sSegmentType, oShipmentLine.getSegment_Type()))) {
					oSortedList.add(oShipmentLine);
				}
			}
		}
		return oSortedList;
	}

	/**
	 * Null becomes an empty string so that key parts never contain "null".
	 */
	private String getTrimmedString(String sStr)
	{
		if (sStr==null)
		{
			return "";
		}
		else
		{
			return sStr.trim();
		}
	}

	private List getConsumableItemKey(YFSContext oEnv, YFCElement oContainerDetailElem, String sNodeKey, YFS_Shipment oShipment,
			YFS_Shipment_Line oShipmentLine)
		{

			String sItemId = oShipmentLine.getItem_Id();
			String sUOM = oShipmentLine.getUom();

			// call method which will return a map of item ids
			String invOrg = getInventoryOrganizationCode(oEnv, oShipment.getEnterprise_Code());

			// Every item the inventory organization maps to this line's item and UOM yields a key.
			// Product class and segment fields are taken from the container detail rather than the
			// item, so they compare against the line's keys. For example, "ALT1|EACH|GOOD||".
			Map oItemsMap = YCMFactory.getInstance().getItemFactory().getItemsForInventoryOrganizations(oEnv, invOrg,
					sItemId, sUOM);

			String itemKey = "";
			List keyList = new ArrayList();

			if (oItemsMap != null && oItemsMap.size() > 0) {
				Iterator itr = oItemsMap.keySet().iterator();

				while (itr.hasNext()) {
					String key = (String) itr.next();
					YFS_Item o = (YFS_Item) oItemsMap.get(key);
					itemKey = o.getItem_Id() + "|" + o.getUom() + "|" +
					getTrimmedString(oContainerDetailElem.getAttribute("ProductClass")) + "|" +
					getTrimmedString(oContainerDetailElem.getAttribute("Segment")) + "|" +
					getTrimmedString(oContainerDetailElem.getAttribute("SegmentType"));
					keyList.add(itemKey);
					cat.debug("Forming Item Key :" + itemKey);
				}
			}

			return keyList;

		}

	
	/*
	   This method returns key string for the item key in 
	   ShipmentLine. The structure of the returned string
	   is:
	   item id|uom|product class|segment|segment type
	 */
	private String getItemMapKey(YFS_Shipment_Line oShipmentLine)
	{
		return getTrimmedString(oShipmentLine.getItem_Id()) + "|" + getTrimmedString(oShipmentLine.getUom()) + "|"
				+ getTrimmedString(oShipmentLine.getProduct_Class()) + "|" + getTrimmedString(oShipmentLine.getSegment()) + "|"
				+ getTrimmedString(oShipmentLine.getSegment_Type());
	}


    /*
       This method returns key string for the ShipmentLine
       with blank segment and segment type. The structure of
       the returned string is:
       item id|uom|product class||
     */
    private String getItemMapKeyWithoutSegment(YFS_Shipment_Line oShipmentLine)
    {
       // The last two parts are always empty, which gives a trailing "||".
       return getTrimmedString(oShipmentLine.getItem_Id()) + "|" + getTrimmedString(oShipmentLine.getUom()) + "|" +
       getTrimmedString(oShipmentLine.getProduct_Class()) + "|" + "" + "|" + "";


    }

    /*
       This method returns key string for the Container Details
       element. The structure of the returned string is:
       item id|uom|product class|segment|segment type
     */
    private String getItemMapKey(YFCElement oContainerDetailElem)
    {
       return
       (getTrimmedString(oContainerDetailElem.getAttribute("ItemID"))
       + "|"
       + getTrimmedString(oContainerDetailElem.getAttribute("UnitOfMeasure")) + "|"

       + getTrimmedString(oContainerDetailElem.getAttribute("ProductClass")) + "|"
       + getTrimmedString(oContainerDetailElem.getAttribute("Segment")) + "|"
       + getTrimmedString(oContainerDetailElem.getAttribute("SegmentType")));
    }

	/**
	 * A utility method to set defaults for shipment container.
	 * 
	 * @param oEnv
	 *            environment
	 * @param oContainer
	 *            shipment container
	 * @param oShipment
	 *            shipment object
	 * @param oLoad
	 *            load object
	 */
	public void setDefaultsForCreateContainer(YFSContext oEnv, YFS_Shipment_Container oContainer, YFS_Shipment oShipment,
			YFS_Load oLoad) {
				
		if (YFCLogUtil.isTimerEnabled()) {
			cat.beginTimer("<<--- setDefaultsForCreateContainer --->>");
		}
		try {
			// Generate Container No
			if (YFCObject.isVoid(oContainer.getContainer_No())) {
				// A number is generated only when the caller has not supplied one.
				oContainer.setContainer_No(String.valueOf(oEnv.getNextDBSeqNo("SEQ_YFS_CONTAINER_NO",
						40)));
			}

			// Associate container-shipment
			if (oShipment != null) {
				oContainer.setShipment_Key(oShipment.getShipment_Key());
			}

			// Associate container-load
			if (oLoad != null) {
				oContainer.setLoad_Key(oLoad.getLoad_Key());
			}

			// Set container group
			if (oContainer.isShipmentContainer()) {
				oContainer.setContainer_Group("SHIPMENT");
			} else if (oContainer.isLoadContainer()) {
				oContainer.setContainer_Group("LOAD");
			} else {
				oContainer.setContainer_Group("INVENTORY");
			}

			oContainer.setSystem_Suggested("N");
			oContainer.setAction("Create");
		}

		finally {
			if (YFCLogUtil.isTimerEnabled()) {
				cat.endTimer("<<--- setDefaultsForCreateContainer --->>");
			}
		}
	}

	/**
	 * This utility method sets the container length, height and width values into container element from the item object used for the corrugation.
	 *
	 */
	public void defaultContainerAttrsFromItem(YFSContext oEnv, YFS_Shipment_Container oContainer)
	{
		// default the length width height from the item object
		YFS_Item oItem = oContainer.getCorrugation_Item();
		
		// Without a corrugation item, the existing dimensions are left unchanged.
		if(oItem != null)
		{
			oContainer.setContainer_Length(oItem.getUnit_Length());
			oContainer.setContainer_Length_Uom(oItem.getUnit_Length_Uom());
			oContainer.setContainer_Width(oItem.getUnit_Width());
			oContainer.setContainer_Width_Uom(oItem.getUnit_Width_Uom());			
			oContainer.setContainer_Height(oItem.getUnit_Height());
			oContainer.setContainer_Height_Uom(oItem.getUnit_Height_Uom());
		}
		
	}

	

}
