package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbclasses.YFS_Load_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Module_Document_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.YDMTransactionCache;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.server.YCPStatusBase;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.ydm.business.YDMWorkflowBridge;
import com.pelmevel.ydm.common.YDMAPILiterals;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YFS_ShipmentImpl extends YFS_Shipment implements
		YFSAPILiterals, YDMAPILiterals, YFSConsts, YFSErrors, YFSRulesDefn,
		YFSStatusDefns, YFSTransactionEvents, YFCProcessTypes, YCPAttrModHelper, YCPStatusBase {
	
	/**
	 * The station, wave and old wave fields start as empty strings, not null, and are changed only
	 * through their setters.
	 */
	private String sStationId = "";

	private String _sStationType = "";

	private String sStationLocation = "";

	private String sWaveNo = "";

	private String sOldWaveNo = "";
	
	private boolean bCanShipmentConsolidateToLoad = true;
	
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_ShipmentImpl.class);
	 /**
	   * Returns true if the shipment is a transfer document.
	   * @return boolean
  */
  @Override
  public boolean isTransfer() {

	  // A shipment counts as a transfer only when its document type is registered under both the
	  // "oms" and the "omd" application codes. The second lookup runs only if the first one finds
	  // a row.
	  boolean isTransfer = false;

	  List oModuleDocList = null;

	  PLTQueryBuilder sWhereClause = getWhereClauseForDoc();

	  // Only whether a row exists matters here, so the fetch is capped at one row.
	  oModuleDocList = YFS_Module_Document_TypeDBHome.getInstance()
	                                                 .listWithWhere(getDBContext(), sWhereClause, 1);

	  if (oModuleDocList.size() > 0) {

		  PLTQueryBuilder sWhere = getWhereClauseForDeliveryDocument();

		  oModuleDocList = YFS_Module_Document_TypeDBHome.getInstance()
		                                                 .listWithWhere(getDBContext(), sWhere,
				  1);

		  isTransfer = oModuleDocList.size() > 0;

	  }

	  return isTransfer;
  }

  PLTQueryBuilder getWhereClauseForDeliveryDocument() {

	  PLTQueryBuilder bldr = new PLTQueryBuilder();

	  bldr.appendString("DOCUMENT_TYPE", "=", getDocument_Type());

	  bldr.appendAND();

	  bldr.appendString("APPLICATION_CODE", "=", "omd");

	  return bldr;
  }

  PLTQueryBuilder getWhereClauseForDoc() {

	  PLTQueryBuilder bldr = new PLTQueryBuilder();

	  bldr.appendString("DOCUMENT_TYPE", "=", getDocument_Type());

	  bldr.appendAND();

	  bldr.appendString("APPLICATION_CODE", "=", "oms");

	  return bldr;
  }

	@Override
	public void insert() {

		// The unplaced quantity is derived before super.insert() so that the stored row carries
		// it. For example, a total of 10 with 4 placed stores 6 as unplaced.
		updateUnplaced_Quantity();

		// This also runs before super.insert() so that the stored flag is already normalized.
		setProductPlacingComplete();

		super.insert();

		// A newly inserted shipment goes into the transaction cache as locked.
		addToCache(true);
	}

	private void updateUnplaced_Quantity() {
		setUnplaced_Quantity(getTotal_Quantity() - getPlaced_Quantity());
	}

	private void setProductPlacingComplete() {

		String bIsProductPlacingComplete = "Y";

		// Any value other than exactly "Y", including null or empty, is stored as "N".
		if (!YFCObject.equals(bIsProductPlacingComplete,
				getIs_Product_Placing_Complete())) {
			bIsProductPlacingComplete = "N";
		}

		setIs_Product_Placing_Complete(bIsProductPlacingComplete);
	}

	

	/**
	 * Adds the shipment object to the TransactionCache
	 * 
	 * @param bIsLocked
	 *            whether the shipment is cached as locked
	 */
	private void addToCache(boolean bIsLocked) {

		YDMTransactionCache oTranCache = YDMFactory
				.getCache((YFSContext) getDBContext());
		oTranCache.addShipmentToCache(this, bIsLocked);

	}

	@Override
	protected String getLoadShipmentListWhereClause() {

		// The ORDER BY is appended to the inherited clause, so that clause must end where an ORDER
		// BY can follow. Load shipments come back in LOAD_SHIPMENT_KEY order.
		String retVal = super.getLoadShipmentListWhereClause()
				+ " ORDER BY LOAD_SHIPMENT_KEY";

		if (YFCLogUtil.isVerboseEnabled()) {
			cat.verbose("getLoadShipmentListWhereClause: " + retVal);

		}

		return retVal;
	}

	@Override
	public List getShipmentLineListForInventoryUpdate() {

		List oShipmentLineList = new ArrayList();

		PLTQueryBuilder sWhere = getWhereClauseForShipmentLine();

		// Sorting by item, product class, UOM, segment and segment type places lines for the same
		// inventory next to each other. Integer.MAX_VALUE places no cap on the row count.
		YFS_Shipment_LineDBHome.getInstance()
				.listWithWhere(
						getDBContext(),
						sWhere,
						" ORDER BY YFS_SHIPMENT_LINE.ITEM_ID, YFS_SHIPMENT_LINE.PRODUCT_CLASS, YFS_SHIPMENT_LINE.UOM, YFS_SHIPMENT_LINE.SEGMENT, YFS_SHIPMENT_LINE.SEGMENT_TYPE",
						oShipmentLineList, Integer.MAX_VALUE);

		// set the 'shipment' object on each ShipmentLine
		if (!YFCObject.isVoid(oShipmentLineList)) {
			Iterator i = oShipmentLineList.iterator();
			while (i.hasNext()) {
				YFS_Shipment_Line o = (YFS_Shipment_Line) i.next();
				// Each line gets this instance as its shipment, so the caller does not need to
				// load the shipment again.
				o.setShipment(this);
			}
		} else {
			// When no lines are found, callers still get an empty list rather than null.
			oShipmentLineList = new ArrayList();
		}

		return oShipmentLineList;
	}

	PLTQueryBuilder getWhereClauseForShipmentLine() {

		PLTQueryBuilder bldr = new PLTQueryBuilder();

		bldr.appendString("YFS_SHIPMENT_LINE.SHIPMENT_KEY", "=",
				getShipment_Key());

		return bldr;
	}

	/**
	 * Return the list of outermost container objects associated with Shipment.
	 * Description: <Get the outermost container of inventory a by checking the
	 * container group, if parent_container_group is of type INVENTORY assume it
	 * as shipment container>
	 * 
	 * @return oOuterMostShipmentContainerList as a List
	 */
	@Override
	public List getOuterMostShipmentContainers() {

		List oContainerList = getContainerList();

		List oOuterMostShipmentContainerList = new ArrayList();

		for (int i = 0; i < oContainerList.size(); i++) {

			YFS_Shipment_Container oShipmentContainer = (YFS_Shipment_Container) oContainerList
					.get(i);

			// A container is taken when it is outermost. It is also taken when its parent
			// container group is "INVENTORY", even if it sits inside another container.
			if (oShipmentContainer.isOuterMostContainer()
					|| YFCObject.equals(oShipmentContainer
							.getParent_Container_Group(), "INVENTORY")) {
				oOuterMostShipmentContainerList.add(oShipmentContainer);
			}
		}

		return oOuterMostShipmentContainerList;
	}

	/**
	 * Returns the list of outer most containers that belongs to this
	 * shipment, which are actually manifested to a manifest.
	 * Description: <When manifesting is complete for a shipment,
	 * and if this method is used then this will provide the list of
	 * containers that actually got manifested separately>
	 *
	 * @return the list of all outer most containers manifested of this shipment
	 */
	@Override
	public List getManifestedContainerList() {

		List oContainerList = new ArrayList();

		// The property is read on every call. The flag is only ever set to true, so once it is set
		// it stays set on this object.
		setIsManifestAtContainerLevel();

		// Shipments with a break bulk load key take their containers from the break bulk lookup
		// instead.
		if (YFCObject.isVoid(getBreakBulkLoadKey()))

			oContainerList = getOuterMostShipmentContainers();

		else

			oContainerList = getOuterMostContainersForShipmentGoingToBBN();

		// When the shipment is manifested through its load, every container is returned without
		// checking its manifest state.
		if (isShipmentManifestedExplicitly()) {

			return oContainerList;

		} else {

			List oManifestedContainerList = new ArrayList();

			for (int i = 0; i < oContainerList.size(); i++) {

				YFS_Shipment_Container oShipmentContainer = (YFS_Shipment_Container) oContainerList
						.get(i);

				if (oShipmentContainer.isContainerManifested()) {

					// At container level, a manifested container counts only if its manifest key
					// equals this shipment's manifest key.
					if (bIsManifestAtContainerLevel) {

						if (YFCObject.equals(oShipmentContainer
								.getManifest_Key(), getManifest_Key()))
							oManifestedContainerList.add(oShipmentContainer);

					} else
						oManifestedContainerList.add(oShipmentContainer);

				}

			}

			return oManifestedContainerList;

		}

	}

	@Override
	public boolean areAllContainersManifested(boolean bIgnoreContainerInLoad) {

		List oContainerList = getContainerList();

		for (int i = 0; i < oContainerList.size(); i++) {

			YFS_Shipment_Container oShipmentContainer = (YFS_Shipment_Container) oContainerList
					.get(i);

			// Only outermost shipment containers are checked. With no such containers the method
			// returns true.
			if (oShipmentContainer.isOuterMostShipmentContainer()
					&& oShipmentContainer.isShipmentContainer()) {

				// When bIgnoreContainerInLoad is true, containers whose parent group is "LOAD" are
				// skipped.
				if (!bIgnoreContainerInLoad
						|| !YFCObject.equals(oShipmentContainer
								.getParent_Container_Group(), "LOAD")) {
					if (!oShipmentContainer.isContainerInManifestedContainer())
						return false;
				}
			}
		}

		return true;
	}

	private boolean bIsManifestAtContainerLevel = false;

	private void setIsManifestAtContainerLevel() {

		String svalue = YFSSystem
				.getProperty("yfs.manifest.manifestAtContainerLevelForDomesticParcelShipment");

		if (YFCObject.equals(svalue, "Y"))
			bIsManifestAtContainerLevel = true;

	}

	@Override
	public boolean isShipmentManifestationComplete() {

		// Without a manifest key the shipment is never complete, whatever the state of its
		// containers.
		if (YFCObject.isVoid(getManifest_Key())) {

			return false;

		} else if (isShipmentManifestedExplicitly()) {

			return true;

		} else if (YFCObject.equals(
				isShipmentLevelIntegration(), "Y")) {

			// For shipment level integration, no need to check
			// if the shipment is containerized fully or not.
			// Even if the shipment is not containerized fully
			// then also shipment can be assumed to be manifested
			// completely.
			return areAllContainersManifested(false);

		} else {

			// The shipment is fully containerized only when the total quantity equals the
			// containerized quantity.
			boolean bShipmentContainerized = YFCObject.equals(
					getTotal_Quantity(), getContainerized_Quantity());

			return (bShipmentContainerized && areAllContainersManifested(false));

		}

	}

	private boolean isShipmentManifestedExplicitly() {

		// A shipment is manifested explicitly only when its load exists, the load has the same
		// manifest key, and the load's Is_Exp_Incl_In_Manifest is "Y".
		YFS_Load oLoad = getLoadFromLoadShipment();

		if (!YFCObject.isVoid(oLoad)
				&& YFCObject.equals(getManifest_Key(), oLoad.getManifest_Key())) {

			if (YFCObject.equals(oLoad.getIs_Exp_Incl_In_Manifest(),
					"Y"))

				return true;

		}

		return false;

	}

	/**
	 * Throws exception if the shipment has been confirmed
	 * 
	 * @param bThrowIfConfirmed
	 *            flag which indicates whether to throw confimred exception.
	 * @return boolean true indicates that shipment is confimred.
	 */
	@Override
	public boolean hasShipmentConfirmed(boolean bThrowIfConfirmed) {

		boolean bConfirmed = false;

		// Only an exact "Y" counts as confirmed.
		if (YFCObject.equals(getShipment_Confirm_Updates_Done(),
				"Y")) {
			bConfirmed = true;

		}

		if (bConfirmed && bThrowIfConfirmed) {

			// These attributes identify which shipment triggered YDM00129.
			YFCException yex = new YFCException("YDM00129");

			yex.setAttribute("ShipmentNo", getShipment_No());
			yex.setAttribute("ShipmentKey", getShipment_Key());
			yex.setAttribute("ShipNode", getShipnode_Key());
			yex.setAttribute("SellerOrganizationCode", getSeller_Organization_Code());
			yex.setAttribute("ShipmentConfirmUpdatesDone",
					getShipment_Confirm_Updates_Done());

			throw yex;
		}

		return bConfirmed;
	}

	public String getStationId() {
		return sStationId;
	}

	@Override
	public void setStationId(String s) {
		sStationId = s;
	}

	public String getStationType() {
		return _sStationType;
	}

	@Override
	public void setStationType(String sStationType) {
		_sStationType = sStationType;
	}

	public String getStationLocation() {
		return sStationLocation;
	}

	@Override
	public void setStationLocation(String s) {
		sStationLocation = s;
	}

	public String getWaveNo() {
		return sWaveNo;
	}

	public void setWaveNo(String s) {
		sWaveNo = s;
	}

	public String getOldWaveNo() {
		return sOldWaveNo;
	}

	public void setOldWaveNo(String s) {
		sOldWaveNo = s;
	}

	/**
	 * Returns true if invoicing is complete for this shipment.
	 * 
	 * @return true if invoicing is complete for this shipment.
	 */
	@Override
	public boolean hasNonProFormaInvoices() {
		boolean retVal = false;
		if( YFCCommon.equals(getInvoice_Complete(),"Y") )
			retVal = true;
		return retVal;
	}
	
	/**
	 * Returns true if the shipment can be evaluated for Load consolidation.
	 */
	@Override
	public boolean isConsolidationAllowed() {
		// Routing source "02" or "04" rules out consolidation before the do-not-consolidate flag
		// is even checked.
		if(YFCUtils.equals(getRouting_Source(), "02") || YFCUtils.equals(getRouting_Source(), "04")){
			return false;
		}
		
		if (YFCUtils.equals(getDo_Not_Consolidate(), "Y")) {
			return false;
		}

		return true;
	}
	
	/**
	 * Sets the flag based on whether the shipment can be consolidated
	 * 			to any existing load.
	 * 
	 * @param bCanConsolidate
	 */
	@Override
	public void setConsolidateToLoad(boolean bCanConsolidate) {
		// This flag starts as true and is changed only by this setter.
		bCanShipmentConsolidateToLoad = bCanConsolidate;
	}
	
	/**
	 * Returns true if shipment can be consolidated to existing loads.
	 */
	public boolean canShipmentConsolidateToLoad(){
		return bCanShipmentConsolidateToLoad;
	}
	
	/**
	 * Clears Routing_Error_Code and defaults an empty Routing_Source to 01.
	 */
	@Override
	public void clearRoutingFlags(){

		// An empty routing source defaults to "01", the same default that setRoutingSourceFlag
		// applies.
		if(YFCUtils.isVoid(getRouting_Source())){
			setRouting_Source("01");
		}

		// The error code is cleared to an empty string here, while setRoutingSourceFlag writes a
		// single space instead.
		setRouting_Error_Code("");
	}

	// Doubles single quotes so a value cannot end the SQL literal it is placed in.
	private static String escapeSqlLiteralForLoadConsolidation(String sValue) {
		return sValue == null ? null : sValue.replace("'", "''");
	}

	/**
   	 * Create WhereClause for DoNotMixAttribute where condition used for matching of Shipment for 
   	 * Load volume consolidation 
   	 */
  	public String formDoNotMixAttrWhereClauseForLoadConsolidation(List oDoNotMixAttrList){
  		// The clause starts with a space and has no WHERE keyword, so the caller supplies the
  		// prefix. Every value is escaped before it is placed between quotes.
  		StringBuffer sWhereClause = new StringBuffer();
  		String sAttrName = "";
  		
  		if(!YFCCommon.isVoid(getCurrency())){
	  		sWhereClause.append(" CURRENCY='").append(escapeSqlLiteralForLoadConsolidation(getCurrency())).append("'");
	  	} else{
	  		// An empty value is matched against a single space rather than an empty literal. For
	  		// example, an empty currency produces CURRENCY=' '.
	  		sWhereClause.append(" CURRENCY=' '");
	  	}
		if(!YFCCommon.isVoid(getDelivery_Code())){
	  		sWhereClause.append(" AND DELIVERY_CODE='").append(escapeSqlLiteralForLoadConsolidation(getDelivery_Code())).append("'");
		} else{
	  		sWhereClause.append(" AND DELIVERY_CODE=' '");
	  	}
		if(!YFCCommon.isVoid(getFreight_Terms())){
	  		sWhereClause.append(" AND FREIGHT_TERMS='").append(escapeSqlLiteralForLoadConsolidation(getFreight_Terms())).append("'");
		} else{
	  		sWhereClause.append(" AND FREIGHT_TERMS=' '");
	  	}
		if(!YFCCommon.isVoid(getCustcarrier_Account_No())){
	  		sWhereClause.append(" AND CUSTCARRIER_ACCOUNT_NO='").append(escapeSqlLiteralForLoadConsolidation(getCustcarrier_Account_No())).append("'");
		} else{
	  		sWhereClause.append(" AND CUSTCARRIER_ACCOUNT_NO=' '");
	  	}
		if(!YFCCommon.isVoid(getPacklist_Type())){
	  		sWhereClause.append(" AND PACKLIST_TYPE='").append(escapeSqlLiteralForLoadConsolidation(getPacklist_Type())).append("'");
		} else{
	  		sWhereClause.append(" AND PACKLIST_TYPE=' '");
	  	}
		if(!YFCCommon.isVoid(getEnterprise_Code())){
	  		sWhereClause.append(" AND ENTERPRISE_CODE='").append(escapeSqlLiteralForLoadConsolidation(getEnterprise_Code())).append("'");
		} else{
	  		sWhereClause.append(" AND ENTERPRISE_CODE=' '");
	  	}
			
		if(!YFCCommon.isVoid(getBuyer_Organization_Code())){
	  		sWhereClause.append(" AND BUYER_ORGANIZATION_CODE='").append(escapeSqlLiteralForLoadConsolidation(getBuyer_Organization_Code())).append("'");
		} else{
	  		// Only the buyer organization also matches NULL when empty. Every other empty field
	  		// requires the single-space value.
	  		sWhereClause.append(" AND ( BUYER_ORGANIZATION_CODE=' ' OR BUYER_ORGANIZATION_CODE IS NULL)");
	  	}
		
		if(!YFCCommon.isVoid(getSeller_Organization_Code())){
	  		sWhereClause.append(" AND SELLER_ORGANIZATION_CODE='").append(escapeSqlLiteralForLoadConsolidation(getSeller_Organization_Code())).append("'");
		} else{
	  		sWhereClause.append(" AND SELLER_ORGANIZATION_CODE=' '");
	  	}
		if(!YFCCommon.isVoid(getFrom_Address_Key())){
			sWhereClause.append(" AND ORIGIN_ADDRESS_KEY='").append(escapeSqlLiteralForLoadConsolidation(getFrom_Address_Key())).append("'");
		} else{
  	  		sWhereClause.append(" AND ORIGIN_ADDRESS_KEY=' '");
  	  	}
		if(!YFCCommon.isVoid(getShipnode_Key())){
			sWhereClause.append(" AND ORIGIN_NODE='").append(escapeSqlLiteralForLoadConsolidation(getShipnode_Key())).append("'");
		} else{
  	  		sWhereClause.append(" AND ORIGIN_NODE=' '");
  	  	}
		// Only DepartmentCode and ItemClassification add conditions, and other names are ignored.
		// A name listed twice adds the same condition twice.
		for( int i = 0; i < oDoNotMixAttrList.size(); i++){
			sAttrName = (String) oDoNotMixAttrList.get(i);
			if( YFCUtils.equals(sAttrName, "DepartmentCode") ){
				sWhereClause.append(" AND DEPARTMENT_CODE='").append(escapeSqlLiteralForLoadConsolidation(getDepartment_Code())).append("'");
			} else if( YFCUtils.equals(sAttrName, "ItemClassification")){
				sWhereClause.append(" AND ITEM_CLASSIFICATION='").append(escapeSqlLiteralForLoadConsolidation(getItem_Classification())).append("'");
			}
		}
		cat.debug("Inside formDoNotMixAttrWhereClauseForLoadConsolidation:sWhereClause"+sWhereClause);
  		return sWhereClause.toString();
	}

	/**
   	 * Creates PLTQueryBuilder for DoNotMixAttribute where condition used for matching of Shipment for 
   	 * Load volume consolidation 
   	 */
  	@Override
  	public PLTQueryBuilder formDoNotMixAttrQBForLoadConsolidation(List oDoNotMixAttrList){
  		
  		// This builds the same conditions as formDoNotMixAttrWhereClauseForLoadConsolidation, so
  		// the two methods must be changed together.
  		PLTQueryBuilder builder = new PLTQueryBuilder(false);
  		
  		String sAttrName = "";
  		
  		if(!YFCCommon.isVoid(getCurrency())){
  			builder.appendString("CURRENCY","=", getCurrency());
	  	} else{
	  		builder.appendString("CURRENCY","=", " ");
	  	}
		if(!YFCCommon.isVoid(getDelivery_Code())){
			builder.appendAND().appendString("DELIVERY_CODE","=", getDelivery_Code());
		} else{
			builder.appendAND().appendString("DELIVERY_CODE","=", " ");
	  	}
		if(!YFCCommon.isVoid(getFreight_Terms())){
			builder.appendAND().appendString("FREIGHT_TERMS","=", getFreight_Terms());
		} else{
			builder.appendAND().appendString("FREIGHT_TERMS","=", " ");
	  	}
		if(!YFCCommon.isVoid(getCustcarrier_Account_No())){
			builder.appendAND().appendString("CUSTCARRIER_ACCOUNT_NO","=", getCustcarrier_Account_No());
		} else{
			builder.appendAND().appendString("CUSTCARRIER_ACCOUNT_NO","=", " ");
	  	}
		if(!YFCCommon.isVoid(getPacklist_Type())){
			builder.appendAND().appendString("PACKLIST_TYPE","=", getPacklist_Type());
		} else{
			builder.appendAND().appendString("PACKLIST_TYPE","=", " ");
	  	}
		if(!YFCCommon.isVoid(getEnterprise_Code())){
			builder.appendAND().appendString("ENTERPRISE_CODE","=", getEnterprise_Code());
		} else{
			builder.appendAND().appendString("ENTERPRISE_CODE","=", " ");
	  	}
			
		if(!YFCCommon.isVoid(getBuyer_Organization_Code())){
			builder.appendAND().appendString("BUYER_ORGANIZATION_CODE","=", getBuyer_Organization_Code());
		} else{
		    // The parentheses keep the OR from binding to the conditions joined around it by AND.
		    builder.appendAND().appendOpenParenthesis();
		    builder.appendString("BUYER_ORGANIZATION_CODE","=", " ");
		    builder.appendOR().append("BUYER_ORGANIZATION_CODE IS NULL").appendCloseParenthesis();
	  	}
		
		if(!YFCCommon.isVoid(getSeller_Organization_Code())){
			builder.appendAND().appendString("SELLER_ORGANIZATION_CODE","=", getSeller_Organization_Code());
		} else{
			builder.appendAND().appendString("SELLER_ORGANIZATION_CODE","=", " ");
	  	}
		if(!YFCCommon.isVoid(getFrom_Address_Key())){
			builder.appendAND().appendString("ORIGIN_ADDRESS_KEY","=", getFrom_Address_Key());
		} else{
			builder.appendAND().appendString("ORIGIN_ADDRESS_KEY","=", " ");
  	  	}
		if(!YFCCommon.isVoid(getShipnode_Key())){
			builder.appendAND().appendString("ORIGIN_NODE","=", getShipnode_Key());
		} else{
			builder.appendAND().appendString("ORIGIN_NODE","=", " ");
  	  	}
		for( int i = 0; i < oDoNotMixAttrList.size(); i++){
			sAttrName = (String) oDoNotMixAttrList.get(i);
			if( YFCUtils.equals(sAttrName, "DepartmentCode") ){
				builder.appendAND().appendString("DEPARTMENT_CODE","=", getDepartment_Code());
			} else if( YFCUtils.equals(sAttrName, "ItemClassification")){
				builder.appendAND().appendString("ITEM_CLASSIFICATION","=", getItem_Classification());
			}
		}
		cat.debug("Inside formDoNotMixAttrWhereClauseForLoadConsolidation:sWhereClause"+builder.getReadableWhereClause());
  		return builder;
	}

	/**
	 * Raises event based on the execution of the Workflow. If it is successful,
	 *  has no routing error code and the routing source is 01, raises the
	 *  on-success event. If the execution has failed with a routing error code,
	 *  raises ON_FAILURE.
	 * @param oEnv context object for this api call
	 * @param oTaskQ object of YFS_Tasl_Queue for which the rule was executed.
	 * @param bSuccess true if the workflow was successfully executed else false
	 */
	@Override
	public void raiseEvent(YFSContext oEnv, YFS_Task_Queue oTaskQ, boolean bSuccess) {

		// The transaction id comes from the task queue's transaction key and is passed to
		// whichever event is raised.
		String sTranId = YFSWorkFlowManager.getTransactionIdForTransactionKey(oEnv,oTaskQ.getTransaction_Key());
		// The success event needs all three conditions: success, no routing error code, and
		// routing source "01". Failure without an error code, or success with one, raises nothing.
		if ( bSuccess && YFCUtils.isVoid(this.getRouting_Error_Code()) && YFCUtils.equals(getRouting_Source(),"01") ) {
			YDMWorkflowBridge.raiseOnSuccessEventForShipment(oEnv, sTranId, this);
		}else if (!bSuccess && !YFCUtils.isVoid(this.getRouting_Error_Code()) ){	
			YDMWorkflowBridge.raiseEventForShipment(oEnv, sTranId , "ON_FAILURE", this);
		}
	}
	
	/**
	 * Defaults an empty routing source to 01 and sets the routing error code
	 * to 01 unless SCAC, carrier service code and carrier type are all present.
	 */
	@Override
	public void setRoutingSourceFlag(YFCElement eBestOption){

		String sScac = ""; 
		String sCarrierServiceCode = ""; 
		String sShipMode = ""; 
		
		// The empty routing source is defaulted before the carrier fields are checked, so it is
		// set whichever error code follows.
		if(YFCUtils.isVoid(this.getRouting_Source())){
			this.setRouting_Source("01");
		}
		sScac = this.getScac();
		sCarrierServiceCode = this.getCarrier_Service_Code();
		sShipMode = this.getCarrier_Type();
		// The routing error code is "01" unless SCAC, carrier service code and carrier type are
		// all present.
		if(!YFCUtils.isVoid(sScac) && !YFCUtils.isVoid(sCarrierServiceCode) && !YFCUtils.isVoid(sShipMode) ){
			// A single space, not an empty string, marks the absence of an error. raiseEvent
			// treats this value as void only if YFCUtils.isVoid does.
			this.setRouting_Error_Code(" ");
		}else{
			this.setRouting_Error_Code("01");
		}		
	}

	/**
  	 * Returns true if the shipment is part of a load.
  	 * @param oEnv
  	 * @return
  	 */
  	@Override
  	public boolean doesShipmentBelongToLoad(YFSContext oEnv) {
  		
  		boolean bRetVal = false;
		
		PLTQueryBuilder sWhereClause = getWhereClauseForLoadShipment();
		
		// The shipment belongs to a load if at least one load shipment row matches. The count is
		// not checked against any upper limit.
		int iRecCount = YFS_Load_ShipmentDBHome.getInstance().countWithWhere(oEnv, sWhereClause);
		
		if( iRecCount > 0 )
		{
			bRetVal = true;
		}
		
		return bRetVal;
	}

}
