/*
 * Looks up one price set and renders it as XML shaped by an API output template. The public entry
 * points first check the input root element, then load the price set either by key or by
 * organization code plus name. The result goes to getPriceSetXML, which builds the header from
 * only the template's root and Extn attributes. When the template also names an item price set
 * list, appendPriceSetDtl queries those rows and appends one element per row to the list created
 * in the output. The rows can be narrowed by an item price set element in the input.
 */
package com.pelmevel.omp.business.pricing;

import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbclasses.YFS_Item_Price_SetDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Price_Set_DtlDBHome;
import com.pelmevel.shared.dbclasses.YFS_Price_SetDBHome;
import com.pelmevel.shared.dbi.YFS_Item_Price_Set;
import com.pelmevel.shared.dbi.YFS_Price_Set;
import com.pelmevel.shared.inv.INVErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.io.File;
import java.io.FileReader;
import java.util.Iterator;
import java.util.List;

public class YFSGetPriceSetDetails implements OMPAPILiterals, INVErrorCodes {

    private static YFCLogCategory cat = YFCLogCategory.instance(YFSGetPriceSetDetails.class);

    public static void main(String args[]) throws Exception {

        YFSContext oEnv = null;
        oEnv = new YCPContext("aa", "aa");
        YFCDocument doc = null;
        File x = new File("D:/6.0/Base/OMPlatform/XMLs/YFS_getPriceSetDetails_input.xml");
        FileReader xml = new FileReader(x);
        doc = YFCDocument.parse(xml);
        YFSGetPriceSetDetails xx = new YFSGetPriceSetDetails();

        System.out.println("INDOC is " + doc.getDocumentElement());

        YFCDocument outDoc = xx.getPriceSetDetails(oEnv, doc);

        System.out.println("outDoc is " + outDoc.getDocumentElement());

    }

    public YFSGetPriceSetDetails() {
        cat.debug("YFSGetPriceSetDetails()");

    }

    /**
     * Fetches the Price Set identified by the input document, formatted by the template of the given API.
     * 
     * @param oEnv
     *            environment
     * @param inDoc
     *            root node carries the Price Set Key, or the Price Set Name together with the Organization Code
     * @param apiName
     *            optional; name of the API whose template is used. If null, the getPriceSetDetails template is used
     * @return YFCDocument with the Price Set
     * 
     */
    public YFCDocument getPriceSetDetails(YFSContext oEnv, YFCDocument inDoc, String apiName) {

        YFCElement rootNode = inDoc.getDocumentElement();

        if (cat.isVerboseEnabled()) {
            cat.verbose("rootNode.getString():" + rootNode.getString());
        }

        // Validation runs before the database read, so a wrong root element or missing identifiers
        // fail with INV10003 or YFS10364 rather than with an empty lookup.
        validateInputXML(oEnv, rootNode);

        // The root element itself, carrying whichever identifiers validation accepted, is the
        // lookup input.
        YFS_Price_Set oPriceSet = YFS_Price_SetDBHome.getInstance().selectWithKey(oEnv, rootNode);

        // A miss raises OMP10001 carrying all three identifiers exactly as given, blank or not, so
        // the error shows what was searched for.
        if (oPriceSet == null) {
            YFCException ye = new YFCException("OMP10001");
            ye.setAttribute("PriceSetKey", rootNode.getAttribute("PriceSetKey"));
            ye.setAttribute("OrganizationCode", rootNode.getAttribute("OrganizationCode"));
            ye.setAttribute("PriceSetName", rootNode.getAttribute("PriceSetName"));
            throw ye;
        }
        return getPriceSetXML(oEnv, rootNode, oPriceSet, apiName);
    }

    /**
     * Fetches the Price Set identified by the input document, using the default getPriceSetDetails template.
     * 
     * @param oEnv
     *            environment
     * @param inDoc
     *            root node carries the Price Set Key
     *            <p>
     *            Or the unique constraint (Price Set name and Organization Code)
     *            </p>
     * @return YFCDocument with the Price Set
     * 
     */
    public YFCDocument getPriceSetDetails(YFSContext oEnv, YFCDocument inDoc) {
        // Passing null makes getPriceSetXML fall back to the getPriceSetDetails template.
        return getPriceSetDetails(oEnv, inDoc, null);

    }

    /**
     * Validates the root element of the input document.
     * 
     * @param oEnv
     *            environment
     * @param rootNode
     *            root element of the input XML to be validated
     */
    private void validateInputXML(YFSContext oEnv, YFCElement rootNode) {
        String rootElementName = rootNode.getNodeName();
        
        // The root must be named exactly like the price set's XML element; for example, a root
        // called Order fails with Expected set to that name and Found=Order.
        if (!(YFCUtils.equals(rootElementName, YFS_Price_SetDBHome.getInstance().getXMLName()))) {
            YFCException ye = new YFCException("INV10003", rootElementName);
            ye.setAttribute("Expected", YFS_Price_SetDBHome.getInstance().getXMLName());
            ye.setAttribute("Found", rootElementName);
            throw ye;
        }

        // A key alone is enough; without a key, both OrganizationCode and PriceSetName must be
        // non-blank. For example, no key, OrganizationCode=X and a blank PriceSetName throws
        // YFS10364.
        if (YFCUtils.isVoid(rootNode.getAttribute("PriceSetKey")) && 
        		(YFCUtils.isVoid(rootNode.getAttribute("OrganizationCode"))
        				||YFCUtils.isVoid(rootNode.getAttribute("PriceSetName"))))
        {
            YFCException ye = new YFCException("YFS10364");
            ye.setAttribute("PriceSetKey", rootNode.getAttribute("PriceSetKey"));
            ye.setAttribute("OrganizationCode", rootNode.getAttribute("OrganizationCode"));
            ye.setAttribute("PriceSetName", rootNode.getAttribute("PriceSetName"));
            throw ye;
        }
    }

