package com.pelmevel.shared.dbi;

/**
 * The concrete YFSExportView that YFSExportViewBase makes for each row of the export view.
 */
public class YFSExportViewImpl extends YFSExportView {

	/**
	 * Returns the column value as it is, with no default put in when it is null.
	 */
	public String getExportKey() {
		return getExport_Key();
	}
}
