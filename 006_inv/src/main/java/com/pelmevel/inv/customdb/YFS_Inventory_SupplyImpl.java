/*
 * Keeps a supply row's quantity split into hard-assigned, soft-assigned and available parts, and
 * matches demands against it. addDemand caps a demand's remaining quantity by getAvailableQty,
 * records one YFSInventoryMatchStruct in both the demand's and this supply's match lists, and
 * books the amount hard or soft by exactMatch; removeDemandQty takes a match back down by the same
 * rule. assignHardQty, assignSoftQty and moveSoftQtyToHardQty fire property events carrying old
 * and new totals, and resetProperty writes such a total back without an event. The ship node and
 * supply type definition are read on first use and cached until a forceReload.
 */
package com.pelmevel.inv.customdb;

import com.pelmevel.shared.dbclasses.YFS_Inventory_Supply_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Demand;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply_Type;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.inv.YFSInventoryMatchStruct;
import com.pelmevel.shared.omp.promising.YFSPromiseSupply;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCDataBuf;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

/**
 * A row of YFS_INVENTORY_SUPPLY as the promising engine uses it: its quantity is split into what
 * demand holds hard (an exact match), what it holds soft, and what is left available; changes to
 * the held parts go to property listeners so that a trial can be rolled back through
 * resetProperty.
 */
public class YFS_Inventory_SupplyImpl extends YFS_Inventory_Supply implements YFSPromiseSupply
{
	/**
	 * Source of getOrganization_Code; until setInvItem is called the organization code is null.
	 */
	private YFS_Inventory_Item oInvItem = null;
	private YDate tFirstShipDate = null;
	private YDate tLastAccumulateDate = null;
	private YDate tAdjustedETADate = null;
	/**
	 * Defaults to true; when false, getAvailableQty and getAvailableNoSoftQty return
	 * Double.MAX_VALUE and isAcrossAllSegments returns true.
	 */
	private boolean bTracked = true;
	private double dPriority = 0.0;
	private double dAdjustedQty = 0.0;
	private double dDiffQty = 0.0;
	private double dActualQty = 0.0;
	private double dExpectedQty = 0.0;
	private double dHardAllocatedQty = 0.0;
	private double dHardReservedQty = 0.0;
	/**
	 * Together with dSoftAssigned this is taken off getQuantity() to give the available quantity;
	 * addDemand and removeDemandQty change both totals without events, the assign methods change
	 * them with events.
	 */
	private double dHardAssigned = 0.0;
	private double dSoftAssigned = 0.0;
	private double dSafetyQty = 0.0;
	/**
	 * Holds the same match objects that are added to each demand's matched-supply list, so a
	 * change to a match's dQuantity is seen from both sides.
	 */
	private List colMatchedDemand = new ArrayList();
	private YFS_Ship_Node oShipNode = null;
	private YFS_Inventory_Supply_Type oSupplyTypeDefn = null;
	private int iNoOfRelationShips = 0;
	private String sSavedOrganizationCode = null;
	private boolean bTrackedAgainstVelocity = false;
	private boolean bProcurementPlacedSupply = false;
	private boolean bNotPreReserved = false;
	/**
	 * Fires only for the names "hardAssigned" and "softAssigned", the two names resetProperty
	 * accepts.
	 */
	private PropertyChangeSupport propSupport = new PropertyChangeSupport(this);

	public void setInvItem(YFS_Inventory_Item invItem) {
		oInvItem = invItem;
	}

	public YFS_Inventory_Item getInvItem() {
		return oInvItem;
	}

	public void setFirstShipDate(YDate d) {
		tFirstShipDate = d;
	}

	public YDate getFirstShipDate() {
		return tFirstShipDate;
	}

	public void setLastAccumulateDate(YDate d) {
		tLastAccumulateDate = d;
	}

	public YDate getLastAccumulateDate() {
		return tLastAccumulateDate;
	}

	/**
	 * The last date the supply can ship on: its accumulation end date.
	 */
	public YDate getLastShipDate() {
		// Returns the same field as getLastAccumulateDate, so setLastAccumulateDate also sets the
		// last ship date.
		return tLastAccumulateDate;
	}

	public void setAdjustedETADate(YDate d) {
		tAdjustedETADate = d;
	}

	public YDate getAdjustedETADate() {
		return tAdjustedETADate;
	}

	public void setTracked(boolean b) {
		bTracked = b;
	}

	public boolean isTracked() {
		return bTracked;
	}

	/**
	 * Reads the same flag as isTracked.
	 */
	public boolean isTrackedSupply() {
		return bTracked;
	}

	public void setPriority(double d) {
		dPriority = d;
	}

	public double getPriority() {
		return dPriority;
	}

	public void setAdjustedQty(double d) {
		dAdjustedQty = d;
	}

