package com.pelmevel.ydm.business.routing;

import com.pelmevel.shared.dbi.YFS_Routing_Guide_Attr;
import com.pelmevel.shared.dbi.YFS_Routing_Guide_Detail;
import com.pelmevel.ycp.util.YCPBestMatchCriteria;
import com.pelmevel.ycp.util.YCPMatchEvaluator;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Scores routing guide details against prioritised criteria so that a match on a higher-priority
 * criterion always outweighs any combination of lower ones.
 */
public class YDMRoutingGuideDetailMatchEvaluatorImpl implements YCPMatchEvaluator {


	private static YFCLogCategory _cat = YFCLogCategory.instance(YDMRoutingGuideDetailMatchEvaluatorImpl.class.getName());
	// key: routing guide detail key + "||" + attribute name; value: list of YFS_Routing_Guide_Attr.
	private Map oAttrInclusionExclusionMap = null;

	public YDMRoutingGuideDetailMatchEvaluatorImpl(Map oAttrInclusionExclusionMap ) {
		this.oAttrInclusionExclusionMap = oAttrInclusionExclusionMap ;
	}	
	
/* 
 * The criteria are already sorted based on priority, so they are used in order to calculate the marks.
 * Each criterion shifts the marks gathered so far by a power of ten large enough to hold
 * the largest number of possible values, then adds the rank of the matching value.
 * If any criterion has no matching value, the entity gets 0 marks.
 */
	public double assignMarks(YFCEntity oEntity , List sortedCriteriaList) {

		_cat.debug("Inside assignMarks");
		double marks = 0;
		int nPowerOfTen = 0;
		Iterator iterator = sortedCriteriaList.iterator();
		while(iterator.hasNext()) {
			YCPBestMatchCriteria oCriteria = (YCPBestMatchCriteria)iterator.next();
			// The widest criterion sets the digit width used for every criterion, so each rank
			// fits in its own decimal slot.
			if (oCriteria.getPossibleValues().size() > nPowerOfTen) {
					nPowerOfTen = oCriteria.getPossibleValues().size();
					_cat.debug("nPowerOfTen :" + nPowerOfTen);
			}
		}
		if(nPowerOfTen > 0 ){
			// Number of decimal digits in the largest count: 9 values give 1 digit, 10 give 2, 150
			// give 3.
			nPowerOfTen =  (int) Math.floor(Math.log(nPowerOfTen) / Math.log(10) + 1) ;
			_cat.debug("nPowerOfTen 1 :" + nPowerOfTen);			
		} else {
			// With no possible values anywhere, a width of one digit still gives a shift of 10.
			nPowerOfTen = 1;
			_cat.debug("nPowerOfTen 2 :" + nPowerOfTen);			
		}
		// With 12 values in the widest criterion the shift is 100, so two criteria with ranks 5
		// and 3 give 5*100+3 = 503.
		int nShiftingMultiple = (int)Math.pow (10, nPowerOfTen);
		
		_cat.debug("nShiftingMultiple 1 :" + nShiftingMultiple);			
		
		for (int index = 0; index < sortedCriteriaList.size() ; index++) {
			YCPBestMatchCriteria criteria = (YCPBestMatchCriteria)sortedCriteriaList.get(index); 
			List possibleValuesList = criteria.getPossibleValues();
			_cat.debug("Attribute :" + criteria.getAttributeName() + " possibleValuesList :" + possibleValuesList);			
			boolean bMatchFound = false;
			for (int j =0 ;j< possibleValuesList.size(); j++)
			{ 
				String sValue = (String)possibleValuesList.get(j);
				String sValueFromEntity = getValueFromEntity (oEntity,criteria.getAttributeName(), sValue);
				_cat.debug("Attribute : " + criteria.getAttributeName() + " for entity with key " + oEntity.getKey());
				_cat.debug("DBValue : " + sValueFromEntity + " InputValue  is: " + sValue );				
				
				if (isSame(sValueFromEntity, sValue) ){
					bMatchFound = true;
					// Earlier values in the list rank higher: with 4 values, index 0 adds 4 and
					// index 3 adds 1. Only the first matching value counts.
					marks = marks * nShiftingMultiple + (possibleValuesList.size() - j) ;
					_cat.debug("marks : " + marks );
					break;
				} 
			} 
			if (!bMatchFound) {
				_cat.debug("match not found returning marks :" + marks );
				// A single unmatched criterion discards all marks gathered so far.
				return 0;
			}
		}
		
		return marks;
	}

