/*
 * Declares an empty subclass that inherits all behaviour from its shared base.
 */
package com.pelmevel.vas.customdb;

public class YFS_Inbound_Vas_ComplianceImpl extends
	com.pelmevel.shared.dbi.YFS_Inbound_Vas_Compliance {
}
