package com.pelmevel.ycp.datasecurity;

import com.pelmevel.yfc.util.YFCException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The implementation of the data security hook for each operation (beforeList, beforeUpdate ...),
 * by class name; separately for queries given as a query builder and as a where clause.
 */
public class YCPDSExtensionPointRegistry
{
	private static final YCPDSExtensionPointRegistry instance = new YCPDSExtensionPointRegistry();

	private final Map<String, String> queryBuilderImpls = new ConcurrentHashMap<String, String>();
	private final Map<String, String> whereClauseImpls = new ConcurrentHashMap<String, String>();
	/**
	 * Keyed by class name, so one class serving several operations and both query kinds shares a
	 * single instance.
	 */
	private final Map<String, IEntityDSQueryBuilderCompositeExtension> instances = new ConcurrentHashMap<String, IEntityDSQueryBuilderCompositeExtension>();

	public static YCPDSExtensionPointRegistry getInstance()
	{
		return instance;
	}

	public void setDefaultImplementation(String sOperation, String sClassName)
	{
		// The two-argument form registers the class for query-builder queries only.
		setDefaultImplementation(sOperation, sClassName, true);
	}

	/**
	 * With bQueryBuilder false the class is the implementation for queries given as a where
	 * clause.
	 */
	public void setDefaultImplementation(String sOperation, String sClassName, boolean bQueryBuilder)
	{
		(bQueryBuilder ? queryBuilderImpls : whereClauseImpls).put(sOperation, sClassName);
	}

	/**
	 * The implementation for the operation, or null when none is set.
	 */
	public IEntityDSQueryBuilderCompositeExtension getImplementation(String sOperation, boolean bQueryBuilder)
	{
		String sClassName = (bQueryBuilder ? queryBuilderImpls : whereClauseImpls).get(sOperation);
		if (sClassName == null) {
			return null;
		}
		// Each class is created once, through its no-argument constructor. A failure (class
		// missing, no such constructor, wrong type) throws YFCException and caches nothing, so the
		// next call tries again.
		return instances.computeIfAbsent(sClassName, k -> {
			try {
				return (IEntityDSQueryBuilderCompositeExtension) Class.forName(k).getDeclaredConstructor().newInstance();
			} catch (Exception ex) {
				throw new YFCException(ex);
			}
		});
	}
}
