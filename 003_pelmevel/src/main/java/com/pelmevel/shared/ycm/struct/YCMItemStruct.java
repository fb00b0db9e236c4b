package com.pelmevel.shared.ycm.struct;

import com.pelmevel.shared.dbi.YFS_Item;

/**
 * Carries an item into the before-delete-item step together with whether inventory is checked
 * first.
 */
public class YCMItemStruct {

    private YFS_Item oItem;
    /**
     * Defaults to true, so inventory is checked unless a caller turns it off.
     */
    private boolean bCheckInventoryBeforeDelete = true;

/**
 * Returns the item
 * @return
 */
    public YFS_Item getItem() {
        return this.oItem;
    }

/**
 * Sets the item
 * @param value
 */
    public void setItem(YFS_Item value) {
        this.oItem = value;
    }

/**
 * Returns whether to check inventory before deleting or not
 * @return
 */
    public boolean isCheckInventoryBeforeDelete() {
        return this.bCheckInventoryBeforeDelete;
    }

/**
 * Use this method to indicate whether inventory should be checked
 * before deleting or not.
 * @param value
 */
    public void setCheckInventoryBeforeDelete(boolean value) {
        this.bCheckInventoryBeforeDelete = value;
    }
}
