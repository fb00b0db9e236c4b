package com.pelmevel.ycm.ui.backend;

import com.pelmevel.shared.dbclasses.YFS_CategoryDBHome;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycm.business.YCMCategoryDomainManager;
import com.pelmevel.ycm.business.YCMCategoryManager;
import com.pelmevel.ycm.business.YCMItemAttrGroupManager;
import com.pelmevel.ycp.ui.backend.YCPGenericMasterData;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.io.File;
import java.io.FileReader;
import java.util.Iterator;
import java.util.Map;

/**
 * This class will be used to perform the operations expected in the
 * Classification Details screen
 */
public class YCMClassificationDtlAPI extends YCPGenericMasterData {

	private static YFCLogCategory cat = YFCLogCategory.instance(YCMClassificationDtlAPI.class);
	/**
	 * Read once when the instance is built, so a log level changed later is not picked up by this
	 * instance.
	 */
	boolean bIsDebugEnabled = cat.isDebugEnabled();

	/**
	 * 
	 * This method will get the details of Category Domain
	 * correspoding to the passed organization code
	 * 
	 * @param inDoc
	 * @return
	 */
	public YFCDocument getCatDomainDtlsWithMaster(YFCDocument inDoc)
	{
		if(bIsDebugEnabled)
		{
			cat.debug("Indoc to getCatDomainDtlsWithMaster is " + inDoc.getDocumentElement());
		}

		// Get the input doc ready ...
		YFCDocument outDoc = YFCDocument.createDocument("CategoryDomain");
		
		// The output root starts as a copy of every input attribute, and MasterData is then added
		// under it.
		outDoc.getDocumentElement().setAttributes(inDoc.getDocumentElement().getAttributes());
		
		// Get the master data ready ...
		YFCElement masterDataElem = outDoc.getDocumentElement().createChild("MasterData");
		
		// ... will get from the underlying xml ...
		YFCDocument tDoc = YFCDocument.createDocument("ItemClassificationAttributes");
		// This request differs from the one in getClassificationAttributesToShow only here: the
		// org comes from OrganizationCode, not CallingOrganizationCode, and CategoryConfigured is
		// N, not Y.
		tDoc.getDocumentElement().setAttribute("CallingOrganizationCode", inDoc.getDocumentElement().getAttribute("OrganizationCode"));
		tDoc.getDocumentElement().setAttribute("CategoryConfigured", "N");
		
		// Use the category domain manager ...
		YCMCategoryDomainManager catMgr = new YCMCategoryDomainManager();

		// Finally get the item classification attributes - not appended ...
		YFCDocument itemAttributes = catMgr.getItemClassificationAttributes(getContext(), tDoc);
	
		// Insert them under the master data tag ...
		masterDataElem.importNode(itemAttributes.getDocumentElement());
		return outDoc;
	}

	/**
	 * Fills MasterData with all item attributes for the calling org and hands back the same input
	 * document, changed in place.
	 */
	public YFCDocument getSpecAttribDtlsWithMaster(YFCDocument inDoc)
	{
		if(bIsDebugEnabled)
		{
			cat.debug("Indoc to  is getSpecAttribDtlsWithMaster" + inDoc.getDocumentElement());
		}

		// Now append the master data to the input and formulate the outdoc ...
		YFCElement oldMasterDataElem = inDoc.getDocumentElement().getChildElement("MasterData");
		// Any MasterData already on the input is dropped first, so calling this again on a
		// returned document never leaves two MasterData blocks or stale attributes.
		if(!YFCCommon.isVoid(oldMasterDataElem))
		{
			inDoc.getDocumentElement().removeChild(oldMasterDataElem);
		}
		YFCElement masterDataElem = inDoc.getDocumentElement().getChildElement("MasterData", true);
		YFCDocument tDoc = YFCDocument.createDocument("ItemAttributes");
		tDoc.getDocumentElement().setAttribute("CallingOrganizationCode", inDoc.getDocumentElement().getAttribute("CallingOrganizationCode"));
		tDoc.getDocumentElement().setAttribute("IsAdditionalAttributeAllowed", inDoc.getDocumentElement().getAttribute("IsAdditionalAttributeAllowed"));
		
		// Use the category domain manager ...
		YCMCategoryDomainManager catMgr = new YCMCategoryDomainManager();

		// Finally get all the item attributes ...
		YFCDocument itemAttributes = catMgr.getAllItemAttributes(getContext(), tDoc);

		// Insert them under the master data tag ...
		masterDataElem.importNode(itemAttributes.getDocumentElement());
		return inDoc;
	}

