/*
 * Builds a filter expression from a validation struct's key, organizations, document type, rule
 * ID, channel, store type, lane type and regions. It hands that expression to the validation-rule
 * or overridden-rule cache manager, then drops rules whose effective window excludes the struct's
 * evaluation date. Each public lookup returns the struct's own list when that list is already set,
 * which skips the query and the filter. The builders append in turn to one shared StringBuilder,
 * so the order of calls fixes the order of clauses. isTestMode reads a configuration property or a
 * system property.
 */
package com.pelmevel.ysc.config;

import com.ibm.afc.collections.Row;
import com.ibm.afc.collections.YFSExpressionParser;
import com.pelmevel.shared.dbi.YFS_Order_Approval_Rule;
import com.pelmevel.shared.dbi.YFS_Validation_Rule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.struct.YSCValidationStruct;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class YSCCacheExecutionManager {

	/**
	 * Characters that make up the filter expression: SQUOTE wraps both column names and values,
	 * AND and OR join clauses, and the parentheses group them.
	 */
	public static final char LPAREN = '(';
	public static final char EQ = '=';
	public static final char NOT = '!';
	public static final char AND = '&';
	public static final char OR = '|';
	public static final char RPAREN = ')';
	public static final char SQUOTE = '\'';
	public static final char DQUOTE = '"';

	private static final YFCLogCategory cat = YFCLogCategory
			.instance(YSCCacheExecutionManager.class);

	/**
	 * On the slow path the date filter removes entries from the list object the cache manager
	 * returned, and that same list is returned.
	 */
	public static List<Row<YFS_Validation_Rule>> getValidationRules(
			YFSContext oCtx, YSCValidationStruct oInputStruct,
			Collection<String> regionKeys, Collection<String> orgCodes) {
		// Fast path - the rules had already been evaluated for this input.
		if (oInputStruct.getValidationRules() != null)
			return oInputStruct.getValidationRules();

		// Slow path. Get the rules from the cache manager.
		YSCValidationRulesCacheManager cacheManager = YSCValidationRulesCacheManager
				.getInstance(oCtx);

		// Get the Query
		StringBuilder query = new StringBuilder();
		appendValidationRuleQryClause(oInputStruct, regionKeys, orgCodes, query);

		List<Row<YFS_Validation_Rule>> validationRules = cacheManager
				.getValidationRules(query.toString());
		// The effective-date test is not part of the query string, so it has to run on the rows
		// after the cache lookup.
		filterCachedValidationRules(validationRules, oInputStruct);
		if (cat.isDebugEnabled()) {
			cat.debug("Number of Rules Returned From Cache: "
					+ validationRules.size());
		}

		return validationRules;
	}

	/**
	 * Follows the same flow as getValidationRules, but against the overridden-rules cache and with
	 * RuleID in place of ValidationRuleID.
	 */
	public static List<Row<YFS_Order_Approval_Rule>> getOverriddenRules(
			YFSContext oCtx, YSCValidationStruct oInputStruct,
			Collection<String> regionKeys, Collection<String> orgCodes) {
		// Fast path - the rules had already been evaluated for this input.
		if (oInputStruct.getOverriddenRules() != null)
			return oInputStruct.getOverriddenRules();

		// Slow path. Get the rules from the cache manager.
		YSCOverriddenRulesCacheManager cacheManager = YSCOverriddenRulesCacheManager
				.getInstance(oCtx);

		// Get the Query
		StringBuilder query = new StringBuilder();
		appendOverriddenRuleQryClause(oInputStruct, regionKeys, orgCodes, query);

		List<Row<YFS_Order_Approval_Rule>> overriddenRules = cacheManager
				.getOverriddenRules(query.toString());
		filterCachedOverriddenRules(overriddenRules, oInputStruct);
		if (cat.isDebugEnabled()) {
			cat.debug("Number of Rules Returned From Cache: "
					+ overriddenRules.size());
		}

		return overriddenRules;
	}

	private static void appendValidationRuleQryClause(
			YSCValidationStruct oInputStruct, Collection<String> regionKeys,
			Collection<String> orgCodes, StringBuilder query) {
		// Append the validation key, organizations, doc type and rule attributes.
		cat.beginTimer("appendValidationRuleQryClause");

		try {
			// ValidationKey goes first, with no leading operator and no null check, so the
			// expression never starts with AND and this clause is present even when the key is
			// void.
			queryAppendString(query, null, "ValidationKey", EQ, oInputStruct
					.getValidation().getValidation_Key(), false, false);
			// A null or empty orgCodes appends nothing, not even the AND, so the query then places
			// no limit on organization.
			queryAppendStringForIN(query, AND, "OrganizationCode", orgCodes,
					false);
			queryAppendString(query, AND, "DocumentType", EQ, oInputStruct
					.getDocType(), false, false);
			// A void rule ID drops this clause entirely. For the lines below, a void channel,
			// store type or lane type matches only the marker literal, while a set value matches
			// either that value or the marker.
			queryAppendString(query, AND, "ValidationRuleID", EQ, oInputStruct
					.getRuleID(), true, false);
			queryAppendString(query, AND, "Channel", EQ, oInputStruct
					.getChannel(), true, true);
			queryAppendString(query, AND, "StoreType", EQ, oInputStruct
					.getStoreType(), true, true);
			queryAppendString(query, AND, "LaneType", EQ, oInputStruct
					.getLaneType(), true, true);
			queryAppendStringForIN(query, AND, "RegionKey", regionKeys, true);
			if (cat.isDebugEnabled()) {
				cat.debug("Query: " + query);
			}
		} finally {
			// endTimer sits in finally so the timer is closed even if a getter on the struct
			// throws.
			cat.endTimer("appendValidationRuleQryClause");
		}
	}

	private static void appendOverriddenRuleQryClause(
			YSCValidationStruct oInputStruct, Collection<String> regionKeys,
			Collection<String> orgCodes, StringBuilder query) {
		// Append the validation key, organizations, doc type and rule attributes.
		cat.beginTimer("appendOverriddenRuleQryClause");

		try {
			queryAppendString(query, null, "ValidationKey", EQ, oInputStruct
					.getValidation().getValidation_Key(), false, false);
			queryAppendStringForIN(query, AND, "OrganizationCode", orgCodes,
					false);
			queryAppendString(query, AND, "DocumentType", EQ, oInputStruct
					.getDocType(), false, false);
			queryAppendString(query, AND, "RuleID", EQ, oInputStruct
					.getRuleID(), true, false);
			queryAppendString(query, AND, "Channel", EQ, oInputStruct
					.getChannel(), true, true);
			queryAppendString(query, AND, "StoreType", EQ, oInputStruct
					.getStoreType(), true, true);
			queryAppendString(query, AND, "LaneType", EQ, oInputStruct
					.getLaneType(), true, true);
			queryAppendStringForIN(query, AND, "RegionKey", regionKeys, true);
			if (cat.isDebugEnabled()) {
				cat.debug("Query: " + query);
			}
		} finally {
			cat.endTimer("appendOverriddenRuleQryClause");
		}
	}

	private static void queryAppendString(StringBuilder query,
			Character prependOperator, String columnName, char operator,
			String value, boolean doNullCheck, boolean appendORNull) {

		if (prependOperator != null
				&& (appendORNull || !doNullCheck || !YFCCommon.isVoid(value))) {
			query.append(prependOperator);
		}

		if (doNullCheck && YFCCommon.isVoid(value)) {
			if (appendORNull) {
				// Do a null check
				query.append(LPAREN).append(SQUOTE).append(columnName).append(
						SQUOTE).append(EQ).append(SQUOTE).append('\u241f')
						.append(SQUOTE).append(RPAREN);
			}
		} else {
			// Only the value passes through YFSExpressionParser.formatString; the column name is
			// written as given. A void value still reaches this branch when doNullCheck is false.
			query.append(LPAREN).append(SQUOTE).append(columnName).append(
					SQUOTE).append(operator).append(SQUOTE).append(
					YFSExpressionParser.formatString(value)).append(SQUOTE);
			if (appendORNull) {
				// Append the nullcheck
				query.append(OR).append(SQUOTE).append(columnName).append(
						SQUOTE).append(operator).append(SQUOTE).append('\u241f')
						.append(SQUOTE);
			}
			query.append(RPAREN);
		}
	}

	/**
	 * The prefix operator is written only when a clause follows, which keeps the expression free
	 * of dangling operators.
	 */
	private static void queryAppendStringForIN(StringBuilder query,
			Character prependOperator, String columnName,
			Collection<String> values, boolean appendORNull) {

		// Append the prepending operator only if a clause follows: either
		// values are present or the null clause is appended.
		if (prependOperator != null
				&& (appendORNull || (values != null && values.size() > 0))) {
			query.append(prependOperator);
		}

		if (values == null || values.size() <= 0) {
			if (appendORNull) {
				// Append a null check alone
				query.append(LPAREN).append(SQUOTE).append(columnName).append(
						SQUOTE).append(EQ).append(SQUOTE).append('\u241f')
						.append(SQUOTE).append(RPAREN);
			}
		} else {
			// Multiple values present in the OR clause. So add the parenthesis
			// to the clause. And then for each OR value call the function again
			query.append(LPAREN);
			boolean first = true;
			for (String value : values) {
				queryAppendString(query, first ? null : OR, columnName, EQ,
						value, false, false);
				first = false;
			}
			if (appendORNull) {
				// Add a null check and close the parenthesis
				query.append(OR).append(SQUOTE).append(columnName).append(SQUOTE)
						.append(EQ).append(SQUOTE).append('\u241f').append(
								SQUOTE);

			}
			query.append(RPAREN);
		}
	}

	private static void filterCachedValidationRules(
			List<Row<YFS_Validation_Rule>> validationRules,
			YSCValidationStruct oInputStruct) {
		cat.beginTimer("filterCachedValidationRules");

		try {
			// Check the effective dates.
			Iterator<Row<YFS_Validation_Rule>> i = validationRules.iterator();
			while (i.hasNext()) {
				YFS_Validation_Rule rule = i.next().getContent();
				// Both bounds are inclusive. A rule is kept when the evaluation date equals its
				// start or end, and removed when the date is even one millisecond before the start
				// or after the end.
				if (oInputStruct.getEvaluationDate().before(
						rule.getEffective_Start_Date())
						|| oInputStruct.getEvaluationDate().after(
								rule.getEffective_End_Date())) {
					// Removing through the iterator, rather than the list, avoids a
					// ConcurrentModificationException while looping.
					i.remove();
				}
			}
		} finally {
			cat.endTimer("filterCachedValidationRules");
		}

	}

	/**
	 * Applies the same inclusive effective-date check as filterCachedValidationRules, here to
	 * overridden rules.
	 */
	private static void filterCachedOverriddenRules(
			List<Row<YFS_Order_Approval_Rule>> overriddenRules,
			YSCValidationStruct oInputStruct) {
		cat.beginTimer("filterCachedOverriddenRules");

		try {
			// Check the effective dates.
			Iterator<Row<YFS_Order_Approval_Rule>> i = overriddenRules
					.iterator();
			while (i.hasNext()) {
				YFS_Order_Approval_Rule rule = i.next().getContent();
				if (oInputStruct.getEvaluationDate().before(
						rule.getEffective_Start_Date())
						|| oInputStruct.getEvaluationDate().after(
								rule.getEffective_End_Date())) {
					i.remove();
				}
			}
		} finally {
			cat.endTimer("filterCachedOverriddenRules");
		}

	}

	/**
	 * Returns true when the configuration property is true or when the JVM system property of the
	 * same name equals Y, ignoring case. Either source alone is enough, and both default to off.
	 */
	public static boolean isTestMode() {
		return YFCConfigurator.getInstance().getBooleanProperty(
				"yfs.overrides.cache.testmode", false)
				|| YFCCommon.equalsIgnoreCase(System.getProperty(
						"yfs.overrides.cache.testmode", "N"), "Y");
	}

}
