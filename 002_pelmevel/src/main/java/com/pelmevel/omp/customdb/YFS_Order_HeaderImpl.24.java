package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface;
import com.pelmevel.omp.core.OMPEdgeInstanceCacheManagerImpl;
import com.pelmevel.omp.util.OMPErrors;
import com.pelmevel.shared.dbi.YFS_Charge_Breakup;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Common_Code_Attribute;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Reservation;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.omp.OMPRefundAmountStruct;
import com.pelmevel.shared.omp.OMPTransactionCache;
import com.pelmevel.shared.omp.struct.OMPOrderInventoryDemandStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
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

public class YFS_Order_HeaderImpl extends YFS_Order_Header
implements YFSAPILiterals, YFSConsts, YFSErrors, YFSRulesDefn, YFSStatusDefns,
YFSTransactionEvents, YFCProcessTypes, YCPAttrModHelper, YFSTransitTimeCalculationInterface, YCPWorkFlowConsts, OMPLiterals, OMPConstants, OMPErrors
{
    private static YFCLogCategory cat=YFCLogCategory.instance(YFS_Order_Header.class);
    
/**
 * Builds a Map with each entry indexed by the Derived From Order Header Key.
 * Each OMPRefundAmountStruct holds the total of the Return Lines derived from that order,
 * plus the header charge breakups derived from it.
 * Blind return lines are grouped under "BLINDRETURNLINE" when the SegregateBlindRefund attribute is set.
 */
@Override
public Map<String,OMPRefundAmountStruct> getRefundAmountForDerivedOrders ()
{
	Map<String,OMPRefundAmountStruct> oMap=new HashMap<String,OMPRefundAmountStruct>();
	
	// Non-return orders get an empty map.
	if (isReturn())
	{
		List listOrderLines=getOrderLineList();
	
		YFS_Order_Line oOrderLine;
		
		// Get the total of all Lines per Derived Order. 
		for (int i=0; i < listOrderLines.size(); i++)
		{
			oOrderLine=(YFS_Order_Line)listOrderLines.get(i);
			
			// Lines without a derived order are dropped unless SegregateBlindRefund is true.
			if (YFCCommon.isVoid(oOrderLine.getDerived_From_Order_Header_Key()))
			{
				// Blind return lines are only grouped when SegregateBlindRefund is set.
				Boolean segregate = (Boolean)getAttribute("SegregateBlindRefund");
				if(segregate != null && segregate)
				{
					String strDerivedFromHdrKey = "BLINDRETURNLINE";

					// The gift flag comes from the first line in each group; later lines only add
					// their line total. For example, lines of 100 and 50 from order A, plus a 10
					// charge breakup from A, give A a total of 160.
					if(!oMap.containsKey(strDerivedFromHdrKey))
						oMap.put(strDerivedFromHdrKey,new OMPRefundAmountStruct (oOrderLine.getLine_Total(),0,YFCCommon.equals("Y", oOrderLine.getGift_Flag())));
					else
						oMap.get(strDerivedFromHdrKey).add(oOrderLine.getLine_Total(), 0);
				}				
			}
			else
			{
				// Pre-load external derived orders from the EDS cache into the transaction cache.
				if (YFCCommon.equals(oOrderLine.getDerived_From_External_Order(), "Y", true)) 
				{
					// The external order is put into the transaction cache under its key, so later
					// lookups of that key in this transaction find it.
					loadExternalOrderIntoTransactionCache(oOrderLine.getDerived_From_Order_Header_Key());
				}

				String strDerivedFromHdrKey = oOrderLine.getDerived_From_Order_Header_Key();

				if (!oMap.containsKey(strDerivedFromHdrKey))
					oMap.put(strDerivedFromHdrKey,new OMPRefundAmountStruct (oOrderLine.getLine_Total(),0,YFCCommon.equals("Y", oOrderLine.getGift_Flag())));
				else
					oMap.get(strDerivedFromHdrKey).add(oOrderLine.getLine_Total(), 0);
			}
		}
		
		// Add the header charge breakups for each Derived Order.
		List<YFS_Header_Charges> hdrChargeList=getHeaderChargeList();
		
		for (YFS_Header_Charges hdrCharge : hdrChargeList)
		{
			List<YFS_Charge_Breakup> breakupList = hdrCharge.getChargeBreakupList();
			for(int j = 0; j < breakupList.size(); j++)
			{
				YFS_Charge_Breakup breakup = breakupList.get(j);
				
                // Charge breakups are grouped by their own derived key. A breakup whose key
                // matches no line starts a new entry with the gift flag false.
                String strDerivedFromHdrKey = breakup.getDerived_From_Order_Header_Key();
				
				if (!oMap.containsKey(strDerivedFromHdrKey))
					oMap.put(strDerivedFromHdrKey,new OMPRefundAmountStruct (breakup.getCharge_Amount(),0,false));
				else
					oMap.get(strDerivedFromHdrKey).add(breakup.getCharge_Amount(), 0);
            }
		}
		
	}
	
	return oMap;
}

/**
 * Returns all orders the return order is linked to
 * 
 */
@Override
public List<YFS_Order_Header> getDerivedOrdersForReturn() {
	List<YFS_Order_Header> orderList=new ArrayList<YFS_Order_Header>();
	if (isReturn()) {
		List listOrderLines=getOrderLineList();
	
		YFS_Order_Line oOrderLine;
		
		// Get all derived orders for Return Lines
		for (int i=0; i < listOrderLines.size(); i++) {
			oOrderLine=(YFS_Order_Line)listOrderLines.get(i);
			if (!YFCCommon.isVoid(oOrderLine.getDerived_From_Order_Header_Key())) {
				// Pre-load external derived orders from the EDS cache into the transaction cache.
				if (YFCCommon.equals(oOrderLine.getDerived_From_External_Order(), "Y", true)) 
				{
					loadExternalOrderIntoTransactionCache(oOrderLine.getDerived_From_Order_Header_Key());
				}
				
				String strDerivedFromHdrKey = oOrderLine.getDerived_From_Order_Header_Key();
				
				// One entry is added per matching line, so an order with several returned lines
				// appears in the list more than once.
				YFS_Order_Header tmpOrder = OMPFactory.getInstance().getOrderHeader((YFSContext) getDBContext() , strDerivedFromHdrKey, null, null, null, "NO_WAIT");
				orderList.add(tmpOrder);
			}	
		}
	}
	return orderList;
}

/**
 * Replaces any cached header under the same table code and key with the copy from the EDS cache.
 */
private void loadExternalOrderIntoTransactionCache (String derived_From_Key)
{
	OMPTransactionCache oCache = (OMPTransactionCache)getContext().getTransactionCache("OMP");
	OMPEdgeInstanceCacheManagerImpl externalcache =new OMPEdgeInstanceCacheManagerImpl().getInstance();
	com.pelmevel.shared.dbi.YFS_Order_Header header=externalcache.getExternalSalesOrderFromEDSCache(derived_From_Key);
	oCache.addObjectToCache(YFS_Order_Header.getTableCode(), derived_From_Key, header);
}

/**
 * <br>This field caches the 'AllowCashAndCarryLines' attribute of the Common Code 'ENTRY_TYPE' for the entry type of the order
 * 
 * <br>True - If the 'ENTRY_TYPE' Common Code attribute AllowCashAndCarryLines is "Y"
 * <br>False - Otherwise
 * 
 * @see #setEntryTypeAttributes(String)
 */
private boolean allowCashAndCarryLines = false;

private Boolean validateAddressOnCrossChannelDraftLines = null;

/**
 * One flag guards both cached values, so a single common code lookup fills both. The values are
 * not recomputed if the entry type changes after the first call.
 */
private boolean evaluated = false;
@Override
public boolean allowCashAndCarryLines() {
	if(!evaluated) {
		setEntryTypeAttributes(getEntry_Type());
	}
	 
	return allowCashAndCarryLines;
}

@Override
public boolean validateAddressOnCrossChannelDraftLines() {
	if(!evaluated) {
		setEntryTypeAttributes(getEntry_Type());
	}
	return this.validateAddressOnCrossChannelDraftLines;
}

private void setEntryTypeAttributes(String entryType) {
	//check Entry type
	YFS_Common_Code oCommonCode = YFSRuleManager.getCommonCode((YFSContext) getDBContext(), "ENTRY_TYPE", entryType, getDocument_Type(), getEnterprise_Key());

	if (!YFCCommon.isVoid(oCommonCode))
    {
        List<YFS_Common_Code_Attribute> commonCodeAttributeList = oCommonCode.getCommon_Code_AttributeList();

        Iterator<YFS_Common_Code_Attribute> j = commonCodeAttributeList.iterator();

        while (j.hasNext())
        {
            YFS_Common_Code_Attribute oCommonCodeAttribute = j.next();
 
            if (YFCCommon.equals("AllowCashAndCarryLines", oCommonCodeAttribute.getName()) && YFCCommon.equals("Y", oCommonCodeAttribute.getValue()))
            {
                allowCashAndCarryLines = true;       
            }

            if (YFCCommon.equals("ValidateAddressOnCrossChannelDraftLines", oCommonCodeAttribute.getName()) && YFCCommon.equals("Y", oCommonCodeAttribute.getValue()))
            {
            	validateAddressOnCrossChannelDraftLines = true;       
            }

            if (YFCCommon.equals("ValidateAddressOnCrossChannelDraftLines", oCommonCodeAttribute.getName()) && YFCCommon.equals("N", oCommonCodeAttribute.getValue()))
            {
            	validateAddressOnCrossChannelDraftLines = false;       
            }
            
            // AllowOrdersWithoutAddress counts only if no ValidateAddressOnCrossChannelDraftLines
            // attribute was met earlier in the list. The outcome depends on attribute order: a
            // later ValidateAddressOnCrossChannelDraftLines value still overrides it.
            if (validateAddressOnCrossChannelDraftLines == null && YFCCommon.equals("AllowOrdersWithoutAddress", oCommonCodeAttribute.getName()) && YFCCommon.equals("Y", oCommonCodeAttribute.getValue()))
            {
            	validateAddressOnCrossChannelDraftLines = true;       
            }
        }
    }
	
	// Defaults to false when the entry type has no common code or no attribute decided the value,
	// so the getter never returns null from here on.
	if(this.validateAddressOnCrossChannelDraftLines == null) {
		this.validateAddressOnCrossChannelDraftLines = false;
	}
	
	evaluated = true;
}

@Override
public YFCDocument getInventoryDemandXML()
{
	cat.beginTimer("getInventoryDemandXML");

	generateHeaderInventoryDemand();
	consolidateInventoryDemandByItem();

	YFCDocument docItems = null;

	// Returns null when the order has no demand, and the event template is then never looked up.
	if(getInventoryDemandMap().size() > 0)
	{
		 // Throws YFS10379 if no template is configured for this transaction and event.
		 YFCElement eDemandEventTemplate = getEventTemplate(getContext(), "INVENTORY_CHANGE","EXTERNAL_DEMAND_CHANGE");

		 YFCNodeList<YFCElement> oItemList=eDemandEventTemplate.getElementsByTagName("Item");
		 
		 YFCNodeList<YFCElement> oNodeList=eDemandEventTemplate.getElementsByTagName("TotalDemand");
		 YFCElement templateDemandElem=null;
		 YFCElement templateItemElem=null;
		 if (oItemList!=null) {
			 templateItemElem=(YFCElement)oItemList.item(0);
		 }
		 
		 // A missing Item element, or one without attributes, means every Item attribute is
		 // written. Otherwise only the attributes named in the template are written.
		 boolean includeItemAll=(templateItemElem==null || !templateItemElem.hasAttributes()); 
		 
		 if (oNodeList!=null) {
			 templateDemandElem=((YFCElement)oNodeList.item(0)).getChildElement("Demand");
		 }
		 
		 boolean includeDemandAll=(templateDemandElem==null || !templateDemandElem.hasAttributes()); 
		 
		 //if we evaluated the Demand template as iclude all, set the tag to include all as well.
		 boolean includeTagAll=includeDemandAll;
		 
		//tag element
		 YFCNodeList<YFCElement> oTagList=null;
		 YFCElement templateTagElem=null;
		 if (!includeTagAll) { //if demand was not all inclusive, we query the tag element for attributes
			 oTagList=templateDemandElem.getElementsByTagName("Tag");
			 templateTagElem=(YFCElement)oTagList.item(0);
			 includeTagAll=(templateTagElem==null || !templateTagElem.hasAttributes());  
		 }
		 
	     docItems = YFCDocument.createDocument("Items");
	     YFCElement eItems = docItems.getDocumentElement();


		for (Iterator<String> i = getInventoryDemandMap().keySet().iterator(); i.hasNext();)
		{
		    String sKey = i.next();

		    YFCElement eItem = docItems.createElement("Item");
		    eItems.appendChild(eItem);
		    
			if (includeItemAll || templateItemElem.hasAttribute("OrganizationCode")) {
	      // This is the enterprise's inventory organization, not an organization taken from the
	      // line.
	      eItem.setAttribute("OrganizationCode", getEnterpriseOrganization().getInventory_Organization_Code());
	    }

		    List colTempDemand = getInventoryDemandMap().get(sKey);

		    boolean bFirst = true;
		    OMPOrderInventoryDemandStruct oTempDemand;

		    YFCElement eTotalDmd = null;

		    for (Iterator<OMPOrderInventoryDemandStruct> j = colTempDemand.iterator(); j.hasNext();)
		    {
		    	oTempDemand = j.next();

		        // Every struct under one key shares the item, product class and UOM, so the Item
		        // attributes and the single TotalDemand come from the first struct. eTotalDmd is
		        // therefore set before it is used below.
		        if (bFirst)
		        {
					if (includeItemAll || templateItemElem.hasAttribute("ItemID")) {
						eItem.setAttribute("ItemID", oTempDemand.getItemId());
					}
					if (includeItemAll || templateItemElem.hasAttribute("ProductClass")) {
						eItem.setAttribute("ProductClass", oTempDemand.getProductClass());	
					}
					if (includeItemAll || templateItemElem.hasAttribute("UnitOfMeasure")) {
						eItem.setAttribute("UnitOfMeasure", oTempDemand.getUom());
					}

		            bFirst = false;

		            eTotalDmd = docItems.createElement("TotalDemand");
		            eTotalDmd.setAttribute("PublishedTime", getContext().getDBDate());
		            eItem.appendChild(eTotalDmd);
		        }

		        YFCElement eDemandElem = docItems.createElement("Demand");
		        YFCElement eTagElement = docItems.createElement("Tag");

			populateOrderAttributesOnDemand(eDemandElem, templateDemandElem, includeDemandAll);
			
			oTempDemand.fillDemandElementAttributes(eDemandElem, eTagElement, templateDemandElem, templateTagElem, includeDemandAll, includeTagAll);

		        eTotalDmd.appendChild(eDemandElem);
		        eDemandElem.appendChild(eTagElement);
		    }
		}
	}
	
	if (cat.isDebugEnabled())
	{
		if (docItems == null)
			cat.debug("Inventory demand for order not present");
		else
			cat.debug("Inventory demand for order: " + docItems.toString());
	}

	cat.endTimer("getInventoryDemandXML");

	return docItems;
}

private void populateOrderAttributesOnDemand(YFCElement eDemandElem, YFCElement templateElem, boolean includeAll) {
	if (includeAll || templateElem.hasAttribute("IsInboundOrder")) {
		// True for a PROCURE_TO_SHIP chain type or for an inbound order, and false otherwise.
		if((!YFCCommon.isVoid(getChain_Type()) && YFCCommon.equals(getChain_Type(), "PROCURE_TO_SHIP")) || isInbound()) {
		eDemandElem.setAttribute("IsInboundOrder", true);
		}else {
		eDemandElem.setAttribute("IsInboundOrder", false);
		}
	}
	if (includeAll || templateElem.hasAttribute("EnterpriseCode")) {
		eDemandElem.setAttribute("EnterpriseCode", getEnterprise_Key());
	}
	if (includeAll || templateElem.hasAttribute("OwnerKey")) {
		// OwnerKey and SellerOrganizationCode both carry the seller organization code.
		eDemandElem.setAttribute("OwnerKey", getSeller_Organization_Code());
	}
	if (includeAll || templateElem.hasAttribute("SellerOrganizationCode")) {
		eDemandElem.setAttribute("SellerOrganizationCode", getSeller_Organization_Code());
	}
	if (includeAll || templateElem.hasAttribute("BuyerOrganizationCode")) {
		eDemandElem.setAttribute("BuyerOrganizationCode", getBuyer_Organization_Code());	
	}
	if (includeAll || templateElem.hasAttribute("OrderNo")) {
		eDemandElem.setAttribute("OrderNo", getOrder_No());	
	}
	if (includeAll || templateElem.hasAttribute("DocumentType")) {
		eDemandElem.setAttribute("DocumentType", getDocument_Type());
	}
}
/**
 * Generate inventory demand for the order
 *
 */
private void generateHeaderInventoryDemand()
{
	cat.beginTimer("generateHeaderInventoryDemand");
	if (getOrderLineList() != null)
	{
		INVFactory.getInstance().getINVEventDataManager();
		// Rebuilt on each call so that repeated calls do not add quantities on top of earlier
		// results.
		colInventoryDemandStruct=new HashMap();
		Iterator iter = getOrderLineList().iterator();

		while (iter.hasNext())
		{
			YFCDocument docLineInventoryDemand = null;
			YFS_Order_Line oOrderLine = (YFS_Order_Line) iter.next();
			if (oOrderLine.isBundleParent())
				continue;
			if (!YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD"))
				continue;
			List colValidStatus = oOrderLine.getStatusCollection();
			boolean bInvDemandExists = false;
			if (colValidStatus.size() > 0)
			{
				for (int i = 0; i < colValidStatus.size(); i++)
				{
					YFS_Order_Release_Status oTempOrderStatus = (YFS_Order_Release_Status) colValidStatus.get(i);
					// These are prefix matches, so any status starting with 1400, 9000 or 9020 is
					// skipped and adds no demand.
					if (oTempOrderStatus.getStatus().startsWith("1400") || 
					        oTempOrderStatus.getStatus().startsWith("9000") || 
					        oTempOrderStatus.getStatus().startsWith("9020"))//Ignore statuses 1400, 9000 and 9020
						continue;
					OMPOrderInventoryDemandStruct oDemandStruct = new OMPOrderInventoryDemandStruct(oTempOrderStatus);
          addOrConsolidateInventoryDemandStruct(oDemandStruct);
          // For statuses starting with 2030 or 2060, a second demand is added against the
          // schedule's procure-from node, besides the demand built from the status itself.
          if (oTempOrderStatus.getStatus().startsWith("2030") || oTempOrderStatus.getStatus().startsWith("2060")) {
              OMPOrderInventoryDemandStruct oDemandStruct2 = new OMPOrderInventoryDemandStruct(oTempOrderStatus, oTempOrderStatus.getSchedule().getProcure_From_Node());
              addOrConsolidateInventoryDemandStruct(oDemandStruct2);
          }
          
					bInvDemandExists = true; 
				} // for each order line curr status
			} // if there is order line curr status
			
			List colZeroStatus = oOrderLine.getZeroQtyStatusCollection();
			// Zero-quantity statuses count only when the ordered quantity is 0 and no regular
			// status produced demand. At most one demand is added, from the first status not
			// starting with 1400.
			if (colZeroStatus.size() > 0 && YFCDoubleUtils.equal(oOrderLine.getOrdered_Qty(), 0.0) && !bInvDemandExists) 
			{	// if there is status for 0 qty line and there isnt, any other status, then demand reservation for zero qty lines						
				for (int j = 0; j < colZeroStatus.size(); j++)
				{
					YFS_Order_Release_Status oTempOrderStatus = (YFS_Order_Release_Status) colZeroStatus.get(j);
					if (oTempOrderStatus.getStatus().startsWith("1400"))
						continue;
					 OMPOrderInventoryDemandStruct oDemandStruct = new OMPOrderInventoryDemandStruct(oTempOrderStatus);
					 addOrConsolidateInventoryDemandStruct(oDemandStruct);
					 break;
				}
				
			}
			List colLineReservation = oOrderLine.getOrderLineReservationList();
			if(colLineReservation.size() > 0)
			{
				for(int k = 0; k < colLineReservation.size(); k++)
				{
					YFS_Order_Line_Reservation oTempReservation = (YFS_Order_Line_Reservation) colLineReservation.get(k);
					OMPOrderInventoryDemandStruct oDemandStruct = new OMPOrderInventoryDemandStruct(oTempReservation);
					addOrConsolidateInventoryDemandStruct(oDemandStruct);
				}
			}			
			// Pending deletions are merged and removed by the first line that gets past the bundle
			// and PROD filters. They are counted once per order, not once per line. If every line
			// is skipped, they stay queued for a later call.
			if(colDeleteInventoryReservation != null && colDeleteInventoryReservation.size() > 0)
			{
				for(Iterator iter2 = colDeleteInventoryReservation.iterator(); iter2.hasNext();)
				{
					OMPOrderInventoryDemandStruct oStruct = (OMPOrderInventoryDemandStruct)iter2.next();
					addOrConsolidateInventoryDemandStruct(oStruct);
					iter2.remove();
				}
			}
		} // for each order line or release line
	} // there are order lines or release lines
	cat.endTimer("generateHeaderInventoryDemand");
}

/**
 * Consolidates all the order inventory demand info into a map with ItemID, product class and UOM as the key.
 */
private Map<String,List<OMPOrderInventoryDemandStruct>> mapInventoryDemand = null;

private void consolidateInventoryDemandByItem()
{
	cat.beginTimer("consolidateInventoryDemandByItem");

	if (mapInventoryDemand == null)
		mapInventoryDemand = new HashMap();
	else
		mapInventoryDemand.clear();

	if (colInventoryDemandStruct.size() > 0)
	{
		for (Iterator<OMPOrderInventoryDemandStruct> i = colInventoryDemandStruct.values().iterator(); i.hasNext();)
		{
			OMPOrderInventoryDemandStruct oTempStruct = i.next();

			// Groups the per-key structs by item, product class and UOM. Each new struct goes in
			// front of those already grouped, so the list order is the reverse of the iteration
			// order.
			List colDemandStruct = new ArrayList();
			colDemandStruct.add(oTempStruct);

			if (mapInventoryDemand.containsKey(oTempStruct.getItemID_PC_Uom()))
				colDemandStruct.addAll((List) mapInventoryDemand.get(oTempStruct.getItemID_PC_Uom()));
			mapInventoryDemand.put(oTempStruct.getItemID_PC_Uom(), colDemandStruct);
		}
	}

	cat.endTimer("consolidateInventoryDemandByItem");
}

private Map<String,List<OMPOrderInventoryDemandStruct>> getInventoryDemandMap()
{
	return mapInventoryDemand;
}

private Map<String,OMPOrderInventoryDemandStruct> colInventoryDemandStruct = null;

private void addOrConsolidateInventoryDemandStruct(OMPOrderInventoryDemandStruct oStruct)
{
	if (colInventoryDemandStruct == null)
		colInventoryDemandStruct=new HashMap();

	// Demands with the same key merge into the struct stored first; only the quantity of a later
	// one is kept. For example, quantities 3 and 2 under one key give a single struct with 5.
	if( !colInventoryDemandStruct.containsKey(oStruct.getKey()) )
		colInventoryDemandStruct.put(oStruct.getKey(),oStruct);
	else
		colInventoryDemandStruct.get(oStruct.getKey()).incrementQuantity(oStruct.getQuantity());
}

/**
 * Payment capture validations run unless a caller turns them off.
 */
private boolean doPaymentCaptureValidations=true;
private Map<String,Double> changedSettledAmountByFilter = new HashMap();

/**
 * @return Returns the doPaymentCaptureValidations.
 */
@Override
public boolean isDoPaymentCaptureValidations() {
	return doPaymentCaptureValidations;
}
/**
 * @param ranPaymentCaptureValidations The doPaymentCaptureValidations to set.
 */
@Override
public void setDoPaymentCaptureValidations(boolean ranPaymentCaptureValidations) {
	this.doPaymentCaptureValidations = ranPaymentCaptureValidations;
}

/**
 * Never returns null; a missing template raises YFS10379 with the event ID set.
 */
public static YFCElement getEventTemplate(YFSContext oEnv, String sTranID, String sEventID)
{
	YFCDocument templateDoc = YCPTemplateManager.getInstance().getEventTemplate(oEnv, sTranID, sEventID, new HashMap());

	if (templateDoc == null)
	{
		YFCException ex = new YFCException("YFS10379");
		ex.setAttribute("EventId", sEventID);
		throw ex;
	}

	YFCElement eTemplate = (YFCElement)templateDoc.getDocumentElement();
	return eTemplate;
}   

// Structure created for Reservation Records that need to be deleted
private List colDeleteInventoryReservation = null;

/**
 * Method is used to collection the reservation records that need to be deleted
 * @param struct
 */
@Override
public void addToDeleteInventoryReservationList(OMPOrderInventoryDemandStruct struct)
{
	// Created lazily. The list is emptied once its entries are merged in
	// generateHeaderInventoryDemand.
	if(colDeleteInventoryReservation == null)
		colDeleteInventoryReservation = new ArrayList();
	
	colDeleteInventoryReservation.add(struct);
}

}
