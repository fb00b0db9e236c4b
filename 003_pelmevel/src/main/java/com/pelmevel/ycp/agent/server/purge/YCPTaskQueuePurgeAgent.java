/*
 * Adds YCPPurgeConstants to PLTTaskQueuePurgeAgent and declares nothing new.
 */
package com.pelmevel.ycp.agent.server.purge;

public abstract class YCPTaskQueuePurgeAgent extends PLTTaskQueuePurgeAgent implements YCPPurgeConstants {

}
