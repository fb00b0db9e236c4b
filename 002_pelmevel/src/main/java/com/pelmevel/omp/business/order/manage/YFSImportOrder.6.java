package com.pelmevel.omp.business.order.manage;
import com.pelmevel.shared.dbclasses.YFS_Order_ReleaseBase;
import com.pelmevel.shared.dbclasses.YFS_Order_ReleaseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Person_InfoDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Line_Req_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSStatusDefns;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YFSImportOrder extends YFSOrderIterator implements YFSConsts, YFSAPILiterals, YFSStatusDefns, OMPErrorCodes {
	
	@Override
	protected Object startOrderReleases(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement eOrderReleases, boolean bStartListReads ) {
 		List ordReleaseList = new ArrayList();
		//TODO modify to use Element specific methods
		YFCNodeList eOrdReleaseList = eOrderReleases.getElementsByTagName("OrderRelease");
		if (eOrdReleaseList != null && eOrdReleaseList.getLength() > 0) {
			for (int i = 0; i < eOrdReleaseList.getLength(); i++) {
				YFCElement eRelease = (YFCElement) eOrdReleaseList.item(i);
		 		YFS_Order_Release oRelease = null;
		 		// The header's History flag decides whether a history instance is created. The
		 		// flag is copied onto the release so that notes created in startNoteList make the
		 		// same choice.
		 		if ("Y".equals((String) oOrderHeader.getAttribute("History"))) {
		 			 oRelease = YFS_Order_Release.newInstance(oEnv, true);
		 			 oRelease.setAttribute("History","Y");
		 			 oRelease.setOrderHeader(oOrderHeader);
		 		
		 		} else{
		 			 oRelease = YFS_Order_Release.newInstance(oEnv);
		 			 oRelease.setAttribute("History","N");
		 			 oRelease.setOrderHeader(oOrderHeader);
					 
				}
				// Input attributes are applied before the key is assigned, so any release key in
				// the XML is overwritten by a newly generated unique key.
				oRelease.setAttributes(eRelease);
				//Set the release key.
				String sKey = YFS_Order_ReleaseDBHome.getInstance().getUniqueKey(oEnv, YFS_Order_Release.getTableCode());
				oRelease.setOrder_Release_Key(sKey);
				// Custom XML reading runs after the key is set, so custom handling can already see
				// the release key.
				oRelease.customReadXML(eRelease);
				// Ship-to, mark-for and notes are processed per release right after the release is
				// built, so they attach to this release's new key.
				processRelease(oEnv, oPassThrough, oOrderHeader, oRelease, parentRetVal, eRelease);
				ordReleaseList.add(oRelease);
			}
		}
		// The list is replaced only when at least one OrderRelease element was read. An empty
		// block leaves the header's existing release list as it is.
		if (ordReleaseList.size() > 0) {
			oOrderHeader.setOrderReleaseList(ordReleaseList);
		}
		return null;
	}
 	
 	
  private void processRelease(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, 
		YFS_Order_Release oInstance, Object parentRetVal, YFCElement eRelease) {
		
		//Create and update ship to person info
		YFCElement ePersonInfoShipTo = eRelease.getChildElement("PersonInfoShipTo");
		 if (ePersonInfoShipTo != null) {
			 				doPersonInfoShipToActions(oEnv, oPassThrough, oInstance, parentRetVal, ePersonInfoShipTo);
		}

		//Create and update mark for person info
		YFCElement ePersonInfoMarkFor = eRelease.getChildElement("PersonInfoMarkFor");
		 if (ePersonInfoMarkFor != null) {
			 doPersonInfoMarkForActions(oEnv, oPassThrough, oInstance, parentRetVal, ePersonInfoMarkFor);
		}

		//Create release notes
		YFCElement eNotes =  eRelease.getChildElement("Notes");
		if (eNotes != null) {
			 iteratorOrderReleaseNoteList(oEnv, oPassThrough, oInstance, parentRetVal, eNotes, false);
		}
		
	}
 
 	
	@Override
	protected Object doOrderReleaseActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Release oInstance, Object parentRetVal, Object startRetVal, YFCElement eRelease) {
		
		// Release numbers below 1, for example 0 or a negative number, are rejected with YFS10322,
		// and the message carries the offending value.
		if(YFCDoubleUtils.lessThan(oInstance.getRelease_No(), 1.0)){
    			YFCException ex = new YFCException("YFS10322");
		     	ex.setAttribute("ReleaseNo", String.valueOf(oInstance.getRelease_No()));
		     	throw ex;
		}
	      
		oInstance.setDivision(oOrderHeader.getDivision());
	      	oInstance.setEnterprise_Key(oOrderHeader.getEnterprise_Key());
		//Set the hold flag to N.
		oInstance.setHold_Flag("N");
	      	oInstance.setNotification_Reference(oOrderHeader.getNotification_Reference());
	      	oInstance.setNotification_Type(oOrderHeader.getNotification_Type());
	      	oInstance.setNotify_After_Shipment_Flag(oOrderHeader.getNotify_After_Shipment_Flag());
	      
   	
   	     	oInstance.setOrder_Date(oOrderHeader.getOrder_Date());
	      	oInstance.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
	      	oInstance.setOrder_Name(oOrderHeader.getOrder_Name());
   	     	oInstance.setOrder_Type(oOrderHeader.getOrder_Type());
	      	oInstance.setSales_Order_No(oOrderHeader.getOrder_No());
	      	
		// Set Ship Advice No. 
		setShipAdviceNo(oEnv, oInstance, oOrderHeader);
	      	oInstance.setTaxpayer_Id(oOrderHeader.getTaxpayer_Id());
		// The header's cancel date is only a fallback, so a cancel date given on the release in
		// the input is kept.
		if(oInstance.getReq_Cancel_Date() == null){
	  		oInstance.setReq_Cancel_Date(oOrderHeader.getReq_Cancel_Date());
		}
		//Set the buyer, seller and document type attributes.
	      	oInstance.setBuyer_Organization_Code(oOrderHeader.getBuyer_Organization_Code());
		oInstance.setSeller_Organization_Code(oOrderHeader.getSeller_Organization_Code());
		oInstance.setDocument_Type(oOrderHeader.getDocument_Type());
		
		//Set PO Customer ID attribute
		oInstance.setBill_To_Id(oOrderHeader.getBill_To_Id());
		
		return null;
	}

  	// Sets Ship Advice No.
    private void setShipAdviceNo(YFSContext oEnv, YFS_Order_Release oOrderRelease, YFS_Order_Header oOrderHeader) {
        // The default ship advice number is the sales order number and the release number joined
        // by "_", for example order "100" with release 2 gives "100_2". It relies on
        // setSales_Order_No having been called already in doOrderReleaseActions.
        String sShipAdviceNo = oOrderRelease.getSales_Order_No() + "_" + oOrderRelease.getRelease_No();

        String sUseNumericShipAdviceNo = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, new YFCDataBuf(), "INSTALLATION",
                        "USE_NUMERIC_SHIP_ADVICE_NO");

        // Only the exact value "Y" replaces the composed number with the next database sequence
        // value. Any other value, or no value, keeps the "<order>_<release>" form.
        if (YFCCommon.equals(sUseNumericShipAdviceNo, "Y")) {
            String sMaxShipAdviceLength = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, new YFCDataBuf(), "INSTALLATION",
                            "MAX_SHIP_ADVICE_NO_SEQ_LENGTH");
            // Integer.parseInt throws NumberFormatException if MAX_SHIP_ADVICE_NO_SEQ_LENGTH is
            // missing or not an integer, so the rule must hold a number whenever
            // USE_NUMERIC_SHIP_ADVICE_NO is "Y".
            long lShipAdviceNo = oEnv.getNextDBSeqNo("SEQ_YFS_SHIP_ADVICE_NO", Integer.parseInt(sMaxShipAdviceLength));
            sShipAdviceNo = Long.toString(lShipAdviceNo);
        }

        oOrderRelease.setShip_Advice_No(sShipAdviceNo);
    }
 
 
 	
 	     
 	/**
     	 *
      	 * This iterator is used to act on and process a person info ship to block on Release
      	 * @param oEnv
      	 * @param oOrderRelease
      	 * @param parentRetVal
      	 * @param shipToElement
 	*/
 	protected Object doPersonInfoShipToActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Release oOrderRelease, Object parentRetVal, YFCElement shipToElement) {
	    YFS_Person_Info oPI = YFS_Person_Info.newInstance(oEnv);
	    oPI.readXML(shipToElement);
	    YFSOrderReleaseValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderRelease, oPI, "PersonInfoShipTo");
	    YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
	    // The ship-to key is read after update, in the same order as the mark-for handling, so the
	    // release points at the stored person info.
	    oOrderRelease.setShip_To_Key(oPI.getPerson_Info_Key());
	    oOrderRelease.setPersonInfoShipTo(oPI);
	    // This is called after setPersonInfoShipTo so the ship-to id is derived from the person
	    // info just attached.
	    oOrderRelease.setShip_To_Id();
	    return null;
  	}  
 	
 		
 	/**
   	*
    	* This iterator is used to act on and process a person info mark-for block on Release
    	* @param oEnv
    	* @param oOrderRelease
    	* @param parentRetVal
    	* @param markForElement
   	*/
  	protected Object doPersonInfoMarkForActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Release oOrderRelease, Object parentRetVal, YFCElement markForElement) {
	    YFS_Person_Info oPI = YFS_Person_Info.newInstance(oEnv);
	    oPI.readXML(markForElement);
	    YFSOrderReleaseValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderRelease, oPI, "PersonInfoMarkFor");
	    YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
	    oOrderRelease.setMark_For_Key(oPI.getPerson_Info_Key());
	    return null;
  	}  
   
   	// <OrderRelease NoteList > (Release level)
 	protected Object iteratorOrderReleaseNoteList(YFSContext oEnv, Object oPassThrough, YFS_Order_Release oOrderRelease, Object parentRetVal, YFCElement template, boolean bStartListReads) {
		Object startRetVal = startNoteList(oEnv, oPassThrough, oOrderRelease, parentRetVal, template, bStartListReads);
		YFCElement NoteTemplate = template != null ? template.getChildElement("Note", true) : null;
		// Notes are only visited when the note list is loaded or list reads are requested. An
		// empty or null list returns with no validation.
		if (oOrderRelease.isNoteListLoaded() || bStartListReads) 
		{
				List col = oOrderRelease.getNoteList();
				if ((col == null) || col.size() == 0) {
					return null;
				}
				Iterator i = col.iterator();
				while (i.hasNext()) {
					// Each note is validated and then tied to this release through its table key
					// and table name.
					doOrderReleaseNoteActions(oEnv, oPassThrough, oOrderRelease, (YFS_Notes)i.next(), parentRetVal, startRetVal, NoteTemplate);
				}
		}
		return null;
	}

	protected Object startNoteList(YFSContext oEnv, Object oPassThrough, YFS_Order_Release oOrderRelease, Object parentRetVal, YFCElement eNotes, boolean bStartListReads) {
		List notesList = new ArrayList();
		
		YFCNodeList eNoteList = eNotes.getElementsByTagName("Note");
		if (eNoteList != null && eNoteList.getLength() > 0) {
			for (int i = 0; i < eNoteList.getLength(); i++) {
				YFCElement eNote = (YFCElement) eNoteList.item(i);
				YFS_Notes oNote = null;
		 		// History notes follow the History attribute set on the release in
		 		// startOrderReleases.
		 		if ("Y".equals((String) oOrderRelease.getAttribute("History"))) {
		 			 oNote = YFS_Notes.newInstance(oEnv, true);
		 		
		 		} else {
		 			 oNote = YFS_Notes.newInstance(oEnv);
				}
				//Set the parent before setting attributes.
				oNote.setOrderRelease(oOrderRelease);
				oNote.setAttributes(eNote);
				notesList.add(oNote);
			}
		}
		//Add the notes list.
		if (notesList.size() > 0) {
			//Fill in the note sequence numbers.
			YFSOrderValidator.getInstance().fillNoteSeqNo(oEnv, notesList);
			oOrderRelease.setNoteList(notesList);
		}
		return null;
	}

	/**
   	* Iterator to process a reference note data block.
    	*
    	* @param oEnv - YFSContext
    	* @param oOrderRelease - DBI
    	* @param oInstance - DBI
    	* @param parentRetVal - Object
    	* @param startRetVal - Object
    	*
    	* @return Object
   	*/
 	protected Object doOrderReleaseNoteActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Release oOrderRelease, YFS_Notes oInstance, Object parentRetVal, Object startRetVal, YFCElement template) {
		YFSOrderValidator.getInstance().validateNote(oEnv, oInstance, "OrderRelease");
		oInstance.setTable_Key(oOrderRelease.getOrder_Release_Key());
		oInstance.setTable_Name(YFS_Order_ReleaseBase.getTableCode());
		return null;
   	
	}
 	
   	/**
    	* Iterator method for OrderLines list.
    	*
    	* @param oEnv - ContextInfo
    	* @param oOrderHeader - Data Object
    	* @param parentRetVal - Object
    	* @param template - XML Template
    	*/
  	@Override
  	public void iteratorOrderLines(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement template, boolean bStartListReads) {
		Object startRetVal = startOrderLines(oEnv, oPassThrough,  oOrderHeader, parentRetVal, template, bStartListReads);

		// Put up the parent keys.
		oOrderHeader.setLineKeysForBundleParents(oEnv);

		if (oOrderHeader.isOrderLineListLoaded() || bStartListReads) {
				List col = oOrderHeader.getOrderLineList();
				YFCNodeList eOrderLineList = template != null ? template.getElementsByTagName("OrderLine") : null;
		    	// Template OrderLine elements are matched to lines by position, so the i-th
		    	// template element goes with the i-th line in the list.
		    	for (int i = 0; i < col.size(); i++) {
					YFCElement orderLineTemplate = null;
					if (eOrderLineList != null) {
				    	orderLineTemplate = (YFCElement)eOrderLineList.item(i);
					}
					iteratorOrderLine(oEnv, oPassThrough, oOrderHeader, (YFS_Order_Line)col.get(i), 
                        							parentRetVal, startRetVal, orderLineTemplate, bStartListReads);
		    	}
		}
		endOrderLines(oEnv, oPassThrough, oOrderHeader, parentRetVal, template);
   	}
 	 	
	@Override
	protected Object startOrderLines(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement eLines, boolean bStartListReads) {
 		List ordLineList = new ArrayList();
		//TODO modify to use Element specific methods

		YFCNodeList eOrdLineList = eLines.getElementsByTagName("OrderLine");
		if (eOrdLineList != null && eOrdLineList.getLength() > 0) {
			for (int i = 0; i < eOrdLineList.getLength(); i++) {
				YFCElement eLine = (YFCElement) eOrdLineList.item(i);
		 		YFS_Order_Line oLine = null;
		 		if ("Y".equals((String) oOrderHeader.getAttribute("History"))) {
		 			 oLine = YFS_Order_Line.newInstance(oEnv, true);
		 			 oLine.setAttribute("History","Y");
		 			 oLine.setOrder(oOrderHeader);
		 		} else {
		 			 oLine = YFS_Order_Line.newInstance(oEnv);
		 			 oLine.setAttribute("History","N");
		 			 oLine.setOrder(oOrderHeader);
		 		}						
				// Line attributes are adjusted on the element before setAttributes reads them, so
				// the line gets the adjusted values.
				fixLineAttributes(oEnv, eLine);
				oLine.setAttributes(eLine);

				YFCElement eItemElem = eLine.getChildElement("Item");			
				// The alias is looked up only when ItemID is empty and AlternateItemID is given.
				// An ItemID that is supplied always wins.
				if( eItemElem != null && YFCCommon.isVoid(eItemElem.getAttribute("ItemID")) && !YFCCommon.isVoid(eItemElem.getAttribute("AlternateItemID")) ) {
					setItemIdUsingAlternateItemId(oLine, eItemElem.getAttribute("AlternateItemID"));
					// The resolved id is written back to the input element so that later reads of
					// the Item element see the same ItemID as the line.
					eItemElem.setAttribute("ItemID", oLine.getItem_Id());
				}

				// Custom reading happens after the item id is resolved and after the standard
				// attributes are set.
				oLine.customReadXML(eLine);

				// Read the custom attributes of the order line
				readLineCustomAttributes(oEnv, oOrderHeader, oLine, eLine);

				// read the bundle info
				if (eLine.getChildElement("BundleParentLine") != null ) {
					oLine.setBundleInfo(eLine.getChildElement("BundleParentLine"));
				}
				// The line key is needed before children are processed, for example when the
				// inventory attribute request copies getOrder_Line_Key.
				oLine.getOrderLineKeyGenerateIfReq(); // Forcing generation of line key, if it is not yet set
				ordLineList.add(oLine);
			}
		}
		//Add the order line list.
		if (ordLineList.size() > 0) {
			oOrderHeader.setOrderLineList(ordLineList);
		}
		return null;
	}
	
	/** 
	* Set ItemID using AlternateItemID
	*/
	private void setItemIdUsingAlternateItemId(YFS_Order_Line orderLine, String sAlternateItemId) {
		
		YFCElement inElem = createDocumentForAPICall(sAlternateItemId, orderLine);
		List colItemList = YCMFactory.getInstance().getItemFactory().getItemListObjects((YFSContext)orderLine.getDBContext(), inElem, null);
		// When several items match the alias, the first one returned is used. With no match, the
		// alternate id itself becomes the item id.
		if(!YFCObject.isVoid(colItemList) && colItemList.size() != 0){
			YFS_Item oItem = (YFS_Item)colItemList.get(0);
	
			//Set the ItemID to the item found for the alias
			orderLine.setItem_Id(oItem.getItem_Id());
		}else{
			//Set the item ID to AlternateSKU
			orderLine.setItem_Id(sAlternateItemId);	
		}
	
	}
	
	/** 
	* Creating in Element Document for calling getItemListObjects API
	*/
        private YFCElement createDocumentForAPICall(String sAlternateItemId, YFS_Order_Line orderLine){

        YFCElement inElem = YFCDocument.createDocument("Item").getDocumentElement();
        // The item search uses the line's enterprise and unit of measure, so the alias resolves
        // only within that organization and UOM.
        inElem.setAttribute("CallingOrganizationCode", orderLine.getEnterpriseKey());
        inElem.setAttribute("UnitOfMeasure",orderLine.getUom());
	
        YFCElement eItemAliasElem = inElem.createChild("ItemAliasList").createChild("ItemAlias");
        eItemAliasElem.setAttribute("AliasValue",sAlternateItemId);
	
        return inElem;          
        }    	 	
 
 	
   // <OrderRelease Status (Line Level)  
	private void doOrderReleaseStatusActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Order_Release_Status oStatus) {
  	//Get the schedule line of the status.
	YFS_Order_Line_Schedule oSchedule = oStatus.getSchedule();
  	//Set the release schedule line key for the status.
  	//TODO need to determine what date shold be set if no schedule line
  	oStatus.setExpected_Shipment_Date(oSchedule.getExpected_Shipment_Date());
  	oStatus.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
  	oStatus.setOrder_Line_Key(oOrderLine.getOrder_Line_Key());
  	oStatus.setOrder_Line_Schedule_Key(oSchedule.getOrder_Line_Schedule_Key());
  	oStatus.setPipeline_Key(oOrderLine.getPipeline_Key());
  	//Ensure the status is set.
		if (YFCUtils.isVoid(oStatus.getStatus())) {
			YFCException ex = new YFCException("YFS10460");
			ex.setAttribute("Attribute", "Status");
			ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
			throw ex;
 		}
 		//Set the total quantity to the status quantity by default.
		oStatus.setTotal_Quantity(oStatus.getStatus_Quantity());
   	
	}

	// OrderLine inventory attribute request (Line Level)
	@Override
	protected Object doOrderLineInvAttRequestActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oLine, Object parentRetVal, YFCElement eOrderLineInvAttrRequest) {
   		// When there is no request element, nothing is created and the line is left unchanged.
   		if (eOrderLineInvAttrRequest != null) 
   		{
   			YFS_Order_Line_Req_Tag oLineReqTag = null;
		 	if ("Y".equals((String) oOrderHeader.getAttribute("History"))) {
		 		oLineReqTag = YFS_Order_Line_Req_Tag.newInstance(oEnv, true);
		 		oLineReqTag.setAttribute("History","Y");
		 		oLineReqTag.setOrderLine(oLine);
		 	} else {
		 		oLineReqTag = YFS_Order_Line_Req_Tag.newInstance(oEnv);
		 		oLineReqTag.setAttribute("History","N");
		 		oLineReqTag.setOrderLine(oLine);
		 	}
		 	//Set the parent keys.
		 	oLineReqTag.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
		 	oLineReqTag.setOrder_Line_Key(oLine.getOrder_Line_Key());
		 	oLineReqTag.setAttributes(eOrderLineInvAttrRequest);
		 	oLine.setOrderLineInvAttRequest(oLineReqTag);
		}
		return null;
	}
 	
	/** 
	* Creates the order line options from the OrderLineOption elements.
	*/
	@Override
	protected Object startOrderLineOptions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object retVal, YFCElement eOptions, boolean bStartListReads) {
		List ordLineOptionList = new ArrayList();
		//TODO modify to use Element specific methods

		YFCNodeList eOrdLineOptionList = eOptions.getElementsByTagName("OrderLineOption");
		if (eOrdLineOptionList != null && eOrdLineOptionList.getLength() > 0) {
			for (int i = 0; i < eOrdLineOptionList.getLength(); i++) {
				YFCElement eLineOption = (YFCElement) eOrdLineOptionList.item(i);
		 		YFS_Order_Line_Option oLineOption = null;
		 		if ("Y".equals((String) oOrderHeader.getAttribute("History"))) {
		 			 oLineOption = YFS_Order_Line_Option.newInstance(oEnv, true);
		 			 oLineOption.setAttribute("History","Y");
		 			 oLineOption.setOrderLine(oOrderLine);
		 		} else {
		 			 oLineOption = YFS_Order_Line_Option.newInstance(oEnv);
		 			 oLineOption.setAttribute("History","N");
		 			 oLineOption.setOrderLine(oOrderLine);
		 		}
				//Set the order header key.
				oLineOption.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
				oLineOption.setAttributes(eLineOption);
				ordLineOptionList.add(oLineOption);
			}
		}
		//Add the order line option list.
		if (ordLineOptionList.size() > 0) {
			oOrderLine.setOrderLineOptionList(ordLineOptionList);
		}
		return null;

	}

}
