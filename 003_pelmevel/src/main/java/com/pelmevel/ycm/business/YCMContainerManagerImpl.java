/*
 * Suggests shipping containers by querying item rows flagged IS_SHIPPING_CNTR = 'Y' with STATUS
 * '3000' in the catalog organization, narrowed by buyer, container category and an optional item
 * ID list, largest CAPACITY_VOLUME first. The two getSuggestedContainers overloads build the same
 * base clause and differ only in taking one category string or a list of categories. Private
 * helpers each return a restriction as readable SQL text, mostly EXISTS or NOT EXISTS subqueries
 * on the buyer and category association tables joined back through YFS_ITEM.ITEM_KEY, which is
 * appended with AND only when non-void. The enterprise code and node arguments never enter the
 * queries.
 */
package com.pelmevel.ycm.business;

import com.pelmevel.shared.dbclasses.YFS_Cntr_Buyer_AssocDBHome;
import com.pelmevel.shared.dbclasses.YFS_Cntr_Category_AssocDBHome;
import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.ycm.YCMContainerManager;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Iterator;
import java.util.List;

public class YCMContainerManagerImpl implements YCMContainerManager
{

	/**
	 * One log category shared by all instances, used for the debug output and the begin and end
	 * timers around each query.
	 */
	private static YFCLogCategory cat;

    static
    {
         cat = YFCLogCategory.instance(YCMContainerManagerImpl.class);
    }

	/**
	 * Passing Integer.MAX_VALUE as the row limit returns every matching container.
	 */
	public List getSuggestedContainers(YFSContext oEnv, String sCntrCategory, String sBuyerOrg , String sCatalogOrg, String sEntCode , String sNode, 
			List restrictedItemIdList)
	{
	    cat.beginTimer("getSuggestedContainers");
		String sBuyerOrgWhereClause = "";
		String sCntrCategoryWhereClause = "";
		
		PLTQueryBuilder oWhere = new PLTQueryBuilder(false);
		
		// Yields an ITEM_ID IN clause, or null for a void or empty list, in which case the isVoid
		// check below leaves the restriction out.
		String sIncludedCntrListWhereClause = includedlistOfContainersForNodeWhereClause(restrictedItemIdList);
		
		// appendWHERE opens the clause once, so every later condition is joined with appendAND.
		oWhere.appendWHERE().appendString("IS_SHIPPING_CNTR", "=", "Y");
		oWhere.appendAND().appendString("STATUS", "=", "3000");
		oWhere.appendAND().appendString("ORGANIZATION_CODE", "=",sCatalogOrg);
		
		sBuyerOrgWhereClause = getBuyerOrganizationWhereClause(oEnv, sBuyerOrg);
		if (!YFCUtils.isVoid(sBuyerOrgWhereClause))
			oWhere.appendAND().append(sBuyerOrgWhereClause);
		
		sCntrCategoryWhereClause = getContainerCategoryWhereClause(oEnv, sCntrCategory);
		if (!YFCUtils.isVoid(sCntrCategoryWhereClause))
			oWhere.appendAND().append(sCntrCategoryWhereClause);
		
		if (!YFCUtils.isVoid(sIncludedCntrListWhereClause))
			oWhere.appendAND().append(sIncludedCntrListWhereClause);
		
		// Descending capacity volume puts the largest containers first in the returned list.
		oWhere.appendOrderBy("CAPACITY_VOLUME DESC");
		
		cat.debug("Inside getSuggestedContainers:Where Clause is-" + oWhere.getReadableWhereClause());
		List oCntrs = YFS_ItemDBHome.getInstance().listWithWhere(oEnv, oWhere, Integer.MAX_VALUE);
		
		
		cat.endTimer("getSuggestedContainers");
		
		return oCntrs;
	}
	
