package com.pelmevel.ycp.business.prints;

import com.pelmevel.shared.dbi.YFS_Device;
import com.pelmevel.shared.dbi.YFS_Label_Format;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.business.prints.sockets.YCPLPSSend;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCounter;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCVariableResolver;
import com.pelmevel.yfs.core.YFSSystem;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathAPI;
import org.apache.xpath.objects.XObject;
import org.apache.xpath.objects.XString;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeIterator;

/**
 * Used to manage Print Jobs. This supports Repeating Fields. Data can be sent
 * in either of these two ways: 1. Send File Contents to Print Server - default
 * 2. Send Print Data via Sockets - when sockets mode is enabled
 */
public class YCPLoftwareManager {

	/**
	 * Shared logger; also times each stage through beginTimer/endTimer pairs keyed by method name.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YCPLoftwareManager.class);

	/**
	 * Page type codes passed to the page-level addLabel. They pick the form file suffix and which
	 * per-page data count of a repeating field applies.
	 */
	static short FIRST_PAGE = 0;

	static short MID_PAGE = 1;

	static short LAST_PAGE = 2;

	/**
	 * Set by getTotalPagesForField when some repeating field has data left after the first page,
	 * and reset before each label. When it is true the final page of a label uses the LAST_PAGE
	 * form; otherwise the final page uses the MID_PAGE form.
	 */
	boolean bIsLastPagePresent = false;

	/**
	 * Holds the resolved DropDirectory device parameter of the latest document. It is the
	 * destination handed to sendFileToServer.
	 */
	String sPrinterDir = null;

	String sUnflushedDir = null;

	/*
	 * Client instances created for each LPS host:port combination
	 */
	Map oClientMap = new HashMap();

	Map oPassFileNameMap = new HashMap();

	/**
	 * Each print file in the order it was first seen. print() and the abort cleanup walk this
	 * list, so only structs added here get renamed or deleted.
	 */
	List oPrintFileList = new ArrayList();

	YFSContext _oCtx = null;

	/**
	 * Set by sendFileToServer and sendFileViaSockets. deleteFileInSaveDir deletes only when one of
	 * them is true.
	 */
	boolean srcFileDeleted = false;

	boolean dataTransferComplete = false;

	/**
	 * This Contains Repeating Field information from the mapping XML
	 * 
	 * @member sLabelFieldName
	 * @member sBinding
	 * @member nMaxFirstPage
	 * @member nMaxMidPage
	 * @member nMaxLastPage
	 * @member nCounter
	 * @member nDataOccurrence
	 * @member nFirstPageDataCount
	 * @member nMidPageDataCount
	 * @member nLastPageDataCount
	 * @member bRepeatValuesOnNewPage
	 */
	class RepeatingField {

		String sLabelFieldName = null;

		String sBinding = null;

		int nMaxFirstPage = 0;

		int nMaxMidPage = 0;

		int nMaxLastPage = 0;

		int nCounter = 0;

		int nDataOccurrence = 0;

		int nFirstPageDataCount = 0;

		int nMidPageDataCount = 0;

		int nLastPageDataCount = 0;

		boolean bRepeatValuesOnNewPage = false;

		public RepeatingField(String sLabelFieldName, int nMaxFirstPage,
				int nMaxMidPage, int nMaxLastPage) {
			this.sLabelFieldName = sLabelFieldName;
			this.nMaxFirstPage = nMaxFirstPage;
			this.nMaxMidPage = nMaxMidPage;
			this.nMaxLastPage = nMaxLastPage;
			this.nCounter = 0;
			this.nDataOccurrence = 0;
			this.nFirstPageDataCount = 0;
			this.nMidPageDataCount = 0;
			this.nLastPageDataCount = 0;
		}

		public void setBinding(String sBinding) {
			this.sBinding = sBinding;
		}

		public void setDataOccurrence(int nCount) {
			nDataOccurrence = nCount;
		}

		public void setRepeatOnNewPage(boolean bRepeatOnNewPage) {
			bRepeatValuesOnNewPage = bRepeatOnNewPage;
		}
	}

	/**
	 * This class contains the information required to send the save file to the
	 * print server.
	 * 
	 * @member sPassFileName
	 * @member sTempPassFileName
	 * @member sUnflushFileName
	 * @member sJobName
	 * @member sPrinterDir
	 * @member nNoOfCopies
	 * @member bAppendToExistingFile
	 * @member bCreateNewFile
	 * @member bFlushToPrinter
	 * @member bDeleteOnAbort
	 */
	class PrintFileStruct {

		String sPassFileName;

		String sTempPassFileName;

		String sUnflushFileName;

		String sJobName;

		String sPrinterDir;

		long nNoOfCopies;

		boolean bAppendToExistingFile = false;

		boolean bCreateNewFile = false;

		boolean bFlushToPrinter;

		boolean bDeleteOnAbort;
	}

	/**
	 * Entry point for adding a document to a print file
	 * 
	 */
	public void loadDocumentInfo(YFSContext oCtx, String sPassFileName,
			String sPrintDir, String sPrintDocumentId, YFCElement dataElem,
			YFS_Device oPrinter, YFS_Label_Format oLabelFormat,
			Long oNoOfCopies, String sPrintName, String sKeyAttribute,
			boolean bFlushToPrinter, boolean bPrintAfresh) {

		cat.beginTimer("loadDocumentInfo");

		try {

			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("<<< --- calling loadDocumentInfo  --- >>> "
						+ sPassFileName);
			}
			_oCtx = oCtx;
			PrintFileStruct oStruct = new PrintFileStruct();
			Map attrMap = null;
			oStruct.sPassFileName = sPassFileName + ".pas";
			oStruct.sTempPassFileName = sPassFileName + ".tmp";
			oStruct.sJobName = sPassFileName;
			oStruct.sPrinterDir = sPrintDir;
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(" Pass file name: " + oStruct.sPassFileName);
				cat.verbose(" Print Dir: " + oStruct.sPrinterDir);
			}
			oStruct.bFlushToPrinter = bFlushToPrinter;

			/*
			 * Create the DataDoc in which the print information will be
			 * extracted
			 */
			YFCDocument dataDoc = YFCDocument.createDocument();
			// The data element is imported into a fresh document so that absolute XPath bindings
			// such as "/Shipment/..." resolve from this element as root.
			YFCElement dataDocElem = dataDoc.importNode(dataElem, true);
			dataDoc.appendChild(dataDocElem);
			YFCElement paramsElem = YFCDocument.getDocumentFor(
					oPrinter.getDevice_Params_Xml()).getDocumentElement();
			attrMap = new HashMap();
			if (paramsElem != null) {
				Iterator oItr = paramsElem.getChildren();
				while (oItr.hasNext()) {
					YFCElement attrElem = (YFCElement) oItr.next();
					if (cat.isDebugEnabled()) {
						cat.debug("The AttrElem " + attrElem.getString());
					}
					// Each child of the device params XML becomes a Name -> Value entry. A
					// repeated Name keeps the last Value.
					attrMap.put(attrElem.getAttribute("Name"), attrElem
							.getAttribute("Value"));
				}
			}
			if (cat.isDebugEnabled()) {
				// paramsElem is used here without the null check made above.
				cat.debug("The Device Params XML is " + paramsElem.getString());
			}
			oStruct.nNoOfCopies = oNoOfCopies.longValue();

			/*
			 * Set bDeleteOnAbort as False. This is just to initialize the value
			 * and will be set to True only if there is going to some data added
			 * to the file
			 */

			oStruct.bDeleteOnAbort = false;

			/*
			 * Get the Print Directory value from the Map
			 */

			sPrinterDir = (String) attrMap.get("DropDirectory");

			// DropDirectory may hold variables; they are resolved before the value is used as the
			// server destination.
			sPrinterDir = YFCVariableResolver.getResolvedString(sPrinterDir);

