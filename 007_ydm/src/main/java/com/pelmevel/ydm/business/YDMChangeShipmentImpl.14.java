package com.pelmevel.ydm.business;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Kit_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedConsts;
import com.pelmevel.shared.ydm.YDMChangeShipment;
import com.pelmevel.shared.ydm.struct.YDMModifiedKitParentMapStruct;
import com.pelmevel.shared.ydm.struct.YDMShipmentTaskUpdateStruct;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Change-shipment logic for kit and bundle lines. The instance keeps state between calls: the
 * modified-line map and the zero-quantity and deleted line lists. Extension points can replace the
 * map and the deleted list.
 */
public class YDMChangeShipmentImpl implements YDMChangeShipment, YSharedConsts, YCPConstants {

	private static YFCLogCategory _cat = YFCLogCategory.instance(YDMChangeShipmentImpl.class.getName());


	/**
	 * Replaced by whatever the extension struct returns in handleKitLines and doTaskUpdates, so do
	 * not hold a reference to the old map.
	 */
	private Map _oModifiedShipmentLineMap = new HashMap() ; 

	/**
	 * Read together with _deletedShipmentLineList by validateDeleteKitLines.
	 */
	private List _oZeroQtyLineList = new ArrayList() ;

	private List _deletedShipmentLineList = new ArrayList() ;


	/**
	 * Builds a non-pickable shipment line for the bundle parent order line, links the component
	 * line to it, and adds it to the shipment. The line number is taken before the new line is
	 * added.
	 */
	private YFS_Shipment_Line createBundleParentLine(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment_Line oBundleComponentLine) {
        YFS_Order_Line oBundleParentOrderLine = oBundleComponentLine.getOrderLine().getBundleParentLine();
		YFS_Order_Header oOrder = oBundleParentOrderLine.getOrder();
		YFS_Shipment_Line oBundleParentLine = YFS_Shipment_Line.newInstance(oEnv);
                oBundleParentLine.setShipment_Line_Key(YFS_Shipment_LineDBHome.getInstance().getUniqueKey(oEnv, YFS_Shipment_Line.getTableCode()));
		oBundleParentLine.setShipment_Line_No(getMaxShipmentLineNo(oShipment) + 1L);
		oBundleParentLine.setOrder_Header_Key(oOrder.getOrder_Header_Key());
		oBundleParentLine.setOrder_No(oOrder.getOrder_No());
		oBundleParentLine.setOrderHeader(oOrder);
		oBundleParentLine.setOrderLine(oBundleParentOrderLine);
		oBundleParentLine.setOrder_Line_Key(oBundleParentOrderLine.getOrder_Line_Key());
		oBundleParentLine.setPrime_Line_No(oBundleParentOrderLine.getPrime_Line_No());
		oBundleParentLine.setSub_Line_No(oBundleParentOrderLine.getSub_Line_No());
		oBundleParentLine.setIs_Pickable("N");
		oBundleParentLine.setItem_Id(oBundleParentOrderLine.getItem_Id());
		oBundleParentLine.setItem_Description(oBundleParentOrderLine.getItem_Description());
		oBundleParentLine.setUom(oBundleParentOrderLine.getUom());
		oBundleParentLine.setProduct_Class(oBundleParentOrderLine.getProduct_Class());
		oBundleParentLine.setKit_Code(oBundleParentOrderLine.getKit_Code());
		oBundleParentLine.setLevel_Of_Service(oBundleParentOrderLine.getLevel_Of_Service());

        // A missing kit quantity on the parent order line becomes 0.
        double dKitQty = oBundleParentOrderLine.getKit_Qty() == null ? 0.00D : oBundleParentOrderLine.getKit_Qty().doubleValue();
        oBundleParentLine.setKit_Qty(dKitQty);

        // Parent quantity is rounded up from the component. For example, 5 component units at a
        // kit quantity of 2 gives ceil(2.5) = 3 parents. If the component kit quantity is not
        // above 0, the parent quantity stays 0.
        double dParentQty = 0.00;
        if(YFCDoubleUtils.greaterThan(oBundleComponentLine.getKit_Qty(), 0.00)) {
	    dParentQty = Math.ceil(oBundleComponentLine.getQuantity() / oBundleComponentLine.getKit_Qty());
        }
		oBundleParentLine.setQuantity(dParentQty);

		// The parent key was generated above, so the component can point to it here.
		oBundleComponentLine.setParent_Shipment_Line_Key(oBundleParentLine.getShipment_Line_Key());
                oBundleComponentLine.setBundleParentLine(oBundleParentLine);
		oBundleParentLine.setShipment(oShipment);
		oBundleParentLine.setShipment_Key(oShipment.getShipment_Key());
		oShipment.addShipmentLine(oBundleParentLine);
		return oBundleParentLine;
	}


