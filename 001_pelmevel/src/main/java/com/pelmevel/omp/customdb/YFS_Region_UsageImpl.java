package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbclasses.YFS_Region_SchemaDBHome;
import com.pelmevel.shared.dbi.YFS_Region_Schema;
import com.pelmevel.shared.dbi.YFS_Region_Usage;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Implementation class of YFS_Region_Usage table.
 * 
 */
public class YFS_Region_UsageImpl extends YFS_Region_Usage{

	public YFS_Region_UsageImpl() {
	}

	/**
	 * The Region schema child is added after the superclass output, so the template controls both
	 * levels.
	 */
	@Override
	public YFCElement getXML(YFCDocument doc, YFCElement template,
			String elementName) {
		
		//First get the XML for Region Usage record
		YFCElement outElement =  super.getXML(doc, template, elementName);
		
		//Load the Region Schema details as well.
		
		loadRegionSchemaDetails(outElement, template);
		
		return outElement;
	}
	
	/**
	 * Adds a child element describing the Region schema of this record.
	 * @param outElement
	 * @param template
	 */
	private void loadRegionSchemaDetails(YFCElement outElement,
											YFCElement template)
	{
		//Get the Schema Key from the Region Usage.
		
		String regionSchmKey=  getRegion_Schema_Key();
		
		// With a template, only the attributes listed on its Region schema child are selected and
		// emitted. If that child is missing, no schema element is added at all.
		Set attributeSet = null; 
		if(!YFCObject.isNull(template))
		{
			YFCElement regionSchemaTemplate = template.getChildElement(YFS_Region_SchemaDBHome.getInstance().getXMLName());
			if(YFCObject.isNull(regionSchemaTemplate))
				return; //Since there is no template content
			
			attributeSet = regionSchemaTemplate.getAttributes().keySet();
		}
		else
			attributeSet = YFS_Region_Schema.getXMLAttributeNames();
		
		// This assumes a schema row exists for the key. oRegionSchema is used below without a null
		// check.
		YFS_Region_Schema oRegionSchema = YFS_Region_SchemaDBHome.getInstance().selectWithPK((YFSContext)getDBContext(),
														regionSchmKey, attributeSet);

		YFCElement regionSchemaElement = outElement.createChild(YFS_Region_SchemaDBHome.getInstance().getXMLName());
		
		Map attributeValuePair = new HashMap();
		for(Iterator oIter = attributeSet.iterator(); oIter.hasNext();)
		{
			String attributeName = (String) oIter.next();
			attributeValuePair.put(attributeName, oRegionSchema.getValue(attributeName));
		}
		
		regionSchemaElement.setAttributes(attributeValuePair);
	}
	
}