			/*
			 * If there is already an entry for the Print File in the Map, the
			 * data is appended to the existing file
			 */
			if (oPassFileNameMap.containsKey(oStruct.sPassFileName)) {
				PrintFileStruct oOldStruct = (PrintFileStruct) oPassFileNameMap
						.get(oStruct.sPassFileName);

				// The abort flag is carried over so that a replaced struct still gets its file
				// deleted or renamed. The first struct, not this one, sits in oPrintFileList.
				oStruct.bDeleteOnAbort = oOldStruct.bDeleteOnAbort;

				// The first document created the file, so later documents for the same name append
				// to it instead of recreating it.
				if (oOldStruct.bCreateNewFile) {
					oStruct.bAppendToExistingFile = true;

					/*
					 * We need to change the flag so that we don't create a new
					 * pass and pas file
					 */
					oStruct.bCreateNewFile = false;
				} else if (oOldStruct.bAppendToExistingFile) {
					oStruct.bAppendToExistingFile = true;

				}
				// We need to replace the old oStruct with the current oStruct.
				oPassFileNameMap.put(oStruct.sPassFileName, oStruct);
			}
			/*
			 * If bPrintAfresh is false, a new file is created only when the
			 * pass file does not exist yet; otherwise a new file is always
			 * created
			 */
			else if (!bPrintAfresh) {
				oStruct.bCreateNewFile = false;
				String sFile = oStruct.sPrinterDir + File.separator
						+ oStruct.sPassFileName;
				File oFile = new File(sFile);

				/* Check if the File exists */
				if (!oFile.exists())
					oStruct.bCreateNewFile = true;
				else {

					/* Check if we need to print this file i.e send to printer */
					if (bFlushToPrinter) {
						// In sockets mode the existing file is pushed to the print server named by
						// the PrintServerHostName and PrintServerPort params. A blank port stays
						// 0, and a non-numeric one is raised with the bad value attached.
						if (YCPPrinterUtil.isSocketsMode()) {
							String lpsName = (String) attrMap
									.get("PrintServerHostName");
							int lpsPort = 0;
							String sLpsPort = "";
							try {
								sLpsPort = (String) attrMap
										.get("PrintServerPort");
								if (!YFCObject.isVoid(sLpsPort)) {
									lpsPort = Integer.parseInt(sLpsPort);
								}
							} catch (NumberFormatException nfe) {
								YFCException yfce = new YFCException(nfe);
								yfce.setAttribute("lpsPort", sLpsPort);
								throw yfce;
							}
							String printerName = (String) attrMap
									.get("PrinterAlias");
							cat.verbose("<<<< Calling sendFileViaSockets >>>>");
							sendFileViaSockets(lpsName, lpsPort, printerName,
									oStruct.sJobName, oStruct.sPrinterDir
											+ File.separator
											+ oStruct.sPassFileName);
						} else {
							cat.verbose("<<<< Calling sendFileToServer >>>>");
							// In file mode the existing file is moved from the print directory to
							// the drop directory.
							sendFileToServer(oStruct.sPassFileName,
									oStruct.sPrinterDir, sPrinterDir);
						}
					}
				}
				oPassFileNameMap.put(oStruct.sPassFileName, oStruct);
				oPrintFileList.add(oStruct);
			} else {
				// bPrintAfresh true: always start a new file. printToTempFile deletes any existing
				// ".pas" first.
				oStruct.bCreateNewFile = true;
				oPassFileNameMap.put(oStruct.sPassFileName, oStruct);
				oPrintFileList.add(oStruct);

			}

			/*
			 * printToTempFile() does the actual printing into the temp file
			 */

