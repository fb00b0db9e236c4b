package com.pelmevel.inv.customdb;

/**
 * A row of YFS_RES_POOL_SERVICE_SKILL.
 */
public class YFS_Res_Pool_Service_SkillImpl extends com.pelmevel.shared.dbi.YFS_Res_Pool_Service_Skill
{
}
