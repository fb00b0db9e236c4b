/*
 * An abstract subclass of YFS_Transaction_LockBase that adds no members.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Transaction_LockBase;

public abstract class YFS_Transaction_Lock extends YFS_Transaction_LockBase {


}
