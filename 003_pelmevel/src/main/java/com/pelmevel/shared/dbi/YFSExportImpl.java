package com.pelmevel.shared.dbi;

/**
 * The concrete YFSExport (a message published for an external system) that YFSExportBase makes
 * for each row.
 */
public class YFSExportImpl extends YFSExport {

	/**
	 * Each method only delegates to the column accessor of the same field and adds no checks.
	 */
	public String getApiName() {
		return getApi_Name();
	}

	public void setApiName(String sApiName) {
		setApi_Name(sApiName);
	}

	public void setSystemName(String sSystemName) {
		setSystem_Name(sSystemName);
	}
}
