/*
 * Scores a routing guide detail entity against an ordered list of best-match criteria. A higher
 * result means a better match, and 0 means the entity fails some criterion. assignMarks walks the
 * criteria in order, asks getValueFromEntity what value the entity offers for each candidate
 * value, and tests it with isSame. getValueFromEntity prefers the detail's own column value and
 * falls back to the inclusion/exclusion attribute lists supplied at construction only when that
 * column is void.
 */
package com.pelmevel.ydm.business.routing;

import com.pelmevel.shared.dbi.YFS_Routing_Guide_Attr;
import com.pelmevel.shared.dbi.YFS_Routing_Guide_Detail;
import com.pelmevel.ycp.util.YCPBestMatchCriteria;
import com.pelmevel.ycp.util.YCPMatchEvaluator;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YDMRoutingGuideDetailMatchEvaluatorImpl implements YCPMatchEvaluator {
	static private YFCLogCategory _cat = YFCLogCategory
			.instance(YDMRoutingGuideDetailMatchEvaluatorImpl.class.getName());

	/**
	 * Maps "<Routing_Guide_Detail_Key>||<attribute name>" to a list of YFS_Routing_Guide_Attr
	 * rows. It must be non-null whenever an entity has a void value for a criterion attribute,
	 * because getValueFromEntity then calls containsKey on it.
	 */
	private Map oAttrInclusionExclusionMap = null;

	public YDMRoutingGuideDetailMatchEvaluatorImpl(Map oAttrInclusionExclusionMap) {
		this.oAttrInclusionExclusionMap = oAttrInclusionExclusionMap;
	}

	/**
	 * Encodes the match as one block of decimal digits per criterion, with earlier criteria in
	 * higher blocks, so a better match on an earlier criterion outranks anything on later ones.
	 * Within a block the value is list size minus match index, so earlier possible values score
	 * higher. Example: lists of sizes 3 and 12 give shift 100, and matching index 0 then index 2
	 * yields 3*100 + 10 = 310. An empty criteria list returns 0.
	 */
	public double assignMarks(YFCEntity oEntity, List sortedCriteriaList) {
		_cat.debug("Inside assignMarks");
		double marks = 0;
		int nPowerOfTen = 0; 
		Iterator criteriaIterator = sortedCriteriaList.iterator();
		while (criteriaIterator.hasNext()) {
			YCPBestMatchCriteria oCriteria = (YCPBestMatchCriteria) criteriaIterator.next();
			if (oCriteria.getPossibleValues().size() > nPowerOfTen) {
				nPowerOfTen = oCriteria.getPossibleValues().size();
				_cat.debug("nPowerOfTen :" + nPowerOfTen);
			}
		}
		// Turns the largest list size into its count of decimal digits, e.g. 12 -> floor(1.079 +
		// 1) = 2, so a shift of 100 holds scores 1..12 in one block.
		if (nPowerOfTen > 0) {
			nPowerOfTen = (int) Math.floor(Math.log(nPowerOfTen) / Math.log(10) + 1);
			_cat.debug("nPowerOfTen 1 :" + nPowerOfTen);
		} else {
			nPowerOfTen = 1;
			_cat.debug("nPowerOfTen 2 :" + nPowerOfTen);
		}
		/*
		 * set up logarithmic shift to help decimalize marks
		 */
		int nShiftingMultiple = (int) Math.pow(10, nPowerOfTen);
		_cat.debug("nShiftingMultiple 1 :" + nShiftingMultiple);
		for (int criteriaIndex = 0; criteriaIndex < sortedCriteriaList.size(); criteriaIndex++) {

			YCPBestMatchCriteria criteria = (YCPBestMatchCriteria) sortedCriteriaList.get(criteriaIndex);
			List possibleValuesList = criteria.getPossibleValues();
			_cat.debug("Attribute :"+criteria.getAttributeName()+" possibleValuesList :" +possibleValuesList);
			boolean bMatchFound = false;

			for (int valueIndex = 0; valueIndex < possibleValuesList.size(); valueIndex++) {
				String sValue = (String) possibleValuesList.get(valueIndex);
				String sValueFromEntity = getValueFromEntity(oEntity, criteria.getAttributeName(), sValue);
				_cat.debug("Attribute : "+criteria.getAttributeName()+" for entity with key "+oEntity.getKey());
				_cat.debug("DBValue : " + sValueFromEntity + " InputValue  is: " + sValue);
				// If more than one value in a list matches, only the first match shifts marks, so
				// the result depends on the earliest matching value.
				if (isSame(sValueFromEntity, sValue)) {
					bMatchFound = true;
					marks = marks * nShiftingMultiple + (possibleValuesList.size() - valueIndex);
					_cat.debug("marks : " + marks);
					break;
				}
			}
			/*
			 * for each attribute a match must be found, if not return 0.
			 */
			if (!bMatchFound) {
				_cat.debug("match not found returning marks :" + marks);
				// One unmatched criterion, including one whose possible-values list is empty,
				// discards all marks gathered so far.
				return 0;
			}
		}
		return marks;
	}

	/**
	 * Returns the value to compare with sInputValue. It is the entity's column value if that is
	 * non-void. Otherwise it is a value that equals sInputValue when an attribute row accepts the
	 * input, or else the first row's include flag. It is a single space when the map has no rows
	 * for the key.
	 */
	private String getValueFromEntity(YFCEntity oEntity, String sAttributeName, String sInputValue) {
		YFS_Routing_Guide_Detail oRoutingGuideDtl = (YFS_Routing_Guide_Detail) oEntity;

		String sValue = (String) oRoutingGuideDtl.getValue(sAttributeName);
		if (!YFCObject.isVoid(sValue)) {
			_cat.debug("Direct Match :");
			return sValue;
		} else {
			// get Inclusion exclusion from map passed in
			String sMapKey = oRoutingGuideDtl.getRouting_Guide_Detail_Key() + "||" + sAttributeName;

			if (this.oAttrInclusionExclusionMap.containsKey(sMapKey)) {
				List oRtGuideAttrList = (List) this.oAttrInclusionExclusionMap.get(sMapKey);
				if (oRtGuideAttrList != null && oRtGuideAttrList.size() > 0) {
					for (int attrIndex = 0; attrIndex < oRtGuideAttrList.size(); attrIndex++) {
						YFS_Routing_Guide_Attr oAttr = (YFS_Routing_Guide_Attr) oRtGuideAttrList.get(attrIndex);
						String sAttrName = oAttr.getAttr_Name();
						boolean bZipCode = false;
							// Zip attributes are not compared here: the first zip row reached
							// makes any input count as a match.
							if (YFCObject.equals("ShipFromZip", sAttrName)
									|| YFCObject.equals("ShipToZip", sAttrName))
								bZipCode = true;
						_cat.debug("Attrs Match? :" + oAttr.getValue() + "|" + sInputValue);

						if (bZipCode) {
							_cat.debug("Attrs Matching.. :" + oAttr.getValue() + "|" + sInputValue);
							return sInputValue;
						} else {
							String sAttrValue = oAttr.getValue();
							// A non-void row value equal to the input, ignoring case, counts only
							// for an inclusion row (Include Y). An inclusion row with a different
							// value is skipped and the loop moves on.
							if (!YFCObject.isVoid(sAttrValue) && !YFCObject.isVoid(sInputValue)) {
								if (sAttrValue.equalsIgnoreCase(sInputValue)
										&& YFCObject.equals(oAttr.getInclude(), "Y")) {
									_cat.debug("Attrs Matching.. :" + oAttr.getValue() + "|" + sInputValue);

									return oAttr.getValue();
								}
							} else {
								// When the row value or the input is void, an exclusion row
								// (Include N) makes the input count as a match.
								if (YFCObject.equals(oAttr.getInclude(), "N")) {
									_cat.debug("Include is No");
									return sInputValue;
								}
							}
						}
					} // End of loop
						// no match: fall back to the include flag of the first attribute
					YFS_Routing_Guide_Attr oFirstRtGuideAttr = (YFS_Routing_Guide_Attr) oRtGuideAttrList.get(0);
					return oFirstRtGuideAttr.getInclude();
				}
			}
		}
		return " ";
	}

	/**
	 * Compares exactly through YFCObject.equals first, then ignoring case, but only when both
	 * strings are non-void.
	 */
	private boolean isSame(String s1, String s2) {
		_cat.debug("isEqual :" + s1 + "|" + s2);

		if (YFCObject.equals(s1, s2))
			return true;
		else if (!YFCObject.isVoid(s1) && !YFCObject.isVoid(s2)) {
			_cat.debug("not equal doing ignore case :" + s1 + "|" + s2);

			if (s1.equalsIgnoreCase(s2))
				return true;
		}
		return false;
	}
}
