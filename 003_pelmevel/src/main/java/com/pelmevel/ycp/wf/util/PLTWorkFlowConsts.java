package com.pelmevel.ycp.wf.util;

/**
 * Workflow constants of the platform, inherited by YCPWorkFlowConsts.
 */
public interface PLTWorkFlowConsts
{
}
