package com.pelmevel.shared.omp.pricing;

import com.pelmevel.shared.ypm.pricing.YPMManualLineAdjustment;

/**
 * A manual line adjustment as the order side hands it to pricing.
 */
public interface OMPManualLineAdjustment extends YPMManualLineAdjustment {
}