	/**
	 * This method will set the total number of ItemAttribute records
	 * for the ItemAttribute ui display
	 */
	public YFCDocument getItemAttrList(YFCDocument inDoc)
	{
		YFCElement inElem = inDoc.getDocumentElement();

		// Get the count of records encountered
		long count = getChildElementCount(inElem, "ItemAttribute");
		// The count is written onto the input root, and the same document is returned.
		inElem.setAttribute("TotalNumberOfRecords", count);
		return inDoc;
	}
	
	/**
	 * This method will set the total number of ItemAttributeGroup records
	 * for the ItemAttributeGroup ui display
	 */
	public YFCDocument getItemAttrGroupList(YFCDocument inDoc)
	{
		YFCElement inElem = inDoc.getDocumentElement();
		// Get the count of records encountered
		long count = getChildElementCount(inElem, "ItemAttributeGroup");
		inElem.setAttribute("TotalNumberOfRecords", count);
		return inDoc;
	}
	
	/**
	 * 
	 * This method will be used to customize the implementation of manageItemAttributeGroupsForCategory
	 * 
	 * param: YFCDocument 
	 * @return YFCDocument
	 */
	public YFCDocument manageItemAttributeGroupsForCategory(YFCDocument inDoc)
	{
		// The groups are read back only after this call returns, so the list reflects its changes;
		// if it throws, nothing is returned.
		YCMItemAttrGroupManager.manageItemAttributeGroupsForCategory(getContext(),inDoc);
		
		/**
		 * After manageItemAttributeGroupsForCategory after succesful execution return ItemAttributeGroupList from the getItemAttributeGroupsForCategory service .
		 */
		YFCDocument attrGroupInDoc = YFCDocument.createDocument("ItemAttributeGroupType");
		YFCElement attrGroupInElem = attrGroupInDoc.getDocumentElement();
		attrGroupInElem.setAttribute("ItemAttributeGroupType", inDoc.getDocumentElement().getAttribute("ItemAttributeGroupType"));
		attrGroupInElem.setAttribute("CategoryKey", inDoc.getDocumentElement().getAttribute("CategoryKey"));

		return YCMItemAttrGroupManager.getItemAttributeGroupsForCategory(getContext(),attrGroupInDoc);
	}

	/**
	 * 
	 * This method will be used to customize the implementation of manageItemAttributeGroupsForCategory
	 * 
	 * param: YFCDocument 
	 * @return YFCDocument
	 */
	public YFCDocument manageItemAttributeSingleGroup(YFCDocument inDoc)
	{
		// The input must hold ItemAttributeGroupList/ItemAttributeGroup; only the first group's ID
		// is checked and used for the match below.
		String groupID = inDoc.getDocumentElement().getChildElement("ItemAttributeGroupList").getChildElement("ItemAttributeGroup").getAttribute("ItemAttributeGroupID");
		// isVoid treats both null and empty as missing, so a blank ID stops the call before
		// anything is saved.
		if(YFCCommon.isVoid(groupID))
		{
			//If user tries to set group ID as blank in group UI.
			throw new YFCException("Group ID cannot be null");
		}

		/**
		 * Make a call to manageItemAttributeGroupsForCategory API
		 * If execute successfully make a call to getItemAttributeGroupsForCategory
		 * and fetch the data.
		 */
		YCMItemAttrGroupManager.manageItemAttributeGroupsForCategory(getContext(),inDoc);
		YFCDocument tempDoc = YFCDocument.createDocument("ItemAttributeGroupType");
		YFCElement tempElem = tempDoc.getDocumentElement();
		tempElem.setAttribute("ItemAttributeGroupType", inDoc.getDocumentElement().getAttribute("ItemAttributeGroupType"));
		tempElem.setAttribute("CategoryKey", inDoc.getDocumentElement().getAttribute("CategoryKey"));
		tempElem.setAttribute("OrganizationCode", inDoc.getDocumentElement().getAttribute("OrganizationCode"));
		YFCDocument itemAttrGroupDoc =  YCMItemAttrGroupManager.getItemAttributeGroupsForCategory(getContext(),tempDoc);
		YFCDocument outDoc = YFCDocument.createDocument("ItemAttributeGroup");
		YFCElement groupList = itemAttrGroupDoc.getDocumentElement().getChildElement("ItemAttributeGroupList");

		/**
		 * loop through the groupe list 
		 */
		Iterator iter = groupList.getChildren();
		// If no group matches the ID, outDoc stays the bare ItemAttributeGroup root created above.
		while(iter.hasNext()){
			YFCElement child = (YFCElement)iter.next();
			if (YFCCommon.equals(child.getAttribute("ItemAttributeGroupID"), groupID)){
				// Set on the list element before it is copied, so the returned group carries the
				// input's CategoryKey.
				child.setAttribute("CategoryKey", inDoc.getDocumentElement().getAttribute("CategoryKey"));
				// Parsed from the element's string, so the result is a separate document from
				// itemAttrGroupDoc.
				outDoc = YFCDocument.getDocumentFor(child.getString());
				break;
			}
		}
		// Runs whether or not a match was found, so the list root's attributes always reach the
		// output root.
		outDoc.getDocumentElement().setAttributes(itemAttrGroupDoc.getDocumentElement().getAttributes());
		return  outDoc;
	}

