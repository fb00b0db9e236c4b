package com.pelmevel.ycp.business.common;

import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.ycp.YCPCapacity;
import com.pelmevel.shared.ycp.YCPDimension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUOMUtils;
import com.pelmevel.ycp.uom.YCPCapacityImpl;
import com.pelmevel.ycp.uom.YCPDimensionImpl;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCLocale;

import java.util.Arrays;

/**
 * This class contains helper methods for capacity calculation. The methods in
 * this class fall into the following categories:
 * <ul>
 * <li>Family of canFit methods which provide the capability to calculate if
 * something will fit within the capacity </li>
 * <li>Static variables </li>
 * <li>Factory methods that encapsulate the object creation </li>
 * 
 * </ul>
 * The following constraints have been added to capacity
 * Max Volume, Max Weight and Max Length, Max Width and Max Height.
 * Also note that it doesn't keep track of what has been allotted. For example, say Max Volume is 400 
 * and we want to allocate 5 units of 100 volume each. The 5th allocation will
 * possibly be successful this is because the capacity state is not saved after
 * each allocation 
 */
public class YCPCapacityUtil {

	/**
	 * The capacity checks in this class save no state, so repeated canFit calls do not account for
	 * earlier allocations.
	 */
	public static YFCLogCategory cat =
		YFCLogCategory.instance(YCPCapacityUtil.class);

	// The instance of the YCPCapacityUtil class
	private static YCPCapacityUtil _instance = null;
	
	private YFCUOMUtils uomutil = new YFCUOMUtils();
	
	/**
	 * canFit compares against this exact instance by reference and returns true at once; other
	 * capacities with infinite limits still go through the full checks.
	 */
	public static final YCPCapacity INFINITE_CAPACITY = 
		new YCPCapacityImpl(
				YFCLocale.getDefaultLocale(),
				Double.POSITIVE_INFINITY,
				Double.POSITIVE_INFINITY,
				Double.POSITIVE_INFINITY,
				Double.POSITIVE_INFINITY,
				Double.POSITIVE_INFINITY,
				Double.POSITIVE_INFINITY);

	
	/**
	 * Private Constructor to make the class a singleton.
	 */
	private YCPCapacityUtil() {
	}

	/**
	 * Creates an instance of the YCPCapacityUtil if there isnt one already.
	 * Returns the instance, perhaps a newly created one.
	 */
	public static synchronized YCPCapacityUtil getInstance() {
		if (_instance == null)
			_instance = new YCPCapacityUtil();

		return _instance;
	}

	/**
	 * Standalone method to see if dimension can fit in capacity
	 * @param capacity The capacity to compare against
	 * @param dimension The dimension to be accomodate.
	 * @param numdimensions The number of units of the dimension to accomodate.
	 * @return Whether the dimension can fit in the capacity. The method
	 * return true also when capacity is INFINITE_CAPACITY.
	 */
	public boolean canFit(
			YCPCapacity capacity, 
			YCPDimension dimension, int numdimensions) {

		// Quick scan for Infinite Capacity.
		if (capacity == INFINITE_CAPACITY) {
			cat.debug("Infinite Capacity");
			return true;
		}
		cat.debug("Max Wt :" + capacity.getMax_Weight());
		cat.debug("Wt :" + dimension.getWeight());
		// Infinite limits become Double.MAX_VALUE before comparing, so infinity never meets the
		// comparison helper.
		double capMaxWt = Double.isInfinite(capacity.getMax_Weight())?Double.MAX_VALUE:capacity.getMax_Weight();
		double capMaxVol = Double.isInfinite(capacity.getVolume())?Double.MAX_VALUE:capacity.getVolume();
		// Extract the dimension's weight and volume from the dimension
		double dimWt   = dimension.getWeight();
		double dimVol  = dimension.getVolume();

		// Create arrays of dimensions.
		double[] dim1 = new double[] {
				capacity.getLength(), capacity.getWidth(), capacity.getHeight()};
		double[] dim2 = new double[] {
				dimension.getLength(), dimension.getWidth(), dimension.getHeight()};

		// The weight already in the capacity is added to the new load; volume is not, so only the
		// load's own volume is checked. Four units of weight 10 against a capacity weight of 20
		// give 60.
		double compCapWt = capacity.getWeight() + numdimensions * dimWt;
		// Only weight and volume are scaled by numdimensions; the size check below is made against
		// one unit.
		double compCapVol = numdimensions * dimVol;

		// Check the volume and weight
		boolean canFit = YFCDoubleUtils.greaterThanEqualTo(capMaxWt,compCapWt)
		&& YFCDoubleUtils.greaterThanEqualTo(capMaxVol, compCapVol);

		// Sort the dimensions.
		java.util.Arrays.sort(dim1);
		java.util.Arrays.sort(dim2);

		// Iterate and check if every dimension can fit
		for (int i = 0; i < dim1.length && canFit; i++) {
			cat.debug(dim1[i] + " " + dim2[i]);
			double capValue =  Double.isInfinite(dim1[i])?Double.MAX_VALUE:dim1[i];
			double dimValue =  Double.isInfinite(dim2[i])?Double.MAX_VALUE:dim2[i];
			canFit = canFit && YFCDoubleUtils.greaterThanEqualTo(capValue,dimValue);
		}
		cat.debug("CanFit:" + canFit);
		return canFit;
	}

