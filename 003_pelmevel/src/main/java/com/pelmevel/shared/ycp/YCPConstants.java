package com.pelmevel.shared.ycp;

/**
 * Constants of the platform shared by the modules.
 */
public interface YCPConstants
{
}
