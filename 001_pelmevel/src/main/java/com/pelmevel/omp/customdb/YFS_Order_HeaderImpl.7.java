package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface;
import com.pelmevel.omp.business.order.charges.OMPChargeOverallTotals;
import com.pelmevel.omp.customdbhelper.YFSGetXMLHelper;
import com.pelmevel.omp.util.OMPErrors;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Customer_Contact;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.omp.YFSHeaderPriceSummary;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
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
import java.util.Iterator;
import java.util.List;

import org.omg.CORBA.StringHolder;

/**
 * Order header with XML output of status and totals, lazy loading of the buyer contact, and
 * per-instance values that have no backing columns here: action, references, audit id and reason.
 */
public class YFS_Order_HeaderImpl extends YFS_Order_Header
		implements YFSAPILiterals, YFSConsts, YFSErrors, YFSRulesDefn, YFSStatusDefns, YFSTransactionEvents,
		YFCProcessTypes, YCPAttrModHelper, YFSTransitTimeCalculationInterface, YCPWorkFlowConsts, OMPLiterals,
		OMPConstants, OMPErrors {

	/**
	 * The log category uses the parent class YFS_Order_Header.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Header.class);

	/**
	 * Used by appendOrderStatus and getMinMaxStatus. When it is null or empty, no status
	 * attributes are written and min and max come out empty.
	 */
	private List colHeaderStatus = null;

	/**
	 * Writes the status attributes only when colHeaderStatus has entries. A null template writes
	 * every attribute, and otherwise only the attributes the template names are written.
	 */
	private void appendOrderStatus(YFSContext oEnv, YFCElement elemTemplate, YFCElement elemOrder) {
		cat.beginTimer("appendOrderStatus");
		if ((colHeaderStatus != null) && (colHeaderStatus.size() > 0)) {

			StringHolder sStatusPreFix = new StringHolder();
			StringHolder sMinStatus = new StringHolder();
			StringHolder sMaxStatus = new StringHolder();

			// get the min, max status, and the prefix of the order status
			// like 'Partially', if there is single status, the prefix will be blank
			/*************************
			 * First call this method to get your max, min and prefix string
			 *
			 *************************/
			getMinMaxStatus(sMinStatus, sMaxStatus, sStatusPreFix);

			String sProcessType = getFulfillmentProcessType(oEnv);
			
			// append attributes of Status related to the fulfillment process type
			StringHolder sMaxStatusDesc = new StringHolder();			
			YFSBusinessCommon.getStatusDescFromStatus(oEnv, sMaxStatus.value, sProcessType, sMaxStatusDesc);
	
			StringHolder sMinStatusDesc = new StringHolder();			
			YFSBusinessCommon.getStatusDescFromStatus(oEnv, sMinStatus.value, sProcessType, sMinStatusDesc);							
			if ((elemTemplate == null) || elemTemplate.hasAttribute("Status")) {
				String sStatus = sMaxStatusDesc.value;

				/*************************
				 * Then check here, if the prefix is NOT a void... set the Status cumulatively.
				 *
				 *************************/

				if (!YFCCommon.isVoid(sStatusPreFix.value)) {
					// A non-void prefix means the order holds more than one live status, so the
					// max description is turned into its partial form.
					sStatus = YFSBusinessCommon.getPartialStatus(oEnv, sMaxStatusDesc);
				}
				elemOrder.setAttribute("Status", sStatus);
			}

			if ((elemTemplate == null) || elemTemplate.hasAttribute("MultipleStatusesExist")) {
				/*************************
				 * Last check if Multiple statuses exist... then Y else N
				 *
				 *************************/
				if (!YFCCommon.isVoid(sStatusPreFix.value)) {
					elemOrder.setAttribute("MultipleStatusesExist", "Y");
				} else {
					elemOrder.setAttribute("MultipleStatusesExist", "N");
				}
			}

			if ((elemTemplate == null) || elemTemplate.hasAttribute("MaxOrderStatus")) {
				elemOrder.setAttribute("MaxOrderStatus", sMaxStatus.value);
			}
			if ((elemTemplate == null) || elemTemplate.hasAttribute("MaxOrderStatusDesc")) {
				elemOrder.setAttribute("MaxOrderStatusDesc",sMaxStatusDesc.value);
			}
			if ((elemTemplate == null) || elemTemplate.hasAttribute("MinOrderStatus")) {
				elemOrder.setAttribute("MinOrderStatus", sMinStatus.value);
			}
			if ((elemTemplate == null) || elemTemplate.hasAttribute("MinOrderStatusDesc")) {
				elemOrder.setAttribute("MinOrderStatusDesc", sMinStatusDesc.value);
			}
		}
		cat.endTimer("appendOrderStatus");
	}

	/**
	 * Statuses are compared as strings by YFCUtils.compareStrings, starting from the sentinels "0"
	 * for max and "99999999999" for min. 1400 and 9100 are skipped, and statuses starting with
	 * 9000 are cancelled and tracked apart. Example: 1100 and 3200 give min 1100, max 3200 and
	 * prefix "Partially ".
	 */
	private void getMinMaxStatus(StringHolder sMinStatus, StringHolder sMaxStatus, StringHolder sStatusPreFix) {
		cat.beginTimer("getMinMaxStatus");
		sStatusPreFix.value = " ";
		sMaxStatus.value = "0";
		sMinStatus.value = "99999999999"; // initialise them

		// For cancelled status.
		StringHolder sCancelledStatus = new StringHolder();
		sCancelledStatus.value = "9000";

		if (colHeaderStatus != null) {
		List aOrderSts = colHeaderStatus;
		if (aOrderSts.size() > 0) {
			String sInitialStatus = "";
			boolean bCancelledOrder = false;
			boolean bOtherThanCancelledOrder = false;
			for (int i = 0; i < aOrderSts.size(); i++) {
				YFS_Order_Release_Status oOrdStat = (YFS_Order_Release_Status) aOrderSts.get(i);

				if (YFCUtils.equals(oOrdStat.getStatus(), "1400")) {
					continue;
				}

				// Cancelled statuses never change min, max or the prefix. Only the highest one is
				// kept, for use when nothing else remains.
				if (oOrdStat.getStatus().startsWith("9000")) {
					bCancelledOrder = true;
					// Keep track of max cancelled.
					if (YFCUtils.compareStrings(oOrdStat.getStatus(), sCancelledStatus.value) > 0) {
						sCancelledStatus.value = oOrdStat.getStatus();
					}
				} else if (YFCUtils.equals(oOrdStat.getStatus(), "9100")) {
					continue;
				} else {
					// The first non-cancelled status is the reference. Any later status that
					// differs from it marks the order as partial.
					if (!bOtherThanCancelledOrder) {
						sInitialStatus = oOrdStat.getStatus();
					}
					bOtherThanCancelledOrder = true;
					if (!YFCUtils.equals(oOrdStat.getStatus(), sInitialStatus)) {
						sStatusPreFix.value = "Partially ";
					}
					// 3700.01 and 3700.02 rank above 3700.7777 for max, whatever the string order
					// says. Both branches must keep this rule or the max can flip with list order.
					if (YFCUtils.compareStrings(oOrdStat.getStatus(), sMaxStatus.value) > 0) {
						// a 3700.7777 status does not replace a 3700.01 or 3700.02 max status
						if (!(oOrdStat.getStatus().startsWith("3700.7777")
								&& (sMaxStatus.value.startsWith("3700.01") || sMaxStatus.value.startsWith("3700.02")))) {
							sMaxStatus.value = oOrdStat.getStatus();
						}
					} else {
						// a 3700.01 or 3700.02 status replaces a 3700.7777 max status
						if ((oOrdStat.getStatus().startsWith("3700.01")
								|| oOrdStat.getStatus().startsWith("3700.02"))
								&& sMaxStatus.value.startsWith("3700.7777")) {
							sMaxStatus.value = oOrdStat.getStatus();
						}
					}
					// This mirrors the max rule: 3700.7777 ranks below 3700.01 and 3700.02 for
					// min.
					if (YFCUtils.compareStrings(oOrdStat.getStatus(), sMinStatus.value) < 0) {
						// a 3700.01 or 3700.02 status does not replace a 3700.7777 min status
						if (!((oOrdStat.getStatus().startsWith("3700.01")
								|| oOrdStat.getStatus().startsWith("3700.02"))
								&& sMinStatus.value.startsWith("3700.7777"))) {
							sMinStatus.value = oOrdStat.getStatus();
						}
					} else {
						// a 3700.7777 status replaces a 3700.01 or 3700.02 min status
						if (oOrdStat.getStatus().startsWith("3700.7777")
								&& (sMinStatus.value.startsWith("3700.01") || sMinStatus.value.startsWith("3700.02"))) {
							sMinStatus.value = oOrdStat.getStatus();
						}
					}
				}
			}

			// If the order has only cancelled statuses, the max cancelled
			// status is used as the max status.
			if (bCancelledOrder && !bOtherThanCancelledOrder) {
				sMaxStatus.value = sCancelledStatus.value;
			}

			// The min sentinel survives when no status counted, so min falls back to max. If every
			// status was skipped, both stay "0" and become empty below.
			if (YFCUtils.equals(sMinStatus.value, "99999999999")) {
				sMinStatus.value = sMaxStatus.value;
			}
		}
		}
		// The "0" sentinel is never returned. Callers get an empty string instead.
		if (YFCUtils.equals(sMaxStatus.value, "0")) {
			sMaxStatus.value = "";
		}
		if (YFCUtils.equals(sMinStatus.value, "0")) {
			sMinStatus.value = "";
		}
		cat.endTimer("getMinMaxStatus");
	}
	
	@Override
	public void syncActualDatesforExistingRecords(YTimestamp actualShipDate, YTimestamp actualDeliveryDate) {

	    List orderDates = getOrderDateList();
		for(Iterator i=orderDates.iterator(); i.hasNext();) {
			YFS_Order_Date oOrderDate = (YFS_Order_Date)i.next();
			if (oOrderDate.getOrder_Date_Key() != null) {
			    if (YFCUtils.equals(oOrderDate.getDate_Type_Id(), "MIN_SHIPMENT")) {
			    	// MIN dates keep the earliest value. The low timestamp counts as unset and is
			    	// always replaced.
			    	if(!(YFCCommon.equals(actualShipDate, YTimestamp.getHighTimestamp())) &&
			    			(actualShipDate.lt(oOrderDate.getActual_Date(), false) || YFCCommon.equals(oOrderDate.getActual_Date(), YTimestamp.getLowTimestamp())))		  		
			    	  oOrderDate.setActual_Date(actualShipDate);			    
			    }
			    if (YFCUtils.equals(oOrderDate.getDate_Type_Id(), "MAX_SHIPMENT")) {
			    	// MAX dates keep the latest value, and an equal value is written again.
			    	if(!(YFCCommon.equals(actualShipDate, YTimestamp.getHighTimestamp())) &&
			    			!(actualShipDate.lt(oOrderDate.getActual_Date(), false))) 
			    		oOrderDate.setActual_Date(actualShipDate);			    
			    }
			    if (YFCUtils.equals(oOrderDate.getDate_Type_Id(), "MIN_DELIVERY")) {
			    	if(!(YFCCommon.equals(actualDeliveryDate, YTimestamp.getHighTimestamp())) &&
			    			(actualDeliveryDate.lt(oOrderDate.getActual_Date(), false) || YFCCommon.equals(oOrderDate.getActual_Date(), YTimestamp.getLowTimestamp())))		  		
			    	    oOrderDate.setActual_Date(actualDeliveryDate);			    
			    }
			    if (YFCUtils.equals(oOrderDate.getDate_Type_Id(), "MAX_DELIVERY")) {
			    	if(!(YFCCommon.equals(actualDeliveryDate, YTimestamp.getHighTimestamp())) &&
			    			!(actualDeliveryDate.lt(oOrderDate.getActual_Date(), false))) 
			    		oOrderDate.setActual_Date(actualDeliveryDate);			    
			    }
			    oOrderDate.update();
			}
		}
	}
	
	/**
	 * A null template or one with no attributes includes every optional attribute. The base header
	 * and grand totals are written in every case.
	 */
	private void appendOverallTotalsNode(YFSContext oEnv, YFCElement elemOrder, YFCElement elemTemplate) {

		boolean bincludeAll = (elemTemplate == null) || (elemTemplate.getAttributes().size() == 0); 
		
		YFSHeaderPriceSummary oHeaderPrice = getHeaderPriceSummaryFromCache(oEnv);
	
		YFCElement priceElement = elemOrder.getOwnerDocument().createElement("OverallTotals");
	
		priceElement.setAttribute("HdrDiscount", this.getDiscount());
		priceElement.setAttribute("HdrTax", this.getTax());
		priceElement.setAttribute("HdrCharges", this.getOtherChargesNoDiscount());
		priceElement.setAttribute("HdrTotal", this.getHeaderOnlyTotal());
	
		priceElement.setAttribute("GrandTax", this.getGrandTax());
		priceElement.setAttribute("GrandTotal", this.getTotal_Amount());
		priceElement.setAttribute("GrandCharges", this.getGrandOtherChargesNoDiscount());
		priceElement.setAttribute("GrandDiscount", this.getGrandDiscount());
		priceElement.setAttribute("LineSubTotal", this.getGrandLineSubTotal());
		if (bincludeAll || elemTemplate.hasAttribute("ManualDiscountPercentage")) {
			priceElement.setAttribute("ManualDiscountPercentage", this.getManual_Discount_Percentage());
		}
		if (bincludeAll || elemTemplate.hasAttribute("PercentProfitMargin"))
		{
			Double dPMarginPer = this.getProfitMargin();
			if (dPMarginPer != null) {
				priceElement.setAttribute("PercentProfitMargin", dPMarginPer);
			}
		}
		//selective template
		if (bincludeAll || elemTemplate.hasAttribute("HdrShippingCharges")) {
			// With no cached price summary, the shipping amounts are written as 0.0 rather than
			// left out.
			priceElement.setAttribute("HdrShippingCharges", (oHeaderPrice != null ? oHeaderPrice.dHdrShippingCharges : 0.0D));
		}
		if (bincludeAll || elemTemplate.hasAttribute("HdrShippingDiscount")) {
			priceElement.setAttribute("HdrShippingDiscount", (oHeaderPrice != null ? oHeaderPrice.dHdrShippingDiscount : 0.0D));
		}
		if (bincludeAll || elemTemplate.hasAttribute("HdrShippingBaseCharge")) {
			priceElement.setAttribute("HdrShippingBaseCharge", (oHeaderPrice != null ? oHeaderPrice.dHdrShippingActualCharge : 0.0D));
		}
		if (bincludeAll || elemTemplate.hasAttribute("HdrShippingTotal")) {
			priceElement.setAttribute("HdrShippingTotal", (oHeaderPrice != null ? oHeaderPrice.dHdrShippingTotal : 0.0D));
		}
		if (bincludeAll || elemTemplate.hasAttribute("GrandShippingCharges")) {
			priceElement.setAttribute("GrandShippingCharges", (oHeaderPrice != null ? oHeaderPrice.dGrandShippingCharges : 0.0D));
		}
		if (bincludeAll || elemTemplate.hasAttribute("GrandShippingDiscount")) {
			priceElement.setAttribute("GrandShippingDiscount", (oHeaderPrice != null ? oHeaderPrice.dGrandShippingDiscount : 0.0D));
		}
		if (bincludeAll || elemTemplate.hasAttribute("GrandShippingBaseCharge")) {
			priceElement.setAttribute("GrandShippingBaseCharge", (oHeaderPrice != null ? oHeaderPrice.dGrandShippingActualCharge : 0.0D));
		}
		if (bincludeAll || elemTemplate.hasAttribute("GrandShippingTotal")) {
			priceElement.setAttribute("GrandShippingTotal", (oHeaderPrice != null ? oHeaderPrice.dGrandShippingTotal : 0.0D));
		}
		// Charge totals are built only when the template has an OverallChargeTotals child. A null
		// template never gets them.
		YFCElement tmpOverallChargeTotals = (elemTemplate != null) ? elemTemplate.getChildElement("OverallChargeTotals") : null;
		if(tmpOverallChargeTotals != null) {
			OMPChargeOverallTotals totals = YFSCharge.calcOverallChargeTotals(oEnv, this, false);
			YFCElement elemOverallChargeTotals = totals.getXML(elemOrder.getOwnerDocument(), tmpOverallChargeTotals, "OverallChargeTotal");
			priceElement.appendChild(elemOverallChargeTotals);
		}	
		elemOrder.appendChild(priceElement);
	}

	private void appendOverallChargeTotalsElement(YFSContext ctx, YFCElement elemList, YFCElement tmpList) {
	}	
	
	private void appendInvoicedTotalsNode(YFSContext oEnv, YFCElement elemOrder) {

		YFCElement priceElement = elemOrder.getOwnerDocument().createElement("InvoicedTotals");

		// The return value is not used here. The call runs before the invoiced getters are read.
		getHeaderPriceSummaryFromCache(oEnv);
		priceElement.setAttribute("HdrDiscount", this.getInvoicedDiscount());
		priceElement.setAttribute("HdrTax", this.getInvoicedTax());
		priceElement.setAttribute("HdrCharges", this.getInvoicedOtherChargesNoDiscount());
		priceElement.setAttribute("HdrTotal", this.getInvoicedHeaderOnlyTotal());

		priceElement.setAttribute("GrandTax", this.getInvoicedGrandTax());
		priceElement.setAttribute("GrandTotal", this.getInvoicedGrandAmount());
		priceElement.setAttribute("GrandCharges", this.getInvoicedGrandOtherChargesNoDiscount());
		priceElement.setAttribute("GrandDiscount", this.getInvoicedGrandDiscount());
		priceElement.setAttribute("LineSubTotal", this.getInvoicedGrandLineSubTotal());

		elemOrder.appendChild(priceElement);
	}

	private void appendRemainingTotalsNode(YFSContext oEnv, YFCElement elemOrder) {

		YFCElement priceElement = elemOrder.getOwnerDocument().createElement("RemainingTotals");

		// The return value is not used here. The call runs before the remaining getters are read.
		getHeaderPriceSummaryFromCache(oEnv);
		priceElement.setAttribute("HdrDiscount", this.getRemainingDiscount());
		priceElement.setAttribute("HdrTax", this.getRemainingTax());
		priceElement.setAttribute("HdrCharges", this.getRemainingOtherChargesNoDiscount());
		priceElement.setAttribute("HdrTotal", this.getRemainingHeaderOnlyTotal());

		priceElement.setAttribute("GrandTax", this.getRemainingGrandTax());
		priceElement.setAttribute("GrandTotal", this.getRemainingGrandAmount());
		priceElement.setAttribute("GrandCharges", this.getRemainingGrandOtherChargesNoDiscount());
		priceElement.setAttribute("GrandDiscount", this.getRemainingGrandDiscount());
		priceElement.setAttribute("LineSubTotal", this.getRemainingGrandLineSubTotal());

		elemOrder.appendChild(priceElement);
	}

	public YFCElement getModificationsElement(YFCDocument aDoc) {
		YFSContext oEnv = (YFSContext) this.getDBContext();
		YFCElement modElm = null;

		// Get the order statuses; without any, the created status is used
		List ordStsList = getStatusCollection();

		if (ordStsList.size() > 0) {
			modElm = YFSGetXMLHelper.getAllowedModificationTypesElement(oEnv, this, null, aDoc, "ORDER",
					this.getEnterprise_Key(), this.getDocument_Type(), "ORDER_FULFILLMENT", ordStsList);
		} else {
			List col = new ArrayList();
			YFS_Order_Release_Status o = YFS_Order_Release_Status.newInstance(oEnv);
			cat.debug("Setting status to:1000");
			o.setStatus("1000");
			col.add(o);
			modElm = YFSGetXMLHelper.getAllowedModificationTypesElement(oEnv, this, null, aDoc, "ORDER",
					this.getEnterprise_Key(), this.getDocument_Type(), "ORDER_FULFILLMENT", col);
		}
		return modElm;
	}

	/**
	 * Removes from the end until the list is empty. The loop only ends if nodeList shrinks as
	 * children are removed from ele.
	 */
	private void removeList(YFCElement ele, YFCNodeList nodeList) {
		// remove all elements for the passed in list
		int k = nodeList.getLength();
		while (nodeList.getLength() > 0) {
			k = nodeList.getLength() - 1;
			YFCNode ele1 = nodeList.item(k);
			ele.removeChild(ele1);
		}
	}

	private String action = null;

	@Override
	public String getAction() {
		return action;
	}

	@Override
	public void setAction(String s) {
		action = s;
	}

	private YFS_Customer_Contact oBuyerContact = null;
	private boolean isBuyerContactLoaded = false;
	
	/**
	 * The contact loads lazily on first call. After that the cached value, even null, is returned
	 * without another lookup.
	 */
	@Override
	public YFS_Customer_Contact getBuyerContact() {
		if(!isBuyerContactLoaded) loadBuyerContact();
		return oBuyerContact;
	}
	
	/**
	 * Marks the contact as loaded, so a value set here, including null, is never replaced by a
	 * lookup.
	 */
	public void setBuyerContact(YFS_Customer_Contact oContact) {
		oBuyerContact = oContact;
		isBuyerContactLoaded = true;
	}

	protected void loadBuyerContact() {
		YFS_Customer oCustomer = this.getCustomer();
		
		if(oCustomer != null) {
		    YFS_Customer_Contact oContact = null;
			YFS_Customer_Contact oUserIdContact = null;
			// When both the contact id and the buyer user id are set, both lookups must find the
			// same contact key, or the buyer contact becomes null.
			if (!YFCCommon.isVoid(this.getCustomer_Contact_ID()) && 
				!YFCCommon.isVoid(this.getBuyer_User_Id())) {
				/* customer contact id and buyer user id are both present; use both to get a unique customer contact.
				 * The contact found by customer contact id and the contact found by buyer user id
				 * must both exist and be the same contact, else there is no match.
				 */
				oContact = oCustomer.getCustomerContactForId(this.getCustomer_Contact_ID());
				oUserIdContact = oCustomer.getCustomerContactForUser(this.getBuyer_User_Id());
				// The first three checks make sure neither contact is void before the key
				// comparison reads both.
				if((YFCCommon.isVoid(oContact) && YFCCommon.isVoid(oUserIdContact)) ||
					(YFCCommon.isVoid(oContact) && !YFCCommon.isVoid(oUserIdContact)) ||
					(!YFCCommon.isVoid(oContact) && YFCCommon.isVoid(oUserIdContact))||
					(!YFCCommon.equals(oUserIdContact.getCustomer_Contact_Key(),
									   oContact.getCustomer_Contact_Key()))) {
					this.setBuyerContact(null);
				} else {
					this.setBuyerContact(oContact);
				}	
			} else if (!YFCCommon.isVoid(this.getCustomer_Contact_ID())) {
				// if its set, ONLY get contact by customer_contact_id, dont bother with user id
				oContact = oCustomer.getCustomerContactForId(this.getCustomer_Contact_ID());
				this.setBuyerContact(oContact);
			} else if (!YFCCommon.isVoid(this.getBuyer_User_Id())) {
				// if its set, ONLY get contact by user_id, dont bother with customer_contact_id
				oContact = oCustomer.getCustomerContactForUser(this.getBuyer_User_Id());
				this.setBuyerContact(oContact);
			}
		} else {
			this.setBuyerContact(null);
		}
		// This runs even when neither id is set and the contact is left as it was, so the lookup
		// is not repeated.
		isBuyerContactLoaded = true;
	}	

	private String sReference1 = null;

	private String sReference2 = null;

	private String sReference3 = null;

	private String sReference4 = null;

	private String sAuditTxnId = null;

	private String sReasonCode = null;

	private String sReasonText = null;

	@Override
	public String getReference1() {
		return sReference1;
	}

	@Override
	public void setReference1(String s) {
		sReference1 = s;
	}

	@Override
	public String getReference2() {
		return sReference2;
	}

	@Override
	public void setReference2(String s) {
		sReference2 = s;
	}

	@Override
	public String getReference3() {
		return sReference3;
	}

	@Override
	public void setReference3(String s) {
		sReference3 = s;
	}

	@Override
	public String getReference4() {
		return sReference4;
	}

	@Override
	public void setReference4(String s) {
		sReference4 = s;
	}

	@Override
	public String getAuditTxnId() {
		return sAuditTxnId;
	}

	@Override
	public void setAuditTxnId(String s) {
		sAuditTxnId = s;
	}

	@Override
	public String getReasonCode() {
		return sReasonCode;
	}

	@Override
	public void setReasonCode(String s) {
		sReasonCode = s;
	}

	@Override
	public String getReasonText() {
		return sReasonText;
	}

	@Override
	public void setReasonText(String s) {
		sReasonText = s;
	}

}
