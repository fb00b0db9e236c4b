package com.pelmevel.ypm.business.pricelist.customdb;

import com.pelmevel.shared.dbclasses.YPM_Pricelist_LineDBHome;

/**
 * Lists pricelist lines for items: the lists and counts read from the pricelist line query given,
 * which the caller's where clause then filters further.
 */
public class YPM_Pricelist_Line_For_ItemCustomDBHome extends YPM_Pricelist_LineDBHome {

	private String pricelistLineQry = null;
	private String itemPricelistQry = null;

	public void setPricelistLineQry(String pricelistLineQry) {
		this.pricelistLineQry = pricelistLineQry;
	}

	/**
	 * The query of the items and pricelists that the lines are searched for.
	 */
	public void setItemPricelistQry(String itemPricelistQry) {
		this.itemPricelistQry = itemPricelistQry;
	}

	@Override
	public String getTableName() {
		// With no query set, the plain table is read.
		if (pricelistLineQry == null) {
			return super.getTableName();
		}
		// The query is aliased with the table name, as "(query) TABLE", so columns qualified by
		// the table name resolve against its rows.
		return "(" + pricelistLineQry + ") " + super.getTableName();
	}
}