	/**
	 * 
	 * This method will be used to customize the implementation of createItemAttributeGroup
	 * 
	 * param: YFCDocument 
	 * @return YFCDocument
	 */
	public YFCDocument createSingleGroup(YFCDocument inDoc)
	{
		// All three keys are checked before createItemAttributeGroup is invoked; the first one
		// that is null or empty decides the message.
		if(YFCCommon.isVoid(inDoc.getDocumentElement().getAttribute("ItemAttributeGroupID")))
		{
			throw new YFCException("Group ID cannot be null");
		}
		if(YFCCommon.isVoid(inDoc.getDocumentElement().getAttribute("CategoryKey")))
		{
			throw new YFCException("CategoryKey cannot be null");
		}
		if(YFCCommon.isVoid(inDoc.getDocumentElement().getAttribute("ItemAttributeGroupType")))
		{
			throw new YFCException("ItemAttributeGroupType cannot be null");
		}

		YFCDocument outDoc = invokeAPI("createItemAttributeGroup", inDoc);
		return outDoc;
	}

	/**
	 * 
	 * This method will return a list of classification attributes configured against
	 * the item attribute group type for the passed organization code. This is a two level
	 * navigation
	 *
	 * @param inDoc
	 * @return
	 */
	public YFCDocument getClassificationAttributesToShow(YFCDocument inDoc)
	{
		if(bIsDebugEnabled)
		{
			cat.debug("Indoc to getClassificationAttributesToShow is " + inDoc.getDocumentElement());
		}

		// Get the input doc ready ...
		YFCDocument outDoc = YFCDocument.createDocument("ItemClassifications");
		
		outDoc.getDocumentElement().setAttributes(inDoc.getDocumentElement().getAttributes());
		
		// Get the master data ready ...
		YFCElement masterDataElem = outDoc.getDocumentElement().createChild("MasterData");
		
		// ... will get from the underlying xml ...
		YFCDocument tDoc = YFCDocument.createDocument("ItemClassificationAttributes");
		tDoc.getDocumentElement().setAttribute("CallingOrganizationCode", inDoc.getDocumentElement().getAttribute("CallingOrganizationCode"));
		// Same request as in getCatDomainDtlsWithMaster except CategoryConfigured is Y and the org
		// is taken from CallingOrganizationCode.
		tDoc.getDocumentElement().setAttribute("CategoryConfigured", "Y");
		
		// Use the category domain manager ...
		YCMCategoryDomainManager catMgr = new YCMCategoryDomainManager();

		// Finally get the item classification attributes - not appended ...
		YFCDocument itemAttributes = catMgr.getItemClassificationAttributes(getContext(), tDoc);

		// Insert them under the master data tag ...
		masterDataElem.importNode(itemAttributes.getDocumentElement());
		return outDoc;
	}

