/*
 * Declares an abstract subclass of YFS_Load_Hold_Type_LogBase that adds no members.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Load_Hold_Type_LogBase;

public abstract class YFS_Load_Hold_Type_Log extends
		YFS_Load_Hold_Type_LogBase {

}