	/**
	 * Standalone method to see if one dimension can fit in another
	 * @param dimension The dimension to be accomodate.
	 * @param targetDimension The dimension to compare against
	 * @return Whether the dimension can fit in the target dimension.
	 */
	public boolean canFit(
			YCPDimension dimension, 
			YCPDimension targetDimension) {


		cat.debug("dimension Wt :" + dimension.getWeight());
		cat.debug("targetDimension Wt :" + targetDimension.getWeight());
		cat.debug("dimension Volume :" + dimension.getVolume());
		cat.debug("targetDimension Volume :" + targetDimension.getVolume());
		// Create arrays of dimensions.
		double[] dim1 = new double[] {
				dimension.getLength(), dimension.getWidth(), dimension.getHeight()};
		double[] dim2 = new double[] {
				targetDimension.getLength(), targetDimension.getWidth(), targetDimension.getHeight()};

		double targetWeight = Double.isInfinite(targetDimension.getWeight())?Double.MAX_VALUE:targetDimension.getWeight();
		double dimWeight = Double.isInfinite(dimension.getWeight())?Double.MAX_VALUE:dimension.getWeight();
		
		double targetVol = Double.isInfinite(targetDimension.getVolume())?Double.MAX_VALUE:targetDimension.getVolume();
		double dimVol = Double.isInfinite(dimension.getVolume())?Double.MAX_VALUE:dimension.getVolume();
		
		// Check the volume and weight
		boolean canFit = YFCDoubleUtils.greaterThanEqualTo(targetWeight, dimWeight)
		&& YFCDoubleUtils.greaterThanEqualTo(targetVol, dimVol);

		// Sort the dimensions.
		java.util.Arrays.sort(dim1);
		java.util.Arrays.sort(dim2);

		// Iterate and check if every dimension can fit
		for (int i = 0; i < dim1.length && canFit; i++) {
			cat.debug(dim1[i] + " " + dim2[i]);
			// Here dim1 belongs to the item and dim2 to the target, so the target value is passed
			// as the larger side to the comparison.
			double capValue =  Double.isInfinite(dim1[i])?Double.MAX_VALUE:dim1[i];
			double dimValue =  Double.isInfinite(dim2[i])?Double.MAX_VALUE:dim2[i];
			canFit = canFit && YFCDoubleUtils.greaterThanEqualTo(dimValue, capValue);
		}
		cat.debug("CanFit:" + canFit);
		return canFit;
	}
	