	/**
	 * 
	 * This method will be used to get the classification values
	 * for the passed input search key
	 *
	 * @param inDoc
	 * @return
	 */
	public YFCDocument getClassificationValues(YFCDocument inDoc)
	{
		if(bIsDebugEnabled)
		{
			cat.debug("Indoc to getClassificationValues is " + inDoc.getDocumentElement());
		}

		YFCDocument outDoc = YFCDocument.createDocument("CategoryDomain");

		// Copy the input attributes ...
		outDoc.getDocumentElement().setAttributes(inDoc.getDocumentElement().getAttributes());

		// First get the category domain ...
		YFCDocument tDoc = invokeAPI("listCategoryDomain", outDoc);
	
		// Only the first listed domain is used; passing true adds an empty child when the list is
		// empty, so no attributes are copied rather than failing.
		outDoc.getDocumentElement().setAttributes(tDoc.getDocumentElement().getChildElement("CategoryDomain", true).getAttributes());
		
		// Now for the selected category domain, get the category list ...
		YFCDocument catDoc = YFCDocument.createDocument("Category");
		catDoc.getDocumentElement().setAttribute("CategoryDomainKey", outDoc.getDocumentElement().getAttribute("CategoryDomainKey"));
		
		// Get all the immediate children of given category domain ...
		catDoc.getDocumentElement().setAttribute("ParentCategoryKey", "");
		// The VOID query type on ParentCategoryKey is what limits the list to categories with no
		// parent, that is, those directly under the domain.
		catDoc.getDocumentElement().setAttribute("ParentCategoryKeyQryType", "VOID");
		catDoc.getDocumentElement().setAttribute("CallingOrganizationCode", inDoc.getDocumentElement().getAttribute("CallingOrganizationCode"));
		
		tDoc = invokeAPI("listCategory", catDoc);

		// Copy all the children of this to outdoc categories ...
		Iterator tIt = tDoc.getDocumentElement().getChildren();
		YFCElement catElem = null;
		// The void check guards against getChildren giving no iterator.
		while(!YFCCommon.isVoid(tIt) && tIt.hasNext())
		{
			catElem = (YFCElement) tIt.next();
			// A deep clone is imported, so the listCategory result is left intact.
			outDoc.getDocumentElement().importNode(catElem.cloneNode(true));
		}
		if(bIsDebugEnabled)
		{
			cat.debug("Output from getClassificationValues is " + outDoc.getDocumentElement());
		}
		return outDoc;
	}

