package com.pelmevel.shared.ycp;

/**
 * Error codes shared by the modules.
 */
public interface YSharedErrors
{
}
