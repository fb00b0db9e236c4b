package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbi.YFS_Service_Activity_Instruction;

/**
 * This is a DB class to manage YFS_SERVICE_ACTIVITY_INSTRUCTION table data, which maintains
 * the data related to Instruction which are used to define special instructions for a service
 * and any other information related to the service that needs to be associated to the service.
 * 
 */
public class YFS_Service_Activity_InstructionImpl extends YFS_Service_Activity_Instruction {

	
}
