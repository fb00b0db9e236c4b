/*
 * Keeps the promising state for one product item: the supplies found for it, the distinct
 * inventory tag requests of its lines, a working ship window, the earliest minimum ship-by date,
 * and which internal nodes and external organizations have already had their inventory read.
 * updatePromiseLineInfo merges each line's request into this state and then delegates to the
 * superclass. setTemporaryShipNodeKeys narrows the node set that getShipNodeKeySet returns, and
 * makes addPromiseSupply also record supplies in a separate list, until resetTemporaryShipNodeKeys
 * is called. doNewSegmentAddedActivities empties the read tracking and the supply list so that
 * they are gathered again.
 */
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

public class YFSPromiseProdItem extends YFSPromiseItem {
	/////////////////////////////////////////////////////////////////////
	// P R I V A T E   V A R I A B L E S
	/////////////////////////////////////////////////////////////////////
		private List colPromiseItemNode = new ArrayList();
		/**
		 * Every supply added through addPromiseSupply or addPromiseSupplyList, in the order added;
		 * emptied by doNewSegmentAddedActivities.
		 */
		private List colPromiseSupply = new ArrayList();
		/**
		 * Non-null only between setTemporaryShipNodeKeys and resetTemporaryShipNodeKeys, which
		 * always set or clear it together with the node set below.
		 */
		private List<YFSPromiseSupply> colTemporaryDynamicSourcingSupply = null;
		private Set <String> setTemporaryDynamicSourcingNodes = null;
		private List tagAttributeList = new ArrayList();
		/**
		 * Created on the first call to addToFetchedInvForInternalNodes, so its getter returns null
		 * until then.
		 */
		private Set finsihedInvReadsFromInternalNodes =  null;
		/**
		 * Maps an organization key to a set of values; created on the first call to
		 * addToFetchedInvForExternalOrg, so its getter returns null until then.
		 */
		private Map finsihedInvReadsFromExternalOrg = null;
		private boolean bAssumeInfiniteInventory = false;
		private YTimestamp tsMinimumMinShipByDate = null;	//Earliest MSBD of all the items to be promised.
		private Set colDeliveryMethod = new HashSet();
		private YFS_INVENTORY_MAIN_STRUCT oInv = null;
		private int iItemLeadTime = -1;
		private boolean bUnplannedSupplyAdded = false;
		/**
		 * Lowered by addPromiseSupply whenever a supply has an earlier first ship date; only the
		 * setter can raise it or clear it.
		 */
		private YDate earliestShipDate = null;
		private YFCElement elemItemFilter = null;
		/**
		 * Starts true, and updatePromiseLineInfo only ever sets it to true, so only the setter can
		 * make it false.
		 */
		private boolean isStampDemandEndDate = true;

		public boolean getIsStampDemandDate() {
			return isStampDemandEndDate;
		}

		public void setIsStampDemandDate(boolean value) {
			isStampDemandEndDate = value;
		}
	/////////////////////////////////////////////////////////////////////
	// P U B L I C   M E T H O D S
	/////////////////////////////////////////////////////////////////////

	public void addPromiseSupplyList(List col) {
		// A non-empty list goes through addPromiseSupply one element at a time, so the earliest
		// ship date and the temporary supply list are updated; each element must be a
		// YFSPromiseSupply or the cast fails.
		if(col != null && col.size() > 0 )  {
			for (int i = 0; i < col.size(); i++) {
				YFSPromiseSupply o = (YFSPromiseSupply) col.get(i);
				addPromiseSupply(o);
			}
		}
		else if (col != null) {
			// An empty list adds nothing here; a null list is ignored.
			colPromiseSupply.addAll(col);
		}
	}


	public void addPromiseSupply(YFSPromiseSupply oSupply) {

		// keep track of the first ship date
		if(oSupply != null && !YFCCommon.isVoid(oSupply.getFirstShipDate())) {
			if ((this.earliestShipDate == null) || (this.earliestShipDate.after(oSupply.getFirstShipDate()))) {
				this.earliestShipDate = oSupply.getFirstShipDate();
			}
		}
		// The supply is appended even when it is null, because the null check above guards only
		// the date tracking.
		colPromiseSupply.add(oSupply);
		// Also collect the supply while a temporary dynamic sourcing node list is active
		if(this.setTemporaryDynamicSourcingNodes != null) {
			// The temporary list is non-null here because setTemporaryShipNodeKeys creates it
			// together with the node set.
			this.colTemporaryDynamicSourcingSupply.add(oSupply);
		}
	}

