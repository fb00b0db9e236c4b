package com.pelmevel.omp.customdb;
import com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface;
import com.pelmevel.omp.business.order.audit.YFSOrderAudit;
import com.pelmevel.omp.util.OMPErrors;
import com.pelmevel.shared.dbclasses.YFS_Price_ProgramDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Entity_Address;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Price_Program;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Reference_Table;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.omp.YFSOrderAuditStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.business.YFSPersonInfoAudit;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Order header record that finds order lines from XML match attributes and builds the header's
 * audit XML, including its addresses, charges, taxes, notes, promotions and other child lists.
 */
public class YFS_Order_HeaderImpl extends
	YFS_Order_Header implements YFSAPILiterals, YFSConsts,
	YFSErrors, YFSRulesDefn, YFSStatusDefns, YFSTransactionEvents,
	YFCProcessTypes, YCPAttrModHelper, YFSTransitTimeCalculationInterface, YCPWorkFlowConsts, OMPLiterals, OMPConstants, OMPErrors { 

    /**
     * Query the OrderLineList 
     * @param oEnv the YFSContext object
     * @param element The XML Element Object in which the match conditions are present.
     * @param oOrder the order whose lines are searched
     * @return Object of YFS_Order_Line
     */
    @Override
    public YFS_Order_Line getLineFromAssocAttributes(YFSContext oEnv, YFCElement element, YFS_Order_Header oOrder) {
    	YFS_Order_Line oOrderLine = null;
		long lPrimeLineNo = 0;
		long lSubLineNo = 0;
		if(element == null) {
			YFCException ex = new YFCException("OMP10026");
			throw ex;
		}
		// Match order: OrderLineKey wins if present; otherwise PrimeLineNo with SubLineNo;
		// otherwise TransactionalLineId. If none of the three is given, OMP10026 is thrown with
		// the whole element in AssociationLine.
		String sLineKey = element.getAttribute("OrderLineKey");
		List oOrderLineList = oOrder.getOrderLineList();
		if(YFCUtils.isVoid(sLineKey)) {
			if(YFCUtils.isVoid(element.getAttribute("PrimeLineNo"))) {
    			String sTranLineId = element.getAttribute("TransactionalLineId");
    			if(YFCUtils.isVoid(sTranLineId)) {
	                YFCException ex = new YFCException("OMP10026");
	                ex.setAttribute("AssociationLine", element.getString());
	                throw ex;
	            }
		    	oOrderLine = getOrderLineFromTransactionId(sTranLineId, oOrderLineList);
			}else {
				oOrderLine = getOrderLineFromPrimeLineNo(element, oOrderLineList);
			}
		}else {
			// The prime and sub line numbers passed here are always 0, so only the key comes from
			// the element.
			oOrderLine = oOrder.getOrderLine(oEnv, sLineKey, lPrimeLineNo, lSubLineNo);
		}
    
    	// Any path that finds no line ends here, and all four match attributes are put on the
    	// error for diagnosis.
    	if(oOrderLine == null) {
	        YFCException ex = new YFCException("OMP10026");
	        ex.setAttribute("OrderLineKey", element.getAttribute("OrderLineKey"));
	        ex.setAttribute("PrimeLineNo", element.getAttribute("PrimeLineNo"));
	        ex.setAttribute("SubLineNo", element.getAttribute("SubLineNo"));
	        ex.setAttribute("TransactionalLineId", element.getAttribute("TransactionalLineId"));
	        throw ex;
    	}
        return oOrderLine;
    }
    
    /**
     * Query the OrderLineList 
     * @param oEnv the YFSContext object
     * @param element The XML Element Object in which the match conditions are present.
     * @param oOrder the order whose lines are searched
     * @return Object of YFS_Order_Line
     */
    @Override
    public YFS_Order_Line getLineFromRelationAttributes(YFSContext oEnv, YFCElement element, YFS_Order_Header oOrder) {
    	// Same matching order as getLineFromAssocAttributes, but every failure raises OMP79_0027,
    	// and the no-criteria case puts the element in RelatedLine.
    	YFS_Order_Line oOrderLine = null;
		long lPrimeLineNo = 0;
		long lSubLineNo = 0;
		if(element == null) {
			YFCException ex = new YFCException("OMP79_0027");
			throw ex;
		}
		String sLineKey = element.getAttribute("OrderLineKey");
		List oOrderLineList = oOrder.getOrderLineList();
		if(YFCUtils.isVoid(sLineKey)) {
			if(YFCUtils.isVoid(element.getAttribute("PrimeLineNo"))) {
				String sTranLineId = element.getAttribute("TransactionalLineId");
				if(YFCUtils.isVoid(sTranLineId)) {
					YFCException ex = new YFCException("OMP79_0027");
					ex.setAttribute("RelatedLine", element.getString());
					throw ex;
				}	
				oOrderLine = getOrderLineFromTransactionId(sTranLineId, oOrderLineList);
			}else {
				oOrderLine = getOrderLineFromPrimeLineNo(element, oOrderLineList);
			}
		}else {
			oOrderLine = oOrder.getOrderLine(oEnv, sLineKey, lPrimeLineNo, lSubLineNo);
		}
		if(oOrderLine == null) {
			YFCException ex = new YFCException("OMP79_0027");
			ex.setAttribute("OrderLineKey", element.getAttribute("OrderLineKey"));
			ex.setAttribute("PrimeLineNo", element.getAttribute("PrimeLineNo"));
			ex.setAttribute("SubLineNo", element.getAttribute("SubLineNo"));
			ex.setAttribute("TransactionalLineId", element.getAttribute("TransactionalLineId"));
			throw ex;
		}
        return oOrderLine;
    }
    
	@Override
	public YFS_Order_Line getOrderLineFromTransactionId(String sTranLineId, List oOrderLineList) {
		YFS_Order_Line oTempLine = null;
		if (YFCCommon.isVoid(sTranLineId)) {
			return null;
		} else {
			for (Iterator i = oOrderLineList.iterator(); i.hasNext();) {
				oTempLine = (YFS_Order_Line) i.next();
				if (YFCUtils.equals(oTempLine.getTransactional_Line_Id(),sTranLineId)) {
					return oTempLine;
				}
			}
		}
		return null;
	}
	
	/**
	 * A line matches only when both PrimeLineNo and SubLineNo equal the element's values. The
	 * first match in list order is returned, and null is returned when nothing matches.
	 */
	private YFS_Order_Line getOrderLineFromPrimeLineNo(YFCElement element, List oOrderLineList) {
		YFS_Order_Line oTempLine = null;
		for(Iterator j = oOrderLineList.iterator(); j.hasNext(); ) {
			oTempLine = (YFS_Order_Line)j.next();
			if (YFCCommon.equals(oTempLine.getPrime_Line_No(), element
					.getLongAttribute("PrimeLineNo"))
					&& YFCCommon.equals(oTempLine.getSub_Line_No(), element
							.getLongAttribute("SubLineNo"))) {
				return oTempLine;
			}
		}
		return null;
	}

	// An authorization or charge is still usable while charging is not suspended and it has not expired.
	private boolean isValidAuthAmount(YFS_Charge_Transaction oChargeTransaction) {
		if (YFCUtils.equals("AUTHORIZATION", oChargeTransaction.getCharge_Type())
				|| YFCUtils.equals("CHARGE", oChargeTransaction.getCharge_Type())) {
			YFS_Payment oPayment = oChargeTransaction.getPayment();
			if ("N".equalsIgnoreCase(oPayment.getSuspend_Any_More_Charges())) {
				Timestamp currentTime = new Timestamp(System.currentTimeMillis());
				Timestamp expirationDate = oChargeTransaction.getAuthorization_Expiration_Date();
				// The comparison is strict, so an authorization whose expiration equals the
				// current instant counts as expired. Charge types other than AUTHORIZATION and
				// CHARGE are never usable.
				if (currentTime.before(expirationDate)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void logAudit(YFSContext oEnv, YFSOrderAuditStruct oOrderAuditStruct) {
		YFCDocument auditHeaderDoc = YFCDocument.createDocument();
		YFCElement auditHeaderDetails = getAuditXML(oEnv, auditHeaderDoc,
				"OrderHeader");
		// Payment info is masked only when the header attribute is "Y", in any case.
		if (doesAuditDetailExist(auditHeaderDetails)) {
			boolean bMaskAuditFlag = ("Y".equalsIgnoreCase((String) this
					.getAttribute("MaskPaymentInfoWhenLoggingAudits")));
			YFSOrderAudit.insertAudits(oEnv, oOrderAuditStruct,
					auditHeaderDetails, getOrder_Header_Key(), "", "",
					"ORDER", getModificationTypes(oEnv), bMaskAuditFlag);
		}
		if (isOrderLineListLoaded()) {
			Collection colOrderLine = getOrderLineList();
			for (Iterator i = colOrderLine.iterator(); i.hasNext();) {
				YFS_Order_Line oOrderLine = (YFS_Order_Line) i.next();
				oOrderLine.logAudit(oEnv, oOrderAuditStruct);
			}
			List colDeletedOrderLine = getDeletedOrderLines();
			if ((colDeletedOrderLine != null)
					&& (colDeletedOrderLine.size() > 0)) {
				for (Iterator i = colDeletedOrderLine.iterator(); i.hasNext();) {
					YFS_Order_Line oOrderLine = (YFS_Order_Line) i.next();
					oOrderLine.logAudit(oEnv, oOrderAuditStruct);
				}
			}
		}
		if (isOrderReleaseListLoaded()) {
			Collection colOrderRelease = getOrderReleaseList();
			for (Iterator i = colOrderRelease.iterator(); i.hasNext();) {
				YFS_Order_Release oOrderRelease = (YFS_Order_Release) i.next();
				oOrderRelease.logAudit(oEnv, oOrderAuditStruct);
			}
		}
	}
	/**
	 * Each section is added only when its list is loaded and its modification type needs auditing.
	 * Notes and order dates also need a non-empty list.
	 */
	public YFCElement getAuditXML(YFSContext oEnv, YFCDocument auditDoc,
			String sAuditType) {

		YFCElement auditDetails = auditDoc.createElement("OrderAuditDetails");
		getMyAuditXML(auditDetails, sAuditType);
		if ((isPersonInfoShipToLoaded()) && (isModTypeAuditRequired("SHIPTO"))) {
			getPersonInfoShipToAuditXML(oEnv, auditDetails);
		}
		if ((isPersonInfoBillToLoaded()) && (isModTypeAuditRequired("BILLTO"))) {
			getPersonInfoBillToAuditXML(oEnv, auditDetails);
		}
		if ((isPersonInfoMarkForLoaded())
				&& (isModTypeAuditRequired("MARKFOR"))) {
			getPersonInfoMarkForAuditXML(oEnv, auditDetails);
		}
		if ((isPersonInfoContactLoaded())
				&& (isModTypeAuditRequired("CONTACT_INFO"))) {
			getPersonInfoContactAuditXML(oEnv, auditDetails);
		}
		if ((isOrderAdditionalAddressListLoaded())
				&& (isModTypeAuditRequired("ADDITIONADDR"))) {
			getAdditionalAddressesAuditXML(oEnv, auditDetails);
		}
		if ((isHeaderChargeListLoaded()) && (isModTypeAuditRequired("PRICE"))) {
			getHeaderChargesAuditXML(auditDetails);
		}
		if ((isHeaderTaxBreakupListLoaded()) && (isModTypeAuditRequired("TAX"))) {
			getTaxBreakupListAuditXML(auditDetails);
		}
		if ((isOrderReferenceListLoaded())
				&& (isModTypeAuditRequired("REFERENCES"))) {
			getReferencesAuditXML(auditDetails);
		}
		if ((isPaymentMethodListLoaded())
				&& (isModTypeAuditRequired("PAYMENT_METHOD"))) {
			getPaymentMethodAuditXML(auditDetails);
		}
		if ((isNoteListLoaded()) && (getNoteList().size() > 0)
				&& (isModTypeAuditRequired("ADD_NOTE"))) {
			getNoteAuditXML(auditDetails);
		}
		if ((isOrderInstructionListLoaded())
				&& ((isModTypeAuditRequired("ADD_INSTRUCTION")) || (isModTypeAuditRequired("CHANGE_INSTRUCTION")))) {
			getInstructionsAuditXML(auditDetails);
		}
		if ((isOrderHoldTypeListLoaded())
				&& ((isModTypeAuditRequired("HOLD_TYPE")) || (isModTypeAuditRequired("RELEASE")))) {
			getOrderHoldTypeAuditXML(auditDetails);
		}
		// No mod-type check here: getPromotionAuditXML checks CHANGE_PROMOTION itself, and only
		// when the list has at least one promotion.
		if (isPromotionListLoaded()) {
			getPromotionAuditXML(auditDetails, getPromotionList(),"CHANGE_PROMOTION");
		}
		if ((isPromotionListLoaded()) && (!(getDeletedPromotionList().isEmpty()))
				&& (isModTypeAuditRequired("REMOVE_PROMOTION"))) {
			// The null mod type skips the check in getPromotionAuditXML, because REMOVE_PROMOTION
			// was already checked above.
			getPromotionAuditXML(auditDetails, getDeletedPromotionList(), null);
		}
		if (isAwardListLoaded() && isModTypeAuditRequired("OTHERS")) {
			getAwardAuditXML(auditDetails, getAwardList());
		}
		// Current and deleted awards both fall under the OTHERS modification type.
		if (isAwardListLoaded() && getDeletedAwardList().size()>0 && isModTypeAuditRequired("OTHERS")) {
			getAwardAuditXML(auditDetails, getDeletedAwardList());
		}
		if ((isOrderDateListLoaded())  && (!getOrderDateList().isEmpty()) && isModTypeAuditRequired("CHANGE_ORDER_DATE")) {
			getOrderDateAuditXML(auditDetails);
		}
		return auditDetails;
	}
	/**
	 * Adds one OrderAuditDetail for the header's own changed columns plus its hang-off tables. The
	 * element is appended only if something was audited.
	 */
	private void getMyAuditXML(YFCElement retVal, String sAuditType) {
		YFCDocument doc = retVal.getOwnerDocument();
		YFCElement orderAuditDetail = doc.createElement("OrderAuditDetail");
		boolean bAudited = false;
		if (getChangedAttributes().length > 0) {
			String[] changedAttrs = getChangedAttributes();

			// When no changed attribute belongs to this audit type, only the hang-off tables are
			// audited.
			if (!isThereAnyChangedAttributeForAuditTypePassed(changedAttrs,
					sAuditType)) {
				// The hang-off call comes first in the OR so it always runs and is never
				// short-circuited by bAudited.
				bAudited = (getAuditForHangoffTables(orderAuditDetail,
						"OrderAuditDetail", false))
						|| (bAudited);
				if (bAudited) {
					retVal.appendChild(orderAuditDetail);
				}
				return;
			}
			
			YFSContext oEnv = (YFSContext)this.getDBContext();
			orderAuditDetail.setAttribute("Action", (String) getAttribute("Action"));
			orderAuditDetail.setAttribute("AuditType", sAuditType);
			YFCElement attributes = orderAuditDetail
					.createChild("Attributes");
			
			
			for (int i = 0; i < changedAttrs.length; i++) {
				String propName = changedAttrs[i];
				if (YFSOrderAudit.getHouseKeepingFieldsNotToAudit().contains(
						propName)) {
					continue;
				}
				if (isVirtual(propName)) {
					continue;
				}
				// An attribute is skipped only when its old value is non-null and equals the new
				// value. An attribute with a null old value is always written, even when the new
				// value is also null.
				if (((getOldValue(propName)) != null)
						&& (YFCCommon.equals(
								getOldValue(propName), getValue(propName)))) {
					continue;
				}
				if (isPropertyNameAuditRequired(propName)) {
					
					String modTypeName = getModTypeName(propName);
					Object oldVal = getOldValue(propName);
					Object newVal = getValue(propName);
					// PriceProgramKey gets an extra PriceProgramName entry with the old and new
					// program names looked up by key. A key with no program gives an empty string.
					// Flow then continues, so the key itself is also written below.
					if(YFCUtils.equals(propName, "PriceProgramKey")) {
						String sOldKey = YFCUtils.getStringValue(oldVal);
						String sNewKey = YFCUtils.getStringValue(newVal);
						YFS_Price_Program oOldPriceProg = YFS_Price_ProgramDBHome.getInstance().selectWithPK(oEnv, sOldKey);
						YFS_Price_Program oNewPriceProg = YFS_Price_ProgramDBHome.getInstance().selectWithPK(oEnv, sNewKey);
						YFCElement attribute = attributes.createChild("Attribute");
						attribute.setAttribute("DataType", String.class.toString());
						attribute.setAttribute("Name", "PriceProgramName");						
						if(!(oOldPriceProg == null)) {
							attribute.setAttribute("OldValue",oOldPriceProg.getPrice_Program_Name());
						}else {
							attribute.setAttribute("OldValue","");						
						}
						if(!(oNewPriceProg == null)) {
							attribute.setAttribute("NewValue", oNewPriceProg
									.getPrice_Program_Name());
						}else {
							attribute.setAttribute("NewValue","");
						}
						if (!YFCCommon.isVoid(modTypeName)) {
							attribute.setAttribute("ModificationType",
									modTypeName);
						}
					}
					YFCElement attribute = attributes
							.createChild("Attribute");
					// Data type and modification type are read with the full property name, before
					// any Extn_ prefix is removed.
					attribute.setAttribute("DataType",
							getAttributeType(propName).toString());
					attribute.setAttribute("OldValue",
							YFCUtils.getStringValue(oldVal));
					attribute.setAttribute("NewValue",
							YFCUtils.getStringValue(newVal));
					if (!YFCCommon.isVoid(modTypeName)) {
						attribute.setAttribute("ModificationType",
								modTypeName);
					}
					// Extension columns are flagged and written without their five-character
					// prefix, so "Extn_Foo" becomes Name "Foo" with Extended "Y".
					if (propName.startsWith("Extn_")) {
						attribute.setAttribute("Extended", "Y");
						propName = propName.substring(5);
					}
					attribute.setAttribute("Name", propName);
					bAudited = true;
				}
			}
		}
		// Hang-off tables are audited even when no own column changed. The call is placed first so
		// it is not short-circuited.
		bAudited = (getAuditForHangoffTables(orderAuditDetail,
				"OrderAuditDetail", false)) || (bAudited);
		if (bAudited)
			retVal.appendChild(orderAuditDetail);
	}
	private void getPersonInfoShipToAuditXML(YFSContext oEnv,
			YFCElement auditDetails) {
		// Old and new ShipToKey are both passed so a switch to another address is audited. A null
		// result means nothing is appended.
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
		// Same as ship-to, using BillToKey and the bill-to person info.
		YFCElement orderAuditDetail = YFSPersonInfoAudit.getPersonInfoAuditXML(
				oEnv, auditDetails.getOwnerDocument(), null,
				"PersonInfoBillTo", (String) getOldValue("BillToKey"),
				(String) getValue("BillToKey"), getPersonInfoBillTo());
		if (orderAuditDetail != null) {
			auditDetails.appendChild(orderAuditDetail);
		}
	}

	private void getPersonInfoMarkForAuditXML(YFSContext oEnv,
			YFCElement auditDetails) {
		// Same as ship-to, using MarkForKey and the mark-for person info.
		YFCElement orderAuditDetail = YFSPersonInfoAudit.getPersonInfoAuditXML(
				oEnv, auditDetails.getOwnerDocument(), null,
				"PersonInfoMarkFor",
				(String) getOldValue("MarkForKey"),
				(String) getValue("MarkForKey"), getPersonInfoMarkFor());
		if (orderAuditDetail != null) {
			auditDetails.appendChild(orderAuditDetail);
		}
	}

	private void getPersonInfoContactAuditXML(YFSContext oEnv,
			YFCElement auditDetails) {
		// Same as ship-to, using ContactKey and the contact person info.
		YFCElement orderAuditDetail = YFSPersonInfoAudit.getPersonInfoAuditXML(
				oEnv, auditDetails.getOwnerDocument(), null,
				"PersonInfoContact",
				(String) getOldValue("ContactKey"),
				(String) getValue("ContactKey"), getPersonInfoContact());
		if (orderAuditDetail != null) {
			auditDetails.appendChild(orderAuditDetail);
		}
	}
	/**
	 * Each additional address appends its own audit under the "AdditionalAddress" type.
	 */
	protected void getAdditionalAddressesAuditXML(YFSContext oEnv,
			YFCElement auditDetails) {
		Collection colAdditionalAddresses = getOrderAdditionalAddressList();
		for (Iterator i = colAdditionalAddresses.iterator(); i.hasNext();) {
			YFS_Entity_Address oEntityAddress = (YFS_Entity_Address) i.next();
			oEntityAddress.getAuditXML(oEnv, auditDetails,
					"AdditionalAddress");
		}
	}
	protected void getHeaderChargesAuditXML(YFCElement auditDetails) {
		Collection colHeaderCharges = getHeaderChargeList();
		for (Iterator i = colHeaderCharges.iterator(); i.hasNext();) {
			YFS_Header_Charges oHeaderCharges = (YFS_Header_Charges) i.next();
			oHeaderCharges.getAuditXML(auditDetails, "HeaderCharge");
		}
	}
	protected void getTaxBreakupListAuditXML(YFCElement auditDetails) {
		Collection colTaxBreakupList = getHeaderTaxBreakupList();
		for (Iterator i = colTaxBreakupList.iterator(); i.hasNext();) {
			YFS_Tax_Breakup oTaxBreakup = (YFS_Tax_Breakup) i.next();
			oTaxBreakup.getAuditXML(auditDetails, "HeaderTax");
		}
	}
	protected void getReferencesAuditXML(YFCElement auditDetails) {
		Collection colReferences = getOrderReferenceList();
		for (Iterator i = colReferences.iterator(); i.hasNext();) {
			YFS_Reference_Table oReference = (YFS_Reference_Table) i.next();
			oReference.getAuditXML(auditDetails, "References");
		}
	}
	protected void getPaymentMethodAuditXML(YFCElement auditDetails) {
		Collection colPaymentMethods = getPaymentMethodList();
		for (Iterator i = colPaymentMethods.iterator(); i.hasNext();) {
			YFS_Payment oPayment = (YFS_Payment) i.next();
			oPayment.getAuditXML(auditDetails, "PaymentMethods");
		}
	}
	protected void getNoteAuditXML(YFCElement auditDetails) {
		Collection colNotes = getNoteList();
		for (Iterator i = colNotes.iterator(); i.hasNext();) {
			YFS_Notes oNote = (YFS_Notes) i.next();
			oNote.getAuditXML(auditDetails, "Notes");
		}
	}
	protected void getInstructionsAuditXML(YFCElement auditDetails) {
		Collection colInstruction = getOrderInstructionList();
		for (Iterator i = colInstruction.iterator(); i.hasNext();) {
			YFS_Instruction_Detail oInstructionDetail = (YFS_Instruction_Detail) i
					.next();
			oInstructionDetail.getAuditXML(auditDetails, "Instruction");
		}
	}

	/**
	 * With a non-void mod type, the check runs once, on the first promotion. If auditing is not
	 * required, the method returns before writing anything. An empty collection writes nothing and
	 * never checks.
	 */
	protected void getPromotionAuditXML(YFCElement auditDetails, Collection colPromos, String sModType) {
		boolean bCheckModType = !(YFCCommon.isVoid(sModType));
		boolean bModTypeChecked = false;

		for (Iterator i = colPromos.iterator(); i.hasNext();) {
			YFS_Promotion oPromotion = (YFS_Promotion) i.next();
			if (bCheckModType) {
				if (!bModTypeChecked) {
					if (!(isModTypeAuditRequired(sModType)))
						return;
					bModTypeChecked = true;
				}
				oPromotion.getAuditXML(auditDetails, "Promotion");
			} else {
				oPromotion.getAuditXML(auditDetails, "Promotion");
			}
		}

	}

}
