package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Classification_PurposeBase;

/**
 * YFS_Classification_Purpose(yfs_classification_purpose table) 
 * DB Class extends YFS_Classification_PurposeBase where base class is auto generated. 
 */

public abstract class YFS_Classification_Purpose extends YFS_Classification_PurposeBase
{
}
