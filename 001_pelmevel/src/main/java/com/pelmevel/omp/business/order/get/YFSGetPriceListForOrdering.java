/*
 * Validates a GetPriceListForOrdering request and passes it to a configured user exit that returns
 * the price list document. The steps run in a fixed order: root-name check, then validateInputXML
 * (enterprise exists, an Items element holds at least one Item and each Item has an ItemID), then
 * the EnterpriseCode user exit parameter is set and the exit is called with the raw DOM. The
 * exit's result is wrapped back into a YFCDocument with the input's locale, and exit exceptions
 * are rethrown as YFCException tagged with the exit's property name.
 */
package com.pelmevel.omp.business.order.get;

import com.pelmevel.shared.dbclasses.YFS_EnterpriseDBHome;
import com.pelmevel.shared.dbi.YFS_Enterprise;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetExternalPriceListForOrderingUE;

import java.util.Iterator;

import org.w3c.dom.Document;

public class YFSGetPriceListForOrdering {
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSGetPriceListForOrdering.class);
	
	public static YFCDocument getPriceListForOrdering(YFSContext oEnv, YFCDocument document){
		
		// A null document or a document without a root element is rejected before the tag name is
		// read.
		if(document == null || document.getDocumentElement() == null){
			throw new YFCException("YFS10013");
		}

		YFCElement root	= document.getDocumentElement();
		
		if (!YFCCommon.equals(root.getTagName(),"GetPriceListForOrdering")) 
		{
			YFCException ex = new YFCException("YFS10013");
			ex.setAttribute("Expected Root YFCNode ", "GetPriceListForOrdering");
			ex.setAttribute("Actually received YFCNode ", root.getTagName());
			throw ex;
		}
		
		return callGetExternalPriceListForOrderingUE(oEnv, document);
	}  
	
	public static YFCDocument callGetExternalPriceListForOrderingUE(YFSContext oEnv, YFCDocument inDoc) {
		 
		try {
			cat.debug("GetExternalPriceListForOrdering<----- begin ---->"); 
			 
			/*
			 * Validation to check whether all mandatory information is there in incoming.
			 * 1. Check EnterpriseCode is valid
			 * 2. Check for Items tag and for atleast one item there
			 * 3. Check for ItemId for each Item tag
			 *  
			 */
			validateInputXML(oEnv, inDoc);
			
			/*
			 * Now we got to call the UE. Let's get the user exit params ready.
			 * 1. EnterpriseCode
			 */
			String sEnterpriseCode = inDoc.getDocumentElement().getAttribute("EnterpriseCode");
		 
			// The parameter is set on the context before the exit is looked up and called.
			oEnv.setUEParam("EnterpriseCode", sEnterpriseCode);
			
			YFSGetExternalPriceListForOrderingUE ue = (YFSGetExternalPriceListForOrderingUE) oEnv.getUserExit("yfs.ue.getExternalPriceListForOrdering.class");
			
			// A missing exit configuration is reported with OMP80_0021 and the property name.
			if(ue == null) { 
				YFCException ex	= new YFCException("OMP80_0021");
				ex.setAttribute("UserExit", "yfs.ue.getExternalPriceListForOrdering.class");
				throw ex;
			}
			
			Document doc = ue.getExternalPriceListForOrdering(oEnv.getEnvironment(), inDoc.getDocument() );
			
			// A null reply from the exit is treated as an error, so callers never get a null
			// document back.
			if(doc == null) {
				throw new YFCException("OMP80_0022");
			}
			
			YFCDocument extDoc = YFCDocument.getDocumentFor(doc, inDoc.getLocale());
			
			cat.debug("GetExternalPriceListForOrdering <----- end ---->"); 
			 
			return extDoc;		
		
		} catch (YFSUserExitException e) {
			// The original exception is kept as the cause, with the exit's property name added as
			// an attribute.
			YFCException ex	= new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit", "yfs.ue.getExternalPriceListForOrdering.class");
			throw ex;
		}
		
	}
	
	private static void validateInputXML(YFSContext oEnv, YFCDocument inDoc) 
	{		
		String sEnterpriseCode = inDoc.getDocumentElement().getAttribute("EnterpriseCode");		
		
		// Enterprise code is mandatory and must exist
		if (YFCCommon.isVoid(sEnterpriseCode)) {
			
			YFCException ex = new YFCException("YFS10113");
			ex.setAttribute("EnterpriseCode", sEnterpriseCode);
			throw ex;
		}
		PLTQueryBuilder qry = new PLTQueryBuilder();
		// The code is passed through fixDBString before it goes into the query; a void code and a
		// code matching no enterprise both raise YFS10113.
		qry.appendString("ENTERPRISECODE", "=", YFS_EnterpriseDBHome.fixDBString(sEnterpriseCode));
		YFS_Enterprise oEnterprise = YFS_EnterpriseDBHome.getInstance().selectWithWhere(oEnv, qry);
		
		if ( oEnterprise == null ) {
			
			YFCException ex = new YFCException("YFS10113");
			ex.setAttribute("EnterpriseCode", sEnterpriseCode);
			throw ex;
		}
		
		YFCElement eItems = inDoc.getDocumentElement().getChildElement("Items");
		
		if(eItems == null) {
			YFCException ex = new YFCException("OMP80_0027");
			throw ex;
		}
		
		Iterator iter = null;
		int itemElementIndex = 0; 
		iter = eItems.getChildren();
		
		// Only children tagged Item are counted; other children are skipped. For example, an Items
		// element holding two non-Item children and no Item ends with a count of 0 and raises
		// OMP80_0027, the same error as a missing Items element.
		while(iter.hasNext()) {
			
			YFCElement eItem = (YFCElement) iter.next();
			
			if(YFCCommon.equals(eItem.getTagName(), "Item")) {
				
				itemElementIndex++;
				
				String sItemId = eItem.getAttribute("ItemID");
				
				// Validation stops at the first Item with a void ItemID, raising YFS10047.
				if(YFCCommon.isVoid(sItemId)) {
					YFCException ex = new YFCException("YFS10047");
					ex.setAttribute("ItemID", sItemId);
					throw ex;
				}
			}
		}	
		if( itemElementIndex == 0) {
			YFCException ex = new YFCException("OMP80_0027");
			throw ex;
		}
	}
}
