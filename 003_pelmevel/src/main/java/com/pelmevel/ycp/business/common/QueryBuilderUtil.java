/*
 * Builds WHERE conditions on a PLTQueryBuilder and reads entity attributes with them. The IN and
 * NOT IN helpers split a value list into groups of at most 1000, joining IN groups with OR and NOT
 * IN groups with AND. The config-data methods turn a criteria map into ANDed conditions, run
 * listWithWhere on the given YFCEntityDBHome and collect the named attributes from each returned
 * entity. Each helper only appends to the builder it is given, so the caller controls what comes
 * before and after.
 */
package com.pelmevel.ycp.business.common;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class contains a number of utility methods to make bulk data fetch easier, splitting multi-valued lists into IN clauses of at most 1000 values each
 * 
 */
public class QueryBuilderUtil {
	public static final int UNI_VALUED_CRITERIA = 1;
	public static final int MULTI_VALUED_CRITERIA = 2;

	/**
	 * Works on a copy, so the caller's list is left unchanged. Each pass takes a subList view of
	 * the first 1000 or fewer values, and clearing that view removes them from the copy, which
	 * ends the loop. For 2500 values it appends IN(1000) OR IN(1000) OR IN(500), and an empty list
	 * appends nothing. The elements must be Strings for the toArray cast.
	 */
	public static void getInClauseConsideringSizeLimit(String sColumnName, PLTQueryBuilder builder, List inList) {
		// Local List
		List values = new ArrayList();
		values.addAll(inList);
		boolean appendOr = false;
		while (!values.isEmpty()) {
			List subList = null;
			if (values.size() > 1000) {
				subList = values.subList(0, 1000); // Takes out top 1000
			} else {
				subList = values.subList(0, values.size());
			}
			// OR goes before every group but the first.
			if (appendOr)
				builder.appendOR();

			String[] arOfInValues = (String[]) subList.toArray(new String[subList.size()]);
			builder.appendStringForIN(sColumnName, arOfInValues);
			appendOr = true;
			// Remove out subList elements from the original list
			subList.clear();
		}

	}

	/**
	 * Uses the same 1000-value chunking as the IN variant, but gathers all groups first and then
	 * writes each as NOT IN joined with AND, so 2500 values give NOT IN(1000) AND NOT IN(1000) AND
	 * NOT IN(500).
	 */
	public static void getNotInClauseConsideringSizeLimit(String sColumnName, PLTQueryBuilder builder, List inList) {
		// Local List
		List values = new ArrayList();
		values.addAll(inList);
		List listOfStringArrays = new ArrayList();
		while (!values.isEmpty()) {
			List subList = null;
			if (values.size() > 1000) {
				subList = values.subList(0, 1000); // Takes out top 1000
			} else {
				subList = values.subList(0, values.size());
			}

			String[] arOfInValues = (String[]) subList.toArray(new String[subList.size()]);
			listOfStringArrays.add(arOfInValues);
			// Remove out subList elements from the original list
			subList.clear();
		}
		Iterator i = listOfStringArrays.iterator();
		boolean appendAnd = false;
		while (i.hasNext()) {
			if (appendAnd)
				builder.appendAND();

			String[] array = (String[]) i.next();
			builder.append(" NOT").appendStringForIN(sColumnName, array);
			appendAnd = true;
		}
	}

	/**
	 * Array form of the IN split: initPos and length both move by 1000 per pass, and k drops to
	 * the remainder only once fewer than 1000 are left. With 2500 values it copies 0..999, then OR
	 * 1000..1999, then OR the last 500 from 2000. Exactly 1000 values give one group, and a
	 * zero-length array appends nothing.
	 */
	public static void getInClauseConsideringSizeLimit(String sColumnName, PLTQueryBuilder builder, String[] values) {
		String[] sPartition = null;
		int k = 1000;
		int initPos = 0;
		int length = values.length;
		while (length > 0) {
			if (length < 1000) {
				k = length;
			}
			if (initPos != 0) {
				builder.appendOR();
			}
			sPartition = new String[k];
			System.arraycopy(values, initPos, sPartition, 0, k);
			initPos += 1000;
			length -= 1000;
			builder.appendStringForIN(sColumnName, sPartition);
		}
	}

