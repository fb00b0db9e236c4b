package com.pelmevel.shared.ycp;

/**
 * Literals of the APIs shared by the modules.
 */
public interface YSharedAPILiterals
{
}
