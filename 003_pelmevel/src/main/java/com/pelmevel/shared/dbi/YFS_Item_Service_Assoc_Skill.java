/*
 * Declares an abstract subclass of YFS_Item_Service_Assoc_SkillBase that adds no members.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Item_Service_Assoc_SkillBase;

public abstract class YFS_Item_Service_Assoc_Skill  extends YFS_Item_Service_Assoc_SkillBase {

}
