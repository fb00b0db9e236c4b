package com.pelmevel.omp.business.promising;
import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.shared.omp.promising.YFSExternalProdPromiseLineInterface;
import com.pelmevel.shared.omp.promising.YFSExternalSrvcPromiseLineInterface;
import com.pelmevel.shared.omp.promising.YFSPromiseHeaderProxy;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.solver.YCPSlvAuditedConstant;
import com.pelmevel.ycp.solver.YCPSlvProblem;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDateCache;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Promise request header: holds the request flags read from the header element and owns the
 * per-request item, resource-pool and node maps, so each key maps to exactly one shared object for
 * the whole request.
 */
public class YFSPromiseHeader extends YCPSlvProblem implements
		YFSPromiseHeaderProxy {

	private List colPromiseSrvcLines = new ArrayList();
	private boolean checkCapacity = true;
	private YFCElement elementHeader = null;
	private Map promiseProdItemMap = new HashMap();
	private Map promiseSrvcItemMap = new HashMap();
	private Map resourcePools = new HashMap();
	private Map promiseNodeMap = new HashMap();
	private YFCDateCache dateCache = null;
	private boolean returnMultipleSrvcSlots = false;
	private YFSContext env = null;
	/**
	 * Default used when the header has no non-void MaxChoiceFailures.
	 */
	private long maxChoiceFailures = 1000;

	private boolean bExpandAllSourcingRules = false;
	private YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseHeader.class);
		
	private String distanceUOMToConsider = "";

	/**
	 * Copies recognised attributes from the header element onto this problem. An attribute that is
	 * absent leaves the current setting unchanged.
	 */
	public void setAttribute(YFCElement element) {
		elementHeader = element;

		if (element.hasAttribute("OrganizationCode")) {

			String Financial_Org_TypeValue = element
					.getAttribute("OrganizationCode");
			// A present but null string attribute is stored as a single space, not null.
			Financial_Org_TypeValue = Financial_Org_TypeValue == null ? " "
					: Financial_Org_TypeValue;
			setOrganizationCode(Financial_Org_TypeValue);
		}

		if (element.hasAttribute("EnterpriseCode")) {

			String Enterprise_CodeValue = element
					.getAttribute("EnterpriseCode");
			Enterprise_CodeValue = Enterprise_CodeValue == null ? " "
					: Enterprise_CodeValue;
			setEnterpriseCode(Enterprise_CodeValue);
		}

		if (element.hasAttribute("SourcingClassification")) {

			String Sourcing_Classification_Value = element
					.getAttribute("SourcingClassification");
			Sourcing_Classification_Value = Sourcing_Classification_Value == null ? " "
					: Sourcing_Classification_Value;
			setSourcingClassification(Sourcing_Classification_Value);
		}

		if (element.hasAttribute("CustomerID")) {

			String Customer_IDValue = element.getAttribute("CustomerID");
			Customer_IDValue = Customer_IDValue == null ? " "
					: Customer_IDValue;
			setCustomerId(Customer_IDValue);
		}

		// Flags and numbers are applied only when the attribute is present and non-void, so an
		// empty value keeps the default.
		if (element.hasAttribute("MaxChoiceFailures")) {
			if (!YFCUtils.isVoid(element.getAttribute("MaxChoiceFailures"))) {
				long maxChoiceFailures = element.getLongAttribute("MaxChoiceFailures");
				setMaxChoiceFailures(maxChoiceFailures);
			}
		}

		if (element.hasAttribute("OrderReference")) {

			String Order_Reference = element.getAttribute("OrderReference");
			Order_Reference = Order_Reference == null ? " " : Order_Reference;
			setOrderReference(Order_Reference);
		}

		if (element.hasAttribute("AllocationRuleID")) {

			String Allocation_Rule_IdValue = element
					.getAttribute("AllocationRuleID");
			Allocation_Rule_IdValue = Allocation_Rule_IdValue == null ? " "
					: Allocation_Rule_IdValue;
			setRuleId(Allocation_Rule_IdValue);
		}

		if (element.hasAttribute("BuyerOrganizationCode")) {

			setBuyerOrganizationCode(element
					.getAttribute("BuyerOrganizationCode"));
		}

		if (element.hasAttribute("DeliveryDateBased")) {
			if (!YFCUtils.isVoid(element.getAttribute("DeliveryDateBased"))) {
				setDeliveryDateBased(element.getBooleanAttribute("DeliveryDateBased"));
			}
		}

		if (element.hasAttribute("CheckInventory")) {
			if (!YFCUtils.isVoid(element.getAttribute("CheckInventory"))) {
				setCheckInventory(element.getBooleanAttribute("CheckInventory"));
			}
		}

		if (element.hasAttribute("DetermineReturnMethod")) {
			if (!YFCUtils.isVoid(element
					.getAttribute("DetermineReturnMethod"))) {
				setDetermineReturnMethod(element
						.getBooleanAttribute("DetermineReturnMethod"));
			}
		}

		if (element.hasAttribute("IgnorePromised")) {
			if (!YFCUtils.isVoid(element.getAttribute("IgnorePromised"))) {
				setIgnorePromised(element.getBooleanAttribute("IgnorePromised"));
			}
		}

		if (element.hasAttribute("IgnoreUnpromised")) {
			if (!YFCUtils.isVoid(element.getAttribute("IgnoreUnpromised"))) {
				setIgnoreUnpromised(element
						.getBooleanAttribute("IgnoreUnpromised"));
			}
		}

		if (element.hasAttribute("MinSolutions")) {
			if (!YFCUtils.isVoid(element.getAttribute("MinSolutions"))) {
				setMinSolutions(element.getIntAttribute("MinSolutions"));
			}
		}

		if (element.hasAttribute("MaxSolutions")) {
			if (!YFCUtils.isVoid(element.getAttribute("MaxSolutions"))) {
				setMaxSolutions(element.getIntAttribute("MaxSolutions"));
			}
		}
		// The unit is read straight from the element here, before distanceUOMToConsider is set
		// below.
		if (element.hasAttribute("DistanceToConsider")) {
			if (!YFCUtils.isVoid(element.getAttribute("DistanceToConsider"))) {
				setAllowedRadius(element.getDoubleAttribute("DistanceToConsider"), element.getAttribute("DistanceUOMToConsider"));
			}
		}
		
		if (element.hasAttribute("DistanceUOMToConsider")) {
			if (!YFCUtils.isVoid(element.getAttribute("DistanceUOMToConsider"))) {
				distanceUOMToConsider = element.getAttribute("DistanceUOMToConsider");
			}
		}

		if (element.hasAttribute("ReturnMultipleSrvcSlots")) {
			if (!YFCUtils.isVoid(element.getAttribute("ReturnMultipleSrvcSlots"))) {
				setReturnMultipleSrvcSlots(element.getBooleanAttribute("ReturnMultipleSrvcSlots"));
			}
		}

		if (element.hasAttribute("ProvideTroubleShootMessages")) {
			if (!YFCUtils.isVoid(element.getAttribute("ProvideTroubleShootMessages"))) {
				setProvideTroubleShootMessages(element.getBooleanAttribute("ProvideTroubleShootMessages"));
			}
		}

		// Unlike the other flags, this one is applied even when the attribute value is void.
		if (element.hasAttribute("IsMultiHopAllowed")) {
			setMultiHopAllowed(element.getBooleanAttribute("IsMultiHopAllowed"));
		}

		if (element.hasAttribute("IsProcurementAllowed")) {
			if (!YFCUtils.isVoid(element.getAttribute("IsProcurementAllowed"))) {
				setProcurementAllowed(element.getBooleanAttribute("IsProcurementAllowed"));
			}
		}
		
		if (element.hasAttribute("IgnoreMinNotificationTime")) {
			if (!YFCUtils.isVoid(element.getAttribute("IgnoreMinNotificationTime"))) {
				// The element carries the inverse flag; true here turns off consideration of
				// minimum processing time.
				setConsiderMinProcessingTime(!element.getBooleanAttribute("IgnoreMinNotificationTime"));
			}
		}

		if (element.hasAttribute("IsSubstitutionAllowed")) {
			if (!YFCUtils.isVoid(element.getAttribute("IsSubstitutionAllowed"))) {
				setSubstitutionAllowed(element.getBooleanAttribute("IsSubstitutionAllowed"));
			}
		}

		if (element.hasAttribute("IsPartialSubstitutionAllowed")) {
			if (!YFCUtils.isVoid(element.getAttribute("IsPartialSubstitutionAllowed"))) {
				setPartialSubstitutionAllowed(element.getBooleanAttribute("IsPartialSubstitutionAllowed"));
			}
		}
		
		if (element.hasAttribute("ConsiderSupplementalCapacity")) {
			if (!YFCUtils.isVoid(element.getAttribute("ConsiderSupplementalCapacity"))) {
				setConsiderSupplementalCapacity(element.getBooleanAttribute("ConsiderSupplementalCapacity"));
			}
		}

		if (element.hasAttribute("ApplyOnhandSafetyFactor")) {
			if (!YFCUtils.isVoid(element.getAttribute("ApplyOnhandSafetyFactor"))) {
				setApplyOnhandSafetyFactor(element.getAttribute("ApplyOnhandSafetyFactor"));
			}
		}

		if (element.hasAttribute("ApplyFutureSafetyFactor")) {
			if (!YFCUtils.isVoid(element.getAttribute("ApplyFutureSafetyFactor"))) {
				setApplyOnhandSafetyFactor(element
						.getAttribute("ApplyFutureSafetyFactor"));
			}
		}

		if (element.hasAttribute("DemandType")) {

			String s = element.getAttribute("DemandType");
			s = s == null ? " " : s;
			setDemandType(s);
		}

		// Unknown codes still set the optimization type but leave the comparor unchanged; "01",
		// "02" and "03" select the DPC, PCD and CPD comparors.
		if (element.hasAttribute("OptimizationType")) {
			String s = element.getAttribute("OptimizationType");
			s = s == null ? " " : s;
			if (!YFCUtils.isVoid(s)) {
				setOptimizationType(s);
				if (s.equals(assignmentComparorPCD)) {
					setAssignmentComparor(new YFSPromiseComparorPCD());
				} else if (s.equals(assignmentComparorDPC)) {
					setAssignmentComparor(new YFSPromiseComparorDPC());
				} else if (s.equals(assignmentComparorCPD)) {
					setAssignmentComparor(new YFSPromiseComparorCPD());
				}
			}
		}

		if (element.hasAttribute("UseUnplannedInventory")) {
			if (!YFCUtils.isVoid(element.getAttribute("UseUnplannedInventory"))) {
				setUseUnplannedInventory(element.getAttribute("UseUnplannedInventory"));
			}
		}

		if (element.hasAttribute("ReturnSlotsWithUnavailableCapacity")) {
			if (!YFCUtils.isVoid(element.getAttribute("ReturnSlotsWithUnavailableCapacity"))) {
				setReturnSlotsWithUnavailableCapacity(element.getBooleanAttribute("ReturnSlotsWithUnavailableCapacity"));
			}
		}

		if (element.hasAttribute("ConsiderCurrentSlot")) {
			if (!YFCUtils.isVoid(element.getAttribute("ConsiderCurrentSlot"))) {
				setConsiderCurrentSlot(element.getBooleanAttribute("ConsiderCurrentSlot"));
			}
		}

		if (element.hasAttribute("AggregateSupplyOfNonRequestedTag")) {
			if (!YFCUtils.isVoid(element.getAttribute("AggregateSupplyOfNonRequestedTag"))) {
				setAggregateSupply(element.getBooleanAttribute("AggregateSupplyOfNonRequestedTag"));
			}
		}

		if (element.hasAttribute("CheckCapacity")) {
			if (!YFCUtils.isVoid(element.getAttribute("CheckCapacity"))) {
				boolean checkCapacity = element.getBooleanAttribute("CheckCapacity");
				setCheckCapacity(checkCapacity);
			}
		}

		if (element.hasAttribute("IsIntendToUpdate")) {
			if (!YFCUtils.isVoid(element.getAttribute("IsIntendToUpdate"))) {
				boolean isIntendToUpdate = element.getBooleanAttribute("IsIntendToUpdate");
				setIntendToUpdate(isIntendToUpdate);
			}
		}

		if (element.hasAttribute("UseLandedCost")) {
			if (!YFCUtils.isVoid(element.getAttribute("UseLandedCost"))) {
				boolean useLandedCost = element.getBooleanAttribute("UseLandedCost");
				setIsLandedCostUsed(useLandedCost);
			}
		}

		if (element.hasAttribute("ExpandAllUpFront")) {
			if (!YFCCommon.isVoid(element.getAttribute("ExpandAllUpFront"))) {
				this.bExpandAllSourcingRules = element.getBooleanAttribute("ExpandAllUpFront");
			}
		}

		if (element.hasAttribute("UseItemCost")) {
			if (!YFCUtils.isVoid(element.getAttribute("UseItemCost"))) {
				setIsItemCostUsed(element.getBooleanAttribute("UseItemCost"));
			}
		}

	}

	private void setPartialSubstitutionAllowed(boolean booleanAttribute) {
		this.isPartialSubstitutionAllowed = booleanAttribute;
	}

	/**
	 * Codes compared against OptimizationType in setAttribute.
	 */
	private String assignmentComparorDPC = "01";

	private String assignmentComparorPCD = "02";

	private String assignmentComparorCPD = "03";

	private boolean isPartialSubstitutionAllowed = true;

	private Map remainingNodeDateSetMap = new HashMap();

	/**
	 * The caller gets a read-only view; changes must go through setRemainingNodeDateSet so the
	 * audited holder sees them.
	 */
	public Set getRemainingNodeDateSet(String lineGroupId) {

		YCPSlvAuditedConstant obj = (YCPSlvAuditedConstant) remainingNodeDateSetMap
				.get(lineGroupId);
		// Throws NullPointerException for a group id that was never set, since the map lookup
		// returns null.
		return Collections.unmodifiableSet((Set) obj.getObject());
	}

	public void setRemainingNodeDateSet(String lineGroupId, Set newSet) {

		// One audited holder per group is created on first use and then reused, so later sets
		// replace the held set inside the same holder.
		if (!remainingNodeDateSetMap.containsKey(lineGroupId)) {
			remainingNodeDateSetMap.put(lineGroupId, new YCPSlvAuditedConstant(
					this));
		}
		YCPSlvAuditedConstant obj = (YCPSlvAuditedConstant) remainingNodeDateSetMap
				.get(lineGroupId);
		obj.setObject(newSet);
	}

	public void doSolverStartUpActivities() {

		// Sets from an earlier solver run are dropped first; only groups that still have
		// merchandise lines get a fresh set.
		remainingNodeDateSetMap.clear();
		Set groupIds = new HashSet();

		for (Iterator i = getColPromiseProdLine().iterator(); i.hasNext();) {
			YFSPromiseLine line = (YFSPromiseLine) i.next();
			// Only merchandise lines contribute group ids; a group with no merchandise line gets
			// no node-date set, and getRemainingNodeDateSet for it will fail on the missing entry.
			if (!line.isMerchandiseLine()) {
				continue;
			}
			groupIds.add(line.getLineGroupId());
		}

		for (Iterator i = groupIds.iterator(); i.hasNext();) {

			String group = (String) i.next();

			// Empty string is removed from each group's node-date set, so a line with no node-date
			// combination never counts as a remaining choice.
			Set x = YFSPromiseUtil.getMerNodeDateSet(getColPromiseProdLine(),
					group);
			x.remove("");
			this.setRemainingNodeDateSet(group, x);

			if (cat.isDebugEnabled()) {
				cat.debug("node-date combinations for group " + group
						+ " are: " + x.toString());
			}
		}
	}

	public Collection getColPromiseProdItem() {
		return promiseProdItemMap.values();
	}

	public Collection getColPromiseSrvcItem() {
		return promiseSrvcItemMap.values();
	}

	/**
	 * Reuses the product item for this key or creates it; every line, new or not, adds its
	 * delivery method and is linked to the item.
	 */
	public void updateProdItem(YFSPromiseProdLine promiseLine) {
		String itemKey = getItemKeyFromPromiseLine(promiseLine);
		YFSPromiseProdItem prodItem = getAlreadyCreatedProdItem(itemKey,
				promiseLine);
		if (prodItem == null) {
			prodItem = new YFSPromiseProdItem();
			prodItem.setItem_Id(promiseLine.getItem_Id());
			prodItem.setUom(promiseLine.getUom());
			prodItem.setProduct_Class(promiseLine.getProduct_Class());
			prodItem.setItemGroupCode(promiseLine.getItemGroupCode());

			// Lead time is set only when both the item object and its lead time exist; otherwise
			// the new item keeps its default.
			if (promiseLine.getItemObject() != null
					&& promiseLine.getItemObject().getLead_Time() != null) {
				prodItem.setItemLeadTime(promiseLine.getItemObject()
						.getLead_Time().intValue());
			}
			prodItem.setItemFilter(promiseLine.getItemFilter());
			promiseProdItemMap.put(itemKey, prodItem);
		}
		prodItem.addDeliveryMethod(promiseLine.getDeliveryMethod());
		promiseLine.getPromiseLineExtension().setPromiseItem(prodItem);
		prodItem.updatePromiseLineInfo(promiseLine);
	}

	public YFSPromiseProdItem getAlreadyCreatedProdItem(String itemKey,
			YFSPromiseProdLine promiseLine) {
		YFSPromiseProdItem prodItem = null;
		if (promiseProdItemMap.containsKey(itemKey)) {
			prodItem = (YFSPromiseProdItem) promiseProdItemMap.get(itemKey);
			return prodItem;
		}
		return null;

	}

	public void updateSrvcItem(YFSPromiseSrvcLine promiseLine) {
		String itemKey = getItemKeyFromPromiseLine(promiseLine);
		YFSPromiseSrvcItem srvcItem = null;
		if (promiseSrvcItemMap.containsKey(itemKey)) {
			srvcItem = (YFSPromiseSrvcItem) promiseSrvcItemMap.get(itemKey);
		}
		if (srvcItem == null) {
			srvcItem = new YFSPromiseSrvcItem();
			srvcItem.setItem_Id(promiseLine.getItem_Id());
			srvcItem.setUom(promiseLine.getUom());
			srvcItem.setCapacityUOM(promiseLine.getCapacityUOM());
			srvcItem.setServiceLocation(promiseLine.getServiceLocation());
			// A missing address is reported only when the service item is first created; later
			// lines with the same key add no message.
			if (srvcItem.getServiceLocation() == null) {
				promiseLine.getPromiseHeader().addTroubleShootMessgae(promiseLine, "No address specified. Can't find service options");
			}
			srvcItem.setItemGroupCode(promiseLine.getItemGroupCode());
			promiseSrvcItemMap.put(itemKey, srvcItem);
		}
		promiseLine.getPromiseLineExtension().setPromiseItem(srvcItem);
		srvcItem.updatePromiseLineInfo(promiseLine);
	}

	/**
	 * Key for product items. Lines whose key is equal share one YFSPromiseProdItem, so the key
	 * decides which lines are aggregated together.
	 */
	public String getItemKeyFromPromiseLine(YFSPromiseProdLine promiseLine) {
		// a system rule may name an item attribute whose value replaces the item id in the key
		String sItemID = promiseLine.getItem_Id();
		YFCDataBuf ruleBuf = new YFCDataBuf();
		ruleBuf.append("EnterpriseCode", this.getOrganization().getInventory_Organization_Code());
		String sItemAttr = YFSRuleManager.getSystemRules(env,ruleBuf,"INVENTORY","READ_AVAIL_ACROSS_ITEM_XML_ATTR");
		// The attribute value is used only when the line has an item object, the rule names an
		// attribute and that attribute is non-void; otherwise the plain item id stays.
		if(promiseLine.getItemObject() != null && !YFCCommon.isVoid(sItemAttr)){
		Object o  = promiseLine.getItemObject().getAttrForXMLName(sItemAttr);
		if(!YFCCommon.isVoid(o)){
			sItemID = o.toString();
		}
		}
		String sKey = getPromiseItemKey(sItemID,promiseLine.getUom(),promiseLine.getProduct_Class());
		// Lines with different item filters get different keys even for the same item, uom and
		// class; two filters with equal hash codes would still share an item.
		if (promiseLine.getItemFilter() != null) {
			sKey += ((Object) promiseLine.getItemFilter()).hashCode();
		}
		cat.debug("getItemKeyFromPromiseLine %s", sKey);
		return sKey; 
	}

   /**
    * Builds "item::uom::class", skipping empty parts: item "A", uom "EACH", class "GOOD" gives
    * "A::EACH::GOOD"; with no uom it gives "A::GOOD". The item id must be non-null, as it is
    * trimmed unconditionally.
    */
   public String getPromiseItemKey(String sItemID, String sUOM, String sProductClass)
    {
        String sKey = (new StringBuilder())
            .append(sItemID.trim())
            .append("::").toString();
        if(!YFCCommon.isVoid(sUOM))
            sKey = (new StringBuilder())
                .append(sKey)
                .append(sUOM.trim())
                .append("::").toString();
        if(!YFCCommon.isVoid(sProductClass))
            sKey = (new StringBuilder())
                .append(sKey)
                .append(sProductClass.trim()).toString();
        return sKey;
    }
	/**
	 * Key for service items: item, uom and capacity uom, each followed by "::", then the service
	 * location's person-info key or "NA".
	 */
	private String getItemKeyFromPromiseLine(YFSPromiseSrvcLine promiseLine) {
		String sKey = (new StringBuilder())
				.append(promiseLine.getItem_Id().trim()).append("::")
				.toString();
		if (!YFCCommon.isVoid(promiseLine.getUom())) {
			sKey += (new StringBuilder())
					.append(promiseLine.getUom().trim()).append("::")
					.toString();
		}
		if (!YFCCommon.isVoid(promiseLine.getCapacityUOM())) {
			sKey += (new StringBuilder())
					.append(promiseLine.getCapacityUOM().trim()).append("::")
					.toString();
		}
		if (promiseLine.getServiceLocation() != null) {
			sKey += promiseLine.getServiceLocation().getPerson_Info_Key();
		} else {
			sKey += "NA";
		}
		// An aggregate service line appends its own line id, so it never shares a service item
		// with another line.
		if (promiseLine.isAggregateServiceLine())
			sKey += promiseLine.getLineId();

		return sKey;
	}

	public Collection getResourcePools() {
		return resourcePools.values();
	}

	/**
	 * Pools are keyed by resource pool key; the first YFS_Res_Pool seen for a key is wrapped and
	 * kept, later ones with that key return the same wrapper.
	 */
	public YFSPromiseResourcePool getAndAddIfReqResourcePool(YFS_Res_Pool p) {
		YFSPromiseResourcePool existing = (YFSPromiseResourcePool) resourcePools
				.get(p.getResource_Pool_Key());
		if (existing == null) {
			YFSPromiseResourcePool newPool = new YFSPromiseResourcePool();
			newPool.setResourcePool(p);
			newPool.setPromiseHeader(this);
			resourcePools.put(p.getResource_Pool_Key(), newPool);
			existing = newPool;
		}
		return existing;
	}

	public YFSPromiseResourcePool getResourcePoolFromKey(String key) {
		return (YFSPromiseResourcePool) resourcePools.get(key);
	}

	/**
	 * Creates and registers the node on first request; getPromiseNode below returns null instead
	 * of creating.
	 */
	public YFSPromiseNode getWithCreatingPromiseNode(String node) {
		if (promiseNodeMap.containsKey(node))
			return (YFSPromiseNode) promiseNodeMap.get(node);
		else {
			YFSPromiseNode promiseNode = new YFSPromiseNode();
			promiseNode.setNode(node);
			promiseNode.setPromiseHeader(this);
			promiseNodeMap.put(node, promiseNode);

			return promiseNode;
		}

	}

	public YFSPromiseNode getPromiseNode(String node) {
		if (promiseNodeMap.containsKey(node))
			return (YFSPromiseNode) promiseNodeMap.get(node);
		else {
			return null;
		}
	}

	/**
	 * Created lazily so a cache set through setDateCache before first use is kept.
	 */
	public YFCDateCache getDateCache() {
		if (dateCache == null) {
			dateCache = new YFCDateCache();
		} 
		return dateCache;
	}

	public void setDateCache(YFCDateCache dateCache) {
		this.dateCache = dateCache;
	}


	public boolean isReturnMultipleSrvcSlots() {
		return this.returnMultipleSrvcSlots;
	}

	public void setReturnMultipleSrvcSlots(boolean b) {
		this.returnMultipleSrvcSlots = b;
	}

	private Set<YFSPromiseLine> setPromiseLines = new HashSet<YFSPromiseLine>();

	public Set<YFSPromiseLine> getSetPromiseLines() {
		return setPromiseLines;
	}
	public Collection<YFSExternalSrvcPromiseLineInterface> getPromiseServiceLines(){
		return getColPromiseSrvcLine();
	}
	public Collection getColPromiseSrvcLine() {
		return colPromiseSrvcLines;
	}
	public Collection<YFSExternalProdPromiseLineInterface> getPromiseProductLines(){
		return getColPromiseProdLine();
	} 
}