	/**
	 * Only when the order is not in the system is an empty component list filled from the catalog.
	 * If the list is still empty, YDM80_0002 is raised. The timer ends in finally, so it also ends
	 * when the error is thrown.
	 */
	private void validateAndDefaultBundleComponentLines(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment_Line oBundleShipmentLine) {
	    try {
                _cat.beginTimer("****validateAndDefaultBundleComponentLines****");
                List oBundleComponentLineList = null;
                if (oBundleShipmentLine.isOrderAvailableOnSystem()) {
                  oBundleComponentLineList = oBundleShipmentLine.getBundleComponentLineList();
                }
                else {
                  oBundleComponentLineList = oBundleShipmentLine.getBundleComponentLineList();
                  if(oBundleComponentLineList.size() <= 0) {
                    setBundleComponentsFromCatalog(oEnv, oShipment, oBundleShipmentLine);
                    oBundleComponentLineList = oBundleShipmentLine.getBundleComponentLineList();
                   } 
                 }
                if (oBundleComponentLineList.size() <= 0) {
                   throwErrorForShipmentLine(oEnv, oBundleShipmentLine, "YDM80_0002", null);
                }
             }
	    finally {
                _cat.endTimer("****validateAndDefaultBundleComponentLines****");
            }
	}



	/**
	 * Fills bundle components from the item's catalog kit definition and recurses for nested
	 * bundles. If the item has no kit items, the line still ends up with an empty, loaded
	 * component list.
	 */
	private void setBundleComponentsFromCatalog(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment_Line oBundleShipmentLine) {
	    try {
                _cat.beginTimer("****void setBundleComponentsFromCatalog****");
		YFS_Item oItem = YDMItemUtils.getItem(oEnv, oBundleShipmentLine, oShipment);

		if (oItem.getKit_ItemList().size() > 0) {
                    List colCatalogKitLines =  oItem.getKit_ItemList();
                    _cat.verbose("defaulting " + colCatalogKitLines.size() + " number of components");
                    List oBundleComponentList = new ArrayList();
                    for (Iterator i = colCatalogKitLines.iterator(); i.hasNext();)
                    {
                        YFS_Kit_Item oKitItem = (YFS_Kit_Item) i.next();
                        // components without a positive kit quantity are skipped
                        if (oKitItem.getKit_Quantity() <= 0.00D)
                            continue;

                       String sComponentItemID = oKitItem.getItemID();
                       String sComponentUom = oKitItem.getUom();
                       // Each component is looked up by its own item ID and unit of measure under
                       // the shipment's enterprise.
                       YFS_Item oComponentItem = YCMFactory.getInstance().getItemFactory().getItemDetails(
                                                 oEnv,
                                                 oShipment.getEnterprise_Code(),
                                                 sComponentItemID,
                                                 "",
                                                 sComponentUom);

                       // items of the DS and PS item groups are not added as bundle components
                      if (YFCObject.equals(oComponentItem.getItem_Group_Code(),"DS") || YFCObject.equals(oComponentItem.getItem_Group_Code(),"PS") ) {
                        continue;
                      }
                      YFS_Shipment_Line oComponentShipmentLine = YFS_Shipment_Line.newInstance(oEnv);
                      // Starts from a copy of the bundle line. The key, kit code, item fields and
                      // quantity are then overwritten.
                      oComponentShipmentLine.copyFrom(oBundleShipmentLine);
                      oComponentShipmentLine.setKit_Code(oComponentItem.getKit_Code());
                      oComponentShipmentLine.setShipment_Line_Key(YFS_Shipment_LineDBHome.getInstance().getUniqueKey(oEnv, YFS_Shipment_Line.getTableCode()));
                      setDefaultsForComponentLineFromKitComponentItem(oEnv, oComponentShipmentLine, oKitItem, oComponentItem);
                      // Leaf components are pickable. A nested bundle parent is made non-pickable
                      // just below.
                      oComponentShipmentLine.setIs_Pickable("Y");
                      _cat.verbose("comp qty is for item : " + sComponentItemID + " " + oComponentShipmentLine.getQuantity() ) ;
                      if(oComponentShipmentLine.isBundleParentLine()) {
                       _cat.verbose("default components for item: " + sComponentItemID);
                       oComponentShipmentLine.setIs_Pickable("N");
                       setBundleComponentsFromCatalog(oEnv, oShipment, oComponentShipmentLine);
                     }

                     // A nested bundle whose catalog gives no usable components is dropped. It is
                     // not added to the shipment or to the parent's list.
                     if(oComponentShipmentLine.isBundleParentLine() && oComponentShipmentLine.getBundleComponentLineList().size() <= 0) {
                       _cat.verbose("No components for item: " + sComponentItemID + " hence returning");
                        continue;
                    }
                     // Numbered only after the recursive call, so a nested bundle's components are
                     // added to the shipment before it is.
                     oComponentShipmentLine.setShipment_Line_No(getMaxShipmentLineNo(oShipment)+1);
                     oComponentShipmentLine.setShipment(oShipment);
                     oComponentShipmentLine.setShipment_Key(oShipment.getShipment_Key());
                     oShipment.addShipmentLine(oComponentShipmentLine);
                     oComponentShipmentLine.setBundleParentLine(oBundleShipmentLine);
                     oComponentShipmentLine.setParent_Shipment_Line_Key(oBundleShipmentLine.getShipment_Line_Key());
                     oBundleComponentList.add(oComponentShipmentLine);
                   }
                  oBundleShipmentLine.setBundleComponentLineList(oBundleComponentList);
                }
                // Makes callers see an empty list rather than an unloaded one.
                if(!oBundleShipmentLine.isBundleComponentLineListLoaded()) {
		   oBundleShipmentLine.setBundleComponentLineList(new ArrayList());
                }
             }
	    finally {
                _cat.endTimer("****void setBundleComponentsFromCatalog****");
            }
	}

