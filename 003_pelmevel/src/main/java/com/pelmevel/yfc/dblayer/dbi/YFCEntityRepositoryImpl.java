/*
 * Holds one process-wide IEntityRepository in a static field; getInstance returns null until
 * setInstance is called.
 */
package com.pelmevel.yfc.dblayer.dbi;

/**
 * Holds the entity repository in use.
 */
public class YFCEntityRepositoryImpl
{
	private static IEntityRepository instance;

	public static IEntityRepository getInstance()
	{
		return instance;
	}

	public static void setInstance(IEntityRepository repository)
	{
		instance = repository;
	}
}
