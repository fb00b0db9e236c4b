/*
 * Abstract subtype of YFS_SCAC_ExBase that adds no members.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_SCAC_Ex extends com.pelmevel.shared.dbclasses.YFS_SCAC_ExBase {    
}
