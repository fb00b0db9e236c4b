/*
 * Abstract subtype of YFS_Service_Activity_InstructionBase that adds no members.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Service_Activity_Instruction extends com.pelmevel.shared.dbclasses.YFS_Service_Activity_InstructionBase
{
}
