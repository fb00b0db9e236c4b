package com.pelmevel.ysc.util;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

/**
 * YSC Double Utility. This is a subclass of YFCDoubleUtils. 
 * This class is used to provide additinal utility functions for working with Double types 
 * within the context of commerce environment. 
 */ 
public class YSCDoubleUtils extends YFCDoubleUtils {

	/**
	 * Default number of decimal places for quantities; for example, 2.123456 becomes 2.1235 under
	 * conventional rounding.
	 */
	private static int YSC_QUANTITY_DECIMAL_PRECISION = 4;
	
	/**
	 * This method rounds-off quantities to default decimal precision of 4 digits.
	 * @param dQty
	 * @return
	 */
	public static double roundOffQuantity(double dQty) {
	    return roundOff(dQty, YSC_QUANTITY_DECIMAL_PRECISION);
	}
    
    /**
     * This method rounds-off prices. 
     * @param oCtx
     * @param enterpriseCode
     * @param pricingOrgCode
     * @param price
     * @return
     */
    public static double roundOffPrice (YFSContext oCtx, String enterpriseCode, String pricingOrgCode, double price, String roundingPurpose) {
        // roundingPurpose selects the rule: "UNIT" or "TOTAL". Any other purpose yields an empty
        // method, which makes the rounding call below throw YSC921_0013.
        String priceRoundingMethod = getPriceRoundingMethod(oCtx, enterpriseCode, pricingOrgCode, roundingPurpose);
        return roundOffPrice (price, priceRoundingMethod);
    }	
	
    /**
     * This method rounds-off prices.
     * @param oCtx
     * @param enterpriseCode
     * @param pricingOrgCode
     * @param price
     * @return
     */
	public static double roundOffPrice (YFSContext oCtx, String enterpriseCode, String pricingOrgCode, double price) {
	    // Always uses the TOTAL rounding rule.
	    String priceRoundingMethod = getPriceRoundingMethod(oCtx, enterpriseCode, pricingOrgCode, "TOTAL");
	    return roundOffPrice (price, priceRoundingMethod);
	}	
	
	
	/**
	 * This method rounds-off prices.
	 * @param price
	 * @param priceRoundingMethod
	 * @return
	 */
    public static double roundOffPrice (double price, String priceRoundingMethod) {
        // Only "ROUNDUP" and "CONVENTIONAL" are accepted. Any other value, including empty or
        // null, throws YSC921_0013 with the offending method attached.
        if (YFCCommon.equals(priceRoundingMethod, "ROUNDUP") ) {
            return roundUp(price);
        } else if (YFCCommon.equals(priceRoundingMethod, "CONVENTIONAL") ) {
            return  roundOff(price);
        } else {
            YFCException yex = new YFCException("YSC921_0013");
            yex.setAttribute("PriceRoundingMethod", priceRoundingMethod);
            throw yex;
        }
    }	
	
	
	/**
	 * This method rounds-off prices.
	 * @param price
	 * @param nPrecision
	 * @param priceRoundingMethod
	 * @return
	 */
	public static double roundOffPrice (double price, int nPrecision, String priceRoundingMethod) {
	    // Same dispatch as the two-argument form, but with a caller-chosen precision.
	    if (YFCCommon.equals(priceRoundingMethod, "ROUNDUP") ) {
	        return roundUp(price, nPrecision);
	    } else if (YFCCommon.equals(priceRoundingMethod, "CONVENTIONAL") ) {
	        return  roundOff(price, nPrecision);
	    } else {
	        YFCException yex = new YFCException("YSC921_0013");
	        yex.setAttribute("PriceRoundingMethod", priceRoundingMethod);
	        throw yex;
	    }
	}
	
	/**
	 * This methods rounds-up the given number.
	 * @param d1
	 * @return
	 */
    public static double roundUp(double d1) {
        // Building from the Double string keeps the short decimal form rather than the exact
        // binary value. For 1.1, new BigDecimal(double) would give 1.100000000000000088..., which
        // would round up to 1.11.
        BigDecimal B1 = new BigDecimal(new Double(d1).toString());
        B1 = B1.setScale(8, RoundingMode.UP);   // First rounded up at 8 digits, then at the target scale
        // Fixed at 2 decimals. For example, 1.2345 goes to 1.23450000, then to 1.24.
        B1 = B1.setScale(2, RoundingMode.UP);
        return B1.doubleValue();
    }	
 
    /**
     *  This methods rounds-up the given number.
     * @param d1
     * @param nPrecision
     * @return
     */
	public static double roundUp(double d1, int nPrecision) {
		BigDecimal B1 = new BigDecimal(new Double(d1).toString());
		B1 = B1.setScale(8, RoundingMode.UP);   // First rounded up at 8 digits, then at the target scale
		// Example with nPrecision 3: 0.00000000012 goes to 0.00000001 at scale 8, then to 0.001.
		B1 = B1.setScale(nPrecision, RoundingMode.UP);
		return B1.doubleValue();
	}
	
	/**
	 * This method gets the price rounding method
	 * @param oCtx
	 * @param enterpriseCode
	 * @param pricingOrgCode
	 * @param roundingPurpose
	 * @return
	 */
	public  static String getPriceRoundingMethod(YFSContext oCtx, String enterpriseCode, String pricingOrgCode, String roundingPurpose) {
	
		String sPriceRoundingMethod = "";
	    HashMap<String, String> rountingRuleParams = new HashMap<String, String>();
	    
	    YFCDataBuf oDataBuf = new YFCDataBuf();
	    // The rule lookup is keyed by pricingOrgCode; the enterpriseCode parameter is not used
	    // here.
	    oDataBuf.append("EnterpriseCode", pricingOrgCode);
	      
	    if (YFCCommon.equals(roundingPurpose, "UNIT")) {
	        sPriceRoundingMethod = YSCRuleCacheManager.getInstance().getRuleValue(oCtx, 
	                oDataBuf, "Pricing", "PRICING_ROUNDING_TYPE_UNIT");
	        
	    } else if (YFCCommon.equals(roundingPurpose, "TOTAL")) {
	        sPriceRoundingMethod = YSCRuleCacheManager.getInstance().getRuleValue(oCtx, 
	                oDataBuf, "Pricing", "PRICING_ROUNDING_TYPE_TOTAL");
	    }
	    
	    // Returns "" when roundingPurpose is neither UNIT nor TOTAL.
	    return sPriceRoundingMethod;
	      
	}
    
}
