/*
 * Gets availability from an external user exit and hands the result to the promise header. The
 * exit's input is built from the header using the configured user exit template, and the call
 * fails with error YFS10430 when no template is set. The returned document is tagged with the API
 * it stands for, taken from the input's IsIntendToUpdate flag, before the header reads its best
 * solution from it.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetExternalAvailabilityUE;

public class YFSPromiseExternalAvailability {
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseExternalAvailability.class);

    public static void getAvailabilityExternally( YFSContext oEnv,
                                                  YFSPromiseHeader oPromiseHeader,
                                                  YFSGetExternalAvailabilityUE ue ) throws YFSUserExitException {
		cat.beginTimer("getAvailabilityExternally");
    YFCDocument  sUETemplateXML         = YCPTemplateManager.getInstance().getUserExitTemplate(oEnv, "yfs.ue.getExternalAvailability.class");
    
    if ( YFCCommon.isVoid(sUETemplateXML) ) {
      throw new YFCException("YFS10430", "yfs.ue.getExternalAvailability.class");
    }
    
    YFCDocument fIOutput = null;
    
    YFCElement inputXML = oPromiseHeader.getXMLForExternalAvailability(sUETemplateXML.getDocumentElement());
    // The exit receives the plain DOM document that owns the built input element, and its reply is
    // wrapped back into a YFCDocument.
    fIOutput = YFCDocument.getDocumentFor( ue.getExternalAvailability( oEnv.getEnvironment(), inputXML.getOwnerDocument().getDocument()));
    //Mark the output with the API the request stands for, based on IsIntendToUpdate
		if(null!=fIOutput && null != fIOutput.getDocumentElement()){
			// Y tags the output as reserveAvailableInventory and N as findInventory; any other
			// value leaves InvokedApi unset.
			if(YFCCommon.equals(inputXML.getAttribute("IsIntendToUpdate"), "Y")){
				fIOutput.getDocumentElement().setAttribute("InvokedApi", "reserveAvailableInventory");
				cat.debug("reserveAvailableInventory invoked from inside YFSGetExternalAvailabilityUE.");
			} else if(YFCCommon.equals(inputXML.getAttribute("IsIntendToUpdate"), "N")){
				fIOutput.getDocumentElement().setAttribute("InvokedApi", "findInventory");
				cat.debug("findInventory invoked from inside YFSGetExternalAvailabilityUE.");
			}
		}
    // Runs whether or not the output was tagged.
    oPromiseHeader.setBestSolutionFromXml(fIOutput);
		cat.endTimer("getAvailabilityExternally");
  }
}
