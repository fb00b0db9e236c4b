/*
 * Data access policy override record with no behaviour beyond its superclass.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Data_Access_Policy_Override;

public class YFS_Data_Access_Policy_OverrideImpl
        extends YFS_Data_Access_Policy_Override {
}