	/**
	 * Returns null when no temporary node restriction is active.
	 */
	public Collection<YFSPromiseSupply> getTemporaryDynamicSourcingSupplyCollection() {
		return this.colTemporaryDynamicSourcingSupply;
	}

	public List getColPromiseSupply() {
		return this.colPromiseSupply;
	}


	/**
	* This function checks for the lot # in the current line with the lot#s we already have and adds all the tags
	* that are not already in our list.
	*
	* It also widens the working start and end dates of this item so that they cover the request of the line.
	*/
	public void updatePromiseLineInfo(YFSPromiseProdLine oPromiseLine) {

		// A tag request is added only for a line not yet in the item's line collection, and only
		// if no equivalent tag is already held, as decided by existsInTagList.
		if( !super.getColPromiseLines().contains(oPromiseLine)){
			if (oPromiseLine.getTagAttributeRequest() != null && !existsInTagList(oPromiseLine.getTagAttributeRequest()) )
				tagAttributeList.add(oPromiseLine.getTagAttributeRequest());
		}

		YDate today = oPromiseLine.getPromiseHeader().getContext().getDBDate().getYDate();
		// A line without a ship start resets the working start to today, even if an earlier line
		// set an earlier start; a line with a start can only move it earlier.
		if (oPromiseLine.getShipStartTS()==null){
			setWorkingStartDate(today);
		}
		else {

			if (getWorkingStartDate()==null || getWorkingStartDate().after(oPromiseLine.getShipStartTS()))
				setWorkingStartDate(oPromiseLine.getShipStartTS().getYDate());
		}

		//if the ship end date is not set and the delivery end date is set take that as the ship end date.
		YTimestamp workingEndDate = null;
		// The ship end wins; the delivery end is used only when no ship end is given.
		if (oPromiseLine.getShipEndTS()==null) {
			workingEndDate = oPromiseLine.getDeliveryEndTS();
		}
		else {
			workingEndDate = oPromiseLine.getShipEndTS();
		}
		// With neither end date, the working end becomes the working start offset by the header's
		// product search window, truncated to int, and it replaces any end set earlier; otherwise
		// the end can only move later.
		if (workingEndDate == null)
			setWorkingEndDate(YDate.newDate(getWorkingStartDate(), (int)oPromiseLine.getPromiseHeader().getProductSearchWindow()));
		else if (getWorkingEndDate()==null || getWorkingEndDate().before(workingEndDate)){
			setWorkingEndDate(workingEndDate.getYDate());
		}


		YFS_Item oItem = oPromiseLine.getItemObject();

		// Once one line's item assumes infinite inventory, the flag stays true for the item; this
		// method never clears it.
		if (oItem != null && YFCCommon.equals(oItem.getAssume_Infinite_Inventory(), (String) "Y",true) ) {
				bAssumeInfiniteInventory = true;
		}

		// MSBD logic
		if (oItem != null && YFCCommon.equals(oItem.getTime_Sensitive(), (String)"Y")) {
			if (YFCCommon.isVoid(oPromiseLine.getMinShipByDate()))
				setMinimumMinShipByDate(YFCDate.LOW_DATE.getYTimestamp());
			else {
				if (getMinimumMinShipByDate() == null)
					setMinimumMinShipByDate(oPromiseLine.getMinShipByDate());
				else {
					if (oPromiseLine.getMinShipByDate().before(getMinimumMinShipByDate()))
						setMinimumMinShipByDate(oPromiseLine.getMinShipByDate());
				}
			}


		}
		if (oPromiseLine.getPromiseLineExtension() != null
				&& oPromiseLine.getPromiseLineExtension().getIsStampDemandDate()) {
			isStampDemandEndDate = true;
		}
		// The superclass is updated last, after the checks above that look at its line collection.
		super.updatePromiseLineInfo(oPromiseLine);
	}

	/**
	 * An all-empty line tag matches only an all-empty stored tag; any other tag matches when a
	 * stored tag's matchesFilterCriteria accepts it.
	 */
	private boolean existsInTagList(YFS_Inventory_Tag oLineTag)
	{
		Iterator i = tagAttributeList.iterator();
		while (i.hasNext()) {
			YFS_Inventory_Tag oTempTag= (YFS_Inventory_Tag) i.next();
			if (oLineTag. areAllAttributesEmpty()) {
				if (oTempTag.areAllAttributesEmpty())
					return true;	}
			else {
				if (oTempTag.matchesFilterCriteria(oLineTag))
					return true;
			}

		}
		return false;
	}

	public List getColPromiseItemNode() {
		return colPromiseItemNode;
	}
	
