/*
 * Adds two abstract operations: computing allowed values for an item organization code at a
 * YFCDate, and checking a Double assigned value.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.ysc.struct.YSCComputedAttributeAllowedValueStruct;
import com.pelmevel.yfc.util.YFCDate;

import java.util.List;

public abstract class YFS_Attr_Allowed_Value extends com.pelmevel.shared.dbclasses.YFS_Attr_Allowed_ValueBase {

    public abstract List<YSCComputedAttributeAllowedValueStruct> getComputedAllowedValueList(String itemOrganizationCode,
        YFCDate searchDate);

    /**
     * Takes a boxed Double, so implementations may receive null.
     */
    public abstract boolean validateValue(Double assignedValue);

}
