/*
 * Declares an abstract subclass of YFS_Item_Service_SkillBase that adds no members.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Item_Service_SkillBase;

public abstract class YFS_Item_Service_Skill  extends YFS_Item_Service_SkillBase {

}
