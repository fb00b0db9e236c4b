/*
 * Declares the calls that turn an inventory change into event data. For demand, supply and general
 * inventory changes, a context, a record and an adjustment quantity yield a Map of key data. For
 * demand and supply, the published data is a YFCElement that also needs a transactional unit of
 * measure and a demand or supply type. Ownership transfers take a transfer struct instead, and
 * their published data is a whole YFCDocument built with the earlier and new owner keys.
 */
package com.pelmevel.shared.inv;

import com.pelmevel.shared.dbi.YFS_Inventory_Demand;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Map;

public interface INVInventoryEventDataManager {
	/**
	 * The Map is a raw type, so callers receive untyped keys and values and must cast what they
	 * read.
	 */
	public Map getDemandChangeKeyData (YFSContext oEnv, YFS_INVENTORY_MAIN_STRUCT oMainStruct, YFS_Inventory_Demand oInventoryDemand, double dAdjustmentQuantity);
	public YFCElement getDemandChangePublishedData (YFSContext oEnv, YFS_INVENTORY_MAIN_STRUCT oMainStruct, YFS_Inventory_Demand oInventoryDemand, double dAdjustmentQuantity, String sTransactionalUOM, String sDemandType);

	public Map getSupplyChangeKeyData(YFSContext oEnv, YFS_INVENTORY_UPDATE_STRUCT oInvUpdStruct, YFS_Inventory_Supply oInvSupply, double dAdjustmentQuantity);
	public YFCElement getSupplyChangePublishedData(YFSContext oEnv, YFS_INVENTORY_UPDATE_STRUCT oInvUpdStruct, YFS_Inventory_Supply oInvSupply, double dAdjustmentQuantity, String sTransactionalUOM, String sSupplyType);

	public Map getInventoryChangeKeyData(YFSContext oEnv, YFS_INVENTORY_UPDATE_STRUCT oInvUpdStruct, YFS_Inventory_Supply oInvSupply, double dAdjustmentQuantity);
	
	public Map getInvOwnershipChangeKeyData(YFSContext oEnv, YFS_INVENTORY_TRANSFER_STRUCT oInvTransferStruct);

	public void addOrConsolidateInvDemandXML(YFSContext oEnv, YFCDocument oInventoryDemandsDoc, YFCDocument oInvDemandXML);

	public YFCDocument getInvOwnershipChangePublishedData(YFSContext oEnv, YFS_INVENTORY_TRANSFER_STRUCT oInvTransferStruct,String sEarlierOwnerKey, String sNewOwnerKey);

}
