package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Outbound_ConstraintsBase;

/**
 * Manages YFS_OUTBOUND_CONSTRAINTS items.
 */
public abstract class YFS_Outbound_Constraints extends YFS_Outbound_ConstraintsBase {
}
