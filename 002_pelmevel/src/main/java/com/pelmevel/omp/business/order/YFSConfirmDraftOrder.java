/*
 * Confirms a draft order in place. confirmDraftOrder checks that the input root is a
 * ConfirmDraftOrder element. processDraftOrder then loads the header, refuses it unless its draft
 * flag is Y, and runs resetOrderDate, draftOrderConfirmation and writeOutDoc in that order on the
 * same header object. draftOrderConfirmation clears the flag, runs manage-order processing, moves
 * each valid status record through changeStatusOfDraftOrder and fillMoveStatus, saves the header
 * and calls postConfirmOrder. postConfirmOrder invokes the verifyOrderConfirmation user exit,
 * raises ON_SUCCESS and extension points when configured, and registers workflow completion.
 */
package com.pelmevel.omp.business.order;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.business.order.status.YFSMoveStatusManager;
import com.pelmevel.omp.business.order.status.YFSOrderStatusManager;
import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.omp.business.order.wf.YFSSyncDateUtils;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ydm.YDMErrorCodes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCExtensionPointRegistry;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSVerifyOrderConfirmationUE;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class to handle confirmDraftOrder for the order api
 */

public class YFSConfirmDraftOrder
	implements
		YFSAPILiterals,
		YDMErrorCodes,
		YFSConsts,
		YFSErrors,
		YFSTransactionEvents,
		YFSRulesDefn,
		YFSStatusDefns,
		YFSDatabaseTypes { 

	/**
	 * Shared by all static methods; each method that starts a timer ends it in a finally block, so
	 * the timing closes even when an exception escapes.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSConfirmDraftOrder.class);
	boolean bReadFromHistory = false;

	/**
	 * @param oEnv
	 * @param inDoc
	 * @return YFCDocument - the order
	 */
	/*
	 * Confirms a draft order, turning it into a final order.
	 * Input :
	 *
	 * <ConfirmDraftOrder EnterpriseCode="DEFAULT" OrderHeaderKey="" OrderNo="" DocumentType="0001"
	 * UpdateOrderDateOnConfirm="Y">
	 * </ConfirmDraftOrder>
	 */
	public static YFCDocument confirmDraftOrder(YFSContext oEnv, YFCDocument inDoc) throws YFCException
	{
		cat.beginTimer("confirmDraftOrder");
		if (cat.isVerboseEnabled())
		{
			cat.verbose("Parameters :" + YFCLogUtil.toString(inDoc));
		}

		YFCDocument outDoc = null;
		YFCElement rootNode = null;

		try
		{
			rootNode = inDoc.getDocumentElement();

			// node type 1 is an element node
			if ((rootNode.getNodeType() != 1)
					|| !YFCUtils.equals(YFSBusinessCommon.getNodeName(rootNode), "ConfirmDraftOrder"))
			{
				// Any root other than an element named ConfirmDraftOrder fails with YFS10013,
				// recording both the expected and the received node name.
				YFCException ex = new YFCException("YFS10013");
				ex.setAttribute("Expected Root YFCNode", "ConfirmDraftOrder");
				ex.setAttribute("Actually received YFCNode", YFSBusinessCommon.getNodeName(rootNode));
				throw ex;
			}

			outDoc = processDraftOrder(oEnv, rootNode);

			if (cat.isVerboseEnabled())
			{
				cat.verbose("output :" + YFCLogUtil.toString(outDoc));
			}
		}
		catch (YFCException ex)
		{
			// Each YFCException leaving this API, including those from processDraftOrder, is
			// tagged with the API name under YFS10000 before rethrowing; exceptions of other types
			// are not caught here.
			ex.setAttribute("YFS10000", "confirmDraftOrder");
			throw ex;
		}
		finally
		{
			cat.endTimer("confirmDraftOrder");
		}
		return outDoc;
	}

	/**
	 * @param oEnv
	 * @param rootNode
	 * @return YFCDocument - the order with updated information
	 */
	private static YFCDocument processDraftOrder(YFSContext oEnv, YFCElement rootNode) throws YFCException
	{
		cat.beginTimer("processDraftOrder");

		if (cat.isVerboseEnabled())
		{
			cat.verbose("Parameters :" + rootNode.getNodeName());
		}
		try
		{
			String sWhereClause = "";
			YFS_Order_Header oOrderHeader = null;

			YFCDocument outDoc = null;

			if (rootNode != null)
			{
				// All identifying attributes from the input are handed to the lookup as given; a
				// null result means no matching order and ends in YFS10421 below.
				oOrderHeader =
						YFSSuperOrderManager.getOrderHeader(oEnv,
								rootNode.getAttribute("EnterpriseCode"),
								rootNode.getAttribute("OrderNo"),
								rootNode.getAttribute("OrderHeaderKey"),
								rootNode.getAttribute("SelectMethod"),
								rootNode.getAttribute("DocumentType"));
				if (oOrderHeader != null)
				{
					// The hold-type check for the confirm-draft transaction runs before the
					// draft-flag check, and only when an order was found.
					YFSOrderHoldTypeUtils.canOrderBeProcessedForHoldType(oEnv, oOrderHeader, oOrderHeader
							.getConfirmDraftOrderTranId(oEnv));
				}

				// A missing order and an order whose Draft_Order_Flag is not Y (case ignored) fail
				// the same way; the error carries the input identifiers, not values from the
				// header.
				if ((oOrderHeader == null) || !"Y".equalsIgnoreCase(oOrderHeader.getDraft_Order_Flag()))
				{
					YFCException ex = new YFCException("YFS10421");
					ex.setAttribute("EnterpriseCode",
							rootNode.getAttribute("EnterpriseCode"));
					ex.setAttribute("OrderHeaderKey",
							rootNode.getAttribute("OrderHeaderKey"));
					ex.setAttribute("OrderNo", rootNode.getAttribute("OrderNo"));

					throw ex;
				}

				try
				{
					// The validation read and resetforOrderValidation bracket the confirmation
					// steps on the same header; if a step throws, the reset call is skipped.
					YFSSuperOrderManager.readXMLforOrderValdiation(rootNode, oOrderHeader, null);

					// The order date is adjusted before confirmation, so manage-order processing
					// and the output document read the updated date.
					resetOrderDate(oEnv, oOrderHeader, rootNode.getAttribute("UpdateOrderDateOnConfirm"));
					draftOrderConfirmation(oEnv, oOrderHeader);
					// The output is built only after confirmation, so it reflects the header with
					// the draft flag cleared and statuses moved.
					outDoc = writeOutDoc(oEnv, oOrderHeader, rootNode);
					YFSSuperOrderManager.resetforOrderValidation(rootNode, oOrderHeader, new Boolean(
							false));
				}
				catch (Exception e)
				{
					// Every exception, including a YFCException raised inside, is wrapped in a new
					// YFCException here.
					throw new YFCException(e);
				}
			}

			return outDoc;
		}
		finally
		{
			cat.endTimer("processDraftOrder");
		}
	}

	/**
	 * @param oEnv
	 * @param orderHeader
	 * @param sInputValue
	 */
	private static void resetOrderDate(YFSContext oEnv, YFS_Order_Header orderHeader, String sInputValue)
	{
		// A non-void input value wins; otherwise the UPDATE_ORDER_DATE_ON_CONFIRM order rule
		// decides. Example: input empty, rule Y, DB date later than the stored order date, so the
		// order date becomes the DB date. Input N skips the rule and leaves the date unchanged.
		String sActualValue = sInputValue;
		if (YFCCommon.isVoid(sInputValue))
		{
			sActualValue = orderHeader.getOrderRule(oEnv, "UPDATE_ORDER_DATE_ON_CONFIRM");
		}

		// If order date is to be reset
		if (YFCCommon.equals(sActualValue, "Y")
				&& YFCDateUtils.GT(oEnv.getDBDate(), orderHeader.getOrder_Date(), true))
		{
			cat.debug("Setting order date to system date");
			orderHeader.setOrder_Date(oEnv.getDBDate());
		}
	}

	/**
	 * @param oEnv
	 * @param oOrderHeader
	 * @param rootNode
	 * @return
	 */
	private static YFCDocument writeOutDoc(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFCElement rootNode)
	{
		String sAPIName = "confirmDraftOrder";
		String docType = oOrderHeader.getDocument_Type();

		// Template lookup is keyed by the API name, the input document, and the order's document
		// type and enterprise key.
		Map bufParams = new HashMap();
		bufParams.put("DocumentType", docType);
		bufParams.put("EnterpriseCode", oOrderHeader.getEnterprise_Key());

		YFCDocument sInTemplateXML =
				YCPTemplateManager.getInstance().getAPITemplate(oEnv, sAPIName, rootNode.getOwnerDocument(),
						bufParams);

		// No matching template present. Throw an exception
		if (sInTemplateXML == null)
		{
			// Without a template the output cannot be shaped, so YFS10379 is raised with the API
			// name.
			throw new YFCException("YFS10379", sAPIName);
		}

		YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
		// The order header is rendered into the element shape given by the template root.
		YFCDocument outDoc = YFSOrderDetail_New.getOrderDetailXML(oEnv, oOrderHeader, templateRootNode);
		return outDoc;

	}

	/**
	 * @param oEnv
	 * @param oOrderHeader
	 */
	public static void draftOrderConfirmation(YFSContext oEnv, YFS_Order_Header oOrderHeader)
	{
		// The flag is cleared before the seller and line checks. If either check throws, only the
		// in-memory header has changed, because update() runs later.
		oOrderHeader.setDraft_Order_Flag("N");

		// A seller organization code is required; the exception records the void value that was
		// found.
		if (YFCUtils.isVoid(oOrderHeader.getSeller_Organization_Code()))
		{
			YFCException ex = new YFCException("YDM00094");
			ex.setAttribute("SellerOrganizationCode", oOrderHeader.getSeller_Organization_Code());
			throw ex;
		}

		List orderLineList = oOrderHeader.getOrderLineList();

		// A draft whose line list is null or empty cannot be confirmed and ends in YFS10015 in the
		// else branch.
		if ((orderLineList != null) && (orderLineList.size() > 0))
		{
			// The transaction id and the being-confirmed marker are set before manage-order
			// processing. The marker is cleared only after the status change succeeds, just before
			// update().
			oOrderHeader.setTransactionId(oOrderHeader.getConfirmDraftOrderTranId(oEnv));
			oOrderHeader.setDraftBeingConfirmed(true);
			// The original total and tax are captured from the current values before
			// processManageOrder runs.
			oOrderHeader.setOriginal_Total_Amount(oOrderHeader.getTotal_Amount());
			oOrderHeader.setOriginal_Tax(oOrderHeader.getTax());

			// Event raising is switched off on the header for the processing below;
			// postConfirmOrder raises ON_SUCCESS separately.
			oOrderHeader.setRaiseEventFlag(false);

			// The returned list is discarded.
			oOrderHeader.getPaymentMethodList();

			YFSManageOrderUtils.prefetchItemsForLines(oOrderHeader, orderLineList);

			YFSManageOrder.processManageOrder(oEnv, oOrderHeader);

			changeStatusOfDraftOrder(oEnv, oOrderHeader);

			oOrderHeader.setDraftBeingConfirmed(false);
			// The header is persisted only after manage-order processing and all status moves
			// finished; a failure before this point leaves this method's header changes unsaved.
			oOrderHeader.update();

			// The post-confirmation steps run after the save, so the user exit and event render
			// the saved state.
			postConfirmOrder(oEnv, oOrderHeader);

		}
		else
		{
			YFCException ex = new YFCException("YFS10015");
			ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
			throw ex;
		}
	}

	/**
	 * @param oEnv
	 * @param oOrderHeader
	 */
	private static void changeStatusOfDraftOrder(YFSContext oEnv, YFS_Order_Header oOrderHeader)
	{
		// Get the status Collection (already in memory)
		List colOrderStatus = oOrderHeader.getStatusCollection();

		// Get the List of unique PipeLines
		List colPipeLineKeys = YFSOrderStatusManager.getUniquePipelineList(colOrderStatus);

		// The same confirm-draft transaction id drives the pickup-status lookup and every status
		// move below.
		String sTransactionId = oOrderHeader.getConfirmDraftOrderTranId(oEnv);

		// Pickup statuses are fetched for each distinct pipeline found among the order's status
		// records.
		List colPipeLinePickupStatus =
				YFSWorkFlowManager.getPickupStatus(oEnv, colPipeLineKeys, sTransactionId);

		/*
		 * Check if every status record is valid against the pickup statuses of the pipelines
		 */
		if (!YFSOrderStatusManager.areAllStatusRecordsValid(colOrderStatus, colPipeLinePickupStatus))
		{
			// If any record is invalid against the pickup statuses, the whole confirmation fails
			// with YFS10422 before any status moves.
			YFCException ex = new YFCException("YFS10422");
			ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
			throw ex;
		}

		// One list is shared by every move struct built below and then passed once to
		// updateInventory after all moves, so whatever the moves add to it is applied together.
		List colInventoryStatus = new ArrayList();

		// filter colOrderStatus down to the statuses
		// valid for the pipeline pickup statuses
		colOrderStatus =
				YFSOrderStatusManager.getValidStatusCollection(colOrderStatus, colPipeLinePickupStatus);

		if ((colOrderStatus != null) && (colOrderStatus.size() > 0))
		{
			// for each status record, call the movestatus
			for (int i = 0; i < colOrderStatus.size(); i++)
			{
				// Each filtered record moves its full Status_Quantity, and each gets a fresh empty
				// pipeline list.
				YFS_Order_Release_Status oStatus =
						(YFS_Order_Release_Status) colOrderStatus.get(i);

				YFSMoveStatusStruct oMoveStruct =
						fillMoveStatus(oEnv, oOrderHeader, oStatus, sTransactionId, colInventoryStatus,
								new ArrayList());
				YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStruct, oStatus,
						oStatus.getStatus_Quantity());
			}

			// execute the status related batches
			YFSMoveStatusManager.getInstance().executeStatusRelatedBatches(oEnv);

		}
		else
		{
			// An empty filtered set fails with YFS10422, the same code used for an invalid record.
			YFCException ex = new YFCException("YFS10422");
			ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
			throw ex;
		}

		// for bundleItems, any dates are synced from parents
		YFSSyncDateUtils oSyncDate = new YFSSyncDateUtils();
		// Bundle date sync and the inventory update run only after all status batches have
		// executed.
		oSyncDate.syncDatesForBundleItems(oEnv, oOrderHeader);

		// This api updates the inventory for multiple Items for an order header.
		OMPFactory.getInstance().getInventoryManager().updateInventory(oEnv, oOrderHeader, colInventoryStatus);

		oOrderHeader.orderdateChangedandRaiseEvent();
	}

	/**
	 * @param oEnv
	 * @param oOrderHeader
	 * @param oStatus
	 * @param sTransactionId
	 * @param colInventoryStatus
	 * @param colPipeline
	 * @return
	 */
	private static YFSMoveStatusStruct fillMoveStatus(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFS_Order_Release_Status oStatus, String sTransactionId, List colInventoryStatus, List colPipeline)
	{
		// Builds a move request for one status record, with no release on either side.
		YFSMoveStatusStruct oMoveStruct = new YFSMoveStatusStruct();

		// initialize all YFSMoveStatusStruct instance variables
		oMoveStruct.oOrderHeader = oOrderHeader;
		// The line must be non-null, since its backorder flag is read next.
		oMoveStruct.oOrderLine = oStatus.getOrderLine(oEnv, false);
		oMoveStruct.oFromOrderRelease = null;
		oMoveStruct.oToOrderRelease = null;
		oMoveStruct.sTransactionId = sTransactionId;

		// Checked in order, first match wins. Intentional backorder Y on the line gives 1300
		// whatever the status; otherwise a status starting 1050 gives 1200, one starting 1040
		// gives 1140, and any other gives 1100. Example: status 1040.10 on a line without the flag
		// maps to 1140.
		if (YFCCommon.equals(oMoveStruct.oOrderLine.getIntentional_Backorder(),"Y"))
		{
			oMoveStruct.sToBaseStatus = "1300";
		}
		else if (oStatus.getStatus().startsWith("1050"))
		{
			oMoveStruct.sToBaseStatus = "1200";
		}
		else if (oStatus.getStatus().startsWith("1040"))
		{
			oMoveStruct.sToBaseStatus = "1140";
		}
		else
		{
			oMoveStruct.sToBaseStatus = "1100";
		}

		oMoveStruct.colPipeline = colPipeline;
		oMoveStruct.colInventoryStatus = colInventoryStatus;
		// The header's workflow message lines go into the move; postConfirmOrder later reads the
		// header's collection again, registers it and clears it.
		oMoveStruct.colWorkFlowMessageLines = oOrderHeader.getColWorkFlowMessageLine();

		return oMoveStruct;

	}

	private static void postConfirmOrder(YFSContext oEnv, YFS_Order_Header oOrderHeader)
	{
		// Invoke the user exit "yfs.ue.verifyOrderConfirmation.class"

		try
		{
			// The UE params are set before the exit is fetched; when no exit is configured (null),
			// this block does nothing more.
			oEnv.setUEParam("DocumentType", oOrderHeader.getDocument_Type());
			oEnv.setUEParam("EnterpriseCode", oOrderHeader.getEnterprise_Key());
			YFSVerifyOrderConfirmationUE ue =
					(YFSVerifyOrderConfirmationUE) oEnv
							.getUserExit("yfs.ue.verifyOrderConfirmation.class");

			if (ue != null)
			{
				String userExitPropertyLiteral = "yfs.ue.verifyOrderConfirmation.class";

				// The exit receives the order rendered through its own user-exit template; a
				// missing template raises YFS10379 naming the exit property.
				YFCDocument userExitDoc =
						YCPTemplateManager.getInstance().getUserExitTemplate(oEnv, userExitPropertyLiteral);

				// No matching template present. Throw an exception
				if (userExitDoc == null)
				{
					throw new YFCException("YFS10379", userExitPropertyLiteral);
				}

				YFCElement templateRootNode = userExitDoc.getDocumentElement();

				YFCDocument inDoc =
						YFSOrderDetail_New.getOrderDetailXML(oEnv, oOrderHeader, templateRootNode);

				ue.verifyOrderConfirmation(oEnv.getEnvironment(), inDoc.getDocument());
			}
		}
		catch (YFSUserExitException e)
		{
			// A YFSUserExitException is rethrown as YFCException, keeping its message and naming
			// the exit; other failures are not caught here.
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit", "yfs.ue.verifyOrderConfirmation.class");
			throw ex;
		}

		// Invoke the event On Success
		String sTranId = oOrderHeader.getConfirmDraftOrderTranId(oEnv);

		YFSEventManager oEventManager = new YFSEventManager();
		boolean bEventRequired = oEventManager.isRaiseEventReqd(oEnv, sTranId, "ON_SUCCESS");

		if (bEventRequired)
		{

			Map bufParams = new HashMap();

			bufParams.put("EnterpriseCode", oOrderHeader.getEnterprise_Key());
			bufParams.put("DocumentType", oOrderHeader.getDocument_Type());

			YFCDocument templateDoc =
					YCPTemplateManager.getInstance().getEventTemplate(oEnv, sTranId, "ON_SUCCESS",
							bufParams);

			// If corresponding Template is not present then there is an exception
			if (templateDoc == null)
			{
				// A required event without a template fails with YFS10379, recording the
				// transaction and event ids.
				YFCException ex = new YFCException("YFS10379");
				ex.setAttribute("TransactionId", sTranId);
				ex.setAttribute("EventId", "ON_SUCCESS");
				throw ex;
			}

			YFCElement templateRootNode = templateDoc.getDocumentElement();

			YFCDocument outDoc =
					YFSOrderDetail_New.getOrderDetailXML(oEnv, oOrderHeader, templateRootNode);

			// The event carries the header buffer and the order rendered through the event
			// template.
			oEventManager.raiseEvent(oEnv, oOrderHeader.getOrderHeaderBuf(oEnv), outDoc, sTranId,
					"ON_SUCCESS", null);
		}

		// Check for extension point invocations implemented
		if (sTranId.startsWith("DRAFT_ORDER_CONFIRM")
				&& YFCExtensionPointRegistry.getInstance().isImplemented(
						"com.pelmevel.omp.ConfirmDraftOrderSuccess"))
		{
			// Extensions run only when the transaction id starts with DRAFT_ORDER_CONFIRM and an
			// implementation is registered.
			YFCExtensionPointRegistry.getInstance().invokeExtensions(oEnv,
					"com.pelmevel.omp.ConfirmDraftOrderSuccess", oOrderHeader);
		}
		
		
		 List messageLineList = new ArrayList();
		// Register the order process completion with the work flow manager.
		YFSWorkFlowMessageData oWFMessageData = new YFSWorkFlowMessageData();

		// The header's workflow message lines are registered as the completed process and then
		// cleared from the header once registration returns.
		oWFMessageData.setMessageLineList(oOrderHeader.getColWorkFlowMessageLine());
		YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv,null, false, null, oWFMessageData, false);
		oOrderHeader.clearWorkFlowMessageLine();
	}
}
