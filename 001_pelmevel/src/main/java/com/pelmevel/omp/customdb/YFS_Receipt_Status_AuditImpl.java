package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbclasses.YFS_Receipt_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_StatusDBHome;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Receipt_Status_Audit;
import com.pelmevel.shared.dbi.YFS_Status;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YFS_Receipt_Status_AuditImpl extends
        YFS_Receipt_Status_Audit {

    public YFS_Receipt_Status_AuditImpl() {
        super();
    }

    @Override
    public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {

        YFCElement retVal1 = super.getXML(doc, template, elementName);

        YFSContext oEnv = (YFSContext) getDBContext();
        String descMLString = "";

        // With no template, both status elements are added. With a template, each is added only
        // when the template asks for it as a child element.
        if ((template == null) || (template != null &&
                                   template.getChildElement("OldStatus") != null)) {
            // A blank old status adds no element.
            if (! YFCObject.isVoid( getOld_Status() ) ) {
               descMLString = "OldStatus";
               appendStatusElement( oEnv, retVal1, descMLString, getOld_Status(), template );
            } //end if
        } //end if

        if ((template == null) || (template != null &&
                                   template.getChildElement("NewStatus") != null)) {
            // A blank new status adds no element.
            if (! YFCObject.isVoid( getNew_Status() ) ) {
               descMLString = "NewStatus";
               appendStatusElement( oEnv, retVal1, descMLString, getNew_Status(), template );
           } //end if
       } //end if

       return retVal1;
    }

    /**
     * Given the status, we will get the process type for this receipt
     * and append the status to the xml document, with status description
     * from the YFS_Status table.
     *
     * @param oEnv The context object
     * @param root The parent node i.e. Status_Audit element
     * @param sNodeName The status element which needs to be appended to root
     * @param sStatus The status for which we need to get the description
     *
     */
    private void appendStatusElement( YFSContext  oEnv,
                                      YFCElement  root,
                                      String      sNodeName,
                                      String      sStatus,
                                      YFCElement  template) {

        YFCElement eStatusElem = null;

        // first get the corresponding receipt header
        YFS_Receipt_Header oReceipt =
                YFS_Receipt_HeaderDBHome.getInstance().selectWithPK( oEnv,
                                                                     getReceipt_Header_Key() );

        //get the process type
        String sProcessType = YFSWorkFlowManager.getProcessTypeForPipeline(
                                                        oEnv,
                                                        oReceipt.getPipeline_Key()
                                                        );

        // Status rows are keyed by process type and status code. The process type comes from the
        // receipt's pipeline.
        YFCDocument oDoc = YFCDocument.createDocument( YFS_Status.getTableCode() );
        YFCElement  oElem = oDoc.getDocumentElement();
        oElem.setAttribute     ( "ProcessTypeKey", sProcessType );
        oElem.setAttribute     ( "Status", sStatus );

        YFS_Status oStatus =
                YFS_StatusDBHome.getInstance().selectWithKey( oEnv, oElem );

        // An unknown status leaves the audit element without that child.
        if ( oStatus != null ) {
            YFCElement oStatusTemplate = null;
            if ( template != null)
               oStatusTemplate = template.getChildElement( sNodeName );
           eStatusElem = oStatus.getXML(root.getOwnerDocument(), oStatusTemplate, sNodeName );
        }

        if ( eStatusElem != null )
            root.appendChild(eStatusElem);
   }

}
