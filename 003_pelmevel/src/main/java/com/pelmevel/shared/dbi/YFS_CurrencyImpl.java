package com.pelmevel.shared.dbi;

/**
 * The concrete currency row that YFS_CurrencyBase makes.
 */
public class YFS_CurrencyImpl extends YFS_Currency {
}
