/*
 * An abstract subclass of YFS_Sub_Cat_Org_AssignBase that adds no members.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Sub_Cat_Org_AssignBase;

public abstract class YFS_Sub_Cat_Org_Assign extends YFS_Sub_Cat_Org_AssignBase {

}
