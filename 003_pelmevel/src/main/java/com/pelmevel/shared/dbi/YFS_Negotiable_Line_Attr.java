/*
 * Abstract entity type that adds no members to YFS_Negotiable_Line_AttrBase.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Negotiable_Line_AttrBase;

public abstract class YFS_Negotiable_Line_Attr extends
        YFS_Negotiable_Line_AttrBase {

}
