/*
 * Pairs the source and destination adjustments of one inventory transfer, with its type.
 */
package com.pelmevel.shared.inv;

public class YFS_INVENTORY_TRANSFER_STRUCT {
	public YFS_INVENTORY_UPDATE_STRUCT stUpdFrom;
	public YFS_INVENTORY_UPDATE_STRUCT stUpdTo;

	public String sTransferType = "";
}
