package com.pelmevel.ypm.customdb;

import com.pelmevel.shared.dbi.YPM_Price_Type_Association;

/**
 * Extends YPM_Price_Type_Association unchanged; all behavior comes from the parent.
 */
public class YPM_Price_Type_AssociationImpl extends YPM_Price_Type_Association {

}
