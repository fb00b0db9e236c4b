package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.OMP_Internal_Order_Data;

/**
 * Custom implementation class for OMP_Internal_Order_Data
 */
public class OMP_Internal_Order_DataImpl extends OMP_Internal_Order_Data {

}
