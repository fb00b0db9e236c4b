/*
 * An abstract subclass of YFS_User_Task_TypeBase that adds no members.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_User_Task_TypeBase;

public abstract class YFS_User_Task_Type extends YFS_User_Task_TypeBase {

}