	/**
	 * The order matters. Components are created and validated first, then deletions are checked,
	 * and only then does the extension run. The extension may replace the modified-line map.
	 */
	private void handleKitLines(YFSContext oEnv, YFS_Shipment oShipment, Map oModifiedKitParentMap, List oCreatedLineList) {
			// create component lines for all kit lines that have been passed and created.
			createComponentLines(oEnv,oShipment, oCreatedLineList);

            // validate for kit line delete
			validateDeleteKitLines(oEnv);

	        YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
	        YDMModifiedKitParentMapStruct struct = new YDMModifiedKitParentMapStruct();
	        struct.setKitMap(oModifiedKitParentMap);
	        struct.setModifiedShipmentLineMap(_oModifiedShipmentLineMap);

	        epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.updateShipmentLinesafterChangeShipment", struct);
	        _oModifiedShipmentLineMap = struct.getModifiedShipmentLineMap();
	}

	/**
	 * A component line that still has a kit parent may not be deleted or zeroed on its own
	 * (YDM00225). The lists are copied so the fields are not changed.
	 */
	private void validateDeleteKitLines(YFSContext oEnv) {

		List oDeletedAndCancelledLineList = new ArrayList(_oZeroQtyLineList) ;
		oDeletedAndCancelledLineList.addAll(_deletedShipmentLineList);

		for (Iterator oIter = oDeletedAndCancelledLineList.iterator(); oIter.hasNext(); ) {
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter.next();
			if (oShipmentLine.isComponentLine()) {
				if(oShipmentLine.getKitParentShipmentLine() != null) {
					throwErrorForShipmentLine(oEnv, oShipmentLine, "YDM00225", null);
				}
			}
		}
	}

