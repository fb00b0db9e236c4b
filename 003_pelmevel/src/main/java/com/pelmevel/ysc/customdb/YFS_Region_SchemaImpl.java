/*
 * Decides how regions are matched for this schema's country: it reads the region match preference
 * row whose COUNTRY equals getCountry() and reports whether that match is by zip code.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbclasses.YFS_Region_Match_PrefDBHome;
import com.pelmevel.shared.dbi.YFS_Region_Match_Pref;
import com.pelmevel.shared.dbi.YFS_Region_Schema;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.util.YFCCommon;

public class YFS_Region_SchemaImpl extends YFS_Region_Schema {

	private YFS_Region_Match_Pref getRegionMatchPreference() {

		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT.appendWHERE().appendString("COUNTRY", "=", getCountry());

		return YFS_Region_Match_PrefDBHome.getInstance()
				.selectWithWhere((YFSContext) getDBContext(), oPLT);

	}

	/**
	 * No preference row gives true, alias "ZipCode" gives true, and any other alias, such as
	 * "City", gives false.
	 */
	public boolean isMatchingByZipCode() {

		YFS_Region_Match_Pref oPref = getRegionMatchPreference();
		boolean bZip = false;
		if (oPref == null) {

			bZip = true;

		} else if (YFCCommon.equals("ZipCode", oPref
				.getAddress_Field_Alias())) {

			bZip = true;
		}
		return bZip;

	}

}
