/*
 * Concrete YFS_Esp_Terms record class with only a no-argument constructor.
 */
package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbi.YFS_Esp_Terms;

public class YFS_Esp_TermsImpl extends YFS_Esp_Terms {
    public YFS_Esp_TermsImpl() {
       super();
    }
}