	public double getAdjustedQty() {
		return dAdjustedQty;
	}

	public void setDiffQty(double d) {
		dDiffQty = d;
	}

	public double getDiffQty() {
		return dDiffQty;
	}

	public void setActualQty(double d) {
		dActualQty = d;
	}

	public double getActualQty() {
		return dActualQty;
	}

	public void setExpectedQty(double d) {
		dExpectedQty = d;
	}

	public double getExpectedQty() {
		return dExpectedQty;
	}

	public void setColMatchedDemand(List colMatchedDemand) {
		this.colMatchedDemand = colMatchedDemand;
	}

	public List getColMatchedDemand() {
		return colMatchedDemand;
	}

	/**
	 * Earlier first ship date first; supplies without one come last.
	 */
	public int compareTo(Object oSupply) {
		YDate tOther = ((YFS_Inventory_Supply) oSupply).getFirstShipDate();
		if (tFirstShipDate == null || tOther == null) {
			// Both dates null gives 0; only this one null gives 1, so this sorts after; only the
			// other null gives -1.
			return tFirstShipDate == null ? (tOther == null ? 0 : 1) : -1;
		}
		return tFirstShipDate.compareTo(tOther);
	}

	public void YFSInventory_Supply_Extended() {
		throw new UnsupportedOperationException("YFS_Inventory_SupplyImpl.YFSInventory_Supply_Extended");
	}

	public YFCDataBuf getAttributeList(YFSContext oContext) {
		throw new UnsupportedOperationException("YFS_Inventory_SupplyImpl.getAttributeList");
	}

	public YFCDataBuf getAttributeListForTemplate(YFSContext oContext, YFCElement template) {
		throw new UnsupportedOperationException("YFS_Inventory_SupplyImpl.getAttributeListForTemplate");
	}

	public double getHardAllocatedQty() {
		return dHardAllocatedQty;
	}

	public void setHardAllocatedQty(double d) {
		dHardAllocatedQty = d;
	}

	public double getHardReservedQty() {
		return dHardReservedQty;
	}

	public void setHardReservedQty(double d) {
		dHardReservedQty = d;
	}

	public double getHardUnpromisedQty() {
		throw new UnsupportedOperationException("YFS_Inventory_SupplyImpl.getHardUnpromisedQty");
	}

	/**
	 * What is left once both hard and soft assignments are taken off the quantity; untracked
	 * supply is unlimited.
	 */
	public double getAvailableQty() {
		// For quantity 10, hard 3 and soft 2 this gives 5; if assignments exceed the quantity the
		// result is negative.
		return bTracked ? getQuantity() - dHardAssigned - dSoftAssigned : Double.MAX_VALUE;
	}

	public double getAvailableNoSoftQty() {
		// Soft holds are not taken off here: with quantity 10, hard 3 and soft 2 this gives 7.
		return bTracked ? getQuantity() - dHardAssigned : Double.MAX_VALUE;
	}

	public double getAllocatableQty() {
		throw new UnsupportedOperationException("YFS_Inventory_SupplyImpl.getAllocatableQty");
	}

	public double getSoftAssignedQty() {
		return dSoftAssigned;
	}

	public double getHardAssignedQty() {
		return dHardAssigned;
	}

	public void resetAllQty() {
		// Zeroes both totals without firing events and leaves both sides' match lists as they are.
		dHardAssigned = 0.0;
		dSoftAssigned = 0.0;
	}

	public void resetTestQty() {
		throw new UnsupportedOperationException("YFS_Inventory_SupplyImpl.resetTestQty");
	}

	/**
	 * Matches as much of the demand's remaining quantity as this supply has available; an exact
	 * match holds it hard, any other soft.
	 */
	public double addDemand(YFSContext oContext, YFS_Inventory_Demand oDemand) {
		// A negative remaining quantity counts as zero; remaining 8 against 5 available allocates
		// 5, remaining 8 against 12 available allocates 8.
		double dToAllocate = Math.min(Math.max(oDemand.getRemainingQty(), 0.0), getAvailableQty());
		if (dToAllocate <= 0.0) {
			// Returns the zero or negative amount with no match recorded and no total changed.
			return dToAllocate;
		}
		YFSInventoryMatchStruct oMatch = new YFSInventoryMatchStruct();
		oMatch.oMatchedSupply = this;
		oMatch.oMatchedDemand = oDemand;
		oMatch.dQuantity = dToAllocate;
		// The demand's allocated quantity is raised by the same amount, so the demand and this
		// supply agree on what is matched.
		oDemand.getColMatchedSupply().add(oMatch);
		oDemand.setAllocatedQty(oDemand.getAllocatedQty() + dToAllocate);
		colMatchedDemand.add(oMatch);
		// Unlike assignHardQty and assignSoftQty, this booking fires no property event.
		if (exactMatch(oDemand)) {
			dHardAssigned += dToAllocate;
		} else {
			dSoftAssigned += dToAllocate;
		}
		return dToAllocate;
	}

