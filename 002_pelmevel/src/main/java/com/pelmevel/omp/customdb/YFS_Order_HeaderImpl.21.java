package com.pelmevel.omp.customdb;
import com.pelmevel.omp.business.order.YFSOrderUtil;
import com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.business.payment.YFSChargeSummary;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.omp.business.pricing.impl.OMPPricingHeaderImpl;
import com.pelmevel.omp.util.OMPErrors;
import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionBase;
import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Override;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionDistributorData;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.pricing.YPMPricingOrder;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCAttrType;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFS_Order_HeaderImpl extends YFS_Order_Header
			implements YFSAPILiterals, YFSConsts, YFSErrors, YFSRulesDefn, 
										YFSStatusDefns, YFSTransactionEvents, YFCProcessTypes, 
										YCPAttrModHelper, YFSTransitTimeCalculationInterface, 
										YCPWorkFlowConsts, OMPLiterals, OMPConstants, OMPErrors{

	private static YFCLogCategory cat = 
						YFCLogCategory.instance(YFS_Order_Header.class);
    private Map<String, YFSOrderUtil.YFSOrderQtyMinMaxStruct> mOrderQtyMinMaxStructMap = null;
    private YFCDocument inputXML = null;
    private boolean bTrackingPotentiallyModifiedLines = false;
    private Collection<YFS_Order_Line> colPotentialModifiedLines = new LinkedHashSet<YFS_Order_Line>();
    private String action = null;
    
	@Override
	public boolean isTrackingPotentiallyModifiedLines() {
		// Tracking applies only to orders that were large initially.
		return (bTrackingPotentiallyModifiedLines && this.isInitiallyLargeOrder());
	}
	
	@Override
	public Collection<YFS_Order_Line> getPotentiallyModifiedLines() {
		// When not tracking, every order line is treated as potentially modified; both views are
		// read-only.
		if (isTrackingPotentiallyModifiedLines()) {
			return Collections.unmodifiableCollection(colPotentialModifiedLines);
		} else {
			return Collections.unmodifiableCollection(getOrderLineList());
		}
	}
	
	@Override
	public List getOrderHoldTypeList() {
		// Holds are pushed on the first access only; later calls return the cached list.
		if (!OrderHoldTypeListLoaded) 
			pushOrderHolds((YFSContext)getDBContext());
        return  OrderHoldTypeList;
    }

	
	/*
     *  This should give an indication of whether audit for a mod type should
     *  be done for the order associated with this order header.
     *  It is dependent on the AUDIT MOD TYPES associated with
     *  the configured rule set for the order document type.
     */
   public boolean isModTypeAuditRequired(String sModType) {
        return YCPStatusModification.isModTypeAuditRequired(
                               (YFSContext)getDBContext(),
                               sModType,
                               "ORDER", 
                               getDocument_Type(), 
                               "ORDER_FULFILLMENT"                                                      
                               );
   }
   
    /*
     * Given a property of the order, return whether an audit is required for the property.
     */
    public boolean isPropertyNameAuditRequired(String sPropertyName)
    {
        // The property is first mapped to its mod type name, so audit is decided per mod type, not
        // per property.
        return isModTypeAuditRequired(getModTypeName(sPropertyName));
    }    

    boolean isAnyLineAddedLoaded= false;
	protected boolean isAnyLineAdded;
	private boolean displayFutureAuths = false;
    
	@Override
	public boolean getIsAnyLineAdded() {
		if (!isAnyLineAddedLoaded)
			loadIsAnyLineAdded();
		return this.isAnyLineAdded;
	}
	
	@Override
	public void setIsAnyLineAdded(boolean aValue) {
		this.isAnyLineAdded = aValue;
		this.isAnyLineAddedLoaded = true;
	}
	
	@Override
	public void resetIsAnyLineAdded() {
		// Clearing only the loaded flag makes the next getIsAnyLineAdded scan the lines again.
		this.isAnyLineAddedLoaded = false;
	}
	
	/**
	 * Scans until the first unsaved line; only finding one sets the flag and marks it loaded.
	 */
	protected void loadIsAnyLineAdded() {
		List orderLines = getOrderLineList();
		if (orderLines != null) {
			Iterator iter = orderLines.iterator();
			YFS_Order_Line oLine;
			while (iter.hasNext()) {
				oLine = (YFS_Order_Line)iter.next();
				if (oLine.isNewRecord()) {
					this.setIsAnyLineAdded(true);
					break;
				}
			}
		}
	}

	/*
	 * Handles input lines with the REPLACE_BUNDLE action: validates the
	 * existing bundle parent and flags the components that are to be
	 * deleted at a later stage.
	 */
	private void processForBundleReplace(YFCElement element) {
		YFCNodeList lineElement = element.getElementsByTagName("OrderLine");
		if (lineElement!= null && lineElement.getLength() > 0) {
			List existingLineList = getOrderLineList();
			for (int i=0; i<lineElement.getLength(); i++) {
				YFCElement eLine = (YFCElement)lineElement.item(i);
				// Every input line gets this order's key, whatever its action, before any matching
				// is done.
				eLine.setAttribute("OrderHeaderKey", getOrder_Header_Key());
				String action = eLine.getAttribute("Action");
				if(YFCCommon.equals(action, "REPLACE_BUNDLE")){
					// REPLACE_BUNDLE call
					setAttribute("ReplaceBundleCalled", "Y");
					YFS_Order_Line parent = null;
					Iterator j = existingLineList.iterator();
					while (j.hasNext()) {
						YFS_Order_Line temp = (YFS_Order_Line) j.next();
						// The existing parent is found through the line's equals against the input
						// element; the first match wins.
						if (temp.equals(eLine)) {
							parent = temp;
							break;
						}
					}
					if(parent==null){
						// No existing line matches the input line.
						YFCException ex= new YFCException("OMP80_0043");
						ex.setAttribute("OrderHeaderKey", getOrder_Header_Key());
						ex.setAttribute("OrderNo", getOrder_No());
						ex.setAttribute("EnterpriseCode", getEnterprise_Key());
						ex.setAttribute("DocumentType", getDocument_Type());
						ex.setAttribute("PrimeLineNo", eLine.getAttribute("PrimeLineNo"));							
						ex.setAttribute("SubLineNo", eLine.getAttribute("SubLineNo"));
						ex.setAttribute("TransactionalLineId", eLine.getAttribute("TransactionalLineId"));							
						throw(ex);
					}
					// A parent that is not a bundle is accepted only when the input line carries
					// BOMXML.
					if(!parent.isBundleParent() && !eLine.hasAttribute("BOMXML")){
						YFCException ex= new YFCException("OMP80_0042");
						ex.setAttribute("OrderHeaderKey", getOrder_Header_Key());
						ex.setAttribute("OrderNo", getOrder_No());
						ex.setAttribute("EnterpriseCode", getEnterprise_Key());
						ex.setAttribute("DocumentType", getDocument_Type());
						ex.setAttribute("ItemID",  parent.getItem_Id());
						ex.setAttribute("KitCode", parent.getKit_Code());
						ex.setAttribute("OrderLineKey", parent.getOrder_Line_Key());
						ex.setAttribute("PrimeLineNo", String.valueOf(parent.getPrime_Line_No()));							
						ex.setAttribute("SubLineNo", String.valueOf(parent.getSub_Line_No()));
						throw(ex);
					}
					// With BOMXML present, the existing components are not reconciled against the
					// input here.
					if(parent!=null && !eLine.hasAttribute("BOMXML")){
						parent.setAttribute("ReplaceBundleCalled", "Y");
						setBunleActionOnReset(lineElement, parent);
					}
				}
			}
		}
	}

	private void setBunleActionOnReset(YFCNodeList lineElement, YFS_Order_Line parent) {
		Set remainingLinesSet = new HashSet();
		boolean bAllComponentsDeleted;
		for (int i=0; i<lineElement.getLength(); i++) {
			YFCElement eLine = (YFCElement)lineElement.item(i);
			eLine.setAttribute("OrderHeaderKey", getOrder_Header_Key());
			YFCElement eBundle = eLine.getChildElement("BundleParentLine");
			if(eBundle!=null && isComponentForResetBundle(eBundle, parent) ){
				// Line belongs to the current Bundle being processed. Seek in bundle
				Iterator j = parent.getBundleComponentLineList().iterator();
				while(j.hasNext()){
					YFS_Order_Line temp = (YFS_Order_Line) j.next();
					// Unsaved components are never matched here, so the second pass below finds
					// them missing from the retained set and marks them for delete.
					if(temp.isNewRecord()) {
						// new record, skipped
						continue;
					}
					if(temp.equals(eLine)){
						// Component Matched by PK, Line can be retained
						remainingLinesSet.add(temp.getPrimaryKey());
						// Each input line keeps at most one component, the first that matches by
						// key or by item.
						break;
					}
					// On an item match (ItemID, ProductClass and UnitOfMeasure all equal), the
					// input line takes the existing component's PrimeLineNo and SubLineNo, so it
					// is applied to that component rather than added as a new line.
					if(sameItem(temp, eLine)){
						// Component Matched by Item Attributes
						// Line can be retained
						eLine.setAttribute("PrimeLineNo", temp.getPrime_Line_No());
						eLine.setAttribute("SubLineNo", temp.getSub_Line_No());
						remainingLinesSet.add(temp.getPrimaryKey());
						break;
					}
				}
			}
		}
		// Replace Bundle call
		boolean bShouldDeleteBeCalled = false;
		bAllComponentsDeleted = true;
		Iterator itr = parent.getBundleComponentLineList().iterator();
		while(itr.hasNext()){
			YFS_Order_Line component = (YFS_Order_Line) itr.next();
			if(!remainingLinesSet.contains(component.getPrimaryKey())){
				// This component is either not present in the revised list or does not match with anything in existing
				component.setAction(YFSManageOrderUtils.YFS_ACTION_DELETE);
				component.setAttribute("IsDelete", "Y");
				bShouldDeleteBeCalled = true;
			}				
			else{
				bAllComponentsDeleted = false;
			}
		}
		// A parent with no components at all also leaves this flag true, so a parent with ordered
		// quantity 2 that is not being deleted fails with OMP80_0047 even when nothing was
		// removed.
		if(bAllComponentsDeleted && parent.getOrdered_Qty()>0.0 && 
				!YFCCommon.equals(parent.getAction(), YFSManageOrderUtils.YFS_ACTION_DELETE)){
			// This means all components have been deleted as part of ReplaceBundle,
			// but Action on parent is not Delete. So this is an erroneous call. Result of 
			// such a call would be a Parent with Qty>0.0 and no components which is
			// invalid state.
			YFCException ex = new YFCException("OMP80_0047");
			ex.setAttribute("EnterpriseCode", parent.getOrder().getEnterprise_Key());
			ex.setAttribute("OrderNo", parent.getOrder().getOrder_No());
			ex.setAttribute("PrimeLineNo", String.valueOf(parent.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(parent.getSub_Line_No()));
			ex.setAttribute("ItemID", parent.getItem_Id());
			ex.setAttribute("UnitOfMeasure", parent.getUom());

			throw(ex);
		}
		// The header's CallDelete flag is raised only when at least one component was marked for
		// delete.
		if(bShouldDeleteBeCalled){
			setAttribute("CallDelete", "Y");
		}
	}

	private boolean sameItem(YFS_Order_Line temp, YFCElement line) {
		YFCElement eItem = line.getChildElement("Item");
		if(eItem == null){
			return false;
		}
		if(YFCCommon.equals(temp.getItem_Id(), eItem.getAttribute("ItemID")) && 
				YFCCommon.equals(temp.getProduct_Class(),eItem.getAttribute("ProductClass")) && 
				YFCCommon.equals(temp.getUom(), eItem.getAttribute("UnitOfMeasure"))){
			return true;
		}
		return false;

	}

	private boolean isComponentForResetBundle(YFCElement eBundle, YFS_Order_Line parent) {
		String lineKey = eBundle.getAttribute("OrderLineKey");
		int prime = eBundle.getIntAttribute("PrimeLineNo");
		int sub = eBundle.getIntAttribute("SubLineNo");
		// A non-empty OrderLineKey decides the match on its own; PrimeLineNo and SubLineNo are
		// then ignored, even if the key does not match.
		if(!YFCCommon.isVoid(lineKey)){
			// Matching by Parent Line Key
			if(YFCCommon.equals(lineKey, parent.getOrder_Line_Key())){
				return true;
			}
			else{
				return false;
			}
		}
		// Both numbers must be positive to match by line number; otherwise the input line is not
		// treated as a component of this parent.
		if(prime > 0 && sub > 0){
			// Matching by Parent Line Prime and Sub Line numbers.
			if(prime == parent.getPrime_Line_No() && sub == parent.getSub_Line_No()){
				return true;
			}
			else{
				return  false;
			}
		}
		// TODO: Not matching by KIT_CODE
		return false;
	}

		
	@Override
	public boolean AreAllLinesCancelled() {
		List orderLines = getOrderLineList();
		boolean bCancelled = false;
		// A null or empty line list is reported as not cancelled.
		if(orderLines != null && orderLines.size() > 0) {
			bCancelled = true;
			Iterator iter = orderLines.iterator();
			YFS_Order_Line oLine;
			while(iter.hasNext()) {
				oLine = (YFS_Order_Line)iter.next();
				// A line counts as cancelled only when its ordered quantity is exactly 0.
				if(oLine.getOrdered_Qty() != 0)
				{
					bCancelled = false;
					break;
				}
			}
		}
		return bCancelled;
	}


    protected final boolean isDisplayFutureAuths() {
        return displayFutureAuths;
    }

    @Override
    public final void setDisplayFutureAuths(boolean displayFutureAuths) {
        this.displayFutureAuths = displayFutureAuths;
    }

    protected List FutureAuthList = null;
	protected boolean FutureAuthListLoaded = false;
	protected boolean hasServiceLine;
	
	public boolean isFutureAuthListLoaded() {
		return FutureAuthListLoaded;
	}
	
    public void setFutureAuthListLoaded(boolean aBool) {
        FutureAuthListLoaded= aBool;
    }
    
	public List getFutureAuthList() {
		if (!FutureAuthListLoaded) 
			loadFutureAuthList();
		return FutureAuthList;
	}
	
	@Override
	public void setFutureAuthList(List aList) {
		FutureAuthList = aList;
		FutureAuthListLoaded = true;
	}
	
	protected void loadFutureAuthList() {
		// A new header is not queried and ends with an empty list.
		if (!isNewRecord()) {			
			String whereClause = getFutureAuthListWhereClause();

			// load the list using the whereClause and key
			Object[] arr = {new YFCAttrType("OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String")};
			// Integer.MAX_VALUE places no limit on the number of rows loaded.
			FutureAuthList = YFS_Charge_TransactionDBHome.getInstance().
											listEntitiesWithWhereClausePS(getDBContext(), whereClause, Integer.MAX_VALUE, null, arr);
			// set the parent order on each loaded entity.
			Iterator i = FutureAuthList.iterator();
			while (i.hasNext()) {
				YFS_Charge_Transaction o = (YFS_Charge_Transaction)i.next();
				o.setOrder(this);
			}
		}

		if (FutureAuthList == null) {
			FutureAuthList = new ArrayList();
		}
		// Marked loaded even when empty, so the query is not repeated until the flag is cleared
		// through setFutureAuthListLoaded or a new list is set.
		FutureAuthListLoaded = true;		
	}
	
	/**
	 * Where clause of the charge transaction list, restricted to future
	 * authorizations and ordered by creation time.
	 */
	protected String getFutureAuthListWhereClause() {
		String sWhereClause;
		sWhereClause = super.getChargeTransactionDetailListWhereClause();
		// Produces the base clause followed by " AND CHARGE_TYPE = 'FUTURE_AUTH' ORDER BY CREATETS
		// "; the ORDER BY must stay last, so any further condition has to be added before it.
		sWhereClause += " AND CHARGE_TYPE = " + "'" + "FUTURE_AUTH" + "'";
		sWhereClause += " ORDER BY CREATETS ";
		return sWhereClause;
	}


	@Override
    protected void getChargeTransactionDetailsXML(YFCElement retVal, YFCElement template) {
        if (isDisplayFutureAuths()) {
            super.getChargeTransactionDetailsXML(retVal, template);
        } else {
            YFCElement listChild = retVal.getOwnerDocument().createElement("ChargeTransactionDetails");
            retVal.appendChild(listChild);
            YFS_Charge_TransactionBase anObj;
            YFCElement child, ChargeTransactionDetail = template == null ? null : template.getChildElement("ChargeTransactionDetail",true);
            Collection col= new ArrayList();
            col.addAll(getChargeTransactionDetailList());
            // When future authorizations are hidden, they are removed from the output, and
            // TotalNumberOfRecords counts only the remaining transactions.
            col.removeAll(getFutureAuthList());
            // template MAY request a TotalNO
            if (template == null || template.hasAttribute("TotalNumberOfRecords")) {
                listChild.setAttribute("TotalNumberOfRecords", col.size());
            }
            for (Iterator i1 = col.iterator(); i1.hasNext();) {
                anObj = (YFS_Charge_TransactionBase) i1.next();
                child = anObj.getXML(listChild.getOwnerDocument(), ChargeTransactionDetail, "ChargeTransactionDetail");
                listChild.appendChild(child);
            }
        }
    }
    @Override
    public boolean isRecreateAuthorizationsSet() {
        // Both "Y" and "S" count as set; any other value, null included, does not.
        return YFCCommon.equals(getRecreate_Authorizations(), "Y") ||
                        YFCCommon.equals(getRecreate_Authorizations(), "S");
    }

    @Override
    public void setRecreate_Authorizations(String flag)
    {
        // The superclass setter runs first so that the check below reads the new flag.
        super.setRecreate_Authorizations(flag);
        if (isRecreateAuthorizationsSet() && !isVoid(getCachedChargeSummary())) {
            YFSChargeSummary<YFS_Order_Header> chargeSummary;
            // The cached summary is either a charge summary itself or distributor data whose root
            // summary holds the totals; the reset is applied to that root.
            if (getCachedChargeSummary() instanceof YFSChargeSummary) {
                chargeSummary = (YFSChargeSummary<YFS_Order_Header>) getCachedChargeSummary();
            } else {
                chargeSummary = (YFSChargeSummary<YFS_Order_Header>)
                                ((IOMPChargeTransactionDistributorData)getCachedChargeSummary()).getRootSummary();
            }
            cat.debug("Resetting a future auth total to 0 on a cached charge summary");
            chargeSummary.resetFutureAuthTotal();
        }
    }

    public boolean getHasServiceLine() {
		return hasServiceLine;
	}

	@Override
	public void setHasServiceLine(boolean aValue) {
		this.hasServiceLine = aValue;
	}
	
	@Override
	public boolean hasAnyInventoryUpdateAttributeChanged() {
		return hasChanged();
	}
	
	@Override
	public boolean canPurgeOrderBasedOnPaymentProcessing(YFSContext oCtx) {
		// When no payment update is required, the order may be purged whatever its payment status.
		if(!paymentUpdateRequired(oCtx))
			return true;
		return YFSPaymentCommon.getPaymentRule(oCtx, this).canPurgeOrder(getPayment_Status());
	}
	
	@Override
	public void appendOrderLineToMinMaxStructMap(YFS_Order_Line oLine,
			boolean checkItem,
			boolean addedByOldFunc) {

		// Key is item, UOM and item group joined by colons, e.g. "ITEM1:EACH:GRP1"; lines sharing
		// all three share one struct, and a null part becomes the text "null".
		String uid =  oLine.getItem_Id() + ":" + oLine.getUom() + ":" +
														oLine.getItem_Group_Code();
		
		if (YFCCommon.isVoid(mOrderQtyMinMaxStructMap))
			mOrderQtyMinMaxStructMap = new HashMap<String, YFSOrderUtil.YFSOrderQtyMinMaxStruct>();
		
		if (mOrderQtyMinMaxStructMap.containsKey(uid)) {
			mOrderQtyMinMaxStructMap.get(uid).appendOrderLine(oLine, checkItem, addedByOldFunc);
		}
		else {
			mOrderQtyMinMaxStructMap.put(uid,
			YFSOrderUtil.getInstance().new YFSOrderQtyMinMaxStruct(oLine, checkItem, addedByOldFunc));
		}
	}
	
	@Override
	public YFSOrderUtil.YFSOrderQtyMinMaxStruct getOrderQtyMinMaxStructForOrderLine(YFS_Order_Line oLine) {
		String uid =  oLine.getItem_Id() + ":" + oLine.getUom() + ":" +
		oLine.getItem_Group_Code();
		
		// Call only after at least one line has been appended since the last reset; until then the
		// map is null and this call fails.
		return mOrderQtyMinMaxStructMap.get(uid);
	}

	@Override
	public Map<String, YFSOrderUtil.YFSOrderQtyMinMaxStruct> getOrderQtyMinMaxStructMap() {
		return mOrderQtyMinMaxStructMap;
	}

	public YPMPricingOrder getPricingOrder() {
		return new OMPPricingHeaderImpl(this);
	}

	@Override
	public String getCustomer_Id() {
		String sCustomerId = getBill_To_Id();
		// Bill-to is preferred; ship-to is used only when bill-to is void, and the result may
		// still be void.
		if(YFCObject.isVoid(sCustomerId)) {
			sCustomerId = getShip_To_Id();
		}
		return sCustomerId;
	}

	@Override
	public void resetOrderQtyMinMaxStructMap() {
		mOrderQtyMinMaxStructMap = null;
	}

	@Override
	public void pushOrderOverrideToLines() {
		List<YFS_Order_Override> colOrdOverrideList = this.getOrderOverrideList();
		Map<String, YFS_Order_Override> mOrderOverrideMap = new HashMap<String, YFS_Order_Override>();
		List<YFS_Order_Override> colTempOverrideList = new ArrayList<YFS_Order_Override>();
		
		for(Iterator <YFS_Order_Override> i = colOrdOverrideList.iterator(); i.hasNext() ; ) {
			YFS_Order_Override oOrderOverride = (YFS_Order_Override)i.next();
			// keep only the first override per order line key
			if(!mOrderOverrideMap.containsKey(oOrderOverride.getOrder_Line_Key())){
				mOrderOverrideMap.put(oOrderOverride.getOrder_Line_Key(), oOrderOverride);
			}
		}
		
		// The header's override list is rebuilt from the current lines only, so an override whose
		// line is not in getOrderLineList is dropped from it.
		for(Iterator <YFS_Order_Line> i = this.getOrderLineList().iterator(); i.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line)i.next();
			//To ensure that the object holds the latest value.
			//If the retrieved lines do not have orderOverrideFields populated we do this.
			if (oLine.isOrderOverrideLoaded()) {
				//The line's override is already loaded. No need to re-populate it.
				//However we will have to modify the orderOverrideList.
				YFS_Order_Override oOO = oLine.getOrderOverride();
				if (!YFCCommon.isVoid(oOO)) {
					oOO.setOrder_Header_Key(getOrder_Header_Key());
					oOO.setOrder_Line_Key(oLine.getOrder_Line_Key());
					colTempOverrideList.add(oLine.getOrderOverride());
				}
			}
			else {
				YFS_Order_Override oOrderOverride = (YFS_Order_Override)mOrderOverrideMap.get(oLine.getOrder_Line_Key());
				// A line with no override in the header's list gets null.
				oLine.setOrderOverride(oOrderOverride);
				if (oOrderOverride != null) {
					colTempOverrideList.add(oOrderOverride);
					oOrderOverride.setOrder_Header_Key(this.getOrder_Header_Key());
					oOrderOverride.setOrder_Line_Key(oLine.getOrder_Line_Key());
					oOrderOverride.setOrder(this);
					oOrderOverride.setOrderLine(oLine);
				}
			}
		}
		
		this.setOrderOverrideList(colTempOverrideList);
		
	}
	
	@Override
	public boolean isDraftOrderPaymentProcessible(YFSContext oEnv) {
		// The draft flag is compared ignoring case; any value other than "Y" is treated as not a
		// draft.
		if(!("Y".equalsIgnoreCase(getDraft_Order_Flag()))||isDraftPaymentProcessingEnabled(oEnv)){
			//Not a Draft Order, or Draft Order with Flag "Enable Draft Order Pmnt Processing" set
			return true;
			
		}
		// Draft Order with "Enable Draft Order Pmnt Processing" not set .........So Payment Processing is not allowed. 
		return false;
	}
	
	@Override
	public boolean isDraftPaymentProcessingEnabled(YFSContext oEnv) {
		String sEnableDraftPaymentProcessing;
		try {
			sEnableDraftPaymentProcessing= YFSRuleManager.getSystemRules(
					oEnv, new YFCDataBuf(), "ORDER",	"ENABLE_DRAFT_ORDER_PMNT_PROCESSING");
		}  catch (YFCException ex) {
			return false;
		} 
		// Only an exact "Y" enables it.
		if (YFCCommon.equals(sEnableDraftPaymentProcessing,"Y")){
			return true;
		}		
		return false;
	}

	@Override
	public void setChangeXML(YFCDocument root) {
		// A null document clears the stored change XML.
		if(root == null)
			this.inputXML = null; 
		else
			this.inputXML = YFCDocument.getDocumentFor(root.getDocument());
	}

	@Override
	public YFCDocument getChangeXML() {
			return this.inputXML;
	}

	private boolean isAggrXMLComputed = false;
}
