/*
 * Builds the list of supply records a promising run uses for one product item, or prepares
 * inventory structs for a batch of items. Candidate ship nodes are split into nodes read from
 * internal inventory and nodes grouped under organizations that keep inventory externally. Nodes
 * already read for the item are then dropped. The rest are read through the availability manager
 * and user exits, or given untracked high-date supply when inventory is not checked. A corrections
 * user exit may then rebuild the item's supply list, and zero-quantity placeholders are added for
 * nodes still without a record. The item's promise supply list is the shared state every step
 * reads or appends to, so readInventoryForItem fixes the call order.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.omp.business.order.schedule.YFSSchHeader;
import com.pelmevel.shared.dbi.YFS_Inventory_Demand;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFSAvailabilityManager;
import com.pelmevel.shared.inv.YFSSourcingStruct;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.promising.YFSPromiseSupply;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YCPTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetAvailabilityCorrectionsUE;
import com.pelmevel.yfs.japi.ue.YFSGetExternalInventoryForItemListUE;
import com.pelmevel.yfs.japi.ue.YFSGetExternalInventoryUE;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSErrors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.shared.inv.INVResourcePoolQueryStruct;
import com.pelmevel.yfs.core.YFSSystem;

/**
 * Holds only static helpers; the two implemented interfaces bring in literal and error constants,
 * not behaviour.
 */
