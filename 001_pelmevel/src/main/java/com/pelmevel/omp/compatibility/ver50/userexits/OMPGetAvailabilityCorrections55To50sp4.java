/*
 * Adapts the get-availability-corrections user exit by moving lot numbers between Supply elements
 * and their Tag children. Before the child delegate runs, each descendant Supply takes the
 * LotNumber of its Tag child as its own attribute, using an InventoryTag child when there is no
 * Tag. After the delegate returns, each Supply that has a LotNumber passes it down to a Tag child.
 * convertTemplate applies the same Supply-to-Tag step to templates. A null input or null result
 * skips its conversion, and the delegate is called either way.
 */
package com.pelmevel.omp.compatibility.ver50.userexits;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCUETemplateWrapper;
import com.pelmevel.ycp.bcsupport.YCPDelegate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetAvailabilityCorrectionsUE;

import org.w3c.dom.Document;

//////////////////////////////////////////////////////////
// 5.5 - 5.0 SP4
//////////////////////////////////////////////////////////

public class OMPGetAvailabilityCorrections55To50sp4 implements YCPDelegate, YCPBCUETemplateWrapper,
        YFSGetAvailabilityCorrectionsUE {
    Object oChildDelegate;

    public void setDelegate(Object delegate) {
        this.oChildDelegate = delegate;
    }

    public Document getAvailabilityCorrections(YFSEnvironment oEnv, Document oInputXML) throws YFSUserExitException {
        if (oInputXML != null) {
            YFCDocument doc = YFCDocument.getDocumentFor(oInputXML);
            setTagToLotNumber(doc);
            oInputXML = doc.getDocument();
        }

        Document ret = ((YFSGetAvailabilityCorrectionsUE) oChildDelegate)
                .getAvailabilityCorrections(oEnv, oInputXML);

        if (ret != null) {
            YFCDocument retDoc = YFCDocument.getDocumentFor(ret);
            setLotNumberToTag(retDoc);
            ret = retDoc.getDocument();
        }

        return ret;
    }

    public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument oTemplate) {
        setLotNumberToTag(oTemplate);
        return oTemplate;
    }

    static void setTagToLotNumber(YFCDocument doc) {
        if (doc == null)
            return;
        YFCElement root = doc.getDocumentElement();
        if (root == null)
            return;

        YFCNodeList lst = root.getElementsByTagName("Supply");
        for (int i = 0; i < lst.getLength(); i++) {
            YFCElement elem = (YFCElement) lst.item(i);
            YFCElement eTag = elem.getChildElement("Tag");
            if (eTag == null) {
                eTag = elem.getChildElement("InventoryTag");
            }
            if (eTag != null) {
                // This overwrites any LotNumber already on the Supply; for example, a Supply with
                // LotNumber="A" and a Tag with LotNumber="B" ends up with Supply LotNumber="B".
                if (eTag.hasAttribute("LotNumber")) {
                    elem.setAttribute("LotNumber", eTag.getAttribute("LotNumber"));
                }
            }
        }
    }

    static void setLotNumberToTag(YFCDocument doc) {
        if (doc == null)
            return;
        YFCElement root = doc.getDocumentElement();
        if (root == null)
            return;

        YFCNodeList lst = root.getElementsByTagName("Supply");
        for (int i = 0; i < lst.getLength(); i++) {
            YFCElement elem = (YFCElement) lst.item(i);
            if (elem.hasAttribute("LotNumber")) {
                // The create flag is relied on to return a Tag element, since the result is used
                // below without a null check.
                YFCElement eTag = elem.getChildElement("Tag", true);
                // An existing Tag LotNumber is kept. A Supply with LotNumber="A" and a Tag with
                // LotNumber="B" leaves "B" on the Tag, while a Supply with LotNumber="A" and no
                // Tag gains a Tag with LotNumber="A".
                if (!eTag.hasAttribute("LotNumber")) {
                    eTag.setAttribute("LotNumber", elem.getAttribute("LotNumber"));
                }
            }
        }
    }
}