	/**
	 * Returns the first item node whose organization code and ship node key both equal the
	 * supply's, or null when none does.
	 */
	public YFSPromiseItemNode getPromiseItemNodeForSupply(YFSPromiseSupply oSupply) {
		for (int j=0; j<colPromiseItemNode.size(); j++)
		{
			YFSPromiseItemNode oPromiseItemNode = (YFSPromiseItemNode)colPromiseItemNode.get(j);
			if (YFCCommon.equals( oPromiseItemNode.getOrganization_Code(),oSupply.getOrganization_Code()) &&
				YFCCommon.equals(oPromiseItemNode.getShipnode_Key(),oSupply.getShipnode_Key()) ) 
			{
				// same organization and ship node as the supply
				return oPromiseItemNode;
			}
		}
		return null;
	}

	public void setColPromiseItemNode(List colPromiseItemNode) {
		this.colPromiseItemNode = colPromiseItemNode;
	}

	public String toString() {
		
		String x = super.toString();

		x += "\nProduct Class: " + getProduct_Class();
		x += "\n------------------------------------------------------------------------";
		x += "\n\t  Lot Numbers : ";

		// Each tag is written as tag number and lot number with no separator between tags.
		Iterator i = tagAttributeList.iterator();
		YFS_Inventory_Tag tag;

		while (i.hasNext()) {
			tag = (YFS_Inventory_Tag) i.next();
			x += (tag.getTag_Number() + "," + tag.getLot_Number() );
		}

		Iterator nodeIterator = colPromiseItemNode.iterator();
		while(nodeIterator.hasNext()) {
			YFSPromiseItemNode node = (YFSPromiseItemNode) nodeIterator.next();
			x+="\n   "+ node.toString();			
		}
		return x;
	}

	public List getTagAttributeList() {
		return tagAttributeList;
	}

	public void addTagAttributesToList(List colTagAttributeList) {
		this.tagAttributeList.addAll(colTagAttributeList);
	}

	public Set getDeliveryMethods() {
		return colDeliveryMethod;
	}

	public void addDeliveryMethod(String sDeliveryMethod) {
		this.colDeliveryMethod.add(sDeliveryMethod);
	}

	public Set getFinsihedInvReadsFromInternalNodes(){
		return this.finsihedInvReadsFromInternalNodes;
	}

	public Map getFinsihedInvReadsFromExternalOrg(){
		return this.finsihedInvReadsFromExternalOrg;
	}

	public void addToFetchedInvForInternalNodes(Collection internalShipNodeKeySet){
		if (finsihedInvReadsFromInternalNodes == null)
			finsihedInvReadsFromInternalNodes = new HashSet();
		finsihedInvReadsFromInternalNodes.addAll(internalShipNodeKeySet);
	}


	/**
	 * Merges per-organization sets: existing {A:{n1}} with incoming {A:{n2}, B:{n3}} gives
	 * {A:{n1,n2}, B:{n3}}; a null map fails at keySet.
	 */
	public void addToFetchedInvForExternalOrg(Map externalOrg){
		if( this.finsihedInvReadsFromExternalOrg == null)
			this.finsihedInvReadsFromExternalOrg = new HashMap();

		Set finishedExtOrgKeySet = this.finsihedInvReadsFromExternalOrg.keySet();
		Set extOrgKeySet = externalOrg.keySet();

		String orgKey;
		Set finishedExtSet;
		Set extSet;

		// When nothing is stored yet, the incoming sets themselves are stored, so later merges add
		// to those same set objects.
		if(finishedExtOrgKeySet.size()==0)
			this.finsihedInvReadsFromExternalOrg.putAll(externalOrg);
		else if(extOrgKeySet != null){
			for(Iterator i = extOrgKeySet.iterator();i.hasNext();){
				orgKey = (String)i.next();
				finishedExtSet = (Set)this.finsihedInvReadsFromExternalOrg.get(orgKey);
				extSet = (Set)externalOrg.get(orgKey);

				if(extSet!=null)
				{
					if(finishedExtSet!=null)
						finishedExtSet.addAll(extSet);
					else
						this.finsihedInvReadsFromExternalOrg.put(orgKey, extSet);
				}
			}
		}
	}






	/**
	 * Clears the contents but keeps the collections; the temporary sourcing state is left as it
	 * is.
	 */
	public void doNewSegmentAddedActivities() {
		// clear the availability information and supply information

		if (finsihedInvReadsFromInternalNodes != null)
			finsihedInvReadsFromInternalNodes.clear();
		if (finsihedInvReadsFromExternalOrg != null)
			finsihedInvReadsFromExternalOrg.clear();
		if (this.colPromiseSupply != null)
			this.colPromiseSupply.clear();

	}

