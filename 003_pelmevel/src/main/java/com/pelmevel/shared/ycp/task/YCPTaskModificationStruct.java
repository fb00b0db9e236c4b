/*
 * Holds arrays of allowed and disallowed statuses as public fields, with no accessors.
 */
package com.pelmevel.shared.ycp.task;

public class YCPTaskModificationStruct {
    public String[] sAllowedStatus;
    public String[] sDisAllowedStatus;
}
