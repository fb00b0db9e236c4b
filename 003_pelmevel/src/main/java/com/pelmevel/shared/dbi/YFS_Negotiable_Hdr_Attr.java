/*
 * Abstract entity type that adds no members to YFS_Negotiable_Hdr_AttrBase.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Negotiable_Hdr_AttrBase;

public abstract class YFS_Negotiable_Hdr_Attr extends
        YFS_Negotiable_Hdr_AttrBase {

}