public class YFSPromiseEngineInvReads
implements YFSAPILiterals, YFSErrors{

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseEngineInvReads.class);
	
	/**
	 * Both node collections are filled by sortInternalAndExternalNodes and pruned in place by
	 * eliminatePreFetched before any read. They are recorded as fetched only after the reads, so a
	 * later call for the same item skips them. The placeholder step must follow the corrections
	 * exit because applySupplyCorrectionsToPromisItem clears the supply list and rebuilds it only
	 * from the exit's output and the reservations.
	 */
	public static void readInventoryForItem(YFSContext oEnv, YFSPromiseHeader  oPromiseHeader,YFSPromiseProdItem    oPromiseItem) {
		Collection internalShipNodeKeySet = new HashSet();
		Map externalOrg = new HashMap();
		sortInternalAndExternalNodes(oEnv,oPromiseHeader,oPromiseItem,internalShipNodeKeySet,externalOrg);
		eliminatePreFetched(oPromiseItem,internalShipNodeKeySet,externalOrg);
		
		// Inventory is read only when the header asks for a check and the item does not assume
		// infinite inventory; either false condition yields untracked supply with no read.
		if(oPromiseHeader.isCheckInventory() && !oPromiseItem.isAssumeInfiniteInventory()){
			//reads need to happen from inventory
			getPromiseSupplyWithChecks(oEnv, oPromiseHeader, oPromiseItem, internalShipNodeKeySet, externalOrg);
		}else{
			getPromiseSupplyWithoutChecks(oEnv, oPromiseHeader, oPromiseItem, internalShipNodeKeySet, externalOrg);
		}
		// The pruned sets are passed here, so only nodes and organizations newly requested in this
		// call are added to the item's fetched records.
		oPromiseItem.addToFetchedInvForInternalNodes(internalShipNodeKeySet);
		oPromiseItem.addToFetchedInvForExternalOrg(externalOrg);
		getAvailabilityCorrectionsFromUE(oEnv,oPromiseHeader,oPromiseItem);

		setDummySupplyForShipNodes(oEnv,internalShipNodeKeySet,externalOrg,oPromiseItem,oPromiseHeader);//has to be called after getAvailabilityCorrectionsFromUE

	}
	/**
	 * Batch variant of the read: builds one inventory struct per item, stores it on the item, and
	 * then loads supply and demand for all structs in one call. The externalOrg map is shared by
	 * every item in the loop. Each item's external nodes are merged into it, and it is pruned by
	 * each item's earlier reads in turn.
	 */
	protected static void loadInventoryDataForMultiRead(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, Collection colPromiseItems) {
				
		 List colInvItems = new ArrayList();
		 Map externalOrg = new HashMap();
		 
		 for(Iterator i = colPromiseItems.iterator(); i.hasNext();){
			YFSPromiseProdItem oPromiseItem = (YFSPromiseProdItem)i.next();

			Collection internalShipNodeKeySet = new HashSet();
			sortInternalAndExternalNodes(oEnv,oPromiseHeader,oPromiseItem,internalShipNodeKeySet,externalOrg);
			eliminatePreFetched(oPromiseItem,internalShipNodeKeySet,externalOrg);
		 	
		 	// getInvStruct returns the item's cached struct when one is already set, so node and
		 	// tag settings below overwrite values on that same object.
		 	YFS_INVENTORY_MAIN_STRUCT oInv = getInvStruct(oEnv,oPromiseHeader,oPromiseItem);
			// One node goes into the single-node field and several into the node list; with no
			// internal nodes neither field is touched here.
			if(internalShipNodeKeySet.size() != 0){
				if(internalShipNodeKeySet.size() == 1){
					oInv.sShipNode = (String)internalShipNodeKeySet.iterator().next();
				}else if(internalShipNodeKeySet.size() > 1){
					oInv.colShipNodeKeys = new ArrayList();
					oInv.colShipNodeKeys.addAll(internalShipNodeKeySet);
				}
			}
			// The tag filter is always a fresh list holding a copy of the item's tag attributes,
			// and stays empty when the item has none.
			oInv.colTagFilterCriteria = new ArrayList();
			if (oPromiseItem.getTagAttributeList() != null) {
				oInv.colTagFilterCriteria.addAll(oPromiseItem.getTagAttributeList());
			}
			
		//	Fetch the inventory item for the given item, uom, prodclass
			oInv.oInventoryItem =
			    INVFactory.getInstance().getAvailabilityManager().getInventoryItem(oEnv, oInv);
			// The inventory item key is copied only when the lookup finds an item; otherwise the
			// struct's key is left as it was.
			if (oInv.oInventoryItem != null) {
				cat.debug("Inventory Item found for" + oInv.oInventoryItem.getItem_Id()
								+ " in loadInventoryDataForMultiRead.");
				oInv.sInventoryItemKey = oInv.oInventoryItem.getInventory_Item_Key();
			}
			
			oPromiseItem.setInvStruct(oInv);
			colInvItems.add(oInv);
			
		}
		
		// colInvItems gets one entry per item, so this runs whenever the batch is non-empty and
		// the header checks inventory. External supply in the batch path comes only through the
		// item-list user exit.
		if(colInvItems.size() > 0 && oPromiseHeader.isCheckInventory()){
			YFSAvailabilityManager oAvl =INVFactory.getInstance().getAvailabilityManager();
			oAvl.loadSupplyAndDemandAcrossMultipleItems(oEnv, colInvItems, oPromiseHeader.isReadOnlyMode());
			
			getExternalPromiseSupplyFromInvForItemList(oEnv,  oPromiseHeader, colPromiseItems, externalOrg);
		}
	}
	
  /**
   * Orders inventory structs by inventory item key using String natural order, with special
   * handling when either key is null.
   */
  private static class YFSInvStructComparator implements Comparator{

	  public int compare(Object o1, Object o2) {
		YFS_INVENTORY_MAIN_STRUCT oInv1 = (YFS_INVENTORY_MAIN_STRUCT)(YFS_INVENTORY_MAIN_STRUCT)o1;
		YFS_INVENTORY_MAIN_STRUCT oInv2= (YFS_INVENTORY_MAIN_STRUCT)(YFS_INVENTORY_MAIN_STRUCT)o2;
		
//		sorts by Inventory Item Key, structs without a key go first
		
		if(oInv1.sInventoryItemKey == null && oInv2.sInventoryItemKey == null){
			return -1;	
		}else if(oInv1.sInventoryItemKey == null && oInv2.sInventoryItemKey != null){
			// Returning 1 when only the first key is null places a struct without a key after one
			// that has a key.
			return 1;
		}else if(oInv1.sInventoryItemKey != null && oInv2.sInventoryItemKey== null){
			return -1;
		}
		// Reached only when both keys are non-null, so compareTo cannot see a null argument here.
		return oInv1.sInventoryItemKey.compareTo(oInv2.sInventoryItemKey);
		
	}
	  
  };

  
	/**
	 * Adds zero-quantity tracked placeholder supply in three passes: internal nodes, external
	 * nodes, and zero-inventory override nodes from every line of the header. Each pass checks the
	 * growing supply list first, so a node already holding a record, or added by an earlier pass,
	 * gets no second record. Internal placeholders have no owner. External ones are
	 * YFSPromiseSupplyImpl records carrying the header's organization code. Zero-inventory ones
	 * name that code as owner.
	 */
	private static void setDummySupplyForShipNodes(YFSContext oEnv, Collection internalShipNodeKeySet,
			Map externalOrg, YFSPromiseProdItem oPromiseItem, YFSPromiseHeader oPromiseHeader) { 
		
		List colNodes = new ArrayList();
		// The internal set is copied into a list so the loop iterates over a snapshot rather than
		// the caller's collection.
		colNodes.addAll(internalShipNodeKeySet);
		List colSupply = oPromiseItem.getColPromiseSupply();
		
		for(Iterator j = colNodes.iterator(); j.hasNext();){

			String sNodeKey	= (String)j.next();
			if(supplyRecordExistsForNode(oEnv, sNodeKey, colSupply)){
				continue;
			}

			YFS_Inventory_Supply oSupply =	YFS_Inventory_Supply.newInstance(oEnv);
			oSupply.setShipnode_Key(sNodeKey);
			oSupply.setOwner_Key(null);
			oSupply.setLastAccumulateDate(YDate.getHighDate());
			oSupply.setShip_By_Date(YDate.getHighDate());
			oSupply.setTracked(true);
			oSupply.setFirstShipDate(oEnv.getDBDate().getYDate());					
			// A quantity of zero with high-date end dates records that the node was considered
			// while offering nothing to promise.
			oSupply.setQuantity(0.0);	
			colSupply.add(oSupply);					
		}
				
		List colExternalNodes = new ArrayList();
		Set keySet = externalOrg.keySet();
		
		// With no external organizations, only the internal and zero-inventory passes add
		// placeholders.
		if(keySet != null && keySet.size() > 0){
			
			for(Iterator i = keySet.iterator(); i.hasNext();){
				String sKey = (String)i.next();				
				Collection externalNodes = (Collection)externalOrg.get(sKey);
				colExternalNodes.addAll(externalNodes);
			}
			
			for(Iterator k = colExternalNodes.iterator(); k.hasNext();){
				
				String sNodeKey	= (String)k.next();
				// Blank node keys come from organization-level sourcing entries added by
				// sortInternalAndExternalNodes, and are skipped because they name no node.
				if(supplyRecordExistsForNode(oEnv, sNodeKey, colSupply) || YFCCommon.isVoid(sNodeKey)){
					continue;
				}			
								
				YFSPromiseSupplyImpl oSupply = new YFSPromiseSupplyImpl();
				oSupply.setShipnode_Key(sNodeKey);
				oSupply.setOrganization_Code(oPromiseHeader.getOrganizationCode());
				oSupply.setLastShipDate(YDate.getHighDate());
				oSupply.setTrackedSupply(true);
				oSupply.setFirstShipDate(oEnv.getDBDate().getYDate());					
				oSupply.setQuantity(0.0);	
				colSupply.add(oSupply);									
			}		
			
		}
			// Zero-inventory nodes are gathered from all lines of the header, not only this item's
			// lines, and the set removes duplicates across lines.
			Set colZeroInvNodesSet=new HashSet();
			List colPrimiseLine=oPromiseHeader.getColPromiseLine();
			for(Iterator iter=colPrimiseLine.iterator();iter.hasNext();){
				YFSPromiseLine oLine=(YFSPromiseLine) iter.next();
				// Lines with no zero-inventory set contribute nothing instead of failing on a null
				// collection.
				if(oLine.getZeroInvNodeSet() != null)
					colZeroInvNodesSet.addAll(oLine.getZeroInvNodeSet());			
		   }
			
			for(Iterator iter=colZeroInvNodesSet.iterator();iter.hasNext();){
				String sNodeKey=(String)iter.next();
				if(supplyRecordExistsForNode(oEnv, sNodeKey, colSupply)){
					continue;
				}
				YFS_Inventory_Supply oSupply=YFS_Inventory_Supply.newInstance(oEnv);
				oSupply.setShipnode_Key(sNodeKey);
				oSupply.setOwner_Key(oPromiseHeader.getOrganizationCode());
				oSupply.setLastAccumulateDate(YDate.getHighDate());
				oSupply.setShip_By_Date(YDate.getHighDate());
				oSupply.setTracked(true);
				oSupply.setFirstShipDate(oEnv.getDBDate().getYDate());					
				oSupply.setQuantity(0.0);
				colSupply.add(oSupply);					
			}
	}

	/**
	 * Linear scan of the supply list comparing ship node keys with YFCCommon.equals, so each
	 * lookup costs one pass over the current list.
	 */
	private static boolean supplyRecordExistsForNode(YFSContext oEnv, String sNodeKey, List colSupply) {
		for(Iterator i = colSupply.iterator(); i.hasNext();){
			YFSPromiseSupply oSupply = (YFSPromiseSupply)i.next();
			if(YFCCommon.equals(oSupply.getShipnode_Key(), sNodeKey)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Removes nodes already read for this item from the new request, mutating both arguments in
	 * place. For an organization that has been read before, previously read nodes are subtracted
	 * from its requested nodes. The organization is dropped when nothing remains, or when the
	 * earlier read had no node list. Example: prior {A:[n1]} and request {A:[n1,n2]} leave
	 * {A:[n2]}; request {A:[n1]} removes A; prior {A:[]} always removes A.
	 */
	private static void eliminatePreFetched(YFSPromiseProdItem    oPromiseItem, Collection internalShipNodeKeySet, 
			Map externalOrg) {
		Set invReadNodes = oPromiseItem.getFinsihedInvReadsFromInternalNodes();
		Map extReadOrg = oPromiseItem.getFinsihedInvReadsFromExternalOrg();
				
		// Internal pruning happens before the early return below, so it applies even when no
		// external reads have been recorded.
		if(invReadNodes != null && invReadNodes.size() > 0){
			internalShipNodeKeySet.removeAll(invReadNodes);
		}
			
		
		if(extReadOrg == null || extReadOrg.size() == 0)
			return;
		
		// Only organizations present in both maps are examined; organizations never read before
		// stay in the request untouched.
		for(Iterator i = externalOrg.keySet().iterator(); i.hasNext();){
			String org = (String)i.next();
			
			if(extReadOrg.containsKey(org)){
			 
					Collection prevReadNodeCollection = null;
					Collection newReqNodeCollection = null;
					
					if(extReadOrg.get(org) != null){
						prevReadNodeCollection = (Collection)extReadOrg.get(org);
						
					}
					
					if(externalOrg.get(org) != null){
						newReqNodeCollection = (Collection)externalOrg.get(org);
					}
										
					if(newReqNodeCollection != null && prevReadNodeCollection != null){
						// The subtraction edits the collection stored in externalOrg itself, so
						// callers see the reduced node set afterwards.
						newReqNodeCollection.removeAll(prevReadNodeCollection);
					}
										
					// A non-empty prior node list keeps the organization only while requested
					// nodes remain after the subtraction.
					if(prevReadNodeCollection != null && prevReadNodeCollection.size() != 0){
						if(newReqNodeCollection != null && newReqNodeCollection.size() != 0 ){
							continue;
						}else{
							// Removing through the key-set iterator deletes the map entry without
							// disturbing the loop.
							i.remove();
						}
					}else{
						// An empty or null prior node list means the organization was already read
						// as a whole, so the request for it is dropped entirely.
						i.remove();
					}					 
			}

		}
		
	}	
	

	/**
	 * Internal supply is read before external supply, and the IBA check runs last because
	 * getNodeWithCurrentInv inspects the supply those two reads appended.
	 */
	private static void getPromiseSupplyWithChecks(YFSContext oEnv,
			YFSPromiseHeader  oPromiseHeader,
			YFSPromiseProdItem    oPromiseItem, Collection internalShipNodeKeySet, Map externalOrg) {

		getPromiseSupplyFromInternalInv(oEnv, oPromiseHeader, oPromiseItem, internalShipNodeKeySet);
		getExternalPromiseSupplyFromInv(oEnv,  oPromiseHeader, oPromiseItem,externalOrg);
		
		//added for IBA
		if(oPromiseHeader.isIntendToUpdate()){
			triggerIBARequiredIfNeeded(oEnv,oPromiseHeader,oPromiseItem,internalShipNodeKeySet,externalOrg);
		}
	}
	
	
	/**
	 * Triggers per node only when the enterprise's USE_IBA installation rule is exactly "Y" and
	 * the item's flag allows it. Each node returned by getNodesRequiredIBA gets one trigger call
	 * keyed by the header organization's inventory organization code and the item's id, unit and
	 * product class.
	 */
	private static void triggerIBARequiredIfNeeded(YFSContext oEnv,
			YFSPromiseHeader  oPromiseHeader,YFSPromiseProdItem    oPromiseItem,Collection internalShipNodeKeySet, 
			Map externalOrg) {
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode",oPromiseHeader.getEnterpriseCode());
		String sUseIBA=YFSRuleManager.getSystemRules(oEnv,oDataBuf,"INSTALLATION","USE_IBA");
		if(!YFCCommon.equals(sUseIBA,"Y")){
			cat.debug("USE_IBA = 'N'");
			return;
		}
		YFS_Item oItem=YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv,oPromiseHeader.getEnterpriseCode(), oPromiseItem.getItem_Id(), oPromiseItem.getProduct_Class(), oPromiseItem.getUom());
		// When the item details lookup returns null the item check is skipped and processing
		// continues.
		if(oItem!=null && !YFCCommon.equals(oItem.getIs_IBA_Allowed(),"Y")){
			cat.debug("Item is not allowed for IBA. ItemID:"+oItem.getItem_Id()+" UOM:"+oItem.getUom());
			return;
		}
		Collection colNodesRequiredIBA = getNodesRequiredIBA(oEnv, oPromiseHeader,oPromiseItem,internalShipNodeKeySet,externalOrg);
		for(Iterator i = colNodesRequiredIBA.iterator(); i.hasNext();){
			String sNode = (String)i.next();
			OMPFactory.getInstance().getIBATriggerManager().triggerIBARequired(oEnv,oPromiseHeader.getOrganization().getInventory_Organization_Code(),oPromiseItem.getItem_Id(),oPromiseItem.getUom(),oPromiseItem.getProduct_Class(),sNode);
		}
	}	

	/**
	 * Starts from the union of internal nodes and every external organization's nodes. It removes
	 * inventory node control nodes for the item and nodes that already have on-hand available
	 * quantity. It then removes nodes the ship node lookup cannot find or that are not flagged for
	 * IBA. Example: nodes {N1,N2,N3}, N1 a control node and N2 holding on-hand stock leave {N3} if
	 * N3 is flagged.
	 */
	private static Collection getNodesRequiredIBA(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, YFSPromiseProdItem oPromiseItem,Collection internalShipNodeKeySet, 
			Map externalOrg) {
		Collection colAllNodes = new HashSet();
		colAllNodes.addAll(internalShipNodeKeySet);
		Set keySet = externalOrg.keySet();
		if(keySet != null && keySet.size() > 0){				
			for(Iterator i = keySet.iterator(); i.hasNext();){
				String sKey = (String)i.next();				
				Collection externalNodes = (Collection)externalOrg.get(sKey);
				colAllNodes.addAll(externalNodes);
			}			
		}
		List colInvNodeControlNodes=INVFactory.getCache(oEnv).getInventoryNodeControlNodesForItem(oEnv, oPromiseHeader.getOrganization().getInventory_Organization_Code(), oPromiseItem.getItem_Id(), oPromiseItem.getUom(), oPromiseItem.getProduct_Class());
		Collection colNodeWithCurrentInvSet = getNodeWithCurrentInv(oEnv, oPromiseHeader,oPromiseItem);
		colAllNodes.removeAll(colInvNodeControlNodes);
		colAllNodes.removeAll(colNodeWithCurrentInvSet);
		// Removal goes through the iterator so the set can shrink while it is being walked.
		for(Iterator i = colAllNodes.iterator(); i.hasNext();){
			String sNode = (String)i.next();
			YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv,sNode);
			if(oNode == null || !YFCCommon.equals(oNode.getIs_IBA_Allowed(), "Y")){
				cat.debug("Node "+sNode+" is not allowed for IBA.");
				i.remove();
			}
		}
		cat.debug("NodesRequiredIBA: "+colAllNodes.toString());
		return colAllNodes;
	}
	
	/**
	 * A node counts when any one of its supply records is on-hand as of the header's current date
	 * and has available quantity greater than zero; other records for the same node do not matter.
	 */
	private static Collection getNodeWithCurrentInv(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, YFSPromiseProdItem oPromiseItem){
		Collection colNodeWithCurrentInvSet=new HashSet();
		for(Iterator i=oPromiseItem.getColPromiseSupply().iterator();i.hasNext();){
			YFSPromiseSupply oSupply=(YFSPromiseSupply) i.next();
			if(oSupply.isOnhandSupply(oPromiseHeader.getNow().getYDate()) && YFCDoubleUtils.greaterThan(oSupply.getAvailableQty(),0.0)){
				colNodeWithCurrentInvSet.add(oSupply.getShipnode_Key());
			}
		}
		cat.debug("NodesWithCurrentInv: "+colNodeWithCurrentInvSet.toString());
		return colNodeWithCurrentInvSet;
	}

	/**
	 * Gives every requested node one untracked record: internal nodes with a blank organization,
	 * and each external organization's nodes with that organization's code. Example: internal {N1}
	 * and external {E:[N2]} produce two records, the second owned by E.
	 */
	private static void getPromiseSupplyWithoutChecks(YFSContext oEnv,
			YFSPromiseHeader  oPromiseHeader,YFSPromiseProdItem    oPromiseItem, Collection internalShipNodeKeySet, Map externalOrg) {
		
		getPromiseSupplyFromDistribution(oEnv, oPromiseItem, internalShipNodeKeySet,"");
		
		for(Iterator i = externalOrg.keySet().iterator(); i.hasNext();){
			String org = (String)i.next();
			getPromiseSupplyFromDistribution(oEnv, oPromiseItem, (Collection)externalOrg.get(org), org);
		}
	}
	
	/**
	 * Fills the internal node set and the external organization map from two sources. First come
	 * the item's explicit ship nodes, classified by whether the owning organization keeps
	 * inventory externally. Then, for each distribution rule, come the sourcing struct's internal
	 * nodes, external nodes and external organizations. Nodes that every line of the item
	 * overrides to zero or infinite inventory are skipped throughout.
	 */
	private static void sortInternalAndExternalNodes(YFSContext oEnv, YFSPromiseHeader oPromiseHeader,
			YFSPromiseProdItem oPromiseItem, Collection internalShipNodeKeySet, Map externalOrg) {

		Collection shipNodesCol = oPromiseItem.getShipNodeKeySet();
	       	
		for(Iterator i = shipNodesCol.iterator(); i.hasNext();){
			String shipNodeKey = (String)i.next();
			
			
			// A node overridden on every line needs no read, because each line already fixes its
			// availability.
			if(areAllLinesOverridden(oPromiseItem, shipNodeKey))
				continue;
			
	        YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv, shipNodeKey);
			YFS_Organization  oOrg = YCPFactory.getInstance().getOrganization(oEnv, oNode.getOwner_Key());
			
			// Only an exact "Y" on the owner organization routes the node to external reads; any
			// other value keeps it internal.
			if(YFCUtils.equals(oOrg.getInventory_Kept_Externally(),"Y")){
				addExternalOrgMap(externalOrg, oNode.getOwner_Key(), shipNodeKey);					
			}else{
				internalShipNodeKeySet.add(shipNodeKey);
			}			
		}
		// Sourcing structs are looked up under the configuration organization chosen for sourcing,
		// not directly under the header's enterprise.
		YFS_Organization configEnterprise= YFSPromiseEngine.getConfigOrganizationForSourcing(oEnv, oPromiseHeader.getEnterprise(), oPromiseHeader);
		
		
		for(Iterator j=oPromiseItem.getDistributionRuleIdSet().iterator();j.hasNext();){
			String sDistributionRuleId=(String) j.next();
			YFSSourcingStruct oSourcingStruct= INVFactory.getInstance().getSourcingStructForOrganization(oEnv,configEnterprise.getOrganization_Code(),sDistributionRuleId,oPromiseItem.getItem_Id(),oPromiseItem.getUom(),oPromiseItem.getProduct_Class(),oPromiseHeader.getItemOrganizationCode());
			for(Iterator k=oSourcingStruct.getInternalSourcedShipNodeCollection().iterator();k.hasNext();){
				YFS_Item_Ship_Node  oItemShipNode=(YFS_Item_Ship_Node) k.next();
				if(areAllLinesOverridden(oPromiseItem, oItemShipNode.getShipnode_Key()))
					continue;
				internalShipNodeKeySet.add(oItemShipNode.getShipnode_Key());
			}
				// The filter runs after each rule's internal nodes are added, so it also trims
				// nodes added by the first pass and by earlier rules.
				filterNodesBasedOnActiveNodeSet(oPromiseItem,internalShipNodeKeySet);
			for(Iterator k=oSourcingStruct.getExternalSourcedShipNodeCollection().iterator();k.hasNext();){
				YFS_Item_Ship_Node  oItemShipNode=(YFS_Item_Ship_Node) k.next();
				if(areAllLinesOverridden(oPromiseItem, oItemShipNode.getShipnode_Key()))
					continue;
				// External nodes are grouped by their source-from organization when one is set,
				// and otherwise by the node's owner.
				if(!YFCUtils.isVoid(oItemShipNode.getSource_From_Organization())){
					addExternalOrgMap(externalOrg, oItemShipNode.getSource_From_Organization(), oItemShipNode.getShipnode_Key());
				}else{
					YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv,oItemShipNode.getShipnode_Key());
					addExternalOrgMap(externalOrg, oNode.getOwner_Key(), oItemShipNode.getShipnode_Key());
				}
			}
			for(Iterator k=oSourcingStruct.getExternalSourcedOrgCollection().iterator();k.hasNext();){
				YFS_Item_Ship_Node  oItemShipNode=(YFS_Item_Ship_Node) k.next();
				if(areAllLinesOverridden(oPromiseItem, oItemShipNode.getShipnode_Key()))
					continue;
				// A blank node key records an organization-level request; later steps treat blank
				// keys as covering the whole organization.
				addExternalOrgMap(externalOrg, oItemShipNode.getSource_From_Organization(), "");
			}
		}
	}
	
	
	
	 /**
	  * Returns true only when every line of the item lists the node in its zero-inventory or
	  * infinite-inventory set, and false as soon as one line lists it in neither. An item with no
	  * lines returns true. Example: L1 zero {N1} and L2 infinite {N1} give true for N1; if L2
	  * lists nothing, the result is false.
	  */
	 private static boolean areAllLinesOverridden(YFSPromiseProdItem promiseItem, String shipNodeKey) {
			for(Iterator iter= promiseItem.getColPromiseLines().iterator();iter.hasNext();){
				YFSPromiseLine promiseLine = (YFSPromiseLine)iter.next();
				if((promiseLine.getZeroInvNodeSet()==null || !promiseLine.getZeroInvNodeSet().contains(shipNodeKey))
						&&(promiseLine.getInfInvNodeSet()==null || !promiseLine.getInfInvNodeSet().contains(shipNodeKey))){
					return false;
				}	
				
			}
			return true;
		}
	/**
	 * Trims the internal node set to the active nodes of lines whose sourcing is
	 * distance-configured, then adds back the active nodes of all other lines. Example: internal
	 * {A,B,C}, a distance line active on {A}, and another line active on {C} give {A,C}. When no
	 * line is distance-configured the set only grows.
	 */
	private static void filterNodesBasedOnActiveNodeSet(
			YFSPromiseProdItem promiseItem, Collection internalShipNodeKeySet) {
		Collection shipNodeKeySet = new ArrayList();
		Collection replenShipNodes = new ArrayList();
		for(Iterator iter= promiseItem.getColPromiseLines().iterator();iter.hasNext();){
			YFSPromiseLine oPromiseLine= (YFSPromiseLine) iter.next();
			if(YFSPromiseEngine.isDistanceConfiguredForSourcing(oPromiseLine)){
				shipNodeKeySet.addAll(oPromiseLine.getPromiseLineExtension().getActiveShipnodeKeySet());
				// Trimming uses the union of active nodes gathered so far, so a later distance
				// line cannot restore a node an earlier line removed.
				for(Iterator k=internalShipNodeKeySet.iterator();k.hasNext();){
					String shipNodeKey=(String) k.next();
					if(!shipNodeKeySet.contains(shipNodeKey))
						k.remove();
				}	
			}else{
				replenShipNodes.addAll(oPromiseLine.getPromiseLineExtension().getActiveShipnodeKeySet());
				
			}
		}
		for(Iterator iter = replenShipNodes.iterator();iter.hasNext();){
			String sNode=(String)iter.next();
			// The contains check prevents duplicates when the caller passes a list rather than a
			// set.
			if(!internalShipNodeKeySet.contains(sNode)){
				internalShipNodeKeySet.add(sNode);
			}
		}
	}
	/**
	 * Creates the organization's node set on first use; because it is a HashSet, repeated nodes
	 * for one organization collapse into one entry.
	 */
	private static void addExternalOrgMap(Map externalOrg,
			String sOrganizationCode, String sShipNode) {

		if(externalOrg.get(sOrganizationCode) == null){
			externalOrg.put(sOrganizationCode, new HashSet());
		}

		Collection coll = (Collection)externalOrg.get(sOrganizationCode);
		coll.add(sShipNode);
	}


	/**
	 * Returns the struct cached on the item when one is set; otherwise it builds a new struct from
	 * header and item values without caching it. The cached struct is set by
	 * loadInventoryDataForMultiRead and cleared by getPromiseSupplyFromInternalInv.
	 */
	protected static YFS_INVENTORY_MAIN_STRUCT getInvStruct(YFSContext oEnv, YFSPromiseHeader  oPromiseHeader,
			YFSPromiseProdItem oPromiseItem) {	

		if(oPromiseItem.getInvStruct() != null)
			return oPromiseItem.getInvStruct();

		YFS_INVENTORY_MAIN_STRUCT oInv = new YFS_INVENTORY_MAIN_STRUCT();
		oInv.sItemId			= oPromiseItem.getItem_Id();
		oInv.sUOM				= oPromiseItem.getUom();
		oInv.sProductClass 		= oPromiseItem.getProduct_Class();
		oInv.bIgnoreUnpromised	= oPromiseHeader.isIgnoreUnpromised();
		oInv.bIgnorePromised	= oPromiseHeader.isIgnorePromised();
		oInv.mSegmentMap		= oPromiseItem.getSegmentMap();
		oInv.sDemandType		= oPromiseHeader.getDemandType();
		oInv.sOrganizationCode	= oPromiseHeader.getOrganizationCode();
		oInv.sItemOrganizationCode      = oPromiseHeader.getItemOrganizationCode();
		oInv.sEnterpriseCode           = oPromiseHeader.getEnterpriseCode();
		oInv.sOrderReference = oPromiseHeader.getOrderReference();
		

		if(!oPromiseHeader.isAggregateSupply()){//DontAggregatesupply is reverse of isAggregateSupply
			oInv.bDontAggregateSupply = true;
		}

		oInv.tRequiredShipDate	= oPromiseItem.getWorkingStartDate();
		
		// A working start date earlier than today's date-only value from the transaction cache is
		// raised to the current database date, so reads never start in the past.
		if(YFCDateUtils.LT(oInv.tRequiredShipDate,((YCPTransactionCache)oEnv.getTransactionCache("YCP")).getTodayDateOnly(),true)){
			oInv.tRequiredShipDate=oEnv.getDBDate().getYDate();
		}
		oInv.tRequiredCancelDate	= oPromiseItem.getWorkingEndDate();
		
		// When the rule says not to assume infinite inventory after lead time, the demand end date
		// is ignored and the cancel date is pushed out by 365 through YDate.newDate.
		if("N".equals(oPromiseHeader.getPromisingRule().getAssume_Inf_Inv_After_Lead_Time())){
			oInv.bIgnoreDemandEndDate = true;
			YDate oEndDate=YDate.newDate(oInv.tRequiredCancelDate, 365);
			oInv.tRequiredCancelDate = oEndDate;
			}
		oInv.bConsiderInventoryNodeControl = true;
		oInv.dRequiredQty		= oPromiseItem.getTotalRequiredQty();
		oInv.bApplyOnhandSafetyFactor = true;
	    oInv.bApplyFutureSafetyFactor = true;
	    // Both safety factors default to on and are turned off only by an explicit "N"; a null or
	    // any other value leaves them applied.
	    if(YFCCommon.equals("N",oPromiseHeader.getApplyOnhandSafetyFactor()))
	     oInv.bApplyOnhandSafetyFactor = false;
	    if(YFCCommon.equals("N",oPromiseHeader.getApplyFutureSafetyFactor()))
	     oInv.bApplyFutureSafetyFactor = false;
		if(oPromiseItem.getMinimumMinShipByDate()!=null)
			oInv.tMinShipByDate=oPromiseItem.getMinimumMinShipByDate().getYDate();
		oInv.bReadAvailForIBA=false;
		oInv.colKnownDemand=oPromiseHeader.getPreExistingDemands(oPromiseItem.getItem_Id(), oPromiseItem.getUom(), oPromiseItem.getProduct_Class());
		
		// The additional inventory item list is created only when the header reads availability
		// for IBA.
		if(oPromiseHeader.isReadAvailForIBA())
			oInv.colAdditionalInvItems=new ArrayList(); 
		
		oInv.elemChildModelFilter = oPromiseItem.getItemFilter();
		
		return oInv;

	}
	
	/**
	 * Reads promisable supply for all internal nodes in one availability manager call and appends
	 * it to the item. With no internal nodes the method returns before the read, so a struct
	 * cached on the item is not cleared on that path.
	 */
	private static void getPromiseSupplyFromInternalInv(YFSContext oEnv, YFSPromiseHeader  oPromiseHeader,
			YFSPromiseProdItem    oPromiseItem, Collection shipNodeCol) {
		
		YFS_INVENTORY_MAIN_STRUCT oInv = YFSPromiseEngineInvReads.getInvStruct(oEnv,oPromiseHeader,oPromiseItem);
		
		if(shipNodeCol.size() == 0){
			return;
		}else if(shipNodeCol.size() == 1){
			oInv.sShipNode = (String)shipNodeCol.iterator().next();
		}else if(shipNodeCol.size() > 1){
			oInv.colShipNodeKeys = new ArrayList();
			oInv.colShipNodeKeys.addAll(shipNodeCol);
		}
		
		oInv.colTagFilterCriteria = new ArrayList();
		if (oPromiseItem.getTagAttributeList() != null) {
			oInv.colTagFilterCriteria.addAll(oPromiseItem.getTagAttributeList());
		}

		YFSAvailabilityManager oAvl = INVFactory
				.getInstance()
				.getAvailabilityManager();

		// The read fills the struct's lead time, which is copied to the item right after.
		// getUnplannedSupplyListForItem relies on that value when it is not negative.
		List colSupplyList=oAvl.getPromisableSupplyList(oEnv,oInv,oPromiseHeader.isReadOnlyMode());
		oPromiseItem.setItemLeadTime(oInv.iLeadTime);

		oPromiseItem.addPromiseSupplyList(colSupplyList);

		// Clearing the cached struct makes the next getInvStruct call build a fresh one from
		// current header and item values.
		oPromiseItem.setInvStruct(null);

	}

	
	/**
	 * Adds one infinite supply record per node under the given organization code, with nothing
	 * added for an empty collection.
	 */
	private static void getPromiseSupplyFromDistribution(YFSContext oEnv,
			YFSPromiseProdItem oPromiseItem, Collection shipNodeCol,String Organization) {
			
		if(shipNodeCol.size() > 0){
			for(Iterator i = shipNodeCol.iterator(); i.hasNext();){
				String sShipNode = (String)i.next();
				YFSPromiseSupply oSupply =  getInfiniteSupply(oEnv, sShipNode, Organization);
				oPromiseItem.addPromiseSupply(oSupply);
			}
		}
	}
	
	/**
	 * Builds an untracked record with high-date end dates, starting at the current database date
	 * and owned by the given organization; no quantity is set here. The cast relies on the supply
	 * object also being a YFSPromiseSupply.
	 */
	private static YFSPromiseSupply getInfiniteSupply(YFSContext oEnv,
			String sShipNode,String sOrganizationCode) {
		YFS_Inventory_Supply oSupply = YFS_Inventory_Supply.newInstance(oEnv);
		oSupply.setShipnode_Key(sShipNode);
		oSupply.setOwner_Key("aaa");
		oSupply.setOwner_Key(sOrganizationCode);
		oSupply.setLastAccumulateDate(YDate.getHighDate());
		oSupply.setShip_By_Date(YDate.getHighDate());
		oSupply.setTracked(false);
		oSupply.setFirstShipDate(oEnv.getDBDate().getYDate());
		return (YFSPromiseSupply)oSupply;
	}
	
	/**
	 * When the item-list user exit is configured this returns at once, leaving external reads to
	 * getExternalPromiseSupplyFromInvForItemList. Otherwise inventory items are locked first
	 * unless the header is read-only, and then each organization is read through the single-item
	 * exit.
	 */
	private static void getExternalPromiseSupplyFromInv(YFSContext oEnv,
			YFSPromiseHeader  oPromiseHeader,
			YFSPromiseProdItem oPromiseItem, Map externalOrg) {
		
		// The enterprise code is set as the user-exit parameter before each exit lookup in this
		// class.
		oEnv.setUEParam("EnterpriseCode", oPromiseHeader.getEnterpriseCode()) ;
		YFSGetExternalInventoryForItemListUE ue = (YFSGetExternalInventoryForItemListUE)oEnv.getUserExit("yfs.ue.getExternalInventoryForItemList.class");
		if(ue != null) return; //if user exit then no need to proceed
		
		cat.debug("externalOrg.keySet().size()" + externalOrg.keySet().size());
		
		if(!oPromiseHeader.isReadOnlyMode()){
			//lock inventory items across all external orgs
			lockExternalInventoryItems(oEnv, oPromiseHeader,oPromiseItem,externalOrg);
		}

		for(Iterator i = externalOrg.keySet().iterator(); i.hasNext();){
			String sOrganizationCode	= (String)i.next();
			getExternalPromiseSupplyFromInvForOrg(oEnv, oPromiseHeader, oPromiseItem, sOrganizationCode, externalOrg);
		}
	}

	/**
	 * Gated the opposite way from getExternalPromiseSupplyFromInv: runs only when the item-list
	 * exit exists. It sends one ItemList document holding an Item for each item and organization
	 * pair that needs the exit. Responses are matched back by the key
	 * "organization:item:productClass:uom", for example "ORG1:I1:PC:EA". Response items with no
	 * matching key are ignored.
	 */
	private static void getExternalPromiseSupplyFromInvForItemList(YFSContext oEnv, YFSPromiseHeader oPromiseHeader,
			Collection colPromiseItems, Map externalOrg) {
	
		oEnv.setUEParam("EnterpriseCode", oPromiseHeader.getEnterpriseCode()) ;
		YFSGetExternalInventoryForItemListUE ue = (YFSGetExternalInventoryForItemListUE)oEnv.getUserExit("yfs.ue.getExternalInventoryForItemList.class");
		
		if(ue == null) return; //if no user exit then no need to proceed
		
		Map mapProdItems = new HashMap();
		YFCDocument inDoc = YFCDocument.createDocument("ItemList");
		YFCElement inRoot = inDoc.getDocumentElement();
		YFCDocument oTemplate = YCPTemplateManager.getInstance().
							getUserExitTemplate(oEnv, "yfs.ue.getExternalInventoryForItemList.class");
		// The template's Item child acts as template root; when there is no template it is null,
		// and getExternalInventoryInputXML then throws once any node remains to send.
		YFCElement tmpItem = oTemplate!=null?oTemplate.getDocumentElement().getChildElement("Item"):null;
		for(Iterator iter = colPromiseItems.iterator(); iter.hasNext();) {
			YFSPromiseProdItem oPromiseItem = (YFSPromiseProdItem)iter.next();
	
			cat.debug("externalOrg.keySet().size()" + externalOrg.keySet().size());
			
			// Locks are taken per item inside the loop, across all organizations in the shared
			// map, before that item's input is built.
			if(!oPromiseHeader.isReadOnlyMode()){
		
				//lock inventory items across all external orgs
				lockExternalInventoryItems(oEnv, oPromiseHeader,oPromiseItem,externalOrg);
			}
			
			for(Iterator iterExtOrgs = externalOrg.keySet().iterator(); iterExtOrgs.hasNext();){
				String sOrg = (String) iterExtOrgs.next();
				YFCDocument inItemDoc = YFCDocument.createDocument();
				boolean bUECallNeeded = getExternalInventoryInputXML(oEnv, oPromiseHeader,oPromiseItem, sOrg, externalOrg, inItemDoc, tmpItem);
				if (bUECallNeeded) {
					inRoot.importNode(inItemDoc.getDocumentElement());
					// The input Item carries the header's organization code, so a response matches
					// only if the exit returns the external organization's code in
					// OrganizationCode.
					String sKey = sOrg + ":" + oPromiseItem.getItem_Id()  
												+ ":" + oPromiseItem.getProduct_Class() 
												+ ":" + oPromiseItem.getUom();
					mapProdItems.put(sKey, oPromiseItem);
				}
			}
		}

        YFCDocument outDoc = null;
        try{
			// The exit is called only when at least one item needed it; otherwise outDoc stays
			// null and nothing is applied.
			if(mapProdItems.size() > 0)
        		outDoc = YFCDocument.getDocumentFor(ue.getExternalInventoryForItemList(oEnv.getEnvironment(), inDoc.getDocument()));
        }catch(YFSUserExitException e){
			// The exit's exception is wrapped with its message and tagged with the exit name
			// before being rethrown.
			YFCException ex =  new YFCException(e,  e.getMessage());
			ex.setAttribute("UserExit", "yfs.ue.getExternalInventoryForItemList.class");
			throw ex;
        }
        
        
        if (outDoc != null) {
			Iterator iter1 =outDoc.getDocumentElement().getChildren();
			while (iter1.hasNext()) {
				YFCElement eItem = (YFCElement)iter1.next();
				String sKey =  eItem.getAttribute("OrganizationCode")  + ":" + eItem.getAttribute("ItemID") 
									+ ":" + eItem.getAttribute("ProductClass") 
									+ ":" + eItem.getAttribute("UnitOfMeasure");
				YFSPromiseProdItem oProdItem = (YFSPromiseProdItem) mapProdItems.get(sKey); 
				if (oProdItem != null) {
					applyExternalSupplyToPromisItem(oEnv, eItem, oProdItem);
				} 
			}
		}
	}
	
	/**
	 * Maps each external organization to its inventory organization and removes duplicates. It
	 * then sorts the codes and locks the item's inventory item under each, in ascending order. A
	 * fixed sorted order means transactions locking the same set take the locks in the same
	 * sequence.
	 */
	private static void lockExternalInventoryItems(YFSContext oEnv, YFSPromiseHeader oPromiseHeader,
			YFSPromiseProdItem oPromiseItem, Map externalOrg) {
		
		List colInventoryOrg = new ArrayList();
		Set setInventoryOrg = new HashSet();
		
		for(Iterator j = externalOrg.keySet().iterator(); j.hasNext();){
		
			String sOrganizationCode	= (String)j.next();

			YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(oEnv, sOrganizationCode);
			String sInventoryOrg 		= oOrg.getInventory_Organization_Code();

			setInventoryOrg.add(sInventoryOrg);
		}
		
		colInventoryOrg.addAll(setInventoryOrg);
		
		//Now sort on inventory org code and lock inventory of these orgs.		
		Collections.sort(colInventoryOrg);
		for(Iterator k = colInventoryOrg.iterator(); k.hasNext();){
			String sOrgCode = (String)k.next();

	 		YFS_Organization  oInvOrg = YCPFactory.getInstance().getOrganization(oEnv,sOrgCode);
			
			YFS_INVENTORY_MAIN_STRUCT oInv = INVFactory.getInstance().getAvailabilityManager().getInvMainStruct(oEnv,oPromiseItem.getItem_Id(), oPromiseItem.getUom(), oPromiseItem.getProduct_Class(),
					"","","", null, oPromiseHeader.getEnterpriseCode(),oPromiseHeader.getEnterprise(),
					sOrgCode, oInvOrg);
			
			oInv.oInventoryItem = INVFactory.getInstance().getAvailabilityManager().getInventoryItem(oEnv, oInv);
			INVFactory.getInstance().getAvailabilityManager().lockInventoryItem(oEnv,oInv);
		}
		
	
	}

	/**
	 * Calls the single-item external inventory exit for one organization and applies the returned
	 * supply to the item. Nothing happens when the exit is not configured, or when every node of
	 * the organization is an inventory node control node.
	 */
	private static void getExternalPromiseSupplyFromInvForOrg(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, YFSPromiseProdItem oPromiseItem,
			String sOrganizationCode, Map externalOrg) {
		
		YFCDocument inDoc = YFCDocument.createDocument(); 
		oEnv.setUEParam("EnterpriseCode", oPromiseHeader.getEnterpriseCode()) ;
		YFSGetExternalInventoryUE ue = (YFSGetExternalInventoryUE)oEnv.getUserExit("yfs.ue.getExternalInventory.class");

		if(ue != null){
			YFCDocument oTemplate = YCPTemplateManager.getInstance().
								getUserExitTemplate(oEnv, "yfs.ue.getExternalInventory.class");
			YFCElement eTemplate = oTemplate !=null? oTemplate.getDocumentElement():null;
			boolean bUECallNeeded = getExternalInventoryInputXML( oEnv, oPromiseHeader, oPromiseItem,
				sOrganizationCode, externalOrg, inDoc, eTemplate);
			if (!bUECallNeeded) return;
			
			YFCDocument outDoc = null;
	        try{
	        	outDoc=  YFCDocument.getDocumentFor(ue.getExternalInventory(oEnv.getEnvironment(), inDoc.getDocument()));
	        }catch(YFSUserExitException e){
				
				// An exception carrying an error code is rethrown with that code and its
				// description; otherwise only the message is kept. Both paths tag the exit name.
				if(!YFCCommon.isVoid(e.getErrorCode())){
					YFCException ex =  new YFCException(e, e.getErrorCode(), e.getErrorDescription());
					ex.setAttribute("UserExit", "yfs.ue.getExternalInventory.class");
					throw ex;
				}
	        			
				YFCException ex =  new YFCException(e,  e.getMessage());
				ex.setAttribute("UserExit", "yfs.ue.getExternalInventory.class");
				throw ex;
	        }
	        // The response's root element is passed on, so it must carry OrganizationCode and a
	        // Supplies child.
	        applyExternalSupplyToPromisItem(oEnv, outDoc.getDocumentElement(), oPromiseItem);
		}
	}

	/**
	 * Writes the exit's Item input into outXMLDoc and returns whether a call is needed. It returns
	 * false when every node of the organization is an inventory node control node, a check an
	 * empty node collection also passes. Past that check a template root is required. Tags,
	 * segments and, when the template asks, current order demands are added.
	 */
	private static boolean getExternalInventoryInputXML(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, YFSPromiseProdItem oPromiseItem,
			String sOrganizationCode, Map externalOrg, YFCDocument outXMLDoc,
			YFCElement eTemplateRoot) {
		
		YFCElement itemElement = outXMLDoc.createElement("Item");
		outXMLDoc.appendChild(itemElement);
		itemElement.setAttribute("OrganizationCode", oPromiseHeader.getOrganizationCode());
		itemElement.setAttribute("EnterpriseCode", oPromiseHeader.getItemOrganizationCode());
		itemElement.setAttribute("IgnoreUnpromised", oPromiseHeader.isIgnoreUnpromised());
		itemElement.setAttribute("IgnorePromised", oPromiseHeader.isIgnorePromised());	
		itemElement.setAttribute("DemandType", oPromiseHeader.getDemandType());	
		itemElement.setAttribute("ItemID", oPromiseItem.getItem_Id());
		itemElement.setAttribute("ProductClass", oPromiseItem.getProduct_Class());
		itemElement.setAttribute("UnitOfMeasure", oPromiseItem.getUom());
		itemElement.setAttribute("FirstShipDate", oPromiseItem.getWorkingStartDate());
		itemElement.setAttribute("LastShipDate", oPromiseItem.getWorkingEndDate()); 
		itemElement.setAttribute("TotalRequiredQty", oPromiseItem.getTotalRequiredQty());
		itemElement.setAttribute("OrderReference", oPromiseHeader.getOrderReference());
		// Aggregation of non-requested tag supply is sent as an explicit "Y" or "N" taken from the
		// header flag.
		if(oPromiseHeader.isAggregateSupply()){
			itemElement.setAttribute("AggregateSupplyOfNonRequestedTag", "Y");
		}else{
			itemElement.setAttribute("AggregateSupplyOfNonRequestedTag", "N");
		}

		// The transaction id is sent only when the header is a scheduling header.
		if ( oPromiseHeader instanceof YFSSchHeader) {
			String sTransactionId = ((YFSSchHeader) oPromiseHeader).getBaseTransactionId();
			itemElement.setAttribute("TransactionId", sTransactionId);
		}
		itemElement.setAttribute("ApplyFutureSafetyFactor",oPromiseHeader.getApplyFutureSafetyFactor());
		itemElement.setAttribute("ApplyOnhandSafetyFactor",oPromiseHeader.getApplyOnhandSafetyFactor());
		
		if(oPromiseItem.getMinimumMinShipByDate()!=null)
			itemElement.setAttribute("MinShipByDate", oPromiseItem.getMinimumMinShipByDate());

		//set ship nodes element, skipping inventory node control nodes
		YFCElement shipNodesElement = outXMLDoc.createElement("ShipNodes");
		itemElement.appendChild(shipNodesElement);
		Collection nodes = (Collection)externalOrg.get(sOrganizationCode);
		List colInvNodeControlNodes=INVFactory.getCache(oEnv).getInventoryNodeControlNodesForItem(oEnv, oPromiseHeader.getOrganization().getInventory_Organization_Code(), oPromiseItem.getItem_Id(), oPromiseItem.getUom(), oPromiseItem.getProduct_Class());
		if(colInvNodeControlNodes.containsAll(nodes))
			return false;
	
		// Control nodes are left out of the ShipNodes list, matching
		// applyExternalSupplyToPromisItem, which discards their returned supply.
		for(Iterator j = nodes.iterator(); j.hasNext();){
			String sShipNode	= (String)j.next();
			if(!colInvNodeControlNodes.contains(sShipNode)){
				YFCElement shipNodeElement = outXMLDoc.createElement("ShipNode");
				shipNodeElement.setAttribute("ShipNode", sShipNode);	
				shipNodesElement.appendChild(shipNodeElement);
			}
		}

		if(eTemplateRoot == null)
			throw new YFCException("YFS10430", "yfs.ue.getExternalInventory.class");
											
		//set variable tag element
		YFCElement eTempTagElem = null;
		if(eTemplateRoot != null){
			YFCElement eTempTagsElem = eTemplateRoot.getChildElement("Tags");
			outXMLDoc.createElement("InventoryTag");
			if(eTempTagsElem != null)
				eTempTagElem = eTempTagsElem.getChildElement("Tag");
		}
		YFCElement tagsElement = outXMLDoc.createElement("Tags");
		itemElement.appendChild(tagsElement);
		// Each tag is serialized in the shape of the template's Tags/Tag element, or with no
		// template shape when that element is absent.
		if(oPromiseItem.getTagAttributeList() != null)
		for(Iterator k = oPromiseItem.getTagAttributeList().iterator(); k.hasNext();){
			YFS_Inventory_Tag invTag = (YFS_Inventory_Tag)k.next();
			YFCElement tagElement = invTag.getXML(outXMLDoc, eTempTagElem, "Tag");
			tagsElement.appendChild(tagElement);
		}
		
		//set Segments element/
		YFCElement segmentsElem = oPromiseItem.getSegmentsElement(outXMLDoc);
		itemElement.appendChild(segmentsElem);
		
		//set preexisting demands element if required for UE
		
		if(!YFCCommon.isVoid(eTemplateRoot.getChildElement("CurrentOrderDemands"))){
			YFCElement preExistingDemands=outXMLDoc.createElement("CurrentOrderDemands");
			List colDemands=oPromiseHeader.getPreExistingDemands(oPromiseItem.getItem_Id(), oPromiseItem.getUom(), oPromiseItem.getProduct_Class());
			if(colDemands!=null&&colDemands.size()>0){
				for(Iterator itr=colDemands.iterator();itr.hasNext();){
					YFS_Inventory_Demand oDemand=(YFS_Inventory_Demand)itr.next();
					YFCElement elemDemand=oDemand.getXML(outXMLDoc, eTemplateRoot.getChildElement("CurrentOrderDemands").getChildElement("CurrentOrderDemand"));
					preExistingDemands.appendChild(elemDemand);
				}
			}
			itemElement.appendChild(preExistingDemands);
		}
		return true;
	}
	
	/**
	 * Reads every Supply under the response's Supplies element and stamps it with the response's
	 * organization code. Both ship dates are required, and the first may not be after the last.
	 * Supplies on inventory node control nodes are discarded. Validation runs before the
	 * control-node skip, and records accepted before a failing one stay on the item.
	 */
	private static void applyExternalSupplyToPromisItem(YFSContext oEnv,
			YFCElement rootNode, YFSPromiseProdItem oPromiseItem) {
		YFCElement supplyElement = null;
		String sOrgCode = rootNode.getAttribute("OrganizationCode");
		YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(oEnv,sOrgCode);
		List colInvNodeControlNodes=INVFactory.getCache(oEnv).getInventoryNodeControlNodesForItem(oEnv, oOrg.getInventory_Organization_Code(), oPromiseItem.getItem_Id(), oPromiseItem.getUom(), oPromiseItem.getProduct_Class());
		YFCElement supplies = rootNode.getChildElement("Supplies");
		YFCNodeList supplyList = supplies.getElementsByTagName("Supply");
		for (int i = 0; i < supplyList.getLength(); i++) {
		    supplyElement = (YFCElement)supplyList.item(i);
		    String sShipNode = supplyElement.getAttribute("ShipNode");
		    supplyElement.setAttribute("OrganizationCode", sOrgCode);
			YDate oFirstDate  = supplyElement.getYDateAttribute("FirstShipDate");
			YDate oLastDate	  = supplyElement.getYDateAttribute("LastShipDate");
			String sFirstDate = (YFCObject.isNull(oFirstDate)) ? null:oFirstDate.toString(); 
			String sLastDate  = (YFCObject.isNull(oLastDate))  ? null:oLastDate.toString();
			
			if (YFCObject.isNull(oFirstDate) || YFCObject.isNull(oLastDate)) {
				YFCException ex = new YFCException("YFS80_10542");
				ex.setAttribute("FirstShipDate" , sFirstDate);
				ex.setAttribute("LastShipDate" , sLastDate);
				throw ex;

            }
            
            if (oFirstDate.after(oLastDate)) {
				YFCException ex = new YFCException("YFS10338");
				ex.setAttribute("FirstShipDate" , sFirstDate);
				ex.setAttribute("LastShipDate" , sLastDate);
				throw ex;
            }
		    if(!colInvNodeControlNodes.contains(sShipNode)){
				YFSPromiseSupplyImpl o = new YFSPromiseSupplyImpl();
				o.readXML(supplyElement);
				oPromiseItem.addPromiseSupply(o);
		    }
		}
	}
	
	/**
	 * Runs only when the corrections exit is configured. Reservation supplies are held back from
	 * the exit and appended again after its output replaces the item's supply list.
	 */
	private static void getAvailabilityCorrectionsFromUE(YFSContext oEnv,
			YFSPromiseHeader  oPromiseHeader,
			YFSPromiseProdItem oPromiseItem) {
		oEnv.setUEParam("EnterpriseCode", oPromiseHeader.getEnterpriseCode()) ;
		YFSGetAvailabilityCorrectionsUE ue = (YFSGetAvailabilityCorrectionsUE)oEnv.getUserExit("yfs.ue.getAvailabilityCorrections.class");
		if(ue != null){
			YFCDocument outDoc = null;
			ArrayList rsrvSupplies=new ArrayList();
			YFCDocument inDoc = getAvailabilityCorrectionsXML(oEnv,oPromiseHeader,oPromiseItem,rsrvSupplies);
	        
			try{
	        	outDoc = YFCDocument.getDocumentFor(ue.getAvailabilityCorrections(oEnv.getEnvironment(), inDoc.getDocument()));
	        }catch(YFSUserExitException e){
								
				YFCException ex =  new YFCException(e,  e.getMessage());
				ex.setAttribute("UserExit", "yfs.ue.getAvailabilityCorrections.class");
				throw ex;
	        }
	        applySupplyCorrectionsToPromisItem(oEnv, outDoc, oPromiseItem,rsrvSupplies);
		}
	}
	
	/**
	 * Builds the corrections input from the item and header, serializing only non-reservation
	 * supplies. Reservations are collected into the caller's list for later re-appending.
	 */
	private static YFCDocument getAvailabilityCorrectionsXML(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, YFSPromiseProdItem oPromiseItem,List rsrvSuppies) {

		YFCDocument outXMLDoc = YFCDocument.createDocument();
		YFCElement supplyElement=null;
		YFSPromiseSupply oSupply=null;
		YFCElement itemElement = outXMLDoc.createElement("Item");
		outXMLDoc.appendChild(itemElement);
		itemElement.setAttribute("OrganizationCode", oPromiseHeader.getOrganizationCode());
		itemElement.setAttribute("EnterpriseCode", oPromiseHeader.getItemOrganizationCode());
		itemElement.setAttribute("IgnoreUnpromised", oPromiseHeader.isIgnoreUnpromised());
		itemElement.setAttribute("IgnorePromised", oPromiseHeader.isIgnorePromised());	
		itemElement.setAttribute("DemandType", oPromiseHeader.getDemandType());	
		itemElement.setAttribute("ItemID", oPromiseItem.getItem_Id());
		itemElement.setAttribute("ProductClass", oPromiseItem.getProduct_Class());
		itemElement.setAttribute("UnitOfMeasure", oPromiseItem.getUom());
		itemElement.setAttribute("FirstShipDate", oPromiseItem.getWorkingStartDate());
		itemElement.setAttribute("LastShipDate", oPromiseItem.getWorkingEndDate()); 
		
		if ( oPromiseHeader instanceof YFSSchHeader) {
			String sTransactionId = ((YFSSchHeader) oPromiseHeader).getBaseTransactionId();
			itemElement.setAttribute("TransactionId", sTransactionId);
		}
				
        //set variable supply element
		YFCElement suppliesElement = outXMLDoc.createElement("Supplies");
		itemElement.appendChild(suppliesElement);
		List col = oPromiseItem.getColPromiseSupply();
		for(int i = 0; i < col.size(); i++){
			oSupply=(YFSPromiseSupply)col.get(i);
			if(!oSupply.isReservation()){
				supplyElement =getSupplyXML(oEnv,outXMLDoc,oSupply);
		    	suppliesElement.appendChild(supplyElement);
			}
		    else{
		    	rsrvSuppies.add(oSupply);
		    }
		}
		return outXMLDoc;
	}

	/**
	 * Replaces the item's supply list with the exit's supplies, followed by the withheld
	 * reservations; supply not returned by the exit is dropped.
	 */
	private static void applySupplyCorrectionsToPromisItem(YFSContext oEnv,
			YFCDocument outDoc,
			YFSPromiseProdItem oPromiseItem, List rsrvSupplies) {
		YFCElement rootNode = outDoc.getDocumentElement();
		YFCElement supplyElement = null;
		oPromiseItem.getColPromiseSupply().clear();
		YFCElement supplies = rootNode.getChildElement("Supplies");
		YFCNodeList supplyList = supplies.getElementsByTagName("Supply");
		for (int i = 0; i < supplyList.getLength(); i++) {
		    supplyElement = (YFCElement)supplyList.item(i);
		  
		    YFSPromiseSupplyImpl o = new YFSPromiseSupplyImpl();
		    o.readXML(supplyElement);
			oPromiseItem.addPromiseSupply(o);
					
		}
		oPromiseItem.addPromiseSupplyList(rsrvSupplies);
	}
	
	/**
	 * Serializes one supply for the corrections exit. Quantity is the available quantity ignoring
	 * soft assignments, and SoftAssignedQty is the difference from available quantity. Example:
	 * no-soft 10 and available 7 give Quantity 10 and SoftAssignedQty 3. A tag is included after
	 * its audit attributes and child elements are removed.
	 */
	private static YFCElement getSupplyXML(YFSContext oEnv,
			YFCDocument inDoc, YFSPromiseSupply oSupply) {
		List colJunk = new ArrayList();

		colJunk.add("Createprogid");
		colJunk.add("Createts");
		colJunk.add("Createuserid");
		colJunk.add("Lockid");
		colJunk.add("Modifyprogid");
		colJunk.add("Modifyts");
		colJunk.add("Modifyuserid");		
		
		YFCElement element = inDoc.createElement("Supply");
		element.setAttribute("OrganizationCode", oSupply.getOrganization_Code());
		element.setAttribute("ShipNode", oSupply.getShipnode_Key());		
		element.setAttribute("FirstShipDate", oSupply.getFirstShipDate());
		element.setAttribute("LastShipDate", oSupply.getLastShipDate());
		element.setAttribute("SegmentType", oSupply.getSegment_Type());
		element.setAttribute("Segment", oSupply.getSegment());
		element.setAttribute("TagNumber", oSupply.getTag_Number());
		if(oSupply.isUnplannedSupply()){
			element.setAttribute("IsUnplannedSupply", "Y");
		}else{
			element.setAttribute("IsUnplannedSupply", "N");
		}
		
		if(oSupply.isTrackedSupply()){
			element.setAttribute("Track", "Y");
		}else{
			element.setAttribute("Track", "N");
		}
		element.setAttribute("Quantity", oSupply.getAvailableNoSoftQty());
		element.setAttribute("SoftAssignedQty", oSupply.getAvailableNoSoftQty() - oSupply.getAvailableQty());
		if(oSupply.getTag() != null){
			YFCElement elementTag = oSupply.getTag().getXML(inDoc, null);
			
			if(elementTag != null){
				
				for(Iterator itr = colJunk.iterator(); itr.hasNext();){
					String sElementName = (String)itr.next();
					elementTag.removeAttribute(sElementName);
				}
			}

			if(elementTag != null && elementTag.getChildren() != null){
				
				for(Iterator itr = elementTag.getChildren(); itr.hasNext();){
					YFCNode oNode = (YFCNode)itr.next();					
					elementTag.removeChild(oNode);
				}
			}
			element.appendChild(elementTag);
		}

		return element;
	}		
