package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.omp.promising.YFSPromiseSupply;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Represents an Item in Item Segment, holding its item nodes, supplies and tag attributes
 */
public class YFSPromiseProdItem extends YFSPromiseItem {


	/**
	 * Holds YFSPromiseItemNode objects; getPromiseItemNodeForSupply matches a supply to one by
	 * organization code and ship node key, returning the first match.
	 */
	private List colPromiseItemNode = new ArrayList();	//colection of YFSPromieItemNode
	private List colPromiseSupply = new ArrayList();	//collection of YFSPromiseSupply
	private List tagAttributeList = new ArrayList();	//collection of YFS_Inventory_Tag
	private Set	finsihedInvReadsFromInternalNodes =	null;		

	//Map of organization key to the set of node keys from where supplies have been fetched
	private Map finsihedInvReadsFromExternalOrg	= null;		
	
	// Set when the item of any line assumes infinite inventory
	private boolean	bAssumeInfiniteInventory = false;				
	
	// Minimum min ship by date among the time sensitive lines
	private YTimestamp tsMinimumMinShipByDate = null;				
	
	// Holds the inventory structure for this item
	private YFS_INVENTORY_MAIN_STRUCT oInv = null;		
	
	// Holds the item specific lead time
	private int iItemLeadTime = -1;					
	
	// Records if unplanned supply has been added or not.
	private boolean bUnplannedSupplyAdded = false;			

	private YDate earliestShipDate = null;							// Holds the earliestShipDate from the set of supplies cached
	private YFCElement elemItemFilter = null;						// Holds the item filter element

	/**
	 * A null list is ignored and an empty one falls to the else branch; only a non-empty list goes
	 * through addPromiseSupply and updates earliestShipDate.
	 */
	public void addPromiseSupplyList (List col) {
		if(col != null && col.size() > 0) {
			for(int i = 0; i < col.size(); i++){
				YFSPromiseSupply o = (YFSPromiseSupply) col.get(i);
				addPromiseSupply(o);
			}
		} else if (col != null)
			colPromiseSupply.addAll(col) ;
	}
	
	/**
	 * Null supplies are still appended, so readers of getColPromiseSupply must expect null
	 * entries.
	 */
	public void addPromiseSupply (YFSPromiseSupply oSupply) {
		// Keeps earliestShipDate as the minimum first ship date seen; ties keep the earlier-added
		// value because only a strictly later current value is replaced.
		if (oSupply != null
			&& !YFCCommon.isVoid(oSupply.getFirstShipDate())
			&& (earliestShipDate == null 
				|| earliestShipDate.after(oSupply.getFirstShipDate())) )	{
					
			earliestShipDate = oSupply.getFirstShipDate();
		}
			
		colPromiseSupply.add(oSupply) ;	
	}

	public List getColPromiseSupply() {
		return colPromiseSupply ;
	}

	public void updatePromiseLineInfo (YFSPromiseProdLine oPromiseLine) {
		// Tag requests are gathered only for a line not yet known to the item, and an equivalent
		// tag already in the list is not added twice.
		if (!super.getColPromiseLines().contains(oPromiseLine)) {
			if (oPromiseLine.getTagAttributeRequest() != null
				&&  ! existsInTagList(oPromiseLine.getTagAttributeRequest()) )
			
				tagAttributeList.add(oPromiseLine.getTagAttributeRequest());
		}

		YDate today = oPromiseLine.getPromiseHeader().getContext().getDBDate().getYDate();
		YTimestamp workingEndDate = null;

		// A line with no ship start resets the working start to today even if an earlier date was
		// already set; otherwise the start only moves earlier.
		if (oPromiseLine.getShipStartTS() == null) {
			setWorkingStartDate(today);
		}
		else if (getWorkingStartDate() == null
			|| getWorkingStartDate().after(oPromiseLine.getShipStartTS())) {
			setWorkingStartDate(oPromiseLine.getShipStartTS().getYDate()); ;
		}

		if (oPromiseLine.getShipEndTS() == null)
			workingEndDate = oPromiseLine.getDeliveryEndTS();
			
		else
			workingEndDate = oPromiseLine.getShipEndTS();

		// With no ship or delivery end, the end becomes start plus the search window, e.g. start
		// day 10 with a window of 30 gives day 40; this overwrites any wider end set by earlier
		// lines.
		if (workingEndDate == null) {
			setWorkingEndDate(
				com.pelmevel.yfc.date.YDate.newDate(
					getWorkingStartDate(),
					(int) oPromiseLine.getPromiseHeader().getProductSearchWindow()));
		}
		else if (getWorkingEndDate() == null || 
			getWorkingEndDate().before(workingEndDate)) {
				setWorkingEndDate(workingEndDate.getYDate());
		}

		// Flags the item when its inventory is assumed infinite
		YFS_Item oItem = oPromiseLine.getItemObject();
		// Once set by any line, the infinite inventory flag is never cleared here.
		if(
			oItem != null
			&& oItem.getAssume_Infinite_Inventory().equalsIgnoreCase("Y")) {
				bAssumeInfiniteInventory = true;
		}

		// Tracks the minimum min ship by date for time sensitive items
		if (oItem != null
			&& YFCCommon.equals(oItem.getTime_Sensitive(), "Y") ) {
			// A time sensitive line with no min ship by date pins the minimum to LOW_DATE, and
			// later lines cannot raise it above that.
			if (YFCCommon.isVoid(oPromiseLine.getMinShipByDate())) {
				setMinimumMinShipByDate(YFCDate.LOW_DATE.getYTimestamp());
			}
			else if (getMinimumMinShipByDate() == null
				||	oPromiseLine.getMinShipByDate().before(getMinimumMinShipByDate())) {
				setMinimumMinShipByDate(oPromiseLine.getMinShipByDate());
			}
		}

		// Runs last because the contains check above depends on the line not yet being registered
		// by the superclass.
		super.updatePromiseLineInfo(oPromiseLine);
	}

