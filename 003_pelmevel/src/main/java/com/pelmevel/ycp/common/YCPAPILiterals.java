package com.pelmevel.ycp.common;

import com.pelmevel.shared.ycp.YCPLiterals;

/**
 * This interface contains all Yantra API literals. 
 */
public interface YCPAPILiterals extends YCPLiterals {

	
}
