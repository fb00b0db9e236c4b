package com.pelmevel.inv.customdb;

import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.yfc.core.YFCObject;

/**
 * A row of YFS_INVENTORY_TAG: the tag attributes (tag, lot, revision, batch, lot attributes) that
 * a supply carries or a demand asks for.
 */
public class YFS_Inventory_TagImpl extends YFS_Inventory_Tag
{
	/**
	 * Fixed order. matchesFilterCriteria compares two tags position by position, so both sides
	 * must be built by this same method.
	 */
	private Object[] getTagAttributes() {
		return new Object[] { getTag_Number(), getLot_Number(), getRevision_No(), getBatch_No(), getLot_Attribute1(),
				getLot_Attribute2(), getLot_Attribute3(), getLot_Key_Reference(), getLot_Manufacture_Date() };
	}

	public boolean areAllAttributesEmpty() {
		Object[] attrs = getTagAttributes();
		for (int i = 0; i < attrs.length; i++) {
			if (!YFCObject.isVoid(attrs[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True when every attribute that the filter tag sets holds the same value on this tag.
	 */
	public boolean matchesFilterCriteria(YFS_Inventory_Tag filterTag) {
		Object[] attrs = getTagAttributes();
		// The filter must be a YFS_Inventory_TagImpl, or the cast throws. An attribute left empty
		// in the filter matches anything, so an all-empty filter matches every tag.
		Object[] filter = ((YFS_Inventory_TagImpl) filterTag).getTagAttributes();
		for (int i = 0; i < attrs.length; i++) {
			if (!YFCObject.isVoid(filter[i]) && !YFCObject.equals(filter[i], attrs[i])) {
				return false;
			}
		}
		return true;
	}

	public boolean matchesPartialFilterCriteria(YFS_INVENTORY_MAIN_STRUCT mainS, YFS_Inventory_Tag filterTag) {
		throw new UnsupportedOperationException("YFS_Inventory_TagImpl.matchesPartialFilterCriteria");
	}
}
