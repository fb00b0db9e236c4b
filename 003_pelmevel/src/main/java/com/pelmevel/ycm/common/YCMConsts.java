/*
 * Re-exposes the shared YCM constants in this package through inheritance, adding none.
 */
package com.pelmevel.ycm.common;

import com.pelmevel.shared.ycm.YCMConstants;

public interface YCMConsts extends YCMConstants {


}
