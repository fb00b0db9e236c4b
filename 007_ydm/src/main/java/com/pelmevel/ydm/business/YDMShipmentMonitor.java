/*
 * Finds shipments whose alert time has come and runs monitoring rules against one shipment at a
 * time. getShipmentsForMonitoring uses the filter from getShipmentsForMonitoringWhereClause to
 * fetch a buffered batch ordered by shipment key, and callers page through batches by passing the
 * last key they saw. doShipmentMonitoring loads one shipment, and monitorShipment builds rule
 * evaluators and runs them through a consolidation handler. performShipmentUpdates then stores the
 * handler's timestamp as the shipment's next alert time, temporarily changing the context's
 * transaction-audit flag.
 */
package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbi.YFS_Monitor_Rule;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Hold_Type;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.common.YCPMonitorRulesManager;
import com.pelmevel.ycp.monitor.YCPMonitorConsolidationHandler;
import com.pelmevel.ycp.monitor.YCPMonitorRuleEvaluator;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YDMShipmentMonitor {

	private static YFCLogCategory cat = YFCLogCategory.instance(YDMShipmentMonitor.class.getName() ); 
	
	public List getShipmentsForMonitoring(YFSContext oEnv, String sEnterpriseCode,
			   String sDocType, String sLastShipmentKey, YFCElement eCritElem)
	{
		cat.timer(" Beginning to fetch Shipments for monitoring ");
		PLTQueryBuilder builder;
		List colShipments;
		// The database clock is the cut-off, so a shipment is due when its NextAlertTs is at or
		// before the database's current time.
		YTimestamp nextAlertTS = oEnv.getDBDate();
		builder = getShipmentsForMonitoringWhereClause(nextAlertTS, sEnterpriseCode, sDocType, sLastShipmentKey);
		// Ordering by key makes paging work: the next call passes the greatest key of this batch,
		// and the GT condition resumes after it.
		builder.appendOrderBy("YFS_SHIPMENT.SHIPMENT_KEY");

		String sNumTasksToBuffer = eCritElem.getAttribute("NumRecordsToBuffer"); 
		// A batch holds 5000 rows when NumRecordsToBuffer is void; a non-numeric value makes the
		// Integer constructor throw NumberFormatException.
		int iNumTasksToBuffer = 5000;
		if(!YFCUtils.isVoid(sNumTasksToBuffer))
			iNumTasksToBuffer = new Integer(sNumTasksToBuffer).intValue();

		colShipments = ((YFS_ShipmentDBHome) (YFS_ShipmentDBHome.getInstance())).listWithWhere(oEnv, builder, iNumTasksToBuffer);
		cat.timer(" End of fetch Shipments for monitoring ");
		return colShipments;
	}
	

	public PLTQueryBuilder getShipmentsForMonitoringWhereClause(YTimestamp nextAlertTS, String sEnterpriseCode,
			String sDocType, String sLastShipmentKey)
	{                            
		YFCDocument shipDoc = YFCDocument.createDocument("Shipment");
		YFCElement shipElem = shipDoc.getDocumentElement();
		shipElem.setAttribute("EnterpriseCode", sEnterpriseCode);
		// Selects shipments due now or earlier and not closed; a shipment whose ShipmentClosedFlag
		// is Y is never picked up.
		shipElem.setAttribute("NextAlertTsQryType", "LE");
		shipElem.setAttribute("NextAlertTs", nextAlertTS);
		shipElem.setAttribute("ShipmentClosedFlagQryType", "NE");
		shipElem.setAttribute("ShipmentClosedFlag", "Y");
    
		// A void last key means this is the first batch, so no lower bound is put on the key.
		if(!YFCObject.isVoid(sLastShipmentKey))
		{
			shipElem.setAttribute("ShipmentKeyQryType", "GT");
			shipElem.setAttribute("ShipmentKey", sLastShipmentKey);
		}

		// With no document type, shipments of every document type for the enterprise match.
		if(!YFCObject.isVoid(sDocType))
		shipElem.setAttribute("DocumentType", sDocType);


		PLTQueryBuilder builder = ((YFS_ShipmentDBHome) (YFS_ShipmentDBHome.getInstance())).getWhereClausePS(shipElem);
		builder.appendWhereByDefault();

		cat.debug(" WhereClause For getting Shipments For monitoring "+builder.getReadableWhereClause());

		return builder;
	}
	
	/*
	monitors the single shipment identified by ShipmentKey in the criteria element
    */
	public void doShipmentMonitoring(YFSContext oEnv, YFCElement criteriaElem) {

		YFS_Shipment oShipment = YDMFactory.getCache(oEnv).getShipment(oEnv, criteriaElem.getAttribute("ShipmentKey"), true);
		// When the cache returns null for the key, no rule is evaluated and nothing is updated.
		if(oShipment!= null)
			monitorShipment(oEnv, oShipment, criteriaElem.
				getBooleanAttribute("SuppressNextAlertTsAudit", true));
	}
		
	
	
	/*
		get rules for shipment.pipeline.monitor.
		Use rule/linkcriteria manager 		
	    loop over rules
			if rule has shipment hold
		   		loop over shipment hold types
				   	create a rule evaluator for shipment + shipment holdtype + rule with a data provider
	        create a monitor rule evaluator for shipment when no holdtype
	    handler causes just the evaluation of built rule evaluators and no other actions
		performShipmentUpdates which set next alert ts
	*/
	private void monitorShipment(YFSContext ctx, YFS_Shipment oShipment,
		boolean bSuppressNextAlertTsAudit)
	{
		Map oPipelineRules = new HashMap();
		YCPMonitorConsolidationHandler oHandler = new YCPMonitorConsolidationHandler();
		oHandler.setXMLFormatter(new YDMShipmentMonitorXMLProvider());
		YTimestamp nextAlertTs = YTimestamp.getHighTimestamp();
		YTimestamp currentTime = YTimestamp.newTimestamp(ctx.getDBDate());
		YDMShipmentMonitorUserExitProvider oUe = new YDMShipmentMonitorUserExitProvider();

		// Rules are looked up by the shipment's pipeline key, enterprise code and creation
		// timestamp.
		List oRules = getRulesForPipeline(ctx, oPipelineRules, 
				oShipment.getPipeline_Key(), oShipment.getEnterprise_Code(),
				oShipment.getCreatets());

		for (Iterator ruleIt = oRules.iterator(); ruleIt.hasNext();) {
			YFS_Monitor_Rule oRule = (YFS_Monitor_Rule) ruleIt.next();
			// This unbraced if governs the for loop, and the else below pairs with it. A rule with
			// a hold type gets one evaluator per hold type on the shipment, so a shipment with no
			// hold types gets no evaluator for that rule.
			if(!YFCCommon.isVoid(oRule.getHold_Type_Key()))
			for (Iterator oHoldIter = oShipment.getShipmentHoldTypeList().iterator(); oHoldIter.hasNext(); ) {
				YFS_Shipment_Hold_Type oShipmentHoldType = (YFS_Shipment_Hold_Type)oHoldIter.next();
				YDMShipmentMonitorDataProvider oDp = new YDMShipmentMonitorDataProvider
					  (oShipment, oShipmentHoldType);
				YCPMonitorRuleEvaluator oEval = new YCPMonitorRuleEvaluator
					  (ctx, oRule, oDp, currentTime, oUe);
				oHandler.addEvaluator(oEval);
			}
			else {
				// A null hold type makes the data provider describe the shipment alone.
				YDMShipmentMonitorDataProvider oDp = new YDMShipmentMonitorDataProvider
					  (oShipment, null);
				YCPMonitorRuleEvaluator oEval = new YCPMonitorRuleEvaluator
				      (ctx, oRule, oDp, currentTime, oUe);
				oHandler.addEvaluator(oEval);
			}
		} //rule loop
		// Every evaluator added above is run here, and the returned timestamp becomes the
		// shipment's next alert time.
		nextAlertTs = oHandler.process(ctx);
		performShipmentUpdates(ctx, oShipment,nextAlertTs, bSuppressNextAlertTsAudit);
	}

	/*
	Get rules with pipeline linkkey (type)
	*/
	private List getRulesForPipeline(YFSContext oEnv,
			Map oPipelineRules, String sPipelineKey, String sOrgCode, YTimestamp sShipDate) {
		
		// Only rules of type SHIPMENT_MONITOR are returned.
		List colMonitorRules = YCPMonitorRulesManager.getInstance().getMonitoringRules(oEnv, sOrgCode,
		"SHIPMENT_MONITOR", sPipelineKey, sShipDate);

		return colMonitorRules;
	}
	
	
	/* 
	set next alert ts to min 
	if update fails, reload shipment and retry
	*/
	private void performShipmentUpdates(YFSContext oEnv,YFS_Shipment oShipment,
		YFCDate minNextAlertTs, boolean bSuppressNextAlertTsAudit)
	{
		oShipment.setNext_Alert_Ts(minNextAlertTs);
		String sShipmentKey = oShipment.getShipment_Key();

		// The original flag is saved so the finally block can restore it whether or not the update
		// throws.
		boolean bTranAuditReqd = oEnv.isTranAuditRequired();
		
		/*
		 if bSuppressNextAlertTsAudit is set, then we need to supress the trans audit
		 only if next_alert_ts is being changed
		*/

		if(bSuppressNextAlertTsAudit)
		{
			String[] changedAttrs = oShipment.getChangedAttributes();
			// Audit is switched off only when NextAlertTs is the sole changed attribute. If the
			// changes are, for example, NextAlertTs and Status, the audit setting is left as it
			// was.
			if(changedAttrs.length == 1 && YFCUtils.equals(changedAttrs[0], "NextAlertTs"))
				oEnv.setTranAuditRequired(false);
		}
		
		try {
		((YFS_ShipmentDBHome) (YFS_ShipmentDBHome.getInstance())).
			update(oEnv, oShipment);
		}
		catch(YFCException e) {
			// After a failed update, the row is re-read with a locking wait and only the next
			// alert time is applied to the fresh copy. Any other changes held on the first object
			// are not carried over.
			YFS_Shipment oCkShipment = ((YFS_ShipmentDBHome) (YFS_ShipmentDBHome.
			getInstance())).selectWithPKForUpdWait(oEnv, sShipmentKey);

			// If the shipment row can no longer be found, the original exception is rethrown.
			if(oCkShipment == null)
				throw e;

			try {
				oCkShipment.setNext_Alert_Ts(minNextAlertTs);
				((YFS_ShipmentDBHome) (YFS_ShipmentDBHome.getInstance())).
					update(oEnv, oCkShipment);
			}
			catch(YFCException oEx) {
				throw oEx;
			}
		}
		finally {
			// restore the original trans audit setting
			oEnv.setTranAuditRequired(bTranAuditReqd);
			cat.debug("perform Shipment updates");
		}
	}
}
