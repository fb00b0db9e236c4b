package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.order.OMPOrderInputXMLMergerEntityBased;
import com.pelmevel.omp.business.order.OMPPendingOrderUtils;
import com.pelmevel.omp.business.order.YFSOrderUtil;
import com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface;
import com.pelmevel.omp.business.order.approval.OMPApprovalUtils;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.omp.business.pricing.impl.OMPPricingHeaderImpl;
import com.pelmevel.omp.util.OMPErrors;
import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionBase;
import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Override;
import com.pelmevel.shared.dbi.YFS_Order_Pending_Change;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.pricing.YPMPricingOrder;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCAttrType;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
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
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFS_Order_HeaderImpl extends YFS_Order_Header implements YFSAPILiterals, YFSConsts, YFSErrors,
        YFSRulesDefn, YFSStatusDefns, YFSTransactionEvents, YFCProcessTypes, YCPAttrModHelper,
        YFSTransitTimeCalculationInterface, YCPWorkFlowConsts, OMPLiterals, OMPConstants, OMPErrors
        {

	/**
	 * The log category is keyed to the base entity class.
	 */
	private static YFCLogCategory cat       = YFCLogCategory.instance(YFS_Order_Header.class);

	
	//--------------------------------------------------------------------------------
	// Promotion Calculator Related Methods
	//--------------------------------------------------------------------------------
	private Map mOrderQtyMinMaxStructMap = null;

	/**
	 * Both "Y" and "S" count as set.
	 */
	public boolean isRecreateAuthorizationsSet() {
		return (   YFCCommon.equals(getRecreate_Authorizations(),"Y")
			    || YFCCommon.equals(getRecreate_Authorizations(),"S") );
	}

	public boolean getHasServiceLine() {
		return this.hasServiceLine; 
	}
	protected boolean hasServiceLine;
	public void setHasServiceLine(boolean aValue) {
		this.hasServiceLine=aValue;
	}

	/*
	     * Returns whether an inventory update event must be raised from this entity;
	     * true whenever the entity has changed.
	     */
    public boolean hasAnyInventoryUpdateAttributeChanged() {
	if (this.hasChanged()) {
	    return true;
	}
	else {
	    return false;
	}
    }

    /**
     * When no payment update is required, the order can be purged regardless of payment status.
     */
    public boolean canPurgeOrderBasedOnPaymentProcessing(YFSContext oCtx)
    {
    	if(!paymentUpdateRequired(oCtx))
    			return true;
    	else
    	{

    		return YFSPaymentCommon.getPaymentRule(oCtx, this).canPurgeOrder(getPayment_Status());
    	}
    }


	/*
	 * Map the identifier for entry in the orderquantityminmaxstruct associated with this line
	 * Fetch any existing entry in the map entry for the orderquantityminmaxstruct associated with this line
	 * If entry exists, put the orderline in the list of orderlines otherwise create new entry
	 */
    public void appendOrderLineToMinMaxStructMap(YFS_Order_Line oLine,YFS_Item oItem){
		// Lines with the same item, unit of measure and item group code share one struct. A null
		// part becomes the text "null" in the key.
		final String uid = oLine.getItem_Id()+ ":" +oLine.getUom() + ":" + oLine.getItem_Group_Code();
		if(YFCCommon.isVoid(mOrderQtyMinMaxStructMap)) {
			mOrderQtyMinMaxStructMap = new HashMap();
		}
		if(mOrderQtyMinMaxStructMap.containsKey(uid)) {
			YFSOrderUtil.YFSOrderQtyMinMaxStruct oStruct = (YFSOrderUtil.YFSOrderQtyMinMaxStruct)mOrderQtyMinMaxStructMap.get(uid);
			oStruct.appendOrderLine(oLine);
		}
		else {
			mOrderQtyMinMaxStructMap.put(uid, YFSOrderUtil.getInstance().new YFSOrderQtyMinMaxStruct(oLine,oItem));
		}
	}

    /**
     * This is null until the first append and again after resetOrderQtyMinMaxStructMap.
     */
    public Map<String, YFSOrderUtil.YFSOrderQtyMinMaxStruct> getOrderQtyMinMaxStructMap() {
	return mOrderQtyMinMaxStructMap;
    }

    public YPMPricingOrder getPricingOrder() {
        return new OMPPricingHeaderImpl(this);
    }

    /**
     * Get a customer ID for the order. Currently, we would choose Billing Party ID else the ShipTo Party ID.
     */
    public String getCustomer_Id() {
	String sCustomerId = getBill_To_Id();
	// Falls back to the ship-to ID when the bill-to ID is void.
	if(YFCObject.isVoid(sCustomerId)) {
	    sCustomerId = getShip_To_Id();
	}
	return sCustomerId;
    }

    public void resetOrderQtyMinMaxStructMap(){
	mOrderQtyMinMaxStructMap = null;
    }

    /**
     * Rebuilds the override list from the lines. Lines whose override is already loaded keep it.
     * Other lines take the first override listed for their key, and later duplicates are dropped.
     * Overrides whose line key matches no line are left out of the result.
     */
    public void pushOrderOverrideToLines(){
		List<YFS_Order_Override> colOrdOverrideList = getOrderOverrideList();
		Map<String, YFS_Order_Override> mOrderOverrideMap = new HashMap<String, YFS_Order_Override>();
		List<YFS_Order_Override> colTempOverrideList = new ArrayList<YFS_Order_Override>();
		Iterator<YFS_Order_Override> i = colOrdOverrideList.iterator();

		while(i.hasNext()){
			YFS_Order_Override oOrderOverride = i.next();
			if(!mOrderOverrideMap.containsKey(oOrderOverride.getOrder_Line_Key()))
				mOrderOverrideMap.put(oOrderOverride.getOrder_Line_Key(), oOrderOverride);
		}

		Iterator<YFS_Order_Line> i1 = getOrderLineList().iterator();
		while(i1.hasNext()){
			YFS_Order_Line oLine = i1.next();

			if(oLine.isOrderOverrideLoaded()){
				YFS_Order_Override oOO = oLine.getOrderOverride();
				if(!YFCCommon.isVoid(oOO)){
					oOO.setOrder_Header_Key(this.getOrder_Header_Key());
					oOO.setOrder_Line_Key(oLine.getOrder_Line_Key());
					colTempOverrideList.add(oLine.getOrderOverride());
				}

			} else {
				YFS_Order_Override oOrderOverride = mOrderOverrideMap.get(oLine.getOrder_Line_Key());
				oLine.setOrderOverride(oOrderOverride);
				if(oOrderOverride != null){
					colTempOverrideList.add(oOrderOverride);
					// also push parent key and entity key to the given override
					oOrderOverride.setOrder_Header_Key(this.getOrder_Header_Key());
					oOrderOverride.setOrder_Line_Key(oLine.getOrder_Line_Key());
					oOrderOverride.setOrder(this);
					oOrderOverride.setOrderLine(oLine);


				}
			}

		}

		// Replaces the header's override list with only the overrides attached to lines.
		this.setOrderOverrideList(colTempOverrideList);
	}

    /**
	 * Returns false if the order is a draft order and draft order payment processing is not enabled.
	 */
	public boolean isDraftOrderPaymentProcessible(YFSContext oEnv){

		// The flag is compared case-insensitively here, while isDraftOrder requires an exact "Y".
		if("Y".equalsIgnoreCase(getDraft_Order_Flag()) && !isDraftPaymentProcessingEnabled(oEnv))
			return false;
		else
			return true;
	}

	/**
	 * Returns whether a draft-order payment process is enabled
	 */
	public boolean isDraftPaymentProcessingEnabled(YFSContext aContext){

		String sEnableDraftPaymentProcessing;

		try {
			// An empty buffer reads the rule without enterprise or document type. A lookup failure
			// counts as disabled.
			sEnableDraftPaymentProcessing = YFSRuleManager.getSystemRules(aContext, new YFCDataBuf(), "ORDER", "ENABLE_DRAFT_ORDER_PMNT_PROCESSING");
		}
		catch(YFCException ex) {
			return false;
		}

		if (YFCCommon.equals(sEnableDraftPaymentProcessing,"Y"))
			return true;
		else
			return false;
	}

	private YFCDocument inputXML = null;

	public void setChangeXML(YFCDocument root) {
		// keep a copy of the incoming document
		if (root == null)
			inputXML = null;
		else
			inputXML = YFCDocument.getDocumentFor(root.getDocument());

	}

	public YFCDocument getChangeXML() {
		return inputXML;
	}

	//--------------------------------------------------------------------------------
	// Pending Changes
	//--------------------------------------------------------------------------------

	private YFCDocument aggregateXML		= null;
	private boolean isAggrXMLComputed	= false;

	public YFCDocument getAggregateXML() {

	    if(isAggrXMLComputed)
			return aggregateXML;

		// The merge runs once and is cached until setIsAggrXMLComputed(false) is called.
		aggregateXML = OMPOrderInputXMLMergerEntityBased.mergeXMLs(getOldChangeXML(), getChangeXML());
		isAggrXMLComputed = true;
		// The cancel update runs only when both a stored aggregate and a new change document
		// exist.
		if (!YFCCommon.isVoid(getOldChangeXML()) && !YFCCommon.isVoid(getChangeXML()))
		    OMPPendingOrderUtils.updateOrderIfCancel(this, aggregateXML);

	    return aggregateXML;
	}

	public void setIsAggrXMLComputed(boolean b) {
	    isAggrXMLComputed = b;
	}

	public boolean isAggrXMLComputed() {
	    return isAggrXMLComputed;
	}

	public void setAggregateXML(YFCDocument extDoc) {
		aggregateXML = extDoc;
	}

	private String hasPendingChanges = null;
	public boolean hasPendingChanges() {
		if (hasPendingChanges == null)
			getOldChangeXML();

		return "Y".equals(hasPendingChanges);
	}
	public void setHasPendingChanges(String s) {
		hasPendingChanges = s;
	}

	private YFCDocument oldChangeXML		= null;

	private YFCDocument	 getOldChangeXML() {
		if (oldChangeXML != null)
			return oldChangeXML;

		// Set to "N" before any early return, so hasPendingChanges() does not reload when there
		// are no changes or they have expired.
		hasPendingChanges = "N";

		if(getOrderPendingChangeList().size() == 0)
		    return null;

		// The last entry of the pending change list is taken as the latest, so this relies on the
		// list's order.
		YFS_Order_Pending_Change latestPendChange = (YFS_Order_Pending_Change)getOrderPendingChangeList().get( getOrderPendingChangeList().size() -1);
		// The gap between the database time and the latest change's modify time, converted from
		// milliseconds to hours. For example, 5,400,000 ms gives 1.5 hours.
		double diffHR = (getDBContext().getDBDate().getTime() - latestPendChange.getModifyts().getTime())/1000.0/3600.0;
		double expirationHR = OMPPendingOrderUtils.getPendChangeExpirationHours(this);

		// A gap equal to the expiration hours still counts as live. Only a strictly greater gap
		// discards the stored aggregate.
		if( !YFCDoubleUtils.greaterThan(diffHR,expirationHR) ) {
		    oldChangeXML = YFCDocument.getDocumentFor( latestPendChange.getAggregate_Change_XML() );
		    hasPendingChanges = "Y";
		    sPendingChangeUserID = latestPendChange.getModifyuserid();
		}
		return oldChangeXML;
	}

	private String sPendingChangeUserID = null;
	private YFS_Organization orgPaymentConfig;

	public String getPendingChangeUserID() {
		if(!YFCCommon.isVoid(sPendingChangeUserID))
		    return sPendingChangeUserID;

		// When the user ID is still void, hasPendingChanges() may load the latest pending change,
		// which fills it in.
		if(hasPendingChanges())
			return sPendingChangeUserID;
		else
			return null;
	}

	public void setPendingChangeUserID(String s) {
		sPendingChangeUserID = s;
	}

        /**
         * The order of these checks is the rule. Internal-app, ignore and reset win over record,
         * record wins over apply, and stored pending changes count only when no flag decided
         * first.
         */
        public boolean isPendingChangeOnOrder () {

		//Internal application call. So ignore pending change table.
		if ("Y".equalsIgnoreCase(getInternal_App() )) return false;

		//Check if user want's to ignore pending changes.
		if ("Y".equalsIgnoreCase(getIgnore_Pending_Changse() )) return false;

		//Check if user want's to reset pending changes.
		if ("Y".equalsIgnoreCase(getReset_Pending_Change() )) return false;

		//Check if user want's to record pending changes.
		if ("Y".equalsIgnoreCase(getRecord_Pending_Change() )) return true;

		//Check if user want's to apply accumulated pending changes.
		if ("Y".equalsIgnoreCase(getApply_Pending_Changes() )) return false;

		//Check if this order has some pending changes.
		if (hasPendingChanges()) return true;


		return false;
        }

	/**
	 * This returns "Y" unless IgnorePendingChanges was set on this entity, so
	 * isPendingChangeOnOrder returns false at that check unless the caller set the flag to a value
	 * other than "Y".
	 */
	public String getIgnore_Pending_Changse() {

	    if(this.hasAttributeChanged("", "IgnorePendingChanges"))
		return super.getIgnore_Pending_Changse();
	    else
		return "Y";
	}

	public boolean isCapacityReservationRequried() {

        // No capacity is reserved while pending changes are being recorded or held on the order.
        if (isPendingChangeOnOrder()) return false;
		if ( (getHasServiceLine()) && !YFCCommon.equals(getAttribute("SkipCapacityAllocation"),"Y"))
			return true;
		else
			return false;
	}

	//--------------------------------------------------------------------------------
	// Order Workflows - Related
	//--------------------------------------------------------------------------------
    /**
     * This method is used to store the prior state of the OrderHeader document as a YFCDocument.
     */
    private YFCDocument cleanOrder = null;

    public YFCDocument getOldOrderXML(){
	return cleanOrder;
    }

    public void setOldOrderXML(YFCDocument doc){
	cleanOrder = doc;
    }

    public List getOrderLineOptionListAcrossOrder() {
	cat.beginTimer("getAllOrderLineOptionList");
	List listOptions = new ArrayList();
	Iterator i = getOrderLineList().iterator();
	while(i.hasNext()) {
	    YFS_Order_Line oLine = (YFS_Order_Line)i.next();
	    listOptions.addAll(oLine.getOrderLineOptionList());
	}
	cat.endTimer("getAllOrderLineOptionList");
	return listOptions;
    }

    private YFCDocument docHoldCondition = null;
	public YFCDocument getHoldConditionXML(){
		return docHoldCondition;
	}

	public void setHoldConditionXML(YFCDocument xml){
		docHoldCondition = xml;
	}

	//--------------------------------------------------------------------------------
	// DB Related Methods
	//--------------------------------------------------------------------------------

    /**
     * Controls whether future authorizations are included in the charge transaction details output.
     */
    private boolean displayFutureAuths = false;

	public final void setDisplayFutureAuths(boolean displayFutureAuths) {
	    this.displayFutureAuths = displayFutureAuths;
	}

	protected List FutureAuthList = null;
    protected boolean FutureAuthListLoaded = false;

    public boolean isFutureAuthListLoaded() {
		return FutureAuthListLoaded;
    }

    public void setFutureAuthListLoaded(boolean aBool) {
		FutureAuthListLoaded = aBool ;
    }

    public List getFutureAuthList() {
		if(! FutureAuthListLoaded ) loadFutureAuthList();
		return FutureAuthList;
    }

    public void setFutureAuthList(List aList) {
		FutureAuthList = aList;
		FutureAuthListLoaded = true ;

    }

    /**
     * A new record skips the query and ends with an empty list. Each loaded transaction is pointed
     * back at this header.
     */
    protected void loadFutureAuthList(){
		if(!isNewRecord()){
			String whereClause = getFutureAuthListWhereClause();
			Object[] arr=new Object[1];
			arr[0] = new YFCAttrType("OrderHeaderKey",YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()),"String");
			// Integer.MAX_VALUE puts no cap on the number of rows.
			FutureAuthList =  YFS_Charge_TransactionDBHome.getInstance().listEntitiesWithWhereClausePS(getDBContext(), whereClause, Integer.MAX_VALUE, null,arr);
			Iterator i=FutureAuthList.iterator();
			while(i.hasNext()){
				YFS_Charge_Transaction o = (YFS_Charge_Transaction)i.next();
				o.setOrder(this);

			}
		}
		// To avoid repetitive selects, make the result set an empty collection.
		if(null==FutureAuthList) FutureAuthList=new java.util.ArrayList();
		FutureAuthListLoaded = true ;
    }

    /**
     * Narrows the charge transaction detail clause to future authorizations, oldest first. The
     * base clause must not already end in an ORDER BY.
     */
    protected String getFutureAuthListWhereClause(){
    	String sWhereClause= super.getChargeTransactionDetailListWhereClause();
    	sWhereClause = sWhereClause + " AND CHARGE_TYPE = '" + "FUTURE_AUTH" + "'";
		sWhereClause = sWhereClause + " ORDER BY CREATETS ";

		return sWhereClause;
    }

    @Override
    protected void getChargeTransactionDetailsXML(YFCElement retVal,YFCElement template) {
    	if(isDisplayFutureAuths())
    	{
    		super.getChargeTransactionDetailsXML(retVal,template);
    	}
    	else
    	{
    		    // creating the root element
    	        YFCElement listChild = retVal.getOwnerDocument().createElement(
    	                "ChargeTransactionDetails");
    	        retVal.appendChild(listChild);
    	        YFCElement ChargeTransactionDetail=
    	        	template==null?null:template.getChildElement("ChargeTransactionDetail",true);
    	        Collection col = new ArrayList();
    	        col.addAll(getChargeTransactionDetailList());
    	        col.removeAll(getFutureAuthList());
    			// The count is written when there is no template or the template asks for it.
    			if(template==null ||template.hasAttribute("TotalNumberOfRecords")){
    				listChild.setAttribute("TotalNumberOfRecords",col.size());
    			}
    	        //each object in the core list
    	        Iterator i = col.iterator() ;
    	        YFS_Charge_TransactionBase anObj = null ;
    	        while ( i.hasNext() )  {
    	            anObj = (YFS_Charge_TransactionBase) i.next();
    	            YFCElement child = anObj.getXML(listChild.getOwnerDocument(),ChargeTransactionDetail,"ChargeTransactionDetail") ;
    	            listChild.appendChild(child) ;
    	       }//end of while over collection
    	    	
    	}
    }

    public void quoteSyncRaiseEvent()
	{

    	cat.beginTimer("orderdateSyncandRaiseEvent");
	orderDateSync();
	raiseEvent();
	cat.endTimer("orderdateSyncandRaiseEvent");

    }

    private int iDBQueryCount = 0;

    @Override
    protected void loadRest() {
    	// Counts each extra load of this header for the performance log.
    	iDBQueryCount++;
    	if (cat.isDebugEnabled()) {
    		cat.debug("PERF: No of extra Select fired from Order Header Table: " + iDBQueryCount);
    	}
    	super.loadRest();
    }

    public int getDBLoadCount() {
    	return iDBQueryCount;
    }

    public boolean isDraftOrder()
    {
    	if(  YFCCommon.equals(getDraft_Order_Flag(),"Y") )
    		return true;
    	return false;
    }

    public boolean autoResolveOrderApprovalHolds() {
	    YFCDataBuf rule_buf = new YFCDataBuf();
	    rule_buf.append("EnterpriseCode", getEnterprise_Key());
	    rule_buf.append("DocumentType", getDocument_Type());
		 // The rule is read for this order's enterprise and document type.
		 String sAutoResolveHold =  YFSRuleManager.getSystemRules((YFSContext)getDBContext(), rule_buf, "ORDER", "AUTO_RESOLVE_APPROVAL_HOLD");
		 if(YFCCommon.equals(sAutoResolveHold,"Y"))
		 {
		    return true;
		 }
		 else
		 {
		   return false;
		 }
    }

    /**
     * Checks if the order requires to call BOM validations
     */
    public boolean isBOMValidationRequired() {

    	// An absent flag means validation is required. When the flag is present, only "N" keeps
    	// validation and any other value skips it.
    	if (!YFCCommon.isVoid((Object) this.getAttribute("SkipBOMValidations"))) {
    		return ("N".equals(this.getAttribute("SkipBOMValidations")));
    	}
    	return true;
    }

    private String sRole = null;
    /**
     * The role is cached only when found, so an order without a resolvable user looks it up on
     * every call.
     */
    public String getRole(){
      if(sRole == null){
          String userId = getEntered_By();

          if(!YFCObject.isVoid(userId))
          {
        	  YFS_User oUser = YSCFactory.getInstance().getUser(getContext(), userId, false);
        	  if(oUser != null)
        		  sRole = OMPApprovalUtils.getPrimaryUserGroup((YFSContext)getDBContext(),oUser );
          }
      }
      return sRole;
    }

    private String sEnteredByUserTeam = null;
    public String getEnteredByUsersTeam() {
    	if(sEnteredByUserTeam == null) {
            String userId = getEntered_By();
            if (!YFCObject.isVoid(userId)) {
          	  YFS_User oUser = YCPFactory.getInstance().getUser((YFSContext)getDBContext(), userId, null);
          	  if(oUser != null)
          		  sEnteredByUserTeam = oUser.getData_Security_Group_Id();
            }
        }
    	// Normalized to an empty string, so a missing user or group is looked up once and never
    	// yields null.
    	if (sEnteredByUserTeam == null) {
    	    sEnteredByUserTeam = "";
    	}
    	return sEnteredByUserTeam;
    }

    private YFSContext getContext() {
    	return (YFSContext) getDBContext();
    }

    boolean _IsLineTypeForRecommendedLinesLoaded=false;
    String _LineTypeForRecommendedLines=null;

  public String getLineTypeForRecommendedLines() {
    // A separate loaded flag lets a null rule value be cached as well.
    if(!_IsLineTypeForRecommendedLinesLoaded)
    {
    	 YFSContext oEnv = (YFSContext)getDBContext();
    	 _LineTypeForRecommendedLines =  YSCFactory.getCache(oEnv).getSystemRules(oEnv,getOrderHeaderBuf(((YFSContext)getDBContext())), "ORDER", "ORDER_LINE_TYPE_FOR_RECOMMENDED_ITEMS");
    	_IsLineTypeForRecommendedLinesLoaded = true;
    }
    return _LineTypeForRecommendedLines;
  }

  public YTimestamp getExpirationDate(YFSContext aContext){

	  // The expiration date is computed when the rule says so; otherwise the stored value is
	  // returned.
	  if(YFSBusinessCommon.needsExpirationDateComputing(aContext, getIs_Expiration_Date_Overridden(), getEnterprise_Code(), getDocument_Type(), this))
		  return YFSBusinessCommon.computeExpirationDate(aContext, getEnterprise_Code(), getDocument_Type());
	  else
		  return getExpiration_Date();
  }

  private void getTransactionListXML(YFCElement outElm, YFCElement template) {
	  // Nothing is written unless the template has AllowedTransactions with a Transaction child.
	  // No element is created when there are no transactions.
	  YFCElement tranlstElm = template.getChildElement("AllowedTransactions");
	  if(!YFCCommon.isVoid(tranlstElm) && !YFCCommon.isVoid(tranlstElm.getChildElement("Transaction"))){
		  YFCElement elmTransaction = tranlstElm.getChildElement("Transaction");
		  if(!getAvailableTransactionList().isEmpty()){
			  YFCElement outElmTranList = outElm.createChild("AllowedTransactions");
			  Iterator<YFS_Transaction> i = getAvailableTransactionList().iterator();
			  YFS_Transaction tran = null;

			  while(i.hasNext()){
				  tran = i.next();
				  YFCElement elmTran = tran.getXML(outElmTranList.getOwnerDocument(),elmTransaction);
				  outElmTranList.appendChild(elmTran);
			  }
		  }
	  }

  }

  /**
   * Transactions from all lines are merged by key, and a later line's entry replaces an earlier
   * one with the same key.
   */
  private Collection<YFS_Transaction>getAvailableTransactionList(){


	  Map<String,YFS_Transaction> transactionList = new HashMap<String,YFS_Transaction>();
	  if(!getOrderLineList().isEmpty()){
		  Iterator<YFS_Order_Line> i = getOrderLineList().iterator();
		  YFS_Order_Line oOrderLine = null;
		  while(i.hasNext()){
			  oOrderLine  = i.next();
			  Map<String,YFS_Transaction> mapAvailOLTrans = oOrderLine.getAvailableOrderLineTransactions();
			  if( !YFCCommon.isVoid(mapAvailOLTrans))
				  transactionList.putAll(mapAvailOLTrans);
		  }
	  }

	  Collection<YFS_Transaction> col = transactionList.values();
	  return col;
  }

  Double dOldManualDiscountPercentage = null;
}
