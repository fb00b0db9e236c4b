package com.pelmevel.ycp.uom;

import com.pelmevel.shared.ycp.YCPDimension;
import com.pelmevel.yfc.util.YFCLocale;

/**                         
 * Dimension Implementation has getters for all dimension attributes.
 * 
 * The fields are defaulted to 0.0 on construction
 */

public class YCPDimensionImpl  implements YCPDimension
{

  private double height=0, length=0, volume=0, width=0, weight=0;
  private YFCLocale oLocale = null;

  public YCPDimensionImpl() {};

  /** Dimension object copied from another dimension object
   */
  public YCPDimensionImpl(YCPDimension dim) {
  	// The cast means dim must be a YCPDimensionImpl, or a ClassCastException is thrown; a null dim
  	// throws a NullPointerException.
  	this(((YCPDimensionImpl)dim).getLocale(), dim.getLength(), dim.getWidth(), dim.getHeight(), dim.getVolume(), dim.getWeight());
  }
    
  /** Dimension object with the vol and wgt specified in 
   * the given Locale; don't extrapolate dimensions
  */
  public YCPDimensionImpl(YFCLocale oLocale, double volume, double weight) {
  	this(oLocale, volume, weight, false);
  }
    
  /** Dimension object with the vol and wgt specified in 
   * the given Locale; optionally extrapolate dimensions
  */
  public YCPDimensionImpl(YFCLocale oLocale, double volume, double weight, boolean derivedimensions) {
    // The cube root treats the item as a cube, e.g. volume 27 gives L=W=H=3; volume and weight are
    // stored unchanged either way.
    this(	oLocale,
    		derivedimensions?Math.pow(volume,1.0/3):0, // approximate the L,W,H - assuming L=W=H
    		derivedimensions?Math.pow(volume,1.0/3):0, 
    		derivedimensions?Math.pow(volume,1.0/3):0,
    		volume, weight);
  }
  
  /** Dimension object with the l, w, h and wgt specified in 
   * the given Locale, volume is derived 
  */
  public YCPDimensionImpl(YFCLocale oLocale, double length, double width, double height, double weight) {
    // Volume is the product of the three sides, so any zero side gives volume 0.
    this(oLocale, length, width, height, length*width*height, weight);
  }
  
  /** Dimension object with the l, w, h, vol and wgt specified in 
   * the given Locale
  */
  public YCPDimensionImpl(YFCLocale oLocale, double length, double width, double height, double volume, double weight) {
    // This is the one constructor that sets fields; every other constructor funnels here, and the
    // given volume is kept even if it differs from length*width*height.
    this.length = length;
    this.width = width;
    this.height = height;
    this.volume = volume;
    this.weight = weight;
    this.oLocale = oLocale;
  }
    

  /** 
   * @return item's length, in the UOM of the owning object
   */
  public double getLength() {
    return this.length;
  }
  
  /** 
   * @return item's width, in the UOM of the owning object
   */
  public double getWidth() {
    return this.width;
  }
  
  /** 
   * @return item's height, in the UOM of the owning object
   */
  public double getHeight() {
    return this.height;
  }
  
  
  /** 
   * @return item's volume, in the UOM of the owning object
   */
  public double getVolume() {
    return this.volume;
  }
  
  
  /** 
   * @return item's weight, in the UOM of the owning object
   */
  public double getWeight() {
    return this.weight;
  }
  
  
  /** 
   * @return the locale object
   */
  public YFCLocale getLocale() {
    return this.oLocale;
  }
  
  public String getDimension_Uom() {
    // Throws NullPointerException when the object was built with the no-arg constructor or a null
    // locale.
    return oLocale.getDimensionUOM();
  }
  
  public String getWeight_Uom() {
    return oLocale.getWeightUOM();
  }
  
  /**
   * Transpose the Length, Width and Height
   */
  public void rotate() {
  	// Cycles the sides: new length = old height, new width = old length, new height = old width.
  	// Volume and weight are unchanged.
  	double temp = this.height;
  	this.height = this.width;
  	this.width = this.length;
  	this.length = temp;
  }
  
}
