/*
 * Subclass that adds nothing to its parent outbound constraints record.
 */
package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbi.YFS_Outbound_Constraints;

public class YFS_Outbound_ConstraintsImpl extends YFS_Outbound_Constraints {
}