/**
 * Always creates new unplanned supply (along with any required segments/segment-types)
 * for the given nodes, without an inventory read.
	 * @param oEnv
	 * @param oPromiseItem
	 * @param colNodes
	 * @param oPromiseLine 
	 * @return the newly created unplanned supply records
	 */
	public static List getUnplannedSupplyListForItem(YFSContext oEnv,
			YFSPromiseProdItem oPromiseItem, Collection colNodes, YFSPromiseLine oPromiseLine) {

		// Records are returned without being added to the item; the caller decides where they go.
		List colReturnedSupply = new ArrayList();
		
		String sShipNode							= null;
		YFSPromiseSupply oSupply 						= null;
		
		// A negative lead time means none is known yet, so one is taken from the item or from the
		// system rule before computing the first available date.
		if(oPromiseItem.getItemLeadTime() < 0){
			getAndSetLeadTime(oEnv, oPromiseLine, oPromiseItem);
		}
		YDate tFirstAvailableDate 					= YDate.newDate(oEnv.getDBDate().getYDate(), 
								oPromiseItem.getItemLeadTime());
		Set segmentTypeSet						= oPromiseItem.getSegmentMap().keySet();
		
		String sInvOrgCode									=oPromiseLine.getPromiseHeader().getOrganization().getInventory_Organization_Code();
		List colInvNodeControlNodes=INVFactory.getCache(oEnv).getInventoryNodeControlNodesForItem(oEnv, sInvOrgCode, oPromiseItem.getItem_Id(), oPromiseItem.getUom(), oPromiseItem.getProduct_Class());
										
		YFCDataBuf ruleBuf = new YFCDataBuf();
		ruleBuf.append("EnterpriseCode", sInvOrgCode);

		String sUseFutureSupplyOfInvControlNode = YFSRuleManager.getSystemRules(oEnv,ruleBuf,"INVENTORY","USE_FUTURE_SUPPLY_OF_INVENTORY_CONTROL_NODE");
		// Future supply of control nodes is used only when the rule is exactly "Y" and the lead
		// time is positive; with lead time 0 control nodes are still skipped.
		boolean bUseFutureSupply= YFCCommon.equals(sUseFutureSupplyOfInvControlNode, "Y") && oPromiseItem.getItemLeadTime() > 0;
		
	 // Nodes that already have unplanned supply on the item are removed from a copy of the node
	 // list, so repeated calls do not duplicate them.
	 Collection colNodesToAddSupply=new ArrayList(colNodes);
	 for(Iterator j = oPromiseItem.getColPromiseSupply().iterator(); j.hasNext();){//if a node already has unplanned supply, don't add again
		Object objSupply = j.next();
		YFSPromiseSupply oCurSupply = (YFSPromiseSupply) objSupply;
		if(oCurSupply.isUnplannedSupply() && colNodes.contains(oCurSupply.getShipnode_Key())){
			colNodesToAddSupply.remove(oCurSupply.getShipnode_Key());
		}
		 
	 }
		
		for(Iterator i2 = colNodesToAddSupply.iterator(); i2.hasNext();){
			sShipNode = (String) i2.next();
			//skip inventory node control nodes unless their future supply may be used
			if(!bUseFutureSupply  && colInvNodeControlNodes.contains(sShipNode)){
				continue;
			}
				
			// One record is made per node, segment type and segment; a type with no segments gives
			// one record with a blank segment, and no types give one blank record. Example:
			// {T1:[S1,S2], T2:[]} yields three records per node.
			if(segmentTypeSet.size() > 0){
				for(Iterator i = segmentTypeSet.iterator(); i.hasNext();){
					String sSegmentType	= (String)i.next();							
					Collection colSegments = (Collection)oPromiseItem.getSegmentMap().get(sSegmentType);					
					
					if(colSegments.size() > 0){
						for(Iterator iter = colSegments.iterator(); iter.hasNext();){
							String sSegment		= (String)iter.next();
							oSupply				= constructUnplannedSupplyForNodeAndDate(sShipNode, 
							tFirstAvailableDate,sSegmentType,sSegment);		
							colReturnedSupply.add(oSupply);
						}
					}else{
						oSupply				= constructUnplannedSupplyForNodeAndDate(sShipNode, 
								tFirstAvailableDate,sSegmentType,"");							
						colReturnedSupply.add(oSupply);
					}										
				}
			}else{
				oSupply = constructUnplannedSupplyForNodeAndDate(sShipNode, 
						tFirstAvailableDate,"","");
				colReturnedSupply.add(oSupply);
			}
		}
		return colReturnedSupply;
	}

	/**
	 * Prefers the item's own lead time; when it is missing or negative, the INVENTORY LEAD_TIME
	 * rule for the header's organization is converted with intfromString. Whatever results is
	 * stored on the item.
	 */
	private static void getAndSetLeadTime(YFSContext oEnv,
			YFSPromiseLine oPromiseLine, YFSPromiseProdItem oPromiseItem) {
		int iLeadTime = -1;
		
		if(oPromiseLine.getItemObject() != null && 
				oPromiseLine.getItemObject().getLead_Time() != null)
				iLeadTime = oPromiseLine.getItemObject().getLead_Time().intValue();
		
		if(iLeadTime < 0){

			YFCDataBuf ruleBuf = new YFCDataBuf();
			ruleBuf.append("EnterpriseCode", oPromiseLine.getPromiseHeader().getOrganizationCode());
			String sValue = YFSRuleManager.getSystemRules(oEnv,ruleBuf,"INVENTORY","LEAD_TIME");
			
			iLeadTime = YFCCommon.intfromString(sValue);
		}
		
		oPromiseItem.setItemLeadTime(iLeadTime);
	}
	
	/**
	 * Builds untracked unplanned supply that covers all tags, with quantity Double.MAX_VALUE so it
	 * is never used up, open to the high date.
	 */
	public static YFSPromiseSupply constructUnplannedSupplyForNodeAndDate(String sShipNode, YDate tFirstAvailableDate,String sSegmentType,String sSegment){
		YFSPromiseSupplyImpl oSupply = new YFSPromiseSupplyImpl();
		oSupply.setShipnode_Key(sShipNode);
		oSupply.setFirstShipDate(tFirstAvailableDate);
		oSupply.setLastShipDate(YDate.getHighDate());
		oSupply.setTrackedSupply(false);
		oSupply.setAcrossAllTag(true);
		oSupply.setQuantity(Double.MAX_VALUE);
		oSupply.setSegment(sSegment);
		oSupply.setSegment_Type(sSegmentType);
		oSupply.setUnplannedSupply(true);
		
		return oSupply;
		
	}
	

	/**
	 * Returns resource pools for the given nodes through the capacity manager, with an empty list
	 * for null or empty input. The node keys go into the query only when their distinct count is
	 * at or below a per-enterprise threshold, which defaults to 999. Above it the query has no
	 * node keys and the result is filtered in memory. Example: 1200 nodes with the default exceed
	 * 999 and take the filtering path.
	 */
	public static Collection<YFS_Res_Pool> findResourcePools(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, YFSPromiseItem oPromiseItem,
			Collection<String> nodeList) {

		// Ignore resource pools if not needed
		if ((nodeList == null) || nodeList.isEmpty()) {
			return new ArrayList<YFS_Res_Pool>();
		}

		cat.beginTimer("findResourcePool");

		String inClauseThreshold = YFSSystem
				.getProperty(oPromiseHeader.getEnterpriseCode() + "."
						+ "yfs.shipnodeinclause.threshold");

		if (YFCCommon.isVoid(inClauseThreshold))
			inClauseThreshold = "999";

		// A non-numeric property value makes Integer.parseInt throw NumberFormatException.
		int intInClauseThreshold = Integer.parseInt(inClauseThreshold);
		Set<String> nodeSet = new HashSet<String>();

		// Copying into a set removes duplicate nodes before the threshold comparison.
		nodeSet.addAll(nodeList);

		INVResourcePoolQueryStruct queryStruct = new INVResourcePoolQueryStruct();
		Collection<YFS_Res_Pool> resourcePool = null;

		YFS_Organization oSellerOrganization = YCPFactory.getCache(oEnv)
				.getOrganization(oEnv, oPromiseHeader.getOrganizationCode());
		queryStruct.setCapacityOrgCode(oSellerOrganization
				.getCapacity_Organization_Code());

		queryStruct.setCallingOrgCode(oPromiseHeader.getEnterpriseCode());
		queryStruct.setShipToPersonInfo(null);
		queryStruct.setItemGroupCode(oPromiseItem.getItemGroupCode());
		queryStruct.setServiceItemId(oPromiseItem.getItem_Id());

		if (nodeSet.size() <= intInClauseThreshold)
			queryStruct.getNodeKeys().addAll(nodeSet);

		queryStruct.setSupervisorId(null);
		queryStruct.setConsiderNonSupervisedRes(false);

		queryStruct.setPrefetchDataDaysAllowed(90);
		queryStruct.setUpdateMode(oPromiseHeader.isIntendToUpdate());

		resourcePool = INVFactory.getInstance().getCapacityManager()
				.getResourcePoolList(oEnv, queryStruct);

		if (nodeSet.size() > intInClauseThreshold)
			filterRespoolForReqNodes(resourcePool, nodeSet);

		cat.endTimer("findResourcePool");

		return resourcePool;
	}

	// Removes resource pools whose node is not one of the requested nodes
	private static void filterRespoolForReqNodes(
			Collection<YFS_Res_Pool> resourcePool, Set<String> nodeSet) {
		// Pools to drop are collected first and removed after the loop, so the collection is not
		// modified while it is being iterated.
		Collection<YFS_Res_Pool> filterResourcePool = new HashSet<YFS_Res_Pool>();
		YFS_Res_Pool res = null;

		Iterator<YFS_Res_Pool> itr = resourcePool.iterator();

		while (itr.hasNext()) {
			res = itr.next();

			// Pools with a blank node key are never dropped; only pools naming a node outside the
			// request are removed.
			if (!YFCCommon.isVoid(res.getNode_Key()))
				if (!nodeSet.contains(res.getNode_Key()))
					filterResourcePool.add(res);
		}

		// This mutates the collection returned by the capacity manager, so that collection must
		// support removal.
		resourcePool.removeAll(filterResourcePool);
	}
}
