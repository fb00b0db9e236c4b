/*
 * Declares an abstract subclass of YFS_Item_Attr_GroupBase with setters for inherited, overridden
 * and included flags, a sequence number, and a path of sequence numbers.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Item_Attr_GroupBase;

public abstract class YFS_Item_Attr_Group extends
		YFS_Item_Attr_GroupBase {

	/**
	 * @return the normalized group ID
	 */
	public abstract String getNormalizedGroupID();

	public abstract void setInherited(boolean value);

	public abstract void setSequenceNo(long value);

	public abstract void setOverridden(boolean value);

	public abstract void setIncluded(boolean included);

	public abstract boolean isIncluded();

	/**
	 * Only included and the sequence path have both a setter and a getter at this level.
	 */
	public abstract void setPathOfSequenceNumbers(long[] pathOfSequenceNumbers);

	public abstract long[] getPathOfSequenceNumbers();
}