	/**
	 * Unlike the single-category overload, this one goes through processContainerCategoryList,
	 * which removes void entries from the caller's list in place.
	 */
	public List getSuggestedContainers(YFSContext oEnv, List oCntrCatList, String sBuyerOrg, String sCatalogOrgCode , String sEntCode , String sNode, 
			List restrictedItemIdList)
	{
	    cat.beginTimer("getSuggestedContainers__List");
	    
		String sBuyerOrgWhereClause = "";
		String sCntrCategoryWhereClause = "";
		
		PLTQueryBuilder oWhere = new PLTQueryBuilder(false);
		
		String sIncludedCntrListWhereClause = includedlistOfContainersForNodeWhereClause(restrictedItemIdList);
		
		oWhere.appendWHERE().appendString("IS_SHIPPING_CNTR", "=", "Y");
		oWhere.appendAND().appendString("STATUS", "=", "3000");
		
		oWhere.appendAND().appendString("ORGANIZATION_CODE", "=",sCatalogOrgCode);
		
		sBuyerOrgWhereClause = getBuyerOrganizationWhereClause(oEnv, sBuyerOrg);
		if (!YFCUtils.isVoid(sBuyerOrgWhereClause))
			oWhere.appendAND().append(sBuyerOrgWhereClause);
		
		sCntrCategoryWhereClause = getContainerCategoryListWhereClause(oEnv, oCntrCatList);
		
		if (!YFCUtils.isVoid(sCntrCategoryWhereClause))
			oWhere.appendAND().append(sCntrCategoryWhereClause);
		
		if (!YFCUtils.isVoid(sIncludedCntrListWhereClause))
			oWhere.appendAND().append(sIncludedCntrListWhereClause);
		
		oWhere.appendOrderBy("CAPACITY_VOLUME DESC");
		
		cat.debug("Inside getSuggestedContainers:Where Clause is-" + oWhere.getReadableWhereClause());
		List oCntrs = YFS_ItemDBHome.getInstance().listWithWhere(oEnv, oWhere, Integer.MAX_VALUE);
		
		cat.endTimer("getSuggestedContainers__List");
		
		return oCntrs;
	}
	
	private boolean hasSpecificContainersBeenDefinedForBuyer(YFSContext oEnv, String sBuyerOrg)
	{
		boolean bRetVal = false;
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
		pltQryBuilder.appendWHERE().appendString("BUYER_ORGANIZATION_CODE", "=", sBuyerOrg);
		
		// True as soon as any association row names this buyer, whichever container it points to.
		List oBuyerCntrList = YFS_Cntr_Buyer_AssocDBHome.getInstance().listWithWhere(oEnv, pltQryBuilder, Integer.MAX_VALUE);
		if (oBuyerCntrList.size() > 0)
		{
			bRetVal = true;
		}
		cat.debug("Inside hasSpecificContainersBeenDefinedForBuyer" + bRetVal);
		return bRetVal;
	}
	
	// Restricts to containers associated with the buyer if any exist, otherwise to containers without any buyer association.
	private String getBuyerOrganizationWhereClause(YFSContext oEnv, String sBuyerOrg)
	{
		PLTQueryBuilder oWhere = new PLTQueryBuilder(YFS_Cntr_Buyer_AssocDBHome.getInstance(),false);
		// For example, a buyer with two associated containers is offered only those two, while a
		// buyer with no association rows is offered only containers that no buyer is associated
		// with.
		boolean bSpecificCntrsDefined = hasSpecificContainersBeenDefinedForBuyer(oEnv, sBuyerOrg);
		if (!YFCUtils.isVoid(sBuyerOrg))
		{
			if(bSpecificCntrsDefined)
			{
				oWhere.appendOpenParenthesis().appendOpenParenthesis().append(" EXISTS (SELECT '1' FROM YFS_CNTR_BUYER_ASSOC WHERE ");
				oWhere.appendString("BUYER_ORGANIZATION_CODE", "=", sBuyerOrg);
				oWhere.appendAND().append("YFS_CNTR_BUYER_ASSOC.ITEM_KEY = YFS_ITEM.ITEM_KEY");
				// Three closing parentheses balance the two opened on the previous builder call
				// plus the one opened inside the appended EXISTS text.
				oWhere.appendCloseParenthesis().appendCloseParenthesis().appendCloseParenthesis();
			}
			else
			{
				oWhere.appendOpenParenthesis().appendOpenParenthesis().append("NOT EXISTS (SELECT '1' FROM YFS_CNTR_BUYER_ASSOC ");
				oWhere.appendWHERE().append("YFS_CNTR_BUYER_ASSOC.ITEM_KEY = YFS_ITEM.ITEM_KEY");
				oWhere.appendCloseParenthesis().appendCloseParenthesis().appendCloseParenthesis();
			}
		}
		else
		{
			// With no buyer code the result matches the unassociated case: only containers that no
			// buyer is associated with qualify.
			oWhere.append(" NOT EXISTS (SELECT '1'").append(" FROM YFS_CNTR_BUYER_ASSOC ");
			oWhere.appendWHERE().append("YFS_CNTR_BUYER_ASSOC.ITEM_KEY = ");
			// The outer item column is appended as literal text with YFS_ITEM as current table
			oWhere.setCurrentTable("YFS_ITEM");
			oWhere.append("YFS_ITEM.ITEM_KEY)");
			
		}
		
		cat.debug("Inside getBuyerOrganizationWhereClause" + oWhere.getReadableWhereClause());
		// The readable text, not the builder, is returned so that callers can splice it into the
		// main query with append.
		return oWhere.getReadableWhereClause();
	}
	
