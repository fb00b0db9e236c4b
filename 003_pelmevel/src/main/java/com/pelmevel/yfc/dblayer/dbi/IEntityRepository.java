package com.pelmevel.yfc.dblayer.dbi;

/**
 * The repository of entity descriptions.
 */
public interface IEntityRepository
{
	/**
	 * The description of the entity with this name.
	 */
	Object getIEntity(String entityName);
}