	/**
	 * The same node, and a tag that matches the demand's.
	 */
	public boolean exactMatch(YFS_Inventory_Demand oDemand) {
		// A null tag on either side makes the match inexact, so such demand is held soft.
		return YFCObject.equals(getShipnode_Key(), oDemand.getShipnode_Key()) && getTag() != null
				&& oDemand.getTag() != null && getTag().matchesFilterCriteria(oDemand.getTag());
	}

	public double removeDemandQty(YFSContext oContext, YFSInventoryMatchStruct oMatch, double dQty) {
		// The removal is capped at the match's quantity: a match of 4 asked to give up 6 gives up
		// 4 and returns 4.
		if (dQty > oMatch.dQuantity) {
			dQty = oMatch.dQuantity;
		}
		oMatch.dQuantity -= dQty;
		YFS_Inventory_Demand oDemand = oMatch.oMatchedDemand;
		// A match at zero or below leaves the demand's list; it leaves this supply's list too
		// unless the demand is a test run.
		if (oMatch.dQuantity <= 0.0) {
			oDemand.getColMatchedSupply().remove(oMatch);
			if (!oDemand.isTestRun()) {
				colMatchedDemand.remove(oMatch);
			}
		}
		// exactMatch is evaluated again here, so the ship node and tags must match as they did at
		// addDemand for the amount to come off the same total it was added to.
		if (exactMatch(oDemand)) {
			dHardAssigned -= dQty;
		} else {
			dSoftAssigned -= dQty;
		}
		return dQty;
	}

	public double addHardPreAllocatedQtyWithCheck(double qty) {
		throw new UnsupportedOperationException("YFS_Inventory_SupplyImpl.addHardPreAllocatedQtyWithCheck");
	}

	public double addHardPreReservedQtyWithCheck(double qty) {
		throw new UnsupportedOperationException("YFS_Inventory_SupplyImpl.addHardPreReservedQtyWithCheck");
	}

	public double addHardAssignQtyWithCheck(double qty) {
		throw new UnsupportedOperationException("YFS_Inventory_SupplyImpl.addHardAssignQtyWithCheck");
	}

	public void changeSoftReservedQty(double qty) {
		throw new UnsupportedOperationException("YFS_Inventory_SupplyImpl.changeSoftReservedQty");
	}

	public void changeSoftUnpromisedQty(double qty) {
		throw new UnsupportedOperationException("YFS_Inventory_SupplyImpl.changeSoftUnpromisedQty");
	}

	public void readShipNode(YFSContext oContext, boolean forceReload) {
		// The cached node is kept until forceReload is true; the key is read from this row each
		// time a read happens.
		if (oShipNode == null || forceReload) {
			oShipNode = YCPFactory.getInstance().getShipNode(oContext, getShipnode_Key());
		}
	}

	public YFS_Ship_Node getShipNode(YFSContext oContext, boolean forceReload) {
		readShipNode(oContext, forceReload);
		return oShipNode;
	}

	public void setShipNode(YFS_Ship_Node shipNode) {
		oShipNode = shipNode;
	}

	public void readSupplyTypeDefn(YFSContext oContext, boolean forceReload) {
		// Looked up by the row's supply type code; the cached definition is kept until forceReload
		// is true.
		if (oSupplyTypeDefn == null || forceReload) {
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("SUPPLY_TYPE", "=", getSupply_Type());
			oSupplyTypeDefn = YFS_Inventory_Supply_TypeDBHome.getInstance().selectWithWhere(oContext, qry);
		}
	}

	public YFS_Inventory_Supply_Type getSupplyTypeDefn(YFSContext oContext, boolean forceReload) {
		readSupplyTypeDefn(oContext, forceReload);
		return oSupplyTypeDefn;
	}

	public void setSupplyTypeDefn(YFS_Inventory_Supply_Type supplyTypeDefn) {
		oSupplyTypeDefn = supplyTypeDefn;
	}

	/**
	 * The organization whose inventory this supply is: its inventory item's.
	 */
	public String getOrganization_Code() {
		// The inventory item's organization is returned in place of the row's own.
		return oInvItem == null ? null : oInvItem.getOrganization_Code();
	}

	public void assignHardQty(double qty) {
		dHardAssigned += qty;
		// The old value is rebuilt as the new total minus qty, so a listener can pass it to
		// resetProperty to undo this call.
		propSupport.firePropertyChange("hardAssigned", Double.valueOf(dHardAssigned - qty), Double
				.valueOf(dHardAssigned));
	}

