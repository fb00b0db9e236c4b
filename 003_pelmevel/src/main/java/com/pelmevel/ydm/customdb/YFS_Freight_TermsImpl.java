/*
 * Empty subclass of YFS_Freight_Terms that inherits all of its behavior.
 */
package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbi.YFS_Freight_Terms;

@SuppressWarnings("serial")
public class YFS_Freight_TermsImpl extends YFS_Freight_Terms{

}
