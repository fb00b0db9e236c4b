/*
 * Abstract subclass of YFS_Attribute_ReferenceBase adding no members of its own.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Attribute_Reference extends com.pelmevel.shared.dbclasses.YFS_Attribute_ReferenceBase {

}
