/*
 * Declares, as signatures only, the inventory update operations: future inventory, supply
 * adjustment, demand changes, ownership transfer, tag lookup, and copying tag attributes onto XML
 * or entity objects. Every method takes a YFSContext first. Several operations come as overloads
 * that accept either an XML document or already-built structs and lists, so callers can enter with
 * either form. Supply and demand pass in as YFS_Inventory_Supply and YFS_Inventory_Demand objects
 * and come back as single records or raw Lists.
 */
package com.pelmevel.shared.inv;

import com.pelmevel.shared.dbi.YFS_Inventory_Alerts;
import com.pelmevel.shared.dbi.YFS_Inventory_Demand;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;

import java.util.List;

public interface YFSInventoryUpdate {

/*
 * Future inventory
 */
public void updateFutureInventory(YFSContext oContext, YFCDocument oInputDoc);

/**
 * This overload takes a ship node and an int count instead of a document. Because the arity
 * differs, it never clashes with the one-argument form during overload resolution.
 */
public void updateFutureInventory(YFSContext oContext, String sShipNode, int dNoOfDays);

public void processUpdates(YFSContext oContext, YFCNode oUpdateNode);

public void deleteFutureInventoryForShipNode(YFSContext oContext, String sShipNodeKey);

public void RemoveFutureInventory(YFSContext oContext, YFCElement oRemoveInventory, String sItemID, String sShipNode );

public void AugmentFutureInventory(YFSContext oContext, YFCElement oInventory, String sItemID, String sShipNode );

/*
 * Inventory adjustments
 */
public void adjustInventory(YFSContext oContext, YFCDocument oInputDoc);

/**
 * The three adjustInventory overloads take a YFCDocument, one YFS_INVENTORY_UPDATE_STRUCT, or a
 * raw List. A bare null second argument matches all three and does not compile, so cast it to the
 * type you mean.
 */
public void adjustInventory(YFSContext oContext, YFS_INVENTORY_UPDATE_STRUCT oInventoryUpdate);

/**
 * This method has no modifier but is still public, like every interface method. Its raw List
 * result leaves the element type to the implementation.
 */
List reduceSupply(YFSContext oContext, YFS_INVENTORY_UPDATE_STRUCT oInventoryUpdate);

List increaseSupply (YFSContext oContext, YFS_INVENTORY_UPDATE_STRUCT oInventoryUpdate, List oColSource) ;

void adjustInventory(YFSContext oContext, List oUpdateInventoryStruct);

public void logAudit(YFSContext oContext, YFS_INVENTORY_UPDATE_STRUCT oInventoryUpdate, boolean bDemand, boolean bSupply, List oMoveSourceList, List oMoveTargetList);

public void setItemAndTagConsiderations(YFSContext oContext, YFS_INVENTORY_UPDATE_STRUCT oInventoryUpdate);

/*
 * Supply
 */
public void setDefaultsForSupplyRecord(YFSContext oContext, YFS_INVENTORY_UPDATE_STRUCT oInventoryUpdate, YFS_Inventory_Supply oSupplyRec, YFS_Inventory_Tag oInvTag, YFS_Item oItem );

public YDate getShelfLifeDate( YFSContext oContext, YFS_INVENTORY_UPDATE_STRUCT oInventoryUpdate, YDate  oDefaultExpShipDate);

public boolean FEFOUpdatesAllowed( YFSContext oContext , YFS_INVENTORY_UPDATE_STRUCT oInventoryUpdate);

public YFS_Inventory_Supply  checkExistingSupply(YFSContext oContext, YFS_Inventory_Supply oSupplyInput);

public List selectSupplyForCriteria(YFSContext oContext, YFS_Inventory_Supply oSupplyInput);

public PLTQueryBuilder getWhereClauseForSupply(YFSContext oContext, YFS_Inventory_Supply oSupplyInput, boolean bMatchAllAttrs);

/**
 * The parameter named YFS_INVENTORY_MAIN_STRUCT reuses its type's name, which Java allows because
 * variables and types live in separate namespaces. The quantity is passed as a double.
 */
public YFS_Inventory_Supply updateSupply( YFSContext oContext,	YFS_Inventory_Supply oSupplyInput,
										  	double dInputQty, String sSupplyType, boolean bUsageDirecton,
										  	YFS_INVENTORY_MAIN_STRUCT YFS_INVENTORY_MAIN_STRUCT,
										  	boolean bAllowQuantityDecrease);

public void resetInventoryCalender(YFSContext oContext, String sItemID, String sProductClass, String sUOM, String sOrganizationCode, YDate tQueryDate, double dOriginalBalance, String sSupplyType);

public YFS_Inventory_Item insertInventoryItem( YFSContext oContext, String sItemID, String sProductClass, String sUOM, String sOrganizationCode);

/*
 * Demand
 */
public void adjustDemand(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oDemandStruct, String sCorrectionActionType, double dDemandDelta);

public void adjustDemand (YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oDemandStruct, YFS_Inventory_Demand oYFS_Duplicate_Demand, double dDemandDelta);

public YFS_Inventory_Demand checkExistingDemand(YFSContext oContext, YFS_Inventory_Demand oDemandInput);

public void updateDemand(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT YFS_INVENTORY_MAIN_STRUCT, YFS_Inventory_Demand oDemandMatch, double dDemandUpdateDelta) ;

/*
 * Ownership transfer
 */
public void  transferInventoryOwnership(YFSContext oContext, YFCDocument oUpdateDoc);

/**
 * This is the List counterpart of the YFCDocument overload above. As with adjustInventory, a bare
 * null second argument matches both forms and needs a cast.
 */
public void  transferInventoryOwnership(YFSContext oContext, List oOwnerList);

/*
 * Tags
 */
public YFS_Inventory_Tag getAndUpdateTagDetails(YFSContext oContext, YFS_Inventory_Tag oInvTag, YFS_Item oItem, boolean bUpdateTag);

public YFS_Inventory_Tag getTagRecordFromTagNo(YFSContext oContext, String sTagNo, String sTagOrganizationCode);

public YFS_INVENTORY_MAIN_STRUCT getInvStruct(YFSContext oContext,String sItemId, String sUom, YFCElement oTempEl);

public String getTagNoFromCriteria(YFSContext oContext, YFCEntity oXMLOBJ, YFS_Item oItem);

public YFS_Inventory_Tag getTagRecordFromCriteria(YFSContext oContext, YFS_Inventory_Tag oInvTag, YFS_Item oItem, String sTagNo);

public void setUniqueIdentifiersOnXML(YFSContext oContext, YFCEntity oInputXML, YFCElement oRespXML, YFS_Item oItem);

/**
 * Of these three methods, the first two write onto a YFCElement and the third onto a YFCEntity.
 * All three read from a YFCEntity input and also take the YFS_Item.
 */
public void setTagAttributesOnXML(YFSContext oContext, YFCEntity oInputXML, YFCElement oTransactionXML, YFS_Item oItem);
public void setInvTagAttributesOnXML(YFSContext oContext, YFCEntity oInputXML, YFCElement oTransactionXML, YFS_Item oItem);
public void setTagAttributesOnObject(YFSContext oContext, YFCEntity oInputXML, YFCEntity oTransactionXML, YFS_Item oItem);

public YFS_Inventory_Alerts getInventoryAlertUncommitted (YFSContext oContext, String sItemID, String sProductClass, String sUOM);

}
