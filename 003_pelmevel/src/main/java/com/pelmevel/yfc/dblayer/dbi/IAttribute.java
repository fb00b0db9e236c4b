package com.pelmevel.yfc.dblayer.dbi;

/**
 * One attribute of an entity description.
 */
public interface IAttribute
{
}
