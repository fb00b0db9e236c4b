package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbi.YFS_Service_Activity;

/**
 * This is a DB class to manage YFS_SERVICE_ACTIVITY table data, which maintains the
 * data related to Service Activities which defines calculation criteria and control 
 * various aspects of processing service.
 * 
 */
public class YFS_Service_ActivityImpl extends YFS_Service_Activity {
	
}
