package com.pelmevel.shared.omp.pricing.simple;

import com.pelmevel.shared.omp.pricing.OMPManualLineAdjustment;

/**
 * A manual line adjustment kept in the pricing line cache.
 */
public interface OMPSimpleManualLineAdjustment extends OMPManualLineAdjustment {
}
