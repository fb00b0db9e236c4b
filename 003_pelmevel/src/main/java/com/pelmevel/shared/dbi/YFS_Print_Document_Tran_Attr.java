/*
 * Abstract record for print-document transaction attributes that extends its base class and adds
 * no members.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Print_Document_Tran_Attr extends com.pelmevel.shared.dbclasses.YFS_Print_Document_Tran_AttrBase
{
}
