package com.pelmevel.shared.dbi;

/**
 * The concrete transaction row that YFS_TransactionBase makes.
 */
public class YFS_TransactionImpl extends YFS_Transaction {
}
