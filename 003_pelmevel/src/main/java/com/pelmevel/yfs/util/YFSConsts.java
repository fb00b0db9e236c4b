/*
 * Adds no members; implementers reach YCPConstants' fields through this name.
 */
package com.pelmevel.yfs.util;

import com.pelmevel.shared.ycp.YCPConstants;

public interface YFSConsts extends YCPConstants {
}
