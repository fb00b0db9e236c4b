package com.pelmevel.omp.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPCommonCodeDtlBehavior;

public class YOMPRushCodeDtlBehavior extends YCPCommonCodeDtlBehavior
{

  /**
   * Sets the defaults of the common code detail and makes the short
   * description mandatory
   * 
   */
  public void setDefaults()
  {
    // Parent defaults run first, so the mandatory flag set next is not overwritten by them.
    super.setDefaults();
    myForm.txtShortDesc.putClientProperty("YFCXMLBinding.isMandatory", "true");
  }
}