	public boolean isAssumeInfiniteInventory() {
		return bAssumeInfiniteInventory;
	}

	public void setAssumeInfiniteInventory(boolean b) {
		bAssumeInfiniteInventory = b;
	}

	public YTimestamp getMinimumMinShipByDate()
	{
		return tsMinimumMinShipByDate;
	}

	public void setMinimumMinShipByDate(YTimestamp tsMinimumMinShipByDate)
	{
		this.tsMinimumMinShipByDate = tsMinimumMinShipByDate;
	}

	public YFS_INVENTORY_MAIN_STRUCT getInvStruct()
	{
		return oInv;
	}

	public void setInvStruct(YFS_INVENTORY_MAIN_STRUCT inv)
	{
		oInv = inv;
	}

	public int getItemLeadTime(){
		return this.iItemLeadTime;
	}

	public void setItemLeadTime(int itemLeadTime){
		this.iItemLeadTime = itemLeadTime;
	}

	public boolean isUnplannedSupplyAdded() {
		return bUnplannedSupplyAdded;
	}

	public void setUnplannedSupplyAdded(boolean unplannedSupplyAdded) {
		this.bUnplannedSupplyAdded = unplannedSupplyAdded;
	}
	   private boolean finishedReadingReservations = false;
	      
	   public boolean getFinishedReadingReservations()
	   {
	         return finishedReadingReservations;
	   }

	   public void setFinishedReadingReservations(boolean b)
	   {
	         finishedReadingReservations = b;
	   }

	   public YDate getEarliestShipDate() {
		   return earliestShipDate;
	   }

	   public void setEarliestShipDate(YDate earliestShipDate) {
		   this.earliestShipDate = earliestShipDate;
	   }


	   public void setItemFilter(YFCElement itemFilter) {
			this.elemItemFilter = itemFilter;
		}

		public YFCElement getItemFilter() {
			return this.elemItemFilter;
		}
	   
		/**
		 * Restricts the ship node key set of this item to the given nodes and starts
		 * collecting the supplies added while the restriction is active.
		 * 
		 * @param setTemp ship node keys to use
		 */
		public void setTemporaryShipNodeKeys(Collection<String> setTemp) {
			// Copies the given keys and starts a new temporary supply list, dropping any earlier
			// one.
			this.setTemporaryDynamicSourcingNodes = new HashSet(setTemp);
			this.colTemporaryDynamicSourcingSupply = new ArrayList<YFSPromiseSupply>();
		}
		
		public void resetTemporaryShipNodeKeys() {
			this.setTemporaryDynamicSourcingNodes = null;
			this.colTemporaryDynamicSourcingSupply = null;
		}
		
		@Override
		public Set getShipNodeKeySet() {
			// While a temporary restriction is active it replaces the superclass's node set
			// completely.
			if(this.setTemporaryDynamicSourcingNodes != null) {
				return this.setTemporaryDynamicSourcingNodes;
			}
			return super.getShipNodeKeySet();
		}
		
		@Deprecated
		Map<String, Double> mapTotalQtyDistBasedOnDeliveryMethod = new HashMap<String, Double> ();
		
		@Deprecated
		public Map<String, Double> getTotalQtyDistBasedOnDeliveryMethod (){
			
			// The first non-empty result is cached, so lines added later are not counted; with no
			// lines the map stays empty and is rebuilt on each call.
			if(this.mapTotalQtyDistBasedOnDeliveryMethod.size() > 0) {
				return this.mapTotalQtyDistBasedOnDeliveryMethod;
			}
			
			//Get all the Promise Prod Line's per Prom Prod Item
			
			Iterator i = (Iterator) this.getColPromiseLines().iterator();
			
			while (i.hasNext()) {
				
				YFSPromiseProdLine oPromiseLine = (YFSPromiseProdLine) i.next();
			
				String sDeliveryMethod = oPromiseLine.getDeliveryMethod();
				// Required quantities are summed per delivery method: lines (A, 2), (A, 3) and (B,
				// 1) give {A:5, B:1}.
				if(this.mapTotalQtyDistBasedOnDeliveryMethod.containsKey(sDeliveryMethod)) {
					this.mapTotalQtyDistBasedOnDeliveryMethod.put(sDeliveryMethod, (this.mapTotalQtyDistBasedOnDeliveryMethod.get(sDeliveryMethod)
							+ oPromiseLine.getTotalRequiredQty()));
				}
				else {
					this.mapTotalQtyDistBasedOnDeliveryMethod.put(sDeliveryMethod, oPromiseLine.getTotalRequiredQty());
				}
				
			}
	
			return mapTotalQtyDistBasedOnDeliveryMethod;
			
		}

}
