/*
 * When colony support is enabled, this makes sure the MessageXml under AgentDetails in an agent
 * input document carries a ColonyId. The ColonyId is filled from the context's pool resolver only
 * when the existing one is void. Otherwise the input passes through untouched.
 */
package com.pelmevel.shared.ysc.servicecomps;

import com.sterlingcommerce.woodstock.util.frame.colony.ColonyUtil;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfs.japi.YFSEnvironment;

import org.w3c.dom.Document;

public class YSCJMSMessageColonyResolver {

    private static YFCLogCategory cat = YFCLogCategory.instance(YSCJMSMessageColonyResolver.class);

    /**
     * Resolve ColonyId
     */
    public Document resolveColonyId(YFSEnvironment env, Document inDoc) {
        if (ColonyUtil.isEnabled()) {
            // The environment must really be a YFSContext, since its pool resolver supplies the
            // colony; any other implementation fails here with a ClassCastException.
            YFSContext ctx = (YFSContext) env;
            YFCDocument inputDoc = YFCDocument.getDocumentFor(inDoc);
            YFCElement inpElem = inputDoc.getDocumentElement();
            YFCElement agentDetails = inpElem.getChildElement("AgentDetails");
            // A missing AgentDetails or MessageXml is not an error: the document is simply
            // returned without a ColonyId.
            if (agentDetails != null) {
                YFCElement messageXML = agentDetails.getChildElement("MessageXml");
                if (messageXML != null) {
                    if (!YFCObject.isVoid(messageXML.getAttribute("ColonyId"))) {
                        cat.debug("ColonyId Already Exists On MessageXML" + messageXML);
                    } else {
                        cat.debug("Setting ColonyId On MessageXML" + ctx.getPoolResolver().getColonyId());
                        messageXML.setAttribute("ColonyId", ctx.getPoolResolver().getColonyId());
                    }
                }
            }
            return inputDoc.getDocument();
        }
        return inDoc;
    }

}