	/*
	 * Returns the value of the attribute on the routing guide detail if it is set.
	 * Otherwise the inclusion/exclusion attributes of the detail are checked:
	 *  - zip code attributes always match the input value;
	 *  - an attribute value equal to the input with Include "Y" matches;
	 *  - a void attribute or input value with Include "N" matches the input value;
	 *  - else the Include flag of the first attribute is returned.
	 * If no attributes exist, a space is returned.
	 */
	private String getValueFromEntity(YFCEntity oEntity,
			String sAttributeName, String sInputValue) {
		YFS_Routing_Guide_Detail oRoutingGuideDtl = (YFS_Routing_Guide_Detail)oEntity;
		// A value set directly on the detail takes precedence over any inclusion or exclusion
		// attributes.
		String sValue = (String)oRoutingGuideDtl.getValue(sAttributeName);
		if (!YFCObject.isVoid(sValue)) { 
			_cat.debug("Direct Match :");
			return sValue;
		}
		//Fetch the attr from the map
		String sMapKey = oRoutingGuideDtl.getRouting_Guide_Detail_Key() + "||" + sAttributeName;
		// The map must be non-null here, because it is only dereferenced when the direct value is
		// void.
		if (oAttrInclusionExclusionMap.containsKey(sMapKey)) {
			
			List oRtGuideAttrList = (List)oAttrInclusionExclusionMap.get(sMapKey);
			if ( oRtGuideAttrList != null && oRtGuideAttrList.size() > 0) {				
				for (int j=0; j<oRtGuideAttrList.size(); j++) {
					YFS_Routing_Guide_Attr oAttr = (YFS_Routing_Guide_Attr)oRtGuideAttrList.get(j);				
					boolean bZipCode = false;
					String sAttrName = oAttr.getAttr_Name();
					if (YFCObject.equals("ShipFromZip",sAttrName ) || YFCObject.equals("ShipToZip", sAttrName)) {
						bZipCode = true;
					}
					
					_cat.debug("Attrs Match? :" + oAttr.getValue() + "|" + sInputValue);
					if (bZipCode) {
						_cat.debug("Attrs Matching.. :" + oAttr.getValue() + "|" + sInputValue);
						// Zip code attributes match any input, including a void one, before their
						// value or Include flag is looked at.
						return sInputValue;
					} else {
						String sAttrValue = oAttr.getValue();
						//if the attr value or the input value is void, an exclusion (Include N) matches the input value.
						if (YFCObject.isVoid(sAttrValue) || YFCObject.isVoid(sInputValue)) {
							if (YFCObject.equals(oAttr.getInclude(), "N")) {
								_cat.debug("Include is No");
								return sInputValue;
							}
						} else if (YFCCommon.equalsIgnoreCase(sAttrValue, sInputValue) &&
								YFCObject.equals(oAttr.getInclude(), "Y")) {
							_cat.debug("Attrs Matching.. :" + oAttr.getValue() + "|" + sInputValue);
							return oAttr.getValue(); //Got the match
						}
						// other case is : attr != input ; include != N, moving on.
					}
				}
				// When nothing matched, the Include flag of the first attribute is compared
				// against the input by the caller, so it only matches an input that happens to
				// equal that flag.
				YFS_Routing_Guide_Attr oFirstRtGuideAttr = (YFS_Routing_Guide_Attr)oRtGuideAttrList.get(0);
				//Else return the Include flag of the attr at index 0.
				return oFirstRtGuideAttr.getInclude();
				
				
			}
		}		
		// If there is no attr found just return a space, so that there is no match.
		return " ";
	}	
	
	private boolean isSame (String s1, String s2) {
		_cat.debug("isEqual :" + s1 + "|" + s2);
		// Two void values count as equal only through this first check; the case-insensitive check
		// is skipped when either side is void.
		if (YFCObject.equals(s1, s2)) {
			return true;
		} else {
			//equalsIgnoreCase
			if (!YFCObject.isVoid(s1) && !YFCObject.isVoid(s2)) {
				_cat.debug("not equal doing ignore case :" + s1 +"|" +s2);
				 if (YFCCommon.equalsIgnoreCase(s1, s2)) return true;
			}
		}
		return false;				
	}
	
}
