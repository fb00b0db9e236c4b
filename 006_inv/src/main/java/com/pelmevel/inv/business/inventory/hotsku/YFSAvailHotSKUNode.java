package com.pelmevel.inv.business.inventory.hotsku;

import com.pelmevel.shared.omp.promising.YFSPromiseSupply;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Represents availability corresponding to a node
 */
public class YFSAvailHotSKUNode {

    private static YFCLogCategory cat = YFCLogCategory.instance(YFSAvailHotSKUNode.class);
    private String node = "";
    private YDate availDate = null;
    private double availQty = 0.0;
    private List colShipByDateAvail = null;

    /**
     * @return Returns the availDate.
     */
    public YDate getAvailDate() {
        return this.availDate;
    }

    /**
     * @return Returns the availQty.
     */
    public double getAvailQty() {
        return this.availQty;
    }

    /**
     * @return Returns the node.
     */
    public String getNode() {
        return this.node;
    }

    /**
     * @param date
     *            The availDate to set.
     */
    public void setAvailDate(YDate date) {
        this.availDate = date;
    }

    /**
     * @param d
     *            The availQty to set.
     */
    public void setAvailQty(double d) {
        this.availQty = d;
    }

    /**
     * @param string
     *            The node to set.
     */
    public void setNode(String string) {
        this.node = string;
    }

    /**
     * @return Returns the colShipByDateAvail.
     */
    public List getColShipByDateAvail() {
        return this.colShipByDateAvail;
    }

    /**
     * @param colShipByDateAvail
     *            The colShipByDateAvail to set.
     */
    public void setColShipByDateAvail(List colShipByDateAvail) {
        this.colShipByDateAvail = colShipByDateAvail;
    }

    /**
     * Resets the ship by date availability. For each availability record of
     * this node with a last ship date other than the high date and after the
     * available date:
     * <ul>
     * <li>Ship by date records on or after the last ship date get their
     * availQty set to 0</li>
     * <li>If no ship by date record exists for the last ship date and the first
     * ship date is not after the available date, a new ship by date record is
     * added to colShipByDateAvail</li>
     * </ul>
     * 
     * @param colAvail
     */
    public void resetColShipByDateAvail(Collection colAvail) {
        for (Iterator j = colAvail.iterator(); j.hasNext();) {
            YFSPromiseSupply oAvail = (YFSPromiseSupply) j.next();
            // Only records with a real last ship date, one that is later than this entry's date,
            // affect ship by date buckets.
            if (!oAvail.getLastShipDate().equals(YDate.getHighDate())
                    && !this.availDate.gte(oAvail.getLastShipDate())) {
                if (YFCCommon.equals(getNode(), oAvail.getShipnode_Key())) {
                    /*
                     * If the list is empty then create a new list.
                     */
                    if (this.colShipByDateAvail == null) {
                        this.colShipByDateAvail = new ArrayList();
                    }
                    /*
                     * Loop through the collection of ship by date availability
                     * records. For each record, if the ship by date is on or
                     * after the last ship date then set the availQty to 0
                     */
                    boolean found = false;
                    for (Iterator i = this.colShipByDateAvail.iterator(); i.hasNext();) {
                        YFSAvailHotSKUShipByDate oSBDAvail = (YFSAvailHotSKUShipByDate) i.next();
                        // Buckets on or after the last ship date are cleared, so
                        // registerShipByDateAvail can sum them again from zero.
                        if (oSBDAvail.getShipByDate().gte(oAvail.getLastShipDate())) {
                            oSBDAvail.setAvailQty(0.0);
                        }

                        if (oSBDAvail.getShipByDate().equals(oAvail.getLastShipDate())) {
                            found = true;
                        }
                    }
                    // A bucket for the last ship date is added only if the record has already
                    // started by this entry's date. A later record does not create a bucket here.
                    if (!found && oAvail.getFirstShipDate().lte(getAvailDate())) {
                        YFSAvailHotSKUShipByDate oSBDAvail = new YFSAvailHotSKUShipByDate();
                        oSBDAvail.setShipByDate(oAvail.getLastShipDate());
                        this.colShipByDateAvail.add(oSBDAvail);
                    }
                }
            }
        }
    }

