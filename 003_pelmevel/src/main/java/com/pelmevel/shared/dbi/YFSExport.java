package com.pelmevel.shared.dbi;

/**
 * Abstract contract for the YFS_EXPORT entity: the columns come from YFSExportBase, the
 * members below are implemented by the implementation class.
 */
public abstract class YFSExport extends com.pelmevel.shared.dbclasses.YFSExportBase {

	/**
	 * Camel-case accessors for the api and system name columns; only the api name has a getter
	 * here.
	 */
	public abstract String getApiName();
	public abstract void setApiName(String sApiName);
	public abstract void setSystemName(String sSystemName);
}
