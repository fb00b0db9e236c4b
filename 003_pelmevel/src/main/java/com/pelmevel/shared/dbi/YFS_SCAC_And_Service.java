/*
 * Abstract subtype of YFS_SCAC_And_ServiceBase that adds no members.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_SCAC_And_Service extends com.pelmevel.shared.dbclasses.YFS_SCAC_And_ServiceBase {
}
