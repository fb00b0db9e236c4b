/*
 * Concrete class declaring nothing, leaving its history base class to define all behavior.
 */
package com.pelmevel.ydm.customdb.history.impl;

public class YFS_Loaded_Container_HImpl extends com.pelmevel.ydm.customdb.history.base.YFS_Loaded_Container_HBase {
}