	/**
	 * 
	 * This method will be used to create a classification value
	 *
	 * @param inDoc
	 * @return
	 */
	public YFCDocument createClassificationValue(YFCDocument inDoc)
	{
		if(bIsDebugEnabled)
		{
			cat.debug("Into createClassificationValue with input Doc as " + inDoc.getDocumentElement());
		}

		// Find out whether we have a calling org code ...
		String callingOrgCode = inDoc.getDocumentElement().getAttribute("CallingOrganizationCode");
		// With no CallingOrganizationCode, the input's own OrganizationCode serves as the calling
		// org for both create and update.
		if(YFCCommon.isVoid(callingOrgCode))
		{
			// Use this for the calling org code ...
			callingOrgCode = inDoc.getDocumentElement().getAttribute("OrganizationCode");
		}

		// Find out the resource id - so that the same can be sent back ...
		String resourceIDForMasterData = inDoc.getDocumentElement().getAttribute("ResourceIDForMasterData");
		
		if(bIsDebugEnabled)
		{
			cat.debug("Creating Category with Doc as " + inDoc.getDocumentElement());
		}

		// Look if we have a category key provided ... if it is an update ...
		YFCDocument catDoc = YFCDocument.createDocument("CategoryList");
		catDoc.getDocumentElement().setAttribute("CallingOrganizationCode", callingOrgCode);
		// The input root is expected to be tagged Category, because it is looked up under that
		// name right below.
		catDoc.getDocumentElement().importNode(inDoc.getDocumentElement());
		
		// Get the category element now a child of the list ...
		YFCElement category = catDoc.getDocumentElement().getChildElement("Category");
		// Strips MasterData and the three item attribute group lists from the category before it
		// is sent on.
		massageInputDoc(category);

		String categoryKey = category.getAttribute("CategoryKey");
		YFSContext oCtx = getContext();
		YCMCategoryManager oCatMgr = new YCMCategoryManager();
		
		// A void CategoryKey means create; any key present means modify the existing category.
		if(YFCUtils.isVoid(categoryKey))
		{
			// The new category is owned by the calling org, and the same org is used in the lookup
			// below.
			category.setAttribute("OrganizationCode", callingOrgCode);
			oCatMgr.createCategory(oCtx, catDoc);
			// Key and path are read back by org code and CategoryID, so that pair is expected to
			// name one row. A CategoryID of O'Neil becomes 'O''Neil' in the WHERE clause.
			String sWhere = " WHERE ORGANIZATION_CODE = '" + escapeSqlLiteral(callingOrgCode) + "' AND CATEGORY_ID = '" + escapeSqlLiteral(category.getAttribute("CategoryID")) + "'";
			try {
				YFS_Category oCat = YFS_CategoryDBHome.getInstance().selectWithWhere(oCtx, sWhere);
				if(oCat == null)
				{
					throw new YFCException("YFS10001");
				}
				else
				{
					category.setAttribute("CategoryKey", oCat.getCategory_Key());
					category.setAttribute("CategoryPath", oCat.getCategory_Path());
				}
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		else
		{
			// in case of update, modify the existing category ...
			oCatMgr.modifyCategory(oCtx, catDoc);
		}

		// In order the send the resource id in the output ...
		YFCDocument retDoc = YFCDocument.getDocumentFor(catDoc.getDocumentElement().getChildElement("Category").getString());
		retDoc.getDocumentElement().setAttribute("ResourceIDForMasterData", resourceIDForMasterData);
		retDoc.getDocumentElement().setAttribute("CallingOrganizationCode", callingOrgCode);
		Iterator it = retDoc.getDocumentElement().getChildren();
		YFCElement element;
		// Only the first direct MasterData child is removed; the loop stops right after the
		// removal.
		while(it.hasNext())
		{
			element = (YFCElement) it.next();
			if(element.getTagName().equals("MasterData"))
			{
				retDoc.getDocumentElement().removeChild(element);
				break;
			}
		}

		return retDoc;
	}

	/**
	 * Doubles single quotes so the value can be placed inside a SQL string literal.
	 */
	private static String escapeSqlLiteral(String value)
	{
		// Null stays null; otherwise each quote is doubled, so it's becomes it''s.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * 
	 * This method will resolve the catalog org code for the passed org code. The code here
	 * could be either calling org code or the catalog org code
	 *
	 * @param callingOrgCode
	 * @return
	 */
	private String getCatalogOrgCodeForCallingOrgCode(String callingOrgCode)
	{
		YFCDocument tDoc = YFCDocument.createDocument("Organization");
		tDoc.getDocumentElement().setAttribute("OrganizationCode", callingOrgCode);
		YFCDocument orgDoc = invokeAPI("getOrganization", tDoc);
		String catalogOrgCode = orgDoc.getDocumentElement().getAttribute("CatalogOrganizationCode");
		// An organization with no CatalogOrganizationCode stops the call with a configuration
		// error.
		if(YFCCommon.isVoid(catalogOrgCode))
		{
			throw new YFCException("Catalog Org Code not defined for Passed Calling Org Code " + callingOrgCode + " . Invalid configuration");
		}
		return callingOrgCode;
	}

	/**
	 * 
	 * This method will list all the items assigned to a particular classification value
	 *
	 * @param inDoc
	 * @return
	 */
	public YFCDocument listItemForClassificationValue(YFCDocument inDoc)
	{
		if(bIsDebugEnabled)
		{
			cat.debug("Indoc to listItemForClassificationValue is " + inDoc.getDocumentElement());
		}
		
		// Removed before the attributes are captured, so restoring the input attributes below
		// cannot overwrite the count the manager writes on the output.
		if(inDoc.getDocumentElement().hasAttribute("TotalNumberOfRecords"))
			inDoc.getDocumentElement().removeAttribute("TotalNumberOfRecords");

		// Preserve the attributes ...
		Map inAttrsMap = inDoc.getDocumentElement().getAttributes();
		
		// Now use the category domain manager ...
		YCMCategoryDomainManager catMgr = new YCMCategoryDomainManager();

		// ... and get the documents of the items ...
		YFCDocument outDoc = catMgr.listItemsForClassificationValue(getContext(), inDoc);

		// Append the attributes now if they were not copied as part of processing ...
		outDoc.getDocumentElement().setAttributes(inAttrsMap);
		
		if(bIsDebugEnabled)
		{
			cat.debug("Outdoc from listItemsForClassificationValue is " + outDoc.getDocumentElement());
		}
		return outDoc;
	}

	/**
	 * Same pattern as listItemForClassificationValue: the manager does the work, and the input
	 * root attributes are copied onto its result.
	 */
	public YFCDocument delinkItemForClassificationValue(YFCDocument inDoc)
	{
		if(bIsDebugEnabled)
		{
			cat.debug("Indoc to delinkItemForClassificationValue is " + inDoc.getDocumentElement());
		}
		
		// Preserve the attributes ...
		Map inAttrsMap = inDoc.getDocumentElement().getAttributes();
		
		// Now use the category domain manager ...
		YCMCategoryDomainManager catMgr = new YCMCategoryDomainManager();

		// ... and get the documents of the items ...
		YFCDocument outDoc = catMgr.deLinkItemForClassificationValue(getContext(), inDoc);

		// Append the attributes now if they were not copied as part of processing ...
		outDoc.getDocumentElement().setAttributes(inAttrsMap);
		
		if(bIsDebugEnabled)
		{
			cat.debug("Outdoc from delinkItemForClassificationValue is " + outDoc.getDocumentElement());
		}
		return outDoc;
	}

	/**
	 * Same pattern as delinkItemForClassificationValue, saving instead of delinking.
	 */
	public YFCDocument saveItemForClassificationValue(YFCDocument inDoc)
	{
		if(bIsDebugEnabled)
		{
			cat.debug("Indoc to saveItemForClassificationValue is " + inDoc.getDocumentElement());
		}
		
		// Preserve the attributes ...
		Map inAttrsMap = inDoc.getDocumentElement().getAttributes();
		
		// Now use the category domain manager ...
		YCMCategoryDomainManager catMgr = new YCMCategoryDomainManager();

		// ... and get the documents of the items ...
		YFCDocument outDoc = catMgr.saveItemForClassificationValue(getContext(), inDoc);

		// Append the attributes now if they were not copied as part of processing ...
		outDoc.getDocumentElement().setAttributes(inAttrsMap);
		
		if(bIsDebugEnabled)
		{
			cat.debug("Outdoc from saveItemForClassificationValue is " + outDoc.getDocumentElement());
		}
		return outDoc;
	}

	/**
	 * Adds AttributeName, DataType, an empty MasterData and ShowCommonItemAttrTab to the input and
	 * returns the same document.
	 */
	public YFCDocument getModelForSingleClassificationValue(YFCDocument inDoc)
	{
		if(bIsDebugEnabled)
		{
			cat.debug("Indoc to getModelForSingleClassificationValue is " + inDoc.getDocumentElement());
		}
		
		Map inAttrsMap = inDoc.getDocumentElement().getAttributes();
		
		// First get the item attributes for the same ...
		YFCDocument tDoc =  YFCDocument.createDocument("ItemClassificationAttributes");
		tDoc.getDocumentElement().setAttributes(inAttrsMap);
		
		// From category domain manager, get all item classification attributes
		YCMCategoryDomainManager catMgr = new YCMCategoryDomainManager();
		YFCDocument attribsDoc = catMgr.getItemClassificationAttributes(getContext(), tDoc);

		// Now get the category domain details ...so that all the info about the attributes can be easily
		// retrieved ...
		YFCDocument tCatDomainDoc = YFCDocument.createDocument("CategoryDomain");
		tCatDomainDoc.getDocumentElement().setAttribute("CategoryDomainKey", inDoc.getDocumentElement().getAttribute("CategoryDomainKey"));
		YFCDocument catDomainDoc = invokeAPI("getCategoryDomain", tCatDomainDoc);
				
		String attribName = catDomainDoc.getDocumentElement().getAttribute("AttributeName");
		// Key is the DataType when no classification attribute has an XMLName equal to the
		// domain's AttributeName.
		String datatype = "Key";
		Iterator it = attribsDoc.getDocumentElement().getChildren();
		YFCElement tElem;
		while(it.hasNext())
		{
			tElem = (YFCElement) it.next();
			if(tElem.getAttribute("XMLName").equals(attribName))
			{
				// The first matching attribute wins.
				datatype = tElem.getAttribute("DataType");
				break;
			}
		}

		YFCElement eIn = inDoc.getDocumentElement();
		eIn.setAttribute("AttributeName", attribName);
		eIn.setAttribute("DataType",datatype);
		
		// Add master data element at this place ...
		eIn.getChildElement("MasterData", true);
		
		// Whether item tab is to be shown - will be determined by looking at the classification purpose ...
		boolean bShowCommonItemAttrTab = shouldShowCommonItemAttrTab(attribName,eIn.getAttribute("OrganizationCode") );
		// Stored as a boolean attribute on the returned input root.
		eIn.setAttribute("ShowCommonItemAttrTab", bShowCommonItemAttrTab);

		if(bIsDebugEnabled)
		{
			cat.debug("Outdoc from getModelForSingleClassificationValue is " + inDoc.getDocumentElement());
		}
		return inDoc;
	}
	
	/**
	 * Rebuilds ItemAttributeGroupTypeList from scratch: group types come back sorted by
	 * ItemAttributeGroupType, and only those whose purpose code is in this classification's
	 * purpose list are added.
	 */
	private void appendItemAttributeGroupTypeListWithGroupList(YFCElement inElem)
	{
		YFCElement itemAttrGroupTypeList = inElem.getChildElement("ItemAttributeGroupTypeList");
		if (!YFCCommon.isVoid(itemAttrGroupTypeList)){
			inElem.removeChild(itemAttrGroupTypeList);
		}
		itemAttrGroupTypeList = inElem.createChild("ItemAttributeGroupTypeList");
		YFCDocument tempDoc = YFCDocument.createDocument("ItemAttributeGroupType");
		YFCElement orderByElem = tempDoc.getDocumentElement().createChild("OrderBy");
		YFCElement attribElem = orderByElem.createChild("Attribute");
		attribElem.setAttribute("Name", "ItemAttributeGroupType");
		YFCDocument groupTypesList = invokeAPI("listItemAttributeGroupType",tempDoc);
		
		//get classification purposes
		YFCElement purposeList = getClassificationPurposeList(inElem.getAttribute("AttributeName"), inElem.getAttribute("OrganizationCode")).getDocumentElement();
		Iterator iter = groupTypesList.getDocumentElement().getChildren();
		while (iter.hasNext()){
			YFCElement groupType = (YFCElement)iter.next();
			/**
			 * checks the group type purpose whether it is in the Classification list to show
			 */
			boolean isGroupTypePurposeInClassification = IsInClassification(groupType.getAttribute("ClassificationPurposeCode"), purposeList);
			if(isGroupTypePurposeInClassification)
			{
				YFCDocument groupTypeOutDoc = YFCDocument.createDocument("ItemAttributeGroupType");
				YFCDocument groupTypeInDoc = YFCDocument.createDocument("ItemAttributeGroupType");
				YFCElement groupTypeInElem = groupTypeInDoc.getDocumentElement();
				groupTypeInElem.setAttribute("ItemAttributeGroupType", groupType.getAttribute("ItemAttributeGroupType"));
				// With a CategoryKey, the category's groups for this type are fetched; without
				// one, only the type's own attributes are copied.
				if(!YFCCommon.isVoid(inElem.getAttribute("CategoryKey"))){
					groupTypeInElem.setAttribute("CategoryKey", inElem.getAttribute("CategoryKey"));
					groupTypeInElem.setAttribute("ExternalAPIName", "getItemAttributeGroupsForCategory");
					groupTypeOutDoc = YCMItemAttrGroupManager.getItemAttributeGroupsForCategory(getContext(),groupTypeInDoc);
				}else{
					groupTypeOutDoc.getDocumentElement().setAttributes(groupType.getAttributes());
				}
				// Appended in the order the sorted type list returned them.
				itemAttrGroupTypeList.appendChild(itemAttrGroupTypeList.importNode(groupTypeOutDoc.getDocumentElement()));
			}
		}
	}
	
	/**
	 * Get the clasification purpose list
	 * @param attribName
	 * @param orgCode
	 * @return
	 */
	private YFCDocument getClassificationPurposeList(String attribName, String orgCode){
		YFCDocument dIn = YFCDocument.createDocument("ClassificationPurpose");
		YFCElement eIn = dIn.getDocumentElement();
		eIn.setAttribute("CallingOrganizationCode", orgCode);
		eIn.setAttribute("AttributeName", attribName);
		YFCDocument outDoc = invokeAPI("listClassificationPurpose",dIn);
		return outDoc;
	}
	
	/**
	 * Check for purpose in classification
	 * @param purposeCode
	 * @param list
	 * @return
	 */
	private boolean IsInClassification(String purposeCode, YFCElement list){
		// Linear scan; an empty purpose list gives false for every code.
		Iterator it = list.getChildren();
		while(it.hasNext())
		{
			YFCElement child = (YFCElement)it.next();
			if(YFCCommon.equals(purposeCode, child.getAttribute("ClassificationPurposeCode")))
				return true;
		}
		return false;
	}

	/**
	 * 
	 * This method will determine whether to show the common item attribute tab or not, based
	 * upon whether classification purpose is addressed to INHERITED_ITEM_ATTRIBUTES
	 *
	 * @param attrName
	 * @param sOrgCode
	 * @return
	 */
	private boolean shouldShowCommonItemAttrTab(String attrName, String sOrgCode)
	{
		// First get the document for given attribute name and callingorgcode 
		YFCDocument dIn = YFCDocument.createDocument("ClassificationPurpose");
		YFCElement eIn = dIn.getDocumentElement();

		eIn.setAttribute("CallingOrganizationCode", sOrgCode);
		eIn.setAttribute("AttributeName", attrName);
		if(bIsDebugEnabled)
		{
			cat.debug("indoc for listClassificationPurpose in shouldShowCommonItemAttrTab: " + eIn);
		}

		YFCDocument tDoc = invokeAPI("listClassificationPurpose", dIn);
		YFCElement eOut = tDoc.getDocumentElement();

		// For the first occurrence of the record, match the classification purpose for the same ...
		boolean bShowCommonAttr = false;

		Iterator it = eOut.getChildren();
		YFCElement element;
		// The scan stops at the first INHERITED_ITEM_ATTRIBUTES purpose; any other purposes leave
		// the tab hidden.
		while(it.hasNext() && !bShowCommonAttr)
		{
			element = (YFCElement) it.next();
			// Just match against item attributes ...
			String sPurpose = element.getAttribute("ClassificationPurposeCode");
			if(YFCCommon.equals(sPurpose, "INHERITED_ITEM_ATTRIBUTES"))
			{
				bShowCommonAttr = true;
			}
		}
		return bShowCommonAttr;
	}

	/**
	 * This method will read xml from file ...
	 * @param fileName
	 * @return
	 */
	private YFCDocument readXMLFileFromDirectory(String fileName)
	{
		YFCDocument inDoc = null;
		try
		{
			File x =new File(fileName);
			FileReader xml = new FileReader(x);
			// On any error the message is printed and null is returned, so callers must check for
			// null.
			inDoc = YFCDocument.parse(xml);
		}
		catch(Exception ex)
		{
			System.out.println("Exception while reading " + ex.getMessage());
		}

		return inDoc;
	}

	/**
	 * 
	 * This method will remove the master data from the input element ...
	 *
	 * @param inputElem
	 */
	private void massageInputDoc(YFCElement inputElem)
	{
		YFCElement masterData = null;
		// getElementsByTagName finds MasterData at any depth, so nested ones are removed too, not
		// just direct children.
		YFCNodeList masterDataList = inputElem.getElementsByTagName("MasterData");

		if(masterDataList!=null){

			// The index is not advanced: each removal shrinks the live node list
			for(int i=0; i < masterDataList.getLength(); ){
				masterData = (YFCElement)masterDataList.item(i);
				removeChild(masterData);} 
		}

		// Each list is removed only if present; removeChild ignores null.
		YFCElement removeElem = inputElem.getChildElement("ItemAttributeGroupTypeList");
		removeChild(removeElem);
		removeElem = inputElem.getChildElement("ItemAttributeGroupList");
		removeChild(removeElem);
		removeElem = inputElem.getChildElement("ItemAttributeGroupSequenceList");
		removeChild(removeElem);
	}

	/**
	 * 
	 * This method will remove a particular child from a parent
	 *
	 * @param child
	 */
	private void removeChild(YFCElement child)
	{
		if(child!=null){

			// The element is detached from its actual parent, which for the lists above is
			// inputElem itself.
			YFCElement parent = (YFCElement) ((YFCElement)((YFCNode) child).getParentNode());
			parent.removeChild(child);}

	}

	public void deleteClassificationValue(YFCDocument inDoc)
	{
		YFCDocument inputDoc = YFCDocument.createDocument("CategoryList");
		YFCElement inputElem = inputDoc.getDocumentElement();
		
		// The input root becomes the single entry of a CategoryList, the shape manageCategory is
		// given; nothing is returned to the caller.
		inputElem.appendChild(inputElem.importNode(inDoc.getDocumentElement()));
		
		YCMCategoryManager oCatMgr = new YCMCategoryManager();
		oCatMgr.manageCategory(getContext(), inputDoc);
	}
	
}
