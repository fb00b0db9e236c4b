package com.pelmevel.shared.dbi;

/**
 * Abstract contract for the YFS_ENTERPRISE entity: the columns come from YFS_EnterpriseBase, the
 * members below are implemented by the implementation class.
 */
public abstract class YFS_Enterprise extends com.pelmevel.shared.dbclasses.YFS_EnterpriseBase {

	public abstract String getEnterpriseItemWeightUom();
	/**
	 * bRefresh is handed to the implementation, which decides whether to re-read the locale.
	 */
	public abstract com.pelmevel.yfc.util.YFCLocale getYFCLocale(boolean bRefresh);
}
