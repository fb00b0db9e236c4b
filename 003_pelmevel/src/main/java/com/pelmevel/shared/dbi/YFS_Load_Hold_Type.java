package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Load_Hold_TypeBase;
import com.pelmevel.shared.ycp.wf.YCPEntityHoldType;

/**
 * Hold type on a load; it checks which transactions and fields the hold prevents.
 */
public abstract class YFS_Load_Hold_Type extends YFS_Load_Hold_TypeBase
    implements YCPEntityHoldType {

 	/**
     * Checks whether this hold type prevents the given transaction.
     * */
    public abstract boolean isTransactionPrevented(String sTranId);

    /**
     * The underlying hold type definition.
     */
    public abstract YFS_Hold_Type getHoldType();

    public abstract void setHoldType(YFS_Hold_Type objHoldType);

    /*
     * Checks whether this hold type prevents modification of the given field.
     */
    public abstract boolean isPreventedField(String fieldName);

}
