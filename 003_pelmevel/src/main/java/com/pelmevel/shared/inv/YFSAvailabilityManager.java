/*
 * Declares the inventory availability operations as signatures only, together with a few shared
 * int and String constants. Every method takes a YFSContext first, and most also take a
 * YFS_INVENTORY_MAIN_STRUCT. Many of these return void, so their output can reach the caller only
 * through the struct, the context or other shared state. Lists and maps are mostly raw, so element
 * types are agreed between implementers and callers and the compiler does not check them.
 */
package com.pelmevel.shared.inv;

import com.pelmevel.shared.dbi.YFS_Inventory_Demand;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Reservation;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;
import java.util.Map;

public interface YFSAvailabilityManager
{

	/**
	 * Interface fields are implicitly public, static and final. These two codes, 1 and 2, are
	 * therefore the same values for every implementer and caller.
	 */
	static final int YFS_PID_RESV 	 		= 1;
	static final int YFS_PID_CANCEL			= 2;

	/**
	 * This is a compile-time String constant, so it is inlined into the classes that read it, and
	 * changing it means recompiling them.
	 */
	public static final String YFS_INVENTORY_TAG_NOT_FOUND	= "NO_TAG_FOUND";

	/**
	 * Holds fourteen column names joined by ", ". The two literals are concatenated at compile
	 * time, so the whole string stays a constant.
	 */
	static final String _SUPPLY_ADDNL_GROUP_ATTR = 	"INVENTORY_ITEM_KEY, INVENTORY_TAG_KEY, TAG_NUMBER, OWNER_KEY, SHIPNODE_KEY, SUPPLY_TYPE, SEGMENT, SEGMENT_TYPE, " +
													"ETA, SHIP_BY_DATE, SUPPLY_REFERENCE_TYPE, SUPPLY_REFERENCE, SUPPLY_LINE_REFERENCE, AVAILABILITY_TYPE" ;

	/**
	 * Holds twelve demand column names in the same form. It shares INVENTORY_ITEM_KEY,
	 * INVENTORY_TAG_KEY, OWNER_KEY, SHIPNODE_KEY, SEGMENT and SEGMENT_TYPE with the supply list.
	 */
	static final String _DEMAND_ADDNL_GROUP_ATTR = 	"INVENTORY_ITEM_KEY, INVENTORY_TAG_KEY, DEMAND_TYPE, OWNER_KEY, SHIPNODE_KEY, SEGMENT, SEGMENT_TYPE, " +
													"DEMAND_SHIP_DATE, DEMAND_CANCEL_DATE, DEMAND_REFERENCE_TYPE, DEMAND_REFERENCE, MIN_SHIP_BY_DATE" ;

	/**
	 * Equals _SUPPLY_ADDNL_GROUP_ATTR with INVENTORY_TAG_KEY and TAG_NUMBER removed, which leaves
	 * twelve columns in the same order. When a column is added to one of the two lists, check
	 * whether the other needs it as well.
	 */
	static final String _SUPPLY_GROUP_ATTR_NO_TAG = "INVENTORY_ITEM_KEY, OWNER_KEY, SHIPNODE_KEY, SUPPLY_TYPE, SEGMENT, SEGMENT_TYPE, " +
													"ETA, SHIP_BY_DATE, SUPPLY_REFERENCE_TYPE, SUPPLY_REFERENCE, SUPPLY_LINE_REFERENCE, AVAILABILITY_TYPE" ;

// Interface methods:

	public void getATP(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInvMainStruct);

	public void checkAvailability(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInv);

	public void getSupplyDetails(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInvStruct);

	public void reserveItemInventoryForOrderCreate(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oReservationDetails);

	public void loadSupplyAndDemandAcrossMultipleItems(YFSContext oContext, List colInvs, boolean bUseCachedSupplyTypes);

	public List getPromisableSupplyList(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInv, boolean bApplySafetyFactorAndClearance);

	public void getAllocatableInventory(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInv);

	public void getAllocatableNodesFromDistribution(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInv);

	public void getKitAllocatableNodesFromDistribution(YFSContext oContext, List colKitLines, YFS_INVENTORY_MAIN_STRUCT oInv);

	public void lockInventoryItem (YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInvStruct);

	public void lockInventoryItemForAvailabilityCheck (YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInvStruct);

	public void lockInventoryItemForSupplyDemandUpdate (YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInvStruct, YFS_INVENTORY_UPDATE_STRUCT oUpdateStruct);

	public List getOnHandSupplyTypeList(YFSContext oContext);

	public YFS_Ship_Node getShipNode( YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInvStruct, String sShipNodeKey);

	public YFS_Organization getOrganization( YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInvStruct, String sOrganizationCode);

	/**
	 * The abstract modifier is already implicit for interface methods, so this declaration behaves
	 * exactly like the ones without it.
	 */
	public abstract YFSSourcingStruct getSourcingStructForOrganization( YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInvStruct, String sOrganizationCode, String sShipNode) ;