    /**
     * Registers ship by date availability. For each availability record that
     * <ul>
     * <li>acts on this date (first ship date not after and last ship date after
     * the available date)</li>
     * <li>acts on the given node</li>
     * </ul>
     * the availability is added to every ship by date record in
     * colShipByDateAvail that falls within its first and last ship dates.
     * 
     * @param colAvail
     */
    public void registerShipByDateAvail(Collection colAvail) {
        // Without buckets created by resetColShipByDateAvail there is nothing to add to, so
        // nothing is registered.
        if (this.colShipByDateAvail == null) {
            return;
        }

        for (Iterator j = colAvail.iterator(); j.hasNext();) {
            YFSPromiseSupply oAvail = (YFSPromiseSupply) j.next();
            // The record must still be open after this entry's date and must not start after it.
            if (!this.availDate.gte(oAvail.getLastShipDate())) {
                if (!oAvail.getFirstShipDate().after(this.availDate)) {
                    if (YFCCommon.equals(getNode(), oAvail.getShipnode_Key())) {
                        /*
                         * Loop through the collection of ship by date
                         * availability records. For each record, if the ship
                         * by date is within the booking ship date period, then
                         * add the availability amount.
                         */
                        for (Iterator i = this.colShipByDateAvail.iterator(); i.hasNext();) {
                            YFSAvailHotSKUShipByDate oSBDAvail = (YFSAvailHotSKUShipByDate) i.next();
                            // Both bounds are inclusive. A bucket on exactly the first or the last
                            // ship date receives the quantity.
                            if (oSBDAvail.getShipByDate().lte(oAvail.getLastShipDate())
                                    && oSBDAvail.getShipByDate().gte(oAvail.getFirstShipDate())) {
                                oSBDAvail.setAvailQty(oAvail.getAvailableQty() + oSBDAvail.getAvailQty());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the Available Qty for this node at the given date.
     * <ul>
     * <li>If the collection for the shipByDate is null, that is the case where
     * all the shipping is possible only today, then return the avail qty of the
     * object</li>
     * <li>Else, the quantity for the ship by date closest to the target date
     * (but after it) is returned</li>
     * </ul>
     * 
     * @param targetShipDate
     * @param minShipByDate
     * @return
     */
    public double getAvailQtyForDate(YDate targetShipDate, YDate minShipByDate) {
        // Null means no record with a bounded ship window was seen, so the plain quantity applies.
        if (this.colShipByDateAvail == null) {
            return this.availQty;
        }

        if (YFSAvailHotSkuManager.isLogExtraEnabled()) {
            YFSAvailHotSkuManager.logExtraMessage(null, this, this.toString());
        }

        double dRetQty = 0.0;
        YDate closestValidShipByDate = YDate.getHighDate();
        YDate earliestShipByDate = YDate.getHighDate();
        for (Iterator i = this.colShipByDateAvail.iterator(); i.hasNext();) {
            YFSAvailHotSKUShipByDate oSBDAvail = (YFSAvailHotSKUShipByDate) i.next();

            // Find out the earliest ShipByDate in the Inquiry List
            if (earliestShipByDate.after(oSBDAvail.getShipByDate())) {
                earliestShipByDate = oSBDAvail.getShipByDate();
            }

            // If the ship by date is equal to or after the target date, then
            if (oSBDAvail.getShipByDate().gte(targetShipDate)) {
                // Is the ship by date closer than the previously determined one
                if (oSBDAvail.getShipByDate().before(closestValidShipByDate)) {
                    // use current availability, if min ship by date is not
                    // required.
                    if (minShipByDate == null) {
                        closestValidShipByDate = oSBDAvail.getShipByDate();
                        dRetQty = oSBDAvail.getAvailQty();
                    } else {
                        // If min ship by date is required, then ensure that the
                        // ship by date
                        // of the availability record is valid. i.e. more than or
                        // equal to the
                        // min ship by date.
                        if (oSBDAvail.getShipByDate().gte(minShipByDate)) {
                            closestValidShipByDate = oSBDAvail.getShipByDate();
                            dRetQty = oSBDAvail.getAvailQty();
                        }
                    }
                }
            }
        }

        YFSAvailHotSkuManager.logExtraMessage(null, this, "Closest valid ShipByDate = "
                + closestValidShipByDate.getString() + " : Earliest ShipByDate = "
                + earliestShipByDate.getString());
        // If the closest valid ShipByDate is the earliest one in the inquiry
        // list, use the current availability quantity
        if (closestValidShipByDate.equals(earliestShipByDate)) {
            return this.availQty;
        }

        // Zero here means that no bucket qualified.
        return dRetQty;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("AvailableDate=" + this.availDate.getString() + " : Availability=" + this.availQty);

        if (this.colShipByDateAvail != null) {
            for (Iterator i = this.colShipByDateAvail.iterator(); i.hasNext();) {
                YFSAvailHotSKUShipByDate oSBDAvail = (YFSAvailHotSKUShipByDate) i.next();
                sb.append("\n\t" + oSBDAvail.toString());
            }
        }

        return sb.toString();
    }
}
