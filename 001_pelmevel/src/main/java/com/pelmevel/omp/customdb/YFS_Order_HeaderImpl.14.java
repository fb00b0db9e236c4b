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
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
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

public class YFS_Order_HeaderImpl extends YFS_Order_Header implements YFSAPILiterals, YFSConsts, YFSErrors, YFSRulesDefn,
   YFSStatusDefns, YFSTransactionEvents, YFCProcessTypes, YCPAttrModHelper, YFSTransitTimeCalculationInterface, 
   YCPWorkFlowConsts, OMPLiterals, OMPConstants, OMPErrors {

    private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Header.class);

    @Override
    public List getEvaluateOptions() {
        List colOrderLine = getOrderLineList();

        List colEvaluateOptionList = new ArrayList();

        Set colDEL_FT = new HashSet();
        Set colDEL_LoS = new HashSet();
        Set colDEL_PI = new HashSet();

        Set colSHP_FT = new HashSet();
        Set colSHP_LoS = new HashSet();
        Set colSHP_PI = new HashSet();
        Set colSHP_CS = new HashSet();
        
        Set colPICK_FT = new HashSet();
        Set colPICK_LoS = new HashSet();
        Set colPICK_Nodes = new HashSet();

        // Only PROD lines count. Each attribute goes into a set, so lines that share a value
        // produce a single option.
        for (int i = 0; i < colOrderLine.size(); i++) {
            YFS_Order_Line oLine = (YFS_Order_Line)colOrderLine.get(i);
            if (!YFCCommon.equals(oLine.getItem_Group_Code(), "PROD"))
                continue;
            if (YFCCommon.equals("DEL",oLine.getDelivery_Method())) {
                colDEL_FT.add(oLine.getFulfillment_Type());
                colDEL_LoS.add(oLine.getActualLevelOfService());                
                colDEL_PI.add(oLine.getShipToAddress());
            }
            else if (YFCCommon.equals("SHP",oLine.getDelivery_Method())) {
                colSHP_FT.add(oLine.getFulfillment_Type());
                colSHP_LoS.add(oLine.getActualLevelOfService());
                colSHP_PI.add(oLine.getShipToAddress());
                colSHP_CS.add(oLine.getCarrier_Service_Code());
            }
            else if (YFCCommon.equals("PICK",oLine.getDelivery_Method())) {
                colPICK_FT.add(oLine.getFulfillment_Type());
                colPICK_LoS.add(oLine.getActualLevelOfService());
                colPICK_Nodes.add(oLine.getShipnode_Key());
            }
        }
        generateEvaluateOptions(colEvaluateOptionList, colDEL_FT, colDEL_LoS, colDEL_PI, colSHP_FT,
                colSHP_LoS, colSHP_PI, colSHP_CS, colPICK_FT, colPICK_LoS, colPICK_Nodes);

        return colEvaluateOptionList;
    }

    /**
     * Builds the cross product of the distinct values for each delivery method. Delivery options
     * come first, then shipping, then pick-up. For example, 2 delivery addresses, 1 fulfillment
     * type and 2 levels of service give 4 DEL options. If any set for a method is empty, that
     * method gets no options.
     */
    private static void generateEvaluateOptions(List colEvaluateOptionList, Set colDEL_FT,
            Set colDEL_LoS, Set colDEL_PI, Set colSHP_FT, Set colSHP_LoS, Set colSHP_PI,
            Set colSHP_CS, Set colPICK_FT, Set colPICK_LoS, Set colPICK_Nodes) {
        // Delivery: one option per ship-to address, fulfillment type and level of service.
        Iterator i = colDEL_PI.iterator();
        while (i.hasNext()) {
            YFS_Person_Info oPI = (YFS_Person_Info) i.next();
            Iterator j = colDEL_FT.iterator();
            while (j.hasNext()) {
                String sFT = (String) j.next();
                Iterator k = colDEL_LoS.iterator();
                while (k.hasNext()) {
                    String sLoS = (String) k.next();                    
                    createAndAddEvalOption(colEvaluateOptionList, "DEL", sFT, sLoS, null, null, oPI);
                }
            }
        }
        // Shipping: the lines' carrier service codes are carried into every option.
        i = colSHP_PI.iterator();
        while (i.hasNext()) {
            YFS_Person_Info oPI = (YFS_Person_Info) i.next();
            Iterator j = colSHP_FT.iterator();
            while (j.hasNext()) {
                String sFT = (String) j.next();
                Iterator k = colSHP_CS.iterator();
                while (k.hasNext()) {
                    String sCarrierServiceCode = (String) k.next();
                    Iterator l = colSHP_LoS.iterator();
                    while (l.hasNext()) {
                        String sLoS = (String) l.next();
                        createAndAddEvalOption(colEvaluateOptionList, "SHP", sFT, sLoS, null, sCarrierServiceCode, oPI);
                    }
                }
            }        
        }
        // Pick-up: the options use the lines' ship nodes.
        i = colPICK_FT.iterator();
        while (i.hasNext()) {
            String sFT = (String) i.next();
            Iterator j = colPICK_Nodes.iterator();
            while (j.hasNext()) {
                String sNode = (String) j.next();
                Iterator k = colPICK_LoS.iterator();
                while (k.hasNext()) {
                    String sLoS = (String) k.next();  
                    createAndAddEvalOption(colEvaluateOptionList, "PICK", sFT, sLoS, sNode, null, null);
                }
            }            
        }
    }
    
    private static void createAndAddEvalOption(List colEvaluateOptionList,
            String sDeliveryMethod, String sFulfillmentType, String sLevelOfService,
            String sNode, String sCarrierServiceCode, YFS_Person_Info oShipToPI) {
        YFSPromiseFulfillmentOptionEvalOption oEvalOption = new YFSPromiseFulfillmentOptionEvalOption();
        oEvalOption.setDeliveryMethod(sDeliveryMethod);
        oEvalOption.setFulfillmentType(sFulfillmentType);
        oEvalOption.setNode(sNode);
        oEvalOption.setCarrierServiceCode(sCarrierServiceCode);
        oEvalOption.setShipToPersonInfo(oShipToPI);
        // A void level of service is stored as an empty string, so an option never carries a null
        // level of service.
        if (YFCCommon.isVoid(sLevelOfService))
        {
        	oEvalOption.setLevel_Of_Service("");
        }
        else
        {
        	oEvalOption.setLevel_Of_Service(sLevelOfService);
        }
        colEvaluateOptionList.add(oEvalOption);
    }
   
    
    private String sOverallStatusTransaction = null;
    private boolean bInvokingOverallStatusUserExit = false;
    private String sOverallStatus;

    /**
     * Runs the getOverallStatus user exit at most once per transaction unless refresh is true, and
     * the result is cached in sOverallStatus. Building the user exit input from this order can
     * read getOverall_Status again, which calls back into this method.
     */
    @Override
    public void callGetOverallStatusUEIfReq(boolean refresh) {
    	YFSContext oEnv = (YFSContext)getDBContext();
    	if (refresh || !YFCCommon.equals(sOverallStatusTransaction, oEnv.getTxnID())) {
    		// Re-entry guard. A nested call made while the user exit is being prepared or run
    		// returns at once and leaves the current sOverallStatus as it is.
    		if (!bInvokingOverallStatusUserExit) {
                try {
                    bInvokingOverallStatusUserExit = true;
                    // The transaction is recorded before the user exit runs. If the user exit
                    // throws, later calls in the same transaction do not try again unless refresh
                    // is passed.
                    sOverallStatusTransaction = getDBContext().getTxnID();
                    YFSGetOverallStatusUE oUE = loadGetOverallStatusUE(oEnv);
                    // With no user exit configured, or one of another type, nothing changes and
                    // the stored status stays as last set.
                    if (oUE != null) {
                        YFCDocument template = YCPTemplateManager.getInstance().getUserExitTemplate(oEnv, "yfs.ue.getOverallStatus.class");
                        // A configured user exit with no usable template is an error (YCP0048). It
                        // does not fall back to a default input.
                        if(template == null || template.getDocumentElement() == null) {
                        	throw new YFCException("YCP0048", "yfs.ue.getOverallStatus.class");
                        }
                        YFCDocument ueInput = YFCDocument.createDocument();
                        YFCElement eUeOrder = YFSOrderDetail_New.getOrderDetailElement(oEnv, this, template.getDocumentElement(), ueInput);
                        ueInput.appendChild(eUeOrder);
                        YFCDocument outdoc;
                        try {
	                        Document out = oUE.getOverallStatus(oEnv, ueInput.getDocument());
	                        outdoc = YFCDocument.getDocumentFor(out);
                        }
                        catch (YFSUserExitException e) {
                        	// A checked user exit failure is rethrown unchecked. The finally block
                        	// still clears the re-entry guard.
                        	throw new YFCException(e);
                        }
                        if (outdoc != null) {
                             processOverallStatusUEOutput(oEnv, outdoc.getDocumentElement());
                        }
                    }
                }
                finally {
                	bInvokingOverallStatusUserExit = false;
                }
            }
        }
    }

    private void processOverallStatusUEOutput(YFSContext oEnv, YFCElement root) {
    	setOverall_Status(root.getAttribute("OverallStatus"));
    	// Every line's status is cleared first. Lines the user exit output does not list end up
    	// with a null overall status instead of keeping an old value.
    	Iterator i = getOrderLineList().iterator();
    	while (i.hasNext()) {
    		((YFS_Order_Line)i.next()).setOverall_Status(null);
    	}
    	YFCElement eUeOrderLines = root.getChildElement("OrderLines", true);
    	Iterator i1 = eUeOrderLines.getChildren();
    	while (i1.hasNext()) {
    		YFCElement eUeOrderLine = (YFCElement)i1.next();
    		YFS_Order_Line oLine = getOrderLine(oEnv,eUeOrderLine.getAttribute("OrderLineKey"),eUeOrderLine.getLongAttribute("PrimeLineNo"),eUeOrderLine.getLongAttribute("SubLineNo"));
    		oLine.setOverall_Status(eUeOrderLine.getAttribute("OverallStatus"));
    	}
    }

    private YFSGetOverallStatusUE loadGetOverallStatusUE(YFSContext oEnv) {
        // The enterprise and document type are set as user exit parameters before the lookup so
        // the implementation matching this order is resolved.
        oEnv.setUEParam("EnterpriseCode", getEnterprise_Key());
        oEnv.setUEParam("DocumentType", getDocument_Type());
        Object obj = oEnv.getUserExit("yfs.ue.getOverallStatus.class");
        if (obj instanceof YFSGetOverallStatusUE ) {
        	return (YFSGetOverallStatusUE) obj;
        }
        return null;
    }

    public void setOverall_Status(String sOverallStatus) {
    	this.sOverallStatus = sOverallStatus;
    }

    /**
     * Any read may call the user exit, but only once per transaction.
     */
    public String getOverall_Status() {
        callGetOverallStatusUEIfReq(false);
        return sOverallStatus;
    }
    
    private boolean bBundleParentFlagsSet = false;
	private boolean bMasterOrderHoldTypeListLoaded = false;
	private boolean bOrderHasBundles = false;
    @Override
    public void pushBundleParentFlagToLines(boolean refresh) {
        // The bundle flag is reset on every call, including calls that skip the recomputation
        // below.
        bOrderHasBundles = false;
    	// Two passes. The first pass collects parent keys and clears every line's flag. The second
    	// pass marks the lines whose key was collected. A line that names a bundle parent adds
    	// that parent's key. A line with kit code BUNDLE adds its own key.
    	if (!bBundleParentFlagsSet || refresh) {
    		Set bundleParents = new HashSet();
    		Iterator itrLines = getOrderLineList().iterator();
    		while (itrLines.hasNext()) {
    			YFS_Order_Line oLine = (YFS_Order_Line) itrLines.next();
    			if (! isVoid(oLine.getBundle_Parent_Order_Line_Key())) {
    				bundleParents.add(oLine.getBundle_Parent_Order_Line_Key());
    			} else if (YFCCommon.equals(oLine.getKit_Code(),"BUNDLE")) {
    				bundleParents.add(oLine.getOrder_Line_Key());
    			}
    			oLine.setIsBundleParent(false);
    		}
    		if (bundleParents.size() > 0) {
    			bOrderHasBundles = true;
    			Iterator itrLines1 = getOrderLineList().iterator();
    			// Each key is removed once it is matched, so the scan stops as soon as every
    			// parent has been found. Keys that match no line in the list are ignored.
    			while (bundleParents.size() > 0 && itrLines1.hasNext()) {
    				YFS_Order_Line oLine = (YFS_Order_Line) itrLines1.next();
    				if (bundleParents.remove(oLine.getOrder_Line_Key())) {
    					// A parent found only through a child's reference is also given kit code
    					// BUNDLE, so both ways of identifying a parent agree afterwards. For
    					// example, if lines B and C name A as their parent, A gets the flag and
    					// kit code BUNDLE.
    					oLine.setIsBundleParent(true);
    					oLine.setKit_Code("BUNDLE");
    				}
    			}
    		}
    		bBundleParentFlagsSet = true;
    	}
    }

    private void checkBundleCircularDependency(YFSContext oEnv) {
    	// Circular dependencies are checked only when the last flag pass found bundles and only
    	// over lines already loaded. Nothing is fetched just for this check.
    	if (! bOrderHasBundles ) {
    		return;
    	}
    	if (isOrderLineListLoaded()) {
    		YFSOrderGraph graph = YFSOrderGraphUtil.getOrderGraph(oEnv, getOrderLineList(), this, new YFSOrderGraph(), null, false);
    		Collection oNodeList = graph.getNodes();
    		Iterator i = oNodeList.iterator();
    		while (i.hasNext()) {
    			YFSOrderGraphNode oNode = (YFSOrderGraphNode) i.next();
    			YFS_Order_Line oLine = oNode.getOrderLine();
                YFSOrderLineValidator.getInstance().checkCircularDependency(oEnv, oLine,
                        graph);
    		}
    	}
    }

    private List getDateTypeIdList(List orderDates) {
        List oDateTypeList = new ArrayList();
        Iterator i = orderDates.iterator();
        while (i.hasNext()) {
        	YFS_Order_Date orderDate = (YFS_Order_Date)i.next();
            oDateTypeList.add(orderDate.getDate_Type_Id());
        }
        return oDateTypeList;
    }


    @Override
    public void orderdateChangedandRaiseEvent() {
        cat.debug("*******Order Header Sync Expected Date*****");
        // This is decided before reservations and date synchronization run, so it reflects the
        // order as it stood before those steps.
        boolean delayAuthorizationsNeeded = isDelayAuthorizationsRequired();
        handleOrderLineReservations((YFSContext)getDBContext());
        orderDateSync();
        if (delayAuthorizationsNeeded) {
            cat.verbose("Invoking FUTURE_AUTH logic");
            delayAuthorizations();
        } else {
            cat.verbose("Not Invoking Future_AUTH Logic");
        }
        raiseEvent();
    }
    
    private boolean isDelayAuthorizationsRequired() {
        //If payment updates are not required, then future auths are not needed.
        if (getDraft_Order_Flag().equals("Y") || ! paymentUpdateRequired((YFSContext)getDBContext())) {
            cat.verbose("Delay Authorizations: No; Payment updates not required");
            return false;
        }
        YFS_Payment_Rule paymentRule = YFSPaymentCommon.getPaymentRule((YFSContext)getDBContext(), this);
        //If recreate authorization is set, future auths are not needed.
        boolean newAuthsNeeded = isRecreateAuthorizationsSet();

        boolean validPaymentRule = YFCCommon.equals(paymentRule.getPostpone_Reauthorization(), "Y");
        // Check if criteria to create future auth is met.
        boolean meetsCreateOrderCriteria = validPaymentRule 
                                          && (this.draftBeingConfirmed() 
                                                  || ( this.isNewRecord() 
                                                          && !YFCCommon.equals(getDraft_Order_Flag(), "Y")))
                                           && YFCCommon.equals(paymentRule.getAuth_Required_Before_Schedule(), "N");
        
        //Conditions for when to recompute the future auths
        // 1. The attribute YFS_DISPLAY_FUTURE_AUTHS is set to "Y".
        // 2. The order price has changed.
        boolean meetsUpdateCritera = validPaymentRule
                                     && ( YFCUtils.equals((String) getAttribute("YFS_DISPLAY_FUTURE_AUTHS"), "Y")
                                     || YFSManageOrderUtils.hasOrderPriceChanged(this));
        
        if (cat.isVerboseEnabled()) {
            if (newAuthsNeeded) {
                cat.verbose("Delay Authorizations: No; New real auths needed");
            } else if (!validPaymentRule) {
                cat.verbose("Delay Authorizations: No; Payment Rule not Eligible");
            } else if (! meetsCreateOrderCriteria && ! meetsUpdateCritera) {
                cat.verbose("Delay Authorizations: No; Criteria for Recomputation not met");
            } else {
                cat.verbose("Delay Authorizations: Yes");
            }
        }

        // If new authorizations are needed, no future auth is required.
        return !newAuthsNeeded
              && ( meetsUpdateCritera || meetsCreateOrderCriteria);
    }

    private void delayAuthorizations() {
        if( isNewRecord() ) {
            // The new record flag is turned off only while the charge details load and is restored
            // before the future authorizations are created.
            setNewRecord( false );
            // Load the charge transaction details as for an existing record, then restore
            // the new record flag before the future auths are created.
            loadChargeTransactionDetailList();
            setNewRecord( true );
            YFSDummyAuthorizationManager.createFutureAuths((YFSContext)getDBContext(), this, false);
            // Marks the charge details as not loaded, so the next access loads them again instead
            // of using the list read above.
            setChargeTransactionDetailListLoaded( false );
        } else {
            YFSDummyAuthorizationManager.createFutureAuths((YFSContext)getDBContext(), this, false);
        }
        // Clears the display request, so this attribute no longer meets the update criterion on
        // the next evaluation.
        setAttribute("YFS_DISPLAY_FUTURE_AUTHS", "N");
    }

    private void orderDateSync() {
        // Runs only when a date sync was requested. Returning here, or on the rule check below,
        // leaves the request flag as it was.
        if (!YFCUtils.equals((String)getAttribute("OrderDateSyncRequired"),"Y"))
        {
            return ;
        }
        String sSyncDate = "N";
        YFCDataBuf oDataBuf = new YFCDataBuf();
        oDataBuf.append("EnterpriseCode", getEnterprise_Key());
        oDataBuf.append("DocumentType", getDocument_Type());
        try {
            sSyncDate =  YFSRuleManager.getSystemRules((YFSContext)getDBContext(), oDataBuf, "ORDER","SYNCHRONIZE_DATES");
        } 
        catch  (YFCException ex) {
            // If the rule cannot be read, it counts as "N" and nothing is synchronized. Any other
            // value, including null, goes ahead.
            sSyncDate = "N";
        }
        cat.debug("*******System rule value*****"+sSyncDate);
        if (YFCUtils.equals(sSyncDate, "N")) {
            return ;
        }
        // Status records and schedules are pushed onto the lines before each line synchronizes its
        // own expected dates.
        pushStatusRecordToOrderLine((YFSContext)getDBContext());
        pushSchedulesToOrderLine((YFSContext)getDBContext());
        List colExpectedShipmentDate = new ArrayList();
        List colExpectedDeliveryDate = new ArrayList();
        List colOrderLine = getOrderLineList();
        List colOrderReleaseStatus = getStatusCollection();
        cat.debug("*******Order header release collection size*****"+colOrderReleaseStatus.size());
        List colOrderReleaseStatusAfterFiltered = filterOutOrderReleaseStatus(colOrderReleaseStatus);
        cat.debug("*******Order header release collection size after filter*****"+colOrderReleaseStatusAfterFiltered.size());
        Set orderScheduleKey = new HashSet();
        Iterator ord = colOrderLine.iterator();
        while(ord.hasNext()) {
            YFS_Order_Line oOrderline =(YFS_Order_Line)ord.next();
            oOrderline.synchExpectedDate();
        }
        Iterator i = colOrderReleaseStatusAfterFiltered.iterator();
        while (i.hasNext()) {
            YFS_Order_Release_Status oStatus =(YFS_Order_Release_Status)i.next();
            orderScheduleKey.add(oStatus.getOrder_Line_Schedule_Key());
        }
        List colAllSchedule = getSchedules((YFSContext)getDBContext());
        List colSchedule = new ArrayList();
        Iterator i1 = colAllSchedule.iterator();
        while (i1.hasNext()) {
            YFS_Order_Line_Schedule oSchedule = (YFS_Order_Line_Schedule)i1.next();
            // Only schedules that still have a status record after filtering contribute to the
            // order-level minimum and maximum dates.
            if (orderScheduleKey.contains(oSchedule.getOrder_Line_Schedule_Key())){
                colSchedule.add(oSchedule);
            }
        }
        cat.debug("*******Order header schedule size*****"+colSchedule.size());
        Iterator i2 = colSchedule.iterator();
        while (i2.hasNext()) {
            YFS_Order_Line_Schedule oSchedule =(YFS_Order_Line_Schedule)i2.next();
            colExpectedShipmentDate.add(oSchedule.getExpected_Shipment_Date());
            colExpectedDeliveryDate.add(oSchedule.getExpected_Delivery_Date());
        }
        List orderDates = getOrderDateList();

        YTimestamp maxShipDate = maximumOfDate(colExpectedShipmentDate);
        YTimestamp minShipDate = minimumOfDate(colExpectedShipmentDate);
        YTimestamp maxDeliveryDate = maximumOfDate(colExpectedDeliveryDate);
        YTimestamp minDeliveryDate = minimumOfDate(colExpectedDeliveryDate);

        cat.debug("*******Order Date data*****"+maxShipDate+":"+minShipDate+":"+maxDeliveryDate+":"+minDeliveryDate);  
        
        synchDateAtOrderDate(orderDates,maxShipDate,minShipDate,maxDeliveryDate,minDeliveryDate);
        
        updateExpectedDateIfRequired(orderDates);
        
        // The request is cleared only after a full synchronization has run.
        setAttribute("OrderDateSyncRequired","N");
    }
    
}
