/*
 * Concrete class adding no members, so every behavior comes unchanged from its history base class.
 */
package com.pelmevel.ydm.customdb.history.impl;

public class YFS_Additional_Date_HImpl extends com.pelmevel.ydm.customdb.history.base.YFS_Additional_Date_HBase {
}
