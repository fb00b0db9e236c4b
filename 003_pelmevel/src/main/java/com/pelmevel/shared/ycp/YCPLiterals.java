package com.pelmevel.shared.ycp;

/**
 * Literals of the platform shared by the modules.
 */
public interface YCPLiterals
{
}
