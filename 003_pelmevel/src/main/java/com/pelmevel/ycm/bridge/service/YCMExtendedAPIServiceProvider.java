/*
 * Serves three item requests over DOM documents by wrapping the input in a YFCDocument, reading
 * attributes and child elements from its root, calling the item factory obtained from YCMFactory,
 * and building a new output document. getItemDetailsService and getEntitledItemListService render
 * YFS_Item objects through their getXML method, using the Item element under the caller's
 * Template. getItemDefinitionListService instead turns the ItemList and AttributeValueList
 * children into input structs and writes the returned definitions out element by element. Every
 * service casts the environment to YFSContext and raises YFSException with code YFS10190 when the
 * input document is void.
 */
package com.pelmevel.ycm.bridge.service;

import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.ycm.YCMAttributeValueInputStruct;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemInputStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.struct.ItemAttributeStruct;
import com.pelmevel.shared.ypm.struct.ItemCategoryStruct;
import com.pelmevel.shared.ypm.struct.ItemDefinitionStruct;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.ycm.bridge.YCMExtendedAPIServiceProviderInterface;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;

/*
 *******************************************************************************
 * YCM Item Host API Service Provider
 * This class implements the YCM Item Host API Service Interface methods.
 *<p> API: getItemDetailsService(), <br>
 *         getItemDefinitionListService(), <br>
 *         getEntitledItemListService()</p>
 *******************************************************************************
 */

public class YCMExtendedAPIServiceProvider implements YCMExtendedAPIServiceProviderInterface
{
	public YCMExtendedAPIServiceProvider()
	{
		super();
	}

	@Override
	public Document getItemDetailsService(YFSEnvironment oEnv, Document inputDocument)
	{
		if (YFCCommon.isVoid(inputDocument))
		{
			throw new YFSException("YFS10190");
		}

		// The factory calls need a YFSContext, so an environment of any other runtime type fails
		// here with ClassCastException.
		YFSContext oCtx = (YFSContext) oEnv;

		YFCDocument inDoc = YFCDocument.getDocumentFor(inputDocument);
		YFCElement root = inDoc.getDocumentElement();
		YFCElement elmTemplate = root.getChildElement("Template");
		// The Item element under Template is what getXML uses to choose which item fields appear
		// in the output, so the input must carry a Template element.
		YFCElement elmItemTemplate = elmTemplate.getChildElement("Item");

		// Get Item details from database
		YFS_Item oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oCtx, root.getAttribute("OrganizationCode"),
				root.getAttribute("ItemID"), null, root.getAttribute("UnitOfMeasure"));
		// A missing item gives a null return rather than an empty document, so callers must check
		// for null.
		if (YFCCommon.isVoid(oItem))
		{
			return null;
		}

		// Generate output XML
		YFCDocument outDoc = YFCDocument.createDocument();
		// The element is built against outDoc and then appended as its root, so the output's root
		// element is Item itself, not a list.
		YFCElement itemElement = oItem.getXML(outDoc, elmItemTemplate);
		outDoc.appendChild(itemElement);

