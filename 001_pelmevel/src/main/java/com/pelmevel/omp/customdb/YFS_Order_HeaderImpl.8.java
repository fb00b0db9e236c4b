package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.order.YFSPushFromHeader;
import com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.util.OMPErrors;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderBase;
import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Opportunity;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class YFS_Order_HeaderImpl extends YFS_Order_Header
	implements YFSAPILiterals, YFSConsts, YFSErrors, YFSRulesDefn,
		   YFSStatusDefns, YFSTransactionEvents, YFCProcessTypes, YCPAttrModHelper,
		   YFSTransitTimeCalculationInterface, YCPWorkFlowConsts,
		   OMPLiterals, OMPConstants, OMPErrors
{
	//Logger object
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Header.class);

	private boolean bDefaultCustomerInformation = false;

	boolean bPaymentStatusSet = false;

	/**
	 * Every AnswerSet child must carry PersonInfoKey, or the read fails with OMP73_10000 before
	 * the base class reads anything. Children with other tag names are not checked.
	 */
	protected void readAnswerSetsXML(YFCElement anElement, YFS_Order_HeaderBase aOrder) {
		YFCElement AnswerSetListElement = anElement.getChildElement("AnswerSets");
		if (AnswerSetListElement != null) {
			Iterator<YFCElement> i = AnswerSetListElement.getChildren();
			while (i.hasNext()) {
				YFCElement AnswerSetElement = (YFCElement) i.next();
				if ((AnswerSetElement.getTagName().equals("AnswerSet")) &&
					!(AnswerSetElement.hasAttribute("PersonInfoKey"))) {
					YFCException ex = new YFCException("OMP73_10000");
					throw ex;
				}
			}
		}
		super.readAnswerSetsXML(anElement, aOrder);
	}

	/**
	 * Builds header charges from HeaderCharges/HeaderCharge and merges them into the stored
	 * charges. Reset="Y" is passed through to the merge. With no HeaderCharges element nothing is
	 * merged. An empty HeaderCharges still merges an empty list, unlike taxes.
	 */
	private void setModifiedChargeList(YFCElement element)
	{
		cat.debug("<----------------- begin setModifiedChargeList ------------------>");
		YFCElement eHeaderCharges = element.getChildElement("HeaderCharges");
		List colModifiedCharge = new ArrayList();
		if (eHeaderCharges != null)
		{
            boolean bReset = false;

            if (YFCObject.equals(eHeaderCharges.getAttribute("Reset"), "Y"))
            {
                bReset = true;
            }

			cat.debug("<----------------- eHeaderCharges != null ------------------>");
			YFCNodeList eChargeList = eHeaderCharges.getElementsByTagName("HeaderCharge");
			if (eChargeList == null)
			    return;
			cat.debug("<----------------- eChargeList.size(): " + eChargeList.getLength());
			Set colUniqueCharges = new HashSet();
			for (int i=0;i<eChargeList.getLength();i++)
			{
				YFCElement eCharge = (YFCElement)eChargeList.item(i);
				YFS_Header_Charges oCharge = YFS_Header_Charges.newInstance((YFSContext)getDBContext());
				oCharge.readXML(eCharge);
				oCharge.setAttribute("XMLRead", eCharge);
				String sChargeNameKey = eCharge.getAttribute("ChargeNameKey");
				if (!YFCUtils.isVoid(sChargeNameKey))
				{
					YFS_Charge_Name oChargeName = YFSBusinessCommon.getChargeName((YFSContext)getDBContext(), sChargeNameKey);
					oCharge.setCharge_Name(oChargeName.getCharge_Name());
					oCharge.setCharge_Category(oChargeName.getCharge_Category());
				}
				// Name and category are taken after the ChargeNameKey lookup has overwritten them.
				// A charge given by key and another given by name can therefore collide. For
				// example, two entries that both resolve to "Shipping::Freight" raise YFS10332 for
				// the whole order.
				String uniqueKey = oCharge.getCharge_Name()+"::"+oCharge.getCharge_Category();
				if (colUniqueCharges.contains(uniqueKey))
				{
					YFCException ex = new YFCException("YFS10332");
					ex.setAttribute("OrderHeaderKey",getOrder_Header_Key());
					ex.setAttribute("OrderNo",getOrder_No());
					ex.setAttribute("EnterpriseCode",getEnterprise_Key());
					ex.setAttribute("DocumentType",getDocument_Type());
					ex.setAttribute("ChargeName",oCharge.getCharge_Name());
					ex.setAttribute("ChargeCategory",oCharge.getCharge_Category());
					throw ex;
				}
				colUniqueCharges.add(uniqueKey);
				colModifiedCharge.add(oCharge);
			}
			cat.debug("<----------------- colModifiedCharge.size(): " + colModifiedCharge.size());
			YFSCharge.matchAndUpdateHeaderCharges((YFSContext)getDBContext(), getOrder_Header_Key(), "ORD", getCharges((YFSContext)getDBContext(),false), colModifiedCharge,bReset);
		}
	}

	/**
	 * Unlike charges, an empty HeaderTaxes returns before the merge, and taxes get no duplicate
	 * check. The flag stays TRUE only when at least one HeaderTax was read, so later steps can
	 * tell "no taxes sent" from "taxes sent".
	 */
	private void setModifiedTaxList(YFCElement element)
	{
		cat.debug("<----------------- begin setModifiedTaxList ------------------>");
		YFCElement eHeaderTaxes = element.getChildElement("HeaderTaxes");
		setAttribute("isHeaderTaxesElemPassed", Boolean.FALSE);
		if (eHeaderTaxes != null)
		{
			List colModifiedTax = new ArrayList();
			YFCNodeList eTaxList = eHeaderTaxes.getElementsByTagName("HeaderTax");
			if (eTaxList == null || eTaxList.getLength() == 0)
			    return;

			setAttribute("isHeaderTaxesElemPassed", Boolean.TRUE);
			for (int i=0;i<eTaxList.getLength();i++)
			{
				YFCElement eTax = (YFCElement)eTaxList.item(i);
				YFS_Tax_Breakup oTax = YFS_Tax_Breakup.newInstance((YFSContext)getDBContext());
				oTax.readXML(eTax);
				oTax.setAttribute("XMLRead", eTax);
				String sChargeNameKey = eTax.getAttribute("ChargeNameKey");
				if (!YFCUtils.isVoid(sChargeNameKey))
				{
					YFS_Charge_Name oChargeName = YFSBusinessCommon.getChargeName((YFSContext)getDBContext(), sChargeNameKey);
					oTax.setCharge_Name(oChargeName.getCharge_Name());
					oTax.setCharge_Category(oChargeName.getCharge_Category());
				}
				colModifiedTax.add(oTax);
			}
			YFSCharge.matchAndUpdateTax((YFSContext)getDBContext(), getOrder_Header_Key(), null, "ORD", getTaxes((YFSContext)getDBContext(),false), colModifiedTax, this);
		}
		cat.debug("<----------------- end setModifiedTaxList ------------------>");
	}

	public YFS_Order_Header readXML(YFCElement element)
	{
		setAttribute("IsOrderCreatedFromAnotherOrder", element.getAttribute("IsOrderCreatedFromAnotherOrder", "N"));
		setAttribute("ReplaceBundleCalled", element.getAttribute("ReplaceBundleCalled"));
		setAttribute("CallDelete", element.getAttribute("CallDelete"));
		// The flag is only touched for an explicit Y or N. Any other value leaves what was already
		// set.
		if (YFCObject.equals(element.getAttribute("SuppressDerivedFromOrderUpdate"), "Y"))
    	{
    		setAttribute("SuppressDerivedFromOrderUpdate", "Y");
    	}
    	else if (YFCObject.equals(element.getAttribute("SuppressDerivedFromOrderUpdate"), "N"))
    	{
    		setAttribute("SuppressDerivedFromOrderUpdate", "N");
		}
		if (YFCObject.equals(element.getAttribute("YFS_SUPPRESS_CHAINED_FROM_ORDER_UPDATE"), "Y"))
    	{
    		setAttribute("YFS_SUPPRESS_CHAINED_FROM_ORDER_UPDATE", "Y");
    	}
    	else if (YFCObject.equals(element.getAttribute("YFS_SUPPRESS_CHAINED_FROM_ORDER_UPDATE"), "N"))
    	{
    		setAttribute("YFS_SUPPRESS_CHAINED_FROM_ORDER_UPDATE", "N");
		}
		setDisplayFutureAuths(YFCCommon.equals(element.getAttribute("YFS_DISPLAY_FUTURE_AUTHS"),"Y"));
		setRetain_Answer_Sets(element.getAttribute("RetainAnswerSets"));
		setAction(element.getAttribute("Action"));
		//order template: apply the template and push it to the lines
		if (element!=null)
		{
			YFSContext oEnv = (YFSContext)getDBContext();
			YFSPushFromHeader oPush = new YFSPushFromHeader();
			oPush.checkTemplateAndPushToLines(oEnv,this,element);
		}
		YFSManageOrderUtils.setReferences(element, "References", getOrderReferenceList());
		setModifiedChargeList(element);
		setModifiedTaxList(element);
		YFSContext oEnv = (YFSContext)getDBContext();
		YFSBusinessCommon.setSCACAndService(oEnv, element);
		YFSBusinessCommon.resetSCACAndServiceIfRequired(element);
		//If PaymentStatus attr was passed, set this flag to true
		if (!YFCUtils.isVoid(element.getAttribute("PaymentStatus")))
		{
			bPaymentStatusSet = true;
		}
		YFS_Opportunity oOpportunity = YFSManageOrderUtils.getOpportunity(oEnv, element, "Opportunity");
		if (oOpportunity != null)
		{
			setOpportunity_Key(oOpportunity.getOpportunity_Key());
			setOpportunity(oOpportunity);
		}
		//Process for bundle replace
		if (!isNewRecord())
		{
			processForBundleReplace(element);
		}
		// Charges, taxes, references and (for existing orders) bundle replacement are handled
		// before the base read, while the association, relationship and bundle steps below need
		// the lines that the base read loads. Keep this split when reordering.
		YFS_Order_Header o = super.readXML(element);
        readQuoteAndOpportunityXML(oEnv, element, oOpportunity);
        // Applying pending changes means this save is not itself recorded as pending.
        if ("Y".equalsIgnoreCase(getApply_Pending_Changes()))
        {
        	setRecord_Pending_Change("N");
        }
		// read prodservassoc data
        setLineKeysOnAssociationElements(oEnv, element);
		super.readProductServiceAssocsXML(element, o);
		pushProdServAssocToOrderLine(oEnv, true);
		// read relation data
		setLineKeysOnRelationElements(oEnv, element);
		super.readOrderLineRelationshipsXML(element, o);
		pushOrderLineRelationshipToOrderLine(oEnv, true);
		setLineKeysForBundleParents(oEnv);
		// The circular check runs only after every parent key has been resolved above, so it sees
		// the new bundle structure.
		checkBundleCircularDependency(oEnv);
		pushBundleParentFlagToLines(true);
		setQuantityOnBundleComponents();
		pushOrderOverrideToLines();

		setReference1(element.getAttribute("ModificationReference1"));
		setReference2(element.getAttribute("ModificationReference2"));
		setReference3(element.getAttribute("ModificationReference3"));
		setReference4(element.getAttribute("ModificationReference4"));
		setAuditTxnId(element.getAttribute("AuditTransactionId"));
		setReasonCode(element.getAttribute("ModificationReasonCode"));
		setReasonText(element.getAttribute("ModificationReasonText"));
		// When no cancel date is set, it defaults to a far-future date, so the date is never null
		// after a read.
		if(getReq_Cancel_Date() == null) {
			setReq_Cancel_Date(new YFCDate("25000101000000"));
		}
		setSplitLine45Mode(element.getBooleanAttribute("SplitLine45Mode"));
		//Synch Requested Date
		String sSyncDate = "N";
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode", getEnterprise_Key());
		oDataBuf.append("DocumentType", getDocument_Type());
		try
		{
			// Any rule lookup error is treated as "N", so dates are then not synchronized.
			sSyncDate = YFSRuleManager.getSystemRules(oEnv,oDataBuf,"ORDER","SYNCHRONIZE_DATES");
		}
		catch(YFCException ex)
		{sSyncDate="N";}
		if (YFCUtils.equals(sSyncDate, "Y"))
		{
			if (isNewRecord())
			{
				synchRequestedDate();
			}
			else
			{
				synchRequestedDateForExistingRecord();
			}
		}
        synchDepartmentCode();
		// Only a case-insensitive "Y" masks. Anything else, including absence, explicitly sets "N"
		// on every read.
		if (element.hasAttribute("MaskPaymentInfoWhenLoggingAudits") &&
			!YFCCommon.isVoid(element.getAttribute("MaskPaymentInfoWhenLoggingAudits")) &&
				"Y".equalsIgnoreCase(element.getAttribute("MaskPaymentInfoWhenLoggingAudits")))
		{
			setAttribute("MaskPaymentInfoWhenLoggingAudits", "Y");
		}
		else
		{
			setAttribute("MaskPaymentInfoWhenLoggingAudits", "N");
		}

        setDefaultCustomerInformation(element.getAttribute("DefaultCustomerInformation"));

        setAttribute("SkipBOMValidations", element.getAttribute("SkipBOMValidations"));
		return o;
	}



	private void readQuoteAndOpportunityXML(YFSContext oEnv, YFCElement element,
			YFS_Opportunity oOpportunity)
	{
		if (isQuote())
		{
			setDraft_Order_Flag("Y");

			// Expiration handling runs only when the transaction object is present and explicitly
			// false. When it is absent, the step is skipped.
			if (!YFCCommon.isVoid((Object) oEnv.getTxnObject("IgnoreExpirationDateProcessing"))
					&& ((Boolean)oEnv.getTxnObject("IgnoreExpirationDateProcessing")).booleanValue() == false)
			{
		        // A quote given an expiration date without the override flag is treated as
		        // overridden.
		        if (YFCCommon.isVoid(getIs_Expiration_Date_Overridden())
	        			&& !YFCCommon.isVoid(getExpiration_Date()))
	        	{
	        		setIs_Expiration_Date_Overridden("Y");
	        	}
	            if (YFSBusinessCommon.needsExpirationDateComputing(oEnv,
	            		getIs_Expiration_Date_Overridden(), getEnterprise_Code(),
	            		getDocument_Type(), this))
	            {
	            	setExpiration_Date(null);
	            }
	            // An overridden quote that still has no date gets the current database date.
	            if (YFCUtils.equals(getIs_Expiration_Date_Overridden(), "Y")
	            		&& YFCObject.isVoid(getExpiration_Date()))
	            {
	            	setExpiration_Date(oEnv.getDBDate());
	            }
			}
			// A key-based opportunity found here replaces the one read earlier from the
			// Opportunity element. With none at all, a new opportunity dated now is attached, so a
			// quote never leaves without one.
			oOpportunity = YFSManageOrderUtils.getOpportunityWithKey(oEnv, element);
			if (oOpportunity != null)
			{
				setOpportunity_Key(oOpportunity.getOpportunity_Key());
				setOpportunity(oOpportunity);
			}
			if (getOpportunity() == null)
			{
				oOpportunity = YFS_Opportunity.newInstance(oEnv);
				oOpportunity.setOpportunity_Date(getDBContext().getDBDate());
				setOpportunity(oOpportunity);
			}
		}

	}

	/**
	 * Only ever turns the flag on. A later "N" does not reset it on this instance.
	 */
	private void setDefaultCustomerInformation(String s)
    {
        if (!YFCCommon.isVoid(s) && YFCCommon.equals("Y", s))
        {
            bDefaultCustomerInformation = true;
        }
    }

	public boolean defaultCustomerInformation()
	{
	    return bDefaultCustomerInformation;
	}


	/**
	 * Rewrites each relationship element with the resolved parent and child line keys, whatever
	 * identifiers the caller used.
	 */
	private void setLineKeysOnRelationElements(YFSContext oEnv,
			YFCElement element)
	{
		YFS_Order_Line oParentLine = null;
		YFS_Order_Line oChildLine=null;

		YFCElement orderLineRelationshipsElement = element.getChildElement("OrderLineRelationships");
		if(orderLineRelationshipsElement != null)
		{
			Iterator<YFCElement> i = orderLineRelationshipsElement.getChildren();
			while (i.hasNext())
			{
				YFCElement orderLineRelationshipElement = (YFCElement) i.next();
				YFCElement oParentLineElement = orderLineRelationshipElement.getChildElement("ParentLine");
				YFCElement oChildLineElement = orderLineRelationshipElement.getChildElement("ChildLine");
				oParentLine =  getLineFromRelationAttributes(oEnv, oParentLineElement,this);
				oChildLine = getLineFromRelationAttributes(oEnv, oChildLineElement,this);
				orderLineRelationshipElement.setAttribute("ParentOrderLineKey", oParentLine.getOrder_Line_Key());
				orderLineRelationshipElement.setAttribute("ChildOrderLineKey", oChildLine.getOrder_Line_Key());
			}
		}
	}


	/**
	 * Repricing touches only header charges and taxes, with the same rules as a full read.
	 */
	public void readRepricingXML(YFCElement repricing) {
	  	setModifiedChargeList(repricing);
	    setModifiedTaxList(repricing);
	}

	private void setLineKeysOnAssociationElements(YFSContext oEnv,
			YFCElement element)
	{
		// Order lines looked up from the attributes of the ProductLine and ServiceLine elements
		YFS_Order_Line oProductLine = null;
		YFS_Order_Line oServiceLine=null;
		if(element.getChildElement("ProductServiceAssocs") != null)
		{
			YFCElement productServiceAssociationsElement = element.getChildElement("ProductServiceAssocs");
			Iterator<YFCElement> i = productServiceAssociationsElement.getChildren();
			while (i.hasNext())
			{
				YFCElement ProductServiceAssocElement = (YFCElement) i.next();
				YFCElement oProductLineElement = ProductServiceAssocElement.getChildElement("ProductLine");
				YFCElement oServiceLineElement = ProductServiceAssocElement.getChildElement("ServiceLine");
				oProductLine =  getLineFromAssocAttributes(oEnv, oProductLineElement,this);
				oServiceLine = getLineFromAssocAttributes(oEnv, oServiceLineElement,this);
				ProductServiceAssocElement.setAttribute("ProductLineKey", oProductLine.getOrder_Line_Key());
				ProductServiceAssocElement.setAttribute("ServiceLineKey", oServiceLine.getOrder_Line_Key());
			}
		}
	}

	public void setLineKeysForBundleParents(YFSContext oEnv) {
		if (!isOrderLineListLoaded())
            return;

        Iterator itrLines = this.getOrderLineList().iterator();
        while (itrLines.hasNext())
        {
        	YFS_Order_Line oLine = (YFS_Order_Line)itrLines.next();
        	YFCElement eBundle = oLine.getBundleInfo();
        	if (eBundle != null)
        	{
        		// Cleared before processing so the line's bundle info is handled only once.
        		oLine.setBundleInfo(null); //it not required to process for recursive from now, so we can make it null.
        		if ("REMOVE".equals(eBundle.getAttribute("Action")))
				{
					//remove mode
					oLine.setBundle_Parent_Order_Line_Key("x"); //set a placeholder value before clearing the key
					oLine.setBundle_Parent_Order_Line_Key(" ");
					if (oLine.getLineElement() != null)
						oLine.getLineElement().appendChild(eBundle);
				}
				else
				{
					String sLineKey = eBundle.getAttribute("OrderLineKey");
					long iPrimeLineNo = eBundle.getLongAttribute("PrimeLineNo");
					long iSubLineNo = eBundle.getLongAttribute("SubLineNo");
		            String sTransactionalLineId = eBundle.getAttribute("TransactionalLineId");
					YFS_Order_Line oNewBundleParent = null;
	           		// The line is looked up by key, or by prime and sub line numbers when both are
	           		// positive. Only when neither is usable is TransactionalLineId tried, taking
	           		// the first line that matches.
	           		if (!(isVoid(sLineKey) && (iPrimeLineNo <= 0 || iSubLineNo <= 0)))
	           		{
						oNewBundleParent = getOrderLine(oEnv, sLineKey, iPrimeLineNo, iSubLineNo);
	           		}
					else if (!isVoid(sTransactionalLineId))
					{
						Iterator itrTIDLines = this.getOrderLineList().iterator();
		                while (itrTIDLines.hasNext() && oNewBundleParent == null)
		                {
							YFS_Order_Line oTmpLine = (YFS_Order_Line)itrTIDLines.next();
		                    if (sTransactionalLineId.equals(oTmpLine.getTransactional_Line_Id()))
		                    {
		                        oNewBundleParent = oTmpLine;
		                    }
		                }
					}
					// No parent could be resolved by any of the three identifiers, so the whole
					// read fails with YFS10009 carrying all of them.
					if (oNewBundleParent == null)
		            {
		                YFCException ex = new YFCException("YFS10009");
		                ex.setAttribute("OrderLineKey", sLineKey);
		                ex.setAttribute("PrimeLineNo", String.valueOf(iPrimeLineNo));
		                ex.setAttribute("SubLineNo", String.valueOf(iSubLineNo));
		                ex.setAttribute("TransactionalLineId", sTransactionalLineId);
		                throw ex;
		            }
		            // The key is only written when it differs, so an unchanged parent adds no
		            // modification to the line.
		            if (!equals(oLine.getBundle_Parent_Order_Line_Key(),oNewBundleParent.getOrder_Line_Key()))
					{
						oLine.setBundle_Parent_Order_Line_Key(oNewBundleParent.getOrder_Line_Key());
						//Append the correct OrderLineKey as well to the InXML
						eBundle.setAttribute("OrderLineKey", oNewBundleParent.getOrder_Line_Key());
					}
					if (oLine.getLineElement() != null)
						oLine.getLineElement().appendChild(eBundle);
					//reset the isloaded flag so if someone wants the bundlecomponentlinelist, it will get refreshed
					oNewBundleParent.setBundleComponentLineListLoaded(false);
				}
			}
		}
		this.pushBundleParentFlagToLines(true); //now populate the flag on all applicable order lines
	}

	/**
	 * Starts only from top-level parents (parent but not component). Deeper levels are reached by
	 * recursion, so each nested component is visited once from its own parent.
	 */
	public void setQuantityOnBundleComponents()
	{
		if (!isOrderLineListLoaded())
            return;

        Iterator iter = this.getOrderLineList().iterator();
        while (iter.hasNext())
        {
			YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
            if (oLine.isBundleParent() && !oLine.isBundleComponent())
            	setQuantityOnBundleComponentsInIteration(oLine);
		}
	}

	private void setQuantityOnBundleComponentsInIteration(YFS_Order_Line oParent) {
		if (oParent != null)
		{
			Iterator iter = oParent.getBundleComponentLineList().iterator();
			while (iter.hasNext())
	        {
				YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
				// Only new components whose ordered quantity was not passed (OrderedQtyPassed="N")
				// are derived. Existing lines keep their stored quantity.
				if (oLine.isNewRecord() &&
					YFCCommon.equals(oLine.getAttribute("OrderedQtyPassed"), "N") &&
					oLine.getKit_Qty() != null &&
					oLine.getBundleParentLine() != null)
				{
					//Components under a new drop ship parent keep the quantity passed in and are not processed further
					if (oLine.getBundleParentLine().isNewRecord() &&
							YFCCommon.equals(oLine.getOrder().getChain_Type(), "DROP_SHIP"))
					{
						continue;
					}
					// Worked example: a component with kit qty 2 under a parent ordered at 3 gets
					// 6. Parents are set before recursing into their components, so a nested
					// component with kit qty 4 under that one gets 24.
					oLine.setOrdered_Qty(oLine.getKit_Qty() * oLine.getBundleParentLine().getOrdered_Qty());
				}
				if (oLine.isBundleParent())
				{
					setQuantityOnBundleComponentsInIteration(oLine);
				}
			}
		}
	}




}
