/*
 * Extends the dimension contract with a maximum weight, for objects that carry a capacity limit.
 */
package com.pelmevel.shared.ycp;

public interface YCPCapacity extends YCPDimension {
  public double getMax_Weight();
}