		return outDoc.getDocument();
	}

	@Override
	public Document getItemDefinitionListService(YFSEnvironment oEnv, Document inputDocument)
	{
		if (YFCCommon.isVoid(inputDocument))
		{
			throw new YFSException("YFS10190");
		}

		YFSContext oCtx = (YFSContext) oEnv;

		YFCDocument inDoc = YFCDocument.getDocumentFor(inputDocument);
		YFCElement root = inDoc.getDocumentElement();

		// Validate item input list and attribute value input list in the input.
		YFCElement elmItemList = root.getChildElement("ItemList");
		// Both lists are required: a missing ItemList or AttributeValueList raises the same
		// YFS10190 error as a void input document.
		if (YFCCommon.isVoid(elmItemList))
		{
			throw new YFSException("YFS10190");
		}
		List<YCMItemInputStruct> colItems = getItemInputStructListFromInput(elmItemList);

		YFCElement elmAttrValList = root.getChildElement("AttributeValueList");
		if (YFCCommon.isVoid(elmAttrValList))
		{
			throw new YFSException("YFS10190");
		}

		// A HashSet keeps no input order, and duplicate entries collapse only as far as
		// YCMAttributeValueInputStruct defines equals and hashCode.
		Set<YCMAttributeValueInputStruct> colAttributeValues = getAttributeValueInputStructListFromInput(elmAttrValList);

		Collection<ItemDefinitionStruct> lstItemDefStruct = YCMFactory.getInstance().getItemFactory()
				.getItemDefinitionList(oCtx, colItems, colAttributeValues);

		// The output lists items in the iteration order of the collection the factory returned.
		YFCDocument outDoc = getOutputDocforItemDefinitionStructList(lstItemDefStruct);

		return outDoc.getDocument();
	}

	/**
	 * returns the output document for a list of itemDefinitionStructs
	 * 
	 * @param lstItemDefStruct
	 * @return
	 */
	private YFCDocument getOutputDocforItemDefinitionStructList(Collection<ItemDefinitionStruct> lstItemDefStruct)
	{
		// Each definition becomes one Item carrying only ItemID and UnitOfMeasure from its UOM
		// struct; the OrganizationCode given in the input is not written back.
		YFCDocument outDoc = YFCDocument.createDocument("ItemList");
		YFCElement outRoot = outDoc.getDocumentElement();
		for (ItemDefinitionStruct oItemDefStruct : lstItemDefStruct)
		{
			YFCElement elmItem = outRoot.createChild("Item");

			ItemUOMStruct oItemUOM = oItemDefStruct.getItemUOMStruct();
			elmItem.setAttribute("ItemID", oItemUOM.getItemID());
			elmItem.setAttribute("UnitOfMeasure", oItemUOM.getUOM());

			// CategoryList and AttributeList are created for every item, so an item with no
			// categories or attributes still gets both elements, empty.
			YFCElement elmCategoryList = elmItem.createChild("CategoryList");
			for (ItemCategoryStruct oItemCategory : oItemDefStruct.getItemCategoryStructList())
			{
				YFCElement elmCategory = elmCategoryList.createChild("Category");
				elmCategory.setAttribute("CategoryID", oItemCategory.getCategoryID());
				elmCategory.setAttribute("CategoryPath", oItemCategory.getCategoryPath());
			}
			YFCElement elmAttributeList = elmItem.createChild("AttributeList");

			for (ItemAttributeStruct oItemAttrStruct : oItemDefStruct.getItemAttributeStructList())
			{
				YFCElement elmAttr = elmAttributeList.createChild("Attribute");
				elmAttr.setAttribute("DomainID", oItemAttrStruct.getsDomainID());
				elmAttr.setAttribute("GroupID", oItemAttrStruct.getGroupID());
				elmAttr.setAttribute("AttributeID", oItemAttrStruct.getID());
				elmAttr.setAttribute("Value", oItemAttrStruct.getValue());
				// Value is always written, while IntegerValue and DoubleValue appear only when
				// non-void; for example an attribute with Value "10.0", DoubleValue 10.0 and no
				// integer value yields Value and DoubleValue attributes only.
				if (!YFCCommon.isVoid(oItemAttrStruct.getIntegerValue()))
				{
					elmAttr.setAttribute("IntegerValue", oItemAttrStruct.getIntegerValue());
				}
				if (!YFCCommon.isVoid(oItemAttrStruct.getDoubleValue()))
				{
					elmAttr.setAttribute("DoubleValue", oItemAttrStruct.getDoubleValue());
				}

			}

		}
		return outDoc;

	}

	/**
	 * 
	 * returns ItemInputStructs from the Item children of the input element
	 * <ItemList> <Item ItemID="ITEM_1" UnitOfMeasure="EA" OrganizationCode="Default"/> </ItemList>
	 * */

	private List<YCMItemInputStruct> getItemInputStructListFromInput(YFCElement elmItemtList)
	{
		List<YCMItemInputStruct> colItem = new ArrayList<YCMItemInputStruct>();
		// One struct is created per Item child in document order, with the three attributes passed
		// on as read and not checked here.
		for (YFCElement elmItem : elmItemtList.getChildren("Item"))
		{

			colItem.add(new YCMItemInputStruct(elmItem.getAttribute("ItemID"), elmItem.getAttribute("UnitOfMeasure"), elmItem.getAttribute("OrganizationCode")));

		}
		return colItem;
	}

	/**
	 ************************************************************************************************************************************************
	 * This method creates an input value struct for every attribute value element in the input element.
	 * 
	 * @param elmAttrValList
	 *         <AttributeValueList>
	 *         <AttributeValue AttributeID="ATTR1" GroupID="GROUP1" DomainID="DOMAIN1" IntegerValue="10"/>
	 *         <AttributeValue AttributeID="ATTR2" GroupID="GROUP2" DomainID="DOMAIN2" DoubleValue="10.0" Value="10.0"/>
	 *         </AttributeValueList>
	 * @return the set of attribute value input structs
	 ************************************************************************************************************************************************
	 */
	private Set<YCMAttributeValueInputStruct> getAttributeValueInputStructListFromInput(YFCElement elmAttrValList)
	{

		Set<YCMAttributeValueInputStruct> lstAttrValInputStruct = new HashSet<YCMAttributeValueInputStruct>();

		for (YFCElement elmAttr : elmAttrValList.getChildren("AttributeValue"))
		{

			// DoubleValue and IntegerValue are parsed only when the attribute exists, so an absent
			// one becomes null instead of a parsed default; for IntegerValue="10" the struct gets
			// Long 10 and a null double.
			lstAttrValInputStruct.add(new YCMAttributeValueInputStruct(elmAttr.getAttribute("AttributeID"), elmAttr.getAttribute("GroupID"), elmAttr
					.getAttribute("DomainID"), elmAttr.getAttribute("Value"), (elmAttr.hasAttribute("DoubleValue") ? Double.valueOf(elmAttr
					.getDoubleAttribute("DoubleValue")) : null), (elmAttr.hasAttribute("IntegerValue") ? Long.valueOf(elmAttr.getLongAttribute("IntegerValue"))
					: null)));
		}

		return lstAttrValInputStruct;
	}

	@Override
	public Document getEntitledItemListService(YFSEnvironment oEnv, Document inputDocument)
	{
		if (YFCCommon.isVoid(inputDocument))
		{
			throw new YFSException("YFS10190");
		}

		YFSContext oCtx = (YFSContext) oEnv;

		YFCDocument inDoc = YFCDocument.getDocumentFor(inputDocument);
		YFCElement root = inDoc.getDocumentElement();
		YFCElement elmTemplate = root.getChildElement("Template");
		YFCElement elmItemTemplate = elmTemplate.getChildElement("Item");

		// Generate output XML
		YFCDocument outDoc = YFCDocument.createDocument("ItemList");

		// The whole input root, Template element included, is handed to the factory as the list
		// criteria.
		List<YFS_Item> itemList = YCMFactory.getInstance().getItemFactory().getItemListObjects(oCtx, root, null);
		// With a null or empty result the method still returns an ItemList root with no children,
		// never null.
		if (itemList != null && itemList.size() > 0)
		{
			YFCElement outElem = outDoc.getDocumentElement();
			for (YFS_Item oItem : itemList)
			{
				outElem.appendChild(oItem.getXML(outDoc, elmItemTemplate));
			}
		}
		return outDoc == null ? null : outDoc.getDocument();
	}

}
