package com.pelmevel.yfs.util;

import com.pelmevel.shared.ycp.YCPErrorCodes;

/**
 * Constants Interface for All Error Codes used in YFS Module.
 * 
 */

public interface YFSErrors extends YCPErrorCodes {
}
