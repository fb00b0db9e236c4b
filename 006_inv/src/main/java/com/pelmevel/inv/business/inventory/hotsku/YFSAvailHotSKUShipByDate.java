package com.pelmevel.inv.business.inventory.hotsku;

import com.pelmevel.yfc.date.YDate;

/**
 * Availability of a node that can ship by a date: the quantity of the supplies whose ship window
 * ends on that date.
 */
public class YFSAvailHotSKUShipByDate {

    private YDate shipByDate = null;
    private double availQty = 0.0;

    public YDate getShipByDate() {
        return this.shipByDate;
    }

    public void setShipByDate(YDate shipByDate) {
        this.shipByDate = shipByDate;
    }

    public double getAvailQty() {
        return this.availQty;
    }

    public void setAvailQty(double availQty) {
        this.availQty = availQty;
    }

    /**
     * A null ship-by date prints as an empty string instead of failing. The quantity always
     * prints, and shows 0.0 when it was never set.
     */
    public String toString() {
        return "ShipByDate:" + (this.shipByDate == null ? "" : this.shipByDate.getString()) + " AvailQty:" + this.availQty;
    }
}
