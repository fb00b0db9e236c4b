/*
 * This extension hook blocks deleting a catalog category while any routing guide still refers to
 * it. contribute casts the context to YFS_Category. validateDelete then queries routing guides
 * whose ITEM_CLASSIFICATION equals the category id and throws YCM0076 when any is found.
 */
package com.pelmevel.ydm.business.extensions.impl.ycm;

import com.pelmevel.shared.dbclasses.YFS_Routing_GuideDBHome;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.util.YFCException;

import java.util.List;

/**
 * @exclude
 */
public class YDMCatalogBeforeDeleteCategoryEP implements YCPExtension {

	/*
	 * Default constructor
	 */
	public YDMCatalogBeforeDeleteCategoryEP() {
		
	
	}

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		this.validateDelete(oEnv,(YFS_Category)context);
	}
    
	/**
	 * Checks if any routing guides exist for the category. If it does throws an exception
	 * @param <code>YFSContext</code> the environment
	 * @param <code>YFS_Category</code>
	 */
	private void validateDelete(YFSContext oEnv, YFS_Category struct) {
		String sCategoryId = struct.getCategory_Id();
		PLTQueryBuilder builder = this.getRoutingGuideWhereClause(sCategoryId);
		// A limit of 2 is enough because only whether the list is empty matters, and the rows
		// themselves are not used.
		List oRoutingGuide = YFS_Routing_GuideDBHome.getInstance().listWithWhere(oEnv, builder, 2);
		if(oRoutingGuide.size() > 0){
			YFCException e = new YFCException("YCM0076");
			throw e;
		}
	
	}

	PLTQueryBuilder getRoutingGuideWhereClause(String sCategoryId) {
		
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("ITEM_CLASSIFICATION","=",sCategoryId);		
		return builder;
	}

}
