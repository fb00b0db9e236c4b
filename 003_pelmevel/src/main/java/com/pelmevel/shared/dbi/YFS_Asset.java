/*
 * Abstract subclass of YFS_AssetBase adding no members; needs a concrete subclass.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Asset extends com.pelmevel.shared.dbclasses.YFS_AssetBase {

}
