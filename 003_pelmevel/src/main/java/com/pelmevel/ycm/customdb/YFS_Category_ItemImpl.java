/*
 * Category-item link entity. Before an insert or update it requires that its category exists. On
 * insert, update or delete it first stamps the linked item's max modify timestamp with the
 * database date, unless the yfs.searchIndex.UpdateMaxModifyTS property is N.
 */
package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbi.YFS_Category_Item;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;

public class YFS_Category_ItemImpl extends YFS_Category_Item {

	/**
	 * Reads the item by its key through the factory cache; empty strings fill the other lookup
	 * arguments.
	 */
	protected void loaditem() {
		YFS_Item oItem = YCMFactory.getInstance()
		        .getCache((YFSContext) getDBContext()).readItem(
		                (YFSContext) getDBContext(), "", getItem_Key(), "", "",
		                "", "");
		setItem(oItem);
	}

	@Override
	public void update() {
		validateCategory();
		synchMaxModifyTSOnItem();
		super.update();
	}

	@Override
	public void insertNoKeyGen() {
		validateCategory();
		synchMaxModifyTSOnItem();
		super.insertNoKeyGen();
	}

	@Override
	public void delete() {
		synchMaxModifyTSOnItem();
		super.delete();
	}

	private void validateCategory() {
		loadcategory();
		if (getCategory() == null) {
			YFCException ex = new YFCException("YCM0034");
			ex.setAttribute("CategoryKey", getCategory_Key());
			throw ex;
		}
	}

	private void synchMaxModifyTSOnItem() {
		YFS_Item oItem = getItem();
		String updateMaxModifyTS = YFSSystem
		        .getProperty("yfs.searchIndex.UpdateMaxModifyTS");
		// Any property value other than N, including an unset property, keeps the stamping on. A
		// null item skips it.
		if ((oItem != null) && !YFCCommon.equals(updateMaxModifyTS, "N")) {
			oItem.setMax_ModifyTS(getDBContext().getDBDate());
			// The data security extension is switched off only for the item update and then set
			// back to the caller's previous value.
			boolean bDataSecurityExtensionDisabled = ((YFSContext) getDBContext())
			        .isDataSecurityExtensionDisabled();
			((YFSContext) getDBContext()).setDataSecurityExtensionDisabled(true);
			oItem.update();
			((YFSContext) getDBContext())
			        .setDataSecurityExtensionDisabled(bDataSecurityExtensionDisabled);
		}
	}
}
