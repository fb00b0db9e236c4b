/*
 * Abstract subclass of YFS_Wo_Hold_TypeBase that declares a get and set pair for a YFS_Hold_Type
 * and two String-keyed boolean checks, one taking a transaction id and one taking a field name.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Wo_Hold_Type extends com.pelmevel.shared.dbclasses.YFS_Wo_Hold_TypeBase{

    public abstract boolean isTransactionPrevented( String transactionId );

    public abstract YFS_Hold_Type getHoldType();

    public abstract void setHoldType(YFS_Hold_Type holdType);

    public abstract boolean isPreventedField(String fieldName);
}
