/*
 * Empty subclass of YFS_Inbound_Compliance that inherits all of its behavior.
 */
package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbi.YFS_Inbound_Compliance;

@SuppressWarnings("serial")
public class YFS_Inbound_ComplianceImpl extends YFS_Inbound_Compliance {

}
