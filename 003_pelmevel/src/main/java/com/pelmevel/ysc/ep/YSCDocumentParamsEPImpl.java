/*
 * On the IS_TEMPLATE_DOCUMENT extension point, asks the entity's YSC implementation whether the
 * document parameters describe a template document, and sets the flag on the context when they do.
 * A false answer leaves the flag as it was, and other extension points are ignored.
 */
package com.pelmevel.ysc.ep;

import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ysc.customutil.YSCDocumentParamsCustomDBUtilImpl;

public class YSCDocumentParamsEPImpl implements YCPExtension {

   
    public void contribute(YFSContext oEnv, String extensionPoint, Object context)
    {
      
      if(YFCCommon.equals("YFS_Document_Params.IS_TEMPLATE_DOCUMENT", extensionPoint)) {
        YFS_Document_Params.TemplateDocumentEP content = (YFS_Document_Params.TemplateDocumentEP) context;
        if(((YSCDocumentParamsCustomDBUtilImpl)content.entity.getYSCImpl()).isTemplateDocument(content.entity)) {
          content.isTemplateDocument=true;
        }
      }
    }
}
