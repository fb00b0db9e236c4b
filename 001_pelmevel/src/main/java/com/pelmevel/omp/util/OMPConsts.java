/*
 * Empty interface that exposes the shared OMPConstants values in this package.
 */
package com.pelmevel.omp.util;

import com.pelmevel.shared.omp.OMPConstants;

public interface OMPConsts extends OMPConstants {

}
