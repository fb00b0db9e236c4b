/*
 * Declares no members of its own, so all behavior comes from YFS_Printer_Type_Prnt_Docs.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Printer_Type_Prnt_Docs;

public class YFS_Printer_Type_Prnt_DocsImpl extends YFS_Printer_Type_Prnt_Docs {
}
