package com.pelmevel.ycp.agent.server.purge;

/**
 * The platform's purge constants; the purge agents use those of YCPPurgeConstants, which extends
 * this interface.
 */
public interface PLTPurgeConstants {
}
