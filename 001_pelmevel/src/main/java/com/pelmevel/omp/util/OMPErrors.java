/*
 * Empty interface that re-exports OMPErrorCodes, which OMPAPILiterals inherits.
 */
package com.pelmevel.omp.util;

import com.pelmevel.shared.omp.OMPErrorCodes;

public interface OMPErrors extends OMPErrorCodes {

}