	/**
	 * Component lines are validated against the created list. Non-bundle parent lines get their
	 * components checked and defaulted.
	 */
	private void createComponentLines(YFSContext oEnv, YFS_Shipment oShipment, List oCreatedLineList) {
            for (Iterator oIter = oCreatedLineList.iterator(); oIter.hasNext(); ) {
               YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter.next();
               if (oShipmentLine.isComponentLine())
                   validateComponentLine(oEnv, oShipmentLine, oCreatedLineList);

               if (oShipmentLine.isParentLine() && !oShipmentLine.isBundleParentLine()) {
                   validateAndDefaultComponentLines(oEnv, oShipment, oShipmentLine);
               }
            }
    }


	/**
	 * Expected components come from the order kit lines when the order is in the system, otherwise
	 * from the catalog. When nothing is expected, the passed components are neither checked nor
	 * defaulted.
	 */
	private void validateAndDefaultComponentLines(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment_Line oShipmentLine) {
		List oExpectedComponentLineList = null;
		if (oShipmentLine.isOrderAvailableOnSystem()) {
			oExpectedComponentLineList = getComponentLinesFromOrder(oEnv, oShipment, oShipmentLine);
		}
		else {
			oExpectedComponentLineList = getComponentsFromCatalog(oEnv, oShipment, oShipmentLine);
		}

		// A copy, so matched lines can be removed without changing the parent's own list.
		List oPassedComponentList = new ArrayList(oShipmentLine.getComponentShipmentLineList());

		if(oExpectedComponentLineList.size() > 0 && 
		   oExpectedComponentLineList.size() < oPassedComponentList.size()) {
			throwErrorForShipmentLine(oEnv, oShipmentLine, "YDM00224", null);
		}

        // Shared across all defaulted components of this parent for the createShipmentLine calls.
        List<YFS_Order_Line_Schedule> usedOlsList = new ArrayList<YFS_Order_Line_Schedule>();
		for (Iterator oIter2 = oExpectedComponentLineList.iterator(); oIter2.hasNext();) {
			YFS_Shipment_Line oTempComponentShipmentLine = (YFS_Shipment_Line) oIter2.next();
			// Each matched passed line is removed, so one passed line satisfies only one expected
			// component.
			int iIndex = oPassedComponentList.indexOf(oTempComponentShipmentLine);
			if (iIndex >= 0) {
				// Component being passed as a created line
				YFS_Shipment_Line oPassedShipmentLine = (YFS_Shipment_Line)oPassedComponentList.get(iIndex);
				// A passed component must carry exactly the expected quantity. Otherwise YCP0035
				// reports both values.
				if(!YFCDoubleUtils.equals(oTempComponentShipmentLine.getShipmentLineActualQuantity(), oPassedShipmentLine.getShipmentLineActualQuantity())) {
					Map oErrorDetails = new HashMap();
					oErrorDetails.put("Expected Value ", new Double(oTempComponentShipmentLine.getShipmentLineActualQuantity()));
					oErrorDetails.put("Found Value ", new Double(oPassedShipmentLine.getShipmentLineActualQuantity()));
					throwErrorForShipmentLine(oEnv, oPassedShipmentLine,"YCP0035", oErrorDetails);
				}
				oPassedComponentList.remove(iIndex);
			}
			else {
				// Component not being created, try to default it
		                oTempComponentShipmentLine.setShipment_Sub_Line_No(oShipmentLine.getMaxShipmentSubLineNo() + 1);

				// Add this shipment line to the shipment
				oShipment.addShipmentLine(oTempComponentShipmentLine);

				// set the shipment for this shipment line
				oTempComponentShipmentLine.setShipment(oShipment);

                createShipmentLine(oEnv, oTempComponentShipmentLine, usedOlsList);
		    }
		}

		// Passed components left unmatched after the loop are extra, so YDM00224 is raised.
		if (oExpectedComponentLineList.size() > 0 && oPassedComponentList.size() > 0) {
			YFCException yex = new YFCException("YDM00224");
			for(Iterator oIter = oPassedComponentList.iterator(); oIter.hasNext();) {
				YFS_Shipment_Line oErrorShipmentLine = (YFS_Shipment_Line)oIter.next();
				yex.setAttribute("ShipmentLineNo", Long.toString(oErrorShipmentLine.getShipment_Line_No()));
				yex.setAttribute("ShipmentSubLineNo", Long.toString(oErrorShipmentLine.getShipment_Sub_Line_No()));
				yex.setAttribute("ItemID", oErrorShipmentLine.getItem_Id());
			}
			throw yex;
		}
	}

