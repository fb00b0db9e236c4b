/*
 * Abstract print-document record that extends its base class and adds no members.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Print_Document extends com.pelmevel.shared.dbclasses.YFS_Print_DocumentBase
{
}
