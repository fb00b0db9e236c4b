/*
 * Abstract subtype of YFS_Res_Pool_Service_SkillBase that adds no members.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Res_Pool_Service_Skill extends com.pelmevel.shared.dbclasses.YFS_Res_Pool_Service_SkillBase
{
}
