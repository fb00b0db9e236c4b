package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Item;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.util.YFCCommon;
import java.util.BitSet;

public class YFS_ItemBase extends YFCEntity implements java.lang.Cloneable, IYFS_Item,IObjectSize {

	/**
	 * True only when the inherited bUnsetDBHKFields is set and the per-table property, which
	 * defaults to true, is not switched off.
	 */
	private static final boolean bUnsetDBHKFieldsForTable  = bUnsetDBHKFields && Manager.getBooleanProperty("yfs", "yfs.unset.dbhk.fields.YFS_ITEM", true);

	BitSet loadedFlags = new BitSet(155);

    protected String extended_Description = null;

    protected String keywords = null;

    protected YTimestamp createts = null;

    protected YTimestamp modifyts = null;

    protected String createuserid = null;

    protected String modifyuserid = null;

    protected String createprogid = null;

    protected String modifyprogid = null;

    /**
     * Method to add this object to an existing batch context
     *
     * @param ctx - YFCDBContext
     * @throws YFCDBException
     */
    public void addToBatch(YFCDBContext ctx) throws YFCDBException {
        YFS_ItemDBHome.getInstance().addToBatch(ctx, this);
    }

    /**
     * Method to save all the elements to database in batch mode
     *
     * @param ctx - YFCDBContext
     * @throws YFCDBException
     */
    public void executeBatch(YFCDBContext ctx) throws YFCDBException {
        YFS_ItemDBHome.getInstance().executeBatch(ctx, this);
    }

    public int getObjectSize() {
        // Estimate: two bytes per character of the long text fields plus a fixed base size
        int iServElemList_size = 0 ;
        if ( !YFCCommon.isVoid(extended_Description) ) iServElemList_size += extended_Description.length() * 2;
        if ( !YFCCommon.isVoid(keywords) ) iServElemList_size += keywords.length() * 2;
        // Example: void description and keywords "abc" give 6 + 7301 = 7307.
        iServElemList_size += 7301;

        return iServElemList_size;            
    }
    
	/**
	 * Does nothing unless the table flag is on. Each housekeeping field is nulled and its bit in
	 * loadedFlags (149 to 154) is cleared, so the field and the flag agree on "not loaded".
	 */
	protected void unsetDBHKFields() {
		if (!bUnsetDBHKFieldsForTable) {
			return;
		}
		modifyuserid = null;
		loadedFlags.clear(152);
		modifyprogid = null;
		loadedFlags.clear(154);
		createuserid = null;
		loadedFlags.clear(151);
		createprogid = null;
		loadedFlags.clear(153);
		modifyts = null;
		loadedFlags.clear(150);
		createts = null;
		loadedFlags.clear(149);
	}

	/**
	 * Calls loadRest only when the flag is on, because only then can unsetDBHKFields have cleared
	 * the housekeeping fields.
	 */
	protected void loadRestIfDBHKFieldsNotSet() {
		if (bUnsetDBHKFieldsForTable) {
			loadRest();
		}
	}
}
