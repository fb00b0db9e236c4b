package com.pelmevel.shared.ycp.trandep;

import com.pelmevel.shared.ycp.YFSContext;

import java.util.List;

/**
 * Contract for matching transaction dependencies against an enterprise, item, date type or prior
 * transaction. Each selector method takes a list of candidate dependencies and returns the subset
 * that matches, which may be empty; callers must not treat an empty result as an error.
 */
public interface YCPTransactionDependencyManager {

	/**
	 * Determines if the given enterprise has filters defined for the given
	 * transaction.
	 *
	 * @param env
	 * @param enterpriseCode
	 * @param transactionId
	 * @return <code>true</code> if there are filters defined for the given
	 * enterprise and transaction, <code>false</code> otherwise.
	 */
	boolean doesEnterpriseHaveFilters(YFSContext env, String enterpriseCode, String transactionId);

	/**
	 * Determines if the given enterprise has filters defined for the given
	 * transaction and compares it with the given filterKey.
	 *
	 * @param env
	 * @param enterpriseCode
	 * @param transactionId
	 * @param filterKey
	 * @return <code>true</code> if the given filter key matches,
	 * <code>false</code> otherwise.
	 */
	boolean doesEnterpriseHaveFiltersForTxn(YFSContext env, String enterpriseCode, String transactionId, String filterKey);

	/**
	 * Selects the dependencies from the given collection whose item
	 * dependencies match the given item.
	 *
	 * @param env
	 * @param enterpriseCode
	 * @param txn
	 * @param itemId
	 * @param uom
	 * @param dependencies
	 * @param documentType
	 * @return List containing transaction dependencies for which item
	 * dependencies were matched against the given item. This collection
	 * could be zero-length if nothing matched.
	 */
	List getDependenciesForItem(YFSContext env, String enterpriseCode, String txn, String itemId, String uom, List dependencies, String documentType);

	/**
	 * Selects the dependencies from the given collection whose date
	 * dependencies match the given dateType and dateSubType combination.
	 *
	 * @param env
	 * @param enterpriseCode
	 * @param txn
	 * @param dateType
	 * @param dateSubType
	 * @param dependencies
	 * @param documentType
	 * @return List containing transaction dependencies for which date
	 * dependencies were matched against the given dateType and
	 * dateSubType combination. This collection could be zero-length if
	 * nothing matched.
	 */
	List getDependenciesForDateType(YFSContext env, String enterpriseCode, String txn, String dateType, String dateSubType, List dependencies, String documentType);

	/**
	 * Selects the dependencies from the given collection whose
	 * dependentOnTransaction matches the given dependent transaction.
	 *
	 * @param env
	 * @param enterpriseCode
	 * @param txn
	 * @param dependentTxn
	 * @param dependencyType
	 * @param dependencies
	 * @param documentType
	 * @return List containing transaction dependencies which were matched
	 * against the given dependentTxn. This collection could be zero-length
	 * if there is no matching dependency.
	 */
	List getDependenciesForDependentOnTransaction(YFSContext env, String enterpriseCode, String txn, String dependentTxn, String dependencyType, List dependencies, String documentType);

}