	public void reserveItemInventory(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oResvStruct, Map oInvSourceStructMap);

	public void cancelReservation (YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInventory);

	public abstract YFS_Inventory_Demand constructDemandFromInput( YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInventory, String sDemandType);


	public YFS_Inventory_Item getInventoryItem( YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInvStruct);

	public void setItemDetails(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInv);

	public void reserveKitItemInventoryForOrderCreate(YFSContext oContext, List listAllocatingNodesFromDistribution, YFS_INVENTORY_MAIN_STRUCT oReservationDetails);

	public void getKitAllocatableInventory ( YFSContext oContext, List listAllocatableNodesFromDistribution, YFS_INVENTORY_MAIN_STRUCT oInv );

	/**
	 * Returns a struct from twelve separately passed values: the context, item id, product class,
	 * unit of measure, owner, segment, segment type, ship-by date, node, ship organization, supply
	 * type and item organization.
	 */
	public YFS_INVENTORY_MAIN_STRUCT getInvMainStruct(	YFSContext oContext, String sItemId, String sProductClass, String sUom, 
														String sOwnerKey, String sSegment, String sSegmentType, 
														YDate tShipByDate, String sShipNode, YFS_Organization oShipOrg , String sSupplyType,
														YFS_Organization oItemOrg);

	public void getReservation(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInv, List colSourceResvStructs);

	public List getShipNodesInventory (YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInventory);


	public List getCurrentInventory(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInv);


	public List getFutureAvailability(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInvStruct) ;


	public void readCurrentSupply(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInv);


	public void readCurrentDemand(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInv);



	public List getShipNodeSupplyCol(YFSContext oContext, List colShipNodes);


	public void getShipNodeDemandCol(YFSContext oContext, List colShipNodes, List colDemand);


	public void setItemDetailsForOrderCreate(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInv);


	public void fillParentInv(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInvStruct, List oInvStructList, boolean bLockItem);


	public YFS_Inventory_Item readInventoryItem( 	YFSContext oContext, 
													String sItemID, 
													String sProductClass, 
													String sUOM, 
													String sOrganizationCode );

	/**
	 * This overload takes the inventory item key as a String instead of a struct. A bare null
	 * second argument matches both getInventoryItem forms and does not compile, so cast it to the
	 * intended type.
	 */
	public YFS_Inventory_Item getInventoryItem( YFSContext oContext, String sInventoryItemKey);


	public YFS_Inventory_Tag getInventoryTag( YFSContext oContext, String sInventoryTagKey) ;


	public YFS_INVENTORY_MAIN_STRUCT getInventoryReservation(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInventory) ;


	public YFS_INVENTORY_MAIN_STRUCT getInventoryReservation(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInventory, boolean bLockItem);


	/**
	 * The parameter named YFS_INVENTORY_MAIN_STRUCT reuses its type's name. This compiles because
	 * Java keeps variable and type names in separate namespaces.
	 */
	public void updateReservation(	YFSContext oContext, YFS_Inventory_Reservation oReservation, double dQtyToPick, boolean bUpdateQtyResvwithResvdOnly, boolean bAttrChanged, 
									YFS_INVENTORY_MAIN_STRUCT YFS_INVENTORY_MAIN_STRUCT, Map oInvSourceStructMap);
		
	public Map<YFS_INVENTORY_MAIN_STRUCT, Double> determineActualInventoryItemToUse(	YFSContext oContext, INVDetermineActualInventoryItemInputStruct 
																							oInventoryInputStruct, double dQty);

	/**
	 * This batch form keys the outer map by each input struct, and each value is the same
	 * struct-to-Double map the single form returns. It takes no separate quantity argument.
	 */
	public Map<INVDetermineActualInventoryItemInputStruct, Map<YFS_INVENTORY_MAIN_STRUCT, Double>> determineActualInventoryItemToUse (	YFSContext oContext, 
					 											List<INVDetermineActualInventoryItemInputStruct> listInventoryInputStruct) ;


	public List<YFS_Item> getAdditionalItemsForModel(YFSContext oContext, YFS_Item oItem, YFCElement oInputElement);

	public List<YFS_Item> getAdditionalItemsForXMLAttribute( YFSContext oContext, String xmlAttribute, 
																YFS_Item oItem, String sAttributeValue);


	/**
	 * This method has no modifier, but interface methods are implicitly public and abstract, so an
	 * implementer must still declare its version public.
	 */
	boolean isAvailabilityExternallyMaintained(YFSContext oContext, String sShipNodeKey);

	boolean isItemVelocityTracked(YFSContext oContext, String sShipNodeKey);
		
	/**
	 * The return type is a boxed Double, so a null result is possible. A caller that unboxes it
	 * must check for null first, or it gets a NullPointerException.
	 */
	Double getItemNodeVelocity(YFSContext oContext, String sItemID, String sShipNodeKey);

	/**
	 * Open (not yet assigned) quantity of the inventory the struct describes.
	 */
	double getOpenQuantityForInventoryStruct(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInvStruct);


}
