/*
 * Declares no members of its own, so all behavior comes from YFS_Print_Adapter.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Print_Adapter;

public class YFS_Print_AdapterImpl extends YFS_Print_Adapter {
}
