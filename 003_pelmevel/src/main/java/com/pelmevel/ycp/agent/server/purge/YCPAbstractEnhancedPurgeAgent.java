/*
 * Groups the enhanced purge agent base with the YCP purge constants.
 */
package com.pelmevel.ycp.agent.server.purge;

public abstract class YCPAbstractEnhancedPurgeAgent extends PLTAbstractEnhancedPurgeAgent implements YCPPurgeConstants{

}
