package com.pelmevel.shared.dbi;

/**
 * Abstract contract for the YFS_EXPORT_VIEW entity: the columns come from YFSExportViewBase, the
 * members below are implemented by the implementation class.
 */
public abstract class YFSExportView extends com.pelmevel.shared.dbclasses.YFSExportViewBase {

	/**
	 * Camel-case form of the view's export key column accessor.
	 */
	public abstract String getExportKey();
}
