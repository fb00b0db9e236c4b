package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.YFS_Promotion_Award_Reference_Mapping;

/**
 * Class overriding api calls for YFS_Promotion_Award_Reference_Mapping DB Table.
 */
public class YFS_Promotion_Award_Reference_MappingImpl
    extends
      YFS_Promotion_Award_Reference_Mapping {
}
