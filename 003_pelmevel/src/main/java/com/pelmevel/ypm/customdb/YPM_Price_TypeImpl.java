package com.pelmevel.ypm.customdb;

import com.pelmevel.shared.dbi.YPM_Price_Type;

/**
 * Extends YPM_Price_Type unchanged; all behavior comes from the parent.
 */
public class YPM_Price_TypeImpl extends YPM_Price_Type {

}
