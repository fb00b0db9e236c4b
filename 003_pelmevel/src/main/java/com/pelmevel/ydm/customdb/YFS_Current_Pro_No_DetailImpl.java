/*
 * Concrete YFS_Current_Pro_No_Detail record class adding nothing beyond a no-argument constructor.
 */
package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbi.YFS_Current_Pro_No_Detail;

public class YFS_Current_Pro_No_DetailImpl extends YFS_Current_Pro_No_Detail {
    public YFS_Current_Pro_No_DetailImpl() {
       super();
    }
}
