/*
 * Migrates shipments in batches, changing kit lines and their container details. getTasks reads a
 * ShipmentKey restart marker from eRestartInfo and lists up to CommitCount (default 100) shipments
 * past that key from the live or the history shipment table. It then writes the last listed key
 * back, so the next call continues from there. executeTask handles one shipment in two passes,
 * lines first and container details second. Lines whose order line has kit code "LK" become
 * non-pickable parents with one inserted component line per order kit line. Container details
 * pointing at such parents are then moved onto component lines or split into per-component
 * details.
 */
package com.pelmevel.tools.migrator;

import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_HDBHome;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Tag_Serial;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * getTasks supplies YFS_Shipment objects and executeTask receives each one back as an Object task,
 * which it casts to YFS_Shipment.
 */
public class ShipmentMigrator extends MultiThreadedMigrator {
	
	public List getTasks(YFSContext oEnv, YFCElement eRestartInfo) {
		String sLastProcessedShipmentKey = getShipmentKey(eRestartInfo);
		
		YFCDocument oQueryDoc = YFCDocument.createDocument("Shipment");
		YFCElement oQueryElem = oQueryDoc.getDocumentElement();
		
		// The GT query type on ShipmentKey, together with the SHIPMENT_KEY ordering below, makes
		// each batch start after the key saved by the previous call.
		oQueryElem.setAttribute("ShipmentKey", sLastProcessedShipmentKey);
		oQueryElem.setAttribute("ShipmentKeyQryType", "GT");
		oQueryElem.setAttribute("OrderAvailableOnSystem", "Y");
		
		// The history table code is chosen only when isHistoryMigration says so for this restart
		// info; otherwise the live shipment table code is used.
		String sTableCode = isHistoryMigration(eRestartInfo) ? YFS_Shipment_HDBHome.getInstance().getTableCode() : YFS_ShipmentDBHome.getInstance().getTableCode();
		
		// The where clause is always built through YFS_ShipmentDBHome, but with the chosen table
		// code, so the same criteria apply to either table.
		PLTQueryBuilder builder = new PLTQueryBuilder().appendQueryBuilder(YFS_ShipmentDBHome.getInstance().getWhereClausePS(oQueryElem, sTableCode));

		int lMaxRecords = eRestartInfo.getIntAttribute("CommitCount", 100);
		
		List retList = new ArrayList();
		
		// Either table is listed with an explicit SHIPMENT_KEY order, which makes the last entry
		// the highest key and keeps the restart point correct.
		if (YFCObject.equals(sTableCode, YFS_Shipment.getTableCode())) {
			YFS_ShipmentDBHome.getInstance().listWithWhere(oEnv, builder, " ORDER BY SHIPMENT_KEY ", retList, lMaxRecords);
		} else {
			YFS_Shipment_HDBHome.getInstance().listWithWhere(oEnv, builder, " ORDER BY SHIPMENT_KEY ", retList, lMaxRecords);
		}
		
		// On an empty batch the restart key keeps its old value, so the same key is written back
		// and an empty list is returned.
		YFS_Shipment oLastShipment = retList.size() == 0 ? null : 
			(YFS_Shipment) retList.get(retList.size() - 1);
		
		if (oLastShipment != null) {
			sLastProcessedShipmentKey = oLastShipment.getShipment_Key();
		}
		// eRestartInfo is changed in place, so the caller must pass the same element to the next
		// call. Example: with keys K1 to K5 above the saved key and CommitCount 2, this call
		// returns K1 and K2 and saves K2, and the next call starts at K3.
		setShipmentKey(eRestartInfo, sLastProcessedShipmentKey);
		return retList;
	}
	
	
	private void setShipmentKey(YFCElement eRestartInfo, String sLastProcessedShipmentKey) {
		eRestartInfo.setAttribute("ShipmentKey", sLastProcessedShipmentKey);
	}

	private String getShipmentKey(YFCElement eRestartInfo) {
		return eRestartInfo.getAttribute("ShipmentKey");
	}

