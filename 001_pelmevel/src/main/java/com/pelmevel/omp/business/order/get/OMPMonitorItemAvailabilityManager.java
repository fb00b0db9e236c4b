/*
 * Serves a monitorItemAvailability request. It reads item, unit of measure, product class and
 * organization from the input root, finds the matching inventory item, and runs real-time
 * availability monitoring only when that item carries an inventory or node-level monitor rule.
 * populateMonitorCriteria fills a YFSMonitorCriteriaStruct, which the entry method completes with
 * the inventory and item records before passing it to YFSRealTimeAvailabilityMonitor. The
 * InventoryAlerts document set on that struct is returned whether or not monitoring ran.
 */
package com.pelmevel.omp.business.order.get;

import com.pelmevel.omp.business.YFSRealTimeAvailabilityMonitor;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.omp.YFSMonitorCriteriaStruct;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSObject;

/**
 * @classtype business-facade
 * 
 * API Facade class for monitorItemAvailability operation.
 * 
 */
public class OMPMonitorItemAvailabilityManager 
extends YFSObject
{
	// logger
	private static YFCLogCategory cat = 
		YFCLogCategory.instance(OMPMonitorItemAvailabilityManager.class.getName());

	/**
	 * Manages all requests for operation monitorItemAvailability.
	 * 
	 * @param oEnv
	 * @param inputDoc
	 */
	public static YFCDocument manageMonitorItemAvailability(
			final YFSContext oEnv, final YFCDocument inputDoc)
	{
		YFCElement inRootElem = inputDoc.getDocumentElement();

		// populateMonitorCriteria must run first, because it sets sInvItemKey and the alerts
		// document that the later steps read from the struct.
		YFSMonitorCriteriaStruct oMonCriteria = new YFSMonitorCriteriaStruct();
		populateMonitorCriteria(oEnv, oMonCriteria, inRootElem);
		// The inventory item is fetched again by primary key from the key stored in the criteria;
		// when the where-clause search found nothing, populateMonitorCriteria never set that key.
		oMonCriteria.oInvItem = YFS_Inventory_ItemDBHome.getInstance().selectWithPK(
				oEnv, oMonCriteria.sInvItemKey);
		if (oMonCriteria.oInvItem != null)
		{
			// Item details come from the inventory item's own organization, item, product class
			// and unit, not from the input attributes.
			oMonCriteria.oItem = 
				YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, 
						oMonCriteria.oInvItem.getOrganization_Code(),
						oMonCriteria.oInvItem.getItem_Id(), 
						oMonCriteria.oInvItem.getProduct_Class(),
						oMonCriteria.oInvItem.getUom());
		}

		// A missing item record makes needsMonitoring return false, so an unknown item ends
		// quietly with the alerts document rather than an error.
		if (needsMonitoring(oEnv, oMonCriteria.oItem)) {

			// execute monitoring
			try
			{
				YFSRealTimeAvailabilityMonitor.executeMonitor(oEnv, oMonCriteria);
			}
			catch (Exception ex)
			{
				// Any exception from the monitor, checked or unchecked, is rethrown wrapped in a
				// YFCException.
				throw new YFCException(ex);
			}

		}
		return oMonCriteria.InventoryAlertsListDoc;
	}

	private static boolean needsMonitoring(final YFSContext oEnv, 
			final YFS_Item oItem)
	{
		if (oItem == null)
		{
			cat.debug("needsMonitoring: false => Item not found.");
			return false;
		}

		// Either rule is enough; monitoring is skipped only when both are void.
		if ((!YFCUtils.isVoid(oItem.getInventory_Monitor_Rule()))  ||
				(!YFCUtils.isVoid(oItem.getNode_Level_Inv_Monitor_Rule())))
		{
			cat.debug("needsMonitoring: true");
			return true;
		}

		cat.debug("needsMonitoring: false => No monitor rule on item.");
		return false;
	}

	private static void populateMonitorCriteria(
			final YFSContext oEnv, 
			final YFSMonitorCriteriaStruct oMonCriteria,
			final YFCElement eRoot)
	{
		String sOrganizationCode = "";
		String sItemId = eRoot.getAttribute("ItemID");
		String sUOM    = eRoot.getAttribute("UnitOfMeasure");
		String sProductClass = eRoot.getAttribute("ProductClass");

		sOrganizationCode = eRoot.getAttribute("OrganizationCode");

		// ItemID and OrganizationCode are required, while unit of measure and product class may be
		// empty and are matched as given; the error carries both required values.
		if (YFCCommon.isVoid(sItemId) || YFCCommon.isVoid(sOrganizationCode))
		{
			YFCException ex = new YFCException("YFS10364");
			ex.setAttribute("OrganizationCode", sOrganizationCode);
			ex.setAttribute("ItemID", sItemId);
			throw ex;
		}

		YFS_Inventory_Item oInvItem = 
			getInventoryItem(oEnv, sItemId, sUOM, 
					sProductClass, sOrganizationCode);

		// The template, key and monitor options are set only when a matching inventory item
		// exists; otherwise the struct keeps whatever it was constructed with.
		if(!YFCObject.isVoid(oInvItem)){
			YCPTemplateManager tempMan = YCPTemplateManager.getInstance();
			YFCElement tempElem = tempMan.setEntityTemplate(oEnv, 	
					"monitorItemAvailability",
					eRoot.getOwnerDocument(), "monitorItemAvailability");
			YFCElement alertTemplateElem = null;
			if(!YFCObject.isVoid(tempElem))
				alertTemplateElem = tempElem.getChildElement("InventoryAlert");
			oMonCriteria.templateElem = alertTemplateElem;
			
			//			Inventory Item key
			oMonCriteria.sInvItemKey = oInvItem.getInventory_Item_Key();

			// monitor options
			oMonCriteria.bIsAPIMode = true;
			oMonCriteria.sMonitorOption = "3";

			oMonCriteria.sDemandType = eRoot.getAttribute("DemandType");
			oMonCriteria.bAlwaysRaiseEvent = eRoot.getBooleanAttribute("RaiseEventOnAllAvailabilityChanges");
		}

		// The alerts document is created in every case, so the entry method has a document to
		// return even when monitoring is skipped.
		oMonCriteria.InventoryAlertsListDoc = YFCDocument.createDocument("InventoryAlerts");
	}

	/**
	 * Get the inventory item.
	 */
	private static YFS_Inventory_Item getInventoryItem(YFSContext oEnv, 
			String sItemId, String sUOM, 
			String sProductClass, String sOrganizationCode)
	{
		YFS_Inventory_Item oInvItem = null;
		PLTQueryBuilder bldr =
			getInventoryItemWhereClause(sItemId, sUOM, 
					sProductClass, sOrganizationCode);
		oInvItem = YFS_Inventory_ItemDBHome.getInstance().selectWithWhere(oEnv, bldr);
		return oInvItem;
	}

	/**
	 * Let's centralize the common where clause required here.
	 */
	private static PLTQueryBuilder getInventoryItemWhereClause(
			String sItemId, String sUOM, 
			String sProductClass, String sOrganizationCode)
	{
		PLTQueryBuilder bldr = 
			new PLTQueryBuilder(YFS_Inventory_ItemDBHome.getInstance());
		// Each value passes through fixDBString before it enters the query, and the four
		// conditions are joined with AND, so a row must match all of them.
		bldr.appendString("ITEM_ID", 		 "=", 
				YFS_Inventory_ItemDBHome.fixDBString(sItemId));
		bldr.appendAND().appendString("UOM", 				 "=", 
				YFS_Inventory_ItemDBHome.fixDBString(sUOM));
		bldr.appendAND().appendString("PRODUCT_CLASS", "=", 
				YFS_Inventory_ItemDBHome.fixDBString(sProductClass));
		bldr.appendAND().appendString("ORGANIZATION_CODE", "=", 
				YFS_Inventory_ItemDBHome.fixDBString(sOrganizationCode));
		return bldr;
	}
}
