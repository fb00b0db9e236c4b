package com.pelmevel.yfs.dblaypgm;

import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

/**
 * The entity home of the YFS tables; the code that runs its own JDBC statements closes them
 * through it.
 */
public abstract class YFSDBHome<E extends YFCEntity, B extends YFCEntity> extends YFCEntityDBHome<E, B> {
}
