package com.pelmevel.yfs.core;

import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

/**
 * The entity home of the YFS tables.
 */
public abstract class YFSEntityDBHome<E extends YFCEntity, B extends YFCEntity> extends YFCEntityDBHome<E, B>
{
}