	public static List getConfigData(YFSContext oEnv, String sAttrName, Map<String, String> criteria, YFCEntityDBHome oDBHome) {
		boolean appendAnd;
		PLTQueryBuilder builder = PLTQueryBuilderHelper.createPLTQueryBuilder();
		// With no criteria the WHERE clause is removed, so the query has no conditions.
		if (criteria == null || criteria.size() == 0) {
			builder.removeWhere();
		} else {
			Set<Map.Entry<String, String>> entrySet = criteria.entrySet();
			appendAnd = false;
			for (Map.Entry<String, String> me : entrySet) {
				if (appendAnd)
					builder.appendAND();
				builder.appendString(me.getKey(), "=", me.getValue());
				appendAnd = true;
			}
		}

		// Results keep the order listWithWhere returns, with one attribute value per entity.
		List<YFCEntity> oEntities = oDBHome.listWithWhere(oEnv, builder, 1000);
		List retval = new ArrayList();
		Iterator<YFCEntity> iter = oEntities.iterator();
		while (iter.hasNext()) {
			YFCEntity oEntity = iter.next();
			retval.add(oEntity.getAttrForXMLName(sAttrName));
		}
		return retval;
	}

	public static List getConfigDataForMixedTypeCriteria(YFSContext oEnv, String sAttrName, Map<String, Object> criteria, YFCEntityDBHome oDBHome) {
		Set<Map.Entry<String, Object>> entrySet = criteria.entrySet();
		PLTQueryBuilder builder = PLTQueryBuilderHelper.createPLTQueryBuilder();
		boolean appendAnd = false;
		for (Map.Entry<String, Object> me : entrySet) {
			if (appendAnd)
				builder.appendAND();
			Object objCriteria = me.getValue();
			// The value's type picks the clause. A String means equality, and a List gives its
			// first element as the operator and its second as the value. Anything else must be a
			// String array for an IN clause.
			if (objCriteria instanceof String) {
				builder.appendString(me.getKey(), "=", (String) me.getValue());
			} else if (objCriteria instanceof List) {
				builder.appendString(me.getKey(), ((List) objCriteria).get(0).toString(), ((List) objCriteria).get(1).toString());
			} else {
				builder.appendStringForIN(me.getKey(), (String[]) objCriteria);
			}
			appendAnd = true;
		}

		List<YFCEntity> oEntities = oDBHome.listWithWhere(oEnv, builder, 1000);
		List retval = new ArrayList();
		Iterator<YFCEntity> iter = oEntities.iterator();
		while (iter.hasNext()) {
			YFCEntity oEntity = iter.next();
			retval.add(oEntity.getAttrForXMLName(sAttrName));
		}
		return retval;
	}

	public static Map getConfigDataForMixedTypeCriteriaForMultiColumn(YFSContext oEnv, List sAttrNames, Map<String, Object> criteria,
			YFCEntityDBHome oDBHome) {
		Set<Map.Entry<String, Object>> entrySet = criteria.entrySet();
		PLTQueryBuilder builder = PLTQueryBuilderHelper.createPLTQueryBuilder();
		boolean appendAnd = false;
		for (Map.Entry<String, Object> me : entrySet) {
			if (appendAnd)
				builder.appendAND();
			Object objCriteria = me.getValue();
			// Uses the same type-based choice of clause as getConfigDataForMixedTypeCriteria.
			if (objCriteria instanceof String) {
				builder.appendString(me.getKey(), "=", (String) me.getValue());
			} else if (objCriteria instanceof List) {
				builder.appendString(me.getKey(), ((List) objCriteria).get(0).toString(), ((List) objCriteria).get(1).toString());
			} else {
				builder.appendStringForIN(me.getKey(), (String[]) objCriteria);
			}
			appendAnd = true;
		}
		// Each requested name gets a list before the query runs, so with no matching rows it still
		// maps to an empty list.
		Map<String, List> retval = new HashMap<String, List>();
		Iterator<String> itr = sAttrNames.iterator();
		while (itr.hasNext())
			retval.put(itr.next(), new ArrayList());

		List<YFCEntity> oEntities = oDBHome.listWithWhere(oEnv, builder, 1000);
		Iterator<YFCEntity> iter = oEntities.iterator();
		while (iter.hasNext()) {
			YFCEntity oEntity = iter.next();
			// Each entity adds one value to every list, so index i in all lists refers to the same
			// entity.
			Iterator<String> itr1 = sAttrNames.iterator();
			while (itr1.hasNext()) {
				String sXmlName = itr1.next();
				retval.get(sXmlName).add(oEntity.getAttrForXMLName(sXmlName));
			}
		}
		return retval;
	}
}
