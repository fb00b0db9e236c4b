package com.pelmevel.shared.dbi;

import com.pelmevel.ysc.customutil.YSCEnterpriseCustomDBUtilImpl;
import com.pelmevel.yfc.util.YFCLocale;

/**
 * The concrete enterprise that YFS_EnterpriseBase makes for each row. Its locale and units come
 * from one YSCEnterpriseCustomDBUtilImpl per entity.
 */
public class YFS_EnterpriseImpl extends YFS_Enterprise {

	/**
	 * Created together with each entity, so the two methods below never find it null.
	 */
	private YSCEnterpriseCustomDBUtilImpl yscImpl = new YSCEnterpriseCustomDBUtilImpl();

	public String getEnterpriseItemWeightUom() {
		return yscImpl.getEnterpriseItemWeightUom(this);
	}

	/**
	 * bRefresh is passed through unchanged.
	 */
	public YFCLocale getYFCLocale(boolean bRefresh) {
		return yscImpl.getYFCLocale(this, bRefresh);
	}
}
