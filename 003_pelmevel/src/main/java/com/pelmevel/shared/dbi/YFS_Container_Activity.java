package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Container_ActivityBase;

/**
 * YFS_Container_Activity(yfs_container_activity table) DB Class extends
 * YFS_Container_ActivityBase where base class is auto generated.
 */

public abstract class YFS_Container_Activity
    extends
    YFS_Container_ActivityBase {

}
