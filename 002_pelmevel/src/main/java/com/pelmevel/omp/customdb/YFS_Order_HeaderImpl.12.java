package com.pelmevel.omp.customdb;
import com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface;
import com.pelmevel.omp.business.order.audit.YFSOrderAudit;
import com.pelmevel.omp.customdbhelper.YFSOrderLineAuditingHelper;
import com.pelmevel.omp.util.OMPErrors;
import com.pelmevel.shared.dbclasses.YFS_Price_ProgramDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Price_Program;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.YSCTransactionCache;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.business.YFSPersonInfoAudit;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFS_Order_HeaderImpl extends YFS_Order_Header
        implements YFSAPILiterals, YFSConsts, YFSErrors, YFSRulesDefn, YFSStatusDefns, YFSTransactionEvents,YFCProcessTypes,YCPAttrModHelper,YFSTransitTimeCalculationInterface, YCPWorkFlowConsts,OMPLiterals, OMPConstants, OMPErrors {
    /**
     * Stores the Log Category for this class.
     */
    
    private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Header.class);
    
    // =========================================================================
    // getAuditXML
    // =========================================================================
	/**
	 * Generates and returns the change audit XML of the order header, and
     * also the change audit XML on child entities.
	 * 
	 * @param  oEnv  reference to the YFSContext instance
	 * @param  auditDoc  reference to the entity-level YFCDocument
	 * @param  sAuditType  the change type being audited 
  	 * @return the <code>YFCElement</code> auditDetails after the entity 
	 *         level as well as the child-level change audits have been 
	 * 		   properly appended to the <code>YFCElement</code> representing the 
	 * 		   audit details.
	 */

    public YFCElement getAuditXML(YFSContext oEnv, YFCDocument auditDoc,
            String sAuditType) {
        // Each section below runs only when its child data is loaded (and, for lists, non-empty)
        // and its modification type needs auditing. Sections append in this fixed order.
        cat.beginTimer("getAuditXML");
        YFCElement auditDetails = auditDoc.createElement("OrderAuditDetails");
        getMyAuditXML(auditDetails, sAuditType);
        if (isPersonInfoShipToLoaded()) {
            if (isModTypeAuditRequired("SHIPTO")) {
                getPersonInfoShipToAuditXML(oEnv, auditDetails);
            }
        }
        if (isPersonInfoBillToLoaded()) {
            if (isModTypeAuditRequired("BILLTO")) {
                getPersonInfoBillToAuditXML(oEnv, auditDetails);
            }
        }
        if (isPersonInfoSoldToLoaded()) {
            if (isModTypeAuditRequired("SOLDTO")) {
                getPersonInfoSoldToAuditXML(oEnv, auditDetails);
            }
        }
        if (isPersonInfoMarkForLoaded()) {
            if (isModTypeAuditRequired("MARKFOR")) {
                getPersonInfoMarkForAuditXML(oEnv, auditDetails);
            }
        }
        if (isPersonInfoContactLoaded()) {
            if (isModTypeAuditRequired("CONTACT_INFO")) {
                getPersonInfoContactAuditXML(oEnv, auditDetails);
            }
        }
        if (isOrderAdditionalAddressListLoaded()
                && !getOrderAdditionalAddressList().isEmpty()) {
            if (isModTypeAuditRequired("ADDITIONADDR")) {
                YFSOrderLineAuditingHelper.getAdditionalAddressesAuditXML(
                        (YFSContext) getDBContext(),
                        getOrderAdditionalAddressList(), auditDetails);
            }
        }
        if (isHeaderChargeListLoaded() && !getHeaderChargeList().isEmpty()) {
            if (isModTypeAuditRequired("PRICE")) {
                YFSOrderAudit.appendHangOffAudit(getHeaderChargeList(),
                        "HeaderCharge", auditDetails);
            }
        }
        if (isHeaderTaxBreakupListLoaded() && !getHeaderTaxBreakupList().isEmpty()) {
            if (isModTypeAuditRequired("TAX")) {
                YFSOrderAudit.appendHangOffAudit(getHeaderTaxBreakupList(),
                        "HeaderTax", auditDetails);
            }
        }
        if (isOrderReferenceListLoaded() && !getOrderReferenceList().isEmpty()) {
            if (isModTypeAuditRequired("REFERENCES")) {
                YFSOrderAudit.appendHangOffAudit(getOrderReferenceList(),
                        "References", auditDetails);
            }
        }
        if (isPaymentMethodListLoaded() && !getPaymentMethodList().isEmpty()) {
            if (isModTypeAuditRequired("PAYMENT_METHOD")) {
                YFSOrderAudit.appendHangOffAudit(getPaymentMethodList(),
                        "PaymentMethods", auditDetails);
            }
        }
        if (isNoteListLoaded() && getNoteList().size() > 0) {
            if (isModTypeAuditRequired("ADD_NOTE")) {
                YFSOrderLineAuditingHelper.getNotesAuditXML(getNoteList(),
                        auditDetails, false);
            }
        }
        // Unlike the other sections, deleted notes are not gated on a loaded flag, so
        // getDeletedNoteList must return a list here.
        if ( (getDeletedNoteList().size() > 0)) {
            if (isModTypeAuditRequired("REMOVE_NOTE")) {
                YFSOrderLineAuditingHelper.getNotesAuditXML(
                        getDeletedNoteList(), auditDetails, true);
            }
        }
        if (isOrderInstructionListLoaded()
                && !getOrderInstructionList().isEmpty()) {
            // Either instruction modification type is enough to audit the whole instruction list.
            if (isModTypeAuditRequired("ADD_INSTRUCTION")
                    || isModTypeAuditRequired("CHANGE_INSTRUCTION")) {
                YFSOrderLineAuditingHelper.getInstructionsAuditXML(
                        getOrderInstructionList(), auditDetails);
            }
        }
        if (isOrderHoldTypeListLoaded()
                && !getOrderHoldTypeList().isEmpty()) {
            // Hold types are audited when either hold-type or release auditing is required.
            if (isModTypeAuditRequired("HOLD_TYPE")
                    || isModTypeAuditRequired("RELEASE")) {
                YFSOrderLineAuditingHelper.getOrderHoldTypeAuditXML(
                        getOrderHoldTypeList(), auditDetails);
            }
        }
        if (isPromotionListLoaded() && !getPromotionList().isEmpty()) {
            if (isModTypeAuditRequired("CHANGE_PROMOTION")) {
                YFSOrderAudit
                        .appendHangOffAudit(getPromotionList(), "Promotion",
                                auditDetails);
            }
        }
        // Deleted promotions take precedence: when both the deleted and the removed lists are
        // non-empty, only the deleted ones are audited. Both branches also need the promotion list
        // to be loaded, even though they read other lists.
        if (isPromotionListLoaded() && !getDeletedPromotionList().isEmpty()
                && isModTypeAuditRequired("REMOVE_PROMOTION")) {
            YFSOrderAudit.appendHangOffAudit(getDeletedPromotionList(),
                    "Promotion", auditDetails);
        }else if (isPromotionListLoaded() && !getRemovedPromotionList().isEmpty()
                && isModTypeAuditRequired("REMOVE_PROMOTION")) {
            YFSOrderAudit.appendHangOffAudit(getRemovedPromotionList(),
                    "Promotion", auditDetails);
        }
        if (isAwardListLoaded() && !getAwardList().isEmpty()) {
            if (isModTypeAuditRequired("OTHERS")) {
                YFSOrderAudit.appendHangOffAudit(getAwardList(), "Award",
                        auditDetails);
            }
        }
        // Deleted awards share the OTHERS modification type with current awards, and they need the
        // award list to be loaded.
        if (isAwardListLoaded() && getDeletedAwardList().size() > 0) {
            if (isModTypeAuditRequired("OTHERS")) {
                YFSOrderAudit.appendHangOffAudit(getDeletedAwardList(),
                        "Award", auditDetails);
            }
        }
        if (isOrderDateListLoaded() && !getOrderDateList().isEmpty()) {
            if (isModTypeAuditRequired("CHANGE_ORDER_DATE")) {
                YFSOrderAudit.appendHangOffAudit(getOrderDateList(),
                        "OrderDates", auditDetails);
            }
        }
        if (isOrderSearchConditionListLoaded()
                && !getOrderSearchConditionList().isEmpty()) {
            if (isModTypeAuditRequired("CHANGE_OSC")) {
                YFSOrderAudit.appendHangOffAudit(
                        getOrderSearchConditionList(),
                        "OrderSearchConditions", auditDetails);
            }
        }
        // Manager-override violations are written without any modification-type check. Their
        // details land after the hang-off sections and before the custom-attribute detail.
        logAuditForManagerOverrides(oEnv, auditDetails);
        if (isCustomAttributesLoaded() && (getCustomAttributes() != null)) {
            if (isModTypeAuditRequired("CHANGE_CUSTOM_ATTRIBUTES")) {
                getCustomAttributesAuditXML(auditDetails);
            }
        }

        cat.endTimer("getAuditXML");
        return auditDetails;
    }

    /**
     * @param oCtx The context object tied to the current session
     * @param auditDetails The auditDetails Xml
     */
    private void logAuditForManagerOverrides(YFSContext oCtx, YFCElement auditDetails) {
    
      YSCTransactionCache tc = YSCFactory.getCache(oCtx);
    
      //Create audit line for new violations added to the cache
      List<YFS_Transaction_Violation> violations =  tc.getTransactionViolations(oCtx, false);
    
      if (violations != null) {
        for (YFS_Transaction_Violation tv : violations) {
          if (tv != null) {
            // New violations are audited only if they have changed attributes. The "Audited" flag
            // keeps a violation from being appended twice when this runs more than once on the
            // same cached violations.
            if (!tv.getChangedAttributesForAudit("").isEmpty() && (!YFCCommon.equals(tv.getAttribute("Audited"), "Y"))) {
              tv.getAuditXML(auditDetails, "OrderAuditDetail");
              tv.setAttribute("Audited", "Y");
            }
          }
        }
      }
      //Create audit line for violations deleted from the cache
      HashMap<String, YFS_Transaction_Violation> deletedViolations=  tc.getDeletedViolations(false);
      if (deletedViolations != null && deletedViolations.size() > 0) {
        for (YFS_Transaction_Violation tv : deletedViolations.values()) {
          if (tv != null) {
            // Deleted violations are audited whether or not they carry changed attributes, with
            // the same "Audited" flag against repeats.
            if (!YFCCommon.equals(tv.getAttribute("Audited"),"Y")) {
              tv.getAuditXML(auditDetails, "OrderAuditDetail");
              tv.setAttribute("Audited", "Y");
            }
          }
    
        }
    
      }
    }
    
    private void getMyAuditXML(YFCElement retVal, String sAuditType) {
		YFCDocument doc = retVal.getOwnerDocument();
		YFCElement orderAuditDetail = doc.createElement("OrderAuditDetail");
		boolean bAudited = false;
        if (getChangedAttributes().length > 0) {			
			String[] changedAttrs = getChangedAttributes();
			// When none of the changed attributes qualifies, the hang-off tables are still
			// audited, with no Action or AuditType set. The detail element is appended only if
			// that adds something.
			if(!isThereAnyChangedAttributeForAuditTypePassed(changedAttrs,sAuditType)){
				bAudited = getAuditForHangoffTables(orderAuditDetail, "OrderAuditDetail", false) || bAudited;
				if (bAudited) {
					retVal.appendChild(orderAuditDetail);
				}
				return;
			}
			YFSContext oEnv = (YFSContext) getDBContext();
			orderAuditDetail.setAttribute("Action",(String) getAttribute("Action"));
			orderAuditDetail.setAttribute("AuditType",sAuditType);
			YFCElement attributes = orderAuditDetail.createChild("Attributes");
			for (int i = 0; i < changedAttrs.length; i++) {
				String propName = changedAttrs[i];		
				// These skip rules must match isThereAnyChangedAttributeForAuditTypePassed. If
				// they drift apart, the early return above will disagree with what this loop would
				// audit.
				if(YFSOrderAudit.getHouseKeepingFieldsNotToAudit().contains(propName)) continue;
				if (isVirtual(propName)) continue;
				// A null old value counts as a change even when the new value is also null.
				if ((getOldValue(propName) == null) || (!YFCCommon.equals(getOldValue(propName),getValue(propName)))) {
					if (isPropertyNameAuditRequired(propName)) {
						//Get Modification Type Name if any
						String modTypeName = getModTypeName(propName);
						Object oldVal = getOldValue(propName);
						Object newVal = getValue(propName);
						// A price program change also gets an extra attribute with the program names

						if (YFCUtils.equals(propName, "PriceProgramKey")) {
							String sOldKey = YFCUtils.getStringValue(oldVal);
							String sNewKey = YFCUtils.getStringValue(newVal);
							YFS_Price_Program oOldPriceProg= YFS_Price_ProgramDBHome.getInstance().selectWithPK(oEnv, sOldKey);
							YFS_Price_Program oNewPriceProg = YFS_Price_ProgramDBHome.getInstance().selectWithPK(oEnv, sNewKey);
							YFCElement attribute = attributes.createChild(
									"Attribute");
							attribute.setAttribute("DataType", String.class.toString());
							attribute.setAttribute("Name", "PriceProgramName");
							if (oOldPriceProg != null)
								attribute.setAttribute("OldValue", oOldPriceProg.getPrice_Program_Name());
							else
								attribute.setAttribute("OldValue", "");
							if (oNewPriceProg != null)
								attribute.setAttribute("NewValue", oNewPriceProg
										.getPrice_Program_Name());
							else
								attribute.setAttribute("NewValue", "");
							if (!YFCCommon.isVoid(modTypeName)){
								attribute.setAttribute("ModificationType", modTypeName);
							}
						}
						
						YFCElement attribute = attributes.createChild(
								"Attribute");
						attribute.setAttribute("DataType", getAttributeType(propName)
								.toString());
						attribute.setAttribute("OldValue", YFCUtils.getStringValue(oldVal));
						attribute.setAttribute("NewValue", YFCUtils.getStringValue(newVal));
						if (!YFCCommon.isVoid(modTypeName)){
							attribute.setAttribute("ModificationType", modTypeName);
						}
						// Extension columns are reported without their prefix, for example
						// "Extn_Color" becomes Name "Color" with Extended="Y". The 5 is the length
						// of "Extn_". Name must be set after this strip.
						if (propName.startsWith("Extn_")){
							attribute.setAttribute("Extended", "Y");
							propName = propName.substring(5);
						}	
						attribute.setAttribute("Name", propName);			
						bAudited = true;
					}
				}
			}
		}		
		// The hang-off call sits on the left of || so it always runs, even when attributes were
		// already audited. Swapping the operands would skip the hang-off audit whenever bAudited
		// is already true.
		bAudited = getAuditForHangoffTables(orderAuditDetail, "OrderAuditDetail", false) || bAudited;
		if(bAudited)
			retVal.appendChild(orderAuditDetail);
	}

    private void getPersonInfoShipToAuditXML(YFSContext oEnv,
            YFCElement auditDetails) {
        // Both the old and the new key are passed so the person-info audit can see the address
        // record change. A null result means there is nothing to append.
        YFCElement orderAuditDetail = YFSPersonInfoAudit.getPersonInfoAuditXML(
                oEnv, auditDetails.getOwnerDocument(), null,
                "PersonInfoShipTo", (String) getOldValue("ShipToKey"),
                (String) getValue("ShipToKey"), getPersonInfoShipTo());
        if (orderAuditDetail != null) {
            auditDetails.appendChild(orderAuditDetail);
        }
    }

    private void getPersonInfoBillToAuditXML(YFSContext oEnv,
            YFCElement auditDetails) {
        YFCElement orderAuditDetail = YFSPersonInfoAudit.getPersonInfoAuditXML(
                oEnv, auditDetails.getOwnerDocument(), null,
                "PersonInfoBillTo", (String) getOldValue("BillToKey"),
                (String) getValue("BillToKey"), getPersonInfoBillTo());
        if (orderAuditDetail != null) {
            auditDetails.appendChild(orderAuditDetail);
        }
    }

    private void getPersonInfoSoldToAuditXML(YFSContext oEnv,
            YFCElement auditDetails) {
        YFCElement orderAuditDetail = YFSPersonInfoAudit.getPersonInfoAuditXML(
                oEnv, auditDetails.getOwnerDocument(), null,
                "PersonInfoSoldTo", (String) getOldValue("SoldToKey"),
                (String) getValue("SoldToKey"), getPersonInfoSoldTo());
        if (orderAuditDetail != null) {
            auditDetails.appendChild(orderAuditDetail);
        }
    }

    private void getPersonInfoMarkForAuditXML(YFSContext oEnv,
            YFCElement auditDetails) {
        YFCElement orderAuditDetail = YFSPersonInfoAudit.getPersonInfoAuditXML(
                oEnv, auditDetails.getOwnerDocument(), null,
                "PersonInfoMarkFor", (String) getOldValue("MarkForKey"),
                (String) getValue("MarkForKey"), getPersonInfoMarkFor());
        if (orderAuditDetail != null) {
            auditDetails.appendChild(orderAuditDetail);
        }
    }

    private void getPersonInfoContactAuditXML(YFSContext oEnv,
            YFCElement auditDetails) {
        YFCElement orderAuditDetail = YFSPersonInfoAudit.getPersonInfoAuditXML(
                oEnv, auditDetails.getOwnerDocument(), null,
                "PersonInfoContact", (String) getOldValue("ContactKey"),
                (String) getValue("ContactKey"),
                getPersonInfoContact());
        if (orderAuditDetail != null) {
            auditDetails.appendChild(orderAuditDetail);
        }
    }

    protected void getCustomAttributesAuditXML(YFCElement auditDetails) {
        // A null result means there is no custom-attribute change to append.
        YFCElement orderAuditDetail = getCustomAttributes().getAuditXML(
                auditDetails.getOwnerDocument(), "OrderAuditDetail",
                "CHANGE_CUSTOM_ATTRIBUTES", false);
        if (orderAuditDetail != null) {
            auditDetails.appendChild(orderAuditDetail);
        }
    }
   
   private boolean doesAuditDetailExist(YFCElement auditDetails){
		// getElementsByTagName matches descendants at any depth, not only direct children.
		YFCNodeList orderAuditList = auditDetails.getElementsByTagName("OrderAuditDetail");		
		if(orderAuditList.getLength()>0){
		  return true;
		}
		return false;
	}
		
	
	private boolean isThereAnyChangedAttributeForAuditTypePassed(String[] changedAttrs,String sAuditType){
		for (int i = 0; i < changedAttrs.length; i++) {
			String propName = changedAttrs[i];		
			if(YFSOrderAudit.getHouseKeepingFieldsNotToAudit().contains(propName)) continue;
			if (isVirtual(propName)) continue;
			if ((getOldValue(propName) == null) || (!YFCCommon.equals(getOldValue(propName),getValue(propName)))) {
				if (isPropertyNameAuditRequired(propName)) {
					return true;
				}
			}
		}	
		return false;
	}    
    
    
    /**
     * Null until setTransactionId is called. No other method here reads or writes it.
     */
    private String  sTransactionId = null;
    static Map virtualFieldsMap; 
    static Map preventedFieldsMap; 
    static Map systemModificationFieldsMap; 
    static Set miscAttributesMap;
    

    public String getTransactionId() {
		return sTransactionId;
		
	}

	public void setTransactionId(String s) {
		
		sTransactionId = s;			
	}
	
	
	
  
        
	private String getModificationTypes(YFSContext oEnv) {
      
      // Joins the modification types that need auditing, in set iteration order, for example
      // "PRICE || TAX". Returns "" when none qualify.
      StringBuilder sModificationTypes = new StringBuilder();     
      String sSeparator =  " || "; //Sufficient enough to separate out the types.
      
      boolean bFirst = true;
      for (Iterator oIter = getModTypeSet().iterator(); oIter.hasNext();) {
        String sModType = (String) oIter.next();
        if (!isModTypeAuditRequired(sModType))
          continue;        
        if (bFirst){
        		sModificationTypes.append(sModType);
            bFirst = false;
        }
        else
        	sModificationTypes.append(sSeparator+sModType);
      }         	     
      return sModificationTypes.toString();
    }

    /* Hands the header's chained lines down to the loaded order lines. */
	private List getChainedLinesForHeader(){    	
		List headerChainedLines = getChainedOrderLineList();
		// Lines are pushed only when the order lines are loaded and there is something to push.
		// The header list is returned either way and must not be null.
		if(isOrderLineListLoaded() && headerChainedLines.size() > 0){
			pushChainedLinesToOrderLines(headerChainedLines);
		}
		return headerChainedLines;
	}
	
	/*
	 *  @param headerChainedLines
	 * */
	private void pushChainedLinesToOrderLines(List headerChainedLines){
		
		List colOrderLine = getOrderLineList();
		
		//Populate the chained lines on each order line.
		Iterator i = colOrderLine.iterator();
		// Every loaded order line receives the full header list. Each line works out its own
		// share.
		while(i.hasNext()){
			YFS_Order_Line oLine = (YFS_Order_Line)i.next();			
			oLine.populateChainedLinesFromHeader(headerChainedLines,false);
		}	
	}
	
	/* Hands the header's derived lines down to the loaded order lines. */
	private List getDerivedLinesForHeader(){    	
		List headerDerivedLines = getDerivedOrderLineList();
		// Same rule as for chained lines: a push happens only when lines are loaded and the list
		// is non-empty.
		if(isOrderLineListLoaded() && headerDerivedLines.size() > 0){
			pushDerivedLinesToOrderLines(headerDerivedLines);
		}
		return headerDerivedLines;
	}
	
	/*
	 * 
	 * @param headerDerivedLines
	 */
	public void pushDerivedLinesToOrderLines(List headerDerivedLines){
		
		List colOrderLine = getOrderLineList();
		
		//Populate the derived lines on each order line.
		Iterator i = colOrderLine.iterator();
		while(i.hasNext()){
			YFS_Order_Line oLine = (YFS_Order_Line)i.next();			
			oLine.populateDerivedLinesFromHeader(headerDerivedLines,false);
		}	
	} 
    
    	
	public void pushChargesToOrderLine(YFSContext oEnv){
		List colOrderLine = getOrderLineList();		
		for(int i=0; i<colOrderLine.size(); i++){
			YFS_Order_Line oLine = (YFS_Order_Line)colOrderLine.get(i);
			// Lines whose charge list is already loaded are left alone so their loaded charges are
			// not replaced. The full header-level list goes to every other line.
			if(!oLine.isLineChargeListLoaded()){
				oLine.populateChargesFromHeader(oEnv,getOrderLinesChargeList(),false);	
			}
		}		
	}
	
	public void pushTaxesToOrderLine(YFSContext oEnv){
		List colOrderLine = getOrderLineList();		
		for(int i=0; i<colOrderLine.size(); i++){
			YFS_Order_Line oLine = (YFS_Order_Line)colOrderLine.get(i);
			// Lines with a loaded tax breakup list are skipped. The others receive the whole
			// header-level tax list.
			if(!oLine.isOrderLineTaxBreakupListLoaded()){
				oLine.populateTaxesFromHeader(oEnv,getHeaderLineTaxBreakupList(),false);	
			}
		}		
	}
	
	public void pushInvoiceDtlToOrderLine(YFSContext oEnv){
		
		List colTmpInvoice = getInvoices(oEnv,false);
		
		
		YFS_Order_Invoice oInvoice = null;		
		// With no invoices, every line gets an explicit empty detail list. With invoices, existing
		// line lists are not reset here.
		if(colTmpInvoice.size() > 0){
			for(int i=0; i<colTmpInvoice.size(); i++){
				oInvoice = (YFS_Order_Invoice)colTmpInvoice.get(i);
				processInvoiceLines(oEnv,oInvoice);
			}
		}else{			
			List colOrderLine = getOrderLineList();		
			for(int i=0; i<colOrderLine.size(); i++){
				YFS_Order_Line oLine = (YFS_Order_Line)colOrderLine.get(i);
				oLine.setLineInvoiceDetailList(new ArrayList());
			}
				
		}		
	}
	
	private void processInvoiceLines (YFSContext oEnv, YFS_Order_Invoice oInvoice){
		// The invoice lines are fetched once per invoice and handed to every order line. With
		// several invoices, each line receives one batch per invoice.
		List colTmpInvoiceLines = oInvoice.getLines(oEnv,false);
		List colOrderLine = getOrderLineList();
		for(int i=0; i<colOrderLine.size(); i++){
			YFS_Order_Line oLine = (YFS_Order_Line)colOrderLine.get(i);
			oLine.addInvoiceDtlList(colTmpInvoiceLines);
		}
		
	}
	
	public void pushKitLinesToOrderLine(YFSContext oEnv){
		List colOrderLine = getOrderLineList();		
		for(int i=0; i<colOrderLine.size(); i++){
			YFS_Order_Line oLine = (YFS_Order_Line)colOrderLine.get(i);
			// Only lines without a loaded kit line list are populated from the header list.
			if(!oLine.isKitLineListLoaded()){
				oLine.populateKitLinesFromHeader(oEnv,getOrderKitLineList(),false);	
			}
		}		
	}
	
	public void pushPaymentMethodsToPaymentCollectionDetails(YFSContext oEnv){
		List colPaymentCollection = getChargeTransactionDetailList();						
		// A null transaction list is tolerated. Collections whose payment is already loaded keep
		// it.
		if(colPaymentCollection != null){
			for(int i=0; i<colPaymentCollection.size(); i++){
				YFS_Charge_Transaction oPaymentCollection = (YFS_Charge_Transaction)colPaymentCollection.get(i);
				if(!oPaymentCollection.isPaymentLoaded()){
					oPaymentCollection.populatePaymentMethodFromHeader(oEnv,getPaymentMethodList(),false);
				}
			}
		}
	}
	
}
