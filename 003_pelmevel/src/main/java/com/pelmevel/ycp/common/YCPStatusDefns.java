package com.pelmevel.ycp.common;

/**
 * Status definitions of the platform.
 */
public interface YCPStatusDefns
{
}
