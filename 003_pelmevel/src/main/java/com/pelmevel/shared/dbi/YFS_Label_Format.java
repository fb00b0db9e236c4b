/*
 * Declares an abstract subclass of YFS_Label_FormatBase that adds no members.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Label_FormatBase;

public abstract class YFS_Label_Format extends
		YFS_Label_FormatBase {
}