	/*
	 * Convert the Dimension object's UOM to locale's UOM  
	 * @param oLocale Converts to locales dimension and weight UOM
	 * @param anotherDimension
	 * @return
	 */	
	public YCPDimension convertDimensionToLocale(
			YFSContext context, YFCLocale oLocale,
			YFS_Item_UOM anotherDimension) {
				

		// Every unit is converted into the locale's units so that the lengths and weight passed on
		// share one set of units.
		double length = uomutil.convertUOM(context,
				anotherDimension.getLength_Uom(), 
				oLocale.getDimensionUOM(),
				anotherDimension.getLength(),
				"DEFAULT");
		double width =  uomutil.convertUOM(context,
				anotherDimension.getWidth_Uom(),
				oLocale.getDimensionUOM(),
				anotherDimension.getWidth(),
				"DEFAULT");
		double height =  uomutil.convertUOM(context,
				anotherDimension.getHeight_Uom(),
				oLocale.getDimensionUOM(),
				anotherDimension.getHeight(),
				"DEFAULT");
		double wt =  uomutil.convertUOM(context,
				anotherDimension.getWeight_Uom(),
				oLocale.getWeightUOM(),
				anotherDimension.getWeight(),
				"DEFAULT");
		
		return getDimensionImpl(oLocale, length, width, height, wt);
	}
	
	/**
	 * Convert 3d object from UOM specified to locales dimension uom
	 * @param oLocale
	 * @param dLength
	 * @param dWidth
	 * @param dHeight
	 * @param sUom
	 * @return
	 */	
	public YCPDimension convertDimensionToLocale(
			YFSContext context, YFCLocale oLocale,
			double dLength,double dWidth,double dHeight, String sUom) {
				

		double length = uomutil.convertUOM(context, sUom,
				oLocale.getDimensionUOM(), dLength,
				"DEFAULT");
		double width =  uomutil.convertUOM(context, sUom,
				oLocale.getDimensionUOM(), dWidth,
				"DEFAULT");
		double height =  uomutil.convertUOM(context, sUom, 
				oLocale.getDimensionUOM(), dHeight,
				"DEFAULT");
		
		// Volume is the product of the converted sides, and weight is passed as 0 because the
		// input holds only sizes; 2 by 3 by 4 gives 24.
		return getDimensionImpl(oLocale, length, width, height, (length * width * height),0);
	}	
	
    /**
     * This method isolates the calls to the Implementation class and provides
     * a singular point of contact.
     */
    public YCPCapacity getCapacityImpl() {
        return new YCPCapacityImpl(); 
    }

    /**
     * This method isolates the calls to the Implementation class and provides
     * a singular point of contact.
     */
    public YCPDimension getDimensionImpl() {
        return new YCPDimensionImpl();
    }
    
    public YCPCapacity getCapacityImpl(YCPDimension dim) {
        return new YCPCapacityImpl(dim);	
    }

    public YCPDimension getDimensionImpl(YCPDimension dim) {
        return new YCPDimensionImpl(dim);
    }

    public YCPCapacity getCapacityImpl(YFCLocale oLocale, 
            double volume, double weight, double maxweight) {
        return new YCPCapacityImpl(oLocale, volume, weight, maxweight);	
    }

    public YCPDimension getDimensionImpl(
             YFCLocale oLocale, double volume, double weight) {
        return new YCPDimensionImpl(oLocale, volume, weight);
    }

    public YCPCapacity getCapacityImpl(YFCLocale oLocale, 
            double volume, double weight, double maxweight, boolean deriveDimensions) {
        return new YCPCapacityImpl(oLocale, volume, weight, maxweight, deriveDimensions);	
    }

    public YCPDimension getDimensionImpl(
             YFCLocale oLocale, double volume, double weight, boolean deriveDimensions) {
        return new YCPDimensionImpl(oLocale, volume, weight, deriveDimensions);
    }
    
    public YCPCapacity getCapacityImpl(YFCLocale oLocale,
            double length, double width, double height,
            double volume, double weight, double maxweight) {
        return new YCPCapacityImpl(oLocale, length, width, height,
                        volume, weight, maxweight);	
    }

	public YCPCapacity getCapacityImpl(YFCLocale oLocale,
			double length, double width, double height,
			double weight, double maxweight) {
		return new YCPCapacityImpl(oLocale, length, width, height,
				weight, maxweight);	
	}
    
    public YCPDimension getDimensionImpl(
            YFCLocale oLocale,
            double length, double width, double height, double weight) {
        return new YCPDimensionImpl(oLocale, length, width, height, weight);
    }
    
    public YCPDimension getDimensionImpl(
            YFCLocale oLocale,
            double length, double width, double height,
            double volume,
            double weight) {
        return new YCPDimensionImpl(oLocale, length, width, height, volume, weight);
	}
}
