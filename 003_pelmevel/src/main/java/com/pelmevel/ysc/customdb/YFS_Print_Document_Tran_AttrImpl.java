/*
 * Declares no members of its own, so all behavior comes from YFS_Print_Document_Tran_Attr.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Print_Document_Tran_Attr;

public class YFS_Print_Document_Tran_AttrImpl extends YFS_Print_Document_Tran_Attr {
}
