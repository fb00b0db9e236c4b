/*
 * Prints a tree of print documents described by a PrintDocuments input element, and any nested
 * PrintDocuments under it. For each PrintDocument child it gathers data elements, either from the
 * XML under InputData or by calling the API or flow named there. It then resolves xml:/ bindings
 * against each data element and either reprints a file saved earlier under the same key or hands
 * the document to a print step. Over one set, an oLoftwareMgr manager and the finalDataList field
 * collect the jobs; at the end they are printed through that manager or through a YCPPrintAdapter
 * class loaded by name, and the socket clients the manager opened are closed. The shared instance
 * keeps the adapter name, a map and the data list in fields across these calls, so the public
 * entry point is synchronized.
 */
package com.pelmevel.ycp.business.prints;

import com.ibm.icu.util.Calendar;
import com.pelmevel.interop.japi.YIFApi;
import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.shared.dbclasses.YFS_Label_FormatDBHome;
import com.pelmevel.shared.dbclasses.YFS_Label_PreferenceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Print_AdapterDBHome;
import com.pelmevel.shared.dbclasses.YFS_Print_DocumentDBHome;
import com.pelmevel.shared.dbi.YFS_Device;
import com.pelmevel.shared.dbi.YFS_Label_Format;
import com.pelmevel.shared.dbi.YFS_Print_Adapter;
import com.pelmevel.shared.dbi.YFS_Print_Document;
import com.pelmevel.shared.dbi.YFS_Print_Document_Tran_Attr;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.print.YCPPrintAdapter;
import com.pelmevel.ycp.business.prints.sockets.YCPLPSSend;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.japi.ue.YCPDeterminePrintJobNameUE;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfc.util.YFCVariableResolver;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.ysc.api.YSCUserExitProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * Singleton class that manages printing documents.<br/>
 * Use {@link #printDocumentSet(YFSContext, YFCDocument)} to print document set
 */
public class YCPPrintDocumentSet {
    /**
     * This single shared instance holds per-call state in the fields below, so calls run one at a
     * time. map, sPrintAdapter and finalDataList are overwritten at the start of every
     * printDocumentSet run; after a nested run the outer run's values are put back.
     */
    private static YCPPrintDocumentSet _instance = new YCPPrintDocumentSet();
    /**
     * The shared logger; its timers are begun and ended in pairs inside try and finally blocks, so
     * every timer is closed even when a step throws.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YCPPrintDocumentSet.class);
    /**
     * The adapter name taken from a label format by getPrintAdapter. When it is void,
     * printDocument queues nothing and the final print step in printDocumentSet is skipped.
     */
    private String sPrintAdapter = null;
    /**
     * Holds sPrintAdapter, oLabelFormatFile and oMappingXML from getPrintAdapter, and sJobName,
     * sPrintDir and noOfCopy from printDocument. printDocument overwrites the last three on every
     * call, so the adapter receives the values of the last document that was queued.
     */
    private HashMap<String, String> map;
    /**
     * Data elements queued by printDocument, in print order, for an adapter other than the one
     * handled by oLoftwareMgr. invokePrintAdapter turns each element into one Api entry.
     */
    private List finalDataList;
    
    class PrintDocStruct {
        YFCElement printDocElem;
        String sPrintName;
        boolean bFlushToPrinter;
        boolean bPrintAfresh;
        YFCElement dataElem;
        YFS_Label_Format oLabelFormat;
        YFS_Device oPrinter;
        String sKeyAttribute;
        String sPrintDocumentId;
    }

    /**
     * The constructor is private, so the object returned by getInstance is the only instance.
     */
    private YCPPrintDocumentSet() {
    }

    /**
     * Returns an instance of this object
     *
     * @return instance of this object
     */
    public static YCPPrintDocumentSet getInstance() {
        return _instance;
    }

    /**
     * Prints the document set as specified in the <code>inDoc</code>
     *
     * @param oCtx
     * @param inDoc
     * @return a copy of the input document
     */
    public synchronized YFCDocument printDocumentSet(YFSContext oCtx, YFCDocument inDoc) {
        // The timer is ended in the finally block, so it is closed even when validation or
        // printing throws.
        cat.beginTimer("printDocumentSet");

        try {
// Input Validation
            validateInputXML(oCtx, inDoc, YFS_Print_DocumentDBHome.getInstance().getListXMLName());
            // validateInputXML has already thrown YCP0042 for a missing document, a missing root,
            // or a root whose tag is not the print document list name, so this root is the
            // expected PrintDocuments element.
            YFCElement inDocElem = inDoc.getDocumentElement();


            // outDoc is built from the input root before any printing starts, and nothing later in
            // this method touches it before it is returned.
            YFCDocument outDoc = YFCDocument.createDocument();
            YFCElement outDocElem = outDoc.importNode(inDocElem, true);
            outDoc.appendChild(outDocElem);
            // A missing PrintName becomes empty, and then the flushed job names built in
            // getPrintJobNameForDocument have no print-name part.
            String sPrintName = inDocElem.getAttribute("PrintName", "");

            // The top-level set has no parent data. An InputData element that names a
            // ParentDataElement at this level therefore makes getDataFromInputDataElem throw
            // YCP0189.
            YFCElement parentDataElem = null;

            printDocumentSet(oCtx, inDocElem, sPrintName, parentDataElem);

             return outDoc;
        } finally {
            cat.endTimer("printDocumentSet");
        }
    }
    /**
     * Runs one set of print documents. It stamps a date, picks the adapter, processes the children
     * and, unless every child was reprinted from a saved file, sends the collected jobs to the
     * manager or the adapter. The public entry point calls it for the top-level set.
     * processPrintDocElem also calls it for each nested set marked FlushToPrinter=Y, with the
     * current data element as parentDataElem.
     */
    private void printDocumentSet(YFSContext oCtx, YFCElement inDocElem, String sPrintName,YFCElement parentDataElem) {
        // The database date string gets the current millisecond appended. For example, if the date
        // prints as D and the millisecond is 7, every CurrentDate in this set becomes D7.
        String date = oCtx.getDBDate().toString();
        //Append the current millisecond so that print job names stay unique.
        date = date + Calendar.getInstance().get(Calendar.MILLISECOND);
        // Every PrintDocument in this set and its nested sets gets the same CurrentDate before any
        // processing. All flushed job names built in this run therefore share one date part.
        setDateOnPrintDocsElem(oCtx, inDocElem, date);
        // getPrintAdapter searches the whole owner document rather than only this set. A nested
        // run therefore finds the same first document id, and so the same adapter, as the outer
        // run.
        map = getPrintAdapter(oCtx, inDocElem);
        sPrintAdapter = (String)map.get("sPrintAdapter");
        // Each run gets its own manager, so a nested set marked FlushToPrinter=Y collects, prints
        // and closes its connections separately from the outer set.
        YCPLoftwareManager oLoftwareMgr = new YCPLoftwareManager();
        boolean isParentFlushed = true;
        if (cat.isDebugEnabled()) {
            cat.debug("Initializaing LoftwareManager");
        }
        
        // Only the value N turns flushing off for the set; Y, any other value or a missing
        // attribute all count as flushed. The flag is passed to processPrintDocsElem as the
        // inherited default.
        if(YFCObject.equals(inDocElem.getAttribute("FlushToPrinter"), "N")) {
            isParentFlushed = false;
        } else {
            isParentFlushed = true;
        }
        // The list is replaced here, so a nested set started from processPrintDocElem with
        // FlushToPrinter=Y begins a new list, and the outer run's list is put back afterwards.
        finalDataList = new ArrayList();
        // This is true only when every child was reprinted from a saved file. In that case no new
        // job was collected, and the print step below is skipped.
        boolean isPrinted = processPrintDocsElem(oCtx, inDocElem, sPrintName, parentDataElem, oLoftwareMgr, isParentFlushed);
        if(!isPrinted) {        
            // The LOFTWARE value sends everything collected by loadDocumentInfo through the
            // manager. Any other non-void name takes the adapter-class path. A void name prints
            // nothing.
            if(!YFCObject.isVoid(sPrintAdapter) && (sPrintAdapter.equals("LOFTWARE"))) {
                oLoftwareMgr.print(oCtx);
            }else if(!YFCObject.isVoid(sPrintAdapter) && (!sPrintAdapter.equals("LOFTWARE"))) {
                if (cat.isDebugEnabled()) {
                    cat.debug("Initializaing " +sPrintAdapter);
                }
                // sPrintDir and noOfCopy were written by printDocument for the last queued
                // document. The label format file and mapping XML come from getPrintAdapter.
                String sPrintDir = (String)map.get("sPrintDir");
                String noOfCopy = (String)map.get("noOfCopy");
                String oLabelFormatFile = (String)map.get("oLabelFormatFile");
                String oMappingXML = (String)map.get("oMappingXML");
                YFCElement tempElem = YFCDocument.createDocument(
                        YFS_Print_AdapterDBHome.getInstance().getXMLName()).getDocumentElement();
                tempElem.setAttribute("PrintAdapterName",sPrintAdapter);
               
                // The adapter row is looked up by its name. It supplies the class that
                // invokePrintAdapter loads and the property XML that is copied into the request.
                YFS_Print_Adapter oPrintAdapter = YFS_Print_AdapterDBHome.getInstance().selectWithKey(oCtx,tempElem);
                String implClass = oPrintAdapter.getImpl_Class_Name();
                String propXml = oPrintAdapter.getAdapter_Property_XML();
                HashMap<String, String> dataMap = new HashMap<String, String>();
                dataMap.put("LabelFormatFile", oLabelFormatFile);
                dataMap.put("MappingXML", oMappingXML);
                dataMap.put("PrintDir", sPrintDir);
                dataMap.put("NoOfCopy", noOfCopy);
                invokePrintAdapter(oCtx, propXml, finalDataList, implClass, dataMap);
            } 
        }
        // Release the socket connection 
        Iterator it = oLoftwareMgr.oClientMap.values().iterator();
        // This loop runs after printing. Each socket client the manager opened during this run is
        // logged out before its connection is closed.
        while(it.hasNext()){
            YCPLPSSend client = (YCPLPSSend) it.next();
            client.logout();
            client.closeConnection();
        }
     }
    
    // Invokes the configured print adapter with the collected data
    private void invokePrintAdapter(YFSContext oCtx, String propXml,
           List<YFCElement> oFinalDataList, String implClass,
            HashMap<String, String> dataMap) {
        // Builds one request document and passes it to the adapter. For example, with two queued
        // elements it looks like Print(LabelFormatFile, MappingXML, PrintDir, NoOfCopy) > Apis >
        // Api Name=… > Output(element XML), twice, followed by PropertyXml. Any exception,
        // including a failure to load the class, is rethrown as a YFCException.
        try {
            
            YFCDocument oDoc = YFCDocument.createDocument("Print");
            YFCElement oEle = oDoc.getDocumentElement();
            oEle.setAttributes(dataMap);
            YFCElement   apisEle = oDoc.createElement( "Apis" );
            YFCElement propEle = oDoc.createElement("PropertyXml");
            // When the adapter has no property XML, PropertyXml is still appended, but empty.
            if(!YFCObject.isVoid(propXml)){
            propEle.addXMLToNode(propXml);
            }
            Iterator<YFCElement> i  = oFinalDataList.iterator();
            while(i.hasNext()) {
                YFCElement ele = (YFCElement)i.next();
                YFCElement apiEle = oDoc.createElement( "Api" );
                YFCElement   opEle = oDoc.createElement( "Output" );
                // processPrintDocsElem sets APIName only on the first data element of each child's
                // list. Other elements carry one only if their own XML already has it.
                apiEle.setAttribute("Name", ele.getAttribute("APIName") );
                String xml = ele.getString();
                opEle.addXMLToNode(xml );
                apiEle.appendChild(opEle );
                apisEle.appendChild(apiEle );
            }
            oEle.appendChild(apisEle );
            oEle.appendChild( propEle );
            // The class must have an accessible no-argument constructor and implement
            // YCPPrintAdapter. Otherwise the reflective call or the cast throws, and the catch
            // below wraps the error.
            Object obj = Class.forName(implClass).newInstance();
            YCPPrintAdapter pi =(YCPPrintAdapter)obj;      
            pi.print( oCtx.getEnvironment(), oDoc );
        } catch (Exception e) {
            YFCException yex = new YFCException(e);
            throw yex;
        }
        
    }

    /**
     * Picks the adapter for a whole run. It walks every PrintDocument in the owner document in
     * document order and stops at the first one with a document id; on each element the After id
     * is checked before the Before id. For example, if the first element has only Before=A, A is
     * used. The print document's default label format then supplies the adapter, the label file
     * and the mapping XML.
     */
    private HashMap<String, String> getPrintAdapter(YFSContext oCtx,
            YFCElement inDocElem) {
        HashMap<String,String>map = new HashMap<String,String>();
        YFCNodeList<YFCElement> printDocElemList = inDocElem.getOwnerDocument().getElementsByTagName("PrintDocument");
        String sDocumentId = "";
        for(int i=0;i<printDocElemList.getLength();i++) {
            YFCElement printDocElem = (YFCElement)printDocElemList.item(i);
            if(!YFCObject.isVoid(printDocElem.getAttribute("AfterChildrenPrintDocumentId"))) {
                sDocumentId=printDocElem.getAttribute("AfterChildrenPrintDocumentId");
                break;
            } else if(!YFCObject.isVoid(printDocElem.getAttribute("BeforeChildrenPrintDocumentId"))) {
                sDocumentId=printDocElem.getAttribute("BeforeChildrenPrintDocumentId");
                break;
            }
        }
    	YFCElement tempElem = YFCDocument.createDocument(
    			YFS_Print_DocumentDBHome.getInstance().getXMLName()).getDocumentElement();
    	tempElem.setAttribute("PrintDocumentId",sDocumentId);
        YFS_Print_Document oPrintDocument = YFS_Print_DocumentDBHome.getInstance().selectWithKey(oCtx,tempElem);

    	tempElem = YFCDocument.createDocument(
    			YFS_Label_FormatDBHome.getInstance().getXMLName()).getDocumentElement();
        // When the print document is not found or has no default label format, the map stays
        // empty. The caller then reads a null adapter name, and nothing is printed for this run.
        if( ! YFCObject.isVoid(oPrintDocument) && ! YFCObject.isVoid(oPrintDocument.getDefault_Label_Format_Id())) {
            tempElem.setAttribute("LabelFormatId", oPrintDocument.getDefault_Label_Format_Id());
            YFS_Label_Format oLabelFormat = YFS_Label_FormatDBHome.getInstance().selectWithKey(oCtx,tempElem); 
            String sPrintAdapter = oLabelFormat.getPrint_Adapter();
            String oLabelFormatFile = oLabelFormat.getLabel_Format_File();
            String oMappingXML = oLabelFormat.getMapping_XML();
            map.put("sPrintAdapter",sPrintAdapter);
            map.put("oLabelFormatFile",oLabelFormatFile);
            map.put("oMappingXML",oMappingXML);
        }
        return map;
    }

    /**
     * Sets CurrentDate on each child of a PrintDocuments element. It then recurses into that
     * child's PrintDocuments element, so dates reach every nesting depth.
     */
    private void setDateOnPrintDocsElem(YFSContext oCtx,YFCElement inDocElem, String date) {
        Iterator oItr = inDocElem.getChildren();
        while(oItr.hasNext()) {
            YFCElement printDocElem = (YFCElement)oItr.next();
            printDocElem.setAttribute("CurrentDate", date);
            YFCElement printDocsElem = printDocElem.getChildElement("PrintDocuments");
            if(printDocsElem!= null) {
                setDateOnPrintDocsElem(oCtx, printDocsElem, date);
            }
        }
    }
    
    /**
     * Processes each PrintDocument child of one set. It gathers the child's data and works out its
     * key. It then either reprints saved files or calls processPrintDocElem to generate new jobs.
     * It returns true only when every child was reprinted.
     */
    private boolean processPrintDocsElem(YFSContext oCtx, YFCElement printDocsElem, 
            String sPrintName, YFCElement parentDataElem,YCPLoftwareManager oLoftwareMgr, boolean isParentFlushed) {
        // processPrintDocElem may switch the context locale from a Localecode attribute, so the
        // locale in force on entry is put back in the finally block.
        YFCLocale oSavedLocale = oCtx.getYFCLocale();
        cat.beginTimer("processPrintDocsElem");
        try {
            boolean  bFlushToPrinter = true;
            boolean  bPrintAfresh = false;
            boolean bWillbeFlushed = true;
            boolean isPrinted = false;
            boolean bGenerated = false;

            // bFlushToPrinter is false only for N. bWillbeFlushed is false for N, true for Y, and
            // otherwise follows isParentFlushed. For example, an outer set with N and a nested set
            // without the attribute gives bWillbeFlushed false while bFlushToPrinter stays true.
            if(YFCObject.equals(printDocsElem.getAttribute("FlushToPrinter"), "N")) {
                bFlushToPrinter = false;
                bWillbeFlushed = false;
            } else if(!YFCObject.equals(printDocsElem.getAttribute("FlushToPrinter"), "Y")) {
                
                if(isParentFlushed) {
                    bWillbeFlushed = true;
                } else {    
                    bWillbeFlushed = false;
                }
            }
            
            if(YFCObject.equals(printDocsElem.getAttribute("PrintAfresh"), "Y")) {
                bPrintAfresh = true;
            }
            // One list serves each child in turn and is cleared after it. Elements that need to be
            // printed later are already referenced from finalDataList or the manager by then.
            List oFinalDataList = new ArrayList();
            Iterator i = printDocsElem.getChildren();
            while(i.hasNext()) {
                YFCElement printDocElem = (YFCElement) i.next();
                isPrinted = false;

                if (YFCLogUtil.isVerboseEnabled())
                {
                    cat.verbose("Processing the following print Doc : " + printDocElem);
                    cat.verbose(" Flush to printer : " + bFlushToPrinter);
                    cat.verbose(" Print Afresh : " + bPrintAfresh);
                    cat.verbose(" Print Name : " + sPrintName);
                }
                String  sPrintDocId = "";
                // The Before id is preferred. This id is used only to name the document in the
                // error logs written when an API or flow call fails.
                if(!YFCObject.isVoid(printDocElem.getAttribute("BeforeChildrenPrintDocumentId"))) {
                  sPrintDocId = printDocElem.getAttribute("BeforeChildrenPrintDocumentId");
                } else {
                  sPrintDocId = printDocElem.getAttribute("AfterChildrenPrintDocumentId");
                }
                YFCElement inputDataElem =  printDocElem.getChildElement("InputData");
                if(YFCObject.isVoid(inputDataElem)){                
                    // InputData element is missing
                    YFCException yex = new YFCException("YCP0188");
                    throw yex;
                }

                // Appends the child's data elements to oFinalDataList. These may come from static
                // XML, from the parent data, or from API or flow outputs, and they are expanded
                // through any nested InputData levels.
                getDataFromInputDataElem(oCtx, inputDataElem, parentDataElem, oFinalDataList, sPrintDocId);
                if (YFCLogUtil.isVerboseEnabled())
                  cat.verbose("After Calling  getDataFromInputData Element " + oFinalDataList.size());
                // The APIName of the first InputData element under this child is copied onto the
                // first data element. invokePrintAdapter later uses it as the Api Name.
                if(oFinalDataList.size() > 0) {
                    YFCElement dataEle  = (YFCElement)oFinalDataList.get(0);
                    dataEle.setAttribute("APIName",((YFCElement)printDocElem.getElementsByTagName("InputData").item(0)).getAttribute("APIName"));
                }
                // attrsElem receives the computed KeyAttribute below, but only when a reprint from
                // a saved file is attempted.
                YFCElement attrsElem = printDocElem.getChildElement("KeyAttributes", true);
                // The key is computed from the InputData's first child element, resolved against
                // the parent data, and not from the fetched data. The result is null when
                // InputData has no child element, which raises YCP0242.
                YFCDocument InputDoc = getInputDoc(inputDataElem, parentDataElem);
                if(YFCObject.isNull(InputDoc)) {
                    // No input document under InputData
                    YFCException ex = new YFCException("YCP0242");
                    throw ex;
                }
                YFCElement elem = InputDoc.getDocumentElement();
                        
                if (YFCLogUtil.isVerboseEnabled())
                    cat.verbose("Before Getting KeyAttribute " + elem.getString());         
                String sKeyAttribute= getKeyAttribute(printDocElem, elem);
                if (YFCLogUtil.isVerboseEnabled())
                    cat.verbose("After Getting KeyAttribute " + sKeyAttribute);
                // A reprint is tried only when the key is non-empty, PrintAfresh is not Y, and the
                // set's FlushToPrinter is not N.
                if(!YFCObject.isVoid(sKeyAttribute) && !bPrintAfresh) {
                    cat.debug("Before Calling printSave Documents");
                    attrsElem.setAttribute("KeyAttribute" , sKeyAttribute);

                    if(bFlushToPrinter) {
                        isPrinted = printSavedDocuments(oCtx, printDocElem, parentDataElem, sPrintName, sKeyAttribute, bFlushToPrinter, bWillbeFlushed, bPrintAfresh,oLoftwareMgr,oFinalDataList);

                        if (cat.isDebugEnabled())
                            cat.debug("After Calling printSave Documents " + isPrinted);
                    }
                }
                // isPrinted is reset for each PrintDocument child. The set counts as printed only
                // when no child had to be generated fresh.
                if(!isPrinted) {
                    // Any child that has to be generated makes the whole set report false, even if
                    // other children were reprinted. For example, with two children where the
                    // first is reprinted and the second is generated, the set returns false.
                    bGenerated = true;
                    processPrintDocElem(oCtx, printDocElem, sPrintName, bWillbeFlushed, bPrintAfresh, 
                              oFinalDataList, oLoftwareMgr, isParentFlushed);
                }
                // Clearing after each child keeps the data of one child from reaching the next
                // child's processing.
                oFinalDataList.clear();
            }
            // A set with no children returns false, so printDocumentSet still runs its final print
            // step, with nothing queued.
            return isPrinted && !bGenerated;
        } finally {
            oCtx.setYFCLocale(oSavedLocale);
            cat.endTimer("processPrintDocsElem");
        }
    }

    /**
     * Tries to reprint the saved files for the Before id and then the After id. PrintDocumentId on
     * printDocElem is set to each id in turn and is left holding the last one tried. A missing
     * After id counts as printed, so the result depends only on the Before document in that case.
     */
    private boolean printSavedDocuments (YFSContext oCtx,
                        YFCElement printDocElem, 
                        YFCElement parentDataElem, 
                        String ourPrintName,
                        String  sKeyAttribute,
                        boolean bFlushToPrinter,
                        boolean bWillbeFlushed, 
                        boolean bPrintAfresh, 
                        YCPLoftwareManager oLoftwareMgr,
                        List oFinalDataList) {
    	
		// The printDocumentId is used for the saved file name of both
    	// the before and the after children documents
    	String sDocumentId = "BeforeChildrenPrintDocumentId";
    	printDocElem.setAttribute("PrintDocumentId",
    			printDocElem.getAttribute(sDocumentId));
        boolean isBeforeChildPrinted = printSavedDocument(oCtx, printDocElem, parentDataElem, ourPrintName, sKeyAttribute,bPrintAfresh,bWillbeFlushed,oLoftwareMgr,oFinalDataList);
        if (cat.isDebugEnabled())
            cat.debug("Child Document Printed " + isBeforeChildPrinted);
        boolean isAfterChildPrinted = true;
        sDocumentId = "AfterChildrenPrintDocumentId";
        if(!YFCObject.isVoid(printDocElem.getAttribute(sDocumentId))){
        	printDocElem.setAttribute("PrintDocumentId",
        			printDocElem.getAttribute(sDocumentId));
            isAfterChildPrinted = printSavedDocument(oCtx, printDocElem, parentDataElem, ourPrintName, sKeyAttribute,bPrintAfresh,bWillbeFlushed,oLoftwareMgr,oFinalDataList);
            if (cat.isDebugEnabled())
                cat.debug("Child Document Printed " + isAfterChildPrinted);
        }
        if(isBeforeChildPrinted && isAfterChildPrinted) {
            return true;
        } else {
            return false;
        }
    }
        

    /**
     * Reprints one saved file if one exists for this document id and key. Bindings are resolved on
     * tempPrintDocElem, the element imported into a new document, using the first data element. It
     * returns false when there is no data, no save directory, or no saved file, or when reading or
     * writing the file fails. The caller then generates the document fresh.
     */
    private boolean printSavedDocument (YFSContext oCtx,
                        YFCElement printDocElem, 
                        YFCElement parentDataElem, 
                        String ourPrintName,
                        String  sKeyAttribute,boolean bPrintAfresh,boolean bWillbeFlushed, YCPLoftwareManager oLoftwareMgr,List oDataList) {
            
            cat.debug("Inside Print Saved Document");

            YFCElement inputDataElem =  printDocElem.getChildElement("InputData");
            if(YFCObject.isVoid(inputDataElem)){
                // InputData element is missing
                YFCException yex = new YFCException("YCP0188");
                throw yex;
            }
            YFCDocument tempPrintDoc = YFCDocument.createDocument();
            YFCElement tempPrintDocElem = tempPrintDoc.importNode(printDocElem, true);
            tempPrintDoc.appendChild(tempPrintDocElem);
            
            // With an empty data list nothing can be resolved, and the method falls through to
            // return false.
            if(oDataList.size()>0) {                
                YFCElement dataElem = (YFCElement)oDataList.get(0);
                resolveBindingsForPrintDocElem(tempPrintDocElem, dataElem);
                if (cat.isDebugEnabled())
                    cat.debug("After resolving bindings " + tempPrintDocElem.getString());
              
                YFS_Device oPrinter = YCPPrinterUtil.getInstance().getPrinter(oCtx,tempPrintDocElem);                        
                // The name is built as for an unflushed job: PrintDocumentId plus _key, unless the
                // user exit replaces it, plus .pas. For example, id PD1 and key 100N1 give
                // PD1_100N1.pas. printDocument builds an unflushed job name through the same
                // method.
                String sUnflushedFileName = getPrintJobNameForDocument(oCtx, tempPrintDocElem, oPrinter,ourPrintName, sKeyAttribute,false) + ".pas";
                if (cat.isDebugEnabled())
                    cat.debug("Unflushed File " + sUnflushedFileName);
                
                // The printer's device parameters become a Name-to-Value map. This code reads
                // PrinterAlias, DropDirectory, PrintServerHostName and PrintServerPort from it.
                YFCElement paramsElem = YFCDocument.getDocumentFor(oPrinter.getDevice_Params_Xml()).getDocumentElement();
                HashMap attrMap = (HashMap) getPrinterAttributesAsMap(paramsElem);
                String sDocumentId = tempPrintDocElem.getAttribute("PrintDocumentId");
                PLTQueryBuilder oPLT = new PLTQueryBuilder();
                oPLT.appendWHERE().appendString("PRINT_DOCUMENT_ID","=",sDocumentId);
                
                YFS_Print_Document oPrintDoc = YFS_Print_DocumentDBHome.getInstance().selectWithWhere(oCtx,oPLT);
                String sSavedDir = "";
                String printerName = (String)attrMap.get("PrinterAlias");
                
                // A missing print document leaves sSavedDir empty, so the method returns false. A
                // document that exists but has no save directory throws YCP0211 instead.
                if(oPrintDoc !=null) {
                    YFS_Print_Document_Tran_Attr oPrintDocTranAttr = oPrintDoc.getPrint_Document_Tran_Attr();
                    if(oPrintDocTranAttr!=null && !YFCObject.isVoid(oPrintDocTranAttr.getSave_Directory())) {
                        sSavedDir = oPrintDocTranAttr.getSave_Directory();
                        sSavedDir = YFCVariableResolver.getResolvedString(sSavedDir);
                    } else {                    
                        // YCP0211
                        YFCException yex = new YFCException("YCP0211");
                        yex.setAttribute("SaveDirectory", "YCP_NOT_FOUND");
                        throw yex;
                    }
                }

                if(!YFCObject.isVoid(sSavedDir) && !bPrintAfresh) {
                    String savedFileName = sSavedDir + File.separator + sUnflushedFileName;
                    String sDestDir = (String)attrMap.get("DropDirectory");
                    sDestDir = YFCVariableResolver.getResolvedString(sDestDir);
                    File savedFile = new File(savedFileName);
                    if(savedFile.exists()) {
                        //copy the saved file to a new one with the _Flush suffix and print it.
                        String printFileName = sUnflushedFileName.substring(0,sUnflushedFileName.length()-4) + "_Flush" + sUnflushedFileName.substring(sUnflushedFileName.length()-4);
                        File printFile = new File(sSavedDir + File.separator + printFileName);
                        
                        if(cat.isDebugEnabled()) {
                            cat.debug("The printFile is "+printFileName);
                            cat.debug("The savedFileName is "+savedFileName);
                        }
                        //Start the print file with the *PRINTERNAME line for the printer alias.
                        String printerString = "*PRINTERNAME," + printerName;
                        // The buffer starts with the *PRINTERNAME line for the printer alias. Each
                        // line of the saved file follows, each ending in a newline.
                        StringBuffer printFileBuf = new StringBuffer();
                        printFileBuf.append(printerString+"\n");

                        try {
                            BufferedReader br = null ;
                            FileReader fr = null;
                            try {
                                fr = new FileReader(savedFile);
                                br = new BufferedReader(fr);
                                String s = "";
                                while( (s = br.readLine()) != null ) {
                                    printFileBuf.append(s+"\n");
                                }
                            } catch( FileNotFoundException fnfe) {
                                cat.info(fnfe);
                                // A saved file that disappears between the exists check and the
                                // read gives false, so the child is generated fresh.
                                return false;
                            } finally {
                                if(br != null)
                                    br.close();
                                if(fr != null)
                                    fr.close();
                            }
                            
                            //In sockets mode the data is sent directly to the print server
                            if(YCPPrinterUtil.isSocketsMode()) {                            
                                // A missing port leaves lpsPort at 0. A non-numeric port throws a
                                // YFCException that carries the text under lpsPort.
                                String lpsName = (String) attrMap.get("PrintServerHostName");
                                int lpsPort = 0;
                                String sLpsPort = "";
                                try{
                                    sLpsPort = (String) attrMap.get("PrintServerPort");
                                    if(!YFCObject.isVoid(sLpsPort))
                                        lpsPort = Integer.parseInt(sLpsPort);
                                }catch(NumberFormatException nfe){
                                    YFCException yfce = new YFCException(nfe);
                                    yfce.setAttribute("lpsPort",sLpsPort );
                                    throw yfce;
                                }
                                
                                cat.verbose("<<<< Calling sendPrintDataViaSockets >>>>");
                                // In sockets mode the buffer goes straight to the print server
                                // without writing the _Flush file. The saved file is then deleted
                                // whether or not bWillbeFlushed is set.
                                oLoftwareMgr.sendPrintDataViaSockets(lpsName, lpsPort, printerName, printFileName, printFileBuf);

                                cat.verbose("<<<< Calling deleteFileInSaveDir >>>>");
                                oLoftwareMgr.deleteFileInSaveDir(savedFileName);
                                return true;
                             }else{ //TCP mode
                                try {
                                    // In TCP mode the _Flush file is written into the save
                                    // directory. Only when the set will be flushed is it sent to
                                    // the drop directory and the saved file deleted. Otherwise
                                    // both files stay, and true is still returned.
                                    FileWriter fw = new FileWriter(printFile);
                                     fw.write(printFileBuf.toString());
                                     fw.close();
                                     
                                     if(printFile.exists()) {
                                         if(bWillbeFlushed) {
                                             cat.verbose("<<<< Calling sendFileToServer >>>>");
                                             oLoftwareMgr.sendFileToServer(printFileName, sSavedDir, sDestDir);
                                             cat.verbose("<<<< Calling deleteFileInSaveDir >>>>");
                                             oLoftwareMgr.deleteFileInSaveDir(savedFileName);
                                         }
                                         return true;
                                     } else {
                                         return false;
                                     }
                                } catch (IOException ioe) {
                                    cat.info(ioe);
                                    return false;
                                }
                            }
                        } catch( FileNotFoundException ex ) {
                            cat.info(ex);
                            return false;
                        } catch( IOException ex) {                            
                            cat.info(ex);
                            return false;
                        }
                    }
                } 
            }
            // This is reached when there is no data, no save directory, PrintAfresh is set, or no
            // saved file exists.
            return false;
    }
        
    /**
     * Maps each child element's Name to its Value, for example an Attribute with Name
     * DropDirectory. A later duplicate Name overwrites an earlier one, and a null element gives an
     * empty map.
     */
    private Map getPrinterAttributesAsMap(YFCElement paramsElem) {
        Map attrMap = new HashMap();
              
        if(paramsElem!=null) {  
            Iterator oItr = paramsElem.getChildren();
            while(oItr.hasNext()) {
                YFCElement attrElem = (YFCElement)oItr.next();               
                if (cat.isDebugEnabled())
                    cat.debug("The AttrElem " + attrElem.getString());  
                  attrMap.put( attrElem.getAttribute("Name"), attrElem.getAttribute("Value"));
            }
        }
        return attrMap;
    }
    
    /**
     * Generates the jobs for one PrintDocument, once per data element. For each element it prints
     * the Before document, processes the nested set with that element as the parent data, and then
     * prints the After document. DataElementPath, when given, replaces each data element with the
     * element found at that path, and data elements that resolve to void are skipped.
     */
    private void processPrintDocElem(YFSContext oCtx, YFCElement printDocElem,
             String sPrintName, boolean bWillbeFlushed, boolean bPrintAfresh, 
             List oFinalDataList, YCPLoftwareManager oLoftwareMgr, boolean isParentFlushed) {
        cat.beginTimer("processPrintDocElem");
        try 
        {
            if (YFCLogUtil.isVerboseEnabled())
                cat.verbose("< < < Inside processPrintDocElem  > > >");
        
            // Nested print documents element
            YFCElement nextPrintDocsElem = printDocElem.getChildElement(YFS_Print_DocumentDBHome.getInstance().getListXMLName());
        
            if (YFCLogUtil.isVerboseEnabled())
                cat.verbose("data list size is : " + oFinalDataList.size());
            // DataElementPath is read from the unresolved element, so it is used as a path and not
            // as a binding.
            String sDataElementPath = printDocElem.getAttribute("DataElementPath");
            YFCDocument tempPrintDoc = YFCDocument.createDocument();
            YFCElement tempPrintDocElem = null;
        
            for(int j=0; j<oFinalDataList.size(); j++)
            {   
                YFCElement dataElem = (YFCElement) oFinalDataList.get(j);
                
                if(!YFCObject.isVoid(sDataElementPath))
                    dataElem = YCPDomUtils.getElementForPath(sDataElementPath, dataElem);
                
                if(!YFCObject.isVoid(dataElem)) {
                    // A fresh element is imported for each data element, so bindings resolved for
                    // one data element don't carry over to the next.
                    tempPrintDocElem = tempPrintDoc.importNode(printDocElem, true);
                    tempPrintDoc.appendChild(tempPrintDocElem);
                    resolveBindingsForPrintDocElem(tempPrintDocElem, dataElem);
                    // Localecode is read after binding, so it can come from the data. An unknown
                    // code leaves the context locale as it was. A locale set here stays in force
                    // for later data elements until processPrintDocsElem restores the locale it
                    // saved.
                    if (tempPrintDocElem.hasAttribute("Localecode"))
                    {
                        YFCLocale oLocale = YFCLocale.getYFCLocale(tempPrintDocElem.getAttribute("Localecode"));
                        if (oLocale != null) 
                            oCtx.setYFCLocale(oLocale);
                    }
                        
                    // printDocument returns at once when the Before id is void, so this call is
                    // harmless for documents that have only an After id.
                    printDocument(oCtx, tempPrintDocElem, sPrintName, bWillbeFlushed, bPrintAfresh, dataElem,oLoftwareMgr,true);
                    
                    // Nested documents with FlushToPrinter=Y are printed as a set of their own.
                    if(!YFCObject.isVoid(nextPrintDocsElem)) {
                        
                        // The nested run overwrites map, sPrintAdapter and finalDataList, so they
                        // are saved here and put back afterwards. That lets the outer run's later
                        // printDocument calls and its final print step use their own values.
                        if(YFCObject.equals(nextPrintDocsElem.getAttribute("FlushToPrinter"), "Y")){  
                            HashMap<String, String> outerMap = map;
                            String sOuterPrintAdapter = sPrintAdapter;
                            List outerDataList = finalDataList;
                            printDocumentSet(oCtx,nextPrintDocsElem,sPrintName,dataElem);
                            map = outerMap;
                            sPrintAdapter = sOuterPrintAdapter;
                            finalDataList = outerDataList;
                        } else{
                              // Without FlushToPrinter=Y, the nested set shares this run's manager
                              // and finalDataList, so its jobs are printed together with the outer
                              // set. The inherited flush flag passed on is isParentFlushed, not
                              // this set's bWillbeFlushed.
                              processPrintDocsElem(oCtx, nextPrintDocsElem, sPrintName, dataElem, oLoftwareMgr, isParentFlushed);
                        }                        
                    }
                    // The After document is printed after the nested set, using the same element.
                    // printDocument overwrites the generic attributes it set for the Before
                    // document.
                    if(!YFCObject.isVoid(tempPrintDocElem.getAttribute("AfterChildrenPrintDocumentId"))) {
                        printDocument(oCtx, tempPrintDocElem, sPrintName, bWillbeFlushed,bPrintAfresh,dataElem,oLoftwareMgr,false);
                    }
                    // A document can hold only one root element, so the element is removed before
                    // the next data element's copy is appended.
                    tempPrintDoc.removeChild(tempPrintDocElem);
                    tempPrintDocElem = null;
                }
            }
        }finally
        {
            cat.endTimer("processPrintDocElem");
        }
    }
    
    /**
     * Prepares and dispatches one document. bIsBefore selects the Before or After pair of document
     * and label format ids, which are copied onto the generic PrintDocumentId and LabelFormatId
     * attributes that the lookups read. It then resolves the label format, the copy count (default
     * 1), the printer, the key, the job name and the directory. These go to the manager, or the
     * data element is queued for the adapter.
     */
    private void printDocument(YFSContext oCtx, 
                               YFCElement printDocElem, 
                               String ourPrintName,
                               boolean bWillbeFlushed,
                               boolean bPrintAfresh,
                               YFCElement dataElem,
                               YCPLoftwareManager oLoftwareMgr,boolean bIsBefore) {
        cat.beginTimer("printDocument");
   
        try {
            String sDocumentId = "";
            String sLabelFormatId = "";
            if(bIsBefore) {
                sDocumentId="BeforeChildrenPrintDocumentId";
                sLabelFormatId="BeforeChildrenLabelFormatId";
            } else {
                sDocumentId="AfterChildrenPrintDocumentId";
                sLabelFormatId="AfterChildrenLabelFormatId"; 
            }
            if(YFCObject.isVoid(printDocElem.getAttribute(sDocumentId))){
                return;
            }
            if (YFCLogUtil.isDebugEnabled()) {
                cat.debug("< < <  Inside printDocument Method > > > " + sDocumentId);
                cat.debug("< < <  Inside printDocument Method > > > " + printDocElem.getString() );
                cat.debug("< < <  Inside printDocument Method > > > " +dataElem.getString());
            }
            printDocElem.setAttribute("PrintDocumentId", printDocElem.getAttribute(sDocumentId));
            printDocElem.setAttribute("LabelFormatId",printDocElem.getAttribute(sLabelFormatId));
            printDocElem.setAttribute("PrintName",ourPrintName);
            // OrganizationCode is copied up from the PrinterPreference child so that the printer
            // and label format lookups can read it from the document element.
            printDocElem.setAttribute("OrganizationCode",printDocElem.getChildElement("PrinterPreference").getAttribute("OrganizationCode"));
            
            String sPrintDocumentId = printDocElem.getAttribute("PrintDocumentId");
           
            // Get the Label Format for this print document
            YFS_Label_Format oLabelFormat =  YCPPrinterUtil.getInstance().getLabelFormat( oCtx, printDocElem );
        
            // Get the NoOfCopies for this print document
            long nNoOfCopies = printDocElem.getLongAttribute("NoOfCopies",1L);
            // NoOfCopies defaults to 1 when the attribute is absent. It is passed on as a Long to
            // the manager, or as a string in map for the adapter.
            Long oNoOfCopies = new Long(nNoOfCopies);
    
            // Get the Printer for this print document 
            YFS_Device oPrinter = YCPPrinterUtil.getInstance().getPrinter( oCtx, printDocElem );
            
            // Get the key attribute for this print document
            String sKeyAttribute = getKeyAttribute(printDocElem,dataElem); 
            // The key here comes from the data element. processPrintDocsElem computes its key from
            // the resolved input document, so the two can differ when their attributes differ.
            if (YFCLogUtil.isVerboseEnabled())
                cat.verbose("Inside printDocument method ... Key Attribute " + sKeyAttribute);
            // Get the name for this print job
            String sJobName = getPrintJobNameForDocument ( oCtx, printDocElem, oPrinter, ourPrintName, sKeyAttribute,bWillbeFlushed);
            // Get the print directory for print job
            String sPrintDir = getPrintDirectory ( oCtx, printDocElem, bWillbeFlushed, oPrinter );
            
            // getPrintDirectory has already thrown YCP0211 if a required directory is missing, so
            // sPrintDir is usable or, in sockets mode for flushed jobs, empty.
            if (cat.isDebugEnabled()) { 
                cat.debug("The Print Job Name " + sJobName  + " Print Dir " + sPrintDir);
            }

            // Loftware if configured
            if(!YFCObject.isVoid(sPrintAdapter) && (sPrintAdapter.equals("LOFTWARE"))) {

                // With the LOFTWARE adapter, all job details go to the manager, which prints them
                // when printDocumentSet calls print.
                oLoftwareMgr.loadDocumentInfo( oCtx, sJobName, sPrintDir, sPrintDocumentId, dataElem, 
                                           oPrinter, oLabelFormat, oNoOfCopies, ourPrintName, sKeyAttribute, bWillbeFlushed,bPrintAfresh);
            
            }else if(!YFCObject.isVoid(sPrintAdapter) && (!sPrintAdapter.equals("LOFTWARE"))) {
                
                // For any other adapter only the data element is queued. The job name, directory
                // and copy count overwrite the shared map, so the last document's values win.
                map.put("sJobName", sJobName);
                map.put("sPrintDir", sPrintDir);
                map.put("noOfCopy", oNoOfCopies.toString());
                finalDataList.add(dataElem);
            }
        } finally {
            cat.endTimer("printDocument");
        }
    }

    private void writeKeyFile( YFSContext oCtx, YFCElement printDocElem, 
    							String sKeyAttribute){
        String sFileName = "";
        if(!YFCObject.isVoid(printDocElem.getAttribute("PrintDocumentId")))
            sFileName = sFileName + printDocElem.getAttribute("PrintDocumentId");
        if( !YFCObject.isVoid(printDocElem.getAttribute("PrintName")))
            sFileName = sFileName + "_" + printDocElem.getAttribute("PrintName");
        if( !YFCObject.isVoid(sKeyAttribute))
            sFileName = sFileName + "_" + sKeyAttribute;
        if( ! YFCObject.isVoid(sFileName))
            sFileName = sFileName + ".key";
        if (YFCLogUtil.isVerboseEnabled())
            cat.verbose("The File Name is " + sFileName);
        PLTQueryBuilder oPLT = new PLTQueryBuilder();
        oPLT.appendWHERE().appendString(
                YFS_Print_DocumentDBHome.getInstance().getTableCode() +
                ".PRINT_DOCUMENT_ID","=",printDocElem.getAttribute("PrintDocumentId"));
        YFS_Print_Document oPrintDocument = 
            YFS_Print_DocumentDBHome.getInstance().selectWithWhere(oCtx,oPLT);
        if(!YFCObject.isNull(oPrintDocument.getPrint_Document_Tran_Attr())){
            String saveDirectory =oPrintDocument.getPrint_Document_Tran_Attr().getSave_Directory();
            saveDirectory = YFCVariableResolver.getResolvedString( saveDirectory );
            String sFullFileName = saveDirectory + File.separator + sFileName ;
            File sKeyFile = new File(sFullFileName);
            FileOutputStream fos = null;
            try{
                fos = new FileOutputStream (sKeyFile);
                printDocElem.getOwnerDocument().serialize(fos);
                fos.close();
            }
            catch (IOException ioe){
                throw new YFCException(ioe);
            }
        }
    
    }
        
    /**
     * Chooses where a job's file goes. Flushed jobs use the printer's DropDirectory, except in
     * sockets mode, where the directory stays empty. Unflushed jobs use the print document's save
     * directory. The result is passed through YFCVariableResolver before it is returned.
     */
    private String getPrintDirectory (   YFSContext oCtx,        
                                YFCElement printDocElem, 
                                boolean bWillbeFlushed,
                                YFS_Device oPrinter ) {
        // Get the passed in Printer's parameters
        YFCElement paramsElem = YFCDocument.getDocumentFor(oPrinter.getDevice_Params_Xml()).getDocumentElement();
        // Get the Map of the Device Parameters 
        HashMap attrMap = (HashMap) getPrinterAttributesAsMap(paramsElem);
        
         
        String sPrintDir = "";
        if ( bWillbeFlushed)
        {
        	// In sockets mode no drop directory is required
        	if(attrMap != null && !YCPPrinterUtil.isSocketsMode()) {
        		// A printer without a DropDirectory parameter leaves sPrintDir null, which the
        		// TCP-mode check below rejects.
        		sPrintDir = (String) attrMap.get("DropDirectory");

        	}


        } else {
            PLTQueryBuilder oPLT = new PLTQueryBuilder();
            oPLT.appendWHERE().appendString("PRINT_DOCUMENT_ID","=",printDocElem.getAttribute("PrintDocumentId"));
            YFS_Print_Document oPrintDoc = YFS_Print_DocumentDBHome.getInstance().selectWithWhere(oCtx,oPLT);
            if(oPrintDoc !=null ) {
                YFS_Print_Document_Tran_Attr oPrintDocTranAttr = oPrintDoc.getPrint_Document_Tran_Attr();
                if(oPrintDocTranAttr!=null) {
                    sPrintDir = oPrintDocTranAttr.getSave_Directory();
                }
            }
        }

        // In sockets mode only a missing save directory is an error
        if(YCPPrinterUtil.isSocketsMode()){
        	// In sockets mode an empty directory is accepted for flushed jobs. Only an unflushed
        	// job without a save directory raises YCP0211.
        	if(YFCObject.isVoid(sPrintDir)&& !bWillbeFlushed){
        		//Flush to printer = No and Save dir missing
                // YCP0211
                YFCException yfce = new YFCException("YCP0211");
                yfce.setAttribute("SaveDirectory", "YCP_NOT_FOUND");
                throw yfce;
        	}        	
        }else{
        	// In TCP mode any missing directory raises YCP0211, flagged as DropDirectory or
        	// SaveDirectory and carrying the printer id and PrintName.
        	if( YFCObject.isVoid( sPrintDir ) ){
        		//Drop or save directory missing in TCP mode
                // YCP0211
                YFCException yfce = new YFCException("YCP0211");
                if( bWillbeFlushed )
                    yfce.setAttribute("DropDirectory", "YCP_NOT_FOUND");
                else 
                    yfce.setAttribute("SaveDirectory", "YCP_NOT_FOUND");
                yfce.setAttribute("PrinterName",oPrinter.getDevice_Id());
                yfce.setAttribute("PrintDocument",printDocElem.getAttribute("PrintName"));
                throw yfce;

        	}
        }
        	
        sPrintDir = YFCVariableResolver.getResolvedString(sPrintDir);
        return sPrintDir;
    }

    /**
     * Recursively expands an InputData element into data elements appended to oFinalDataList.
     * FlowName is checked first, then APIName; otherwise the first child element is the data. When
     * a nested InputData exists, each data element found at this level becomes the parent of a
     * recursive call, so only the deepest level reaches the list. For example, an API whose output
     * holds three OrderLine elements, with a nested InputData naming OrderLine as
     * ParentDataElement, gives three recursive calls.
     */
    private void getDataFromInputDataElem(  YFSContext oCtx,
                                         YFCElement inputDataElem,  
                                         YFCElement parentDataElem, 
                                         List oFinalDataList,
                                         String sPrintDocId) {
    	
        cat.beginTimer("getDataFromInputDataElem");
        try {

            // Naming a ParentDataElement requires parent data. The check here means
            // getDataFromFlowOrAPI can read parentDataElem without a null test.
            if(!YFCObject.isVoid(inputDataElem.getAttribute("ParentDataElement")) && YFCObject.isVoid(parentDataElem)){
                // A parent data element is required but none was passed
               YFCException yex = new YFCException("YCP0189");
               yex.setAttribute("ParentDataElement",inputDataElem.getAttribute("ParentDataElement"));
               throw yex;
            }
            List dataElemList = new ArrayList();
                
            if(YFCLogUtil.isVerboseEnabled())
                cat.verbose("InputDataElem is : " + inputDataElem.getString());
            
            if(!YFCObject.isVoid(inputDataElem.getAttribute("FlowName"))) {
                dataElemList = getDataFromFlowOrAPI(oCtx, inputDataElem, parentDataElem, false, sPrintDocId);
                if (YFCLogUtil.isVerboseEnabled())
                    cat.verbose("The Data Element From Flow :" + inputDataElem.getAttribute("FlowName") + " is : " + dataElemList); 
            }  else if(!YFCObject.isVoid(inputDataElem.getAttribute("APIName"))) {
                dataElemList = getDataFromFlowOrAPI(oCtx, inputDataElem, parentDataElem, true, sPrintDocId);
            }             
            else {
                if(YFCObject.isVoid(inputDataElem.getChildElement("InputData"))) {
                
                    // At a static leaf with a ParentDataElement, the parent data element itself is
                    // added, not its descendants with that tag.
                    if(YFCObject.isVoid(inputDataElem.getAttribute("ParentDataElement"))) {
                        YFCElement finalDataElem = inputDataElem.getFirstChildElement();
                        oFinalDataList.add(finalDataElem);
                        return;
                    } else {
                        oFinalDataList.add(parentDataElem);
                        return;
                    }
                } else {
                    dataElemList.add(inputDataElem.getFirstChildElement());
                }
            }
            if(!YFCObject.isVoid(inputDataElem.getChildElement("InputData"))) {
                YFCElement nextInputDataElem = inputDataElem.getChildElement("InputData");
                YFCNodeList oNodeList = null;
                // A nested InputData that names a ParentDataElement recurses once for each
                // descendant with that tag of each data element. Without the name, each data
                // element is the parent as it stands.
                if(!YFCObject.isVoid(nextInputDataElem.getAttribute("ParentDataElement") ) ) {
                    Iterator lItr = dataElemList.iterator();
                    while(lItr.hasNext()) {
                        YFCElement dataElem = (YFCElement)lItr.next();
                        oNodeList = dataElem.getElementsByTagName(nextInputDataElem.getAttribute("ParentDataElement"));
                        if (YFCLogUtil.isVerboseEnabled())
                            cat.verbose("The Data Element " + nextInputDataElem.getAttribute("ParentDataElement") + "  " + oNodeList.getLength());
                        // A data element without a matching parent tag is skipped, and later
                        // data elements in dataElemList are still processed.
                        if(!YFCObject.isVoid(oNodeList) && (oNodeList.getLength() != 0)) {
                            for(int i = 0;i<oNodeList.getLength();i++) {
                                YFCElement nextParentDataElem = (YFCElement)oNodeList.item(i);
                                getDataFromInputDataElem(oCtx, nextInputDataElem, nextParentDataElem, oFinalDataList, sPrintDocId);
                            }
                        } else {
                            if (YFCLogUtil.isVerboseEnabled())
                                cat.verbose("Before Returning "  + oFinalDataList.size());
                            continue;
                        }
                    }
                } else {
                    Iterator lItr = dataElemList.iterator();
                    while(lItr.hasNext()) {
                        YFCElement dataElem = (YFCElement)lItr.next();
                        getDataFromInputDataElem(oCtx, nextInputDataElem, dataElem, oFinalDataList, sPrintDocId);
                    }
                }            
            } else {
                // With no nested InputData, this level's data elements are the result.
                oFinalDataList.addAll(dataElemList);
            }
            return;
        } finally {
            cat.endTimer("getDataFromInputDataElem");
        }
    }
    
    /**
     * Calls the API or flow once per input document and returns the output elements.
     */
    private List getDataFromFlowOrAPI(YFSContext oCtx, 
                                YFCElement inputDataElem,  
                                YFCElement parentDataElem, 
                                boolean bCallAPI, String sPrintDocId) {
                                
        // The API or flow is called once for each input document. Parent descendants with the
        // ParentDataElement tag each give one input. If no descendant matches, or no tag is named,
        // a single input is built from parentDataElem. Templates are installed for the calls and
        // restored afterwards, and each output is sorted before it is collected.
        cat.beginTimer("getDataFromFlowOrAPI");
        try {

            String sCallMethod = null;
            if (bCallAPI)
                sCallMethod= inputDataElem.getAttribute("APIName");
            else
                sCallMethod= inputDataElem.getAttribute("FlowName");
            
            YFCNodeList oNodeList = null;
            List inDocList = new ArrayList();
            List outDocList = new ArrayList();
            YFCDocument inDoc = null;
            if(!YFCObject.isVoid(inputDataElem.getAttribute("ParentDataElement") ) ) {
                oNodeList = parentDataElem.getElementsByTagName(inputDataElem.getAttribute("ParentDataElement"));
                if (YFCLogUtil.isVerboseEnabled())
                    cat.verbose("The Data Element " + inputDataElem.getAttribute("ParentDataElement") + "  " + oNodeList.getLength());
                // When no descendant matches, one input is still built from the parent itself, so
                // the API or flow is called at least once.
                if (!YFCObject.isVoid(oNodeList) && (oNodeList.getLength() != 0))
                {
                    for(int i=0;i<oNodeList.getLength();i++) {
                        YFCElement nextParentDataElem = (YFCElement)oNodeList.item(i);
                        inDoc = getInputDoc(inputDataElem, nextParentDataElem);
                        inDocList.add(inDoc);
                    }
                } else {
                    inDoc = getInputDoc(inputDataElem, parentDataElem);
                    inDocList.add(inDoc);
                }
            } else {
                inDoc = getInputDoc(inputDataElem, parentDataElem);
                inDocList.add(inDoc);
            }
            Map oldTemplatesMap = new HashMap();
            // Template elements under InputData are installed on the context here. The previous
            // templates are kept in oldTemplatesMap so that getOldTemplates can put them back.
            setTemplates( oCtx, inputDataElem , bCallAPI, oldTemplatesMap);

            YIFApi api = null;
            try {

                // Every call in the loop goes through the local API client. A failure to get it is
                // wrapped and thrown before any call is made.
                api = YIFClientFactory.getInstance().getLocalApi();

            } catch(Exception ex)
            {
                throw new YFCException(ex);
            } 
            Iterator itr = inDocList.iterator();
            while(itr.hasNext())
            {
                YFCDocument inpDoc = (YFCDocument)itr.next();
                YFCElement inpElem = inpDoc.getDocumentElement();
                if (YFCLogUtil.isVerboseEnabled())
                {
                    cat.verbose("Calling : " + sCallMethod);
                    cat.verbose("Parent data : " + parentDataElem);
                    cat.verbose(" Input : " + inpDoc.getDocumentElement());
                    cat.verbose(" Is Connection initialized : " + oCtx.isConnectionInitialized());
                }
                Document outDoc = null;
                boolean bFailed = false;
                try {
                    // A true bCallAPI invokes the named API; otherwise the named flow is executed.
                    // Both take the same input document.
                    if (bCallAPI)
                        outDoc = api.invoke(oCtx,sCallMethod,inpDoc.getDocument());
                    else
                        outDoc = api.executeFlow(oCtx,sCallMethod,inpDoc.getDocument());
                } catch(Exception ex) {
                    bFailed = true;
                    String message = ex.getMessage();
                    cat.error("Exception Occurred While Calling API/Flow !! Proceeding with the next document");
                    cat.error("Exception occured while Printing document \"" + sPrintDocId + "\" by calling API/Flow \"" + sCallMethod + "\" with input " + inpElem.toString());
                    cat.error("Caught error message  is:-" + message); 
                    // The failed document is skipped and the calls go on with the next one; the
                    // results of the other calls are kept. The error is logged rather than thrown.
                    continue;
                } finally {
                    // The saved template is restored after the last call, or after a call that
                    // returns nothing, since that ends the calls.
                    if ((outDoc == null && !bFailed) || !itr.hasNext())
                        getOldTemplates( oCtx, oldTemplatesMap );
                }
                // A null output, as opposed to a failed call, discards the outputs collected so
                // far and returns an empty list. The child then prints nothing.
                if( YFCObject.isVoid( outDoc )) {
                    return new ArrayList();
                }
                
                YFCDocument outDocument = YFCDocument.getDocumentFor(outDoc);
                YFCElement outDocElem = outDocument.getDocumentElement();
                // Outputs are sorted before they are collected, so the order of list children in
                // each output follows SortAttributes.
                sortOutput ( inputDataElem , outDocElem );
                outDocList.add(outDocElem);
            }
            return outDocList;
        } finally {
            cat.endTimer("getDataFromFlowOrAPI");
        }                         
    }
    
    
    
    /**
     * Builds an API or flow input from InputData's first child element, with bindings resolved
     * against the parent data when there is any. It returns null when InputData has no child
     * element.
     */
    private YFCDocument getInputDoc(YFCElement inputDataElem, YFCElement parentDataElem) {
        YFCDocument inDoc = null;
        YFCElement inputElem = inputDataElem.getFirstChildElement();
        if(YFCObject.isVoid(inputElem))
            return inDoc;
        inDoc = YFCDocument.createDocument();
        YFCElement inDocElem = inDoc.importNode(inputElem, true);
        inDoc.appendChild(inDocElem);
    
        if(!YFCObject.isVoid( parentDataElem))
            resolveInputFromData(inDocElem, parentDataElem);
        return inDoc;
    }
        
    /**
     * Installs the templates given under InputData/Template on the context and records the
     * previous templates in oldTemplatesMap. A Template element with no child element installs
     * nothing and leaves the map empty, so the restore does nothing.
     */
    private void setTemplates(YFSContext oCtx, YFCElement inputDataElem , boolean bCallAPI, Map oldTemplatesMap){
        YFCDocument templateDoc = null;
        YFCElement templateElem = inputDataElem.getChildElement( "Template" );

        if( YFCObject.isVoid( templateElem ) ) {
            return;
        }
        
        YFCElement firstChildOfTemplateElem = templateElem.getFirstChildElement();
        if( YFCObject.isVoid( firstChildOfTemplateElem ) ) {
            return;
        }
        
        // For an API call the first child of Template is used as the template itself;
        // for a flow, each Api child carries its own template.
        if( bCallAPI ) {
            // The Template element's first child element becomes the root of the new template
            // document.
            templateDoc = YFCDocument.createDocument();
            YFCElement templateDocElem = templateDoc.importNode(firstChildOfTemplateElem, true);
            templateDoc.appendChild(templateDocElem);
            // save any existing template ...  
            Document oldTemplate = (Document)oCtx.getApiTemplate(
                                        inputDataElem.getAttribute( "APIName" ) );
            // A null previous template is recorded too. getOldTemplates clears the name in that
            // case instead of setting it.
            oldTemplatesMap.put(inputDataElem.getAttribute( "APIName" ), oldTemplate);
            // Remove any existing template
            oCtx.clearApiTemplate(inputDataElem.getAttribute( "APIName" ));
            // The template is installed under APIName only for the duration of the calls.
            // getOldTemplates puts the previous template back, or clears it when there was none.
            oCtx.setApiTemplate(inputDataElem.getAttribute( "APIName" ), 
                                    templateDoc.getDocument());
            if (YFCLogUtil.isVerboseEnabled()) {
                cat.verbose(" api name : " + inputDataElem.getAttribute( "APIName" ));
                cat.verbose(" api template : " + templateDoc.getDocumentElement());
            }
            return;
        }         
        // For a flow, each Api child that has a Name gets its own template. The previous template
        // is saved under the Api's Name, and the restore puts it back under that name.
        Iterator i = templateElem.getChildren();
        // Children that are not Api elements, or Api elements without a Name, are skipped. An Api
        // whose Template has no child element installs nothing.
        while (i.hasNext()) {
            YFCElement singleApiElem = (YFCElement) i.next();
            if(YFCObject.equals(singleApiElem.getNodeName(), "Api") &&
                !YFCObject.isVoid(singleApiElem.getAttribute("Name"))) {
                // we have the api tag, so get the template under it ...
                YFCElement apiTemplateElem = singleApiElem.getChildElement( "Template" );
                if(!YFCObject.isVoid(apiTemplateElem)) {
                    YFCElement apiTemplateRootElem = apiTemplateElem.getFirstChildElement();
                    if(!YFCObject.isNull(apiTemplateRootElem)) {
                        templateDoc = YFCDocument.createDocument();
                        YFCElement templateDocElem = templateDoc.importNode(apiTemplateRootElem, true);
                        templateDoc.appendChild(templateDocElem);
                        // save any existing template ... 
                        Document oldTemplate = (Document)oCtx.getApiTemplate(singleApiElem.getAttribute("Name"));
                        oldTemplatesMap.put(singleApiElem.getAttribute("Name"), oldTemplate);
                        oCtx.setApiTemplate(singleApiElem.getAttribute("Name"), 
                                templateDoc.getDocument());
            
                        if (YFCLogUtil.isVerboseEnabled()) {    
                            cat.verbose(" api name : " + singleApiElem.getAttribute("Name"));
                            cat.verbose(" api template : " + templateDoc.getDocumentElement());
                        }
                    }
                }
            }
        }
    }
        
    /**
     * Restores every name recorded by setTemplates. A saved template is set back, and a null entry
     * clears the name, so the context is left as it was before the calls.
     */
    private void getOldTemplates(YFSContext oCtx, Map oldTemplatesMap) {
        Iterator it = oldTemplatesMap.keySet().iterator();
        while ( it.hasNext() ) {
            String sName = (String) it.next();
            Document oldTemplate = (Document) oldTemplatesMap.get( sName );
            if ( oldTemplate != null ) {
                oCtx.setApiTemplate( sName, oldTemplate );
            } else {
                oCtx.clearApiTemplate( sName );
            }
        }
    }

    private void resolveInputFromData(YFCElement inElem, YFCElement dataElem) {
        cat.beginTimer("resolveInputFromData");
        try 
        {
            Map oAttrMap = inElem.getAttributes(true);
            Iterator i = oAttrMap.keySet().iterator();
            
            while(i.hasNext()) { 
                String sAttributeName = (String)i.next();
                String  sValue = (String)oAttrMap.get(sAttributeName);
            
                if(sValue.startsWith("xml:/")) {
                    inElem.setAttribute(sAttributeName, YCPDomUtils.getAttributeFromPath(dataElem, sValue));
                    continue;
                } 
                if(sValue.startsWith("/")) {
                    inElem.setAttribute(sAttributeName, YCPDomUtils.getAttributeFromPath(dataElem, "xml:/" + dataElem.getTagName() + sValue));
                    continue;
                }
                if(sValue.startsWith("@")) {
                    inElem.setAttribute(sAttributeName, YCPDomUtils.getAttributeFromPath(dataElem, "xml:/" + dataElem.getTagName() + "/" + sValue));
                    continue;
                }
            }
        
            Iterator i1 = inElem.getChildren();
        
            // Child elements are resolved against the same data element, not against a matching
            // child of it.
            while(i1.hasNext()){
                YFCElement nextInElem = (YFCElement)i1.next();
                resolveInputFromData(nextInElem, dataElem);
            }
            return;
        } 
        finally
        {
            cat.endTimer("resolveInputFromData");
        }
    }

    private void sortOutput ( YFCElement inputDataElem , YFCElement outElem )
    {
        if (YFCLogUtil.isVerboseEnabled())
            cat.verbose("<<< Enter Sort Output >>> ");
        boolean bAscending = true;
        
        YFCElement sortElem = inputDataElem.getChildElement("SortAttributes");
        if( YFCObject.isVoid( sortElem)) {
            return;
        } 
            
        if( YFCObject.isVoid( sortElem.getAttribute("ListElement") ) ) {
            return;
        }
        if (YFCLogUtil.isVerboseEnabled())
            cat.verbose("Sort List Element " + sortElem.getAttribute("ListElement"));
            
        if(YFCObject.equals(sortElem.getAttribute("SortDirection"), "DESC"))
            bAscending = false;

        boolean bNumeric = true;

        // Keys are used in the order the child elements appear, so the first one named is the
        // primary sort key.
        List oAttrList = new ArrayList();
        if(!YFCObject.isVoid(sortElem)) {
            Iterator i = sortElem.getChildren();
            while(i.hasNext()) {
                YFCElement attrElem = (YFCElement)i.next();
                if(!YFCObject.isVoid(attrElem.getAttribute("Name"))) {
                    if(!attrElem.getBooleanAttribute("isNumeric",false)) {
                        bNumeric = false;
                    }
                    oAttrList.add(attrElem.getAttribute("Name"));
                }
            }
        }

        if(oAttrList.size() > 0) {
            YFCElement listElem = outElem.getChildElement(sortElem.getAttribute("ListElement"));
            if(bNumeric) {
                listElem.sortNumericChildren((String[])oAttrList.toArray(new String[0]), bAscending);
            } else {
                listElem.sortChildren((String[])oAttrList.toArray(new String[0]), bAscending);
            }
        }
        if (YFCLogUtil.isVerboseEnabled())
            cat.verbose("<<< End Sort Output >>> ");
    }
    /**
     * Resolves xml:/ bindings on the print document element, on its label preference child and on
     * its PrinterPreference child, against one data element. Only the xml:/ form is resolved here,
     * and deeper descendants are not visited. PrinterId is then copied from PrinterPreference onto
     * the print document element, where the printer lookup reads it.
     */
    private void resolveBindingsForPrintDocElem( YFCElement printDocElem, YFCElement dataElem) {
        cat.beginTimer("resolveBindingsForPrintDocElem");
        try {
            if (YFCLogUtil.isVerboseEnabled())
                cat.verbose("< < < Entering resolveBindingsForPrintDocElem > > >");
                
            Map oAttributeMap = null;
            if(!YFCObject.isVoid(printDocElem)){
                oAttributeMap = printDocElem.getAttributes(true);
                Iterator i = oAttributeMap.keySet().iterator();
                while ( i.hasNext()) {
                    String sAttributeName =(String) i.next();
                    // DataElementPath is itself a path applied to the data elements, so it is left
                    // as it was written.
                    if (printDocElem.getAttribute(sAttributeName).startsWith("xml:/") &&
                    !YFCObject.equals(sAttributeName, "DataElementPath")) {
                        printDocElem.setAttribute(sAttributeName, YCPDomUtils.getAttributeFromPath(dataElem,printDocElem.getAttribute(sAttributeName) ));
                    }
                }
            }
            YFCElement labelPrefElem = printDocElem.getChildElement(YFS_Label_PreferenceDBHome.getInstance().getXMLName());
            if(!YFCObject.isVoid(labelPrefElem)){
                oAttributeMap = labelPrefElem.getAttributes(true);
                Iterator i = oAttributeMap.keySet().iterator();
            
                while ( i.hasNext() ) {
                    String sAttributeName =(String) i.next();
                    if (labelPrefElem.getAttribute(sAttributeName).startsWith("xml:/")) {
                        labelPrefElem.setAttribute(sAttributeName, YCPDomUtils.getAttributeFromPath(dataElem,labelPrefElem.getAttribute(sAttributeName) ));
                    }    
                }
            }

            YFCElement printerPrefElem = printDocElem.getChildElement("PrinterPreference");
            if(!YFCObject.isVoid(printerPrefElem)){
                oAttributeMap = printerPrefElem.getAttributes(true);
                Iterator i = oAttributeMap.keySet().iterator();
            
                while ( i.hasNext() ) {
                    String sAttributeName =(String) i.next();
                    if (printerPrefElem.getAttribute(sAttributeName).startsWith("xml:/")) {
                        printerPrefElem.setAttribute(sAttributeName, YCPDomUtils.getAttributeFromPath(dataElem,printerPrefElem.getAttribute(sAttributeName) ));
                    }    
                }
                // PrinterId is copied after resolution, so the document element gets the resolved
                // printer id and not the binding.
                printDocElem.setAttribute("PrinterId",printerPrefElem.getAttribute("PrinterId"));
            }

            if (YFCLogUtil.isVerboseEnabled())
                cat.verbose("< < < Ending resolveBindingsForPrintDocElem > > >");
        } finally {
            cat.endTimer("resolveBindingsForPrintDocElem");
        }
    }
    /**
     * Concatenates, without separators, the data element's values of the attributes listed by name
     * under KeyAttributes. For example, Name entries OrderNo and ShipNode with values 100 and N1
     * give 100N1. Empty values are skipped, so with no KeyAttributes or no matching values the key
     * is empty, and no reprint is attempted.
     */
    private String getKeyAttribute(YFCElement printDocElem, YFCElement dataElem) {
                
        if (cat.isDebugEnabled())
            cat.debug("Inside getKeyAttribute");
        if(YFCLogUtil.isVerboseEnabled())
            cat.debug("The KeyData Element is " + printDocElem);
        StringBuffer  sKeyValue = new StringBuffer();
        YFCElement keyAttrsElem = printDocElem.getChildElement ( "KeyAttributes" );
        if ( !YFCObject.isVoid(keyAttrsElem) ){
            Iterator i = keyAttrsElem.getChildren();
            while ( i.hasNext() ){
                YFCElement attrElem = (YFCElement)i.next();
                if( !YFCObject.isVoid ( attrElem.getAttribute("Name") ) ){
                    String sAttributeName = attrElem.getAttribute("Name");
                    if(!YFCObject.isVoid(dataElem.getAttribute(sAttributeName)))
                        sKeyValue.append(dataElem.getAttribute(sAttributeName));
                }
            }
        }
        if(YFCLogUtil.isVerboseEnabled())
            cat.verbose("Ending getKeyAttribute " + sKeyValue.toString());
        return sKeyValue.toString();
    }
    
    /**
     * Builds a job name. A flushed job gets the device id, then _PrintName and _CurrentDate when
     * these are present; for example, P1, Ship and D give P1_Ship_D. An unflushed job gets
     * PrintDocumentId, then _key. When a user exit is configured for the enterprise, its
     * PrintJobName replaces this name, and an empty answer raises YCP0192.
     */
    private String getPrintJobNameForDocument( YFSContext oCtx,
                                              YFCElement printDocElem, 
                                              YFS_Device oPrinter, 
                                              String sPrintName,
                                              String  sKeyAttribute ,
                                              boolean bWillBeFlushed) {
          cat.beginTimer("getPrintJobNameForDocument");
  
          String sPrintJobName = null;
          try {
                  // If no name returned yet, then use original default name
                  if ( YFCObject.isVoid( sPrintJobName ) ) {
                          if ( bWillBeFlushed) {
                                  sPrintJobName = oPrinter.getDevice_Id();
                                  if( !YFCObject.isVoid( sPrintName ) ) {
                                          sPrintJobName = sPrintJobName + "_" + sPrintName;
                                  }
                                  if( !YFCObject.isVoid ( printDocElem ) &&
                                          !YFCObject.isVoid ( printDocElem.getAttribute("CurrentDate") ) ) {
                                          sPrintJobName = sPrintJobName + "_" + printDocElem.getAttribute("CurrentDate");
                                  }
                          } else {
                        	  sPrintJobName = printDocElem.getAttribute("PrintDocumentId");
                          	
                        	  if( !YFCObject.isVoid( sKeyAttribute )) {
                  					sPrintJobName = sPrintJobName + "_" + sKeyAttribute;
                  				}  
                      }
                  }
  
                  // Call User Exit for Name
                  try {
                          // This writes the flush flag onto printDocElem itself, so the user exit
                          // receives it in its input and the element keeps it afterwards.
                          printDocElem.setAttribute ( "FlushToPrinter" , bWillBeFlushed );
                            
                          cat.debug("YCPDeterminePrintJobNameUE: Document Element" + printDocElem);
                            
                          String eCode="";
                          if(!YFCObject.isNull(printDocElem.getFirstChildElement())){
	                            // The enterprise code is read from the LabelPreference under the
	                            // element's first child element. It stays empty when that element
	                            // or attribute is missing, and the user exit lookup then uses the
	                            // empty code.
	                            YFCElement labelPreElem = printDocElem.getFirstChildElement().getChildElement("LabelPreference");
	                            if(!YFCObject.isNull(labelPreElem) && labelPreElem.hasAttribute("EnterpriseCode")){
	                            	eCode = labelPreElem.getAttribute("EnterpriseCode");
	                            }
                          }
                          
                          cat.debug("YCPDeterminePrintJobNameUE: Enterprise Code" + eCode);                            

                          YCPDeterminePrintJobNameUE oUserExit = (YCPDeterminePrintJobNameUE)YFSUserExitHelper.getUserExit(oCtx,eCode,"ycp.ue.determinePrintJobName.class");
                          if (!YFCObject.isVoid(oUserExit)) {
                                  YSCUserExitProxy proxy = (YSCUserExitProxy)oUserExit;
                                  proxy.setDefaultErrorCode("YCP0193");
                                  YFCDocument userExitDoc = YFCDocument.createDocument();
                                  YFCElement userExitDocElem = userExitDoc.importNode(printDocElem, true);
                                  userExitDoc.appendChild(userExitDocElem);
                                  if (YFCLogUtil.isVerboseEnabled())
                                  	cat.verbose("<<<<<------ determinePrintJobName input : " + userExitDoc.getDocumentElement());
                                  Document ueDoc = oUserExit.determinePrintJobName(oCtx.getEnvironment(),userExitDoc.getDocument());
                                  YFCDocument yfcueDoc = YFCDocument.getDocumentFor(ueDoc);
                                  if (YFCObject.isVoid(yfcueDoc) || YFCObject.isVoid(yfcueDoc.getDocumentElement()) ||  YFCObject.isVoid(yfcueDoc.getDocumentElement().getAttribute("PrintJobName")))
                                  {
                                      // The user exit returned no print job name
                                      YFCException e = new YFCException("YCP0192");
                                      e.setAttribute("PrintJobName","");
                                      throw e;
                                  }
                                  String sUEPrintJobName = yfcueDoc.getDocumentElement().getAttribute("PrintJobName");
                                  if( !YFCObject.equals(sPrintJobName, sUEPrintJobName) ) {
                                      sPrintJobName = sUEPrintJobName;
                                  }
                          }
                          return sPrintJobName;
                  } catch ( YFSUserExitException ex ) {
                          // A failure inside the user exit is rethrown as a YFCException that
                          // names the user exit class key under UserExit.
                          YFCException yex = new YFCException(ex,ex.getMessage());
                          yex.setAttribute("UserExit","ycp.ue.determinePrintJobName.class");
                          throw yex;
                  }
          } finally {
                    cat.endTimer("getPrintJobNameForDocument");
          }
    }
    
    /**
     * Validate the input XML
     * @param oCtx
     * @param inDoc - The input Document
     * @param sRootNodeName Expected Node
     */
    private void validateInputXML ( YFSContext oCtx, YFCDocument inDoc, String sRootNodeName ){
        // A null document or a missing root throws YCP0042 without details. A wrong root tag
        // throws it with the expected and found tag names, under attribute names read from
        // YFSSystem for the context.
        if( inDoc!=null && inDoc.getDocumentElement()!=null ) {

            if( !YFCObject.equals( inDoc.getDocumentElement().getTagName(), sRootNodeName ) ) {
                YFCException yex = new YFCException( "YCP0042" );
                yex.setAttribute(YFSSystem.getString(oCtx,"Expected_Node"),sRootNodeName);
                yex.setAttribute(YFSSystem.getString(oCtx,"Found_Node"),inDoc.getDocumentElement().getTagName());
                throw yex;
            }
        } else {
            throw new YFCException("YCP0042");
        }
    }
}
