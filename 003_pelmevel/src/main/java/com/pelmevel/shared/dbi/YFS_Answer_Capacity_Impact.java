/*
 * Abstract subclass of YFS_Answer_Capacity_ImpactBase adding no members of its own.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Answer_Capacity_Impact extends com.pelmevel.shared.dbclasses.YFS_Answer_Capacity_ImpactBase {
}
