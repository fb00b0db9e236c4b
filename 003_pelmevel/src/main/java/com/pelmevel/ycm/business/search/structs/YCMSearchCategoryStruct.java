package com.pelmevel.ycm.business.search.structs;

import com.pelmevel.shared.dbclasses.YFS_CategoryDBHome;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycm.business.search.YCMSearchIndexCacheManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.lucene.search.DocIdSet;
import org.apache.lucene.util.OpenBitSet;

/**
 * This structure represents an object for a Category. It contains
 * all the attributes that are specific for a category that need to be
 * processed during the search.
 * It also maintains pointers to parent and child categories as well as
 * maintains a pointer to item information.
 */
public class YCMSearchCategoryStruct implements Comparable {

	// Category attributes
	String _sCategoryKey = null;
	/**
	 * Sequence number is the primary sort key in compareTo; the category key breaks ties.
	 */
	long _lSeqNo = 0;

	// Parent for this structure
	YCMSearchCategoryStruct _ParentStruct = null;
	// Cache key for this Category
	String _cacheIdentifier = null;
	// Pointer to children for the category
	List<YCMSearchCategoryStruct> _colChildCateogryStructs = new ArrayList<YCMSearchCategoryStruct>();
	// Pointer to item attribute information
	Collection<YCMSearchItemAttributeStruct> _colItemAttributes = new ArrayList<YCMSearchItemAttributeStruct>();
	
	/**
	 * Fixed at construction from the category's parent key. setParent and addChildCategoryStruct
	 * do not change it.
	 */
	private boolean _isParentVoid = false;

    // Log marker
    private static YFCLogCategory cat = YFCLogCategory.instance(YCMSearchCategoryStruct.class);

	
	@SuppressWarnings("unused")
	private YCMSearchCategoryStruct() {}
	
	/**
	 * Constructor
	 * @param oCategory
	 * @param cacheKey
	 */
	public YCMSearchCategoryStruct(YFS_Category oCategory, String cacheKey) {
		_sCategoryKey = oCategory.getCategory_Key();
		_lSeqNo = oCategory.getSequence_No();
		_cacheIdentifier = cacheKey;
		
		_isParentVoid = YFCCommon.isVoid(oCategory.getParent_Category_Key()); 
	}
	
	/**
	 * Returns a Collection of YCMSearchItemAttributeStruct objects
	 * that represents item information available for the category.
	 * @return
	 */
	public Collection<YCMSearchItemAttributeStruct> getItemAttributeStructs() {
		return _colItemAttributes;
	}
	
	/**
	 * Add the information about the item attribute
	 * @param itemAttr
	 */
	public void addItemAttributeStruct(YCMSearchItemAttributeStruct itemAttr) {
		_colItemAttributes.add(itemAttr);
	}
	
	/**
	 * Add information about the child category
	 * @param struct
	 */
	public void addChildCategoryStruct(YCMSearchCategoryStruct struct) {
		_colChildCateogryStructs.add(struct);
		// Links both ways. A child that already had a parent gets the new one but stays in the old
		// parent's child list.
		struct.setParent(this);
	}
	
	/**
	 * Set the parent for this category structure.
	 * @param parent
	 */
	public void setParent(YCMSearchCategoryStruct parent) {
		_ParentStruct = parent;
	}
	
	/**
	 * Returns a List of child category structures for this object
	 * @return
	 */
	public List<YCMSearchCategoryStruct> getChildCategoryStructs() {
		return _colChildCateogryStructs;
	}
	
	/**
	 * Returns the category key associated with this category
	 * @return
	 */
	public String getCategoryKey() {
		return _sCategoryKey;
	}
	
	/**
	 * Returns the sequence number for the structure.
	 */
	private long getSequenceNo() {
		return _lSeqNo;
	}
	
	/**
	 * Returns a YFS_Category object
	 * @param ctx
	 * @return
	 */
	public YFS_Category getCategory(YFSContext ctx) {
		return YFS_CategoryDBHome.getInstance().selectWithPK(ctx, getCategoryKey());
	}
	
