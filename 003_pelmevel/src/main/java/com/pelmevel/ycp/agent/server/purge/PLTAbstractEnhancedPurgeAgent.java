package com.pelmevel.ycp.agent.server.purge;

/**
 * The base of the enhanced purge agents; it adds nothing to the purge agent.
 */
public abstract class PLTAbstractEnhancedPurgeAgent extends PLTAbstractPurgeAgent {
}
