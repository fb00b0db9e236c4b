/*
 * Narrows the modification levels offered for quote process types: after the parent class loads
 * the levels, ORDER_RELEASE is taken out when the process type's document classification is Quote.
 * The classification comes from two lookups that both use getContext(). First, getProcessType
 * gives the DocumentType and BaseProcessType for the element's ProcessTypeKey. Then the document
 * parameters for that type are read and searched for a child named after the base process type.
 */
package com.pelmevel.ycp.pm.ui.backend;

import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.wf.ui.backend.YCPDocumentTypesUtil;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;

public class YCPQuoteCustomModificationTypeAPI extends YCPCustomModificationTypeAPI {
	
	/**
	 * Shared document-type helper, fetched once in the constructor and used for every
	 * classification lookup.
	 */
	private YCPDocumentTypesUtil oDocTypeUtil = null;
	
	public YCPQuoteCustomModificationTypeAPI (){
		oDocTypeUtil = YCPDocumentTypesUtil.getInstance();
	}
	
	private static YFCLogCategory cat = YFCLogCategory
	.instance(YCPQuoteCustomModificationTypeAPI.class);
	
	protected void loadModificationLevels(YFCElement outElem)
    {
        super.loadModificationLevels(outElem);
        YFCElement elemMasterData = outElem.getChildElement("MasterData", true);
        YFCElement elemModificationLevels = elemMasterData.getChildElement("ModificationLevels");
	    String sDocumentClassification  = getDocumentClassification(outElem);	
	    // The classification lookup runs even when no ModificationLevels element exists. Both
	    // conditions must hold before anything is removed, and the match on Quote is
	    // case-sensitive.
	    if(null != elemModificationLevels && "Quote".equals(sDocumentClassification)){
	        for(Iterator iter = elemModificationLevels.getChildren("ModificationLevel"); iter.hasNext();)
            {
                YFCElement elemModificationLevel = (YFCElement)iter.next();
                // Only the first ORDER_RELEASE entry is removed; the break ends the loop right
                // after removeChild, so any later duplicate stays.
                if(YFCCommon.equals(elemModificationLevel.getAttribute("ModificationLevel"), "ORDER_RELEASE"))
                {
                    elemModificationLevels.removeChild(elemModificationLevel);
                    break;
                }
            }

	    
	    }
    }
	
	private String getDocumentClassification(YFCElement inElem){
	    
	    YFCDocument processTypeInDoc = YFCDocument.createDocument("ProcessType");
        YFCElement processTypeInElem = processTypeInDoc.getDocumentElement();
	    processTypeInElem.setAttribute("ProcessTypeKey", inElem.getAttribute("ProcessTypeKey"));
	    YFCDocument processTypeOutDoc = YCPEntityApi.getInstance().invoke(
				getContext(), "getProcessType", processTypeInDoc);
	    YFCDocument docParamsInput = YFCDocument.createDocument("DocumentParams");
		docParamsInput.getDocumentElement().setAttribute("DocumentType", processTypeOutDoc.getDocumentElement().getAttribute("DocumentType"));
		YFCDocument docTypeDoc = oDocTypeUtil.getDocumentParamsElement(getContext(), docParamsInput);
		String documentClassification = null;
		if(null != docTypeDoc){
		    YFCElement docTypeElem = docTypeDoc.getDocumentElement();
		    // The DocumentParams attribute holds XML text, which is parsed into its own document
		    // before its children are searched.
		    YFCDocument docParamsAttrDoc = YFCDocument.getDocumentFor( docTypeElem.getAttribute( "DocumentParams" ));
		    YFCElement docParamsAttrElem = docParamsAttrDoc.getDocumentElement();
		    YFCElement baseProcessTypeElement = docParamsAttrElem.getChildElement(processTypeOutDoc.getDocumentElement().getAttribute("BaseProcessType"));
		    // Leaves the classification null if that XML has no child element named after the base process type.
		    if(null != baseProcessTypeElement){
		        documentClassification = baseProcessTypeElement.getAttribute("DocumentClassification");
		    }
		}
	    
	    return documentClassification;
	}
	
}
