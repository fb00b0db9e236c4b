package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbi.YFS_Service_Skill;

/** 
 * This is a DB class to manage YFS_SERVICE_SKILL table data, which maintains the
 * data related to the skills required to perform a service.
 *
 */
public class YFS_Service_SkillImpl extends YFS_Service_Skill {
	
}
