package com.pelmevel.ycp.common;

/**
 * Transaction and event literals of the platform, inherited by YCPTransactionEvents.
 */
public interface PLTTransactionEvents
{
}
