package com.pelmevel.ycp.core;

import com.pelmevel.tools.entityguru.generator.Entity;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

/**
 * The checks of the entity APIs on their input.
 */
public class YCPEntityApiValidator
{
	/**
	 * Fails with YFC0002: no record of the entity matches the input element.
	 */
	public static void throwRecordNotFound(Entity entity, YFCElement input)
	{
		// The message is the input's XML, or null without input. The Entity attribute is set only
		// when an entity is given.
		YFCException ex = new YFCException("YFC0002", input == null ? null : input.getString());
		if (entity != null) {
			ex.setAttribute("Entity", entity.getName());
		}
		throw ex;
	}
}
