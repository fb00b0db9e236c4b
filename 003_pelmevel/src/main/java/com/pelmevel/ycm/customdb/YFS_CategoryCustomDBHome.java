/*
 * Lazily created single instance that lists the categories whose parent category key equals a
 * given category's key.
 */
package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbclasses.YFS_CategoryDBHome;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;

import java.util.List;

public class YFS_CategoryCustomDBHome extends YFCObject
{
	private static YFS_CategoryCustomDBHome _instance = null;
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static YFS_CategoryCustomDBHome getInstance()
	{
		if (null == _instance)
		{
			_instance = new YFS_CategoryCustomDBHome();
		}
		return _instance;
	}
	
	private YFS_CategoryCustomDBHome() 
	{
	}
	
	public List getChildCategories(YFSContext ctx, YFS_Category oCategory) {
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
		pltQryBuilder.appendWHERE().appendString("PARENT_CATEGORY_KEY", "=", oCategory.getCategory_Key());
		// Integer.MAX_VALUE as the limit returns every matching row. Only direct children match,
		// not deeper descendants.
		return YFS_CategoryDBHome.getInstance().listWithWhere(ctx, pltQryBuilder, Integer.MAX_VALUE);
	}
}
