package com.pelmevel.ydm.customdb;
import com.pelmevel.shared.dbclasses.YFS_Freight_TermsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerDBHome;
import com.pelmevel.shared.dbi.YFS_Freight_Terms;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_SCAC_And_Service;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YCPPipelinedEntity;
import com.pelmevel.shared.ydm.struct.YDMShipmentPickDateStruct;
import com.pelmevel.shared.ydm.struct.YDMShipmentStruct;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.server.YCPStatusBase;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.ydm.business.YDMAddContainerToManifest;
import com.pelmevel.ydm.business.YDMSCACUtils;
import com.pelmevel.ydm.common.YDMAPILiterals;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFS_ShipmentImpl extends YFS_Shipment
	implements 	YFSAPILiterals,
				YDMAPILiterals,
				YFSConsts,
				YFSErrors,
				YFSRulesDefn,
				YFSStatusDefns,
				YFSTransactionEvents,
				YFCProcessTypes,
				YCPAttrModHelper,
				YCPStatusBase
		{
	private boolean		waveCreationInProgress	= false;
	
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_ShipmentImpl.class);
	private YCPPipelinedEntity _pipelineUtil = null;
	
	private static Collection colCustomModificationAttrs = new ArrayList(getXMLAttributeNames());
	private static Collection colProtectedAttrs = new ArrayList();

	private static Collection colModifiableAttrs = new ArrayList(getXMLAttributeNames());
	
	private static Map oSystemAttrModTypeMap = new HashMap();

	private static Collection colSystemModificationAttrs;
	PLTQueryBuilder getWhereClauseForPTasks(String resourcePoolKey) {
		PLTQueryBuilder bldr = new PLTQueryBuilder();
		bldr.appendString("COMPLETED", "<>", "Y");
		bldr.appendAND();
		bldr.appendString("ENTITY_NAME", "=", getTableCode());
		bldr.appendAND();
		bldr.appendString("ENTITY_KEY", "=", getPrimaryKey());
		// The PICK filter is added only when the expected pick and ship dates fall on different
		// days; on the same day tasks of any planned date type match.
		if (this.getExpected_Pick_Date().diffDays(this.getExpected_Shipment_Date()) != 0) {

		    bldr.appendAND();
		    bldr.appendString("PLANNED_DATE_TYPE", "=", "PICK");

		}
		// The resource pool filter is optional; a void key matches every pool.
		if (!isVoid(resourcePoolKey)) {
			bldr.appendAND();
			bldr.appendString("RESOURCE_POOL_KEY", "=", resourcePoolKey);
		}
		return bldr;
	}




	private boolean ReceiptLinesForShipmentLoaded = false;




	private List receiptLinesForShipment = new ArrayList();
	public List getReceiptLinesForShipment()
	{
		// Loaded once per instance; receipt lines added later are not seen through this object.
		if( !ReceiptLinesForShipmentLoaded )
		{
			loadReceiptLinesForShipment();
		}
		return receiptLinesForShipment;
	}

	private void setReceiptLinesForShipment( List receiptLinesForShipment	)
	{
		this.receiptLinesForShipment = receiptLinesForShipment;
	}

	private void loadReceiptLinesForShipment()
	{
		cat.verbose( "Loading all the receipt lines for Shipment " + this.getShipment_No() );

		YFSContext ctx = (YFSContext)getDBContext();

		YFCEntityDBHome aDBHome = YFS_Receipt_LineDBHome.getInstance();

		PLTQueryBuilder sWhereClause = getWhereClauseForReceiptLineList();

		String orderBy = " ORDER BY SHIPMENT_LINE_KEY ";

		List oReceiptLineList = new ArrayList();

		// Integer.MAX_VALUE puts no cap on the rows; they come back ordered by shipment line key.
		aDBHome.listWithWhere(ctx, sWhereClause, orderBy, oReceiptLineList, Integer.MAX_VALUE);
		setReceiptLinesForShipment(oReceiptLineList);

		ReceiptLinesForShipmentLoaded = true;
	}


	PLTQueryBuilder getWhereClauseForReceiptLineList() {
		PLTQueryBuilder bldr = new PLTQueryBuilder();
		// Matches receipt lines whose receipt header belongs to this shipment;
		// appendCloseParenthesis closes the IN subquery.
		bldr.append("RECEIPT_HEADER_KEY IN (");
		bldr.append(" SELECT RECEIPT_HEADER_KEY FROM YFS_RECEIPT_HEADER WHERE ");
		bldr.appendString("SHIPMENT_KEY", "=", getShipment_Key());
		bldr.appendCloseParenthesis();
		return bldr;
	}
	public boolean isDomesticShipment()
	{
		//To check if ship node and ship to address are in same country
		String sShipNodeCountry = getShipNodeCountry();
		String sShipToCountry = getShipToCountry();
		return YDMSCACUtils.isDomesticShipment((YFSContext)getDBContext(), sShipNodeCountry,sShipToCountry);

	}
	/**
	 * Returns "" when the shipment has no ship node key.
	 */
	private String getShipNodeCountry()
	{
		String sShipNodeCountry = "";
		if(!isVoid(getShipnode_Key()))
		{
			sShipNodeCountry = YDMSCACUtils.getShipNodeCountry((YFSContext)getDBContext(),getShipnode_Key());
		}
		return sShipNodeCountry;
	}
	/**
	 * Returns "" when there is no ship-to address or it has no key.
	 */
	private String getShipToCountry()
	{
		String sShipToCountry = "";
		YFS_Person_Info oShipTo = getShip_To_Address();
		if(oShipTo!=null&&!isVoid(oShipTo.getPrimaryKey()))
		{
			sShipToCountry = YDMSCACUtils.getCountryAddress((YFSContext)getDBContext(),this.getTableName(),oShipTo.getPrimaryKey());
		}
		return sShipToCountry;
	}
	/**
	 * ITN is required only when all three conditions hold; an empty node or ship-to country is
	 * passed on as "".
	 */
	public boolean isITNCaptureRequired()
	{
		boolean bCaptureITNNo=false;
		String sShipNodeCountry = getShipNodeCountry();
		String sShipToCountry = getShipToCountry();
		// Condition 1
		bCaptureITNNo = YFCObject.equals(sShipNodeCountry,"US");
		//ITN is required if Ship from Location is in United States(US)  {Condition 1}
		// And ITN is empty  {Condition 2}
		bCaptureITNNo = bCaptureITNNo && YFCObject.isVoid(getITN_No());
		// And Ship from Location and Ship To Location are not in same country   {Condition 3}
		bCaptureITNNo = bCaptureITNNo &&!YDMSCACUtils.isDomesticShipment((YFSContext)getDBContext(),sShipNodeCountry,sShipToCountry);
        cat.debug("IsITNCaptureRequired : "+bCaptureITNNo);
		return bCaptureITNNo;
	}



	public void update() {
        YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
        YDMShipmentStruct struct = new YDMShipmentStruct();
        struct.setShipment(this);
        // Extensions see the shipment before anything is written and may change it first.
        epr.invokeExtensions((YFSContext)getDBContext(), "com.pelmevel.ydm.ep.checkShipmentWavingBeforeUpdateShipment",struct);
		// This runs before super.update so whatever it changes is written in the same update.
		updateUnplaced_Quantity();

		super.update();
		String sRaiseEventForShipment = (String)getAttribute("HoldTypeEventRaiseRequired");
		// Events are raised when this attribute is unset or "Y"; only an explicit other value
		// suppresses them.
		if (isVoid(sRaiseEventForShipment) || (!isVoid(sRaiseEventForShipment) && YFCObject.equals(sRaiseEventForShipment, "Y"))) {
			Set shipmentHoldEvents = getShipmentHoldEvents();
			if (!isVoid(shipmentHoldEvents)) {
				Iterator oIter = shipmentHoldEvents.iterator();
				while (oIter.hasNext()) {
					String sTranId = (String) oIter.next();
					raiseHoldTypeEvents((YFSContext) getDBContext(), sTranId);
				}
			}
			// The set is cleared once its events are raised, so the next update does not raise
			// them again; getShipmentHoldEvents recreates it empty on demand.
			setShipmentHoldEvents(null);
		}


		
		// The cache is refreshed only after the write and the hold events have finished.
		this.addToCache(true);		
	}

	static{
		oSystemAttrModTypeMap.put("ITNNo", "CHANGE_ITNNO");
		colProtectedAttrs.add("ShipmentKey");
		colProtectedAttrs.add("ShipNode");
		colProtectedAttrs.add("HasOtherShipments");
		colProtectedAttrs.add("ParentShipmentKey");
		colProtectedAttrs.add("Status");
		colProtectedAttrs.add("DeliveryPlanKey");
		colProtectedAttrs.add("ShipmentNo");
		colProtectedAttrs.add("PipelineKey");
		colProtectedAttrs.add("ShipmentPlannedFlag");
		colProtectedAttrs.add("ShipmentClosedFlag");
		colProtectedAttrs.add("SellerOrganizationCode");
		colProtectedAttrs.add("BuyerOrganizationCode");
		colProtectedAttrs.add("EnterpriseCode");
		colProtectedAttrs.add("DocumentType");
		colProtectedAttrs.add("StatusDate");
		colProtectedAttrs.add("ShipmentType");
		colProtectedAttrs.add("ShipmentConfirmUpdatesDone");
		colProtectedAttrs.add("ShipmentDeliverUpdatesDone");
		colProtectedAttrs.add("ShipmentContainerizedFlag");
		colProtectedAttrs.add("ManifestKey");
		colProtectedAttrs.add("CarrierType");
		colProtectedAttrs.add("Action");
		colProtectedAttrs.add("AssociationAction");
		colProtectedAttrs.add("InvoiceComplete");
		colProtectedAttrs.add("Createts");
		colProtectedAttrs.add("Modifyts");
		colProtectedAttrs.add("Createuserid");
		colProtectedAttrs.add("Modifyuserid");
		colProtectedAttrs.add("Createprogid");
		colProtectedAttrs.add("Modifyprogid");
		colProtectedAttrs.add("Lockid");
		colSystemModificationAttrs = new ArrayList(oSystemAttrModTypeMap.keySet());
		// Custom-modifiable attributes exclude both the system-modified ones (ITNNo) and the
		// protected ones.
		colCustomModificationAttrs.removeAll(colSystemModificationAttrs);
		colCustomModificationAttrs.removeAll(colProtectedAttrs);
		// Modifiable attributes are every XML attribute minus the protected ones, with "Action"
		// then added back even though it is protected.
		colModifiableAttrs.removeAll(colProtectedAttrs);
		colModifiableAttrs.add("Action");

	}


    /**
     * Created lazily so callers never get null.
     */
    public Set getShipmentHoldEvents() {
		if (shipmentHoldEventSet == null) {
			shipmentHoldEventSet = new HashSet();
		}
		return shipmentHoldEventSet;
	}

	private Set shipmentHoldEventSet = null;

	public void setShipmentHoldEvents(Set x) {
		 shipmentHoldEventSet = x;
	}
	/**
	 * Held in a set, so a transaction id added twice raises its event once per update.
	 */
	public void addShipmentHoldEvent(String sTransactionId) {
		if (shipmentHoldEventSet == null) {
			shipmentHoldEventSet = new HashSet();
		}
		shipmentHoldEventSet.add(sTransactionId);
	}
    
    
    /**
     * Returns the actual pick date as determined by the registered
     * "afterShipmentPick" extensions.
     */
    public YTimestamp getActual_Pick_Date() {
        // Nothing is cached; the extensions run again on every call.
        YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
        YDMShipmentPickDateStruct struct = new YDMShipmentPickDateStruct();
        struct.setShipment(this);
        YFSContext oCtx = (YFSContext)getDBContext();
        epr.invokeExtensions(oCtx,"com.pelmevel.ydm.ep.afterShipmentPick",struct);
        return struct.getShipmentPickDate();
    }


	   /**
	    * Every check must pass; the first failing one returns false, and the freight terms lookup
	    * runs last.
	    */
	   public boolean isBBNConsolidationReqd()
	   {

		   //Determine if Break Bulk Node is empty
		   if(isVoid( this.getBreak_Bulk_Node()))
				     return false;

		   //Determine if Break Bulk Load Key is empty

		   if(!isVoid( this.getBreakBulkLoadKey()))
			     return false;

		   //Determine if BBN Min Weight and Min Volume are both zero

		   if(getBBN_Min_Weight()==0.0 &&  getBBN_Min_Volume()==0.0 )
			     return false;

		   //Determine if Routing Source is 01

		   if(!equals(this.getRouting_Source(),"01"))
			     return false;



		   //Determine if Routing Guide Maintained is 01

		   if(!equals(this.getRouting_Guide_Maintained(),"01"))
			     return false;

		   //Determine if Carrier Type is of PARCEL (Carrier Type : PARCEL)
		   if(!equals(this.getCarrier_Type(),"PARCEL"))
			     return false;


		   //Determine if Manifest is Null
		   if(!isVoid(this.getManifest()))
			     return false;

		    //Determine if shipment is outbound
		    if(!isOutbound())
			     return false;

		    //Determine if Freight is Bill to Shipper
		    if(!chargesPaidByShipper())
			     return false;

		   return true;



	   }
 	   
	   /**
	    * Returns the origin load key only when that load is flagged as break bulk ("Y"); otherwise
	    * "", including when there is no origin load.
	    */
	   public String getBreakBulkLoadKey(){

	         String sBreakBulkLoadKey = "";
		     YFS_Load oLoad = getOrigin_Load();
	         if(!isVoid(oLoad)){
	        	 String sIsBreakBulkLoad = oLoad.getIs_Break_Bulk_Load();
	        	 if(equals(sIsBreakBulkLoad,"Y"))
				     sBreakBulkLoadKey = oLoad.getLoad_Key();
	          }

             return sBreakBulkLoadKey;
       }


   /**
    * "Y" only when the shipment already sits on a break bulk origin load.
    */
   private String isShipmentGoingToBBN(){

 		String sBreakBulkLoadKey = getBreakBulkLoadKey();
 		if(isVoid(sBreakBulkLoadKey))
 		  return "N";
 		else
             return "Y";
 	}


	public YFS_Ship_Node getBreakBulkShipNode(){
	   String sBreakBulkNode =this.getBreak_Bulk_Node();
	   YFS_Ship_Node oShipNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK((YFSContext)getDBContext(),sBreakBulkNode);
	   return oShipNode;
	 }

	  /*
	   * 	Determines whether the freight terms of this shipment
	   *	have their charges paid by the shipper.
	   *
	   */

	private boolean chargesPaidByShipper(){
	    PLTQueryBuilder sFreightTermsWhereClause = getWhereClauseForFreight();

		YFS_Freight_Terms oFrgTer = YFS_Freight_TermsDBHome.getInstance().selectWithWhere((YFSContext)getDBContext(),sFreightTermsWhereClause);
	   if(!isVoid(oFrgTer)){
		   if(!isVoid(oFrgTer.getCharges_Paid_By()) && equals(oFrgTer.getCharges_Paid_By(),"SHIPPER"))
			   return true;
		}
		   return false;
	}

	PLTQueryBuilder getWhereClauseForFreight() {
		PLTQueryBuilder bldr = new PLTQueryBuilder();
		bldr.appendString("ENTERPRISE_CODE", "=", getEnterprise_Code());
		bldr.appendAND();
		bldr.appendString("FREIGHT_TERMS", "=", getFreight_Terms());
		return bldr;
	}
	/**
	 * Each eligible outermost container goes to the manifest in its own call, with its pack
	 * station used as the printer workstation.
	 */
	public void manifestShipment(YFSContext oEnv){
		List oOutermostContainerList = getOuterMostContainersForShipmentGoingToBBN();
		Iterator i = oOutermostContainerList.iterator();
		while(i.hasNext()){
			YFS_Shipment_Container oContainer =(YFS_Shipment_Container)i.next();
			// Containers already on a manifest, or with a manifested direct child, are skipped.
			if(isVoid(oContainer.getManifest_Key()) && !isAnyChildContainerManifested(oContainer)){
				YFCDocument inDoc;
				YFCElement inElem;
				cat.debug("Container being manifested : "+oContainer.getShipment_Container_Key());
				inDoc = YFCDocument.createDocument("Container");
				inElem = inDoc.getDocumentElement();
				inElem.setAttribute("ShipmentContainerKey", oContainer.getShipment_Container_Key());
				YFCElement inPrinterPreElem = inElem.createChild("PrinterPreference");
				inPrinterPreElem.setAttribute("WorkStationId",oContainer.getPackStation());
				(new YDMAddContainerToManifest()).addContainerToManifest(oEnv, inDoc);
			}
		}


	}
	private List getOuterMostContainersForShipmentGoingToBBN(){
		List oContainerList =this.getContainerList();
		List oOuterMostShipmentContainerList = new ArrayList();
		for(int i =0;i<oContainerList.size();i++){
			YFS_Shipment_Container oShipmentContainer = (YFS_Shipment_Container)oContainerList.get(i);
			// A container in a "LOAD" parent container group counts as outermost here even when
			// isOuterMostContainer is false.
			if(oShipmentContainer.isOuterMostContainer() || equals(oShipmentContainer.getParent_Container_Group(),"LOAD"))
				oOuterMostShipmentContainerList.add(oShipmentContainer);

		}
		return oOuterMostShipmentContainerList;
	}
 /**
  * Returns "" when no SCAC and service record matches the shipment's SCAC and carrier service.
  */
 public String isShipmentLevelIntegration(){
	 String sIsShipmentLevelIntg ="";
	 YFS_SCAC_And_Service oScacAndService = YSCFactory.getInstance().getScacFactory().getScacAndServiceRecord((YFSContext)getDBContext(),getScac(),getCarrier_Service_Code());
	 if(!isVoid(oScacAndService))
	  sIsShipmentLevelIntg = oScacAndService.getIs_Shipment_Level_Intg_Reqd();

	 return sIsShipmentLevelIntg;
 }
 /**
  * Reads every container of the shipment from the database and keeps those with a tracking number.
  */
 public List getPrintedContainerList(){
	 List oPrintedContainerList = new ArrayList();
	 PLTQueryBuilder sWhereClause =getWhereClauseForContainerList();
	 List oContainerList = YFS_Shipment_ContainerDBHome.getInstance().listWithWhere((YFSContext)getDBContext(),sWhereClause, Integer.MAX_VALUE);
	 Iterator i = oContainerList.iterator();
	 while(i.hasNext()){
		 YFS_Shipment_Container oContainer =(YFS_Shipment_Container)i.next();
		 if(!isVoid(oContainer.getTracking_No()))
			 oPrintedContainerList.add(oContainer);
	 }
	return oPrintedContainerList;
 }
 PLTQueryBuilder getWhereClauseForContainerList() {
	PLTQueryBuilder bldr = new PLTQueryBuilder();
	bldr.appendString("SHIPMENT_KEY", "=", getShipment_Key());
	return bldr;
}
    

    /**
     * "Y" only when there is at least one outermost container and every one has a tracking number;
     * no containers gives "N".
     */
    private String areAllContainersPrinted() {
        List oOuterMostContainerList = getOuterMostShipmentContainers();
        if (!isVoid(oOuterMostContainerList)) {
     	   Iterator i = oOuterMostContainerList.iterator();
     	   while(i.hasNext()) {
     		   YFS_Shipment_Container oContainer =(YFS_Shipment_Container)i.next();
     		   if(isVoid(oContainer.getTracking_No()))
     			   return "N";
     	   }
     	   return "Y";
        }
        return "N";
    }
    
	public List getAllowedTransactions()
	{
		return _pipelineUtil.getAllowedTransactions();
	}

	public List getPerformableActivities()
	{
		return _pipelineUtil.getPerformableActivities();
	}
	
   public List getCurrentHolds() {
		return getEffectiveShipmentHoldTypeList((YFSContext)getDBContext());
	}
   
    /**
     * Only direct children are checked, not containers nested deeper.
     */
    private boolean isAnyChildContainerManifested(YFS_Shipment_Container oContainer) {
    	List oChildContainerList = oContainer.getChildContainerList();
    	if (!isVoid(oChildContainerList)) {
    		Iterator i = oChildContainerList.iterator();
    		while(i.hasNext()) {
    			YFS_Shipment_Container oChildContainer =(YFS_Shipment_Container)i.next();
    			if(!isVoid(oChildContainer.getManifest_Key()))
    				return true;
    		}
    	}
    	return false;
    }	
    
    public boolean isWaveCreationInProgress() {
		return waveCreationInProgress;
	}
	public void setWaveCreationInProgress(boolean waveCreationInProgress) {
		this.waveCreationInProgress = waveCreationInProgress;
	}
	/**
	 * Auditing depends on the modification type mapped to the attribute for this document type,
	 * not on the attribute itself.
	 */
	public boolean isPropertyNameAuditRequired( String sPropertyName)
	{
	    // Determine the modification type for the given attribute name
	    String sModType = YCPStatusModification.getModTypeForAttrName( (YFSContext)getDBContext(), sPropertyName, "SHIPMENT", getDocument_Type(), "ORDER_DELIVERY" );

	    // Check if that modification type is required for auditing - only then consider it for auditing
		return YCPStatusModification.isModTypeAuditRequired( (YFSContext)getDBContext(), sModType, "SHIPMENT", getDocument_Type(), "ORDER_DELIVERY");
	}
	public Set getChangedAttributesForAudit(String checkPointID){
		// Copied into a new set so the removals below do not alter the set held by the superclass.
		Set setReturn = new HashSet(super.getChangedAttributesForAudit(checkPointID));
		Iterator iter = setReturn.iterator();
		List listHouseKeeping = new ArrayList();
		while (iter.hasNext()) {
	        String sAttr = (String) iter.next();
	        if (isHouseKeepingField(sAttr)) {
	        	listHouseKeeping.add(sAttr);
	        	iter.remove();
	        }
	        else if (!isPropertyNameAuditRequired(sAttr))
	        	iter.remove();
		}
		// Housekeeping fields are only reported along with at least one audited change
		if (setReturn.size() > 0) {
			setReturn.addAll(listHouseKeeping);
		}
		return setReturn;
	}

	public int getNumberOfLines() {
		return getShipmentLineList().size();
	}
	
}
