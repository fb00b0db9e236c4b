package com.pelmevel.ycp.uom;

import com.pelmevel.shared.ycp.YCPCapacity;
import com.pelmevel.shared.ycp.YCPDimension;
import com.pelmevel.yfc.util.YFCLocale;

/**                         
 * Capacity Implementation.
 * 
 * This is both for the Pallet Capacity 
 * derived FROM Single-unit dimensions (in which case want to extrapolate 
 * the extra dimensions) and for the Trailer 
 * instance (in which case want to keep the same vol, weight, and max-weight)
 */

public class YCPCapacityImpl  extends YCPDimensionImpl
  implements YCPCapacity
{

  private double maxweight = 0;
  
  public YCPCapacityImpl() {};

  /** Capacity object copied from a dimension object; max-weight is copied only from another capacity
   */
  public YCPCapacityImpl(YCPDimension dim) {
    // Copies locale, length, width, height, volume and weight through the dimension copy
    // constructor, which casts its argument to YCPDimensionImpl, so dim must be that class or a
    // subclass.
    super(dim);
	// Only another capacity carries a max-weight; a plain dimension leaves it at 0.
	if (dim instanceof YCPCapacityImpl) {
		maxweight = ((YCPCapacityImpl)dim).getMax_Weight();
	}
  }
  
  /** Capacity object with the vol, wgt and maxwgt specified in 
   * the given Locale
   */
  public YCPCapacityImpl(YFCLocale oLocale, double volume, double weight, double maxweight) {
  	this(oLocale, volume, weight, maxweight, false); // don't extrapolate dimensions
  }
  /** Capacity object with the vol, wgt and maxwgt specified in 
   * the given Locale; optionally extrapolate dimensions
   */
  public YCPCapacityImpl(YFCLocale oLocale, double volume, double weight, double maxweight, boolean derivedimensions) {
    // With derivedimensions true, length, width and height are each set to the cube root of the
    // volume; the volume and weight are kept as given.
    super(oLocale, volume, weight, derivedimensions);
    this.maxweight = maxweight;
  }
    
  /**
   * Volume is derived as length*width*height by the superclass, e.g. 2 x 3 x 4 gives 24.
   */
  public YCPCapacityImpl(YFCLocale oLocale, double length, double width, double height, double weight, double maxweight) {
    super(oLocale, length, width, height, weight);
    this.maxweight = maxweight;
  }
    
  public YCPCapacityImpl(YFCLocale oLocale, double length, double width, double height, double volume, double weight, double maxweight) {
    super(oLocale, length, width, height, volume, weight);
    this.maxweight = maxweight;
  }
  
  /** 
   * @return maximum-weight for the item, in the UOM of the owning object
   */
  public double getMax_Weight() {
    return this.maxweight;
  }
  
}
