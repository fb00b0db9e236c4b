/*
 * Declares an abstract demand detail view type that adds no members to its generated base class.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Invtdmddtl_VwBase;

public abstract class YFS_Invtdmddtl_Vw extends YFS_Invtdmddtl_VwBase {
}
