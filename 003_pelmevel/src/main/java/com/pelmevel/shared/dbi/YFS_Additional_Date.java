/*
 * Abstract subclass of YFS_Additional_DateBase adding no members of its own.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Additional_Date extends com.pelmevel.shared.dbclasses.YFS_Additional_DateBase {

}
