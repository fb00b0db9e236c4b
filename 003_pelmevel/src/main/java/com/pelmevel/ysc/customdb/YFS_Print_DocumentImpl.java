/*
 * Declares no members of its own, so all behavior comes from YFS_Print_Document.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Print_Document;

public class YFS_Print_DocumentImpl extends YFS_Print_Document {
}
