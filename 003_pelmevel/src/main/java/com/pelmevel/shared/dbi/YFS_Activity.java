/*
 * Abstract subclass of YFS_ActivityBase adding no members; needs a concrete subclass.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Activity extends com.pelmevel.shared.dbclasses.YFS_ActivityBase {
  
}
