/*
 * Adds no members, so all behaviour comes from its base class.
 */
package com.pelmevel.omp.customdb.history.impl;

import com.pelmevel.omp.customdb.history.base.YFS_Additional_Line_Price_HBase;

public class YFS_Additional_Line_Price_HImpl extends YFS_Additional_Line_Price_HBase {
}
