/*
 * Abstract record for printer-type print documents that extends its base class and adds no
 * members.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Printer_Type_Prnt_Docs extends com.pelmevel.shared.dbclasses.YFS_Printer_Type_Prnt_DocsBase
{
}