    private YFCDocument getPriceSetXML(YFSContext oEnv, YFCElement rootNode, YFS_Price_Set oPriceSet, String sAPIName) {

        YFCDocument outDoc = YFCDocument.createDocument();
        if (sAPIName == null) {
            sAPIName = "getPriceSetDetails";
        }
        // The output shape comes entirely from this template, so a missing template is fatal
        // (YFS10379).
        YFCDocument apiTemplate = YCPTemplateManager.getInstance().getAPITemplate(oEnv, sAPIName, null, null);
        if (apiTemplate == null) {
            throw new YFCException("YFS10379", sAPIName);
        }
        YFCElement templateRootNode = apiTemplate.getDocumentElement();


        // A shallow copy of the template root is built in a scratch document, so the price set's
        // getXML sees only the header attributes and the Extn element. The nested list templates
        // stay out of it and are handled separately below.
        YFCDocument processDoc = YFCDocument.createDocument();
        YFCElement processRoot = processDoc.importNode(templateRootNode, false);
        
        YFCElement eExtn = templateRootNode.getChildElement("Extn");
        if (eExtn != null) {
        	processRoot.appendChild(processDoc.importNode(eExtn,false));
        }

        YFCElement oPSElement = oPriceSet.getXML(outDoc, processRoot);
        outDoc.appendChild(oPSElement);
        
        String sItemPriceListXML = YFS_Item_Price_SetDBHome.getInstance().getListXMLName();
        YFCElement eItemPriceSetTemplate = null;
        YFCElement ePriceSets = templateRootNode.getChildElement(sItemPriceListXML);
        // The list element is created in the output whenever the template has one. If it has no
        // item price set child, the result keeps an empty list and returns early just below.
        if (ePriceSets != null) {
            oPSElement.createChild(sItemPriceListXML);
            eItemPriceSetTemplate = ePriceSets.getChildElement(YFS_Item_Price_SetDBHome.getInstance().getXMLName());
        }
            
        if (eItemPriceSetTemplate == null) {
            cat.debug("Item Price Set Information Not Reuired in Template - Returning!");
            return outDoc;
        }

        // The list element just created is read back from the output and used as the parent for
        // the item rows.
        appendPriceSetDtl(oEnv, rootNode, oPSElement.getChildElement(sItemPriceListXML), eItemPriceSetTemplate,oPriceSet);
        return outDoc;
    }
    
    /**
     * Queries the item price sets of the given price set and appends each one under eItemPrice,
     * rendered with the item template. The rows are limited by PriceSetKey alone unless the input
     * carries an item price set element, in which case that element's attributes form the where
     * clause.
     */
    private void appendPriceSetDtl(YFSContext oEnv, YFCElement rootNode, YFCElement eItemPrice, YFCElement template,YFS_Price_Set oPriceSet) {
        
        String sPriceSetKey = oPriceSet.getPrice_Set_Key();
        PLTQueryBuilder sWhereClause = new PLTQueryBuilder();
        boolean bFilter = false;
        YFCElement ePriceSet = null;
        YFCElement ePriceSetList = rootNode.getChildElement(YFS_Item_Price_SetDBHome.getInstance().getListXMLName());
        
        if(ePriceSetList != null)
            ePriceSet = ePriceSetList.getChildElement(YFS_Item_Price_SetDBHome.getInstance().getXMLName());

        if (ePriceSet != null) {
            // filter the item price sets by the input element
            ePriceSet.setAttribute("PriceSetKey", sPriceSetKey);
            sWhereClause.appendQueryBuilder(YFS_Item_Price_SetDBHome.getInstance().getWhereClausePS(ePriceSet));
            bFilter = true;
        } else {
            sWhereClause.appendString("PRICE_SET_KEY", "=", sPriceSetKey);
        }

        if (cat.isDebugEnabled()) {
            cat.debug("whereClause:" + sWhereClause.getReadableWhereClause());
        }

        // Integer.MAX_VALUE leaves the number of rows effectively unbounded.
        List lPriceSetProg = YFS_Item_Price_SetDBHome.getInstance().listWithWhere(oEnv, sWhereClause,
                Integer.MAX_VALUE);
        // Detail rows are attached only for the unfiltered query, and only when the item template
        // contains the detail list with a detail element inside it. A filtered request never gets
        // them.
        if (!bFilter && template != null) {
            YFCElement eItemPriceSetDtlList = template.getChildElement(YFS_Item_Price_Set_DtlDBHome.getInstance().getListXMLName());
            if (eItemPriceSetDtlList != null) {
                YFCElement eItemPriceSetDtl = eItemPriceSetDtlList.getChildElement(YFS_Item_Price_Set_DtlDBHome.getInstance().getXMLName());
                if(eItemPriceSetDtl!=null)
                {
                    // The fetched rows are handed to the price set before pushItemPriceSetDtls is
                    // called on it, so these two calls must stay in this order.
                    oPriceSet.setItem_Price_SetList(lPriceSetProg);
                    oPriceSet.pushItemPriceSetDtls(oEnv);
                }
                    
            }
        }
        Iterator i = lPriceSetProg.iterator();
        while (i.hasNext()) {
            com.pelmevel.shared.dbi.YFS_Item_Price_Set oItemPriceSet = (com.pelmevel.shared.dbi.YFS_Item_Price_Set) i.next();

            // Each row is built in the output's own document, so it can be appended directly.
            YFCElement eItemPriceSet = oItemPriceSet.getXML(eItemPrice.getOwnerDocument(), template);
            eItemPrice.appendChild(eItemPriceSet);
        }
    }
}