	/**
	 * A created component needs a kit parent (YDM00222) that is also being created (YDM00223). It
	 * must not be a bundle parent or component (YDM80_0013, or YDM80_0014 when the kit parent's
	 * kit code is LK).
	 */
	private void validateComponentLine(YFSContext oEnv, YFS_Shipment_Line oShipmentLine, List oCreatedLineList) {
		// Ensure that the kit parent has been created alongwith
		if(oShipmentLine.getKitParentShipmentLine() == null) {
			throwErrorForShipmentLine(oEnv, oShipmentLine, "YDM00222", null);
		}
		else {
			if(!oCreatedLineList.contains(oShipmentLine.getKitParentShipmentLine())) {
				throwErrorForShipmentLine(oEnv, oShipmentLine, "YDM00223", null);
			}
		}
		// if this line is a bundle component or a bundle parent then throw an error.
		if (oShipmentLine.isBundleComponentLine() || oShipmentLine.isBundleParentLine()) {
			Map oErrorDetails = new HashMap();
			oErrorDetails.put("ParentShipmentLineKey", oShipmentLine.getParent_Shipment_Line_Key());
			oErrorDetails.put("KitCode", oShipmentLine.getKit_Code());
			String sErrorCode = "YDM80_0013";
			if(YFCObject.equals(oShipmentLine.getKitParentShipmentLine().getKit_Code(), "LK")) {
				sErrorCode = "YDM80_0014";
			}
			throwErrorForShipmentLine(oEnv, oShipmentLine, sErrorCode, oErrorDetails);
		}
	}

	/**
	 * One defaulted component line per order kit line, in the order's kit line order.
	 */
	private List getComponentLinesFromOrder(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment_Line oShipmentLine) {
		List oTempComponentLineList = new ArrayList();
		YFS_Order_Line oOrderLine = oShipmentLine.getOrderLine();
                List oKitLineList =  oOrderLine.getKitLines(oEnv,false);
		for(Iterator oIter = oKitLineList.iterator();oIter.hasNext();) {
			YFS_Order_Kit_Line oOrderKitLine = (YFS_Order_Kit_Line)oIter.next();
			YFS_Shipment_Line oComponentShipmentLine = YFS_Shipment_Line.newInstance(oEnv);
			// Must run before the kit line defaults, because the component quantity is computed
			// from the quantity copied from the parent.
			setDefaultsForComponentLineFromParent(oEnv, oComponentShipmentLine, oShipmentLine);
			setDefaultsForComponentLineFromOrderKitLine(oEnv, oComponentShipmentLine, oOrderKitLine);
			oTempComponentLineList.add(oComponentShipmentLine);
		}
		return oTempComponentLineList;
	}

	private void setDefaultsForComponentLineFromOrderKitLine(YFSContext oEnv, YFS_Shipment_Line oComponentShipmentLine, YFS_Order_Kit_Line oOrderKitLine) {
		oComponentShipmentLine.setItem_Id(oOrderKitLine.getItem_Id());
		oComponentShipmentLine.setItem_Description(oOrderKitLine.getItem_Description());
		oComponentShipmentLine.setUom("x");
		oComponentShipmentLine.setUom(oOrderKitLine.getUom());
		oComponentShipmentLine.setProduct_Class("x");
		oComponentShipmentLine.setProduct_Class(oOrderKitLine.getProduct_Class());
		// For example, a kit quantity of 3 on a parent shipping 2 gives 6 component units.
		oComponentShipmentLine.setQuantity(oOrderKitLine.getKit_Qty() * oComponentShipmentLine.getShipmentLineActualQuantity());
		oComponentShipmentLine.setKit_Qty(oOrderKitLine.getKit_Qty());
	}

