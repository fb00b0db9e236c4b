package com.pelmevel.shared.ycs;

/**
 * Definitions shared by the carrier server classes.
 */
public interface YCSDefines
{
}
