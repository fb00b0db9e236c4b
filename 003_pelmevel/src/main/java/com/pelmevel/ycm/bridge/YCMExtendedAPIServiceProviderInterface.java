package com.pelmevel.ycm.bridge;

import com.pelmevel.yfs.japi.YFSEnvironment;

import org.w3c.dom.Document;

/*
 *******************************************************************************
 * YCM Item Host API Service Interface
 * This interface defines the methods required to provide the YCM item services on a given server. All Item APIs are grouped here.
 * Same implementation class can realize any of the single or group of Item related APIs.
 *******************************************************************************
 */
	public interface YCMExtendedAPIServiceProviderInterface
	{
		/**
		 * Returns details for an item in a given item organization. The output content is driven by the Item element of the template
		 * passed in the input.
		 * 
		 * @param oEnv
		 *        YFSEnvironment. A valid instance of YFSEnvironment should be passed.
		 * @param inDoc
		 *        Input Document with ItemID, OrganizationCode, UnitOfMeasure and a Template element containing an Item template.
		 * @return Document with the Item element, or null if no item was found.
		 */
		public Document getItemDetailsService(YFSEnvironment oEnv, Document inDoc);

		/**
		 * Given a list of items (item, UOM, organization) and a list of attribute values, provide definition for
		 * each requested item. Each item definition includes categories the item is affiliated with and its attributes.
		 * 
		 * @param oEnv
		 * @param inDoc
		 *        Sample input:
		 *        <ItemList>
		 *        <Item ItemID="EA_ITEM_1" UnitOfMeasure="EA" OrganizationCode="BUYER_ORG"/>
		 *        <Item ItemID="CS_ITEM_1" UnitOfMeasure="CS" OrganizationCode="BUYER_ORG"/>
		 *        </ItemList>
		 *        <AttributeValueList>
		 *        <AttributeValue AttributeID="ATTR1" GroupID="GROUP1" DomainID="DOMAIN1"/>
		 *        <AttributeValue AttributeID="ATTR2" GroupID="GROUP2" DomainID="DOMAIN2"/>
		 *        </AttributeValueList>
		 * @return
		 *         <pre>
		 *         The output includes the definition for all requested items. 
		 *          Sample Output:
		 * 			 
		 *         &lt;ItemList&gt;
		 *         &lt;Item ItemID=&quot;EA_ITEM_1&quot; UnitOfMeasure=&quot;EA&quot;&gt;
		 *          &lt;CategoryList&gt;
		 *         &lt;Category CategoryID=&quot;1&quot; CategoryPath=&quot;/buyer/Category - Fasteners&quot;/&gt;
		 *         &lt;Category CategoryID=&quot;2&quot; CategoryPath=&quot;/buyer/Category - Springs&quot;/&gt;
		 *          &lt;/CategoryList&gt;
		 *          &lt;AttributeList&gt;
		 *         &lt;Attribute AttributeID=&quot;ATTR1&quot; DomainID=&quot;DOMAIN1&quot; GroupID=&quot;GROUP1&quot;
		 *         Value=&quot;Attr1_Value&quot;/&gt;
		 *         &lt;/AttributeList&gt;
		 *         &lt;/Item&gt;
		 *         &lt;Item ItemID=&quot;CS_ITEM_1&quot; UnitOfMeasure=&quot;CS&quot;&gt;
		 *         &lt;CategoryList&gt;
		 *         &lt;Category CategoryID=&quot;1&quot; CategoryPath=&quot;/buyer/Category - Fasteners&quot;/&gt;
		 *         &lt;Category CategoryID=&quot;2&quot; CategoryPath=&quot;/buyer/Category - Springs&quot;/&gt;
		 *         &lt;/CategoryList&gt;
		 *        &lt;AttributeList&gt;
		 *         &lt;Attribute AttributeID=&quot;ATTR2&quot; DomainID=&quot;DOMAIN2&quot; GroupID=&quot;GROUP2&quot; Value=&quot;Attr2_Value&quot;/&gt;
		 *         &lt;/AttributeList&gt;
		 *         &lt;/Item&gt;
		 *         &lt;/ItemList&gt;
		 *         </pre>
		 */
		public Document getItemDefinitionListService(YFSEnvironment oEnv, Document inDoc);
		
		/**
		 * Given the item list criteria in the input, provide a list of items, each rendered with the Item element of the
		 * template passed in the input.
		 * 
		 * @param oEnv
		 * 
		 * @param inDoc
		 *        Input Document with the item list criteria and a Template element containing an Item template.
		 * @return Document with an ItemList root element containing the matching items.
		 */
		public Document getEntitledItemListService(YFSEnvironment oEnv, Document inDoc);
	}
