package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_ConsumerBase;

/**
 * YFS_Consumer(yfs_consumer table) 
 * DB Class extends YFS_ConsumerBase where base class is auto generated. 
 */

public abstract class YFS_Consumer extends YFS_ConsumerBase
{
}
