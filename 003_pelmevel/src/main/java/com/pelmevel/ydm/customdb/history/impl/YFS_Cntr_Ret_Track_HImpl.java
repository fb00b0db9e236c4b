/*
 * Concrete subclass with an empty body; fields, queries and persistence logic are all inherited
 * from the extended base.
 */
package com.pelmevel.ydm.customdb.history.impl;

@SuppressWarnings("serial")
public class YFS_Cntr_Ret_Track_HImpl extends com.pelmevel.ydm.customdb.history.base.YFS_Cntr_Ret_Track_HBase {
}
