/*
 * Builds the promise-line data that fulfillment-option evaluation needs, from an order's existing
 * statuses and from bundles. getRequiredQtyAndSetValidStatus sums the line's status quantities
 * that sort below "3200" and stores those statuses on the line. fillPreReservedInfoForLine reads
 * that stored list, so it must run afterwards; it turns reserved-type statuses into reservations
 * and records demand for the rest. The two addBundleComponentRecursively methods walk a bundle's
 * components depth first, either from item kit definitions or from an order's component lines.
 * They build one child promise line per component through the matching
 * createPromiseLineForComponent overload and append each to both the parent's summary children and
 * the caller's list.
 */
package com.pelmevel.omp.business.promising.fulfillmentoption;

import com.pelmevel.omp.business.YFSInventoryManager;
import com.pelmevel.omp.business.order.schedule.YFSSchCommon;
import com.pelmevel.omp.business.promising.YFSPromiseAssignmentGeneratorBundleParent;
import com.pelmevel.omp.business.promising.YFSPromiseHeader;
import com.pelmevel.omp.business.promising.YFSPromiseLineImpl;
import com.pelmevel.omp.business.promising.YFSPromiseSupplyImpl;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Demand_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Demand_Type;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Kit_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YFSPromiseFulfillmentOptionCommon {

	/**
	 * Sums Status_Quantity over the order line's statuses whose code sorts before "3200" as a
	 * string, and saves just those statuses as the line's valid status list. Example: statuses
	 * "1100" with 2 and "3700" with 1 give 2.0, and only the first is kept. An empty status
	 * collection gives 0 and saves an empty list.
	 */
	public static double getRequiredQtyAndSetValidStatus(YFSContext oEnv, YFSPromiseLineFulfillmentOptionImpl promiseLine, YFS_Order_Header oOrderHeader) {
		List colStatus = promiseLine.getOrderLine().getStatusCollection();
		List colValidStatus = new ArrayList();
		YFS_Order_Release_Status oStatus = null;
		double dTotalAvailQty = 0;
		for(int i=0; i<colStatus.size(); i++)
		{
			oStatus = (YFS_Order_Release_Status)colStatus.get(i);
			
			// This is a string comparison, not a numeric one: "3100" passes, while "3200" and
			// "3200.100" do not.
			if(oStatus.getStatus().compareTo("3200") < 0)
			{
				colValidStatus.add(oStatus);
				dTotalAvailQty += oStatus.getStatus_Quantity();
			}
		}
		promiseLine.setColValidStatusList(colValidStatus);
		return dTotalAvailQty;
	}
		
	
	/**
	 * Reads the valid status list saved by getRequiredQtyAndSetValidStatus, so that method must
	 * have run first for this line. Each matching status becomes a reservation and the others may
	 * record existing demand. The collected reservations are then passed to YFSSchCommon and
	 * stored on the line, replacing any earlier list.
	 */
	public static void fillPreReservedInfoForLine(YFSPromiseLineFulfillmentOptionImpl promiseLine) {
		YFSContext oEnv = promiseLine.getPromiseHeader().getContext();
		
		List colStatusList = promiseLine.getColValidStatusList();
		YFS_Order_Release_Status oStatus = null;
		List colReservations = new ArrayList();
		YFSPromiseSupplyImpl oPromiseReservation = null;
		for(int i=0; i<colStatusList.size(); i++)
		{
			oStatus = (YFS_Order_Release_Status)colStatusList.get(i);
			// Statuses that start with one of the four listed codes, or that sort from "1500" up
			// to just before "3700", are treated as already reserved. For a list built by
			// getRequiredQtyAndSetValidStatus, the range in practice stops below "3200".
			if(oStatus.getStatus().startsWith("1200") || oStatus.getStatus().startsWith("1050") || oStatus.getStatus().startsWith("1040") || oStatus.getStatus().startsWith("1140") || (oStatus.getStatus().compareTo("1500") >= 0 && oStatus.getStatus().compareTo("3700") < 0))
			{
				oPromiseReservation = createReservationFromLineStatus((YFSPromiseHeaderFulfillmentOption)promiseLine.getPromiseHeader(), promiseLine, oStatus.getSchedule(), oStatus);
				// A status whose schedule has no ship node yields null and is left out.
				if (oPromiseReservation != null) {
					colReservations.add(oPromiseReservation);
				}
			}
			else
			{
				// When the header ignores unpromised lines, non-reserved statuses add nothing.
				if (!promiseLine.getPromiseHeader().isIgnoreUnpromised()) {
					String sDemandType = YFSInventoryManager.getSellerDemandType(oEnv,"", oStatus.getStatus(), null, null, null, oStatus.getOrderHeader().getStatusInventoryTypes(oEnv, false));
					if (!YFCCommon.isVoid(sDemandType)){
						YFS_Inventory_Demand_Type oType = YFS_Inventory_Demand_TypeDBHome.getInstance().selectWithWhere(oEnv,new PLTQueryBuilder().appendString("DEMAND_TYPE", "=", sDemandType));
						// Existing demand is recorded only when the status's demand type is
						// neither promised nor allocated demand.
						if (!YFCCommon.equals("Y", oType.getPromised_Demand()) && !YFCCommon.equals("Y", oType.getAllocated_Demand())) {
							YFSSchCommon.createExistingDemand(oEnv, promiseLine.getPromiseHeader(), oStatus);
						}
					}	
				}	
			}
		}
		// This runs on the collected list before it is stored, so the stored list is whatever this
		// call leaves in it.
		YFSSchCommon.generatePromiseReservationsFromLineReservations(colReservations, promiseLine.getOrderLine(), promiseLine);
		promiseLine.setPromiseReservations(colReservations);
	}
	
	/**
	 * Turns one scheduled status into a reservation against the line. The quantity comes from the
	 * status, and the node and first ship date come from the schedule. The last ship date is set
	 * to the highest timestamp, so the window has no end.
	 */
	private static YFSPromiseSupplyImpl createReservationFromLineStatus(
			YFSPromiseHeaderFulfillmentOption oPromiseHeader,
			YFSPromiseLineFulfillmentOptionImpl promiseLine,
			YFS_Order_Line_Schedule oSchedule,
			YFS_Order_Release_Status oStatus) {
				
		if(YFCCommon.isVoid(oSchedule.getShip_Node()))
			return null;
		
		String sNode = "";
		YDate sReservationDate = null;
		// A procure-from node takes precedence over the ship node, and in that case the date
		// lookup is called with false instead of true.
		if(!YFCCommon.isVoid(oSchedule.getProcure_From_Node()))
		{
			sNode = oSchedule.getProcure_From_Node();
			sReservationDate = YFSSchCommon.getReservationDateForScheduled(oPromiseHeader, oPromiseHeader.getEvalOrder(), oSchedule, false);
		}
		else
		{
			sNode = oSchedule.getShip_Node();
			sReservationDate = YFSSchCommon.getReservationDateForScheduled(oPromiseHeader, oPromiseHeader.getEvalOrder(), oSchedule, true);
		}
		
		YFSPromiseSupplyImpl oReservation = new YFSPromiseSupplyImpl();
		oReservation.setItemID(promiseLine.getItem_Id());
		oReservation.setUom(promiseLine.getUom());
		oReservation.setProduct_Class(promiseLine.getProduct_Class());
		oReservation.setQuantity(oStatus.getStatus_Quantity());
		oReservation.setShipnode_Key(sNode);
		// The tag's attributes are read in one step from the schedule's XML rather than set one by
		// one.
		YFS_Inventory_Tag oTag = YFS_Inventory_Tag.newInstance(null);
		oTag.setAttributes(oSchedule.getXML(YFCDocument.createDocument(), null));
		oReservation.setTag(oTag);		
		oReservation.setFirstShipDate(sReservationDate);
		oReservation.setLastShipDate(YTimestamp.getHighTimestamp().getYDate());		
		oReservation.setOrderLineReference(promiseLine.getLineId());
		
		if(!YFCCommon.isVoid(oSchedule))
			oReservation.setOrderLineResKey(oSchedule.getOrder_Line_Schedule_Key());
		else
			oReservation.setOrderLineResKey(promiseLine.getLineId());
			
		oReservation.setAgainstReservation(true);
		return oReservation;
	}
	
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseFulfillmentOptionCommon.class);
	
	/**
	 * Expands a bundle item's kit components into promise lines, depth first. Each component's
	 * line goes into newList and the parent's summary children before its own components, so
	 * newList ends up in pre-order. Components for which the item lookup returns null are skipped.
	 * A model item found as a component stops the whole expansion with exception OMP80_0040, which
	 * carries the parent and component identifiers.
	 */
	public static void addBundleComponentRecursivelyForItem(YFSContext oEnv, YFSPromiseHeader header, YFSPromiseLineImpl parentLine, YFS_Item bundleItem, List newList)
	{
		List colComponents = bundleItem.getKit_ItemList();
		
		if(parentLine.isDeliverTogetherBundle())
			parentLine.setRequiresAdditionToSelectionStack(false);
		
		if(colComponents!=null && colComponents.size()>0)
		{
			Iterator itr = colComponents.iterator();
			while(itr.hasNext())
			{
				YFS_Kit_Item oKitItem = (YFS_Kit_Item) itr.next();
				YFS_Item oComponentItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, header.getEnterpriseCode(), oKitItem.getItemID(), null, oKitItem.getUom());		
				
				if(oComponentItem == null)
					continue;
				
				if(YFCCommon.equals(oComponentItem.getIs_Model_Item(), "Y"))
				{
					YFCException e = new YFCException("OMP80_0040");
					e.setAttribute("LineId", String.valueOf(parentLine.getLineId()));
					e.setAttribute("ItemID", bundleItem.getItem_Id());
					e.setAttribute("OrganizationCode", bundleItem.getOrganization_Code());
					e.setAttribute("UnitOfMeasure", bundleItem.getUom());					
					e.setAttribute("ComponentItemID", oComponentItem.getItem_Id());
					e.setAttribute("ComponentOrganizationCode", oComponentItem.getOrganization_Code());
					e.setAttribute("ComponentUnitOfMeasure", oComponentItem.getUom());
					e.setAttribute("ComponentModel", oComponentItem.getModel());
					throw e;
				}
				
				YFSPromiseLineImpl oNewLine = createPromiseLineForComponent(header, parentLine, bundleItem, oComponentItem, oKitItem);
				
				if(parentLine.getSummaryLineChildren()==null)
					parentLine.setSummaryLineChildren(new ArrayList());
				
				parentLine.getSummaryLineChildren().add(oNewLine);
				
				if(YFCCommon.equals(oNewLine.getItemGroupCode(), "DS") || YFCCommon.equals(oNewLine.getItemGroupCode(), "PS"))
				{
					oNewLine.setMaxCardinality(1);
				}
				
				newList.add(oNewLine);
				
				cat.debug("**********New Component Line Generated For Parent Line ID: " + parentLine.getLineId() + "\n" + oNewLine);
				// Nested bundles recurse with the new line as parent, so deeper IDs chain, for
				// example "L1::K9::K12". The generator and parent flag are set after the
				// recursion, although createPromiseLineForComponent has already set the same
				// generator.
				if(YFCCommon.equals(oComponentItem.getKit_Code(),"BUNDLE"))
				{
					addBundleComponentRecursivelyForItem(oEnv, header, oNewLine, oComponentItem,newList);
					oNewLine.setAssignmentGenerator(YFSPromiseAssignmentGeneratorBundleParent.getInstance());
					oNewLine.setIsBundleParent(true);
				}
			}
		}
	}
	
	/**
	 * Builds a component line from a kit definition. It deep-clones the parent's XML line, or
	 * starts from an empty PromiseLine element, so the component inherits the parent's attributes.
	 * It then overrides the item, unit, quantities and IDs before readXML loads them.
	 */
	private static YFSPromiseLineImpl createPromiseLineForComponent(YFSPromiseHeader header, YFSPromiseLineImpl parentLine, YFS_Item bundleItem, YFS_Item componentItem, YFS_Kit_Item oKitItem)
	{
		YFSPromiseLineFulfillmentOptionImpl promiseLine = new YFSPromiseLineFulfillmentOptionImpl(header);
		promiseLine.setParentBundleLine(parentLine);
		
		// If its a bundle component then...
		if(YFCCommon.equals(componentItem.getKit_Code(), "BUNDLE"))
		{
			promiseLine.setSummaryLine(true);			
			promiseLine.setAssignmentGenerator(YFSPromiseAssignmentGeneratorBundleParent.getInstance());
			promiseLine.setRequiresAdditionToSelectionStack(false);	
		}
		
		promiseLine.setPromiseHeader(header);
		promiseLine.setItemGroupCode(componentItem.getItem_Group_Code());
		
		YFCElement eNewLine=null;
		if (parentLine.getElementLine()!=null){
			eNewLine = (YFCElement)parentLine.getElementLine().cloneNode(true);
		}else {
			YFCDocument parseDoc =null;
			parseDoc =YFCDocument.createDocument("PromiseLine");
			eNewLine = parseDoc.getDocumentElement();
		}
		
		eNewLine.setAttribute("ItemID", componentItem.getItem_Id());
		eNewLine.setAttribute("UnitOfMeasure", componentItem.getUom());
		eNewLine.setAttribute("KitQty", oKitItem.getKit_Quantity());
		// Required quantity scales with the parent's open quantity: a kit quantity of 3 and a
		// parent open quantity of 2 give 6.
		eNewLine.setAttribute("RequiredQty", oKitItem.getKit_Quantity()*parentLine.getLineOpenQty());
		// Line IDs are the parent ID plus "::" and the kit item key, which keeps sibling
		// components under one parent apart.
		eNewLine.setAttribute("LineId", parentLine.getLineId() + "::" + oKitItem.getKit_Item_Key());
		eNewLine.setAttribute("BundleParentLineId", parentLine.getLineId());
	
		// readXML runs last so that it sees the overridden attributes.
		promiseLine.readXML(eNewLine);			
		return promiseLine;
	}
	
	
	/**
	 * Same depth-first expansion as addBundleComponentRecursivelyForItem, but the components are
	 * the order's own bundle component lines. There is no item lookup or model-item check here, so
	 * every listed component produces a line.
	 */
	public static void addBundleComponentRecursivelyForOrderLine(YFSContext oEnv, YFSPromiseHeader header, YFSPromiseLineImpl parentLine,
			YFS_Order_Line bundleLine, List newList) {
		
		List colComponents = bundleLine.getBundleComponentLineList();
		
		if(parentLine.isDeliverTogetherBundle())
			parentLine.setRequiresAdditionToSelectionStack(false);
		
		if(colComponents!=null && colComponents.size()>0)
		{
			Iterator itr = colComponents.iterator();
			while(itr.hasNext())
			{
				YFS_Order_Line oKitLine = (YFS_Order_Line) itr.next();
				
				YFSPromiseLineFulfillmentOptionImpl oNewLine = createPromiseLineForComponent(header, parentLine, oKitLine);
				
				if(parentLine.getSummaryLineChildren()==null)
					parentLine.setSummaryLineChildren(new ArrayList());
				
				parentLine.getSummaryLineChildren().add(oNewLine);
				
				if(YFCCommon.equals(oNewLine.getItemGroupCode(), "DS") || YFCCommon.equals(oNewLine.getItemGroupCode(), "PS"))
				{
					oNewLine.setMaxCardinality(1);
				}
				
				newList.add(oNewLine);
				
				cat.debug("**********New Component Line Generated For Parent Line ID: " + parentLine.getLineId() + "\n" + oNewLine);
				if(YFCCommon.equals(oKitLine.getKit_Code(),"BUNDLE"))
				{
					addBundleComponentRecursivelyForOrderLine(oEnv, header, oNewLine, oKitLine,newList);
					oNewLine.setAssignmentGenerator(YFSPromiseAssignmentGeneratorBundleParent.getInstance());
					oNewLine.setIsBundleParent(true);
				}
			}
		}
	}
		
	
	/**
	 * Order-line variant of the component builder. The kit quantity comes from the component line
	 * and the ID suffix is its order line key. An OrderLine child receives that key together with
	 * the prime and sub line numbers, tying the promise line to the existing order line.
	 */
	private static YFSPromiseLineFulfillmentOptionImpl createPromiseLineForComponent(
			YFSPromiseHeader oHeader, YFSPromiseLineImpl oParentLine,
			YFS_Order_Line oKitLine) {
		YFSPromiseLineFulfillmentOptionImpl promiseLine = new YFSPromiseLineFulfillmentOptionImpl(oHeader);
		promiseLine.setParentBundleLine(oParentLine);
		
		// If its a bundle component then...
		if(YFCCommon.equals(oKitLine.getKit_Code(),"BUNDLE"))
		{
			promiseLine.setSummaryLine(true);			
			promiseLine.setAssignmentGenerator(YFSPromiseAssignmentGeneratorBundleParent.getInstance());
			promiseLine.setRequiresAdditionToSelectionStack(false);	
		}
		
		promiseLine.setPromiseHeader(oHeader);
		promiseLine.setItemGroupCode(oKitLine.getItem_Group_Code());
		
		YFCElement eNewLine=null;
		if (oParentLine.getElementLine()!=null){
			eNewLine = (YFCElement)oParentLine.getElementLine().cloneNode(true);
		}else {
			YFCDocument parseDoc =null;
			parseDoc =YFCDocument.createDocument("PromiseLine");
			eNewLine = parseDoc.getDocumentElement();
		}
		
		eNewLine.setAttribute("ItemID", oKitLine.getItem_Id());
		eNewLine.setAttribute("UnitOfMeasure", oKitLine.getUom());
		eNewLine.setAttribute("KitQty", oKitLine.getKit_Qty());
		// A kit quantity of 2 with a parent open quantity of 5 gives a required quantity of 10.
		eNewLine.setAttribute("RequiredQty", oKitLine.getKit_Qty().doubleValue()*oParentLine.getLineOpenQty());
		eNewLine.setAttribute("LineId", oParentLine.getLineId() + "::" + oKitLine.getOrder_Line_Key());
		eNewLine.setAttribute("BundleParentLineId", oParentLine.getLineId());
		
		YFCElement eNewLineOrderLine = eNewLine.getChildElement("OrderLine", true);
		eNewLineOrderLine.setAttribute("OrderLineKey", oKitLine.getOrder_Line_Key());
		eNewLineOrderLine.setAttribute("PrimeLineNo", oKitLine.getPrime_Line_No());
		eNewLineOrderLine.setAttribute("SubLineNo", oKitLine.getSub_Line_No());
		
		promiseLine.readXML(eNewLine);			
		return promiseLine;
	}

}
