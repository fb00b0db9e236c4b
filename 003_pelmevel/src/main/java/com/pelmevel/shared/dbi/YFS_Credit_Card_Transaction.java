package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Credit_Card_TransactionBase;

/**
 * <br>
 * Table Name : YFS_CREDIT_CARD_TRANSACTION
 **/
 public abstract class YFS_Credit_Card_Transaction extends YFS_Credit_Card_TransactionBase
{
	
} //End of YFS_Credit_Card_Transaction class
