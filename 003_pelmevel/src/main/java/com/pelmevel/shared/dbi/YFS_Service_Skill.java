/*
 * Abstract subtype of YFS_Service_SkillBase that adds no members.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Service_Skill extends com.pelmevel.shared.dbclasses.YFS_Service_SkillBase
{
}
