package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.YFSHeaderPriceSummaryInEntCurrency;
import com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface;
import com.pelmevel.omp.business.order.approval.OMPApprovalUtils;
import com.pelmevel.omp.business.payment.YFSRequestCollection;
import com.pelmevel.omp.util.OMPErrors;
import com.pelmevel.shared.dbi.YFS_Order_Approval;
import com.pelmevel.shared.dbi.YFS_Order_Approval_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_SCAC_And_Service;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCI18NUtils;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.omg.CORBA.StringHolder;

public class YFS_Order_HeaderImpl extends com.pelmevel.shared.dbi.YFS_Order_Header
implements 	YFSAPILiterals,
	YFSConsts,
	YFSErrors,
	YFSRulesDefn,
	YFSStatusDefns,
	YFSTransactionEvents,
	YFCProcessTypes,
	YCPAttrModHelper,
	YFSTransitTimeCalculationInterface,
  	YCPWorkFlowConsts,
	OMPLiterals,
	OMPConstants,
	OMPErrors
{
	private static YFCLogCategory cat = YFCLogCategory.instance( YFS_Order_Header.class );
	/**
	 * Header status records that appendOrderStatusNodes turns into OrderStatuses children. When
	 * this is null, that element is left empty.
	 */
	private List colHeaderStatus = null;
	/**
	 * Enterprise-currency totals read by the PriceInfo, OverallTotals and RemainingTotals writers
	 * below.
	 */
	public YFSHeaderPriceSummaryInEntCurrency oHeaderPriceSummaryInEntCurrency = null;

	/*
	 * Builds XML for the Order approval details for the current user for this Order,
	 * and for the details of the predecessor approvals.
	 */
	private void handleCurrentUserOrderApprovalDetails(
		YFSContext oEnv,
		YFCElement root,
		YFCElement template) {
	  cat.beginTimer("YFS_Order_Header.handleCurrentUserOrderApprovalDetails");

		YFCElement currUserOrdApprDtlsTemplate =
			template.getChildElement("CurrentUserOrderApprovalDetails");

		if (currUserOrdApprDtlsTemplate != null) {
			Map<String, YFS_Order_Approval> currentOrderApprovals =
				new HashMap<String, YFS_Order_Approval>();

			// This section must run before the predecessor section, because
			// getCurrentUserOrderApprovalDetails fills currentOrderApprovals and the predecessor
			// lookup reads only that map. If the current template or its OrderApprovalDetail child
			// is missing, the map stays empty and PredecessorOrderApprovalDetails comes out with
			// no detail rows.
			YFCElement currUserOrdApprDtlsElem =
				root.getChildElement("CurrentUserOrderApprovalDetails", true);

			YFCElement currOrdApprDtlTemplate =
				currUserOrdApprDtlsTemplate.getChildElement("CurrentOrderApprovalDetails");

			if (currOrdApprDtlTemplate != null) {
				YFCElement currOrdApprDtlsElem =
					currUserOrdApprDtlsElem.getChildElement("CurrentOrderApprovalDetails", true);

				YFCElement ordApprDtlTemplate = currOrdApprDtlTemplate.getChildElement("OrderApprovalDetail");
				List<YFS_Order_Approval_Detail> ordApprDtlList = new ArrayList<YFS_Order_Approval_Detail>();

				// Without a detail template the list stays empty, so TotalNumberOfRecords below
				// reports 0 rather than being left out.
				if (ordApprDtlTemplate != null) {
					ordApprDtlList =
						getCurrentUserOrderApprovalDetails(oEnv, currentOrderApprovals);

					for (YFS_Order_Approval_Detail ordApprDtl: ordApprDtlList) {
						YFCElement ordApprDtlXML =
							ordApprDtl.getXML(root.getOwnerDocument(), ordApprDtlTemplate);

						currOrdApprDtlsElem.appendChild(ordApprDtlXML);
					}
				}

				// TotalNumberOfRecords counts the rows appended above, and is written only when
				// the template names it.
				if (currOrdApprDtlTemplate.hasAttribute("TotalNumberOfRecords")) {
					currOrdApprDtlsElem.setAttribute("TotalNumberOfRecords", ordApprDtlList.size());
				}
			}

			YFCElement predOrdApprDtlTemplate =
				currUserOrdApprDtlsTemplate.getChildElement("PredecessorOrderApprovalDetails");

			if (predOrdApprDtlTemplate != null) {
				YFCElement predOrdApprDtlsElem =
					currUserOrdApprDtlsElem.getChildElement("PredecessorOrderApprovalDetails", true);

				YFCElement ordApprDtlTemplate = predOrdApprDtlTemplate.getChildElement("OrderApprovalDetail");
				List<YFS_Order_Approval_Detail> ordApprDtlList = new ArrayList<YFS_Order_Approval_Detail>();

				if (ordApprDtlTemplate != null) {
					ordApprDtlList =
						getPredecessorUserOrderApprovalDetails(currentOrderApprovals);

					for (YFS_Order_Approval_Detail ordApprDtl: ordApprDtlList) {
						YFCElement ordApprDtlXML =
							ordApprDtl.getXML(root.getOwnerDocument(), ordApprDtlTemplate);

						predOrdApprDtlsElem.appendChild(ordApprDtlXML);
					}
				}

				if (predOrdApprDtlTemplate.hasAttribute("TotalNumberOfRecords")) {
					predOrdApprDtlsElem.setAttribute("TotalNumberOfRecords", ordApprDtlList.size());
				}
			}
		}

	  cat.endTimer("YFS_Order_Header.handleCurrentUserOrderApprovalDetails");
	}

	/**
	 * A predecessor shared by several current approvals contributes its details once, because its
	 * key is tracked in the set. An empty map gives an empty list.
	 */
	private List<YFS_Order_Approval_Detail> getPredecessorUserOrderApprovalDetails(
		Map<String, YFS_Order_Approval> currentOrderApprovals) {
					
		List<YFS_Order_Approval_Detail> orderApprovalDetailList =
			new ArrayList<YFS_Order_Approval_Detail>();

		Set<String> predecessors = new HashSet<String>();

		for (String sOrderApprovalKey : currentOrderApprovals.keySet()) {
			YFS_Order_Approval currentOrderApproval = currentOrderApprovals.get(sOrderApprovalKey);

			for (YFS_Order_Approval predOrdAppr : currentOrderApproval.getPredecessorOrderApprovals()) {
				if (! predecessors.contains(predOrdAppr.getOrder_Approval_Key())) {
					predecessors.add(predOrdAppr.getOrder_Approval_Key());

					List<YFS_Order_Approval_Detail> ordApprDetails =
						predOrdAppr.getOrderApprovalDetailList();

					orderApprovalDetailList.addAll(ordApprDetails);
				}
			}
		}

		return orderApprovalDetailList;
	}

	/**
	 * Returns the details the approver user may act on, and as a side effect records each matching
	 * approval in ordApprMap by key. The caller relies on that map afterwards. When ApproverUserID
	 * is void, the list is empty and the map is left untouched.
	 */
	private List<YFS_Order_Approval_Detail> getCurrentUserOrderApprovalDetails(
		YFSContext oEnv,
		Map<String, YFS_Order_Approval> ordApprMap) {

		String sApproverUserID = (String)getAttribute("ApproverUserID");

		List<YFS_Order_Approval_Detail> orderApprovalDetailList =
			new ArrayList<YFS_Order_Approval_Detail>();

		if (! YFCObject.isVoid(sApproverUserID)) {
			for (Object o: getCurrentOrderApprovalList()) {
				YFS_Order_Approval orderApproval = (YFS_Order_Approval) o;

				// Skipping keys already in the map means an approval's details are added once,
				// even if the caller passes a map that already holds it.
				if (! ordApprMap.containsKey(orderApproval.getOrder_Approval_Key())
				&&  orderApproval.canUserApprove(sApproverUserID)) {
					ordApprMap.put(orderApproval.getOrder_Approval_Key(), orderApproval);
					
					List<YFS_Order_Approval_Detail> ordApprDtls =
						orderApproval.getOrderApprovalDetailList();

					orderApprovalDetailList.addAll(ordApprDtls);
				}
			}

			for (Object o: getOrderApprovalDetailList()) {
				YFS_Order_Approval_Detail ordApprDtl = (YFS_Order_Approval_Detail)o;
				YFS_Order_Approval orderApproval = ordApprDtl.getOrder_Approval();

				// Order Approval Detail records that do not have a corresponding
				//    Order Approval should also be fetched
				if (orderApproval == null &&
						(YFCObject.equals(sApproverUserID, getEntered_By())  ||
						 YFCObject.equals(sApproverUserID, OMPApprovalUtils.getDelegate(oEnv, getEntered_By(), this)))) {
					orderApprovalDetailList.add(ordApprDtl);
				}
			}
		}

		return orderApprovalDetailList;
	}

	private void appendOldXML(
		YFCElement root,
		YFCElement template
	) {
		// Only the attributes named on the template's Old element are written. The old value is
		// preferred, and the current value is used when no old value is held, so unchanged
		// attributes still appear. The Old element is created even when it ends up with no
		// attributes.
		if ( template != null && template.getChildElement("Old") != null ) {
			YFCElement eOld = root.createChild("Old");
			Map templAttr = template.getChildElement("Old").getAttributes();
			Map colAttributes = new HashMap();
			String sAttributeName; Iterator itr = templAttr.keySet().iterator();
			while ( itr.hasNext() ) {
				sAttributeName = (String)itr.next();
				if ( this.getOldValue(sAttributeName) != null) {
					colAttributes.put(sAttributeName, this.getOldValue(sAttributeName) );
				}
				else {
					colAttributes.put(sAttributeName, this.getValue(sAttributeName) );
				}
			}

			if ( colAttributes.size() > 0 ) {
				eOld.setAttributes(colAttributes);
			}
		}
	}
	
	private void appendOrderDetails(YFS_Order_Header oOrder, YFCElement template, YFCElement appendNode, String sNodeName){
	  YFCElement orderElement = oOrder.getXML(appendNode.getOwnerDocument(), template, sNodeName);
	  appendNode.appendChild(orderElement);
	}

    /**
     * oHeaderPriceSummaryInEntCurrency must be populated before this runs whenever the template
     * asks for any of these three elements, since every writer below reads it directly.
     */
    private void appendPriceInEnterpriseCurrency( YFSContext oEnv, YFCElement template, YFCElement root )
    {
        if(template.getChildElement("PriceInfoInEnterpriseCurrency") != null)
            appendPriceInfoInEntCurrency(oEnv, root);

        if(template.getChildElement("OverallTotalsInEnterpriseCurrency") != null)
            appendOverallTotalsInEntCurrency(oEnv, root);

        if(template.getChildElement("RemainingTotalsInEnterpriseCurrency") != null)
            appendRemainingTotalsInEntCurrency(oEnv, root);
    }

    private void appendPriceInfoInEntCurrency( YFSContext oEnv, YFCElement root )
    {
        YFCElement priceElement = root.getOwnerDocument().createElement("PriceInfoInEnterpriseCurrency");
        priceElement.setAttribute("Currency", getCurrency());
        priceElement.setAttribute("EnterpriseCurrency", getEnterprise_Currency());
        priceElement.setAttribute("ReportingConversionDate", oHeaderPriceSummaryInEntCurrency.ReportingConversionDate);
        // The conversion rate is formatted as it stands. The amounts below are first passed
        // through roundOff and then formatted for the caller's locale.
        priceElement.setAttribute("ReportingConversionRate", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(),oHeaderPriceSummaryInEntCurrency.dReportingConversionRate));
		priceElement.setAttribute("TotalAmount", YFCI18NUtils.getFormattedDouble(
            oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(oHeaderPriceSummaryInEntCurrency.dTotalAmount)));
        root.appendChild(priceElement);

    }

    private void appendOverallTotalsInEntCurrency( YFSContext oEnv, YFCElement root )
    {
        YFCElement priceElement = root.getOwnerDocument().createElement("OverallTotalsInEnterpriseCurrency");
		priceElement.setAttribute("HdrDiscount", YFCI18NUtils.getFormattedDouble(
            oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(oHeaderPriceSummaryInEntCurrency.dOverallHdrDiscount)));
        priceElement.setAttribute("HdrCharges", YFCI18NUtils.getFormattedDouble(
            oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(oHeaderPriceSummaryInEntCurrency.dOverallHdrCharges)));
        priceElement.setAttribute("HdrTax", YFCI18NUtils.getFormattedDouble(
            oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(oHeaderPriceSummaryInEntCurrency.dOverallHdrTax)));
        priceElement.setAttribute("HdrTotal", YFCI18NUtils.getFormattedDouble(
            oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(oHeaderPriceSummaryInEntCurrency.dOverallHdrTotal)));
        priceElement.setAttribute("GrandDiscount", YFCI18NUtils.getFormattedDouble(
            oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(oHeaderPriceSummaryInEntCurrency.dOverallGrandDiscount)));
        priceElement.setAttribute("GrandCharges", YFCI18NUtils.getFormattedDouble(
            oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(oHeaderPriceSummaryInEntCurrency.dOverallGrandCharges)));
        priceElement.setAttribute("GrandTax", YFCI18NUtils.getFormattedDouble(
            oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(oHeaderPriceSummaryInEntCurrency.dOverallGrandTax)));
        priceElement.setAttribute("GrandTotal", YFCI18NUtils.getFormattedDouble(
            oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(oHeaderPriceSummaryInEntCurrency.dOverallGrandTotal)));
        priceElement.setAttribute("LineSubTotal", YFCI18NUtils.getFormattedDouble(
            oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(oHeaderPriceSummaryInEntCurrency.dOverallLineSubTotal)));
        root.appendChild(priceElement);

    }

    private void appendRemainingTotalsInEntCurrency( YFSContext oEnv, YFCElement root )
    {
        YFCElement priceElement = root.getOwnerDocument().createElement("RemainingTotalsInEnterpriseCurrency");
		priceElement.setAttribute("HdrDiscount", YFCI18NUtils.getFormattedDouble(
            oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(oHeaderPriceSummaryInEntCurrency.dRemainingHdrDiscount)));
        priceElement.setAttribute("HdrCharges", YFCI18NUtils.getFormattedDouble(
            oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(oHeaderPriceSummaryInEntCurrency.dRemainingHdrCharges)));
        priceElement.setAttribute("HdrTax", YFCI18NUtils.getFormattedDouble(
            oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(oHeaderPriceSummaryInEntCurrency.dRemainingHdrTax)));
        priceElement.setAttribute("HdrTotal", YFCI18NUtils.getFormattedDouble(
            oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(oHeaderPriceSummaryInEntCurrency.dRemainingHdrTotal)));
        priceElement.setAttribute("GrandDiscount", YFCI18NUtils.getFormattedDouble(
            oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(oHeaderPriceSummaryInEntCurrency.dRemainingGrandDiscount)));
        priceElement.setAttribute("GrandCharges", YFCI18NUtils.getFormattedDouble(
            oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(oHeaderPriceSummaryInEntCurrency.dRemainingGrandCharges)));
        priceElement.setAttribute("GrandTax", YFCI18NUtils.getFormattedDouble(
            oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(oHeaderPriceSummaryInEntCurrency.dRemainingGrandTax)));
        priceElement.setAttribute("GrandTotal", YFCI18NUtils.getFormattedDouble(
            oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(oHeaderPriceSummaryInEntCurrency.dRemainingGrandTotal)));
        priceElement.setAttribute("LineSubTotal", YFCI18NUtils.getFormattedDouble(
            oEnv.getYFCLocale(), YFCDoubleUtils.roundOff(oHeaderPriceSummaryInEntCurrency.dRemainingLineSubTotal)));
        root.appendChild(priceElement);
    }


	
	/**
	 * The count uses getElementsByTagName, so AdditionalAddress elements at any depth under
	 * AdditionalAddresses are included. The attribute is only written when eTemplate names it.
	 */
	private void setNoOfAdditionalAddresses(YFCElement orderNode, YFCElement eTemplate) {
		YFCElement oAdditionalAddresses = orderNode.getChildElement("AdditionalAddresses");

		if ( oAdditionalAddresses != null ) {
			if ( eTemplate.hasAttribute("NumberOfAdditionalAddresses") ) {
				int len = oAdditionalAddresses.getElementsByTagName("AdditionalAddress").getLength();
				oAdditionalAddresses.setAttribute("NumberOfAdditionalAddresses", len);
			}
		}
	}
	
	// Moves the children of each ReferenceList up into its References element, then removes the lists
	private void transformReferenceForGetXML(YFCElement root, YFCElement template){
		YFCNodeList refRoot = root.getElementsByTagName("References");
		for(int i = 0; i<refRoot.getLength(); i++) {
			YFCElement ele = (YFCElement) refRoot.item(i);
			// getElementsByTagName matches ReferenceList at any depth under this References
			// element, not only direct children.
			YFCNodeList eTemp = ele.getElementsByTagName("ReferenceList");
			for(int k = 0; k<eTemp.getLength(); k++){
				YFCElement obj =(YFCElement) eTemp.item(k);
				if(null!=obj){
				YFCNodeList refChild = obj.getChildNodes();
				for(int  j= 0; j<refChild.getLength(); j++){
					YFCElement eRef = (YFCElement) refChild.item(j);
					// cloneNode(false) copies each child element with its attributes but without
					// its own children. The copies are appended to the enclosing References
					// element before the ReferenceList nodes are removed.
					ele.appendChild(eRef.cloneNode(false));
				}
			}
				
			}
			removeList(ele, eTemp);
			
		}
	}
	
	private void appendScacAndService(YFSContext oEnv, YFCElement root, YFCElement template) {
		String sScac = getScac();
		String sServiceName = getCarrier_Service_Code();
		YFS_SCAC_And_Service obj = YFSBusinessCommon.getScacAndServiceRecord(oEnv, sScac, sServiceName);
		if(null != obj) {
			// A null template means every ScacAndService attribute is written.
			if ((null == template) || template.hasAttribute("ScacAndServiceKey")) {
				root.setAttribute("ScacAndServiceKey", obj.getScac_And_Service_Key());
		    }
			if ((null == template) || template.hasAttribute("ScacAndService")) {
				root.setAttribute("ScacAndService", obj.getScac_And_Service());
		    }
			if ((null == template) || template.hasAttribute("ScacAndServiceDesc")) {
				root.setAttribute("ScacAndServiceDesc", obj.getScac_And_Service_Desc());
		    }
		}
		else {
			// When no SCAC-and-service record matches, the same attributes are still written as
			// empty strings, so the output shape does not depend on the lookup.
			if ((null == template) || template.hasAttribute("ScacAndServiceKey")) {
				root.setAttribute("ScacAndServiceKey", "");
		    }
			if ((null == template) || template.hasAttribute("ScacAndService")) {
				root.setAttribute("ScacAndService", "");
		    }
			if ((null == template) || template.hasAttribute("ScacAndServiceDesc")) {
				root.setAttribute("ScacAndServiceDesc", "");
		    }
		}
	}

	/**
	 * External orders are left alone. For other orders, an existing ChargeTransactionDetails
	 * element is modified in place; none is created when it is absent.
	 */
	private void appendChargeTransactionDetails(YFSContext oEnv, YFCElement root, YFCElement templateChargeTransactions){
		if(isExternalOrder())
            return;
        YFCElement chargeTransactionsNode = root.getChildElement("ChargeTransactionDetails");
        if(chargeTransactionsNode!=null){
			YFSRequestCollection obj = new YFSRequestCollection();
            obj.modifyChargeTransactionDetailsElement(oEnv, this, chargeTransactionsNode, templateChargeTransactions);
        }
	}

	/**
	 * OrderStatuses is always appended, and it is empty when colHeaderStatus is null. The process
	 * type is resolved once, outside the loop, and is used for every status description.
	 */
	private void appendOrderStatusNodes(YFSContext oEnv, YFCElement root, YFCElement oTemplateOrderLineStatus) {
		cat.beginTimer("appendOrderStatusNodes");
		YFCElement eStatuses = root.getOwnerDocument().createElement("OrderStatuses");
		if ( colHeaderStatus != null ) {
			String sProcessType = this.getFulfillmentProcessType( oEnv );
			for (int x=0; x<colHeaderStatus.size(); x++) {
				YFS_Order_Release_Status oOrdLineStat = null;
				YFCElement tmpNode = null;

				oOrdLineStat = (YFS_Order_Release_Status)colHeaderStatus.get(x);
				tmpNode = oOrdLineStat.getXML(root.getOwnerDocument(), oTemplateOrderLineStatus);
				// StatusDescription is added when there is no template or when the template names
				// it.
				if((oTemplateOrderLineStatus == null) || (oTemplateOrderLineStatus.hasAttribute("StatusDescription"))) {				
					StringHolder sStatus = new StringHolder();
					sStatus.value = oOrdLineStat.getStatus();
					StringHolder sStatusDesc = new StringHolder();
					YFSBusinessCommon.getStatusDescFromStatus(oEnv, sStatus.value, sProcessType, sStatusDesc);
					tmpNode.setAttribute("StatusDescription", sStatusDesc.value);
				}
				
				eStatuses.appendChild(tmpNode);
			}
		}

		root.appendChild(eStatuses);
		cat.endTimer("appendOrderStatusNodes");
	}

	/**
	 * Returns an empty string when there is no status collection or no header status. Otherwise it
	 * returns the description of the maximum status, or its partial form when getMinMaxStatus sets
	 * a prefix.
	 */
	public String getOverallDerivedOrderStatus() {
		if ( getStatusCollection() != null && colHeaderStatus.size() > 0 ) {
			StringHolder sStatusPreFix = new StringHolder();
			StringHolder sMinStatus = new StringHolder();
			StringHolder sMaxStatus = new StringHolder();
			
			//Get Min-Max Statuses
			this.getMinMaxStatus(sMinStatus, sMaxStatus, sStatusPreFix);
			String sProcessType = getFulfillmentProcessType( getContext() );
			StringHolder sMaxStatusDesc = new StringHolder();
			YFSBusinessCommon.getStatusDescFromStatus(getContext(), sMaxStatus.value, sProcessType, sMaxStatusDesc);
			StringHolder sMinStatusDesc = new StringHolder(); 
			YFSBusinessCommon.getStatusDescFromStatus(getContext(), sMinStatus.value, sProcessType, sMinStatusDesc);			
			String sStatus = sMaxStatusDesc.value;
			
			//If a status prefix is set, the partial form of the max status is returned
			if ( !YFCCommon.isVoid(sStatusPreFix.value) ) {
				sStatus = YFSBusinessCommon.getPartialStatus(getContext(), sMaxStatusDesc);
			}
			return sStatus;
		}
		else {
			return "";
		}
	}
	
}