	/**
	 * Sets the cache identifier for this node. If an identifier
	 * is already specified for this node, the previous identifier
	 * will be lost
	 * @param cacheKey
	 */
	public void setCacheKey(String cacheKey) {
		_cacheIdentifier = cacheKey;
	}
	
	/**
	 * Returns the cache identifier for this node.
	 * @return
	 */
	public String getCacheKey() {
		return _cacheIdentifier;
	}
	
	/**
	 * Returns the cached result set for this category.
	 * @return
	 */
	public DocIdSet getResult() {
		// Reads the bit set cached under getCacheKey. The cached object must be an OpenBitSet or
		// the cast fails. getCount treats a null result as a count of zero.
		return (OpenBitSet)YCMSearchIndexCacheManager.getInstance().restoreFromCache(getCacheKey());
	}

	/**
	 * Returns the XML element for this category.
	 * @param ctx
	 * @param outDoc
	 * @param templateCategory
	 * @param oBitSet
	 * @param lDepth
	 * @param sElemName
	 * @return
	 */
	public YFCElement getXML(YFSContext ctx, YFCDocument outDoc, YFCElement templateCategory, OpenBitSet oBitSet, long lDepth, String sElemName) {
		cat.debug("Getting XML for Category: " + this.getCategoryKey());

		//
		// Depth
		//
		// Here depth defines how many levels of categories to include.
		// depth = 1 means only this category
		// depth = 2 means this category + 1 level of child categories
		// and so on.
		//
		// If the input depth is 0 or less, then nothing is returned.
		// The depth is decremented for every level of child categories.
		//
		if (lDepth <= 0) {
			return null;
		}
		
		YFCElement retVal = getCategoryXML(ctx, this, outDoc, templateCategory, oBitSet, sElemName);
		// A category with no matching results returns null, so none of its children are rendered
		// either.
		if (retVal == null) {
			return null;
		} else if (templateCategory == null) {
			// No template specified.  Use display behavior to return
			// just ChildCategoryList
			getChildCategoryListXML(ctx, retVal, null, templateCategory, oBitSet, lDepth, null);
		} else {
			// Template specified.  Use it for child categories.
			Iterator i = templateCategory.getChildren();
			while (i.hasNext()) {
				YFCElement tmpNode = (YFCElement)i.next();

				String tagName = tmpNode.getTagName();
				// Only ChildCategoryList children of the template are used here. The whole
				// category template is passed down, so every nested level is rendered with the
				// same template.
				if ("ChildCategoryList".equals(tagName)) {
					// Children are rendered with a null element name, so only the top category
					// uses the caller's sElemName.
					getChildCategoryListXML(ctx, retVal, tmpNode, templateCategory, oBitSet, lDepth, null);
				}
			}
		}

		return retVal;
	}

	/**
	 * Returns the category tag for the current node
	 * @param ctx
	 * @param searchCategoryStruct
	 * @param outDoc
	 * @param template
	 * @param searchResult
	 * @param sElemName
	 * @return
	 */
	private YFCElement getCategoryXML(YFSContext ctx, YCMSearchCategoryStruct searchCategoryStruct,
			YFCDocument outDoc, YFCElement template, OpenBitSet searchResult, String sElemName) {

		YFCElement eCategory = null;
		long lCount = 0;
		lCount = getCount(searchResult);

		if (lCount > 0) {
			if (!YFCCommon.isVoid(sElemName)) {
				eCategory = searchCategoryStruct.getCategory(ctx).getXML(outDoc, template, sElemName);
			} else {
				eCategory = searchCategoryStruct.getCategory(ctx).getXML(outDoc, template);
			}

			//
			// Include the count element in the output based on the template.
			// If there is no template, then include everything.
			// If there is a template, include only elements specified.
			//
			boolean includeAll = false;
			Map amap = (template == null) ? null : template.getAttributes();
			// A template with no attributes counts as no template, so every attribute, including
			// Count, is written.
			if (amap == null || amap.size() == 0) {
				includeAll = true;
			}
			
			// template.hasAttribute is reached only when includeAll is false, which means template
			// is non-null there.
			if ( (includeAll) || (template.hasAttribute("Count")) ) {
				eCategory.setAttribute("Count", lCount);
			}

		} else {
			// No matching results for this category, so no element is returned
			cat.debug("Count is 0 for Category: " + searchCategoryStruct.getCategoryKey());
		}
		return eCategory;
	}
	
