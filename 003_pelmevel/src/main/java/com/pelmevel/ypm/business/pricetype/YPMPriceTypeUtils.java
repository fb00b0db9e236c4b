/*
 * Finds or creates the unit and extended weights that a rules-engine line path holds for each
 * price type, and totals them per line. getWeight reads the "unitPrice"/"extendedPrice" state
 * entry when no price type name is given; otherwise it reads the price-type map of
 * YPMRuleEngineState and, on a miss, builds both weights and stores them under that name so later
 * calls find them. createPriceTypeLineStruct copies the stored weights for a set of target price
 * types and sums them into a line total, adding a default-price bucket when the targets contain
 * null. getPriceType looks a price type up in the factory cache for the priceable's pricing org.
 */
package com.pelmevel.ypm.business.pricetype;

import com.comergent.api.appservices.rulesEngine.IState;
import com.comergent.api.appservices.rulesEngine.IStateEntry;
import com.pelmevel.shared.dbi.YPM_Price_Type;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.YPMFactory;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class YPMPriceTypeUtils {

	private static final YFCLogCategory logger = YFCLogCategory.instance(YPMPriceTypeUtils.class);

	
	/**
	 * Each wrapper fixes the extended flag: this one returns the per-unit weight and the next one
	 * returns the weight for the whole quantity.
	 */
	public static RuleEngineDoubleProperty getUnitWeight( IState state, String path, String sLineIndex, String sPriceTypeName, ItemUOMPriceTypePriceStruct defaultValue ) {
		return getWeight( state, path, sLineIndex, sPriceTypeName, false, defaultValue );
	}
	public static RuleEngineDoubleProperty getExtendedWeight( IState state, String path, String sLineIndex, String sPriceTypeName, ItemUOMPriceTypePriceStruct defaultValue ) {

		return getWeight( state, path, sLineIndex, sPriceTypeName, true, defaultValue );
	}
	/**
	 * Every branch except the stored-property reads casts state to YPMRuleEngineState, so callers
	 * must pass that type. A miss is filled in the state, so repeated calls for the same path and
	 * name return the stored property.
	 */
	public static RuleEngineDoubleProperty getWeight( IState state, String path, String sLineIndex, String sPriceTypeName, boolean extended, ItemUOMPriceTypePriceStruct defaultValue ) {
		// If there is no price type name specified, just fall back to standard calc
		RuleEngineDoubleProperty ret = null;
		
		if( null == sPriceTypeName ) {
			IStateEntry entry = state.getStateEntry(path, extended ? "extendedPrice" : "unitPrice");
			if( null == entry ) {
				if( defaultValue != null ) {
					// The copy comes from getBaseCopy and its value is then set from the default,
					// so the returned property carries the default's value.
					ret = extended ? defaultValue.getExtendedWeight().getBaseCopy() : defaultValue.getUnitWeight().getBaseCopy();
					ret.setValue( extended ? defaultValue.getExtendedWeight().getValue() : defaultValue.getUnitWeight().getValue() );
				} else {
					// With no default, the new zero property takes the priceable's total precision
					// and rounding when extended and its unit precision and rounding otherwise.
					ret = new RuleEngineDoubleProperty(extended ? "extendedPrice" : "unitPrice", new Double(0), extended ? ((YPMRuleEngineState)state).getPriceable().getPrecision_For_Total() : ((YPMRuleEngineState)state).getPriceable().getPrecision_For_Unit(), extended ? ((YPMRuleEngineState)state).getPriceable().getRounding_For_Total() : ((YPMRuleEngineState)state).getPriceable().getRounding_For_Unit());
				}
				// Stored under the path so the next lookup finds this entry instead of building it
				// again.
				state.add( path, ret, 1 );
			} else {
				ret = (RuleEngineDoubleProperty)entry.getProperty();
			}
		} else {
			ItemUOMPriceTypePriceStruct ptpStruct = ((YPMRuleEngineState)state).getUnitWeight( path, sPriceTypeName );
			// A missing struct leaves ret null, which falls into the creation branch below.
			if(ptpStruct != null)
				ret = extended ? ptpStruct.getExtendedWeight() : ptpStruct.getUnitWeight();
			if( null == ret ) {
				if( defaultValue != null ) {
					///use defaultValue values
					ret = extended ? defaultValue.getExtendedWeight().getBaseCopy() : defaultValue.getUnitWeight().getBaseCopy();
					ret.setValue( extended ? defaultValue.getExtendedWeight().getValue() : defaultValue.getUnitWeight().getValue() );
					// The opposite weight is built too because the stored struct needs both. With
					// extended true, ret is the extended weight and othWeight the unit one, and
					// the constructor takes unit first, then extended.
					RuleEngineDoubleProperty othWeight = extended ? defaultValue.getUnitWeight().getBaseCopy() : defaultValue.getExtendedWeight().getBaseCopy();
					othWeight.setValue( extended ? defaultValue.getUnitWeight().getValue() : defaultValue.getExtendedWeight().getValue() );
					((YPMRuleEngineState)state).getPriceTypesToUnitWeight( path ).put( sPriceTypeName, new ItemUOMPriceTypePriceStruct( defaultValue.getItemUOMStruct(), extended ? othWeight : ret, extended ? ret : othWeight, defaultValue.isPriceLocked(), defaultValue.getQuantity(), defaultValue.getLineIndex(), sPriceTypeName, defaultValue.isForInfoOnly()) );
				} else {
					///create a new instance to fill with 0
					ret = extended ? new RuleEngineDoubleProperty(path + "\u241f" + sPriceTypeName + "\u241f" + "EXT", new Double( 0 ), ((YPMRuleEngineState)state).getPriceable().getPrecision_For_Total(), ((YPMRuleEngineState)state).getPriceable().getRounding_For_Total()) : new RuleEngineDoubleProperty(path + "\u241f" + sPriceTypeName, new Double( 0 ), ((YPMRuleEngineState)state).getPriceable().getPrecision_For_Unit(), ((YPMRuleEngineState)state).getPriceable().getRounding_For_Unit());
					RuleEngineDoubleProperty othWeight = extended ? new RuleEngineDoubleProperty(path + "\u241f" + sPriceTypeName, new Double( 0 ), ((YPMRuleEngineState)state).getPriceable().getPrecision_For_Unit(), ((YPMRuleEngineState)state).getPriceable().getRounding_For_Unit()) : new RuleEngineDoubleProperty(path + "\u241f" + sPriceTypeName + "\u241f" + "EXT", new Double( 0 ), ((YPMRuleEngineState)state).getPriceable().getPrecision_For_Total(), ((YPMRuleEngineState)state).getPriceable().getRounding_For_Total());
					// This branch needs "quantity" and "itemUOM" entries for the path, because
					// getProperty is called on each entry with no null check.
					RuleEngineDoubleProperty stateQty = (RuleEngineDoubleProperty) state.getStateEntry( path, "quantity" ).getProperty();
					ItemUOMStruct item =  (ItemUOMStruct) state.getStateEntry( path, "itemUOM" ).getProperty().getValue();
					((YPMRuleEngineState)state).getPriceTypesToUnitWeight( path ).put( sPriceTypeName, new ItemUOMPriceTypePriceStruct( item, extended ? othWeight : ret, extended ? ret : othWeight, false, stateQty.doubleValue(), sLineIndex, sPriceTypeName ) );
				}
			}
		}

		return ret;
	}
	

	public static class PriceTypeLineStruct {
		/**
		 * Holds the structs selected for one line, keyed by price type name, with null as the key
		 * for the default bucket.
		 */
		HashMap<String, ItemUOMPriceTypePriceStruct> priceTypeToUnitWeight = null;
		/**
		 * Running sum of the weights added through addToTotalLineWeight.
		 */
		double dTotalLineWeight = 0.0d;
		
		public HashMap<String, ItemUOMPriceTypePriceStruct> getPriceTypeToUnitWeight() {
			return priceTypeToUnitWeight;
		}
		public void setPriceTypeToUnitWeight(HashMap<String, ItemUOMPriceTypePriceStruct> priceTypeToUnitWeight) {
			this.priceTypeToUnitWeight = priceTypeToUnitWeight;
		}
		public double getTotalLineWeight() {
			return dTotalLineWeight;
		}
		public void setTotalLineWeight(double dTotalLineWeight) {
			this.dTotalLineWeight = dTotalLineWeight;
		}
		public void addToTotalLineWeight( double dWeightToAdd ) {
			this.dTotalLineWeight += dWeightToAdd;
		}
	}
	/**
	 * Passing a null quantity makes the total use each struct's extended weight.
	 */
	public static PriceTypeLineStruct createPriceTypeLineStruct( YPMRuleEngineState state, String sPath, String lineId, ItemUOMStruct sku, Set<String> priceTypeTargets ) {
		return createPriceTypeLineStruct(state, sPath, lineId, sku, priceTypeTargets, null);
	}
	// Totals the extended weights when no quantity is given; otherwise totals unit weight times the given quantity
	public static PriceTypeLineStruct createPriceTypeLineStruct( YPMRuleEngineState state, String sPath, String lineId, ItemUOMStruct sku, Set<String> priceTypeTargets, Double quantityToUse ) {
		PriceTypeLineStruct ret = new PriceTypeLineStruct();
		Map<String, ItemUOMPriceTypePriceStruct> statePTUWMap = state.getPriceTypesToUnitWeight(sPath);
		// The new map is sized by the number of targets, because only target entries are copied
		// into it.
		ret.setPriceTypeToUnitWeight(new HashMap<String, ItemUOMPriceTypePriceStruct>( priceTypeTargets.size() ));
		Iterator<Entry<String, ItemUOMPriceTypePriceStruct>> iter = statePTUWMap.entrySet().iterator();
		Entry<String, ItemUOMPriceTypePriceStruct> el;
		while( iter.hasNext() ) {
			el = iter.next();
			// Keys in the state map that are not in priceTypeTargets are skipped and add nothing
			// to the total.
			if( priceTypeTargets.contains( el.getKey() ) ) {
				ret.getPriceTypeToUnitWeight().put( el.getKey(), el.getValue() );
				// With a quantity, the unit weight is scaled by it: a unit weight of 2.5 and a
				// quantity of 4 add 10.
				if(quantityToUse != null)
					ret.addToTotalLineWeight( el.getValue().getUnitWeight().doubleValue() * quantityToUse.doubleValue() );
				else
					ret.addToTotalLineWeight( el.getValue().getExtendedWeight().doubleValue() );
			}
		}
		
		//// Add 1 filling bucket for default
		if( priceTypeTargets.contains(null) ) {
			// NPE If not defined; but it should be defined so skip
			RuleEngineDoubleProperty dUnitPrice = state.getRuleEngineDoubleProperty(sPath, "unitPrice");
			// Without a given quantity, the line's own "quantity" state value is used for the
			// default bucket.
			if(quantityToUse == null) {
				quantityToUse = state.getRuleEngineDoubleProperty(sPath, "quantity").doubleValue();
			}
			RuleEngineDoubleProperty dExtPrice = state.getRuleEngineDoubleProperty(sPath, "extendedPrice").getBaseCopy();
			// The extendedPrice copy is zeroed and then set to quantity times unit price. For
			// example, a quantity of 3 at a unit price of 5 gives 15, whatever the stored extended
			// price was.
			dExtPrice.multiply(Double.valueOf(0.0)).add(Double.valueOf(quantityToUse.doubleValue() * dUnitPrice.doubleValue()));
			
			IStateEntry priceLockEntry = state.getStateEntry( sPath, "isPriceLocked" );
			// The line counts as locked only when the entry exists and its value equals "Y".
			boolean isPriceLocked = priceLockEntry != null && priceLockEntry.getProperty() != null && "Y".equals(priceLockEntry.getProperty().getValue());
			// The default bucket is keyed by null to match the null target, and it carries
			// YPMConstants.YPM_DEFAULT_PRICE as its name.
			ret.getPriceTypeToUnitWeight().put( null, new ItemUOMPriceTypePriceStruct( sku, dUnitPrice, dExtPrice, isPriceLocked, quantityToUse.doubleValue(), lineId, YPMConstants.YPM_DEFAULT_PRICE ) );
			ret.addToTotalLineWeight( dExtPrice.doubleValue() );
		}
		
		return ret;
	}
	
    /**
     * The cache lookup is keyed by the price type key, the priceable's pricing organization code
     * and the price type name.
     */
    public static YPM_Price_Type getPriceType(YFSContext oCtx, String sPriceTypeKey, IYPMPriceableEntity priceable, String sPriceTypeName) {
    	return YPMFactory.getInstance().getCache(oCtx).getPriceType(oCtx, sPriceTypeKey, priceable.getPricingOrgCode(), sPriceTypeName);
    }
}