	private boolean existsInTagList (YFS_Inventory_Tag oLineTag){

		// An all-empty tag counts as not present once the list has entries, so it is added
		// alongside specific tags; on an empty list it is matched normally.
		if (tagAttributeList.size() > 0
			&& oLineTag.areAllAttributesEmpty()) {			
			return false;
		}
		
		Iterator i = tagAttributeList.iterator() ;
		YFS_Inventory_Tag oTempTag ;
		while (i.hasNext()) {
			oTempTag = (YFS_Inventory_Tag) i.next() ;
			if ( oTempTag.matchesFilterCriteria(oLineTag) )
				return true ;
		}

		return false ;
	}

	public List getColPromiseItemNode() {
		return colPromiseItemNode;
	}

	public YFSPromiseItemNode getPromiseItemNodeForSupply(YFSPromiseSupply oSupply){
		for(int j = 0; j < colPromiseItemNode.size(); j++) {
			YFSPromiseItemNode oPromiseItemNode = (YFSPromiseItemNode) colPromiseItemNode.get(j);
			if (YFCCommon.equals(oPromiseItemNode.getOrganization_Code(), oSupply.getOrganization_Code())
				&& YFCCommon.equals(oPromiseItemNode.getShipnode_Key(), oSupply.getShipnode_Key())){
					return oPromiseItemNode;
			}
		}
		return null;
	}

	public void setColPromiseItemNode(List colPromiseItemNode) {
		this.colPromiseItemNode = colPromiseItemNode;
	}

	public String toString()
	{
		String x = super.toString() ;
		x = x + "\nProduct Class: " + getProduct_Class() ;
		x = x + "\n------------------------------------------------------------------------" ;
		x = x + "\n\t  Lot Numbers : " ;

		Iterator i = tagAttributeList.iterator() ;
		com.pelmevel.shared.dbi.YFS_Inventory_Tag tag ;
		while (i.hasNext()) {
			tag = (com.pelmevel.shared.dbi.YFS_Inventory_Tag) i.next() ;
			x += tag.getTag_Number() + "," + tag.getLot_Number() ;
		}

		i = colPromiseItemNode.iterator() ;
		YFSPromiseItemNode nodeToBeAdded ;
		while (i.hasNext()){			
			nodeToBeAdded = (YFSPromiseItemNode) i.next() ;
			x =  x + "\n"
				 + "   "
				 + nodeToBeAdded.toString() ;
		}

		return x ;
	}

	public List getTagAttributeList() {
		return tagAttributeList;
	}

	public void addTagAttributesToList(List colTagAttributeList) {
		tagAttributeList.addAll(colTagAttributeList);
	}

	public Set getFinsihedInvReadsFromInternalNodes() {
		return finsihedInvReadsFromInternalNodes;
	}


	public Map getFinsihedInvReadsFromExternalOrg() {
		return finsihedInvReadsFromExternalOrg;
	}
	
