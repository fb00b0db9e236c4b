package com.pelmevel.omp.customdb;
import com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.order.graph.YFSOrderGraph;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphNode;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphUtil;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.business.order.manage.YFSOrderLineValidator;
import com.pelmevel.omp.business.payment.YFSDummyAuthorizationManager;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.omp.business.promising.fulfillmentoption.YFSPromiseFulfillmentOptionEvalOption;
import com.pelmevel.omp.util.OMPErrors;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Payment_Rule;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetOverallStatusUE;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import org.w3c.dom.Document;

public class YFS_Order_HeaderImpl
extends YFS_Order_Header
implements YFSAPILiterals, YFSConsts, YFSErrors, 
           YFSRulesDefn, YFSStatusDefns, YFSTransactionEvents, 
           YFCProcessTypes, YCPAttrModHelper, YFSTransitTimeCalculationInterface, 
           YCPWorkFlowConsts, OMPLiterals, OMPConstants, OMPErrors
{	
	/**
	 * Logs under the parent class name, so this class shares the YFS_Order_Header log category.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Header.class); 	
	
	private YFS_Payment_Rule paymentRule = null;
	
	/**
	 * <p>
	 * Calculates the combinations of Delivery Method, Fulfillment Type, Level Of Service and Node for availability checking
	 * The evaluate options are derived based on the combination of <BR>
	 * For DEL Deliver method <BR>
	 * Fulfillment Type <BR>
	 * Actual Level Of Service<BR>
	 * ShipTo Address<BR>
	 * </p>
	 * <p>
	 * For SHP Deliver method  <BR>
	 * Fulfillment Type <BR>
	 * Actual Level Of Service<BR>
	 * ShipTo Address<BR>
	 * Carrier Service <BR>
	 * </p> 
	 * <p>
	 * For PICK delivery method <BR>
	 * Fulfillment Type <BR>
	 * Level of Service <BR>
	 * Node Key <BR>
	 * </p>
	 * 
	 * @return List Returns list of <code>YFSPromiseFulfillmentOptionEvalOption</code>
	 */
	@Override
	public List getEvaluateOptions(){
		// Only lines with item group PROD count, and each delivery method gathers distinct values
		// per dimension.
		List colOrderLine = getOrderLineList();
		List colEvaluateOptionList = new ArrayList();
		
		// DEL: fulfillment types, actual levels of service, ship-to addresses
		Set colDEL_FT = new HashSet();
		Set colDEL_LoS = new HashSet();
		Set colDEL_PI = new HashSet();
		
		// SHP: fulfillment types, actual levels of service, ship-to addresses, carrier services
		Set colSHP_FT = new HashSet();
		Set colSHP_LoS = new HashSet();
		Set colSHP_PI = new HashSet();
		Set colSHP_CS = new HashSet();
		
		// PICK: fulfillment types, actual levels of service, nodes
		Set colPICK_FT = new HashSet();
		Set colPICK_LoS = new HashSet();
		Set colPICK_Nodes = new HashSet();
			
		for (int i=0; i<colOrderLine.size(); i++){
			YFS_Order_Line oLine = (YFS_Order_Line)colOrderLine.get(i);
			if (YFCCommon.equals(oLine.getItem_Group_Code(), "PROD")){
				if (YFCCommon.equals("DEL", oLine.getDelivery_Method())){
					colDEL_FT.add(oLine.getFulfillment_Type());
					colDEL_LoS.add(oLine.getActualLevelOfService());
					colDEL_PI.add(oLine.getShipToAddress());
				}else if (YFCCommon.equals("SHP", oLine.getDelivery_Method())){
					colSHP_FT.add(oLine.getFulfillment_Type());
					colSHP_LoS.add(oLine.getActualLevelOfService());
					colSHP_PI.add(oLine.getShipToAddress());
					colSHP_CS.add(oLine.getCarrier_Service_Code());
				}else if (YFCCommon.equals("PICK", oLine.getDelivery_Method())){
					colPICK_FT.add(oLine.getFulfillment_Type());
					colPICK_LoS.add(oLine.getActualLevelOfService());
					colPICK_Nodes.add(oLine.getShipnode_Key());
				}
			}
		}
		
		// Options are the full cross product per method. For example, DEL with 2 addresses, 1
		// fulfillment type and 2 levels of service gives 2 × 1 × 2 = 4 options. An empty set in
		// any dimension gives no options for that method.
		generateEvaluateOptions(colEvaluateOptionList,
			colDEL_FT,colDEL_LoS,colDEL_PI,
			colSHP_FT,colSHP_LoS,colSHP_PI,colSHP_CS,
			colPICK_FT, colPICK_LoS, colPICK_Nodes);
		
		return colEvaluateOptionList;
	}

	/**
	 * Options are added as DEL, then SHP, then PICK. Null values gathered from lines become
	 * options with null fields.
	 */
	private static void generateEvaluateOptions(List colEvaluateOptionList,
		Set colDEL_FT, Set colDEL_LoS, Set colDEL_PI, Set colSHP_FT, Set colSHP_LoS,
		Set colSHP_PI, Set colSHP_CS, Set colPICK_FT, Set colPICK_LoS, Set colPICK_Nodes) {
		
		for (Iterator i = colDEL_PI.iterator(); i.hasNext();){
			YFS_Person_Info oPI = (YFS_Person_Info)i.next();
			for (Iterator j = colDEL_FT.iterator(); j.hasNext();){
				String sFT = (String)j.next();
				for (Iterator k = colDEL_LoS.iterator(); k.hasNext();){
					String sLoS = (String)k.next();
					createAndAddEvalOption(colEvaluateOptionList, "DEL", sFT, sLoS, null, null, oPI);					
				}
			}
		}
		
		for (Iterator i = colSHP_PI.iterator(); i.hasNext();){
			YFS_Person_Info oPI = (YFS_Person_Info)i.next();
			for (Iterator j = colSHP_FT.iterator(); j.hasNext();){
				String sFT = (String)j.next();
				for (Iterator k = colSHP_CS.iterator(); k.hasNext();){
					String sCarrierServiceCode = (String)k.next();
					for (Iterator l = colSHP_LoS.iterator(); l.hasNext();){
						String sLoS = (String)l.next();
						createAndAddEvalOption(colEvaluateOptionList, "SHP", sFT, sLoS, null, sCarrierServiceCode, oPI);
					}
				}
			}
		}
		
		for (Iterator i = colPICK_FT.iterator(); i.hasNext();){
			String sFT = (String)i.next();
			for (Iterator j = colPICK_Nodes.iterator(); j.hasNext();){
				String sNode = (String)j.next();
				for (Iterator k = colPICK_LoS.iterator(); k.hasNext();){
					String sLoS = (String)k.next();
					createAndAddEvalOption(colEvaluateOptionList, "PICK", sFT, sLoS, sNode, null, null);
				}
			}
		}
	}
	
	private static void createAndAddEvalOption(List colEvaluateOptionList,
			String sDeliveryMethod, String sFulfillmentType, String sLevelOfService,
			String sNode, String sCarrierServiceCode, YFS_Person_Info oShipToPI)
	{
		YFSPromiseFulfillmentOptionEvalOption oEvalOption = new YFSPromiseFulfillmentOptionEvalOption();
		oEvalOption.setDeliveryMethod(sDeliveryMethod);
		oEvalOption.setFulfillmentType(sFulfillmentType);
		oEvalOption.setNode(sNode);
		oEvalOption.setCarrierServiceCode(sCarrierServiceCode);		
		oEvalOption.setShipToPersonInfo(oShipToPI);
		// A void level of service is always stored as an empty string.
		if(YFCCommon.isVoid(sLevelOfService)) {
			oEvalOption.setLevel_Of_Service("");
		}
		else {
			oEvalOption.setLevel_Of_Service(sLevelOfService);
		}
		colEvaluateOptionList.add(oEvalOption);
	}	

	// Get overall status user exit
	private String sOverallStatusTransaction = null;
	private boolean bInvokingOverallStatusUserExit = false;
	private String sOverallStatus;

	/**
	 * <p>
	 * Invokes the get overall status user exit, if one is configured, and applies the overall status it returns
	 * to the order and its lines.
	 * </p>
	 * <p> The user exit is called once per transaction id, as its result is kept. Pass true to force
	 * the call to the user exit even if the transaction ids match. Pass false otherwise.
	 * </p>
	 * @param refresh whether to force the call to the user exit.
	 */
	@Override
	public void callGetOverallStatusUEIfReq(boolean refresh) 
	{
		YFSContext oEnv = (YFSContext)getDBContext();

		// The guard flag stops a nested call from invoking the user exit again while it is already
		// running, for example through getOverall_Status while the input document is built.
		if((refresh || !YFCCommon.equals(sOverallStatusTransaction, oEnv.getTxnID())) && !bInvokingOverallStatusUserExit) {
			try {
				bInvokingOverallStatusUserExit = true;
				// The transaction id is recorded before the user exit runs, so a call that throws
				// still counts as done for this transaction unless refresh is passed.
				sOverallStatusTransaction = getDBContext().getTxnID();

				YFSGetOverallStatusUE oUE = loadGetOverallStatusUE(oEnv);
				
				if(oUE != null) {
					// A missing template is an error only when a user exit is configured.
					YFCDocument template = YCPTemplateManager.getInstance().getUserExitTemplate(oEnv, "yfs.ue.getOverallStatus.class");
					if(template == null || template.getDocumentElement() == null)
						throw new YFCException("YCP0048", "yfs.ue.getOverallStatus.class");					
					YFCDocument ueInput = YFCDocument.createDocument();
					YFCElement eUeOrder = YFSOrderDetail_New.getOrderDetailElement(oEnv, this, template.getDocumentElement(), ueInput);
					ueInput.appendChild(eUeOrder);
					YFCDocument outdoc;
					try {
						Document out = oUE.getOverallStatus(oEnv, ueInput.getDocument());
						outdoc = YFCDocument.getDocumentFor(out);
					} 
					catch (YFSUserExitException e) {
						// The checked user exit exception is rethrown wrapped in YFCException.
						throw new YFCException(e);
					}
					// If the user exit returns nothing, the current statuses are left unchanged.
					if(outdoc != null) 
						processOverallStatusUEOutput(oEnv, outdoc.getDocumentElement());
				}
			}
			finally {
				// Resetting in finally keeps a failed user exit from blocking every later call on
				// this order.
				bInvokingOverallStatusUserExit = false;
				//Ensure that boolean is reset to false
			}
		}
	}

	private void processOverallStatusUEOutput(YFSContext oEnv, YFCElement root){

			setOverall_Status(root.getAttribute("OverallStatus"));
			//resetting the overall status in the lines.
			for(Iterator i = getOrderLineList().iterator(); i.hasNext();)
				((YFS_Order_Line)i.next()).setOverall_Status(null);
			
			YFCElement eUeOrderLines = root.getChildElement("OrderLines", true);

			for(Iterator i = eUeOrderLines.getChildren(); i.hasNext();) {
				YFCElement eUeOrderLine = (YFCElement)i.next();
				// Lines are looked up by key, or by prime and sub line number.
				YFS_Order_Line oLine = getOrderLine(oEnv, eUeOrderLine.getAttribute("OrderLineKey"),
						eUeOrderLine.getLongAttribute("PrimeLineNo"), eUeOrderLine.getLongAttribute("SubLineNo"));
				oLine.setOverall_Status(eUeOrderLine.getAttribute("OverallStatus"));
			}
			
	}			
			
	private YFSGetOverallStatusUE loadGetOverallStatusUE(YFSContext oEnv)
	{
		oEnv.setUEParam("EnterpriseCode", this.getEnterprise_Key());
		oEnv.setUEParam("DocumentType", this.getDocument_Type());
		Object obj = oEnv.getUserExit("yfs.ue.getOverallStatus.class");
		// Any other object, or none, means no user exit, and the status is left alone.
		if(obj instanceof YFSGetOverallStatusUE)
			return (YFSGetOverallStatusUE)obj;
		else
			return null;
	}
	
	/**
	 * <p>
	 * Setter method for overall status
	 * </p>
	 * @param sOverallStatus overall status
	 */
	public void setOverall_Status(String sOverallStatus) {
		this.sOverallStatus= sOverallStatus;
		
	}
	
	/**
	 * <p>
	 * Getter method to  get the order overall status.<br>
	 * Note :- The method calls the get overall status user exit first, unless it was already called
	 * in the current transaction.
	 * </p>
	 * @return String Returns overall status
	 */
	public String getOverall_Status() {
		// Within the same transaction this returns the stored value without calling the user exit
		// again.
		this.callGetOverallStatusUEIfReq(false);
		//Checking for the Transaction Id check inside the above method.
		return sOverallStatus;
		}


	// To support bundles
	private boolean bBundleParentFlagsSet = false;
	
	private boolean bMasterOrderHoldTypeListLoaded = false;
	
	private boolean bOrderHasBundles = false;
 
	@Override
	public void pushBundleParentFlagToLines(boolean refresh)
	{
		// The has-bundles flag is cleared on every call but set again only when the lines are
		// rescanned, so a call with refresh false after the first scan leaves it false.
		bOrderHasBundles = false;
		if(!bBundleParentFlagsSet || refresh) {
			Set bundleParents = new HashSet();
			for(Iterator i = getOrderLineList().iterator(); i.hasNext();) {
				YFS_Order_Line oLine = (YFS_Order_Line)i.next();
				// A child line marks its parent key as a bundle parent; a line without a parent
				// key counts as a parent itself when its kit code is already BUNDLE.
				if(!isVoid(oLine.getBundle_Parent_Order_Line_Key()))
					bundleParents.add(oLine.getBundle_Parent_Order_Line_Key());
				else if(YFCCommon.equals(oLine.getKit_Code(), "BUNDLE"))
					bundleParents.add(oLine.getOrder_Line_Key());
				// Every line loses its parent flag first, so lines that stopped being parents are
				// not left flagged.
				oLine.setIsBundleParent(false);
			}
			if(bundleParents.size() > 0) {
				bOrderHasBundles = true;
				// Each parent key is removed once matched, and the loop ends early once all keys
				// are found. Keys with no matching line still set the has-bundles flag.
				for(Iterator i = getOrderLineList().iterator(); bundleParents.size() > 0 && i.hasNext();) {
					YFS_Order_Line oLine = (YFS_Order_Line)i.next();
					if(bundleParents.remove(oLine.getOrder_Line_Key())) {
						//This line is bundle parent
						oLine.setIsBundleParent(true);
						oLine.setKit_Code("BUNDLE");
					}
				}
			}
			bBundleParentFlagsSet = true;
		}
	}
	
	private void checkBundleCircularDependency(YFSContext oEnv)
	{
		// This depends on the flag set by pushBundleParentFlagToLines; the graph check is skipped
		// when that flag is false or the lines are not loaded.
		if(!bOrderHasBundles)
			//Save some CPU cycles
			return;
			
		if(isOrderLineListLoaded()) {	
			YFSOrderGraph graph = YFSOrderGraphUtil.getOrderGraph(oEnv, getOrderLineList(), 
					this, new YFSOrderGraph(),
					null, false);
			Collection oNodeList = graph.getNodes();
			for(Iterator i = oNodeList.iterator(); i.hasNext(); ) {
				// > begin Loop over the nodes.
				YFSOrderGraphNode oNode = (YFSOrderGraphNode)i.next();
				YFS_Order_Line oLine = oNode.getOrderLine();
				YFSOrderLineValidator.getInstance().checkCircularDependency(oEnv, oLine, graph);
				// > end Loop over the nodes.
			}
		}
	}


	/**
	 * Returns one id per date, in list order, keeping duplicates.
	 */
	private List getDateTypeIdList(List orderDates)
	{
		List oDateTypeList = new ArrayList();

		for(Iterator i = orderDates.iterator(); i.hasNext();)
		{
			YFS_Order_Date orderDate = (YFS_Order_Date)i.next();
			oDateTypeList.add(orderDate.getDate_Type_Id());
		}

		return oDateTypeList;
	}
	
	@Override
	public void orderdateChangedandRaiseEvent() {
		cat.debug( "*******Order Header Sync Expected Date*****");

		// The delay decision is taken before reservations and date sync run, so it reflects the
		// order as it was on entry.
		boolean delayAuthorizationsNeeded = isDelayAuthorizationsRequired();
		// Reservations are left to an external inventory system when availability is external and lines need inventory synch
		if(!isAvailabilityExternal((YFSContext)getDBContext()) || 
				(isAvailabilityExternal((YFSContext)getDBContext()) && !isInventorySynchRequired())){
			this.handleOrderLineReservations((YFSContext)getDBContext());
		}
		orderDateSync();
	   
		if(delayAuthorizationsNeeded) {
			// Drop the cached charge summary so that it is recomputed
			setCachedChargeSummary(null);
		cat.verbose("Invoking FUTURE_AUTH logic");
			delayAuthorizations();
		}
		else{
			cat.verbose("Not Invoking Future_AUTH Logic");
		}

		// The event is raised whether or not authorizations were delayed.
		raiseEvent();
	}

	private boolean isInventorySynchRequired()
	{
		for(Iterator iter=this.getOrderLineList().iterator();iter.hasNext();)
		{
			YFS_Order_Line oLine = (YFS_Order_Line)iter.next();
			if(oLine.isInventorySynchRequired(""))
				return true;
		}
		
		return false;
	}
	
	private boolean isDelayAuthorizationsRequired(){
		//Order has been created || has been confirmed || changed(price): Delay Auth
		if(!getDraft_Order_Flag().equals("Y") && paymentUpdateRequired((YFSContext)getDBContext()))
		{
			YFS_Payment_Rule paymentRule = YFSPaymentCommon.getPaymentRule((YFSContext)getDBContext(), this);
			boolean newAuthsNeeded = isRecreateAuthorizationsSet(), validPaymentRule = YFCCommon.equals(paymentRule.getPostpone_Reauthorization(),"Y");
			// Create case: a draft being confirmed or a new non-draft order, and the rule must not
			// require authorization before scheduling.
			boolean meetsCreateOrderCriteria = validPaymentRule && (this.draftBeingConfirmed() || (isNewRecord() && !YFCCommon.equals(getDraft_Order_Flag(), "Y")))
				&& YFCCommon.equals(paymentRule.getAuth_Required_Before_Schedule(), "N");
			// Update case: the display flag is Y or the order price has changed.
			boolean meetsUpdateCritera = validPaymentRule && (YFCUtils.equals((String)getAttribute("YFS_DISPLAY_FUTURE_AUTHS"),"Y") || YFSManageOrderUtils.hasOrderPriceChanged(this));
			
			if(cat.isVerboseEnabled()) {
				if(newAuthsNeeded) {
					cat.verbose("Delay Authorizations: No; New real auths needed");
				}
				else if(!validPaymentRule) {
					cat.verbose("Delay Authorizations: No; Payment Rule not Eligible");
				}
				else if(!meetsCreateOrderCriteria && !meetsUpdateCritera) {
					cat.verbose("Delay Authorizations: No; Criteria for Recomputation not met");
				}
				else {				
					cat.verbose("Delay Authorizations: Yes");
				}
			}
			
			// A need for new real authorizations overrides both criteria and forces false.
			if (!newAuthsNeeded && (meetsUpdateCritera || meetsCreateOrderCriteria)) {
				return true;
			}
		}
		else
		{
			cat.verbose("Delay Authorizations: No; Payment updates not required");
		}
		return false;
	}
	
	private void delayAuthorizations()
	{
		if(isNewRecord()) {			
			// The new-record flag is off only while the charge transaction details load, and it is
			// set back before the future auths are created.
			this.setNewRecord(false);
			this.loadChargeTransactionDetailList();
			this.setNewRecord(true);
			YFSDummyAuthorizationManager.createFutureAuths((YFSContext)getDBContext(), this,false);
			// Cleaning up above incorrectly constructed modifications, so they won't get saved
			setChargeTransactionDetailListLoaded(false);
		}
		else {
			YFSDummyAuthorizationManager.createFutureAuths((YFSContext)getDBContext(), this,false);
		}
		// reset the flag
		this.setAttribute("YFS_DISPLAY_FUTURE_AUTHS", "N");
	}	
	
	private void orderDateSync()
	{
		// sync date only when it has been flagged as required
		if(!YFCUtils.equals((String)getAttribute("OrderDateSyncRequired"), "Y"))
		{
			return;
		}
		String sSyncDate = "N";
		
		try
		{
			// A failed rule lookup is treated the same as N.
			sSyncDate = getOrderRule((YFSContext)getDBContext(), "SYNCHRONIZE_DATES");
		}
		catch(YFCException ex)
		{
			sSyncDate = "N";
		}
		
		if( cat.isDebugEnabled() )
			cat.debug( "*******System rule value*****" + sSyncDate);
		
		// Only the exact value N stops the sync; any other value goes on.
		if(YFCUtils.equals(sSyncDate, "N"))
		{
			return;
		}
		
		//Push the status to order line
		pushStatusRecordToOrderLine((YFSContext)getDBContext());
		
		//Push the schedule details to order line
		pushSchedulesToOrderLine((YFSContext)getDBContext());
		
		List colExpectedShipmentDate = new ArrayList();
		List colExpectedDeliveryDate = new ArrayList();
		List colOrderLine = getOrderLineList();
		List colOrderReleaseStatus = this.getStatusCollection();
		
		cat.debug( "*******Order header release collection size*****%s", colOrderReleaseStatus.size());
		
		List colOrderReleaseStatusAfterFiltered = filterOutOrderReleaseStatus(colOrderReleaseStatus);
		
		cat.debug( "*******Order header release collection size after filter*****%s", colOrderReleaseStatusAfterFiltered.size());
		
		Set orderScheduleKey = new HashSet();
		
		for(Iterator ord = colOrderLine.iterator(); ord.hasNext();)
		{
			//Update line level date for all lines
			YFS_Order_Line oOrderline = (YFS_Order_Line)ord.next();
			// Every line syncs its own dates, even lines whose statuses are filtered out below.
			oOrderline.synchExpectedDate();
		}
		
		for(Iterator i = colOrderReleaseStatusAfterFiltered.iterator(); i.hasNext();)
		{
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status)i.next();
			orderScheduleKey.add(oStatus.getOrder_Line_Schedule_Key());
		}
		
		List colAllSchedule = getSchedules((YFSContext)getDBContext());
		List colSchedule = new ArrayList();
		for(Iterator i1 = colAllSchedule.iterator(); i1.hasNext();)
		{
			YFS_Order_Line_Schedule oSchedule = (YFS_Order_Line_Schedule)i1.next();
			// Only schedules referenced by the filtered statuses feed the header min and max
			// dates.
			if(orderScheduleKey.contains(oSchedule.getOrder_Line_Schedule_Key()))
			{
				colSchedule.add(oSchedule);
			}
		}
		
		cat.debug("*******Order header schedule size***** %s", colSchedule.size());
		
		for(Iterator i2 = colSchedule.iterator(); i2.hasNext();)
		{
			YFS_Order_Line_Schedule oSchedule = (YFS_Order_Line_Schedule)i2.next();
			colExpectedShipmentDate.add(oSchedule.getExpected_Shipment_Date());
			colExpectedDeliveryDate.add(oSchedule.getExpected_Delivery_Date());
		}
		
		List orderDates = getOrderDateList();
		YTimestamp maxShipDate = maximumOfDate(colExpectedShipmentDate);
		YTimestamp minShipDate = minimumOfDate(colExpectedShipmentDate);
		YTimestamp maxDeliveryDate = maximumOfDate(colExpectedDeliveryDate);
		YTimestamp minDeliveryDate = minimumOfDate(colExpectedDeliveryDate);
		
		if( cat.isDebugEnabled() )
			cat.debug( "*******Order Date data*****"+ maxShipDate +":"+minShipDate + ":" + maxDeliveryDate + ":" + minDeliveryDate);
		
		synchDateAtOrderDate(orderDates, maxShipDate, minShipDate, maxDeliveryDate, minDeliveryDate);
		updateExpectedDateIfRequired(orderDates);
		
		// The flag is cleared only after a full sync; when the rule is N or its lookup fails, the
		// method returns early and leaves OrderDateSyncRequired as Y.
		setAttribute("OrderDateSyncRequired", "N");
	}
	}
