/*
 * Read-only contract exposing length, width, height, volume and weight, together with their units
 * of measure.
 */
package com.pelmevel.shared.ycp;

public interface YCPDimension {

  public double getLength();

  public double getWidth();

  public double getHeight();

  public double getVolume();

  public double getWeight();

  public String getDimension_Uom();

  public String getWeight_Uom();
}
