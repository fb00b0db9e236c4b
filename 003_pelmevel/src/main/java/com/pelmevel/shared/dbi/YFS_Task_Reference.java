/*
 * An abstract subclass of YFS_Task_ReferenceBase that adds no members.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Task_ReferenceBase;

public abstract class YFS_Task_Reference extends YFS_Task_ReferenceBase{


}