	/**
	 * Created lazily, so the getter returns null until the first call.
	 */
	public void addToFetchedInvForInternalNodes(Collection internalShipNodeKeySet) {
		if (finsihedInvReadsFromInternalNodes == null) 
			finsihedInvReadsFromInternalNodes = new HashSet();
		finsihedInvReadsFromInternalNodes.addAll(internalShipNodeKeySet) ;
	}
	
	/**
	 * Node key sets from externalOrg are stored by reference, so a later merge into the same
	 * organization adds into the caller's set.
	 */
	public void addToFetchedInvForExternalOrg(Map externalOrg) {
		if (finsihedInvReadsFromExternalOrg	== null) 
			finsihedInvReadsFromExternalOrg	= new HashMap();
		Set finishedExtOrgKeySet = finsihedInvReadsFromExternalOrg.keySet();
		Set extOrgKeySet = externalOrg.keySet();
		// With nothing recorded yet the map is copied wholesale; otherwise node sets are merged
		// per organization and null sets are skipped.
		if (finishedExtOrgKeySet.size() == 0) {
			finsihedInvReadsFromExternalOrg.putAll(externalOrg);
		}
		else 
			if (extOrgKeySet != null) {
			Iterator i = extOrgKeySet.iterator();
			while (i.hasNext()) {	
					String orgKey = (String) i.next();
					Set finishedExtSet = (Set) finsihedInvReadsFromExternalOrg.get(orgKey);
					Set extSet = (Set) externalOrg.get(orgKey);
					if (extSet != null) {
						if (finishedExtSet != null)
							finishedExtSet.addAll(extSet) ;
						else
							finsihedInvReadsFromExternalOrg.put(orgKey,extSet) ;
					}
			}
		}
	}

	/**
	 * Inventory read markers and supplies apply to one segment, so they are cleared to force a
	 * fresh read; earliestShipDate is left as it was.
	 */
	public void doNewSegmentAddedActivities() {

		// When a new segment is added, clear the records of fetched inventory
		// and the cached supplies.
		if (finsihedInvReadsFromInternalNodes != null)
			finsihedInvReadsFromInternalNodes.clear() ;

		if (finsihedInvReadsFromExternalOrg != null)
			finsihedInvReadsFromExternalOrg.clear() ;
		if (colPromiseSupply != null)
			colPromiseSupply.clear() ;
	}

		// Assumes Infinite Inventory Flag
		public boolean isAssumeInfiniteInventory() {
			return bAssumeInfiniteInventory;
		}
		

		public void setAssumeInfiniteInventory(boolean b) {
		bAssumeInfiniteInventory = b;
	}

	// Gets the Minimum Ship By for all the lines for this item group
	public YTimestamp getMinimumMinShipByDate() {
		return tsMinimumMinShipByDate;
	}

	// Sets the Minimum Ship By for all the lines for this item group
	public void setMinimumMinShipByDate(YTimestamp tsMinimumMinShipByDate) {
		this.tsMinimumMinShipByDate = tsMinimumMinShipByDate;
	}
	
	// Gets the YFS_INVENTORY_MAIN_STRUCT object
	public YFS_INVENTORY_MAIN_STRUCT getInvStruct() {
		return oInv;
	}

	// Sets the YFS_INVENTORY_MAIN_STRUCT object
	public void setInvStruct(YFS_INVENTORY_MAIN_STRUCT inv) {
		oInv = inv;
	}

	// Gets the item specific lead time
	public int getItemLeadTime() {
		return iItemLeadTime;
	}

	// Sets the item specific lead time
	public void setItemLeadTime(int itemLeadTime) {
		iItemLeadTime = itemLeadTime;
	}


	// Gets the Unplanned Supply Added flag
	public boolean isUnplannedSupplyAdded() {
		return bUnplannedSupplyAdded;
	}

	// Sets the Unplanned Supply Added flag
	public void setUnplannedSupplyAdded(boolean unplannedSupplyAdded) {
		bUnplannedSupplyAdded = unplannedSupplyAdded;
	}
	private boolean finishedReadingReservations = false;
	public boolean getFinishedReadingReservations() {
		return finishedReadingReservations;
	}

	public void setFinishedReadingReservations(boolean b) {
		finishedReadingReservations = b;
	}
	/**
	 * Can be null when no supply with a first ship date has been added.
	 */
	public YDate getEarliestShipDate() {
		return earliestShipDate;
	}
	public void setEarliestShipDate(YDate earliestShipDate) {
		this.earliestShipDate = earliestShipDate;
	}
		public void setItemFilter(YFCElement itemFilter) {
			elemItemFilter = itemFilter;
		}

		public YFCElement getItemFilter() {
			return elemItemFilter;
		}
	

}
