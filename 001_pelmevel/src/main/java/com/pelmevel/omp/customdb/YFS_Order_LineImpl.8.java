package com.pelmevel.omp.customdb;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.customdbhelper.YFSOrderLineDBOptimizationHelper;
import com.pelmevel.shared.dbclasses.YFS_Inbound_Vas_ComplianceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_OrderDBHome;
import com.pelmevel.shared.dbi.YFS_Answer_Set_Tran;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Inbound_Vas_Compliance;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Line_Tran_Comp;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Order_Ser_Prod_Item;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Res_Pool_Consmptn_Dtls;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPAttributeModificationSupport;
import com.pelmevel.shared.ycp.YCPTransitCalculationInterface;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.question.YCPAnswerSetUtil;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCAttrType;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 * Order line logic for classification, compliance, scheduling, reservations,
 * work orders, product associations, answer sets and bundle handling.
 */
public class YFS_Order_LineImpl extends YFS_Order_Line implements
		YCPAttributeModificationSupport, YCPAttrModHelper, YCPTransitCalculationInterface,
		YSharedAPILiterals {

	//===================== Fields ===============================

	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Line.class);

	private YFS_Item oItem;

	private Map mPurposeClassificationValueMap = null;

	private Map mPurposeClassificationPathMap = null;

	//================== Helper Method ===========================

	/**
	 * Determines if the line's dates need to be calculated.   
	 * 
	 * @return true if the line's dates need to be calculated.
	 */
	public boolean dateCalculationRequired(){
		// A line with no requested date of its own inherits the order's date, so a change on the
		// order only matters when the line's own date is void. Setting RecalculateEarliestDates to
		// "Y" forces a recalculation.
		if ( ( this.isNewRecord()	// a line is being added
						|| ( this.hasAttributeChanged("","ReqDeliveryDate") ) // line's requested delivery date is set
						|| ( YFCCommon.isVoid(this.getReq_Delivery_Date()) && this.getOrder().hasAttributeChanged("","ReqDeliveryDate") )	// line's requested delivery date is not set (inherited) and order's requested delivery date has changed 
						|| ( this.hasAttributeChanged("","ReqShipDate") ) // line's requested ship date is set
						|| ( YFCCommon.isVoid(this.getReq_Ship_Date()) && this.getOrder().hasAttributeChanged("","ReqShipDate") ) // line's requested ship date is not set (inherited) and order's requested shipped date has changed
						|| "Y".equals(this.getAttribute("RecalculateEarliestDates"))
					)
			 ) {
			  	return true;
		}else{
				return false;
		}
	}

	/**
	 * We will use transfer Schedule if the line itself does not specify a carrier service code. 
	 * 
	 * @return true if we are going to use Transfer Schedule. Else false.
	 */
	public boolean isUseTransferSch() {
		// Only a void carrier service code leads to the transfer schedule.
		if (!YFCUtils.isVoid(this.getCarrierServiceCode()))
		{
			return false;
		} else {
			return true;
		}
	}

	// Retrieve the calculated Ship and routing constraint value list for all the 
	// applicable constraints for this line
	protected List colShipAndRoutingConstraintAttrList = null;
	public List getShipAndRoutingConstraintAttrList() {
		YFSContext oEnv = (YFSContext) this.getDBContext();
		// The list is loaded once and then reused. Nothing in this class resets it, so later
		// changes to the line are not reflected in it.
		if (colShipAndRoutingConstraintAttrList == null) {
			colShipAndRoutingConstraintAttrList = new ArrayList();
			colShipAndRoutingConstraintAttrList = YFSOrderLineDBOptimizationHelper.loadShipAndRoutingConstraintAttrList(oEnv, this); 
		}
		return colShipAndRoutingConstraintAttrList;
	}

	public List getClassificationValues(String sPurpose) {
		YFSContext oEnv = (YFSContext) this.getDBContext();
		return YFSOrderLineDBOptimizationHelper.getClassificationValues(oEnv, this, sPurpose, mPurposeClassificationValueMap);
	}

	public String getClassificationCategoryPath(String sPurpose) {
		YFSContext oEnv = (YFSContext) this.getDBContext();
		return YFSOrderLineDBOptimizationHelper.getClassificationCategoryPath(oEnv, this, sPurpose, mPurposeClassificationPathMap);
	}

	public YFS_Item getBuyerComplianceItem() {
		String retVal = "";
		YFSContext oEnv = (YFSContext)this.getDBContext();
		YFS_Item oItem = getItemDetails(false);
		// With no item or no item id there is nothing to classify, so no compliance query is run.
		if (oItem == null || YFCCommon.isVoid(oItem.getItem_Id())){
			return null;
		}
		List colClassificationValues = this.getClassificationValues("VAS");
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.append(YSCExecuteSqlUtil.makeEqSpaceOrIsNull("BUYER_ORGANIZATION_CODE" , this.getOrder().getBuyer_Organization_Code(), true));
		qry.appendAND().appendString("ENTERPRISE_CODE", "=", this.getOrder().getEnterprise_Key());
		if( colClassificationValues != null && colClassificationValues.size() > 0 ){
			List colTemp = new ArrayList();
			colTemp.addAll(colClassificationValues);
			// The blank entry goes in the IN list with the real values so that compliance rows
			// stored with a blank classification are also read and can serve as a fallback.
			colTemp.add(" ");
			qry.appendAND().appendStringForIN("ITEM_CLASSIFICATION", (String[])colTemp.toArray( new String[colTemp.size()]));
		}else{
			qry.appendAND().appendString("ITEM_CLASSIFICATION", "=", " ");
		}
		if( colClassificationValues == null )
			colClassificationValues = new ArrayList();
		// The blank value is appended after the real classifications, so getComplianceServiceItem
		// tries every specific classification before falling back to the blank one.
		colClassificationValues.add(" ");

		cat.debug("colClassificationValues: "+colClassificationValues);
		// At most 500 compliance rows are read. A match beyond that limit is not seen.
		List colBuyerCompliance = YFS_Inbound_Vas_ComplianceDBHome.getInstance().listWithWhere(oEnv, qry, 500);
		if( colBuyerCompliance != null && colBuyerCompliance.size() >= 1 ){
			return  getComplianceServiceItem(oEnv, colClassificationValues, colBuyerCompliance);
		}
		return null;
	}
	
	/**
	 * Classifications drive the outer loop, so their list order decides the winner, not the order
	 * of the compliance rows. Example: with values [A, B, " "] and rows for " " and B, the B row
	 * wins. Returns null if nothing matches.
	 */
	private YFS_Item getComplianceServiceItem(YFSContext oEnv, List colClassificationValues, List colBuyerCompliance){
		Iterator j = colClassificationValues.iterator();
		while(j.hasNext()){
			String sClassification = (String) j.next();
			Iterator k = colBuyerCompliance.iterator();
			while(k.hasNext()){
				YFS_Inbound_Vas_Compliance oCompliance = (YFS_Inbound_Vas_Compliance) k.next();
				if(YFCCommon.equals(oCompliance.getItem_Classification(), sClassification)){
					cat.debug("Matched with: "+sClassification);
					return YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, getOrder().getEnterprise_Key() , oCompliance.getService_Item_ID(), oCompliance.getService_Uom(), "");
				}
			}
		}
		return null;
	}

	private com.pelmevel.yfc.dom.YFCElement eLineElement = null;

    public void setLineElement(YFCElement eElement){
    	eLineElement = eElement;
    }

    public YFCElement getLineElement(){
    	return eLineElement;
    }

	/**
	 * The list of reservation structs of this line
	 */
	private List colReservationStructs = null;

	/**
	 * Set the reservation structs collection
	 * @see #getReservationStructCollection
	 */
	public void setReservationStructCollection(List colStructs) {
		colReservationStructs = colStructs;
	}

	/**
	 * Get the reservation structs collection
	 * @see #setReservationStructCollection
	 */
	public List getReservationStructCollection() {
		return colReservationStructs;
	}
	
	public boolean suppressInventoryCheckForOldReservation(YFSContext oEnv){
		// A mandatory reservation is never exempted from the inventory check.
		if(YFCCommon.equals(getReservation_Mandatory(),"Y")){
			return false;
		}
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode", getOrder().getEnterpriseKey());
		oDataBuf.append("DocumentType", getOrder().getDocument_Type());
		// The suppression rule is looked up per enterprise and document type. Only "Y" enables it.
		String sSuppressError = (String) YFSRuleManager.getSystemRules(oEnv,oDataBuf,"ORDER", "SUPPRESS_RESERVATION_VALIDATION_ON_LINE_CHANGE");
		if(YFCCommon.equals(sSuppressError,"Y")){
			return true;
		}
		return false;
	}

	public boolean isScheduled(YFSContext oEnv){
		List colStatus = getStatusCollection();
		Iterator i = colStatus.iterator();
		while(i.hasNext()){
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i.next();
			// Statuses are compared as strings, not numbers. The line counts as scheduled if any
			// status record with quantity above zero is at or above "1500" and does not start with
			// "9000".
			if(YFCDoubleUtils.greaterThan(oStatus.getStatus_Quantity(),0.0) && YFCCommon.compareStrings(oStatus.getStatus(),"1500") > -1 && !oStatus.getStatus().startsWith("9000")){
				return true;
			}
		}
		return false;
	}

	/**
	 * A firm predefined node only counts when a ship node key is actually set on the line.
	 */
	public boolean isNodeFirm(YFSContext oEnv){
		//if line is firm and order line shipnode is NULL then bypass isNodeFirm()
		if(YFCCommon.equals(this.getIs_Firm_Predefined_Node(),"Y") && YFCCommon.isVoid(this.getShipnode_Key())){
			return false;
		}
		if(YFCCommon.equals(this.getIs_Firm_Predefined_Node(),"Y")){
			return true;
		}
		return false;
	}

	/**
	 * Returns the distinct items of the products this service line is associated with.
	 */
	public List getAssociatedProductItemList(){

		//If the Order Line is referring to a Product Line, no processing is required.
		if(YFCCommon.equals(getItem_Group_Code(),"PROD"))
			return null;
		// The set collapses duplicate items, so two lines for the same item give one entry. The
		// order of the returned list is not defined. Product lines get null, while other lines get
		// a list that may be empty.
		Set retVal = new HashSet();
		// Standalone services take their items from the product item records. Other services take
		// them from the associated product lines.
		if(YFCCommon.equals(getIs_Standalone_Service(),"Y")){
			List colProdItems = getProductItemsList();
			if(colProdItems != null && colProdItems.size() > 0){
				for(Iterator i=colProdItems.iterator();i.hasNext();){
					YFS_Order_Ser_Prod_Item oProdItem = (YFS_Order_Ser_Prod_Item) i.next();
					YFS_Item oItem = oProdItem.getProductItemObject();
					retVal.add(oItem);
				}
			}
		}else{
			List oAssocList = getProductLineAssociationList();
			if(oAssocList != null && oAssocList.size() > 0){
				for(Iterator i=oAssocList.iterator();i.hasNext();){
					com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc oAssoc = (com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc) i.next();
					YFS_Order_Line oProductLine = (YFS_Order_Line) oAssoc.getProductLine();
					YFS_Item oItem = (YFS_Item) oProductLine.getItemDetails(true);
					retVal.add(oItem);
				}
			}
		}
		return new ArrayList(retVal);
	}

	public boolean hasShipToKeyChanged(){
		// A ship-to change on either the line or the order counts.
		if(!hasAttributeChanged("","ShipToKey")){
		  return getOrder().hasAttributeChanged("","ShipToKey");
		}else{
			 return true;
		}

	}

	public boolean hasOptionsChanged(){
		if(getOrderLineOptionList() != null){
			for(Iterator i=getOrderLineOptionList().iterator();i.hasNext();){
				YFS_Order_Line_Option oOption = (YFS_Order_Line_Option) i.next();
				// An option counts as changed if it is being removed or its quantity changed.
				// Options already deleted from the list are checked separately below.
				if(YFCCommon.equals(oOption.getAction(),YFSManageOrderUtils.YFS_ACTION_REMOVE) || oOption.hasAttributeChanged("","Quantity")){
					return true;
				}
			}
		}
		//if order line option is getting deleted
		if(deletedOrderLineOptionList != null && deletedOrderLineOptionList.size() > 0){
			return true;
		}
		return false;
	}

	public boolean hasAssociatedProductLineChanged(){
		//If the Order Line is referring to a Product Line, no processing is required.
		if(YFCCommon.equals(getItem_Group_Code(),"PROD"))
			return false;
		List oAssocList = getProductLineAssociationList();
		if(oAssocList != null && oAssocList.size() > 0){
			for(Iterator i=oAssocList.iterator();i.hasNext();){
				com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc oAssoc = (com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc) i.next();
				YFS_Order_Line oProductLine = (YFS_Order_Line) oAssoc.getProductLine();
				if(oProductLine.hasAttributeChanged("","OrderedQty")){
					return true;
				}
			}
		}
		return false;
	}

    public boolean isOverrideCapacityCheck(){
		if(eLineElement != null){
			// When a line element is present, its value wins and the OverrideCapacityCheck
			// attribute is not consulted.
			return eLineElement.getBooleanAttribute("OverrideCapacityCheck");
		}else {
				String sOverrideCapacityCheck = (String)this.getAttribute("OverrideCapacityCheck");
				if (!YFCCommon.isVoid(sOverrideCapacityCheck) && YFCCommon.equals(sOverrideCapacityCheck,"Y")) {
					return true;
				} else {
					return false;
				}
		}		
	}


	public void setResPoolConsDtls(YFS_Res_Pool_Consmptn_Dtls obj)
	{
		resPoolConsDtl = obj;
	}

	/**
	 * <h3>getResPoolConsDtls()</h3>
	 *
	 * Load the YFS_Res_Pool_Consmptn_Dtls object associated with this object if any.
	 * Uses the help provided by the INVCache.
	 */
	public YFS_Res_Pool_Consmptn_Dtls getResPoolConsDtls()
	{
		YFSContext oEnv = (YFSContext) this.getDBContext();
		// Each call reloads the value from the inventory cache and overwrites whatever
		// setResPoolConsDtls stored.
		resPoolConsDtl = (YFS_Res_Pool_Consmptn_Dtls)
			((INVFactory.getInstance())
			.getCache(oEnv))
			.getResPoolConsmptnDtlsForOrderLine(oEnv, this.getOrder_Line_Key());
		return resPoolConsDtl;
	}

	private YFS_Res_Pool_Consmptn_Dtls resPoolConsDtl;

	// Work Order related calls

	/**
	 * Returns the current Work Order associated with this Order Line
	 *
	 * @return the associated Work Order
	 */
	public YFS_Work_Order getCurrentWorkOrder() {
		// A void key returns null without touching the cache.
		if (YFCCommon.isVoid(getCurrent_Work_Order_Key()))
			return null;
		YFSContext oEnv = (YFSContext) this.getDBContext();
		YFS_Work_Order oWorkOrderFromCache =
				((VASFactory.getInstance())
				.getCache(oEnv))
				.getWorkOrder(oEnv, this.getCurrent_Work_Order_Key(), true);
        return oWorkOrderFromCache;
	}

	/**
	 * Loads the WorkOrderList. This method causes a hit to the database to obtain current work order list.
	 */
	protected void loadWorkOrderList() {

		// A new record cannot have work orders in the database yet, so the query is skipped. The
		// list is still marked as loaded below.
		if(!this.isNewRecord()){
			String whereClause = getWorkOrderListWhereClause();

			// The where clause has three placeholders, one per UNION branch, and each is bound to
			// this line's key.
			Object[] arr = new Object[3];
			arr[0] = new YFCAttrType("OrderLineKey", this.getOrder_Line_Key(), "String");
			arr[1] = new YFCAttrType("OrderLineKey", this.getOrder_Line_Key(), "String");
			arr[2] = new YFCAttrType("OrderLineKey", this.getOrder_Line_Key(), "String");
			setWorkOrderList(
				YFS_Work_OrderDBHome.getInstance().listEntitiesWithWhereClausePS(
					this.getDBContext(),
					whereClause,
					Integer.MAX_VALUE,
					null,
					arr
				)
			);

			//intialize the reference
			List col = getWorkOrderList();
			// Each work order is pointed back at this line instance, so it does not load its own
			// copy.
			for (Iterator i = col.iterator(); i.hasNext();) {
				YFS_Work_Order o = (YFS_Work_Order) i.next();
				o.setOrderLine(this);
			}
		}

		// The flag is set even when nothing was queried, so a new line does not trigger a reload
		// each time the list is read.
		WorkOrderListLoaded = true;

		//Ideally people should expect a loaded list to exist.
		if (getWorkOrderList() == null)
			setWorkOrderList(new ArrayList());
	}

	/**
	 * This is the where clause used when loading all WO's from the DB. Subclasses
	 * can override this method and return another where clause.
	 *
	 * @return construct and return the where clause
	 */
	protected String getWorkOrderListWhereClause() {
		// The work orders come from three sources: a direct line key, a service line, or a product
		// delivery row. UNION drops a work order that appears in more than one branch. The
		// placeholder order must match the parameter array in loadWorkOrderList.
		StringBuffer sbuf = new StringBuffer(800);
		sbuf.append(" WHERE YFS_WORK_ORDER.ORDER_LINE_KEY =  ? ");
		sbuf.append(" UNION");
		sbuf.append(" SELECT * FROM YFS_WORK_ORDER");
		sbuf.append(" WHERE EXISTS ( SELECT 1 FROM YFS_WORK_ORDER_SERVICE_LINE YFS_WORK_ORDER_SERVICE_LINE");
		sbuf.append("    WHERE YFS_WORK_ORDER_SERVICE_LINE.ORDER_LINE_KEY=  ?");
		sbuf.append("    AND YFS_WORK_ORDER_SERVICE_LINE.WORK_ORDER_KEY=YFS_WORK_ORDER.WORK_ORDER_KEY) ");
		sbuf.append(" UNION");
		sbuf.append(" SELECT * FROM YFS_WORK_ORDER WHERE EXISTS ( SELECT 1 FROM YFS_WORK_ORDER_PROD_DEL YFS_WORK_ORDER_PROD_DEL");
		sbuf.append("    WHERE YFS_WORK_ORDER_PROD_DEL.ORDER_LINE_KEY=  ?");
		sbuf.append("    AND YFS_WORK_ORDER_PROD_DEL.WORK_ORDER_KEY = YFS_WORK_ORDER.WORK_ORDER_KEY) ");
		return sbuf.toString();
	}

	public List getWorkOrderListWithoutPSOrDS() {
		List col = getWorkOrderList();
		List ret = new ArrayList();
		int n = col.size();
		YFS_Work_Order o = null;
		for (int i = 0; i < n; i++) {
			o = (YFS_Work_Order) col.get(i);
			if (!o.isServiceItemGroupEitherPSOrDS())
				ret.add(o);
		}
		return ret;
	}
	
	public List getAnswerSetList() {		
		// Only answer sets attached to the ship-to person info record belong to this line. Without
		// a ship-to address or order, an empty list is returned.
		if(getShipToAddress() != null && getOrder() != null) {
			return getOrder().getAnswerSetList(YFS_Person_Info.getTableCode(),getShipToAddress().getPerson_Info_Key());
		}		
		return new ArrayList();
	}
	
	public boolean isUpdateRequiredForCapacityCalculationDueToAnswersChange() {
		if(getShipToAddress() == null || getOrder() == null) {
			return false;
		}
		List colAnswerSets = getOrder().getAnswerSetList();
		for(Iterator itr = colAnswerSets.iterator(); itr.hasNext();) {
			YFS_Answer_Set_Tran aAnswerSet = (YFS_Answer_Set_Tran) itr.next();
			// Only changed answer sets that belong to this line's ship-to address trigger a
			// capacity update.
			if (YFCCommon.equals(YFS_Person_Info.getTableCode(), aAnswerSet.getSecondary_Table_Name()) &&
					YFCCommon.equals(getShipToAddress().getPerson_Info_Key(), aAnswerSet.getSecondary_Table_Ref_Key()) &&
					YCPAnswerSetUtil.hasAnswerSetChanged(aAnswerSet)) {
				return true;
			}
		}
		return false;
	}	
	
	public void setRetain_Answer_Sets(String aValue) {
		this.setAttribute("RetainAnswerSets", aValue);
	}

	public String getRetain_Answer_Sets() {
		return (String) (this.getAttribute("RetainAnswerSets"));
	}

	/**
	 * returns true if any of the associated product lines
	 * have a quantity change.
	 * 
	 * @return true if Update is required because of quantity change else false
	 */
	public boolean isUpdateRequiredDueToAssociatedProdQtyChange() {		
		List oProdLineAssociations = getProductLineAssociationList();
		if(oProdLineAssociations != null) {
			for(Iterator i = oProdLineAssociations.iterator();i.hasNext();) {
				YFS_Order_Prod_Ser_Assoc oProdSerAssoc = (YFS_Order_Prod_Ser_Assoc)i.next();
				if(oProdSerAssoc != null) {
					YFS_Order_Line oProductLine = oProdSerAssoc.getProductLine();
					// Any non-zero changed quantity returns true, including a reduction.
					double changedQty = oProductLine.getChangedQty("");
					if(!YFCDoubleUtils.equals(changedQty, 0.0)) {
						return true;
					}	
				}												
			}
		}
		
		return false;
	}
	
	private List colLineStatus = null;
	
	public List getLineStatus() {
		return colLineStatus;
	}
	
	public void setLineStatus(List col) {
		colLineStatus = col;
	}
	
	public YFS_Customer getCustomer() {
		YFS_Customer oCustomer = null;
		String sCustomerId = this.getShip_To_Id();

		// the customer is fetched only if ship_to_id is not void
		if (!YFCObject.isVoid(sCustomerId)) {
			// The result is null when the ship-to id is void or there is no order.
			if (this.getOrder() != null) {
				oCustomer = (YFS_Customer) (YSCFactory.getInstance()).getCustomer((YFSContext) this.getDBContext(), this.getOrder().getEnterprise_Key(), sCustomerId, null);
			}
		}
		return oCustomer;
	}

	public boolean isScheduledButNotDelivered(YFSContext oEnv){
		List colStatus = getStatusCollection();
		Iterator i = colStatus.iterator();
		while(i.hasNext()){
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i.next();
			// This uses the same string comparison with the half-open range ["3200", "3700").
			// Statuses starting with "9000" and zero-quantity records are ignored.
			if(YFCDoubleUtils.greaterThan(oStatus.getStatus_Quantity(),0.0) && YFCCommon.compareStrings(oStatus.getStatus(),"3200") > -1 && !oStatus.getStatus().startsWith("9000") && YFCCommon.compareStrings(oStatus.getStatus(),"3700") < 0){
				return true;
			}
		}
		return false;
	}
	
	
	public YFS_Order_Line_Tran_Comp getOrderLineCompTran(String tranKey) {
		List tranCompleteList = getOrderLineTranCompleteList();
		Iterator itr = tranCompleteList.iterator();
		while(itr.hasNext()) {
			YFS_Order_Line_Tran_Comp obj = (YFS_Order_Line_Tran_Comp) itr.next();
			// The first record matching the transaction key is returned, or null if none matches.
			if(YFCCommon.equals(obj.getTransaction_Key(), tranKey)) {
				return obj;
			}
		}
		return null;
	}

	// Modifications for Bundle BEGIN
	private com.pelmevel.yfc.dom.YFCElement eBundleInfo = null;

	public YFCElement getBundleInfo() {
		return eBundleInfo;
	}

	public void setBundleInfo(YFCElement e) {
		eBundleInfo = e;
	}

	public YFS_Order_Line getBundleParentLine() {
		// The parent is looked up only when it has not been loaded and a parent key is set.
		// Otherwise the stored value is returned, which may be null.
		if (!isBundleParentLineLoaded()) {
			if (!YFCCommon.isVoid(this.getBundle_Parent_Order_Line_Key())) {
				this.setBundleParentLine(
					(YFS_Order_Line) (this.getOrder()).getOrderLine(
						(YFSContext) this.getDBContext(),
						this.getBundle_Parent_Order_Line_Key(),
						0L,
						0L)
						);
			}
		}
		return super.getBundleParentLine();
	}

	public List getBundleComponentLineList() {
		// A line that is not a bundle parent gets a new empty list each time, and nothing is
		// cached.
		if (!isBundleParent()) {
			return new ArrayList();
		} else {
			if (!isBundleComponentLineListLoaded()) {
				ArrayList bundleComponents = new ArrayList();
				// Every line of the order is scanned. Each matching component gets its parent set
				// to this line, so its own getBundleParentLine does not look it up again.
				Iterator itrLines = getOrder().getOrderLineList().iterator();
				while (itrLines.hasNext()) {
					YFS_Order_Line oComponentLine = (YFS_Order_Line) itrLines.next();
					if (this.getOrder_Line_Key().equals(oComponentLine.getBundle_Parent_Order_Line_Key())) {
						bundleComponents.add(oComponentLine);
						oComponentLine.setBundleParentLine(this);
					}
				}
				setBundleComponentLineList(bundleComponents);
			}
		}
		return super.getBundleComponentLineList();
	}


	 private boolean _isBundleParentFlagLoaded = false;
	 private boolean _isBundleParent = false;

	public boolean isBundleParent() {
		if (!_isBundleParentFlagLoaded) {
			// Until setIsBundleParent is called, the order is asked to push the flag to its lines.
			// If that call never reaches this line, the result stays false and the push is
			// repeated on every call.
			this.getOrder().pushBundleParentFlagToLines(false);
		}
		return _isBundleParent;
	}
	public void setIsBundleParent(boolean isBundleParent) {
		// Marking the flag as loaded stops isBundleParent from asking the order again.
		_isBundleParentFlagLoaded = true;
		_isBundleParent = isBundleParent;
	}
	// Modifications for Bundle END
}
