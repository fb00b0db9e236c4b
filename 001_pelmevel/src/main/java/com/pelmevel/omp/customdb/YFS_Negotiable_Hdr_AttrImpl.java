/*
 * Negotiable header attribute record with no behavior added to its base.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.YFS_Negotiable_Hdr_Attr;

public class YFS_Negotiable_Hdr_AttrImpl extends YFS_Negotiable_Hdr_Attr {



}
