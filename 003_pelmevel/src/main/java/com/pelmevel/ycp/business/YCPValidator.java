package com.pelmevel.ycp.business;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.YFCEntity;

/**
 * Checks whether configuration records of an entity may be changed or deleted.
 */
public interface YCPValidator
{
	public boolean isEntityUsed(YFSContext oCtx, YFCEntity aEntity);

	/**
	 * Return false to refuse deleting, or changing, the given record.
	 */
	public boolean isDeleteValid(YFSContext oCtx, YFCEntity aEntity);

	public boolean isChangeValid(YFSContext oCtx, YFCEntity aEntity);
}