	/**
	 * The copied key is cleared. The component is pickable and carries no kit code of its own.
	 */
	private void setDefaultsForComponentLineFromParent(YFSContext oEnv, YFS_Shipment_Line oComponentShipmentLine, YFS_Shipment_Line oParentShipmentLine) {
		oComponentShipmentLine.copyFrom(oParentShipmentLine);
		oComponentShipmentLine.setIs_Pickable("Y");
		oComponentShipmentLine.setKit_Code("");
		oComponentShipmentLine.setShipment_Line_Key(null);
	}

	/**
	 * Unlike setBundleComponentsFromCatalog, this keeps every catalog kit item, with no
	 * kit-quantity or item-group filter.
	 */
	private List getComponentsFromCatalog(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment_Line oShipmentLine) {

		List oTempComponentLineList = new ArrayList();
		YFS_Item oItem = YDMItemUtils.getItem(oEnv, oShipmentLine, oShipmentLine.getShipment());

		if (oItem.getKit_ItemList().size() > 0) {
			List colCatalogKitLines =  oItem.getKit_ItemList();
			for (Iterator i = colCatalogKitLines.iterator(); i.hasNext();)
			{
				YFS_Kit_Item oKitItem = (YFS_Kit_Item) i.next();
				
				String sComponentItemID = oKitItem.getItemID();
				String sComponentUom = oKitItem.getUom();
				YFS_Item oComponentItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, oShipment.getEnterprise_Code(), sComponentItemID,	"", sComponentUom);


                YFS_Shipment_Line oComponentShipmentLine = YFS_Shipment_Line.newInstance(oEnv);
				setDefaultsForComponentLineFromParent(oEnv, oComponentShipmentLine, oShipmentLine);
				setDefaultsForComponentLineFromKitComponentItem(oEnv, oComponentShipmentLine, oKitItem, oComponentItem);
				oTempComponentLineList.add(oComponentShipmentLine);
			}
		}
		return oTempComponentLineList;
	}

	private void setDefaultsForComponentLineFromKitComponentItem(YFSContext oEnv, YFS_Shipment_Line oComponentShipmentLine, YFS_Kit_Item oKitItem, YFS_Item oComponentItem) {
		oComponentShipmentLine.setItem_Id(oComponentItem.getItem_Id());
		oComponentShipmentLine.setUom(oComponentItem.getUom());
		oComponentShipmentLine.setItem_Description(oComponentItem.getDescription());
		oComponentShipmentLine.setKit_Qty(oKitItem.getKit_Quantity());
		// The actual quantity is the one copied from the parent. For example, a kit quantity of 2
		// with a parent of 4 gives 8.
		oComponentShipmentLine.setQuantity(oComponentShipmentLine.getKit_Qty() * oComponentShipmentLine.getShipmentLineActualQuantity());
	}

	/**
	 * Runs only when the ship node exists and its real-time DCM integration flag is Y; otherwise
	 * nothing happens.
	 */
	private void doTaskUpdates(YFSContext oEnv,YFS_Shipment oShipment) {
		YFS_Ship_Node oShipNode = oShipment.getShipNode(oEnv,false);
		if (oShipNode == null || !YFCObject.equals(oShipNode.getDcm_Integration_Real_Time(), "Y")) {
			return;
		}

		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		YDMShipmentTaskUpdateStruct struct = new YDMShipmentTaskUpdateStruct() ;
		// Set before the extension runs so the extension can read it.
		oShipment.setAttribute("ContainerBeingModified", getContainerBeingModified());
		struct.setShipment(oShipment);
		struct.setDeletedShipmentLineList(_deletedShipmentLineList);
		struct.setModifiedShipmentLineMap(_oModifiedShipmentLineMap);

		epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.beforeConfirmOrDeleteShipment", struct);

		// The extension may return a different deleted list and map, and these replace the fields.
		_deletedShipmentLineList = struct.getDeletedShipmentLineList();
		_oModifiedShipmentLineMap = struct.getModifiedShipmentLineMap();
		return;
	}

}
