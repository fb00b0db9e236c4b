package com.pelmevel.shared.ycp;

import java.util.Collection;
import java.util.Map;

/**
 * An entity whose attribute changes are classified into modification types: some attributes
 * change through a system modification type of their own, the other customizable ones through
 * the general one.
 */
public interface YCPAttributeModificationSupport
{
	/**
	 * Attribute name to the system modification type that changes it.
	 */
	public Map getSystemModTypeAttrMap();

	/**
	 * The attributes that change through the general modification type.
	 */
	public Collection getCustomModificationFieldSet();

	/**
	 * Raw Map and Collection types throughout: callers must cast keys and elements themselves.
	 */
	public Collection getModifiableAttrSet();

	/**
	 * Attribute name to modification type, for the process type.
	 */
	public Map getAttrModTypeMap(YFSContext oEnv, String sProcessTypeKey);
}
