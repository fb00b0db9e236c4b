/*
 * Declares an abstract shipment hold-type entity over its base class. It has abstract accessors
 * for a YFS_Hold_Type and checks by transaction id and by field name.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Shipment_Hold_TypeBase;
import com.pelmevel.shared.ycp.wf.YCPEntityHoldType;

public abstract class YFS_Shipment_Hold_Type extends YFS_Shipment_Hold_TypeBase implements YCPEntityHoldType {

    public abstract boolean isTransactionPrevented(String transactionId);

    public abstract YFS_Hold_Type getHoldType();

    public abstract void setHoldType(YFS_Hold_Type holdType);

    public abstract boolean isPreventedField(String fieldName);
}
