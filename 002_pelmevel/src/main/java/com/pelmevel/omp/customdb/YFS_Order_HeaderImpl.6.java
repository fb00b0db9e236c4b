package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.YFSChargeUtils;
import com.pelmevel.omp.business.YFSHeaderPriceSummaryInEntCurrency;
import com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface;
import com.pelmevel.omp.business.payment.YFSChargeSummary;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.omp.business.payment.YFSRequestCollection;
import com.pelmevel.omp.business.payment.comparator.ChargeSequenceSorter;
import com.pelmevel.omp.util.OMPErrors;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Transaction_Info;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Order header that fills its getXML output with computed attributes and child elements. A null
 * template means "everything" for most sections, but several sections run only when the template
 * names them.
 */
public class YFS_Order_HeaderImpl extends YFS_Order_Header implements YFSAPILiterals,YFSConsts,
                                 YFSErrors, YFSRulesDefn,YFSStatusDefns, YFSTransactionEvents, 
                                 YFCProcessTypes,YCPAttrModHelper,
                                 YFSTransitTimeCalculationInterface,YCPWorkFlowConsts,OMPLiterals,OMPConstants,OMPErrors
{

  private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Header.class);
  
  public YFSHeaderPriceSummaryInEntCurrency oHeaderPriceSummaryInEntCurrency = null;
  
  private String hasPendingChanges = null;
  
  /**
   * Every section is gated on the template, so output cost follows what the caller asks for. With
   * a null template, the sections that require a named template child are skipped:
   * RemainingFinancialTotals, PaymentMethods, Role, Customer, ShipNode and the approver lists.
   */
  public YFCElement massageStandardGetXML(YFCDocument doc, YFCElement root, 
                YFCElement template)
  {
    cat.beginTimer("oOrderHeader:massageStandardGetXML");    
    if(template == null || template.hasAttribute("AuditTransactionId"))
    {
        root.setAttribute("AuditTransactionId", getAuditTxnId());
    }
    YFSContext oEnv  = (YFSContext)getDBContext();
    
    //Now lets check the Authorization Expiration Date. If it already has a value of HIGH_DATE then lets 
    //remove it
    //Also check for the ReqCancelDate
    YFCDate tmpDate = root.getDateAttribute("AuthorizationExpirationDate");
    if(tmpDate != null)
    {
      // HIGH_DATE stands for "no date", so it is removed instead of being shown.
      if(YFCDateUtils.EQ(tmpDate, YFCDate.HIGH_DATE,true))
      {
        root.removeAttribute("AuthorizationExpirationDate");
      }
    }
    tmpDate = root.getDateAttribute("ReqCancelDate");
    if(tmpDate != null)
    {
      if(YFCDateUtils.EQ(tmpDate,YFCDate.HIGH_DATE,true))
      {
        root.removeAttribute("ReqCancelDate");
      }
    }

    if(template != null && (template.hasAttribute("ExpirationDate") || template.hasAttribute("IsExpirationDateComputed")) && isQuote())
      YFSBusinessCommon.setExpirationDate(oEnv, root, template, this );
    if ((template == null || template.hasAttribute("Action")) && !YFCCommon.isVoid(getAction()))
      root.setAttribute("Action", getAction());
    
    cat.beginTimer("AllowedModifications");
    if(template !=null && template.getChildElement("AllowedModifications") != null
       && !isHistory()) {
    	// Not built for history orders. When present, it becomes the first child of root.
    	YFCElement aElm = getModificationsElement(doc);
    	if (aElm != null)
    		root.insertBefore(aElm, root.getFirstChild());
    	
    }
    cat.endTimer("AllowedModifications");
    if (template == null || template.hasAttribute("HasChainedLines")){
    	appendHasChainedLines(oEnv, root, template);
    }
   
    if (template == null || template.hasAttribute("DriverDate")) {
    	root.setAttribute("DriverDate",getDriverDateFromDocParams());
    	
    }
    // With a null template all three flags are written. Otherwise only the requested ones are
    // written, but the line scan runs once for all of them.
    if ((template == null || template.hasAttribute("HasServiceLines"))||
    		(template == null || template.hasAttribute("HasDeliveryLines"))||
    			(template == null || template.hasAttribute("HasProductLines")))
    {    
    	boolean bHasProdLines = false;
    	boolean bHasDelLines = false;
    	boolean bHasServLines = false;
    	YFS_Order_Line oLine;
    	
    		// Each line sets at most one flag. Item group codes other than PS, PROD and DS are
    		// ignored. An order with no lines reports all three as false.
    		for (Iterator i = getOrderLineList().iterator(); i.hasNext();) 
    		{
    			oLine = (YFS_Order_Line) i.next();
    			if(YFCCommon.equals(oLine.getItem_Group_Code(),"PS"))
    			{	
    				bHasServLines = true;
    				continue;
    			}
    			if(YFCCommon.equals(oLine.getItem_Group_Code(),"PROD"))
    			{
    				bHasProdLines = true;
    				continue;
    			}
    			if(YFCCommon.equals(oLine.getItem_Group_Code(),"DS"))
    			{
    				bHasDelLines = true;
    				continue;
    			}
    		} //Line per line atts processed
		    if (template == null || template.hasAttribute("HasServiceLines"))
		    	root.setAttribute("HasServiceLines",bHasServLines);
		    if (template == null || template.hasAttribute("HasDeliveryLines"))
		    	root.setAttribute("HasDeliveryLines",bHasDelLines);
		    if (template == null || template.hasAttribute("HasProductLines"))
		    	root.setAttribute("HasProductLines",bHasProdLines);
    } //End if for Has Product, Delivery or Service Lines Attribute
    if (template == null || template.hasAttribute("HasPendingChanges"))
    {
      // True if either source reports a pending change.
      root.setAttribute("HasPendingChanges", isPendingChangeOnOrder() || hasPendingChanges());
    }

    if (template == null || template.hasAttribute("PendingChangesUserID"))
    {
    	root.setAttribute("PendingChangesUserID", getPendingChangeUserID());
    }    
    
    //Lets check to see if ScacAndService is asked for
    if(template == null || 
        template.hasAttribute("ScacAndServiceKey") || 
        template.hasAttribute("ScacAndService"))
      appendScacAndService(oEnv, root, template);
    
    setNoOfLines(root);
    setInstruction(root);
    setNotes(root);
    setNoOfAdditionalAddresses(root, template != null ? template.getChildElement("AdditionalAddresses") : null);
    
    if(template!= null)
    {
      // A null template appends all three totals blocks. With a template, each block is appended
      // only when its child element is present.
      YFCElement overallTotalsNode = template.getChildElement("OverallTotals");
      if (overallTotalsNode != null)
        appendOverallTotalsNode(oEnv, root, overallTotalsNode);
    }else
      appendOverallTotalsNode(oEnv, root, template);
    
    if(template!= null)
    {
      YFCElement InvoicedTotalsNode = template.getChildElement("InvoicedTotals");
      if (InvoicedTotalsNode != null)
        appendInvoicedTotalsNode(oEnv, root);
    }else
      appendInvoicedTotalsNode(oEnv, root);
    
    if(template!= null)
    {
      YFCElement RemainingTotalsNode = template.getChildElement("RemainingTotals");
      if (RemainingTotalsNode != null)
        appendRemainingTotalsNode(oEnv, root);
    }else
      appendRemainingTotalsNode(oEnv, root);
    
    // Needs both a template and a non-null price summary. A null template never adds it.
    if(template != null && oHeaderPriceSummaryInEntCurrency != null)
    {
      appendPriceInEnterpriseCurrency(oEnv, template, root);
    }
    
    if (template!= null)
    {
        YFCElement templateChargeTransactionDetails = template.getChildElement("ChargeTransactionDetails");                                                           
        if (templateChargeTransactionDetails != null)
          appendChargeTransactionDetails(oEnv, root, templateChargeTransactionDetails);
    }else
      appendChargeTransactionDetails(oEnv, root, null);
    
    if(template != null && template.getChildElement("RemainingFinancialTotals") != null)
    {
	      YFCElement remainingFinancialTotalsNode = root.getChildElement("RemainingFinancialTotals", true);
	      YFSRequestCollection obj = new YFSRequestCollection();
	      obj.initializeFundsAvailableMap();
	      YFSChargeSummary<YFS_Order_Header> chargeSummary = YFSPaymentCommon.getCachedChargeSummary(oEnv, this, true, true);
	      obj.modifyRemainingFinancialTotalsElement(chargeSummary, remainingFinancialTotalsNode);
	      
	      // A cached key set replaces the default. The default covers only the InPerson filter
	      // with values "Y" and "N".
	      Set<String>  filterKeySet = (Set<String>)getAttribute("RemainingFinancialTotals");
	      if(filterKeySet == null)
	      {
	        filterKeySet = new TreeSet<String>();
	        for ( YFSChargeSummary.Filters filter : YFSChargeSummary.Filters.values()) 
	        {
	          switch (filter) {
	          case InPerson:
	            String filterKey = YFSChargeSummary.getFilterKeyString(filter, "Y");
	            filterKeySet.add(filterKey);
	            filterKey = YFSChargeSummary.getFilterKeyString(filter, "N");
	            filterKeySet.add(filterKey);
	            break;
	          default:
	            break;
	          }
	        }
	      }
	      
	      String filter;
	      String filtervalue;
	      // Each key must split on "::##::##::" into a Filters constant name and a non-empty
	      // value. Otherwise the [1] index or valueOf throws.
	      for ( String filterKey : filterKeySet) 
	      {
	        filter = filterKey.split("::##::##::")[0];
	        filtervalue = filterKey.split("::##::##::")[1];
	        obj.modifyRemainingFinancialTotalsElement(chargeSummary, remainingFinancialTotalsNode,
	            YFSChargeSummary.Filters.valueOf(filter), filtervalue);
	      }
    }
    
    //Potential excess authorization on the original payments
    if(template != null && template.getChildElement("PaymentMethods") != null)
    {
      YFCElement pm = template.getChildElement("PaymentMethods").getChildElement("PaymentMethod");
      if(!isVoid(pm) && pm.hasAttribute("PotentialExcessAuthorization"))
      {
        if(cat.isDebugEnabled())
          cat.debug("POTENTIAL_EXCESS_AUTHORIZATION_AMOUNT passed in template");

        
        YFSChargeSummary<YFS_Order_Header> chargeSummary = YFSPaymentCommon.getCachedChargeSummary(oEnv, this, true, true);
        // A negative getAmountToReverseAuth means authorization exceeds what is needed. A void
        // summary counts as 0.0, which sends every PaymentMethod to the 0.0 branch below.
        double excessAuth = isVoid(chargeSummary)?0.0:chargeSummary.getAmountToReverseAuth();
        if(YFCDoubleUtils.greaterThan(0.0, excessAuth))
        {
          List<YFS_Payment> paymentList = getPaymentMethodList();
          // The excess is spread from the end of the charge sequence backwards, so this sort
          // decides which payments are reported as over-authorized.
          Collections.sort(paymentList, new ChargeSequenceSorter());
          
          excessAuth *= -1; //Excess Auth is -ve, so taking the absolute value.
          // Each payment takes min(remaining, its Total_Authorized). For example, an excess of 150
          // with the last two payments authorized at 100 and 80 gives 100 and 50. Payments with no
          // positive authorization get no attribute and later read as 0.0.
          for(int i = paymentList.size() - 1; i >=0 && YFCDoubleUtils.greaterThan(excessAuth, 0.0); i--)
          {
            YFS_Payment oPayment = (YFS_Payment)paymentList.get(i);
            double dPaymentTotalAuth = oPayment.getTotal_Authorized();
            if(dPaymentTotalAuth > 0)
            {
              if(excessAuth >= dPaymentTotalAuth)
              {
                oPayment.setAttribute("PotentialExcessAuthorization", dPaymentTotalAuth);
                excessAuth -= dPaymentTotalAuth;
              }else{
                oPayment.setAttribute("PotentialExcessAuthorization", excessAuth);
                excessAuth = 0.0;
              }
            }
          }
          
          // Find the payment element corresponding to this payment object and add the attribute.
          YFCElement paymentMethods = root.getChildElement("PaymentMethods");
          for (YFCElement paymentMethod : paymentMethods.getChildren("PaymentMethod")) {
            YFS_Payment oPayment = null;
            boolean templateHasPaymentKey = true;
            // Without a PaymentKey the element can only be matched by equals. A transient payment
            // is therefore built from a copy, leaving the output element as it is. Fields
            // validated at input are stripped from the copy before readXML.
            if(!paymentMethod.hasAttribute("PaymentKey")){
              if(cat.isDebugEnabled())
                cat.debug("Potential excess auth passed but no payment key in the output template");
              
              // need to create a new payment corresponding to paymentMethod element
              YFCElement copy = (YFCElement) paymentMethod.cloneNode(true);
              oPayment = YFS_Payment.newInstance(oEnv);
              oPayment.setOrder(this);
              oPayment.setOrder_Header_Key(getOrder_Header_Key());

              String[] attrs = oPayment.getFieldsValidatedAtInput();
              for(String attrName: attrs)
                copy.removeAttribute(attrName);
              
              oPayment.readXML(copy);              
              templateHasPaymentKey = false;
            }
            
            for (YFS_Payment payment : paymentList) {
              // A payment without the attribute set above reports 0.0.
              double pExcessAuth = isVoid(payment.getAttribute("PotentialExcessAuthorization"))? 0.0 :(Double)payment.getAttribute("PotentialExcessAuthorization");

              if (templateHasPaymentKey) {
                if(!isVoid(payment.getPayment_Key()) && YFCCommon.equals(paymentMethod.getAttribute("PaymentKey"), payment.getPayment_Key(), true)) {
                  paymentMethod.setAttribute("PotentialExcessAuthorization", pExcessAuth);
                  break;
                }
              } else {
                if(!isVoid(oPayment) && payment.equals(oPayment)){
                  paymentMethod.setAttribute("PotentialExcessAuthorization", pExcessAuth);
                  break;
                }
              }
            }
          }          
        }else{
          // setting the value of the attribute to 0.0
          YFCElement paymentMethods = root.getChildElement("PaymentMethods");
          // No excess exists, so every method reports 0.0 rather than omitting the attribute.
          for (YFCElement paymentMethod : paymentMethods.getChildren("PaymentMethod")) {
          paymentMethod.setAttribute("PotentialExcessAuthorization", 0.0);
          }
        }
      }
    }
    
    boolean bIncludeCharges = true;
    boolean bIncludeTaxes = true;
    YFCElement chargesNode = root.getChildElement("HeaderCharges");
    YFCElement headerCharges = null;
    YFCElement headerCharge = null;
    YFCElement headerTaxes = null;
    YFCElement headerTax = null;
    YFS_Tax_Breakup oTaxBreakup = null;
    // The standard HeaderCharges element is dropped here. It reappears only if
    // MakeHeaderChargesXML adds it below. With a template that names neither HeaderCharge nor
    // HeaderTax, the output has no header charges at all.
    if(null != chargesNode)
    {
      root.removeChild(chargesNode);
    }
    if(template != null)
    {
      headerCharges = template.getChildElement("HeaderCharges");
      if(null != headerCharges) 
      {
    	headerCharge = headerCharges.getChildElement("HeaderCharge");
      }
      else
      {
        bIncludeCharges = false;
      }
      headerTaxes = template.getChildElement("HeaderTaxes");
      if(null != headerTaxes) 
      {
    	headerTax = headerTaxes.getChildElement("HeaderTax");
    	// Tax breakups are marked to carry TaxableFlag only when the template asks for it. The
    	// marking is done before the charges XML is built.
    	if(headerTax != null &&
            headerTax.hasAttribute("TaxableFlag"))
        {
          List colTaxBreakup = getTaxes(oEnv, false);
          if(!colTaxBreakup.isEmpty())
          {
            for(int i = 0; i < colTaxBreakup.size(); i++)
            {
              oTaxBreakup = (YFS_Tax_Breakup)colTaxBreakup.get(i);
              oTaxBreakup.setAttribute("AppendTaxableFlag", "Y");
            }
          }
        }
      }
      else
      {
        bIncludeTaxes = false;
      }
      //If both headercharges and headertaxes are requested then include charges and taxes
      if(null == headerCharges && bIncludeTaxes)
      {
        bIncludeCharges = false;
      }
      if(null == headerTaxes && bIncludeTaxes)
      {
        bIncludeTaxes = false;
      }
      if(null != headerCharge || null != headerTax)
        YFSChargeUtils.MakeHeaderChargesXML(oEnv, root, getCharges(oEnv, false), 
            getTaxes(oEnv, false), true, true, bIncludeCharges, bIncludeTaxes, headerCharge, headerTax);
    }else 
      YFSChargeUtils.MakeHeaderChargesXML(oEnv, root, getCharges(oEnv, false), 
          getTaxes(oEnv, false), true, true, bIncludeCharges, bIncludeTaxes, null, null);
    
    if(template != null)
    {
      if(template.hasAttribute("Status") || template.hasAttribute("MaxOrderStatus") 
          || template.hasAttribute("MaxOrderStatusDesc") || template.hasAttribute("MinOrderStatus")
          || template.hasAttribute("MinOrderStatusDesc") )
      {
        // The return value is discarded. The call stays ahead of appendOrderStatus.
        getStatusCollection();
        appendOrderStatus(oEnv, template, root);
      }
      if(template.hasAttribute("OverallStatus"))
        root.setAttribute("OverallStatus", getOverall_Status());
    }
    else
    {
      getStatusCollection();
      appendOrderStatus(oEnv, template, root);
    }
    
    if(template != null)
    {
      YFCElement oStatuses = template.getChildElement("OrderStatuses");
      if(oStatuses != null)
      {
        YFCElement oTemplateOrderLineStatus = oStatuses.getChildElement("OrderStatus");
        if(oTemplateOrderLineStatus != null)
        {
          getStatusCollection();
          appendOrderStatusNodes(oEnv, root, oTemplateOrderLineStatus);
        }
      }
    }else
    {
      getStatusCollection();
      appendOrderStatusNodes(oEnv, root,  null);
    }
    if(template != null)
    {
      YFCElement oAudits = template.getChildElement("OrderAuditDetails");
      if(oAudits != null)
      {
        YFCElement oTemplateAudit = oAudits.getChildElement("OrderAuditDetail");
        if(oTemplateAudit != null)
        {
          getAuditXML(oEnv, root.getOwnerDocument(), "OrderHeader");
        }
      }
    }
    
    if(template !=null )
    {
      YFCElement tPriceInfo = template.getChildElement("PriceInfo");
      if(tPriceInfo != null && 
          tPriceInfo.hasAttribute("ChangeInTotalAmount"))
      {
        YFCElement ePriceInfo = root.getChildElement("PriceInfo");
        double dTotal = getTotal_Amount();
        double dChangeInTotal = 0.0;
        // The change is current minus old TotalAmount. For example, 120.00 becoming 95.50 gives
        // -24.50. It is 0.0 when no old value was recorded.
        Double dOldValue = (Double)getOldValue("TotalAmount");
        if(dOldValue != null)
        {
          dChangeInTotal = dTotal - dOldValue.doubleValue();
        }
        ePriceInfo.setAttribute("ChangeInTotalAmount", dChangeInTotal);
      }
    }
    
    if(template !=null ){
    	
    	YFCElement eReturnOrdersTemplate = template.getChildElement("ReturnOrdersForExchange");
        if(eReturnOrdersTemplate != null )
        {  	
        	// The wrapper is appended whenever the template asks for it, even when there is no
        	// return order to put inside.
        	YFCElement eReturnOrders = root.getOwnerDocument().createElement("ReturnOrdersForExchange"); 
        	YFCElement eReturnOrderTemplate = eReturnOrdersTemplate.getChildElement("ReturnOrderForExchange");
        	if (isExchangeOrder() && !YFCCommon.isVoid(getReturnOrderForExchange()) && eReturnOrderTemplate != null)
        		appendOrderDetails(getReturnOrderForExchange(),eReturnOrderTemplate,eReturnOrders,"ReturnOrderForExchange"); 		        				
        			
        	root.appendChild(eReturnOrders);
        }
        
        YFCElement eExchangeOrdersTemplate = template.getChildElement("ExchangeOrders");
        if(eExchangeOrdersTemplate != null )
        {  	
        	// As above, an empty ExchangeOrders element is still appended for non-return orders.
        	YFCElement eExchangeOrders = root.getOwnerDocument().createElement("ExchangeOrders"); 
        	YFCElement eExchangeOrderTemplate = eExchangeOrdersTemplate.getChildElement("ExchangeOrder");
        	if (isReturn() && eExchangeOrderTemplate != null && !YFCCommon.isVoid(getExchangeOrder()))
        		appendOrderDetails(getExchangeOrder(),eExchangeOrderTemplate,eExchangeOrders,"ExchangeOrder");        					
        	root.appendChild(eExchangeOrders);
        }
    }
   
    cat.beginTimer("massagePriceInfoForFormatting");
    massagePriceInfoForFormatting(root);
    cat.endTimer("massagePriceInfoForFormatting");
    
    if(template != null && template.hasAttribute("Role"))
    {
      root.setAttribute("Role", getRole());
    }
    
    if(template != null && template.getChildElement("Customer") != null)
    {
      YFCElement customerTemplate = template.getChildElement("Customer");
      YFS_Customer oCustomer = getCustomer();
      if(oCustomer != null)
      {
        YFCElement customerXML = oCustomer.getXML(root.getOwnerDocument(), customerTemplate);
        root.appendChild(customerXML);
      }
    }
    handleCurrentUserOrderApprovalDetails(oEnv, root, template);

    //Get shipnode XML
    
    if(template != null ){
    	YFCElement shipNodeTemplate = template.getChildElement("ShipNode");
    	String shipNodeKey = getShip_Node();
    	// The ship node is added only when the order has a ship node, along with an environment
    	// and a document.
    	if (shipNodeTemplate != null && shipNodeKey !=null && oEnv != null && doc != null){
    		YFCElement shipNodeXML = getShipNodeXML(oEnv, doc, shipNodeTemplate, shipNodeKey);
    		if(shipNodeXML != null)
    			root.appendChild(shipNodeXML);
    	}    	
    }
	appendReturnPaymentProcessingFlags(root, template);
    List<YFS_Order_Transaction_Info> oTranInfoList = null;
    
    //Approver and violation lists are built from the transaction info
    if(template != null && (template.getChildElement("TransactionApproverList")!= null ||
    						template.getChildElement("NonApprovalTransactionViolationList")!= null))
    {
    	// Cached transaction info is merged into the list before violations are read, so approvers
    	// and violations include cached entries.
    	oTranInfoList = getTransactionInfoList();
    	addCachedTranInfoToList(oTranInfoList);
    	appendViolationsFromTranInfo(oEnv, doc, root, template, oTranInfoList,null);
    }
    if(null == template || template.hasAttribute("CustomerDOB"))
    {
	// CustomerDOB is omitted, not written empty, when the order has none.
	if (null != getCustomer_DOB())
	{
		root.setAttribute("CustomerDOB", getCustomer_DOB());
    	}
    }
    if(template != null && template.getChildElement("AdditionalLinePriceSummary") != null){
    	appendLinePriceSummary(oEnv,doc,root,template,getOrderLineList());
    }
	getModifiedOrderLinesXML(root, template);
	// The timer stops here, so the old order import and the steps after it are not timed.
	cat.endTimer("oOrderHeader:massageStandardGetXML");
	// The previous order XML is imported into the output document when one is held.
	if(getOldOrderXML() != null){
		root.importNode(getOldOrderXML().getDocumentElement());
	}
    getTransactionListXML(root, template);
    appendAddedNDeletedAwards(root, template);
    appendChildOrderHierarchy(root, template);
    return root;
  }
  
  
}
