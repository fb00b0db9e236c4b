package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Customer_Grade;

/**
 * This class is for YFS_Customer_Grade
 */

public class YFS_Customer_GradeImpl extends YFS_Customer_Grade
{




}