			printToTempFile(oCtx, oStruct, dataDoc, attrMap, oPrinter,
					oLabelFormat);
		} finally {
			cat.endTimer("loadDocumentInfo");
		}
	}

	/**
	 * Create the label by calling the mergeAPIDataAndMappingXML method and
	 * appends the Label string to the sBuffer
	 * 
	 * @param oCtx
	 * @param oStruct
	 * @param dataDoc
	 * @param attrMap
	 * @param oLabelFormat
	 * @param sBuffer
	 * @throws Exception
	 */
	private void addLabel(YFSContext oCtx, PrintFileStruct oStruct,
			YFCDocument dataDoc, Map attrMap, YFS_Label_Format oLabelFormat,
			StringBuffer sBuffer) throws Exception {

		cat.beginTimer("addLabel");

		try {
			// Resolves the label format file and merges the data into sBuffer. A null label format
			// raises YCP0180.
			String sLabelFile = "";

			if (oLabelFormat == null) {
				YFCException yex = new YFCException("YCP0180");
				throw yex;
			}

			sLabelFile = YFCVariableResolver.getResolvedString(oLabelFormat
					.getLabel_Format_File());

			mergeAPIDataAndMappingXML(sLabelFile, dataDoc, sBuffer, attrMap,
					oLabelFormat.getMapping_XML(), oCtx,
					oStruct.bFlushToPrinter, oStruct.nNoOfCopies);
		} finally {
			cat.endTimer("addLabel");
		}
	}

	/**
	 * Merges the data from the database and maps it to the respective label
	 * fields and appends to the sBuffer StringBuffer passed in
	 * 
	 * @param sLabelFile
	 * @param dataDoc
	 * @param sBuffer
	 * @param attrMap
	 * @param mappingXML
	 */

	public void mergeAPIDataAndMappingXML(String sLabelFile,
			YFCDocument dataDoc, StringBuffer sBuffer, Map attrMap,
			String mappingXML, YFSContext oCtx, boolean bFlushToPrinter,
			long lNoOfCopies) {

		cat.beginTimer("mergeAPIDataAndMappingXML");
		// Default is true. It turns false only when the mapping XML has a RepeatingField named
		// FillLastPageCompletely whose LabelFieldValue is "N".
		boolean bFillLastPageCompletely = true;
		int nPageNo = 1;
		int nTotalPages = 1;

		try {
			YFCDocument mappingXMLDoc = getMappingXML(oCtx, mappingXML);

			if (YFCObject.isVoid(mappingXMLDoc)) {
				YFCException yex = new YFCException("YCP0195");
				yex.setAttribute("MappingXML", YFCVariableResolver
						.getResolvedString(mappingXML));

				throw yex;
			}

			YFCNodeList oRepeatingFieldNodeList = mappingXMLDoc
					.getElementsByTagName("RepeatingField");
			YFCElement repeatingElem;
			List oRepeatingFieldList = new ArrayList();
			int nMaxFirstPage;
			int nMaxMidPage;
			int nMaxLastPage;
			String sLabelFieldName;
			String sBinding = null;
			for (int i = 0; i < oRepeatingFieldNodeList.getLength(); i++) {
				repeatingElem = (YFCElement) oRepeatingFieldNodeList.item(i);
				sLabelFieldName = repeatingElem.getAttribute("LabelFieldName",
						"");

				// The special name FillLastPageCompletely is a flag, not a field. Every other
				// RepeatingField entry takes its per-page maximums from the MaxFirstPage,
				// MaxMidPage and MaxLastPage attributes, with 0 when absent.
				if (!YFCObject.equals("FillLastPageCompletely", sLabelFieldName)) {
					nMaxFirstPage = repeatingElem
							.getIntAttribute("MaxFirstPage", 0);
					nMaxMidPage = repeatingElem.getIntAttribute("MaxMidPage", 0);
					nMaxLastPage = repeatingElem
							.getIntAttribute("MaxLastPage", 0);
					String resetValuesOnEveryPage = repeatingElem
							.getAttribute("RepeatValuesOnEachPage");
					sBinding = "";
					// Get the binding parameter value for this repeating field
					YFCNodeList oNodeList = mappingXMLDoc.getDocumentElement()
							.getElementsByTagName("LabelField");
					// The binding is the one on the first LabelField with the same LabelFieldName.
					// With no match the binding stays "", and the field is treated as a sequence.
					for (int j = 0; j < oNodeList.getLength(); j++) {

						YFCElement labelFieldElem = (YFCElement) oNodeList
								.item(j);
						String sChildLabelFieldName = labelFieldElem
								.getAttribute("LabelFieldName");
						String sXPath = labelFieldElem.getAttribute("Binding");
						if (YFCObject.equals(sLabelFieldName,
								sChildLabelFieldName)) {
							sBinding = sXPath;
							break;
						}
					}
					RepeatingField oRepeatingField = new RepeatingField(
							sLabelFieldName, nMaxFirstPage, nMaxMidPage,
							nMaxLastPage);

					if (YFCLogUtil.isVerboseEnabled()) {
						cat.verbose("Binding: " + sBinding);
					}
					oRepeatingField.setBinding(sBinding);
					if (YFCObject.equals(resetValuesOnEveryPage, "Y")) {
						oRepeatingField.setRepeatOnNewPage(true);
					}
					oRepeatingFieldList.add(oRepeatingField);
				} else {
					String sFillLastPageCompletelyValue = repeatingElem
							.getAttribute("LabelFieldValue");
					if (YFCObject.equals("N", sFillLastPageCompletelyValue)) {
						bFillLastPageCompletely = false;
					}
				}
			}

			sBuffer.append("*QUANTITY,1\n");
			sBuffer.append("*PAGES,1\n");
			if (cat.isDebugEnabled()) {
				cat.debug("The Map is " + attrMap);
			}

			String printerName = (String) attrMap.get("PrinterAlias");

			if (bFlushToPrinter) {
				sBuffer.append("*PRINTERNAME," + printerName + "\n");
			}

			// This flag is reset before setRepeatCount and getTotalNumOfPages, because
			// getTotalPagesForField only ever sets it to true.
			bIsLastPagePresent = false;
			ParsedDocumentXPathHelper xPathHelper = new ParsedDocumentXPathHelper(
					dataDoc);
			// Data occurrences must be counted before the page count is computed.
			// getTotalPagesForField reads nDataOccurrence.
			setRepeatCount(xPathHelper, oRepeatingFieldList);

			// To get the total No of Pages for that label
			nTotalPages = getTotalNumOfPages(oRepeatingFieldList,
					bFillLastPageCompletely);
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("<<<<---- TotalNumOfPages = " + nTotalPages);
			}

			// The first page always uses the base form. Then, for 3 pages: page 2 MID, page 3 LAST
			// (or MID when no last page is present).
			addLabel(xPathHelper, mappingXMLDoc, sLabelFile,
					oRepeatingFieldList, FIRST_PAGE, nPageNo, nTotalPages,
					sBuffer, lNoOfCopies);
			nPageNo++;

			// With exactly 2 pages the second page is the final one and gets LAST when
			// bIsLastPagePresent. With 1 page the loop below does not run.
			if (nTotalPages == 2) {
				if (bIsLastPagePresent) {
					addLabel(xPathHelper, mappingXMLDoc, sLabelFile,
							oRepeatingFieldList, LAST_PAGE, nPageNo,
							nTotalPages, sBuffer, lNoOfCopies);
				} else {
					addLabel(xPathHelper, mappingXMLDoc, sLabelFile,
							oRepeatingFieldList, MID_PAGE, nPageNo,
							nTotalPages, sBuffer, lNoOfCopies);
				}
			} else {
				while (nPageNo < nTotalPages) {
					addLabel(xPathHelper, mappingXMLDoc, sLabelFile,
							oRepeatingFieldList, MID_PAGE, nPageNo,
							nTotalPages, sBuffer, lNoOfCopies);
					nPageNo++;

					if (nPageNo == nTotalPages) {
						if (bIsLastPagePresent) {
							addLabel(xPathHelper, mappingXMLDoc, sLabelFile,
									oRepeatingFieldList, LAST_PAGE, nPageNo,
									nTotalPages, sBuffer, lNoOfCopies);
						} else {
							addLabel(xPathHelper, mappingXMLDoc, sLabelFile,
									oRepeatingFieldList, MID_PAGE, nPageNo,
									nTotalPages, sBuffer, lNoOfCopies);
						}
					}
				}
			}
		} catch (Exception ex) {
			throw new YFCException(ex);
		} finally {
			cat.endTimer("mergeAPIDataAndMappingXML");
		}
	}

	/**
	 * Function to add a page to a label
	 * 
	 * @param xPathHelper
	 * @param mappingXMLDoc
	 * @param sLabelFile
	 * @param oRepeatingFieldList
	 * @param nPageType
	 * @param nPageNo
	 * @param nTotalNumOfPages
	 * @param sBuffer
	 * @param lNoOfCopies
	 * @throws Exception
	 */
	private void addLabel(ParsedDocumentXPathHelper xPathHelper,
			YFCDocument mappingXMLDoc, String sLabelFile,
			List oRepeatingFieldList, short nPageType, int nPageNo,
			int nTotalNumOfPages, StringBuffer sBuffer, long lNoOfCopies)
			throws Exception {

		cat.beginTimer("addLabel");

		try {

			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("<<<<---- addLabel ---->>>>");
			}

			// Each page block carries the copy count and its page numbering as ordinary fields
			// ahead of its *FORMAT line.
			sBuffer.append("*DUPLICATES," + lNoOfCopies + "\n");
			sBuffer.append("PageNo," + nPageNo + "\n");
			sBuffer.append("TotalPages," + nTotalNumOfPages + "\n");

			/*
			 * Get the file name to be used. Middle and last page forms have
			 * the same extension as the first page form, with "_Mid" or
			 * "_Last" added to the base name.
			 */

			if (sLabelFile.lastIndexOf(".") != -1) {
				String sFileExtension = sLabelFile.substring(sLabelFile
						.lastIndexOf("."));
				String sBaseFile = sLabelFile.substring(0, sLabelFile
						.lastIndexOf("."));
				if (nPageType == MID_PAGE) {
					sLabelFile = sBaseFile + "_Mid" + sFileExtension;
				} else if (nPageType == LAST_PAGE) {
					sLabelFile = sBaseFile + "_Last" + sFileExtension;
				}
				if (YFCLogUtil.isVerboseEnabled()) {
					cat.verbose("<<<<---- Loftware File ---->>>> " + sLabelFile
							+ " " + nPageType);
				}
			} else {
				if (nPageType == MID_PAGE) {
					sLabelFile = sLabelFile + "_Mid" + ".lwl";
				} else if (nPageType == LAST_PAGE) {
					sLabelFile = sLabelFile + "_Last" + ".lwl";
				} else {
					sLabelFile = sLabelFile + ".lwl";
				}
			}
			sBuffer.append("*FORMAT," + sLabelFile + "\n");
			YFCNodeList oNodeList = mappingXMLDoc
					.getElementsByTagName("LabelField");
			if (!YFCObject.isVoid(oNodeList)) {

				for (int i = 0; i < oNodeList.getLength(); i++) {
					YFCElement labelFieldElem = (YFCElement) oNodeList.item(i);
					String sLabelFieldName = labelFieldElem
							.getAttribute("LabelFieldName");
					String sXPath = labelFieldElem.getAttribute("Binding");
					String sRepeatingElem = labelFieldElem
							.getAttribute("RepeatingElement");
					boolean isSequence = labelFieldElem
							.getBooleanAttribute("Sequence");
					String sDataType = labelFieldElem.getAttribute("DataType");
					RepeatingField oRepeatingField = null;
					for (int j = 0; j < oRepeatingFieldList.size(); j++) {
						RepeatingField oTempRepeatingField = (RepeatingField) oRepeatingFieldList
								.get(j);
						if (YFCObject.equals(
								oTempRepeatingField.sLabelFieldName,
								sLabelFieldName)) {
							oRepeatingField = oTempRepeatingField;
							break;
						}
					}

					// Fields listed as repeating are written as FieldName_1 .. FieldName_n, where
					// n is this page's data count. All other fields are written once, with no
					// suffix.
					if (!YFCObject.isVoid(oRepeatingField)) {
						// With RepeatValuesOnEachPage the occurrence index restarts at 1 on every
						// page, and every page gets as many values as the first page.
						if (oRepeatingField.bRepeatValuesOnNewPage) {
							// Reset Sequence Counter
							oRepeatingField.nCounter = 0;
							oRepeatingField.nLastPageDataCount = oRepeatingField.nFirstPageDataCount;
							oRepeatingField.nMidPageDataCount = oRepeatingField.nFirstPageDataCount;
						}

						int nMaxDataCount = oRepeatingField.nFirstPageDataCount;
						int nMaxCount = oRepeatingField.nMaxFirstPage;
						if (nPageType == LAST_PAGE) {
							nMaxCount = oRepeatingField.nMaxLastPage;
							nMaxDataCount = oRepeatingField.nLastPageDataCount;
						} else if (nPageType == MID_PAGE) {
							nMaxCount = oRepeatingField.nMaxMidPage;
							nMaxDataCount = oRepeatingField.nMidPageDataCount;

							// Mid pages start at page 2, so page p has had p-2 mid pages before
							// it. Example: 12 mid values, max 10 per page. Page 2 shows min(10,
							// 12) = 10 and page 3 shows min(10, 12-10) = 2.
							int numMidPagesPrinted = nPageNo - 2;
							if (!oRepeatingField.bRepeatValuesOnNewPage) {
								nMaxDataCount = nMaxDataCount
										- (numMidPagesPrinted * nMaxCount);
							}
							nMaxDataCount = Math.min(nMaxCount, nMaxDataCount);
						}
						if (YFCLogUtil.isVerboseEnabled()) {
							cat.verbose("LabelField  :" + sLabelFieldName);
							cat.verbose("nMaxDataCount : " + nMaxDataCount);
							cat.verbose("nMaxCount : " + nMaxCount);
						}
						int k = 1;
						for (k = 1; k <= nMaxDataCount; k++) {
							String sXPathBinding = "";
							String sValue = "";
							// With a binding, the running counter picks the next occurrence, e.g.
							// ".../ShipmentLine[3]/@SKU". Without one, a Sequence field prints the
							// counter itself: 1, 2, 3...
							if (!YFCObject.isVoid(sXPath)) {
								sXPathBinding = getModifiedPath(sXPath,
										++oRepeatingField.nCounter,
										sRepeatingElem);
							} else if (isSequence) {
								sValue = String
										.valueOf(++oRepeatingField.nCounter);
							}
							String sFieldNameSuffix = "_" + k;

							addField(xPathHelper, sXPathBinding,
									sLabelFieldName, sFieldNameSuffix, sValue,
									sDataType, sBuffer);

						}

					} else {
						addField(xPathHelper, sXPath, sLabelFieldName, "", "",
								sDataType, sBuffer);
					}
				}
			}

			sBuffer.append("*PRINTLABEL\n");

		} finally {
			cat.endTimer("addLabel");
		}
	}

	private void addField(ParsedDocumentXPathHelper xPathHelper,
			String sXPathBinding, String sLabelFieldName,
			String sFieldNameSuffix, String sValue, String sDataType,
			StringBuffer sBuffer) throws Exception {

		cat.beginTimer("addField");

		try {
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("<<<<---- addField ---->>>");
			}

			// A value already given (a sequence number) is written as is. Otherwise the binding is
			// evaluated and gives "" when nothing matches.
			if (YFCObject.isVoid(sValue)) {
				sValue = xPathHelper.eval(sXPathBinding);
			}

			sBuffer.append(sLabelFieldName + sFieldNameSuffix + "," + sValue
					+ "\n");
		} finally {
			cat.endTimer("addField");

		}
	}

	/**
	 * Reads the MappingXML from the classpath resource locations 1.
	 * /global/template/prints/label/ 2. /template/prints/label/ Returns the
	 * parsed document, or null if it is found in neither
	 * 
	 * @param oCtx
	 * @param sFileName
	 * @return YFCDocument
	 * @throws Exception
	 */
	private YFCDocument getMappingXML(YFSContext oCtx, String sFileName)
			throws Exception {
		YFCDocument file = null;
		InputStream inStream = null;
		String sBaseLabelUrl = "";
		String sFullFileName = "";

		sBaseLabelUrl = "/global/template/prints/label/";
		sFullFileName = sBaseLabelUrl
				+ YFCVariableResolver.getResolvedString(sFileName);

		if (YFCLogUtil.isVerboseEnabled()) {
			cat.verbose("template file path 1: " + sFullFileName);
		}

		/*
		 * First check if the template is in /global/template/prints/label/
		 * That is path1
		 */

		inStream = YCPLoftwareManager.class.getResourceAsStream(sFullFileName);

		if (inStream == null) {
			/*
			 * Second check if the template is in /template/prints/label/ That
			 * is path2
			 */

			/* Reset the directory with the new path */
			sBaseLabelUrl = "/template/prints/label/";

			sFullFileName = sBaseLabelUrl
					+ YFCVariableResolver.getResolvedString(sFileName);
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("template file path 2: " + sFullFileName);
			}

			inStream = YCPLoftwareManager.class
					.getResourceAsStream(sFullFileName);
		}

		if (inStream != null) {
			String sFileEncoding = null;
			sFileEncoding = YFSSystem.getProperty("yfs.file.encoding");
			if (sFileEncoding != null) {
				if (YFCObject.isVoid(sFileEncoding)) {
					sFileEncoding = "UTF-8";
				}
			} else {
				sFileEncoding = "UTF-8";
			}
			InputStreamReader r = new InputStreamReader(inStream, sFileEncoding);
			file = YFCDocument.parse(r);
			inStream.close();
		}

		return file;
	}

	/**
	 * To get the total Number Of Pages used for the label, this depends on the
	 * data coming from the database the number of data items in each of the
	 * repeating fields and how will the data be allocated in the First page,
	 * last page and the middle pages
	 * 
	 * @param oRepeatingFieldList
	 * @param bFillLastPageCompletely
	 * @return the largest page count over all repeating fields, at least 1
	 */
	private int getTotalNumOfPages(List oRepeatingFieldList,
			boolean bFillLastPageCompletely) {

		if (YFCLogUtil.isVerboseEnabled()) {
			cat.verbose("<<<<---- getTotalNumOfPages ---->>>>");
		}
		int nNoOfPages = 0;
		if (oRepeatingFieldList.size() == 0) {
			nNoOfPages++;
		} else {
			for (int i = 0; i < oRepeatingFieldList.size(); i++) {
				RepeatingField oRepeatingField = (RepeatingField) oRepeatingFieldList
						.get(i);
				int nTotalPagesForField = getTotalPagesForField(
						oRepeatingField.nMaxFirstPage,
						oRepeatingField.nMaxMidPage,
						oRepeatingField.nMaxLastPage,
						oRepeatingField.nDataOccurrence, oRepeatingField,
						bFillLastPageCompletely);
				if (YFCLogUtil.isVerboseEnabled()) {
					cat.verbose("No.Of Pages for field : "
							+ oRepeatingField.sLabelFieldName + " : "
							+ nTotalPagesForField);
				}
				if (nTotalPagesForField > nNoOfPages) {
					nNoOfPages = nTotalPagesForField;
				}
			}
		}

		return nNoOfPages;
	}

	/**
	 * Computes the repeat count of a "repeating element" in the XML document
	 * It is defined as the occurrence of a particular node in the XML document
	 * e.g., for the below XML document /Shipment/ShipmentLines/ShipmentLine is
	 * the repeating element <Shipment> <ShipmentLines> <ShipmentLine SKU="A" />
	 * <ShipmentLine SKU="B" /> </ShipmentLines> </Shipment> the repeat count is
	 * 2
	 * 
	 * @param xPathHelper
	 * @param oRepeatingFieldList
	 * @throws Exception
	 */
	private void setRepeatCount(ParsedDocumentXPathHelper xPathHelper,
			List oRepeatingFieldList) throws Exception {

		if (YFCLogUtil.isVerboseEnabled()) {
			cat.verbose("<<<<----- setRepeatCount ------>>>>");
		}

		int seqDataOccurence = 0;

		for (int i = 0; i < oRepeatingFieldList.size(); i++) {
			RepeatingField oRepeatingField = (RepeatingField) oRepeatingFieldList
					.get(i);

			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("The RepeatingField is : "
						+ oRepeatingField.sLabelFieldName + "  "
						+ oRepeatingField.sBinding);
			}

			/* Check if the binding is void in the case of a sequence */

			if (YFCObject.isVoid(oRepeatingField.sBinding)) {
				oRepeatingField.setDataOccurrence(seqDataOccurence);
			} else {
				// Strip the attribute part
				String sBinding = oRepeatingField.sBinding;

				if (sBinding.indexOf("/@") != -1) {
					sBinding = oRepeatingField.sBinding.substring(0, sBinding
							.indexOf("/@"));
				}

				int nRepeatCount = xPathHelper.getElementCount(sBinding);

				if (YFCLogUtil.isVerboseEnabled()) {
					cat.verbose("The Repeat Count is : "
							+ oRepeatingField.sLabelFieldName + "  "
							+ nRepeatCount);
				}

				seqDataOccurence = (nRepeatCount > seqDataOccurence) ? nRepeatCount
						: seqDataOccurence;

				oRepeatingField.setDataOccurrence(nRepeatCount);
			}
		}
	}

	/*
	 * Splits the data occurrences of a repeating field over the first, middle
	 * and last pages and returns the number of pages needed for it
	 */
	private int getTotalPagesForField(int nMaxFirstPage, int nMaxMidPage,
			int nMaxLastPage, int nDataOccurrence,
			RepeatingField oRepeatingField, boolean bFillLastPageCompletely) {

		int nPageCount = 1;
		if (YFCLogUtil.isVerboseEnabled()) {
			cat.verbose("Total Data Occurence  "
					+ oRepeatingField.sLabelFieldName + " " + nDataOccurrence);
		}
		if (nDataOccurrence > 0) {
			oRepeatingField.nFirstPageDataCount = Math.min(nMaxFirstPage,
					nDataOccurrence);
			nDataOccurrence = nDataOccurrence
					- oRepeatingField.nFirstPageDataCount;
		}
		// Case nMaxMidPage > nMaxLastPage with fill-completely. Example: first 5, mid 10, last 3,
		// data 20. First takes 5, leaving 15. Last takes 3, leaving 12, pages 2. Mid needs
		// ceil(12/10) = 2, so 4 pages and nMidPageDataCount 12.
		if (nMaxMidPage > nMaxLastPage) {
			if (nDataOccurrence > 0) {
				bIsLastPagePresent = true;
			}

			if (bFillLastPageCompletely) {
				if (YFCLogUtil.isVerboseEnabled()) {
					cat.verbose("bFillLastPageCompletely value is:"
							+ bFillLastPageCompletely);
				}
				if (nMaxLastPage > 0) {
					oRepeatingField.nLastPageDataCount = Math.min(
							nDataOccurrence, nMaxLastPage);
					nDataOccurrence = nDataOccurrence
							- oRepeatingField.nLastPageDataCount;
					if (oRepeatingField.nLastPageDataCount > 0) {
						nPageCount++;
					}
				}

				if (nMaxMidPage > 0) {
					nPageCount = nPageCount + (nDataOccurrence / nMaxMidPage);
					if ((nDataOccurrence % nMaxMidPage) > 0) {
						nPageCount++;
					}
				}
				oRepeatingField.nMidPageDataCount = nDataOccurrence;
			} else {
				if (YFCLogUtil.isVerboseEnabled()) {
					cat.verbose("bFillLastPageCompletely value is:"
							+ bFillLastPageCompletely);
				}
				if (nMaxMidPage > 0) {
					nPageCount = nPageCount + (nDataOccurrence / nMaxMidPage);
					oRepeatingField.nMidPageDataCount = nDataOccurrence
							- (nDataOccurrence % nMaxMidPage);
					nDataOccurrence = nDataOccurrence
							- oRepeatingField.nMidPageDataCount;
				}

				if (nMaxLastPage > 0) {
					if ((nDataOccurrence % nMaxMidPage) > nMaxLastPage) {
						nPageCount++;
						oRepeatingField.nMidPageDataCount = oRepeatingField.nMidPageDataCount
								+ (nDataOccurrence % nMaxMidPage);
						nDataOccurrence = nDataOccurrence
								- (nDataOccurrence % nMaxMidPage);
					}
				}

				if (nMaxLastPage > 0) {
					nPageCount++;
					oRepeatingField.nLastPageDataCount = nDataOccurrence;
				}
			}
		} else {
			// Find out the total number of pages
			if (nMaxMidPage > 0) {
				nPageCount = nPageCount + (nDataOccurrence / nMaxMidPage);
			}
			oRepeatingField.nMidPageDataCount = (nPageCount - 1) * nMaxMidPage;
			nDataOccurrence = nDataOccurrence
					- oRepeatingField.nMidPageDataCount;
			oRepeatingField.nLastPageDataCount = nDataOccurrence;

			if (oRepeatingField.nLastPageDataCount > 0) {
				bIsLastPagePresent = true;
				nPageCount++;
			} else if (oRepeatingField.nLastPageDataCount == 0
					&& oRepeatingField.nMidPageDataCount > 0) {
				bIsLastPagePresent = true;
				oRepeatingField.nMidPageDataCount = oRepeatingField.nMidPageDataCount
						- nMaxLastPage;
				oRepeatingField.nLastPageDataCount = nMaxLastPage;
			}
		}

		return nPageCount;
	}

	/*
	 * Inserts the occurrence index [nCount] after the repeating element, or
	 * before the attribute part when no repeating element is given
	 */
	private String getModifiedPath(String sXPath, int nCount,
			String sRepeatingElem) {

		StringBuffer sModifiedPath = new StringBuffer();
		int nPosition = 0;

		if (!YFCObject.isVoid(sRepeatingElem)) {
			if (sXPath.indexOf(sRepeatingElem) != -1) {
				String sTempStr = sXPath.substring(0, sXPath.lastIndexOf("/@"));
				nPosition = sTempStr.lastIndexOf(sRepeatingElem)
						+ sRepeatingElem.length();
			} else {
				nPosition = sXPath.lastIndexOf("/@");
			}
		} else {
			nPosition = sXPath.lastIndexOf("/@");
		}

		sModifiedPath.append(sXPath.substring(0, nPosition)).append("[")
				.append(nCount).append("]").append(
						sXPath.substring(nPosition));

		return sModifiedPath.toString();
	}

	/*
	 * The .tmp files are renamed to .pas at the end. If an exception occurs,
	 * the .tmp and .pas files of the jobs that had data added are deleted and
	 * the exception is raised again.
	 */

	public void print(YFSContext oCtx) {

		try {
			// This is success just rename files if necessary
			for (int k = 0; k < oPrintFileList.size(); k++) {
				PrintFileStruct oOtherStruct = (PrintFileStruct) oPrintFileList
						.get(k);

				// !(sockets && flush) => !sockets || !flush
				if (!YCPPrinterUtil.isSocketsMode()
						|| !oOtherStruct.bFlushToPrinter) {
					if (oOtherStruct.bDeleteOnAbort) {
						File oTempPassFile = new File(oOtherStruct.sPrinterDir
								+ File.separator + oOtherStruct.sTempPassFileName);
						File oPassFile = new File(oOtherStruct.sPrinterDir
								+ File.separator + oOtherStruct.sPassFileName);
						if (oTempPassFile.exists()) {
							if (YFCLogUtil.isVerboseEnabled()) {
								cat.verbose("Renaming: " + oTempPassFile
										+ " to: " + oPassFile);
							}
							boolean bRenamed = oTempPassFile
									.renameTo(oPassFile);

							if (!bRenamed) {
								cat.debug("Couldn't rename: " + oTempPassFile
										+ " to: " + oPassFile);
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			cat.verbose("error msg" + ex.getMessage());
			// On failure, both the ".tmp" and ".pas" files of every job that had data are removed
			// before the exception is raised again.
			for (int k = 0; k < oPrintFileList.size(); k++) {
				PrintFileStruct oOtherStruct = (PrintFileStruct) oPrintFileList
						.get(k);

				if (oOtherStruct.bDeleteOnAbort) {
					File oTempPassFile = new File(oOtherStruct.sPrinterDir
							+ File.separator + oOtherStruct.sTempPassFileName);
					File oPassFile = new File(oOtherStruct.sPrinterDir
							+ File.separator + oOtherStruct.sPassFileName);

					if (YFCLogUtil.isVerboseEnabled()) {
						cat.verbose("in catch deleting temp and pas file "
								+ oTempPassFile.toString());
					}
					if (oTempPassFile.exists()) {
						cat.verbose("Deleting tmp file ex "
								+ oTempPassFile.getName());
						oTempPassFile.delete();
					}
					if (oPassFile.exists()) {
						cat.verbose("Deleting tmp file ex "
								+ oPassFile.getName());
						oPassFile.delete();
					}
				}
			}

			throw new YFCException(ex);
		}
	}

	/**
	 * Writes the label data to the print file with .tmp extension, or in
	 * sockets mode with flush set sends it directly to the print server. The
	 * .tmp file is renamed to .pas in print().
	 * 
	 * @param oCtx
	 * @param oStruct
	 */

	private void printToTempFile(YFSContext oCtx, PrintFileStruct oStruct,
			YFCDocument dataDoc, Map attrMap, YFS_Device oPrinter,
			YFS_Label_Format oLabelFormat) {

		cat.beginTimer("printToTempFile");

		StringBuffer sBuffer = new StringBuffer();
		PrintWriter oWriter = null;
		String printerAlias = "";
		String lpsName = "";
		int lpsPort = 0;
		boolean bFlushToPrinter = false;

		// On any failure outside the sockets-flush case, the ".tmp" files of all jobs that
		// received data are deleted. ".pas" files are left alone here.
		try {
			String sPassFileName = oStruct.sPassFileName;
			String sTempPassFileName = oStruct.sTempPassFileName;

			oWriter = null;
			printerAlias = (String) attrMap.get("PrinterAlias");
			bFlushToPrinter = oStruct.bFlushToPrinter;
			cat.debug("bFlushToPrinter: " + bFlushToPrinter);

			/* Print server host and port are only needed in sockets mode */

			if (YCPPrinterUtil.isSocketsMode()) {
				String sLpsPort = "";
				lpsName = (String) attrMap.get("PrintServerHostName");
				try {
					sLpsPort = (String) attrMap.get("PrintServerPort");
					if (!YFCObject.isVoid(sLpsPort)) {
						lpsPort = Integer.parseInt(sLpsPort);
					}
				} catch (NumberFormatException nfe) {
					YFCException yfce = new YFCException(nfe);
					yfce.setAttribute("lpsPort", sLpsPort);
					throw yfce;
				}
			}

			String sFile = oStruct.sPrinterDir + File.separator
					+ sTempPassFileName;
			File oTempPassFile = new File(sFile);

			cat.debug("sFile: " + sFile);

			cat.verbose("sFile: " + sFile
					+ " Value of oStruct.bCreateNewFile || "
					+ "oStruct.bAppendToExistingFile is "
					+ oStruct.bCreateNewFile + " "
					+ oStruct.bAppendToExistingFile);

			/*
			 * Data is added only when a new file is created or an existing one
			 * is appended to
			 */
			if ((oStruct.bCreateNewFile || oStruct.bAppendToExistingFile)) {
				if (YFCLogUtil.isVerboseEnabled()) {
					cat.verbose("Adding to file: " + sFile);
				}

				// oWriter is always null at this point, so this block runs each time data is to be
				// added.
				if (YFCObject.isVoid(oWriter)) {
					/*
					 * A file is written to unless the sockets mechanism is
					 * adopted and bFlushToPrinter is true.
					 */
					if (!YCPPrinterUtil.isSocketsMode() || !bFlushToPrinter) {
						/*
						 * We need to check if the file exists and delete it if
						 * required
						 */
						if (oStruct.bCreateNewFile) {
							File oPassFile = new File(oStruct.sPrinterDir
									+ File.separator + sPassFileName);
							if (oPassFile.exists()) {
								cat.debug("Pass file already exists, hence deleting it.");
								cat.verbose("Deleting file print "
										+ oPassFile.getName());

								oPassFile.delete();
							}
						}
						try {
							if (oStruct.bCreateNewFile) {
								cat.verbose("Creating new file "
										+ oTempPassFile.getName());
								oTempPassFile.createNewFile();
								sBuffer.append("*JOBNAME," + oStruct.sJobName
										+ "\n");
							}
						} catch (IOException e) {
							throw new YFCException("YCP0211", "SaveDirectory - "
									+ oStruct.sPrinterDir);
						}
						cat.debug("Creating oWriter object");

						// yfs.encoding.standard.for.prints selects the file charset. When blank,
						// the platform default is used.
						String sEncodingStandard = YFSSystem
								.getProperty("yfs.encoding.standard.for.prints");
						cat.debug("sEncodingStandard :" + sEncodingStandard);
						OutputStreamWriter tempOSW = null;

						if (YFCObject.isVoid(sEncodingStandard)) {
							tempOSW = new OutputStreamWriter(
									new FileOutputStream(sFile, true));
						} else {
							tempOSW = new OutputStreamWriter(
									new FileOutputStream(sFile, true),
									sEncodingStandard);
						}

						oWriter = new PrintWriter(new BufferedWriter(tempOSW));
					}

					/* Since we added data to the file, delete it if aborted */
					oStruct.bDeleteOnAbort = true;
				}

				/* Document data is added to the sBuffer */
				addLabel(oCtx, oStruct, dataDoc, attrMap, oLabelFormat, sBuffer);
			} else {
				cat.verbose("Not Adding to file and exiting");
			}

			if (YCPPrinterUtil.isSocketsMode()) {

				cat.debug("Printing Mode: Sockets");
				/* bFlushToPrinter is ==> directly send all the printer data */
				if (bFlushToPrinter) {
					// In sockets-flush mode the whole buffer goes straight to the print server and
					// no file is written.
					if (!YFCObject.isVoid(sBuffer)) {
						cat
								.debug("Directly send the Pass file contents to the socket without any I/O");
						sendPrintDataViaSockets(lpsName, lpsPort, printerAlias,
								sPassFileName, sBuffer);
					}
				}
				/* Otherwise, write contents to the print file but do not flush */
				else {
					if (!YFCObject.isVoid(oWriter)) {
						if (cat.isDebugEnabled()) {
							cat.debug("Writing buffer contents to the print file, buffer size: "
									+ sBuffer.length());
							cat.debug("\nsBuffer.toString(): "
									+ sBuffer.toString());
						}
						oWriter.print(sBuffer.toString());
						oWriter.flush();
						oWriter.close();
					}
				}
			} else {
				cat.debug("Printing Mode: File copy");
				/* Write the buffer contents to the file */
				if (!YFCObject.isVoid(oWriter)) {
					if (cat.isDebugEnabled()) {
						cat
								.debug("Wrinting buffer contents to the print file, buffer size: "
										+ sBuffer.length());
						cat.debug("\nsBuffer.toString(): " + sBuffer.toString());
					}
					oWriter.print(sBuffer.toString());
					oWriter.flush();
					oWriter.close();
				}
			}
			cat.debug("Setting sBuffer size to 0");
			// The buffer is cleared after use so that no document's data is sent or written twice.
			sBuffer.setLength(0);
		} catch (YFCException yex) {
			/*
			 * If sockets are set and the bFlushToPrinter is true, then directly
			 * throw the exception, since no temp files were written
			 */
			if (YCPPrinterUtil.isSocketsMode() && bFlushToPrinter) {
				throw yex;
			} else {
				if (!YFCObject.isVoid(oWriter)) {
					oWriter.flush();
					oWriter.close();
				}
				for (int k = 0; k < oPrintFileList.size(); k++) {
					PrintFileStruct oOtherStruct = (PrintFileStruct) oPrintFileList
							.get(k);
					if (oOtherStruct.bDeleteOnAbort) {
						File oTempPassFile = new File(oOtherStruct.sPrinterDir
								+ File.separator + oOtherStruct.sTempPassFileName);

						if (YFCLogUtil.isVerboseEnabled()) {
							cat.verbose("in yfc catch deleting temp file "
									+ oTempPassFile.toString());
						}
						if (oTempPassFile.exists()) {
							cat.verbose("Deleting tmp file ex "
									+ oTempPassFile.getName());
							oTempPassFile.delete();
						}
					}
				}

				throw yex;
			}
		} catch (Exception ex) {
			if (YCPPrinterUtil.isSocketsMode() && bFlushToPrinter) {
				throw new YFCException(ex);
			} else {
				if (!YFCObject.isVoid(oWriter)) {
					oWriter.flush();
					oWriter.close();
				}
				for (int k = 0; k < oPrintFileList.size(); k++) {
					PrintFileStruct oOtherStruct = (PrintFileStruct) oPrintFileList
							.get(k);

					if (oOtherStruct.bDeleteOnAbort) {
						File oTempPassFile = new File(oOtherStruct.sPrinterDir
								+ File.separator + oOtherStruct.sTempPassFileName);
						if (YFCLogUtil.isVerboseEnabled()) {
							cat.verbose("in normal catch deleting temp file "
									+ oTempPassFile.toString());
						}
						try {
							if (YFCLogUtil.isVerboseEnabled()) {
								cat.verbose("in normal catch 2 deleting temp file "
										+ oTempPassFile.toString());
							}

							if (oTempPassFile.exists()) {
								cat.verbose("Deleting tmp file ex2 "
										+ oTempPassFile.getName());
								oTempPassFile.delete();
							}
						} catch (Exception eex) {
							cat.verbose("error msg" + eex.getMessage());
							cat.verbose("catch of catch "
									+ oTempPassFile.toString());

							throw new YFCException(eex);
						}
					}
				}

				throw new YFCException(ex);
			}
		} finally {
			cat.endTimer("printToTempFile");
		}
	}

	/**
	 * Copies the file srcFileName from srcDir to destDir. The data is first
	 * written to a .tmp file in destDir, the .tmp file is renamed to
	 * srcFileName and the source file is deleted. An existing destination file
	 * is overwritten.
	 * 
	 * @param srcFileName
	 * @param srcDir
	 * @param destDir
	 */
	public void sendFileToServer(String srcFileName, String srcDir,
			String destDir) {
		cat.beginTimer("sendFileToServer");
		cat.debug("<<< srcFileName >>> " + srcFileName);
		cat.debug("<<< srcDir >>> " + srcDir);
		cat.debug("<<< destDir >>> " + destDir);

		try {
			cat.debug("<<< Begin send File To Server >>> ");
			try {

				String tmpFileName = srcFileName.substring(0, srcFileName
						.length() - 4)
						+ ".tmp";
				cat.debug("<<<< tmpFileName >>>>" + tmpFileName);

				File destFile = new File(destDir + File.separator + srcFileName);
				File tmpDestFile = new File(destDir + File.separator
						+ tmpFileName);

				String sEncodingStandard = YFSSystem
						.getProperty("yfs.encoding.standard.for.prints");
				cat.debug("sEncodingStandard :" + sEncodingStandard);
				OutputStreamWriter tempOSW = null;
				if (YFCObject.isVoid(sEncodingStandard)) {
					tempOSW = new OutputStreamWriter(new FileOutputStream(
							tmpDestFile));
				} else {
					tempOSW = new OutputStreamWriter(new FileOutputStream(
							tmpDestFile), sEncodingStandard);
				}

				PrintWriter fos = new PrintWriter(new BufferedWriter(tempOSW));

				File srcFile = new File(srcDir + File.separator + srcFileName);
				BufferedReader br = new BufferedReader(new FileReader(srcFile));
				String s = null;

				while ((s = br.readLine()) != null) {
					fos.println(s);
				}

				fos.flush();
				fos.close();
				br.close();
				// The source file is deleted only after the rename succeeds. srcFileDeleted records
				// the result for deleteFileInSaveDir.
				if (destFile.exists()) {
					destFile.delete();
				}
				if (!tmpDestFile.renameTo(destFile)) {
					tmpDestFile.delete();
					throw new IOException("Couldn't rename: " + tmpDestFile
							+ " to: " + destFile);
				}
				srcFileDeleted = srcFile.delete();

			} catch (IOException ioe) {
				throw new YFCException(ioe);
			}

			if (cat.isDebugEnabled()) {
				cat.debug("<<< End send File To Server >>> ");
			}
		} finally {
			cat.endTimer("sendFileToServer");
		}
	}

	/**
	 * Deletes the given file in the save directory once the source file has
	 * been moved to the print server or the data has been sent via sockets.
	 */
	public void deleteFileInSaveDir(String fileInSaveDir) {

		if (srcFileDeleted || dataTransferComplete) {
			cat.debug("<<< In  deleteFileInSaveDir >>>");
			boolean isDeleted = new File(fileInSaveDir).delete();
			cat.debug("<<< Original File in Save Directory deleted? >>>"
					+ isDeleted);
		}
	}

	/**
	 * To initiate sending a file via TCP/IP Sockets to the print server
	 */
	public void sendFileViaSockets(String lpsName, int lpsPort,
			String printerAlias, String jobName, String srcFileName) {

		cat.beginTimer("sendFileViaSockets");
		cat.debug("<<< Begin send File To Server via TCP/IP sockets >>> ");

		boolean isLoggedIn = false;
		YCPLPSSend client = new YCPLPSSend();

		// One logged-in client is kept per host:port. Later jobs reuse it without logging in
		// again. A failed login leaves nothing cached, and the job is not sent.
		String sClientKey = lpsName + ":" + lpsPort;
		try {
			/* Reuse the connection already opened for this server */
			if (oClientMap.containsKey(sClientKey)) {
				client = (YCPLPSSend) oClientMap.get(sClientKey);
				client.printDocument(0, 0, printerAlias, jobName, srcFileName,
						YCPPrinterUtil.isSocketsWaitMode());
			} else {
				client.openConnection(lpsName, lpsPort);

				// Login uses the local host name and the JVM user name. Only UnknownHostException
				// is wrapped here.
				isLoggedIn = client.login(InetAddress.getLocalHost()
						.getHostName(), System.getProperty("user.name"), "8.0");
				cat.debug("isLoggedIn: " + isLoggedIn);

				if (isLoggedIn) {
					client.printDocument(0, 0, printerAlias, jobName,
							srcFileName, YCPPrinterUtil.isSocketsWaitMode());
					dataTransferComplete = true;
					oClientMap.put(sClientKey, client);
				}

				cat.debug("<<< End send File To Server via TCP/IP sockets >>> ");
			}
		} catch (UnknownHostException ex) {
			YFCException yfce = new YFCException(ex);
			throw yfce;
		} finally {
			cat.endTimer("sendFileViaSockets");
		}
	}

	/**
	 * To initiate sending print data via TCP/IP Sockets to the print server
	 */
	public void sendPrintDataViaSockets(String lpsName, int lpsPort,
			String printerAlias, String jobName, StringBuffer sBuffer) {

		cat.beginTimer("sendPrintDataViaSockets");
		cat.debug("<<< Begin send Print Data via TCP/IP sockets >>> ");

		YCPLPSSend client = new YCPLPSSend();
		boolean isLoggedIn = false;
		String sClientKey = lpsName + ":" + lpsPort;

		try {
			if (oClientMap.containsKey(sClientKey)) {
				client = (YCPLPSSend) oClientMap.get(sClientKey);
				client.printDocument(0, 0, printerAlias, jobName, sBuffer,
						YCPPrinterUtil.isSocketsWaitMode());
			} else {
				client.openConnection(lpsName, lpsPort);
				isLoggedIn = client.login(InetAddress.getLocalHost()
						.getHostName(), System.getProperty("user.name"), "8.0");
				if (isLoggedIn) {
					client.printDocument(0, 0, printerAlias, jobName, sBuffer,
							YCPPrinterUtil.isSocketsWaitMode());
					dataTransferComplete = true;
					oClientMap.put(sClientKey, client);
				}
			}
		} catch (UnknownHostException ex) {
			YFCException yfce = new YFCException(ex);
			throw yfce;
		} finally {
			cat.debug("<<< End send Print Data via TCP/IP sockets >>> ");
			cat.endTimer("sendPrintDataViaSockets");
		}
	}

	/**
	 * This class contains helper methods to evaluate bindings on an XML
	 * document, using maps preloaded from the document and falling back to
	 * XPathAPI.
	 * 
	 * @member dataDoc
	 * @member map
	 * @member counters
	 */
	class ParsedDocumentXPathHelper {
		YFCDocument dataDoc = null;

		HashMap map = new HashMap();

		HashMap counters = new HashMap();

		/**
		 * Constructor assigns the XML document and preloads the Map
		 * 
		 * @param oDoc
		 */
		ParsedDocumentXPathHelper(YFCDocument oDoc) {
			dataDoc = oDoc;
			cat.beginTimer("ParsedDocumentXPathHelper:init");
			try {
				// Counters must be loaded before parse, because parse reads the total count of
				// each indexed path to decide whether to add "[n]".
				loadCounters("", "", dataDoc.getDocumentElement());
				parse("", "", dataDoc.getDocumentElement(), new HashMap());
				if (cat.isDebugEnabled()) {
					cat.debug(counters.toString());
					cat.debug(map.toString());
				}
			} finally {
				cat.endTimer("ParsedDocumentXPathHelper:init");
			}
		}

		/**
		 * Traverses the passed element and all its children and loads the
		 * occurrence counters for their plain and indexed paths
		 * 
		 * @param xPath
		 * @param xPathWithIndexes
		 * @param element
		 */
		private void loadCounters(String xPath, String xPathWithIndexes,
				YFCElement element) {

			StringBuffer newxPath = new StringBuffer(xPath);

			StringBuffer newxPathWithIndexes = new StringBuffer(
					xPathWithIndexes);

			HashSet setOfUpdatedCounters = new HashSet();

			/* Form the newxPath variables */
			newxPath.append("/").append(element.getNodeName());

			newxPathWithIndexes.append("/").append(element.getNodeName());

			/* Increment this counter since we have found another occurrence. */
			updateCounter(newxPath.toString(), setOfUpdatedCounters);

			/* Check if this node has a parent */

			if (element.getParentElement() != null) {

				int count = 0;
				int index = 0;
				/* Get the number of siblings */

				Iterator i = element.getParentElement().getChildren();
				while (i.hasNext()) {
					YFCElement sibling = (YFCElement) i.next();

					if (sibling.getNodeName().equals(element.getNodeName())) {
						count++;
					}

					// index is the 1-based position of this element among its same-named siblings.
					if (element == sibling) {
						index = count;
					}
				}

				counters.put(newxPathWithIndexes.toString(),
						new YFCCounter(count));

				/* No need to increment counters from now */

				setOfUpdatedCounters.add(newxPathWithIndexes.toString());

				/* If there are more than one sibling */
				if (count > 1) {
					/*
					 * Each occurrence is indexed from 1; the index is inserted
					 * into xPathWithIndexes
					 */

					newxPathWithIndexes.append("[").append(index).append("]");
					updateCounter(newxPathWithIndexes.toString(),
							setOfUpdatedCounters);

					StringBuffer mapKey = new StringBuffer(newxPath.toString());
					mapKey.append("[").append(index).append("]");

					updateCounter(mapKey.toString(), setOfUpdatedCounters);
				}
			}

			/* There is no parent since we are in the root node */
			else {

				updateCounter(newxPathWithIndexes.toString(),
						setOfUpdatedCounters);
			}

			/*
			 * Recurse for all the children in preorder fashion.
			 */

			Iterator i = element.getChildren();
			while (i.hasNext()) {
				YFCElement child = (YFCElement) i.next();
				loadCounters(newxPath.toString(), newxPathWithIndexes
						.toString(), child);
			}

		}

		/**
		 * Increments the counter for the binding, at most once per element
		 * 
		 * @param binding
		 * @param setOfupdatedCounters
		 */
		private void updateCounter(String binding, Set setOfupdatedCounters) {
			if (setOfupdatedCounters.contains(binding)) {
				return;
			}

			YFCCounter tmp = (YFCCounter) counters.get(binding);
			if (tmp == null) {
				tmp = new YFCCounter(0.0);

				counters.put(binding, tmp);
			}

			tmp.increment();

			setOfupdatedCounters.add(binding);
		}

		/**
		 * Traverses the element and its children and maps each element by its
		 * plain path and its indexed path
		 * 
		 * @param xPath
		 * @param xPathWithIndexes
		 * @param element
		 * @param currentCounts
		 */
		private void parse(String xPath, String xPathWithIndexes,
				YFCElement element, Map currentCounts) {

			/* First gen the path for all elements representing this element */
			StringBuffer newxPath = new StringBuffer(xPath);

			StringBuffer newxPathWithIndexes = new StringBuffer(
					xPathWithIndexes);

			/* Form the newxPath variables */

			newxPath.append("/").append(element.getNodeName());

			newxPathWithIndexes.append("/").append(element.getNodeName());

			StringBuffer mapKey = new StringBuffer(newxPathWithIndexes
					.toString());

			/*
			 * If this element has more than 1 sibling then add [1], [2] to
			 * contextPath
			 */

			YFCCounter total = (YFCCounter) counters.get(newxPathWithIndexes
					.toString());

			if (total.intValue() > 1) {
				YFCCounter currentValue = (YFCCounter) currentCounts
						.get(newxPathWithIndexes.toString());

				if (currentValue == null) {
					currentValue = new YFCCounter(0.0);

					currentCounts.put(newxPathWithIndexes.toString(),
							currentValue);
				}

				currentValue.increment();

				mapKey.append("[").append(currentValue.intValue()).append("]");
			}

			// Add the key;
			map.put(mapKey.toString(), element);

			// Add backward mapping compatibility key
			map.put(newxPath.toString(), element);

			/*
			 * Recurse for all the children in preorder fashion.
			 */

			Iterator i = element.getChildren();
			while (i.hasNext()) {
				YFCElement child = (YFCElement) i.next();
				parse(newxPath.toString(), mapKey.toString(), child,
						currentCounts);
			}

		}

		/**
		 * Computes the repeat count of a "repeating element" in the XML
		 * document It is defined as the occurrence of a particular node in the
		 * XML document e.g., for the below XML document
		 * /Shipment/ShipmentLines/ShipmentLine is the repeating element
		 * 
		 * <pre>
		 * &lt;Shipment&gt;
		 * 		&lt;ShipmentLines&gt;
		 * 			&lt;ShipmentLine SKU=&quot;A&quot; /&gt;
		 * 			&lt;ShipmentLine SKU=&quot;B&quot; /&gt;
		 * 		&lt;/ShipmentLines&gt;
		 *  &lt;/Shipment&gt;
		 * </pre>
		 * 
		 * the repeat count is 2
		 * 
		 * @param binding
		 * @return the repeat count
		 */
		public int getElementCount(String binding) throws TransformerException {
			int indexofAtChar = binding.lastIndexOf("/@");
			String elementBinding = indexofAtChar < 0 ? binding : binding
					.substring(0, indexofAtChar);
			YFCCounter counter = (YFCCounter) counters.get(elementBinding);
			int value = 0;
			if (counter != null) {
				value = counter.intValue();
			} else {
				value = getElementCountWithXPathAPI(binding);
			}

			if (cat.isDebugEnabled()) {
				int oldValue = getElementCountWithXPathAPI(binding);
				if (oldValue != value) {
					cat
							.debug("BUG!! Binding " + binding
									+ " Has inconsistent counts (Expected="
									+ oldValue + ",Actual=" + value + ")");
				}
			}

			return (value);
		}

		public int getElementCountWithXPathAPI(String binding)
				throws TransformerException {
			NodeIterator oNodeIter;

			oNodeIter = XPathAPI.selectNodeIterator(dataDoc.getDocument(),
					binding);

			int nRepeatCount = 0;

			while (!YFCObject.isVoid(oNodeIter.nextNode())) {
				nRepeatCount++;
			}
			return nRepeatCount;
		}

		/**
		 * Retrieves the attributes value for "binding" from the element map,
		 * falling back to XPathAPI for relative bindings and bindings with
		 * non-numeric predicates
		 * 
		 * @param binding
		 * @return the value, or an empty string
		 */
		public String eval(String binding) throws TransformerException {
			int indexofAtChar = binding.lastIndexOf("/@");
			String attributeName = indexofAtChar < 0 ? null : binding
					.substring(indexofAtChar + 2);
			String elementBinding = indexofAtChar < 0 ? binding : binding
					.substring(0, indexofAtChar);
			Object o = getObjectFromMapAfterTryingHard(elementBinding);
			String value = "";
			// Matches a bracket with no digit inside, e.g. "[@Type='X']" or "[]". Absolute
			// bindings without such a predicate that are not found in the map give "" without
			// calling XPathAPI.
			String sMatchForPredicate = ".*\\[[^0-9]*\\].*";

			Pattern pattern = Pattern.compile(sMatchForPredicate);
			Matcher matcher = pattern.matcher(elementBinding);
			boolean bIsMatched = matcher.matches();

			/*
			 * Absolute bindings without a non-numeric predicate are resolved
			 * from the map only; other bindings are evaluated with XPathAPI.
			 */

			if (o != null) {
				YFCElement elem = (YFCElement) o;
				// A binding with no "/@" passes a null attribute name here.
				value = elem.getAttribute(attributeName, "");
			} else if ((binding.startsWith("/") && !bIsMatched)) {
				value = "";
			} else {
				value = evalWithXPathAPI(binding);
			}
			if (cat.isDebugEnabled()) {
				String oldValue = evalWithXPathAPI(binding);
				if (!value.equals(oldValue)) {
					cat
							.debug("BUG!! Binding " + binding
									+ " Has inconsistent values (Expected "
									+ oldValue + ",Actual" + value + ")");
				}
			}

			return (value);
		}

		/**
		 * The XPath for the 1st element may be given with or without the
		 * occurrence index. Here we do a best-try to get values by having three
		 * ways to lookup
		 * 
		 * @param key
		 * @return the element, or null
		 */
		private Object getObjectFromMapAfterTryingHard(String key) {
			Object o = map.get(key);
			if (o != null) {
				return o;
			}
			if (key.lastIndexOf("[1]") > 0) {
				o = getObjectFromMapAfterTryingHard(key.replaceFirst("\\[1\\]",
						""));
			}
			if (o != null) {
				return o;
			}
			o = map.get(key + "[1]");
			if (o != null) {
				return o;
			}
			return o;
		}

		private String evalWithXPathAPI(String binding)
				throws TransformerException {
			XObject xObject = org.apache.xpath.XPathAPI.eval(dataDoc
					.getDocument(), binding);
			String sValue = null;

			// Check if the value returned is a string
			if (xObject instanceof XString) {
				sValue = xObject.str();
				// Set value to "" if the flag is N and "X" if the flag is Y
				if (YFCObject.equals(sValue, "Y")) {
					sValue = "X";
				} else if (YFCObject.equals(sValue, "N")) {
					sValue = "";
				}
			} else {
				NodeIterator oNodeIter = XPathAPI.selectNodeIterator(dataDoc
						.getDocument(), binding);
				Node oNode = null;

				// Check if there are more results
				if ((oNode = oNodeIter.nextNode()) != null) {
					sValue = oNode.getNodeValue();
				}
			}
			sValue = (sValue == null) ? "" : sValue;
			return sValue;
		}
	}
}
