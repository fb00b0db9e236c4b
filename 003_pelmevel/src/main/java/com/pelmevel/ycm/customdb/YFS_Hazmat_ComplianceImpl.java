package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbi.YFS_Hazmat_Compliance;

/**
 *
 * This class is a custom implementation of the class YFS_Hazmat_Compliance
 */

public class YFS_Hazmat_ComplianceImpl extends
        YFS_Hazmat_Compliance {

}
