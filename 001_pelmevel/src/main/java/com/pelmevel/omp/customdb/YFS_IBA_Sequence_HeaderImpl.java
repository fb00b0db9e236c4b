/*
 * Sequence header record with no behavior beyond its base class.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.YFS_IBA_Sequence_Header;

public class YFS_IBA_Sequence_HeaderImpl extends YFS_IBA_Sequence_Header {
}
