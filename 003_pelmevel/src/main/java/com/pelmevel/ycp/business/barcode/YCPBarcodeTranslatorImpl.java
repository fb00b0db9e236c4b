package com.pelmevel.ycp.business.barcode;

import com.pelmevel.shared.dbclasses.YFS_BarCode_TranslationDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.bct.YCPBarcodeTranslator;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Iterator;
import java.util.List;

/**
 * Abstract class which must be extended by all BarcodeTranslators. The method
 * translateBarcode() will be invoked to translate the barcode
 *
 * Sample of a input XML for the translateBarcode method
 * <BarCode BarCodeType="" BarCodeData="" >
 * <ContextualInfo BuyerOrganizationCode="" OrganizationCode=""
 * SellerOrganizationCode="" EnterpriseCode="" />
 * <BarCodeTranslationSource BarCodeTranslationSource=""/>
 * </BarCode>
 *
 * The output XML is of the following form:
 * <BarCode>
 * <Translations TotalNumberOfRecords="25">
 * <Translation>
 * <ContextualInfo BuyerOrganizationCode="" OrganizationCode=""
 * SellerOrganizationCode="" />
 * ......
 * </Translation>
 * ......
 * </Translations>
 * </BarCode>
 * The remaining content of each translation element is implementation
 * dependent.
 *
 * A translation may not be present for all BarCodes. Therefore it
 * is possible to get 0 translations for a particular Barcode translation
 */
public abstract class YCPBarcodeTranslatorImpl implements
        YCPBarcodeTranslator {

    private static YFCLogCategory cat =
            YFCLogCategory.instance(YCPBarcodeTranslatorImpl.class);

    private String barCodeType;

    private String barCodeData;

    private String barCodeSource;

    private String organizationCode;

    private String buyerOrganizationCode;

    private String sellerOrganizationCode;

    private String enterpriseCode;

    private YFSContext context;

    private YFCDocument inputDoc;

    private YFCElement contextualInfo;

    /**
     * Default constructor
     */
    public YCPBarcodeTranslatorImpl() {
    }

    /**
     *
     * @see YCPBarcodeTranslator#translateBarcode(YFSContext,
     *      YFCDocument)
     */
    public YFCDocument translateBarcode(YFSContext oEnv, YFCDocument inDoc) {

        // Context and input document are stored on the instance before init reads them, so one
        // translator instance must not serve two calls at once.
        setContext(oEnv);
        setInputDoc(inDoc);

        if(cat.isDebugEnabled())
            cat.debug(inDoc.getString());
        // init must run before getDataList, since subclasses read the barcode data, type, source
        // and organization codes it fills in.
        init();

        List dataList = getDataList();
        return getDataOutput(dataList);
    }

    /**
     * Abstract method - Will be implemented by subclasses to obtain a list of
     * data objects that translate from the given input barcode data
     */
    public abstract List getDataList();

    /**
     * Subclasses will have to override to implement the specific translation
     * logic. The given translation element already carries the contextual
     * info node; set any other attributes + child elements specific to this
     * translator based on the given input. Returning null skips the object.
     */
    public abstract YFCElement translateOneObject(YFCElement translationElement,
                                                    Object dataObject);

    /**
     * Create the data output document, by setting the translation objects in
     * the document
     */
    public YFCDocument getDataOutput(List dataList) {
        // A null list from the subclass gives a null document, while an empty list gives a
        // document with zero translations.
        if(dataList == null)
            return null;
        YFCDocument outDoc = YFCDocument.createDocument("BarCode");
        YFCElement oDocumentElement = outDoc.getDocumentElement();

        YFCElement oTranslations = oDocumentElement.createChild("Translations");

        Iterator i = dataList.iterator();
        int count = 0;
        while(i.hasNext()) {
            Object aDataObject = i.next();
            YFCElement translationElement = outDoc.createElement("Translation");
            // Every translation starts with a copy of the input's ContextualInfo before the
            // subclass adds its own content.
            translationElement.importNode(getContextualInfo());
            translationElement = translateOneObject(translationElement, aDataObject);
            // Objects the subclass rejects by returning null are dropped and not counted, so with
            // 5 data objects and 2 rejected the total is 3.
            if(translationElement != null){
                oTranslations.importNode(translationElement);
                count++;
            }
        }
        // The total is set after the loop because it counts only the translations actually added.
        oTranslations.setAttribute("TotalNumberOfRecords", count);

        return outDoc;
    }

    public String getBarCodeData() {
        return barCodeData;
    }

    public void setBarCodeData(String barCodeData) {
        this.barCodeData = barCodeData;
    }

    public String getBarCodeType() {
        return barCodeType;
    }

    public void setBarCodeType(String barCodeType) {
        this.barCodeType = barCodeType;
    }

    public String getBuyerOrganizationCode() {
        return buyerOrganizationCode;
    }

    public void setBuyerOrganizationCode(String buyerOrganizationCode) {
        this.buyerOrganizationCode = buyerOrganizationCode;
    }

    public String getEnterpriseCode() {
        return enterpriseCode;
    }

    public void setEnterpriseCode(String enterpriseCode) {
        this.enterpriseCode = enterpriseCode;
    }

    public String getOrganizationCode() {
        return organizationCode;
    }

    public void setOrganizationCode(String organizationCode) {
        this.organizationCode = organizationCode;
    }

    public String getSellerOrganizationCode() {
        return sellerOrganizationCode;
    }

    public void setSellerOrganizationCode(String sellerOrganizationCode) {
        this.sellerOrganizationCode = sellerOrganizationCode;
    }

    public YFSContext getContext() {
        return context;
    }

    public void setContext(YFSContext context) {
        this.context = context;
    }

    public YFCDocument getInputDoc() {
        return inputDoc;
    }

    public void setInputDoc(YFCDocument document) {
        inputDoc = document;
    }

    private void init() {
        YFCElement inElem = getInputDoc().getDocumentElement();
        setBarCodeData(inElem.getAttribute("BarCodeData"));
        setBarCodeType(inElem.getAttribute("BarCodeType"));
        // The second argument to getChildElement asks for the translation source child to be
        // created when absent, so a missing source element yields a null source rather than a
        // failure here.
        setBarCodeSource(inElem.getChildElement(YFS_BarCode_TranslationDBHome
                                                        .getInstance()
                                                        .getXMLName(), true)
                                 .getAttribute("BarCodeTranslationSource")); 

        // A missing ContextualInfo leaves the context element null; the organization codes are
        // then cleared rather than kept from a previous call.
        setContextualInfo(inElem.getChildElement("ContextualInfo"));

    }

    private void setContextualInfo(YFCElement contextElem) {
        contextualInfo = contextElem;
        // Fields are reset first so values from an earlier translation never leak into this one
        // when the new input has no ContextualInfo.
        setBuyerOrganizationCode(null);
        setOrganizationCode(null);
        setSellerOrganizationCode(null);
        setEnterpriseCode(null);
        if(contextElem == null)
            return;
        setBuyerOrganizationCode(contextElem
                .getAttribute("BuyerOrganizationCode"));
        setOrganizationCode(contextElem.getAttribute("OrganizationCode"));
        setSellerOrganizationCode(contextElem
                .getAttribute("SellerOrganizationCode"));
        setEnterpriseCode(contextElem.getAttribute("EnterpriseCode"));
    }

    public YFCElement getContextualInfo() {
        return contextualInfo;
    }

    public String getBarCodeSource() {
        return barCodeSource;
    }

    public void setBarCodeSource(String source) {
        barCodeSource = source;
    }
}
