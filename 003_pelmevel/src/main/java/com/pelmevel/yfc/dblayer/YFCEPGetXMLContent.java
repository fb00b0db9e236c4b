package com.pelmevel.yfc.dblayer;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * What the get-XML extension points of an entity receive; after the XML is built retVal holds
 * it, and the extension may replace it.
 */
public class YFCEPGetXMLContent
{
	public YFCEntity entity;
	public YFCDocument doc;
	public YFCElement template;
	public YFCElement retVal;

	/**
	 * retVal is left null; it is set once the XML is built.
	 */
	public YFCEPGetXMLContent(YFCEntity entity, YFCDocument doc, YFCElement template)
	{
		this.entity = entity;
		this.doc = doc;
		this.template = template;
	}
}
