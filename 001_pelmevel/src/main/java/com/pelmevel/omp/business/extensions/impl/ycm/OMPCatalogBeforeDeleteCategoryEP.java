/*
 * Blocks deleting a catalog category while any receiving preference row has ITEM_CLASSIFICATION
 * equal to the category's id. contribute casts the extension-point context to YFS_Category and
 * hands it to validateDelete, which runs the query and throws a YFCException on a match.
 */
package com.pelmevel.omp.business.extensions.impl.ycm;

import com.pelmevel.shared.dbclasses.YFS_Receiving_PreferenceDBHome;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.util.YFCException;

import java.util.List;

public class OMPCatalogBeforeDeleteCategoryEP implements YCPExtension {

	@Override
	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		YFS_Category oItemCategory = (YFS_Category)context;
		validateDelete(oEnv, oItemCategory);
	}

	private void validateDelete(YFSContext oEnv, YFS_Category struct) 
	{	

		// There should not be any receiving preference attached to it
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("ITEM_CLASSIFICATION", "=", struct.getCategory_Id());
		List oReceivingPreference = YFS_Receiving_PreferenceDBHome.getInstance().listWithWhere(oEnv, qry, 2);
		
		// One matching row is enough to block the delete; an empty list returns normally and lets
		// the delete go on.
		if (oReceivingPreference.size() > 0)
		{
			YFCException e = new YFCException("YCM0076");
			throw e;			
		}		
	}
	
}
