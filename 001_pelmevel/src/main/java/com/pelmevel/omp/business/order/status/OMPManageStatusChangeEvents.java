/*
 * Raises one named event for an order release status record, but only when its status code starts
 * with "1140" and its status quantity is not zero. raiseEvents applies that filter.
 * raiseEventIfRequired then asks YFSEventManager whether the transaction needs the event and loads
 * the event template keyed by the order header's enterprise and document type. It then renders the
 * status record into a new document shaped by that template and raises the event against the order
 * line's buffer. Callers share one eagerly created instance through getInstance.
 */
package com.pelmevel.omp.business.order.status;

import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.HashMap;
import java.util.Map;

public class OMPManageStatusChangeEvents
				implements YFSAPILiterals,
									YFSConsts,
									YFSErrors,
									YFSTransactionEvents,
									YFSRulesDefn,
									YFSStatusDefns,
									YFSDatabaseTypes,
									OMPConstants,
									OMPErrorCodes
{
	/**
	 * Log output from this class appears under YFSManageOrder's category, not under a category of
	 * its own.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSManageOrder.class);

	//Singleton
	private static OMPManageStatusChangeEvents _instance = new OMPManageStatusChangeEvents();

	//Constructor
	private OMPManageStatusChangeEvents()
	{
	}

	//Instance accessible for everybody
	public static OMPManageStatusChangeEvents getInstance()
	{
		return _instance;
	}

	/**
	 * A null record, an empty status or a zero quantity returns without doing anything. For
	 * example, status "1140.100" with quantity 2 raises the event, while status "1100", or
	 * quantity 0.0 under any status, does not.
	 */
	public void raiseEvents(YFSContext  oEnv,
						YFS_Order_Release_Status oOrderReleaseStatus,
						String sTranId)
	{
		cat.debug("**************************************************************");
		cat.debug("************ RAISE STATUS EVENTS *****************************");
		cat.debug("**************************************************************");
		
		// The null and void checks come first so that startsWith is never called on a null status.
		if((oOrderReleaseStatus != null)&&
			!YFCCommon.isVoid(oOrderReleaseStatus.getStatus())&&
		           oOrderReleaseStatus.getStatus().startsWith("1140")&&
		           !YFCDoubleUtils.equals(oOrderReleaseStatus.getStatus_Quantity(),0.0))
		{
			this.raiseEventIfRequired(oEnv,
			                           oOrderReleaseStatus,
			                           sTranId,
			                           "ON_AWAITING_RESERVATION_ACCEPTANCE");
		}	
	}
	
	/**
	 * The event is raised only when configuration for sTranId asks for it, and a missing template
	 * is treated as an error.
	 */
	private void raiseEventIfRequired(YFSContext oEnv,
	                                 YFS_Order_Release_Status oStatus,
	                                 String sTranId,
	                                 String sEventName)
	{
		YFSEventManager oEventManager = new YFSEventManager();
		cat.debug("************ oOrderReleaseStatus.getOrder_Release_Status_Key(): " + oStatus.getOrder_Release_Key());
		cat.debug("************ oOrderReleaseStatus.getStatus(): " + oStatus.getStatus());
		cat.debug("TransactionID: " + sTranId);
		cat.debug("EventName: " + sEventName);
		// When this is false the method returns before any template lookup, so an unconfigured
		// event never throws.
		boolean bEventRequired = oEventManager.isRaiseEventReqd(oEnv,
		                               sTranId,
		                               sEventName
		                               );
		cat.debug("isEventRequired: " + bEventRequired);
		if(bEventRequired)
		{
			// These two values pick the template variant for the order's enterprise and document
			// type.
			Map bufParams = new HashMap();
			bufParams.put("EnterpriseCode", oStatus.getOrderHeader().getEnterprise_Key());
			bufParams.put("DocumentType", oStatus.getOrderHeader().getDocument_Type());
			YFCDocument templateDoc = YCPTemplateManager.getInstance().getEventTemplate(oEnv,
			                               sTranId,
			                               sEventName,
			                               bufParams);
			// Without a template there is no shape for the event document, so the method throws
			// YFS10379 carrying the transaction and event ids.
			if(templateDoc == null)
			{
				YFCException ex = new YFCException("YFS10379");
				ex.setAttribute("TransactionId",sTranId);
				ex.setAttribute("EventId", sEventName);
				throw ex;
			}
			YFCElement templateRootNode = templateDoc.getDocumentElement();
			YFCDocument outDoc = YFCDocument.createDocument();
			// The element is created in outDoc and shaped by the template root, then set as
			// outDoc's document element.
			YFCElement releaseStatusNode = oStatus.getXML(outDoc,templateRootNode);
			outDoc.appendChild(releaseStatusNode);
			// The document is only converted to a string when verbose logging is on.
			if(YFCLogManager.verboseEnabled)
				cat.verbose("Event XML:" + outDoc.getString());
			oEventManager.raiseEvent(oEnv,
										oStatus.getOrderLine().getOrderLineBuf(oEnv),
										outDoc,
										sTranId,
										sEventName,
										null);
		}	
	}
}
