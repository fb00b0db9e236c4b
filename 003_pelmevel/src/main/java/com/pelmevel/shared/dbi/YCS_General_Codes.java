/*
 * Abstract subclass of YCS_General_CodesBase adding no members of its own.
 */
package com.pelmevel.shared.dbi;

public abstract class YCS_General_Codes extends com.pelmevel.shared.dbclasses.YCS_General_CodesBase {
}
