package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Base_Transaction that YFS_Base_TransactionBase makes for each row.
 */
public class YFS_Base_TransactionImpl extends YFS_Base_Transaction {
}
