package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Customer_Account_Balance;

/**
 * Customer account balance row with no behavior beyond its base class.
 */
public class YFS_Customer_Account_BalanceImpl extends YFS_Customer_Account_Balance {

}