	/**
	 * Returns the intersection count for the Result present in this node and the OpenBitSet object
	 * @param searchResult
	 * @return
	 */
	private long getCount(OpenBitSet searchResult) {
		long lCount = 0;
		OpenBitSet myResult = (OpenBitSet)getResult();
		if (myResult != null) {
			//
			// Returns the number of bits in the intersection between these two sets.
			//
			lCount = OpenBitSet.intersectionCount(myResult, searchResult);
		}
		return lCount;
	}

	/**
	 * Get the ChildCategoryList tag matching the input depth.  The templateCategoryList is where
	 * the ChildCategoryList node resides.  Each child category is rendered using
	 * the eCategoryTemplate.
	 */
	private void getChildCategoryListXML(YFSContext ctx, YFCElement retVal, YFCElement templateCategoryList, YFCElement eCategoryTemplate,
			OpenBitSet searchResult, long lDepth, String sElemName) {

		// Decrementing before the check means depth 2 renders this category and one level of
		// children. Those children get depth 1 and return here without adding a ChildCategoryList.
		lDepth--;
		if (lDepth <= 0) {
			return;
		}
		
		//
		// Create a ChildCategoryList tag for the children.
		//
		YFCElement listChild = retVal.getOwnerDocument().createElement("ChildCategoryList");
		// The list element is added even if no child has matches; it then stays empty with
		// TotalNumberOfRecords 0.
		retVal.appendChild(listChild);

		Collection<YCMSearchCategoryStruct> col = getChildCategoryStructs();
		Iterator i = col.iterator();
		while (i.hasNext()) {
			YCMSearchCategoryStruct anObj = (YCMSearchCategoryStruct)i.next();
			YFCElement child = anObj.getXML(ctx, retVal.getOwnerDocument(), eCategoryTemplate, searchResult, lDepth, sElemName);
			if (child == null) {
				continue;
			} else {
				listChild.appendChild(child);
			}
		}
		
		//
		// Look in the template category list tag and include TotalNumberOfRecords only if
		// the attribute is present in the template.
		// If there is no template, then an attribute will be set.
		//
		if ( (templateCategoryList == null) || templateCategoryList.hasAttribute("TotalNumberOfRecords")) {
			// Counts only children actually rendered. Children with a zero count were skipped
			// above and are not included.
			listChild.setAttribute("TotalNumberOfRecords", listChild.getChildNodes().getLength());
		}

	}

	@Override
	public int compareTo(Object arg) {
		// Any argument that is not a YCMSearchCategoryStruct compares as equal.
		if (arg instanceof YCMSearchCategoryStruct) {
			return compareTo((YCMSearchCategoryStruct)arg);
		} else {
			return 0;
		}
	}

    /**
     * Specialized compareTo method for YCMSearchCategoryStruct objects.
     * If the sequence numbers are the same, then the category keys
     * are compared. Otherwise we return the difference between
     * the sequence number of this and the object being passed in.
     * @param arg
     * @return
     */
	public int compareTo(YCMSearchCategoryStruct arg) {
	    // A lower sequence number sorts first. For example, 3 against 5 gives -2; equal sequence
	    // numbers fall back to comparing category keys.
	    long lDiffSeq = getSequenceNo() - arg.getSequenceNo();
	    if (lDiffSeq != 0) {
	        return (int)lDiffSeq;
	    } else {
	        return getCategoryKey().compareTo(arg.getCategoryKey());
	    }
	}
	
    @Override
    public int hashCode() {
        // Hash depends only on the category key, which must not be null.
        return getCategoryKey().hashCode();
    }

    @Override
    public String toString() {
        // Calls getResult, so building this string reads the cache.
        return "CategoryKey: " + this.getCategoryKey() + ", Result:" + this.getResult() + ", ChildrenCount:" + getChildCategoryStructs().size() + ", AttributeCount:" + getItemAttributeStructs().size();
    }

    /**
     * Returns true if the category has no parent category key.
     */
    public boolean isParentVoid() {
        return _isParentVoid;
    }

}
