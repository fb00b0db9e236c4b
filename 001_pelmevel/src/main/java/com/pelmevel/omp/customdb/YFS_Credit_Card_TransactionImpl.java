/*
 * Credit card transaction record that adds nothing to its base class.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.YFS_Credit_Card_Transaction;

public class YFS_Credit_Card_TransactionImpl extends YFS_Credit_Card_Transaction {
}
