package com.pelmevel.ycp.util;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;
import java.util.List;

/**
 * Scores a record by the values of its attributes: each criterion, from the most important,
 * shifts the marks so far by a power of ten wide enough for the most possible values of any
 * criterion and adds the rank of the record's value among its possible values (the first ranks
 * highest). A criterion none of whose values the record has gives 0. A void value is a blank.
 */
public class YCPMatchEvaluatorImpl implements YCPMatchEvaluator
{
	public double assignMarks(YFCEntity oEntity, List sortedCriteriaList)
	{
		int iMaxValues = 0;
		for (Iterator i = sortedCriteriaList.iterator(); i.hasNext();) {
			iMaxValues = Math.max(iMaxValues, ((YCPBestMatchCriteria) i.next()).getPossibleValues().size());
		}
		// The number of digits in the largest count: 3 values give 1 digit (shift 10), and 10
		// values give 2 digits (shift 100).
		int iDigits = iMaxValues > 0 ? (int) Math.floor(Math.log10(iMaxValues) + 1) : 1;
		double dShift = Math.pow(10, iDigits);
		double dMarks = 0;
		for (Iterator i = sortedCriteriaList.iterator(); i.hasNext();) {
			YCPBestMatchCriteria oCriteria = (YCPBestMatchCriteria) i.next();
			List colValues = oCriteria.getPossibleValues();
			Object oValue = oEntity.getValue(oCriteria.getAttributeName());
			// A void record value becomes a blank, so it matches a void possible value.
			String sEntityValue = YFCObject.isVoid(oValue) ? " " : oValue.toString();
			int iRank = 0;
			// The first value that matches decides, and the loop stops there.
			for (int j = 0; j < colValues.size() && iRank == 0; j++) {
				String sValue = (String) colValues.get(j);
				if (YFCObject.equals(sEntityValue, YFCObject.isVoid(sValue) ? " " : sValue)
						|| YFCCommon.equalsIgnoreCase(sEntityValue, sValue)) {
					// Out of [A, B, C], A ranks 3 and C ranks 1; with a shift of 10, a B then a
					// second-criterion rank of 1 give (0*10+2)*10+1 = 21.
					iRank = colValues.size() - j;
				}
			}
			if (iRank == 0) {
				// A criterion that the record misses, or one with no possible values, gives 0 for
				// the whole record.
				return 0;
			}
			dMarks = dMarks * dShift + iRank;
		}
		return dMarks;
	}
}
