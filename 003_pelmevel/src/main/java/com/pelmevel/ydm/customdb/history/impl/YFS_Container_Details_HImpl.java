/*
 * Empty concrete subclass: every method and field comes from the extended history base class.
 */
package com.pelmevel.ydm.customdb.history.impl;

public class YFS_Container_Details_HImpl extends com.pelmevel.ydm.customdb.history.base.YFS_Container_Details_HBase {
}
