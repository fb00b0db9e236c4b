package com.pelmevel.yfc.dblayer;

import com.pelmevel.yfc.dom.YFCElement;

/**
 * What the read-XML extension points of an entity receive: the entity, the element being read
 * and, after the read, the entity's state before it.
 */
public class YFCEPReadXMLContent
{
	public YFCEntity entity;
	public YFCElement element;
	public YFCEntity oldValue;
	public boolean isTemplateDocument;

	/**
	 * isTemplateDocument is not set here, so it is false unless the caller sets it.
	 */
	public YFCEPReadXMLContent(YFCEntity entity, YFCElement element, YFCEntity oldValue)
	{
		this.entity = entity;
		this.element = element;
		this.oldValue = oldValue;
	}
}
