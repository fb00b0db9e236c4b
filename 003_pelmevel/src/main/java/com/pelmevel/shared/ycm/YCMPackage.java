package com.pelmevel.shared.ycm;

import com.pelmevel.shared.ycp.YCPDimension;

/**
 * Describes a physical package
 *
 */
public interface YCMPackage extends YCPDimension
{
  /**
   * Number of units this package holds, on top of its dimensions.
   */
  public double getQuantity();

}
