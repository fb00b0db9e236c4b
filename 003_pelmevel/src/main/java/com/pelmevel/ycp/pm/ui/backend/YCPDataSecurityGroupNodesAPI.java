/*
 * Adds ship nodes to a document's master data. populateDSGNodes first merges master data into the
 * input. It then calls the interop getShipNodeList API with a ShipNode element that has no
 * attributes, and copies each returned ShipNode under a new MasterData/ShipNodes child. It returns
 * the same input document.
 */
package com.pelmevel.ycp.pm.ui.backend;

import com.pelmevel.interop.japi.YIFApi;
import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.ycp.ui.backend.YSCPMasterData;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;

import java.util.Iterator;

import org.w3c.dom.Document;

/**
 * <b> To get the information about existing Data Security Nodes from DB(YCP)</b><br/>
 * <br>
 * API:populateDSGNodes
 */
public class YCPDataSecurityGroupNodesAPI extends YSCPMasterData {

    /**
     * @param inDoc
     * @return YFCDocument
     * @throws Exception
     *             <br>
     */

    public YFCDocument populateDSGNodes(YFCDocument inDoc) throws Exception {

        inDoc = getDocumentWithMasterData(inDoc);
        YFCElement inElem = inDoc.getDocumentElement();

        // This relies on getDocumentWithMasterData having added a MasterData child; if it is
        // absent, the createChild call below throws a NullPointerException.
        YFCElement masterdataElem = inElem.getChildElement("MasterData");

        YFCElement shipnodesElem = masterdataElem.createChild("ShipNodes");
        YIFApi yifapi = YIFClientFactory.getInstance().getApi();
        Document shipDoc = YFCDocument.createDocument("ShipNode").getDocument();
        YFCElement shipnodelistelem = YFCDocument.getDocumentFor(yifapi.getShipNodeList(getContext(), shipDoc))
                .getDocumentElement();
        // getElementsByTagName finds ShipNode elements at any depth under the list root.
        YFCNodeList<YFCElement> shipnode1List = shipnodelistelem.getElementsByTagName("ShipNode");
        Iterator<YFCElement> iter = shipnode1List.iterator();
        while (iter.hasNext()) {
            YFCElement shipnodeElem = (YFCElement) iter.next();
            shipnodesElem.importNode(shipnodeElem);
        }
        return inDoc;
    }
}