	public void executeTask(YFSContext oEnv, Object task) {
		YFS_Shipment oShipment = (YFS_Shipment) task;
		
		// The line pass runs before the container pass, which reads the parent and component lines
		// that the line pass sets up.
		migrateShipmentLines(oEnv, oShipment);
		migrateContainerDetails(oEnv, oShipment);
		
	}
	
	private void migrateShipmentLines(YFSContext oEnv, YFS_Shipment oShipment) {
		// Component lines are kept in a separate list and appended only after the loop, so the
		// loop never walks the new lines and they keep their own pickable flag and sub-line
		// numbers.
		List oCreatedComponentList = new ArrayList();
		Iterator oIter = oShipment.getShipmentLineList().iterator();
		while(oIter.hasNext()) {
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)oIter.next();
			oShipmentLine.setIs_Pickable("Y");
			oShipmentLine.setShipment_Sub_Line_No(0);
			// Lines without an order line, or with any kit code other than "LK", are only marked
			// pickable and updated.
			if (oShipmentLine.getOrderLine() != null && YFCObject.equals(oShipmentLine.getOrderLine().getKit_Code(), "LK")) {
				changeShipmentLineForParent(oEnv, oShipmentLine);
				oCreatedComponentList.addAll(createComponentLines(oEnv, oShipmentLine));
			}
			// The update saves the pickable flag and sub-line number on every line, plus the
			// parent changes on "LK" lines.
			oShipmentLine.update();
		}
		oShipment.getShipmentLineList().addAll(oCreatedComponentList);
	}

	private void migrateContainerDetails(YFSContext oEnv, YFS_Shipment oShipment) {
		Iterator oIter = oShipment.getContainerList().iterator();
		while(oIter.hasNext()) {
			YFS_Shipment_Container oContainer = (YFS_Shipment_Container)oIter.next();
			// Parent-item details are deferred until the inner loop ends, because
			// createComponentContainerDetails updates, inserts and deletes detail records of this
			// same container.
			List oParentContainerDetailList = new ArrayList();
			Iterator oIter2 = oContainer.getContainerDetailList().iterator();
			while(oIter2.hasNext()) {
				YFS_Container_Details oContainerDetail = (YFS_Container_Details)oIter2.next();
				YFS_Shipment_Line oShipmentLine = oContainerDetail.getShipmentLine();
				// If it is a 2 level kit parent line also and it has an entry created in 
				// yfs_container_details, then we need to change it to a component line
				// and create the children too
				if (oShipmentLine.isParentLine()) {
					// A detail whose item differs from its parent line's item already holds a
					// component, so it is only re-pointed. A detail with the parent's own item
					// must be split across all components.
					if (!YFCObject.equals(oContainerDetail.getItem_Id(), oShipmentLine.getItem_Id())) {
						// We have a component line in our container
						YFS_Shipment_Line oComponentShipmentLine = getComponentLineFromList(oEnv, oShipmentLine.getComponentShipmentLineList(), 
								oContainerDetail);
						// The component is found by matching both item id and UOM against the
						// parent's component lines.
						changeContainerDetails(oEnv, oComponentShipmentLine, oContainerDetail);
					} else {
						oParentContainerDetailList.add(oContainerDetail);
					}
				} 
			}
			// Now process parent container detail entries in the container, by adding the quantity to component lines container detail entries
			Iterator oIter2_1 = oParentContainerDetailList.iterator();
			while(oIter2_1.hasNext()) {
				YFS_Container_Details oContainerDetail = (YFS_Container_Details)oIter2_1.next();
				createComponentContainerDetails(oEnv, oContainerDetail, oContainer);
			}
		}
	}

	/**
	 * For each component line of the parent, the added quantity is component kit qty times parent
	 * detail quantity. With kit qty 2 and detail qty 3 that gives 6, so an existing component
	 * detail of 4 in this container becomes 10, or a new detail of 6 is inserted. The parent
	 * detail is deleted at the end.
	 */
	private void createComponentContainerDetails(YFSContext oEnv, YFS_Container_Details oContainerDetail, YFS_Shipment_Container oShipmentContainer) {
		YFS_Shipment_Line oShipmentLine = oContainerDetail.getShipmentLine();
		Iterator oIter = oShipmentLine.getComponentShipmentLineList().iterator();
		while(oIter.hasNext()) {
			YFS_Shipment_Line oComponentShipmentLine = (YFS_Shipment_Line)oIter.next();
			// In case of 3 level Kits, the parent's qty will be multipled with Kit Qty first,
			// as the comp line qty is set equal to that of the parent, and will then be 
			// multiplied with the kit qty of its own components.
			double dQtyToAdd = oComponentShipmentLine.getKit_Qty()*oContainerDetail.getQuantity();
			YFS_Container_Details oTempContainerDtl = YFS_Container_Details.newInstance(oEnv);
			oTempContainerDtl.setShipment_Line_Key(oComponentShipmentLine.getShipment_Line_Key());
			oTempContainerDtl.setShipment_Container_Key(oShipmentContainer.getShipment_Container_Key());
			// The probe object carries only the line key and container key, so the match relies on
			// how YFS_Container_Details compares those fields.
			int iIndex = oShipmentContainer.getContainerDetailList().indexOf(oTempContainerDtl);
			if (iIndex >= 0) {
				oTempContainerDtl = (YFS_Container_Details)oShipmentContainer.getContainerDetailList().get(iIndex);
				oTempContainerDtl.setQuantity(oTempContainerDtl.getQuantity() + dQtyToAdd);
				oTempContainerDtl.update();
			} else {
				oTempContainerDtl.setQuantity(dQtyToAdd);
				// A new detail takes its shipment key from the container's shipment, and
				// createContainerDetail fills the remaining fields from the component line.
				oTempContainerDtl.setShipment_Key(oShipmentContainer.getShipment().getShipment_Key());
				createContainerDetail(oEnv, oTempContainerDtl, oComponentShipmentLine);
			}
		}
		// The parent detail is deleted only after every component has received its share of the
		// quantity.
		oContainerDetail.delete();
	}

	/**
	 * Fills the order keys, item, UOM and product class from the component line, then inserts the
	 * detail as a new record.
	 */
	private void createContainerDetail(YFSContext oEnv, YFS_Container_Details oTempContainerDtl, YFS_Shipment_Line oComponentShipmentLine) {
		oTempContainerDtl.setOrder_Header_Key(oComponentShipmentLine.getOrder_Header_Key());
		oTempContainerDtl.setOrder_Line_Key(oComponentShipmentLine.getOrder_Line_Key());
		oTempContainerDtl.setOrder_Release_Key(oComponentShipmentLine.getOrder_Release_Key());
		oTempContainerDtl.setItem_Id(oComponentShipmentLine.getItem_Id());
		oTempContainerDtl.setUom(oComponentShipmentLine.getUom());
		oTempContainerDtl.setProduct_Class(oComponentShipmentLine.getProduct_Class());
		oTempContainerDtl.insert();
	}

	/**
	 * Reached only for lines whose order line has kit code "LK". The parent becomes non-pickable,
	 * while its component lines are set pickable in setDefaultsForComponentLineFromParent.
	 */
	private void changeShipmentLineForParent(YFSContext oEnv, YFS_Shipment_Line oShipmentLine) {
		oShipmentLine.setKit_Code("LK");
		oShipmentLine.setIs_Pickable("N");
	}

	/**
	 * Returns the first line whose item id and UOM both equal the detail's, or null when none
	 * matches.
	 */
	private YFS_Shipment_Line getComponentLineFromList(YFSContext oEnv, List oCreatedComponentList, YFS_Container_Details oContainerDetail) {
		Iterator oIter = oCreatedComponentList.iterator();
		while(oIter.hasNext()) {
			YFS_Shipment_Line oComponentShipmentLine = (YFS_Shipment_Line)oIter.next();
			if (YFCObject.equals(oContainerDetail.getItem_Id(), oComponentShipmentLine.getItem_Id()) 
					&& YFCObject.equals(oContainerDetail.getUom(), oComponentShipmentLine.getUom())) {
				return oComponentShipmentLine;
			}
		}
		return null;
	}

	/**
	 * Tag serial records of the detail are moved to the component line first, and then the detail
	 * itself. Each record is saved with its own update.
	 */
	private void changeContainerDetails(YFSContext oEnv, YFS_Shipment_Line oComponentShipmentLine, YFS_Container_Details oContainerDetail) {
		Iterator oIter = oContainerDetail.getShipmentTagSerialList().iterator();
		while(oIter.hasNext()) {
			YFS_Shipment_Tag_Serial oTagSerial = (YFS_Shipment_Tag_Serial)oIter.next();
			oTagSerial.setShipment_Line_Key(oComponentShipmentLine.getShipment_Line_Key());
			oTagSerial.update();
		}
		oContainerDetail.setShipment_Line_Key(oComponentShipmentLine.getShipment_Line_Key());
		oContainerDetail.update();
	}

	/**
	 * Creates one component line per kit line returned by getKitLines(oEnv, false), numbered 1 to
	 * n and inserted at once. An empty kit list creates no components, but the parent still stays
	 * non-pickable.
	 */
	private List createComponentLines(YFSContext oEnv, YFS_Shipment_Line oShipmentLine) {
		List oTempComponentLineList = new ArrayList();
		
		YFS_Order_Line oOrderLine = oShipmentLine.getOrderLine();
		List oKitLineList = oOrderLine.getKitLines(oEnv, false);
		int iComponentCount = 0;
		Iterator oIter = oKitLineList.iterator();
		while(oIter.hasNext()) {
			YFS_Order_Kit_Line oOrderKitLine = (YFS_Order_Kit_Line)oIter.next();
			YFS_Shipment_Line oComponentShipmentLine = YFS_Shipment_Line.newInstance(oEnv);
			// Parent defaults must come first: they copy the parent quantity, which the kit-line
			// step then multiplies. For example, a parent qty of 5 with kit qty 3 gives 15.
			setDefaultsForComponentLineFromParent(oEnv, oComponentShipmentLine, oShipmentLine);
			setDefaultsForComponentLineFromOrderKitLine(oEnv, oComponentShipmentLine, oOrderKitLine);
			iComponentCount++;
			oComponentShipmentLine.setShipment_Sub_Line_No(iComponentCount);
			oComponentShipmentLine.insert();
			oTempComponentLineList.add(oComponentShipmentLine);
		}
		return oTempComponentLineList;
	}
	
	private void setDefaultsForComponentLineFromOrderKitLine(YFSContext oEnv, YFS_Shipment_Line oComponentShipmentLine, YFS_Order_Kit_Line oOrderKitLine) {
		oComponentShipmentLine.setItem_Id(oOrderKitLine.getItem_Id());
		oComponentShipmentLine.setItem_Description(oOrderKitLine.getItem_Description());
		oComponentShipmentLine.setUom(oOrderKitLine.getUom());
		oComponentShipmentLine.setProduct_Class(oOrderKitLine.getProduct_Class());
		// In case of 3 level Kits, the parent's qty will be multipled with Kit Qty first,
		// as the comp line qty is set equal to that of the parent, and will then be 
		// multiplied with the kit qty of its own components.
		oComponentShipmentLine.setQuantity(oOrderKitLine.getKit_Qty()*oComponentShipmentLine.getQuantity());
		// The stored Kit_Qty is read again by createComponentContainerDetails to scale container
		// quantities.
		oComponentShipmentLine.setKit_Qty(oOrderKitLine.getKit_Qty());
	}
	
	private void setDefaultsForComponentLineFromParent(YFSContext oEnv, YFS_Shipment_Line oComponentShipmentLine, YFS_Shipment_Line oParentShipmentLine) {
		// The copy carries every parent field, so the following lines must override those that
		// have to differ on a component.
		oComponentShipmentLine.copyFrom(oParentShipmentLine);
		oComponentShipmentLine.setIs_Pickable("Y");
		// Clearing the kit code and the line key keeps the component from looking like an "LK"
		// parent and from inserting under the parent's key.
		oComponentShipmentLine.setKit_Code("");
		oComponentShipmentLine.setShipment_Line_Key(null);
	}
}
