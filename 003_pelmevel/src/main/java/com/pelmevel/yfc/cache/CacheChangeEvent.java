package com.pelmevel.yfc.cache;

/**
 * A change of the cached records that a CacheChangeListener is told of.
 */
public class CacheChangeEvent
{
}