	private String getContainerCategoryWhereClause(YFSContext oEnv, String sCntrCategory)
	{
		PLTQueryBuilder oWhere = new PLTQueryBuilder(YFS_Cntr_Category_AssocDBHome.getInstance(),false);
		
		// A container qualifies if it is tagged with this category or has no category association
		// at all, so untagged containers stay eligible for every category; with no category given,
		// only untagged containers qualify.
		if (!YFCUtils.isVoid(sCntrCategory))
		{
			oWhere.appendOpenParenthesis().appendOpenParenthesis();
			oWhere.append(" EXISTS (SELECT '1'").append(" FROM YFS_CNTR_CATEGORY_ASSOC ");
			oWhere.appendWHERE().appendString("CONTAINER_CATEGORY", "=", sCntrCategory);
			oWhere.appendAND().append(" YFS_CNTR_CATEGORY_ASSOC.ITEM_KEY = YFS_ITEM.ITEM_KEY");
			oWhere.appendCloseParenthesis().appendCloseParenthesis();
			oWhere.appendOR().appendOpenParenthesis().append(" NOT EXISTS (SELECT '1'").append(" FROM YFS_CNTR_CATEGORY_ASSOC ");
			oWhere.appendWHERE().append(" YFS_CNTR_CATEGORY_ASSOC.ITEM_KEY = YFS_ITEM.ITEM_KEY ");
			
			oWhere.appendCloseParenthesis().appendCloseParenthesis().appendCloseParenthesis();
		}
		else // No container category passed
		{
			oWhere.append(" NOT EXISTS (SELECT '1'").append(" FROM YFS_CNTR_CATEGORY_ASSOC WHERE ");
			oWhere.append(" YFS_CNTR_CATEGORY_ASSOC.ITEM_KEY = YFS_ITEM.ITEM_KEY ) ");
		}
		return oWhere.getReadableWhereClause();
	}
	
	
	private String getContainerCategoryListWhereClause(YFSContext oEnv, List oCntrCatList)
	{
		PLTQueryBuilder builder = new PLTQueryBuilder(YFS_Cntr_Category_AssocDBHome.getInstance(),false);
		
		// Cleaning must happen before the size check, so a list holding only void entries falls to
		// the untagged-only branch; for example ["BOX", "", "PALLET"] becomes ["BOX", "PALLET"]
		// and matches containers tagged BOX or PALLET plus untagged ones.
		processContainerCategoryList(oCntrCatList);
		
		if (oCntrCatList != null && oCntrCatList.size() > 0)
		{
			builder.append(" ( ( EXISTS (SELECT '1' FROM YFS_CNTR_CATEGORY_ASSOC WHERE ");
			builder.appendStringForIN("CONTAINER_CATEGORY", (String[])((String[]) oCntrCatList.toArray((new String[oCntrCatList.size()])))); 
			builder.append(" AND YFS_CNTR_CATEGORY_ASSOC.ITEM_KEY = YFS_ITEM.ITEM_KEY ))")
			.append(" OR (NOT EXISTS (SELECT '1' FROM YFS_CNTR_CATEGORY_ASSOC ")
			.append(" WHERE YFS_CNTR_CATEGORY_ASSOC.ITEM_KEY = YFS_ITEM.ITEM_KEY ))) ");
		}
		else // No container category passed
		{
			builder.append(" NOT EXISTS (SELECT '1' FROM YFS_CNTR_CATEGORY_ASSOC WHERE ")
			.append(" YFS_CNTR_CATEGORY_ASSOC.ITEM_KEY = YFS_ITEM.ITEM_KEY ) ");
		}
		
		return builder.getReadableWhereClause();
	}

	// Removes void entries from the container category list
	private void processContainerCategoryList(List oCntrCatList) 
	{
		if (oCntrCatList != null && oCntrCatList.size() > 0)
		{
			cat.debug("size of Container Category List before processing " + oCntrCatList.size());
			Iterator iter = oCntrCatList.iterator();
			while(iter.hasNext())
			{
				String sCntrCategory = (String) iter.next();
				if(YFCObject.isVoid(sCntrCategory))
				{
					iter.remove();
				}
			}
			cat.debug("Size of Container Category List after processing " + oCntrCatList.size());
		}
	}

	private String includedlistOfContainersForNodeWhereClause(List restrictedItemIdList) {
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(false);
		if(!YFCObject.isVoid(restrictedItemIdList) && restrictedItemIdList.size() > 0){
			int size = restrictedItemIdList.size();
			// Every entry must be a String, because toArray into a String array throws
			// ArrayStoreException for any other element type.
			pltQryBuilder.appendStringForIN("ITEM_ID", (String[])((String[]) restrictedItemIdList.toArray((new String[size]))));
			return pltQryBuilder.getReadableWhereClause();
		}
		// Null signals that no item ID restriction applies, and callers skip it through their
		// isVoid check.
		return null;
	}
	
}