	/**
	 * Works like assignHardQty for the soft total.
	 */
	public void assignSoftQty(double qty) {
		dSoftAssigned += qty;
		propSupport.firePropertyChange("softAssigned", Double.valueOf(dSoftAssigned - qty), Double
				.valueOf(dSoftAssigned));
	}

	public void moveSoftQtyToHardQty(double qty) {
		dSoftAssigned -= qty;
		dHardAssigned += qty;
		// The hard event fires before the soft one; passing both old values back through
		// resetProperty undoes the move.
		propSupport.firePropertyChange("hardAssigned", Double.valueOf(dHardAssigned - qty), Double
				.valueOf(dHardAssigned));
		// The old soft value is rebuilt as the new total plus qty.
		propSupport.firePropertyChange("softAssigned", Double.valueOf(dSoftAssigned + qty), Double
				.valueOf(dSoftAssigned));
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propSupport.addPropertyChangeListener(listener);
	}

	/**
	 * Puts back an assigned total that a listener recorded, without an event.
	 */
	public void resetProperty(String sPropertyName, Object oValue) {
		// Any other property name is ignored; oValue must be a Double or the cast fails.
		if ("hardAssigned".equals(sPropertyName)) {
			dHardAssigned = ((Double) oValue).doubleValue();
		} else if ("softAssigned".equals(sPropertyName)) {
			dSoftAssigned = ((Double) oValue).doubleValue();
		}
	}

	/**
	 * Supply without a tag serves demand of any tag.
	 */
	public boolean isAcrossAllTag() {
		return YFCObject.isVoid(getInventory_Tag_Key());
	}

	/**
	 * Untracked supply serves every segment.
	 */
	public boolean isAcrossAllSegments() {
		return !bTracked;
	}

	public boolean isUnplannedSupply() {
		return false;
	}

	public boolean isOnhandSupply(YDate tPromiseDate) {
		// On hand when there is no first ship date or it is not after the promise date, so a first
		// ship date equal to the promise date counts as on hand.
		return tFirstShipDate == null || !tFirstShipDate.after(tPromiseDate);
	}

	public String getOrderLineReference() {
		return getSupply_Line_Reference();
	}

	public boolean isReservation() {
		return false;
	}

	public boolean isProcurementPlacedSupply() {
		return bProcurementPlacedSupply;
	}

	public void setProcurementPlacedSupply(boolean flag) {
		bProcurementPlacedSupply = flag;
	}

	public void setIsNotPreReserved(boolean isNotPreReserved) {
		bNotPreReserved = isNotPreReserved;
	}

	public boolean isNotPreReserved() {
		return bNotPreReserved;
	}

	public YFCElement getPromiseSupplyXML(YFCDocument document, YFCElement template) {
		// Uses "Supply" as the element name.
		return getPromiseSupplyXML(document, template, "Supply");
	}

	public YFCElement getPromiseSupplyXML(YFCDocument document, YFCElement template, String sElementName) {
		// Builds the element with the row's own getXML under the given name.
		return getXML(document, template, sElementName);
	}

	public void reloadTag() {
		throw new UnsupportedOperationException("YFS_Inventory_SupplyImpl.reloadTag");
	}

	public double getAvailableQtyBasedOnEndDate(YDate endDate) {
		throw new UnsupportedOperationException("YFS_Inventory_SupplyImpl.getAvailableQtyBasedOnEndDate");
	}

	public void setNoOfRelationShips(int iNoOfRelationShips) {
		this.iNoOfRelationShips = iNoOfRelationShips;
	}

	public int getNoOfRelationShips() {
		return iNoOfRelationShips;
	}

	public double getSupplyQtyAllocatedToCallerOrg(String orgKey) {
		throw new UnsupportedOperationException("YFS_Inventory_SupplyImpl.getSupplyQtyAllocatedToCallerOrg");
	}

	public void setSavedOrganizationCode(String organizationCode) {
		sSavedOrganizationCode = organizationCode;
	}

	public String getSavedOrganizationCode() {
		return sSavedOrganizationCode;
	}

	public String getUniqueHashCode() {
		throw new UnsupportedOperationException("YFS_Inventory_SupplyImpl.getUniqueHashCode");
	}

	public String getCompareToKey() {
		throw new UnsupportedOperationException("YFS_Inventory_SupplyImpl.getCompareToKey");
	}

	public String getFEFOCompareToKey() {
		throw new UnsupportedOperationException("YFS_Inventory_SupplyImpl.getFEFOCompareToKey");
	}

	public void setIsTrackedAgainstVelocity(boolean isTrackedAgainstVelocity) {
		bTrackedAgainstVelocity = isTrackedAgainstVelocity;
	}

	public boolean isTrackedAgainstVelocity() {
		return bTrackedAgainstVelocity;
	}

	public void setSafetyQty(double d) {
		dSafetyQty = d;
	}

	public double getSafetyQty() {
		return dSafetyQty;
	}
}
