package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.order.OMPOrderInputXMLMergerEntityBased;
import com.pelmevel.omp.business.order.OMPPendingOrderUtils;
import com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface;
import com.pelmevel.omp.business.order.approval.OMPApprovalUtils;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.omp.util.OMPErrors;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderBase;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Approval_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Pending_Change;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.server.YSCStatusModification;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFS_Order_HeaderImpl
extends YFS_Order_Header
implements
    YFSAPILiterals,
    YFSConsts,
    YFSErrors,
    YFSRulesDefn,
    YFSStatusDefns,
    YFSTransactionEvents,
    YFCProcessTypes,
    YCPAttrModHelper,
    YFSTransitTimeCalculationInterface,
    YCPWorkFlowConsts,
    OMPLiterals  ,
    OMPConstants ,
    OMPErrors
{

	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Header.class);

	/**
	 * A XML String representing the order that will be available in the
	 * after-changes-are-applied state.
	 **/
	private YFCDocument aggregateXML = null;
	/**
	 * A XML String representing the order before any pending changes that has
	 * been applied
	 **/
	private YFCDocument cleanOrder = null;
	/** XML file with the where conditions for the hold declarations **/
	private YFCDocument docHoldCondition = null;
	//Diagnostic count
	private int iDBQueryCount = 0;
    /** Stores the Condition XML against which to determine eligible workflow
        rules for order headers. **/
    private YFCDocument docStatusModCondition = null;
    /** Cache for eligible user groups by enterprise key **/
    private Map eligibleGroupsByEnterprise = null;


	private boolean isAggrXMLComputed = false;
	@Override
	public YFCDocument getAggregateXML()
	{
		// The cache is keyed on the flag, not on a null check, so a null merge result is also
		// cached. Call setIsAggrXMLComputed(false) to force a new merge.
		if (isAggrXMLComputed)
			return aggregateXML;
		aggregateXML = OMPOrderInputXMLMergerEntityBased.mergeXMLs(this.getOldChangeXML(), this.getChangeXML());
		isAggrXMLComputed = true;

		// Apply cancellations resulting from the aggregated pending changes.
		if (!YFCCommon.isVoid(getOldChangeXML()) && !YFCCommon.isVoid(getChangeXML())) {
			OMPPendingOrderUtils.updateOrderIfCancel(this, aggregateXML);
		}

		return aggregateXML;
	}

	@Override
	public void setIsAggrXMLComputed(boolean b) { isAggrXMLComputed = b; }

	@Override
	public boolean isAggrXMLComputed() { return this.isAggrXMLComputed; }

	@Override
	public void setAggregateXML(YFCDocument extDoc) { this.aggregateXML=extDoc; }

	private String hasPendingChanges = null;

	@Override
	public boolean hasPendingChanges()
	{
		// hasPendingChanges is filled as a side effect of getOldChangeXML.
		if (hasPendingChanges==null)
			getOldChangeXML();
		return "Y".equals(hasPendingChanges);
	}

	@Override
	public void setHasPendingChanges(String s)
	{
		hasPendingChanges = s;
	}
	
	private String isOrderProcessingRequiredForAdjustment = null;
	@Override
	public boolean isOrderProcessingRequiredForLineAdjustment() 
	{
		// An unset value is stored as "N", so the getter below returns "N" after the first call.
		if (isOrderProcessingRequiredForAdjustment==null)
		{
			isOrderProcessingRequiredForAdjustment = "N";
		}
		return "Y".equals(isOrderProcessingRequiredForAdjustment);
	}

	@Override
	public void setIsOrderProcessingRequiredForLineAdjustment(String s)
	{
		isOrderProcessingRequiredForAdjustment = s;
	}
	
	@Override
	public String getIsOrderProcessingRequiredForLineAdjustment()
	{
		return isOrderProcessingRequiredForAdjustment;
	}

	private YFCDocument oldChangeXML=null;
	/**
	 * Pending changes are read only from the latest entry of the sorted pending change list.
	 * hasPendingChanges is set to "N" first, so it reads "N" whenever there is no list entry or
	 * the entry has expired. In those cases oldChangeXML stays null and is evaluated again on the
	 * next call.
	 */
	private YFCDocument getOldChangeXML() {
		if (oldChangeXML!=null)
			return oldChangeXML;
		hasPendingChanges = "N";
		if (this.getOrderPendingChangeList().size()==0)
			return null;
		YFS_Order_Pending_Change latestPendChange = (YFS_Order_Pending_Change) getOrderPendingChangeList().get(getOrderPendingChangeList().size()-1);
		// get current time - order change modify TS in hours
		double diffHR = (getDBContext().getDBDate().getTime() - latestPendChange.getModifyts().getTime())/1000.0/3600;
		// ignore the pending change if it is older than the defined expiration time
		double expirationHR = OMPPendingOrderUtils.getPendChangeExpirationHours(this);
		
		// A change exactly at the expiration age is still used, because only a strictly greater
		// age discards it. For example, with a 24-hour limit, a 30-hour-old change is ignored and
		// a 24-hour-old one is kept.
		if (!YFCDoubleUtils.greaterThan(diffHR,expirationHR))
	    {
	    	oldChangeXML = YFCDocument.getDocumentFor(latestPendChange.getAggregate_Change_XML());
	    	hasPendingChanges = "Y";
	    	sPendingChangeUserID = latestPendChange.getModifyuserid();
	    }
		return oldChangeXML;
	}

	private String sPendingChangeUserID = null;
	private YFS_Organization orgPaymentConfig;
	@Override
	public String getPendingChangeUserID()
	{
		if (!YFCCommon.isVoid(sPendingChangeUserID))
			return sPendingChangeUserID;
		// hasPendingChanges() loads the latest pending change, which also sets
		// sPendingChangeUserID when the change has not expired.
		if (hasPendingChanges())
			return sPendingChangeUserID;
		return null;
	}

	@Override
	public void setPendingChangeUserID(String s)
		{ sPendingChangeUserID = s; }
	
	@Override
	public boolean isPendingChangeOnOrder()
	{
		if ("Y".equalsIgnoreCase(getInternal_App()))
			return false;
		if ("Y".equalsIgnoreCase(getIgnore_Pending_Changse()))
			return false;
		if ("Y".equalsIgnoreCase(getReset_Pending_Change()))
			return false;
		if ("Y".equalsIgnoreCase(getRecord_Pending_Change()))
			return true;
		if ("Y".equalsIgnoreCase(getApply_Pending_Changes()))
			return false;
		if (hasPendingChanges())
			return true;
		return false;
	}
	
	@Override
	public String getIgnore_Pending_Changse() 
	{
		if (hasAttributeChanged("","IgnorePendingChanges"))
			return super.getIgnore_Pending_Changse();
		return "Y";
	}
	
	@Override
	public boolean isCapacityReservationRequried()
	{
		// No capacity is reserved while pending changes are on the order.
		if (this.isPendingChangeOnOrder())
			return false;
		// an order with service lines needs capacity unless capacity allocation is skipped
		if (getHasServiceLine() && !YFCCommon.equals(getAttribute("SkipCapacityAllocation"),"Y"))
			return true;
		return false;
	}

	/**
	 * Retrieves the XML representation of the order prior to the current save
	 * operation.
	 **/
	public YFCDocument getOldOrderXML() {
		return cleanOrder;
	}

	@Override
	public void setOldOrderXML(YFCDocument doc) {
		cleanOrder = doc;
	}

	@Override
	public YFCDocument getHoldTypeConditionXML() {
		if (docHoldCondition == null) {
			docHoldCondition = YFSOrderHoldTypeUtils
					.generateHoldTypeConditionXML(getContext(), this);
		}
		return docHoldCondition;
	}

	/** Method to get the hold level **/
	public String getHoldLevel() {
		return "ORDER";
	}

	@Deprecated
	public YFCDocument getHoldConditionXML()
	{
		return docHoldCondition;
	}

	@Override
	public void setHoldConditionXML(YFCDocument xml)
	{
		docHoldCondition = xml;
	}


	@Override
	protected void loadRest() {
		// Counts extra header selects for the PERF debug log and getDBLoadCount.
		iDBQueryCount++;
		if (cat.isDebugEnabled())
			cat.debug("PERF: No of extra Select fired from Order Header Table: "
					+ iDBQueryCount);
		super.loadRest();
	}

	public int getDBLoadCount() {
		return iDBQueryCount;
	}


	@Override
	public boolean isDraftOrder()
	{
		if (YFCCommon.equals(getDraft_Order_Flag(),"Y"))
			return true;
		return false;
	}

	@Override
	public boolean autoResolveOrderApprovalHolds()
	{
		String sAutoResolveHold =getOrderRule((YFSContext)getDBContext(), "AUTO_RESOLVE_APPROVAL_HOLD");
		return YFCCommon.equals(sAutoResolveHold, "Y");
	}

    @Override
	public boolean isBOMValidationRequired() {
        // Callers can pass this flag to skip bom validations.
        if(!YFCCommon.isVoid(getAttribute("SkipBOMValidations"))){
            return YFCCommon.equals("N", getAttribute("SkipBOMValidations"));
        }

        return true;
    }
    /**
	 *
	 *  Fetches the user who entered the order
	 *  and returns the primary user group
	 *  of that user.
	 **/
    private String sRole=null;
    @Override
    public String getRole()
	{
		if (sRole==null)
		{
			String userId = getEntered_By();
			if (! YFCObject.isVoid(userId))
			{
				YFS_User oUser = YSCFactory.getInstance().getUser(getContext(), userId, false);
				if (oUser != null)
					sRole = OMPApprovalUtils.getPrimaryUserGroup((YFSContext)getDBContext(), oUser);
			}
		}
		return sRole;
	}

    private String sEnteredByUserTeam=null;
    @Override
	public String getEnteredByUsersTeam() {
		if (sEnteredByUserTeam==null)
		{
			String userId = getEntered_By();
			if (! YFCObject.isVoid(userId))
			{
				YFS_User oUser = YCPFactory.getInstance().getUser((YFSContext)getDBContext(), userId, null);
				if (oUser != null)
					sEnteredByUserTeam = oUser.getData_Security_Group_Id();
			}
		}
		// An empty string is cached so a missing user is not looked up again. getRole caches only
		// a found role and repeats the lookup otherwise.
		if (sEnteredByUserTeam==null)
			sEnteredByUserTeam= "";
		return sEnteredByUserTeam;
	}

	private YFSContext getContext()
	{
		return (YFSContext)getDBContext();
	}

	boolean _IsLineTypeForRecommendedLinesLoaded = false;
	String _LineTypeForRecommendedLines =null;
	@Override
	public String getLineTypeForRecommendedLines()
	{
		// A separate flag is needed because the rule value may itself be null.
		if (!_IsLineTypeForRecommendedLinesLoaded) {
			YFSContext oEnv = (YFSContext)getDBContext();
			_LineTypeForRecommendedLines = getOrderRule(oEnv,
					"ORDER_LINE_TYPE_FOR_RECOMMENDED_ITEMS");
			_IsLineTypeForRecommendedLinesLoaded = true;
		}
		return _LineTypeForRecommendedLines;
	}

	@Override
	public YTimestamp getExpirationDate(
			YFSContext oEnv) {
		// A computed date replaces the stored one only when needsExpirationDateComputing says so,
		// which takes the override flag into account.
		if (YFSBusinessCommon.needsExpirationDateComputing(oEnv,
				getIs_Expiration_Date_Overridden(), getEnterprise_Code(),
				getDocument_Type(), this))
			return YFSBusinessCommon.computeExpirationDate(oEnv, getEnterprise_Code(), getDocument_Type());
		return getExpiration_Date();
	}

	private void getTransactionListXML(YFCElement outElm, YFCElement template)
	{
		YFCElement tranlstElm = template.getChildElement("AllowedTransactions");
		YFCElement elmTransaction = null;
		// AllowedTransactions is written only when the template asks for a Transaction child and
		// at least one line offers a transaction.
		if(!YFCCommon.isVoid(tranlstElm) && !YFCCommon.isVoid(tranlstElm.getChildElement("Transaction")))
		{
			elmTransaction = tranlstElm.getChildElement("Transaction");
			if(!getAvailableTransactionList().isEmpty())
			{
				YFCElement outElmTranList = outElm.createChild("AllowedTransactions");
				for(Iterator<YFS_Transaction> i=getAvailableTransactionList().iterator();i.hasNext();){
					YFS_Transaction tran = i.next();
					YFCElement elmTran = tran.getXML(
							outElmTranList.getOwnerDocument(),elmTransaction);
					outElmTranList.appendChild(elmTran);
				}
			}
		}
	}


	private Collection<YFS_Transaction> getAvailableTransactionList()
	{
		// Transactions are keyed by map key, so a transaction offered by several lines appears
		// once, and the last line read wins. Output order is not defined.
		Map<String,YFS_Transaction> transactionList = new HashMap<String,YFS_Transaction>();
		if(!getOrderLineList().isEmpty()){
			for (Iterator<YFS_Order_Line> i=getOrderLineList().iterator();i.hasNext();)
			{
				YFS_Order_Line oOrderLine = i.next();
				Map<String,YFS_Transaction> mapAvailOLTrans =oOrderLine.getAvailableOrderLineTransactions();
		  		if(!YFCCommon.isVoid(mapAvailOLTrans))
	            {
		  			transactionList.putAll(mapAvailOLTrans);
		  		}
			}
		}
		Collection<YFS_Transaction> col = transactionList.values();
		return col;
	}

	@Override
	public void quoteSyncRaiseEvent()
	{
		cat.beginTimer("orderdateSyncandRaiseEvent");
		orderDateSync();
		raiseEvent();
		cat.endTimer("orderdateSyncandRaiseEvent");
	}

	Double dOldManualDiscountPercentage = null;
	@Override
	public void calculateOldManualDiscountPercentage()
	{
		double dSumManualDiscountsOnLine = 0.0;
		double dHdrManualDiscounts = 0.0;
		
		// A line is skipped only when its previous IsLinePriceForInformationOnly value was "Y". A
		// null previous value always counts.
		for(Iterator i=getOrderLineList().iterator();i.hasNext();){
			YFS_Order_Line oLine = (YFS_Order_Line) i.next();
			String sPrevInfoOnly = (String)oLine.getOldValue("IsLinePriceForInformationOnly");
			if( (sPrevInfoOnly == null && oLine.isLinePriceForInformationOnly() == false)
				|| !YFCCommon.equals(sPrevInfoOnly,"Y")){
				 dSumManualDiscountsOnLine +=
					 oLine.calculateOldManualDiscountPercentage();
			}
		}
		
		for(Iterator i=getCharges(getContext(), false).iterator(); i.hasNext();){
			YFS_Header_Charges oCharge = (YFS_Header_Charges) i.next();
			// Any charge not explicitly flagged "N" is counted as manual, including one with no
			// flag.
			if (! YFCCommon.equals(oCharge.getIs_Manual(),    "N"))
				dHdrManualDiscounts += oCharge.getCharge();
		}
		
		// Manual discounts are added back to the total, so the percentage is measured against the
		// pre-discount amount. For example, total 90 with 5 header and 5 line discounts gives 10 /
		// 100 * 100 = 10.
		double dTotal = getTotal_Amount() + dHdrManualDiscounts + dSumManualDiscountsOnLine;
		
		if (cat.isDebugEnabled())
		{
			cat.debug("HdrManualDiscounts="+ dHdrManualDiscounts);
			cat.debug("ManualDiscountsOnLine="+ dSumManualDiscountsOnLine);
			cat.debug("dTotal="+ dTotal);
		}
		// A zero or negative base yields 0 instead of dividing by it.
		if (YFCDoubleUtils.greaterThan(dTotal,0.0) )
			dOldManualDiscountPercentage = new Double( YFCDoubleUtils.roundOff(
					((dHdrManualDiscounts + dSumManualDiscountsOnLine)/dTotal)*100) );
		else
			dOldManualDiscountPercentage = new Double(0.0);
	}
	
	@Override
	public Object getOldValue(String propName)
	{
		// Returns null until calculateOldManualDiscountPercentage has run.
		if (YFCCommon.equals(propName,"ManualDiscountPercentage"))
			return dOldManualDiscountPercentage;
		return super.getOldValue(propName);
	}
	
	@Override
	protected void readPromotionsXML(YFCElement element, YFS_Order_HeaderBase retVal)
	{
		super.readPromotionsXML(element, retVal);
		handlePromotionActions();
	}
	
	@Override
	protected void readAwardsXML(YFCElement element, YFS_Order_HeaderBase retVal)
	{
		super.readAwardsXML(element, retVal);
		handleAwardActions();
	}
	
	// Allows callers to cause a promotion to be forgotten
	private void handlePromotionActions()
	{
		// Promotions marked REMOVE are taken out of the live list. Only already persisted ones go
		// to the deleted list; new ones are just dropped. Iterator.remove keeps the loop valid
		// while removing.
		if (isPromotionListLoaded())
		{
			for(Iterator i=getPromotionList().iterator();i.hasNext();){
				YFS_Promotion oPromotion= (YFS_Promotion) i.next();
				if (YFCCommon.equals(oPromotion.getAction(),"REMOVE"))
				{
					if (!oPromotion.isNewRecord())
						getDeletedPromotionList().add(oPromotion);
					i.remove();
				}
			}
			// Every deleted promotion, including ones queued earlier, is re-marked REMOVE, and its
			// references are queued for deletion with it.
			for(Iterator i=getDeletedPromotionList().iterator();i.hasNext();){
				YFS_Promotion oPromotion= (YFS_Promotion) i.next();
				oPromotion.setAction("REMOVE");
				oPromotion.getDeletedPromotionReferenceList().addAll(oPromotion.getPromotionReferenceList());
			}
		}
	}
	
	// Allows callers to cause a award to be forgotten
	@Override
	public void handleAwardActions()
	{
		// Same rule as for promotions: unsaved awards are dropped and saved ones move to the
		// deleted list.
		if (isAwardListLoaded())
		{
			for(Iterator i=getAwardList().iterator();i.hasNext();){
				YFS_Promotion_Award oAward= (YFS_Promotion_Award) i.next();
				if (YFCCommon.equals(oAward.getAction(),"REMOVE"))
				{
					if (!oAward.isNewRecord())
						getDeletedAwardList().add(oAward);
					i.remove();
				}
			}
			for(Iterator i=getDeletedAwardList().iterator();i.hasNext();){
				YFS_Promotion_Award oAward= (YFS_Promotion_Award) i.next();
				oAward.setAction("REMOVE");
			}
		}
	}
	
	private List<YFS_Order_Approval_Detail> latestOrderApprovalDetailList;
	@Override
	public void addLatestOrderApprovalDetail(YFS_Order_Approval_Detail orderApprDtl)
	{
		getLatestOrderApprovalDetailList().add(orderApprDtl);
	}
	@Override
	public List<YFS_Order_Approval_Detail> getLatestOrderApprovalDetailList()
	{
		if (latestOrderApprovalDetailList==null)
			latestOrderApprovalDetailList = new ArrayList<YFS_Order_Approval_Detail>();
		return latestOrderApprovalDetailList;
	}
	@Override
	public void setLatestOrderApprovalDetailList(List<YFS_Order_Approval_Detail> l)
	{
		this.latestOrderApprovalDetailList = l;
	}
	
	
	
	
	@Override
	public List getColWorkOrder(YFSContext oEnv)
	{
		List colWorkOrder = new ArrayList();
		for (Iterator iter=getOrderLineList().iterator();iter.hasNext();)
		{
			YFS_Order_Line oLine = (YFS_Order_Line)iter.next();
			// Each work order appears once, in the order of first appearance among the lines.
			if ((! YFCCommon.isVoid(oLine.getCurrentWorkOrder()))
					&& (! colWorkOrder.contains(oLine.getCurrentWorkOrder())))
				colWorkOrder.add(oLine.getCurrentWorkOrder());
		}
		return colWorkOrder;
	}
	
	@Override
	protected void loadOrderPendingChangeList() {
		super.loadOrderPendingChangeList();
		Comparator oCompare = new OMPPendingOrderUtils.OMPPendingOrderSeqNoSorter();
        Collections.sort(OrderPendingChangeList, oCompare);
	}
	

	private YFCElement getShipNodeXML(YFSContext oEnv, YFCDocument doc, YFCElement shipNodeTemplate, String shipNodeKey)
	{
		YFS_Ship_Node oShipNode = YSCFactory.getInstance().getShipNode(oEnv, shipNodeKey);
		if (oShipNode != null)
			return (oShipNode.getXML(doc, shipNodeTemplate));
		else
			return null;
	}
	/**
     * Sets the condition XML used to make status modifications of this
     * Entity for Workflow purposes.
     *
     * @param doc
     *            The condition XML
     */
    public void setStatusModificationConditionXML(YFCDocument doc)
    {
        docStatusModCondition = doc;
    }

    /**
     * Provides XML containing information necessary to make a status
     * modification of this Entity for Workflow purposes. Child classes should
     * override this method to add in their own data.
     *
     * @param oEnv
     *            The YCP transactional context
     * @return An information XML of condition XML to be provided as input to the
     *         ycpCanStatusBeModified method during a status modification
     *         operation.
     */
    @Override
    public YFCDocument getStatusModificationConditionXML(YFSContext oEnv)
    {
        if (YFCCommon.isVoid(oEnv))
            oEnv = getContext();
        // Built once and cached. The condition template must share its root element with the
        // entity's standard template, or the order detail XML will not match it.
        if (YFCObject.isVoid(docStatusModCondition)) {
            // Constraint: The condition template we are using to build the
            // condition XML should have
            // the same root element as that of the corresponding entity's
            // standard template.
            String sConditionTemplate = YSCStatusModification
                    .getConditionTemplateNameForEntityTableName(getTableName());
            YFCDocument conditionTemplate = YCPTemplateManager.getInstance()
                    .getResourceTemplate(oEnv, sConditionTemplate, null,
                            new HashMap());
            // cache the template so that we don't have to get it again
            if (oEnv.getApiTemplate(sConditionTemplate) == null) {
                oEnv.setApiTemplate(sConditionTemplate, conditionTemplate.getDocument());
            }
            YFCElement conditionTemplateRoot = conditionTemplate
                    .getDocumentElement();
            docStatusModCondition = YFSOrderDetail_New.getOrderDetailXML(oEnv, this,
                    conditionTemplateRoot);
            // For certain types of orders, certain types of status modifications of their order components
            // are allowed - we check this by specifying the "CurrentUserRole" in the condition XML
            if(conditionTemplateRoot != null && conditionTemplateRoot.hasAttribute("CurrentUserRole")) {
                YFCElement root = docStatusModCondition.getDocumentElement();
                root.setAttribute("CurrentUserRole", YSCStatusModification.getCurrentUserRole(oEnv));
            }
        }
        return docStatusModCondition;
    }

    /**
	 * Sets the cached eligible group Ids by enterprise.
	 *
	 * @param eligibleGrpMap
	 */
    @Override
    public void setEligibleGroupMapByEnterprise(Map eligibleGrpMap) {
        eligibleGroupsByEnterprise = eligibleGrpMap;
    }

    /**
     *
     *  Returns the eligible group Ids for this order, clubbed by
     *  each enterprise.
     **/
	@Override
    public Map getEligibleGroupMapByEnterprise()
    {
        // This depends on the cached condition XML, so a stale condition gives stale groups until
        // the map is reset.
        if (null == eligibleGroupsByEnterprise) {
        	cat.beginTimer("loadEligibleGroupMapByEnterprise");
            YFCDocument condDoc = getStatusModificationConditionXML(getContext());
            eligibleGroupsByEnterprise = YSCStatusModification
                    .getApplicableGroupsForStatusByEnterprise(getContext(),
                            getEnterprise_Key(),
                            getFulfillmentProcessType(getContext()),
                            condDoc.getDocumentElement());
            // A null result is replaced by an empty map so the lookup is not repeated on every
            // call.
            if (null == eligibleGroupsByEnterprise) {
                eligibleGroupsByEnterprise = new HashMap();
            }
        cat.endTimer("loadEligibleGroupMapByEnterprise");
        }
        if (cat.isDebugEnabled())
            cat.debug(" eligibleGroupsByEnterprise == " + eligibleGroupsByEnterprise);
        return eligibleGroupsByEnterprise;
    }

}
