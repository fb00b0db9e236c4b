/*
 * Concrete history class that only inherits YFS_Additional_Attribute_HBase's behavior unchanged.
 */
package com.pelmevel.ysc.customdb.history.impl;

import com.pelmevel.ysc.customdb.history.base.YFS_Additional_Attribute_HBase;

public class YFS_Additional_Attribute_HImpl extends YFS_Additional_Attribute_HBase {

}
