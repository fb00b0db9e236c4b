package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface;
import com.pelmevel.omp.business.order.audit.YFSOrderAudit;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.util.OMPErrors;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_ExtensionDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Opportunity;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Header_Extension;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.omp.YFSOrderAuditStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCEntity;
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
import com.pelmevel.ysc.business.attribute.YSCCustomAttributeCacheManager;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class YFS_Order_HeaderImpl extends YFS_Order_Header implements YFSAPILiterals, YFSConsts,
	YFSErrors, YFSRulesDefn, YFSStatusDefns, YFSTransactionEvents,
	YFCProcessTypes, YCPAttrModHelper, YFSTransitTimeCalculationInterface,
	YCPWorkFlowConsts, OMPLiterals, OMPConstants, OMPErrors {

	// Flag used to indicate that customer information should be defaulted
	private boolean bDefaultCustomerInformation = false;

	// Flag used to indicate whether to price an order
	private boolean bBypassPricing = false;

	private boolean bApplyOnlyItemLevelPricingRules = false;

	/**
	 * Append the return payment processing flags requested by the template
	 *
	 */
	private void appendReturnPaymentProcessingFlags(YFCElement EleOrder, YFCElement EleTemplate) {
		boolean hasReturnByGiftRecipient = EleTemplate.hasAttribute("ReturnByGiftRecipient");
		boolean hasProcessPaymentOnReturnOrder = EleTemplate.hasAttribute("ProcessPaymentOnReturnOrder");
		String valueProcessPaymentOnReturnOrder = "N";

		// A gift recipient value of "S" switches payment processing on and reports
		// ReturnByGiftRecipient as "N". Any other value leaves processing at "N".
		if (YFCCommon.equals(getReturn_By_Gift_Recipient(), "S")) {
			if (hasReturnByGiftRecipient) {
				EleOrder.setAttribute("ReturnByGiftRecipient", "N");
			}
			valueProcessPaymentOnReturnOrder = "Y";
		}
		// Attributes are written only when the template asks for them.
		if (hasProcessPaymentOnReturnOrder) {
			EleOrder.setAttribute("ProcessPaymentOnReturnOrder", valueProcessPaymentOnReturnOrder);
		}
	} //appendReturnPaymentProcessingFlags

	/**
	 * Method to populate Quote and Opportunity information
	 *
	 */
	private void readQuoteAndOpportunityXML(YFSContext oEnv, YFCElement EleOrder, YFS_Opportunity oOpportunity) {
		if (isQuote()) {
			setDraft_Order_Flag("Y");

			// Expiration processing runs only when the transaction object is present and false. An
			// absent object skips it entirely.
			if (!YFCCommon.isVoid((Object) oEnv.getTxnObject("IgnoreExpirationDateProcessing"))
					&& !(Boolean) oEnv.getTxnObject("IgnoreExpirationDateProcessing")) {
				// A date passed without an override flag is treated as an override.
				if (YFCCommon.isVoid(getIs_Expiration_Date_Overridden()) && !YFCCommon.isVoid(getExpiration_Date())) {
					setIs_Expiration_Date_Overridden("Y");
				}
				if (YFSBusinessCommon.needsExpirationDateComputing(oEnv, getIs_Expiration_Date_Overridden(),
						getEnterprise_Code(), getDocument_Type(), this)) {
					setExpiration_Date(null);
				}
				// An overridden quote that still has no date falls back to the current database
				// date.
				if (YFCUtils.equals(getIs_Expiration_Date_Overridden(), "Y") && YFCObject.isVoid(getExpiration_Date())) {
					setExpiration_Date(oEnv.getDBDate());
				}
			}

			// The opportunity is looked up from the input element, replacing the value passed in.
			oOpportunity = YFSManageOrderUtils.getOpportunityWithKey(oEnv, EleOrder);
			if (oOpportunity != null) {
				setOpportunity_Key(oOpportunity.getOpportunity_Key());
				setOpportunity(oOpportunity);
				syncOrderContactFromOpportunity(oOpportunity);
			}

			// No opportunity was passed, so a new one is created
			if (getOpportunity() == null) {
				// A new opportunity is dated with the database date.
				oOpportunity = YFS_Opportunity.newInstance(oEnv);
				oOpportunity.setOpportunity_Date(getDBContext().getDBDate());
				setOpportunity(oOpportunity);
			}
		}
	} //readQuoteAndOpportunityXML

	/**
	 * Read the custom attributes from the input xml
	 *
	 */
	private void setCustomAttributesXML(YFCElement EleOrder) {
		YFCElement EleCustomAttributes = EleOrder.getChildElement("CustomAttributes");
		if (EleCustomAttributes != null) {
			YFCElement EleIn = YSCCustomAttributeCacheManager.getInstance()
					.readCustomAttributes((YFSContext) getDBContext(), YFS_Order_Header_ExtensionDBHome.getInstance(),
					YFS_Order_Header_Extension.getXMLAttributeNames(), getEnterprise_Code(),
					YFS_Order_Header.getTableCode(), getDocument_Type(), EleCustomAttributes);
			// The input element's attributes are replaced with those returned by the cache
			// manager.
			EleCustomAttributes.setAttributes(EleIn.getAttributes());
		}
	} //setCustomAttributesXML

	/**
	 * Write the custom attributes to the output xml
	 *
	 */
	@Override
	protected void getCustomAttributesXML(YFCElement EleRetVal, YFCElement EleTemplate) {
		super.getCustomAttributesXML(EleRetVal, EleTemplate);

		// Without custom attributes, the output keeps only what the superclass wrote.
		if (getCustomAttributes() == null)
			return;

		YFCElement EleChild = YSCCustomAttributeCacheManager.getInstance()
				.writeCustomAttributesXML((YFSContext) getDBContext(), EleRetVal.getOwnerDocument(),
				YFS_Order_Header_ExtensionDBHome.getInstance(), YFS_Order_Header_Extension.getXMLAttributeNames(),
				"CustomAttributes", EleTemplate, getEnterprise_Code(), YFS_Order_Header.getTableCode(), getDocument_Type(),
				(YFCEntity) getCustomAttributes());
		// The CustomAttributes child is created when missing, so the lookup below never returns
		// null.
		EleRetVal.getChildElement("CustomAttributes", true).setAttributes(EleChild.getAttributes());

		YFCElement EleCustomAttr = EleRetVal.getChildElement("CustomAttributes");
		for (YFCElement EleCustomAttrChild : EleChild.getChildren()) {
			EleCustomAttr.appendChild(EleCustomAttrChild);
		}
	} //getCustomAttributesXML

	private void setDefaultCustomerInformation(String s) {
		// Only "Y" turns the flag on, and nothing here turns it back off. "N" leaves the previous
		// value.
		if (!YFCCommon.isVoid(s) && YFCCommon.equals("Y", s)) {
			bDefaultCustomerInformation = true;
		}
	}

	@Override
	public boolean defaultCustomerInformation() {
		return bDefaultCustomerInformation;
	}

	private void setBypassPricing(String s) {
		// Only "Y" turns the flag on. Use the boolean setter to clear it.
		if (!YFCCommon.isVoid(s) && YFCCommon.equals("Y", s)) {
			bBypassPricing = true;
		}
	}

	@Override
	public void setBypassPricing(boolean b) {
		bBypassPricing = b;
	}

	@Override
	public boolean bypassPricing() {
		return bBypassPricing;
	}

	@Override
	public void setApplyOnlyItemLevelPricingRules(String s) {
		// A null or any non-"Y" value leaves the flag unchanged, so it is never reset here.
		if (YFCCommon.equals("Y", s)) {
			bApplyOnlyItemLevelPricingRules = true;
		}
	}

	@Override
	public boolean applyOnlyItemLevelPricingRules() {
		return bApplyOnlyItemLevelPricingRules;
	}

	/**
	 * Set line keys on relationship elements
	 *
	 */
	private void setLineKeysOnRelationElements(YFSContext oEnv, YFCElement EleOrder) {
		YFS_Order_Line oParentLine = null;
		YFS_Order_Line oChildLine = null;

		YFCElement EleOrderLineRelationships = EleOrder.getChildElement("OrderLineRelationships");
		if (EleOrderLineRelationships != null){
			java.util.Iterator i = EleOrderLineRelationships.getChildren();
			while(i.hasNext()){
				YFCElement EleOrderLineRelationship = (YFCElement)i.next();
				YFCElement EleParentLine = EleOrderLineRelationship.getChildElement("ParentLine");
				YFCElement EleChildLine = EleOrderLineRelationship.getChildElement("ChildLine");
				oParentLine = getLineFromRelationAttributes(oEnv, EleParentLine, this);
				oChildLine = getLineFromRelationAttributes(oEnv, EleChildLine, this);
				// getLineFromRelationAttributes throws instead of returning null, so both keys set
				// here are never null.
				EleOrderLineRelationship.setAttribute("ParentOrderLineKey", oParentLine.getOrder_Line_Key());
				EleOrderLineRelationship.setAttribute("ChildOrderLineKey", oChildLine.getOrder_Line_Key());
			}
		} //if
	} //setLineKeysOnRelationElements

	/**
	 * Method that sets the order and order lines list modified based on the re-pricing xml
	 *
	 */
	@Override
	public void readRepricingXML(final YFCElement eleRepricingXML){
		/* Set tags in the modified ChargeList */
		setModifiedChargeList(eleRepricingXML);

		/* Set tags in the modified TaxesList */
		setModifiedTaxList(eleRepricingXML);
	} //readRepricingXML

	/**
	 * Set line keys on association elements
	 *
	 */
	private void setLineKeysOnAssociationElements(YFSContext oEnv, YFCElement EleOrder) {
		YFS_Order_Line oProductLine = null;
		YFS_Order_Line oServiceLine = null;

		if (EleOrder.getChildElement("ProductServiceAssocs") != null){
			YFCElement EleProductServiceAssocs = EleOrder.getChildElement("ProductServiceAssocs");
			java.util.Iterator i = EleProductServiceAssocs.getChildren();
			while(i.hasNext()){
				YFCElement EleProductServiceAssoc = (YFCElement)i.next();
				YFCElement EleProductLine = EleProductServiceAssoc.getChildElement("ProductLine");
				YFCElement EleServiceLine = EleProductServiceAssoc.getChildElement("ServiceLine");
				oProductLine = getLineFromAssocAttributes(oEnv, EleProductLine, this);
				oServiceLine = getLineFromAssocAttributes(oEnv, EleServiceLine, this);
				// getLineFromAssocAttributes throws instead of returning null, so both keys set
				// here are never null.
				EleProductServiceAssoc.setAttribute("ProductLineKey", oProductLine.getOrder_Line_Key());
				EleProductServiceAssoc.setAttribute("ServiceLineKey", oServiceLine.getOrder_Line_Key());
			}
		} //if
	} //setLineKeysOnAssociationElements

	/**
	 * Set line keys for bundle parents
	 */
	@Override
	public void setLineKeysForBundleParents(YFSContext oEnv){

		// Only an already loaded line list is processed. Lines are never loaded here.
		if (!isOrderLineListLoaded())
			return;

		YFS_Order_Line oLine = null;
		YFCElement eBundle = null;
		YFS_Order_Line oNewBundleParent = null;
		String sLineKey = null;
		long iPrimeLineNo = 0;
		long iSubLineNo = 0;
		String sTransactionalLineId = null;

		java.util.Iterator itrLines = getOrderLineList().iterator();
		while (itrLines.hasNext()) {
			oLine = (YFS_Order_Line) itrLines.next();
			eBundle = oLine.getBundleInfo();
			if (eBundle != null) {
				// Bundle info is cleared first, so each instruction is applied once. It is put
				// back on the line element only for output.
				oLine.setBundleInfo(null);

				//If the action is REMOVE then all we need to do is clear
				//the bundle parent key
				if ("REMOVE".equals(eBundle.getAttribute("Action"))) {
					// Setting a different value first means the blank value below is always a
					// change, even when the key was already blank.
					oLine.setBundle_Parent_Order_Line_Key("x");
					oLine.setBundle_Parent_Order_Line_Key(" ");

					if (oLine.getLineElement() != null) {
						oLine.getLineElement().appendChild(eBundle);
					}

					continue;
				}

				sLineKey = eBundle.getAttribute("OrderLineKey");
				iPrimeLineNo = eBundle.getLongAttribute("PrimeLineNo");
				iSubLineNo = eBundle.getLongAttribute("SubLineNo");
				sTransactionalLineId = eBundle.getAttribute("TransactionalLineId");

				oNewBundleParent = null;

				// A void key with either line number not positive falls back to the transactional
				// line id. If that id is also void, no parent is found and the exception below is
				// thrown.
				if ((isVoid(sLineKey))
						&& ((iPrimeLineNo <= 0) || (iSubLineNo <= 0))) {
					if (!isVoid(sTransactionalLineId)) {
						YFS_Order_Line oTmpLine = null;
						java.util.Iterator itrTIDLines = getOrderLineList().iterator();

						// The search stops at the first line with a matching transactional id.
						while (itrTIDLines.hasNext() && oNewBundleParent == null) {
							oTmpLine = (YFS_Order_Line) itrTIDLines.next();

							if (sTransactionalLineId.equals(oTmpLine
									.getTransactional_Line_Id())) {
								oNewBundleParent = oTmpLine;
							}
						}

					}

				} else {
					oNewBundleParent = getOrderLine(oEnv, sLineKey, iPrimeLineNo,
							iSubLineNo);
				}

				if (oNewBundleParent == null) {
					YFCException ex = new YFCException("YFS10009");
					ex.setAttribute("OrderLineKey", sLineKey);
					ex.setAttribute("PrimeLineNo", String.valueOf(iPrimeLineNo));
					ex.setAttribute("SubLineNo", String.valueOf(iSubLineNo));
					ex.setAttribute("TransactionalLineId", sTransactionalLineId);
					throw ex;
				}

				// When the line already points at this parent, nothing is set and the element
				// keeps the attributes it came with.
				if (! equals(oLine.getBundle_Parent_Order_Line_Key(), oNewBundleParent.getOrder_Line_Key())) {
					oLine.setBundle_Parent_Order_Line_Key(oNewBundleParent
						.getOrder_Line_Key());
					eBundle.setAttribute("OrderLineKey", oNewBundleParent
						.getOrder_Line_Key());
				}

				if (oLine.getLineElement() != null) {
					oLine.getLineElement().appendChild(eBundle);
				}

				// The parent's component list is marked not loaded, because its set of components
				// may have just changed.
				oNewBundleParent.setBundleComponentLineListLoaded(false);
			}
		}
		// This runs once, after every line's bundle parent has been resolved.
		pushBundleParentFlagToLines(true);
	}

	/**
	 * Set the quantity on bundle components
	 */
	public void setQuantityOnBundleComponents(){

		if (!isOrderLineListLoaded())
			return;

		java.util.Iterator iter = getOrderLineList().iterator();
		while (iter.hasNext()) {
			YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
			// Only top-level parents start the walk. Nested parents are reached through recursion,
			// so each component is visited once per call.
			if (oLine.isBundleParent() && !oLine.isBundleComponent()) {
				setQuantityOnBundleComponentsInIteration(oLine);
			}
		}

	} //setQuantityOnBundleComponents

	/**
	 * Set the quantity on bundle components
	 */
	private void setQuantityOnBundleComponentsInIteration(YFS_Order_Line oParent) {
		if (oParent != null) {
			java.util.Iterator iter = oParent.getBundleComponentLineList().iterator();
			while (iter.hasNext()) {
				YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
				
				//New components without a passed ordered qty get parent ordered qty * kit qty
				if (oLine.isNewRecord() && YFCCommon.equals(oLine.getAttribute("OrderedQtyPassed"), "N")
						&& oLine.getKit_Qty() != null && oLine.getBundleParentLine() != null) {
					//a new drop-ship parent is skipped, together with its nested components
					if (oLine.getBundleParentLine().isNewRecord()
							&& YFCCommon.equals(oLine.getOrder().getChain_Type(), "DROP_SHIP"))
						continue;
					// A new component with no passed quantity gets kit quantity times the parent's
					// ordered quantity, e.g. kit qty 2 under a parent ordering 3 gives 6.
					oLine.setOrdered_Qty((oLine.getKit_Qty() * oLine.getBundleParentLine().getOrdered_Qty()));
				}
				// Recursion runs after this line's own quantity is set, so nested components
				// multiply against the updated value.
				if (oLine.isBundleParent()) {
					setQuantityOnBundleComponentsInIteration(oLine);
				}
			}
		}
	}

	/**
	 * Method to get the line associated with Association element
	 *
	 */
	@Override
	public YFS_Order_Line getLineFromAssocAttributes(YFSContext oEnv, YFCElement EleLine, YFS_Order_Header oOrder) {

		YFS_Order_Line oOrderLine = null;
		long lPrimeLineNo = 0;
		long lSubLineNo = 0;

		// A missing association element fails with the same error code as an unresolved line.
		if (EleLine == null) {
			YFCException ex = new YFCException("OMP10026");
			throw ex;
		}

		String sLineKey = EleLine.getAttribute("OrderLineKey");
		List oOrderLineList = oOrder.getOrderLineList();
		// Lookup precedence is key, then PrimeLineNo with SubLineNo, then TransactionalLineId. If
		// all three are void, the call fails.
		if (YFCUtils.isVoid(sLineKey)) {
			if (YFCUtils.isVoid(EleLine.getAttribute("PrimeLineNo"))) {

				String sTranLineId = EleLine.getAttribute("TransactionalLineId");
				if (YFCUtils.isVoid(sTranLineId)) {
					YFCException ex = new YFCException("OMP10026");
					ex.setAttribute("AssociationLine", EleLine.getString());
					throw ex;
				}
				oOrderLine = getOrderLineFromTransactionId(sTranLineId, oOrderLineList);

			} else {
				oOrderLine = getOrderLineFromPrimeLineNo(EleLine, oOrderLineList);
			}
		} else {
			// The line numbers are always 0 here, so the lookup relies on the key alone.
			oOrderLine = oOrder.getOrderLine(oEnv, sLineKey, lPrimeLineNo, lSubLineNo);
		}// if

		if (oOrderLine == null) {
			YFCException ex = new YFCException("OMP10026");
			ex.setAttribute("OrderLineKey", EleLine.getAttribute("OrderLineKey"));
			ex.setAttribute("PrimeLineNo", EleLine.getAttribute("PrimeLineNo"));
			ex.setAttribute("SubLineNo", EleLine.getAttribute("SubLineNo"));
			ex.setAttribute("TransactionalLineId", EleLine.getAttribute("TransactionalLineId"));
			throw ex;
		}
		return oOrderLine;
	}//getLineFromAssocAttributes

	/**
	 * Method to get the line associated with Relation element
	 *
	 */
	@Override
	public YFS_Order_Line getLineFromRelationAttributes(YFSContext oEnv, YFCElement EleLine, YFS_Order_Header oOrder) {

		YFS_Order_Line oOrderLine = null;
		long lPrimeLineNo = 0;
		long lSubLineNo = 0;

		// A missing relation element fails with the same error code as an unresolved line.
		if (EleLine == null) {
			YFCException ex = new YFCException("OMP79_0027");
			throw ex;
		}

		String sLineKey = EleLine.getAttribute("OrderLineKey");
		List oOrderLineList = oOrder.getOrderLineList();
		if (YFCUtils.isVoid(sLineKey)) {
			if (YFCUtils.isVoid(EleLine.getAttribute("PrimeLineNo"))) {

				String sTranLineId = EleLine.getAttribute("TransactionalLineId");
				if (YFCUtils.isVoid(sTranLineId)) {
					YFCException ex = new YFCException("OMP79_0027");
					ex.setAttribute("RelatedLine", EleLine.getString());
					throw ex;
				}
				oOrderLine = getOrderLineFromTransactionId(sTranLineId, oOrderLineList);

			} else {
				oOrderLine = getOrderLineFromPrimeLineNo(EleLine, oOrderLineList);
			}
		} else {
			oOrderLine = oOrder.getOrderLine(oEnv, sLineKey, lPrimeLineNo, lSubLineNo);
		}// if

		if (oOrderLine == null) {
			YFCException ex = new YFCException("OMP79_0027");
			ex.setAttribute("OrderLineKey", EleLine.getAttribute("OrderLineKey"));
			ex.setAttribute("PrimeLineNo", EleLine.getAttribute("PrimeLineNo"));
			ex.setAttribute("SubLineNo", EleLine.getAttribute("SubLineNo"));
			ex.setAttribute("TransactionalLineId", EleLine.getAttribute("TransactionalLineId"));
			throw ex;
		}
		return oOrderLine;
	}//getLineFromRelationAttributes

	@Override
	public YFS_Order_Line getOrderLineFromTransactionId(String sTranLineId, List oOrderLineList) {

		if (!YFCCommon.isVoid(sTranLineId)) {
			java.util.Iterator i = oOrderLineList.iterator();
			YFS_Order_Line oTempLine = null;

			while (i.hasNext()) {
				oTempLine = (YFS_Order_Line) i.next();
				// The first line in list order with this id is returned. A void id always yields
				// null.
				if (YFCUtils.equals(oTempLine.getTransactional_Line_Id(),sTranLineId)) {
					return oTempLine;
				}
			}
		}
		return null;
	}

	private YFS_Order_Line getOrderLineFromPrimeLineNo(YFCElement EleLine, List oOrderLineList) {

		java.util.Iterator j = oOrderLineList.iterator();
		YFS_Order_Line oTempLine = null;
		while (j.hasNext()) {
			oTempLine = (YFS_Order_Line) j.next();
			// Both PrimeLineNo and SubLineNo must match, and the first such line in list order is
			// returned.
			if (YFCCommon.equals(oTempLine.getPrime_Line_No(),
					(EleLine.getLongAttribute("PrimeLineNo")))
					&& YFCCommon.equals(oTempLine.getSub_Line_No(),
							(EleLine.getLongAttribute("SubLineNo")))) {
				return oTempLine;
			}
		}
		return null;
	}

	/**
	 * The function checks if the charge transaction is applied for authorization
	 * and its authorization expiration date is not expired
	 *
	 */
	private boolean isValidAuthAmount(YFS_Charge_Transaction oChargeTransaction){

		// The result is true only for AUTHORIZATION or CHARGE types whose payment allows more
		// charges and whose expiration is strictly after now.
		if ((YFCUtils.equals("AUTHORIZATION", oChargeTransaction.getCharge_Type())) ||
				(YFCUtils.equals("CHARGE", oChargeTransaction.getCharge_Type()))){

				YFS_Payment oPayment = oChargeTransaction.getPayment();

				// The flag is compared case-insensitively, so only "N" or "n" counts.
				if ("N".equalsIgnoreCase(oPayment.getSuspend_Any_More_Charges())) {

					// The JVM clock is used here, not the database date.
					Timestamp currentTime = new Timestamp(System.currentTimeMillis());
					Timestamp expirationDate = oChargeTransaction.getAuthorization_Expiration_Date();

					if ((currentTime).before(expirationDate)) {
						return true;
					}
				}// if
			}// if
		return false;
	} //isValidAuthAmount

	/**
	 * Log audits for the order header, its lines, deleted lines and releases.
	 *
	 * @param oEnv YFSContext
	 * @param oOrderAuditStruct
	 */
	@Override
	public void logAudit(YFSContext oEnv, YFSOrderAuditStruct oOrderAuditStruct)

	{
		YFCDocument auditHeaderDoc = YFCDocument.createDocument();
		YFCElement auditHeaderDetails = getAuditXML(oEnv, auditHeaderDoc, "OrderHeader");

		// A header audit is written only when there is detail to record.
		if (doesAuditDetailExist(auditHeaderDetails)) {
			// An absent attribute compares false, so payment info is masked only on an explicit Y.
			boolean bMaskAuditFlag = "Y".equalsIgnoreCase((String)getAttribute("MaskPaymentInfoWhenLoggingAudits"));

			YFSOrderAudit.insertAudits(oEnv, oOrderAuditStruct, auditHeaderDetails,
					getOrder_Header_Key(), "", "",
					"ORDER", getModificationTypes(oEnv), bMaskAuditFlag);
		}

		// Audits for lines and deleted lines are written only when the line list is loaded.
		// Releases are audited independently below.
		if (isOrderLineListLoaded()) {
			Collection colOrderLine = getOrderLineList();
			Iterator i = colOrderLine.iterator();

			while (i.hasNext()) {
				YFS_Order_Line oOrderLine = (YFS_Order_Line) i.next();
				oOrderLine.logAudit(oEnv, oOrderAuditStruct);
			}

			List colDeletedOrderLine =getDeletedOrderLines();
			if(colDeletedOrderLine!=null && colDeletedOrderLine.size()>0)
			{
			    i=colDeletedOrderLine.iterator();
				while (i.hasNext()) {
					YFS_Order_Line oOrderLine = (YFS_Order_Line) i.next();
					oOrderLine.logAudit(oEnv, oOrderAuditStruct);
				}
			}
		}// if
		if (isOrderReleaseListLoaded()) {
			Collection colOrderRelease = getOrderReleaseList();
			Iterator i = colOrderRelease.iterator();

			while (i.hasNext()) {
				YFS_Order_Release oOrderRelease = (YFS_Order_Release) i.next();
				oOrderRelease.logAudit(oEnv, oOrderAuditStruct);
			}
		}
	}//logAudit

}//YFS_Order_HeaderImpl
