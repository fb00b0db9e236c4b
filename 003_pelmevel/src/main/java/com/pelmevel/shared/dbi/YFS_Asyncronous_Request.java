/*
 * Abstract subclass of YFS_Asyncronous_RequestBase adding no members of its own.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Asyncronous_Request extends	com.pelmevel.shared.dbclasses.YFS_Asyncronous_RequestBase {

}
