package com.pelmevel.omp.business;

import com.pelmevel.shared.dbclasses.YFS_Return_DispositionDBHome;
import com.pelmevel.shared.dbi.YFS_Disposition_Transition;
import com.pelmevel.shared.dbi.YFS_Return_Disposition;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class implements the getTransitionsForDisposition API.
 * It returns the next dispositions that are applicable on a document 
 * depending upon the input parameters provided this Return Disposition. 
 */
public class YFSGetTransitionsForDisposition {

    /**
     * Eager singleton built at class load. The private constructor below means getInstance always
     * returns this one object. It holds no per-call state, so one instance serves every caller.
     */
    private static YFSGetTransitionsForDisposition _instance = new YFSGetTransitionsForDisposition();
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSGetTransitionsForDisposition.class);
    private YFSGetTransitionsForDisposition() {
        // do not allow any one to instantiate
    }

    /**
     * Returns the instance of this class
     */
    public static YFSGetTransitionsForDisposition getInstance() {
        return _instance;
    }

    /**
     * Validates the input and returns the disposition along with its next possible dispositions.
     */
    public YFCDocument getTransitionsForDisposition(YFSContext oCtx, YFCDocument inDoc) {
        // Validation runs first, so the root element read below is known to exist and to carry the
        // disposition XML name as its tag.
        validateInputXML(oCtx, inDoc, YFS_Return_DispositionDBHome.getInstance().getXMLName());
        YFCElement inDocElem = inDoc.getDocumentElement();
        return getTransitionsForDisposition(oCtx, inDocElem);
    }

    /**
     * This method checks if the required inputs are passed. If not,
     * it throws exceptions with appropriate error codes. If everything
     * is proper it just returns.
     */
    private void validateInputXML(YFSContext oCtx, YFCDocument inDoc, String rootNodeName) {
        // A missing document and a document with no root element fail with the same code as a
        // wrong root tag. Only the tag mismatch adds Expected_Node and Found_Node details.
        if (inDoc == null || inDoc.getDocumentElement() == null) {
            throw new YFCException("YCP0042");
        }

        if (!(YFCObject.equals(inDoc.getDocumentElement().getTagName(), rootNodeName))) {
            YFCException yex = new YFCException("YCP0042");
            yex.setAttribute(YFSSystem.getString(oCtx, "Expected_Node"), rootNodeName);
            yex.setAttribute(YFSSystem.getString(oCtx, "Found_Node"), inDoc.getDocumentElement().getTagName());
            throw yex;
        }
        YFCElement inDocElem = inDoc.getDocumentElement();
        // If DispositionKey is not specified, DispositionCode, DocumentType and an organization code are required
        if (YFCObject.isVoid(inDocElem.getAttribute("DispositionKey"))) {
            // Without DispositionKey, DispositionCode and DocumentType are both required. Either
            // OrganizationCode or CallingOrganizationCode is also enough. Every input attribute is
            // copied onto the OMP11021 exception.
            if (YFCObject.isVoid(inDocElem.getAttribute("DispositionCode"))
                    || YFCObject.isVoid(inDocElem.getAttribute("DocumentType"))
                    || (YFCObject.isVoid(inDocElem.getAttribute("OrganizationCode"))
                            && YFCObject.isVoid(inDocElem.getAttribute("CallingOrganizationCode")))) {
                YFCException ex = new YFCException("OMP11021");
                ex.setAttributes(inDocElem.getAttributes());
                throw ex;
            }
        }

    }

    /**
     * This method fetches the disposition from the system. If DispositionKey is not passed it 
     * fetches the disposition based on DispositionCode, DocumentType and OrganizationCode.
     * It then collects all the next dispositions of the fetched disposition in a map.
     */
    private YFCDocument getTransitionsForDisposition(YFSContext oCtx, YFCElement inDocElem) {
        YFS_Return_Disposition oDisposition = null;
        // check if DispositionKey is passed, if it is there then fetch the disposition directly else look for other keys
        if (!YFCObject.isVoid(inDocElem.getAttribute("DispositionKey"))) {
            // When DispositionKey is present it alone picks the disposition, and the other lookup
            // attributes are ignored.
            oDisposition = YFS_Return_DispositionDBHome.getInstance().selectWithPK(oCtx,
                    inDocElem.getAttribute("DispositionKey"));
        } else {
            Map oInMap = new HashMap();
            inDocElem.getAttributes(oInMap);
            // EnterpriseCode is always set from OrganizationCode. This overwrites any
            // EnterpriseCode passed in the input.
            oInMap.put("EnterpriseCode", inDocElem.getAttribute("OrganizationCode"));
            YFCDataBuf oDataBuf = new YFCDataBuf(oInMap);
            // select the disposition based on DispositionCode, DispositionDocumentType and OrganizationCode
            oDisposition = YFSRuleManager.getDispositionSetup(oCtx, oDataBuf,
                    inDocElem.getAttribute("DispositionCode"));

        }
        // If Disposition is not found return an empty Disposition 
        if (YFCObject.isVoid(oDisposition)) {
            // A disposition that is not found is not an error. The result is a bare root element
            // with no attributes and no NextReturnDispositionList.
            YFCDocument outDoc = YFCDocument.createDocument(YFS_Return_DispositionDBHome.getInstance().getXMLName());
            return outDoc;
        }

        // fetch the attached dispositions from the disposition.
        Map oDispositionMap = new HashMap();
        // The map serves as a set, and only its keys are read. Transitions without a next
        // disposition are skipped. Repeats collapse as far as the disposition's equals and
        // hashCode match them. HashMap order means the output need not follow transition order.
        List oDispTranList = oDisposition.getDispositionTransitionList();
        for (int i = 0; i < oDispTranList.size(); i++) {
            YFS_Disposition_Transition oDispTran = (YFS_Disposition_Transition) oDispTranList.get(i);
            YFS_Return_Disposition oNextDisposition = oDispTran.getNextReturnDisposition();
            if (!YFCObject.isVoid(oNextDisposition)) {
                oDispositionMap.put(oNextDisposition, null);
            }
        }

        // return the fetched disposition in the required format
        return getOuputXML(oCtx, oDisposition, oDispositionMap, inDocElem);

    }

    /**
     * Builds the output document using the API template of getTransitionsForDisposition.
     */
    private YFCDocument getOuputXML(YFSContext oCtx, YFS_Return_Disposition oDisposition, Map oDispositionMap,
            YFCElement inDocElem) {
        // The template may be absent. Both element templates then stay null, and getXML gets a
        // null template.
        YFCDocument templateDoc = YCPTemplateManager.getInstance().getAPITemplate(oCtx, "getTransitionsForDisposition",
                inDocElem.getOwnerDocument(), null);
        YFCElement template = templateDoc == null ? null : templateDoc.getDocumentElement();
        YFCDocument outDoc = YFCDocument.createDocument(oCtx.getYFCLocale());
        YFCElement dispElemTemplate = null;
        YFCElement nextDispElemTemplate = null;
        // fetch the templates for the required elements.
        if (!YFCObject.isVoid(template)) {
            YFCNodeList oNodeList = null;
            // The import is shallow, so the root template carries only the element and its
            // attributes. Child elements such as the next-disposition list are left out.
            oNodeList = templateDoc.getElementsByTagName(YFS_Return_DispositionDBHome.getInstance().getXMLName());
            if (!YFCObject.isVoid(oNodeList) && oNodeList.getLength() > 0)
                dispElemTemplate = (YFCElement) templateDoc.importNode((YFCNode) oNodeList.item(0), false);

            oNodeList = null;
            // The first NextReturnDisposition anywhere in the template is used as-is, without
            // importing.
            oNodeList = template.getElementsByTagName("NextReturnDisposition");
            if (!YFCObject.isVoid(oNodeList) && oNodeList.getLength() > 0)
                nextDispElemTemplate = (YFCElement) oNodeList.item(0);
        }
        if (YFCLogUtil.isVerboseEnabled()) {
            cat.verbose("First template : " + dispElemTemplate);
            cat.verbose("2nd template : " + nextDispElemTemplate);
        }
        // add the main root element with all the properties that need to be returned
        YFCElement outDocElem = oDisposition.getXML(outDoc, dispElemTemplate);

        // The list element is always created, so a disposition with no transitions returns an
        // empty list.
        YFCElement dispTranListElem = outDocElem.createChild("NextReturnDispositionList");

        // fill in all the next possible dispositions with the required elements
        Iterator i = oDispositionMap.keySet().iterator();

        while (i.hasNext()) {
            YFS_Return_Disposition oNextDisposition = (YFS_Return_Disposition) i.next();
            YFCElement nextDispElem = oNextDisposition.getXML(outDoc, nextDispElemTemplate, "NextReturnDisposition");

            dispTranListElem.appendChild(nextDispElem);

        }
        // The root is attached only after all children have been appended to it.
        outDoc.appendChild(outDocElem);
        return outDoc;
    }

}
