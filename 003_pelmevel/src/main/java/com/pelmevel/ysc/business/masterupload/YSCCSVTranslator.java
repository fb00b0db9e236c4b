/*
 * Turns one stored CSV upload record into an XML document through a flat-file schema.
 * transformRecord picks the schema path and stores it in schemaFileName. It uses the
 * SchemaLocation property if present, or else a default built from the record's JobType. It then
 * loads the raw record text by JobRecordKey and builds a SchemaLoader scoped to the organization.
 * formatInputForTextTranslator wraps the text in the schema's file header and trailer IDs and
 * splits it into records, and StringToXMLTranslator parses the result. schemaFileName must be set
 * before formatInputForTextTranslator runs, because that method reads the field rather than a
 * parameter.
 */
package com.pelmevel.ysc.business.masterupload;

import com.pelmevel.interop.japi.YIFCustomApi;
import com.pelmevel.interop.services.InvalidConfigurationException;
import com.pelmevel.interop.services.ff.StringToXMLTranslator;
import com.pelmevel.interop.services.ff.schema.FFSchemaRepository;
import com.pelmevel.interop.services.ff.schema.InvalidSchemaException;
import com.pelmevel.interop.services.ff.schema.SchemaHolder;
import com.pelmevel.interop.services.ff.schema.SchemaLoader;
import com.pelmevel.interop.services.ff.schema.SchemaTemplateLoader;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSException;
import com.pelmevel.ysc.util.YSCApiUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Properties;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class YSCCSVTranslator implements YIFCustomApi {

    private static YFCLogCategory cat = YFCLogCategory.instance(YSCCSVTranslator.class.getName());

    /**
     * Schema path chosen anew on each transformRecord call, then read by
     * formatInputForTextTranslator and passed to StringToXMLTranslator.
     */
    private String schemaFileName = null;

    /**
     * Holds whatever setProperties received; only its SchemaLocation key is read. While it is
     * null, transformRecord falls back to the default path for the job type.
     */
    private Properties property = null;

    /**
     * @param schemaFileName the schemaFileName to set
     */
    private void setSchemaFileName(String schemaFileName) {
        this.schemaFileName = schemaFileName;
    }

    public void setProperties(Properties props) throws Exception {
        this.property = props;
    }

    /**
     * Builds the single string the flat-file translator expects from one raw CSV line, using the
     * validated schema's delimiters, header and trailer IDs and record names. Schema load failures
     * become YFSException: configuration and schema errors keep their own codes, while I/O and SAX
     * errors become YSC91B_011.
     */
    private String formatInputForTextTranslator(YFSContext ctx, SchemaLoader loader, String unParsedCSVRecord)
    throws YFSException {

        SchemaHolder schemaHolder = null;
        try {
            schemaHolder = FFSchemaRepository.getInstance().getValidatedSchema(ctx, loader, schemaFileName, 1);
        } catch (InvalidConfigurationException e) {
            YFSException ex = new YFSException();
            ex.setErrorCode(e.getLastErrorCode());
            throw ex;
        } catch (InvalidSchemaException e) {
            YFSException ex = new YFSException();
            ex.setErrorCode(e.getErrorCode());
            throw ex;
        } catch (IOException e) {
            YFSException ex = new YFSException();
            ex.setErrorCode("YSC91B_011");
            throw ex;
        } catch (SAXException e) {
            cat.debug("SAXException while converting CSV to XML : " + e.getMessage());
            YFSException ex = new YFSException();
            ex.setErrorCode("YSC91B_011");
            throw ex;
        }

        // The schema holder gives single delimiter characters; String.valueOf turns them into
        // strings so they can be appended and used in replace.
        String defaultRecordDelimiter = String.valueOf(schemaHolder.getRecordDelimiter());
        String defaultFieldDelimiter = String.valueOf(schemaHolder.getFieldDelimiter());
        String fileHeaderID = schemaHolder.schemaElement.getChildElement("ParserDefaults").getChildElement("FileHeader").getAttribute("FileHeaderId");
        String fileTrailerID = schemaHolder.schemaElement.getChildElement("ParserDefaults").getChildElement("FileTrailer").getAttribute("FileTrailerId");

        // Collects the RecordName of every child of the schema's Root element; these names mark
        // where a new record begins inside the single input line.
        YFCElement rootElement = schemaHolder.schemaElement.getChildElement("Root");
        List<String> recordNameList = new ArrayList<String>();
        YFCIterable<YFCElement> childNodeList = rootElement.getChildren();
        Iterator itr = childNodeList.iterator();
        while (itr.hasNext()) {
            YFCElement tempElement = (YFCElement) itr.next();
            recordNameList.add(tempElement.getAttribute("RecordName"));
        }

        // Example: header ID H, field delimiter ',', record delimiter newline, trailer ID T and
        // the line a,REC,b give H,a,REC,b then a newline, then T.
        StringBuffer csvTxtTransRecord = new StringBuffer();
        csvTxtTransRecord.append(fileHeaderID)
                         .append(defaultFieldDelimiter)
                         .append(unParsedCSVRecord)
                         .append(defaultRecordDelimiter)
                         .append(fileTrailerID);


        // For each record name, every comma directly before that name is swapped for the record
        // delimiter, so H,a,REC,b with name REC becomes H,a, a newline, then REC,b. Only the comma
        // is replaced, so the name stays as the new record's first field. The search uses a
        // literal comma, not the schema's field delimiter.
        ListIterator<String> listItr = recordNameList.listIterator();
        while (listItr.hasNext()) {
            String recordID = listItr.next();
            String commaRecordID = "," + recordID;
            while (csvTxtTransRecord.indexOf(commaRecordID) > -1) {
                int index = csvTxtTransRecord.indexOf(commaRecordID);
                csvTxtTransRecord = csvTxtTransRecord.replace(index, index + 1, defaultRecordDelimiter);
            }
        }

        // An asterisk right after a comma is replaced by a space, so a field written as * reaches
        // the translator as a blank.
        String formattedCSVRecord = csvTxtTransRecord.toString().replace(",*", ", ");
        return formattedCSVRecord;
    }

    /**
     * Returns null when the incoming document converts to null. Otherwise it returns the
     * translated XML with the input root's OrganizationCode copied onto the output root.
     * YFCException is rethrown unchanged and IOException becomes YSC91B_011.
     */
    public Document transformRecord(YFSEnvironment env, Document recordDocument) throws YFSException {
        YFCDocument outputYFCDoc = null;
        YFSContext ctx = null;
        try {
            cat.beginTimer("transformRecord - CSVTranslator");
            cat.verbose("CSVTranslator:: Inside transformRecord");
            YFCDocument message = YFCDocument.getDocumentFor(recordDocument);

            if (message == null) {
                return null;
            }

            cat.debug(" executionMessage :" + message.toString());

            YFCElement recordElement = message.getDocumentElement();
            ctx = YSCApiUtils.getContext(env);
            String jobType = recordElement.getAttribute("JobType");
            String jobRecordKey = recordElement.getAttribute("JobRecordKey");
            String organizationCode = recordElement.getAttribute("OrganizationCode");

            // A SchemaLocation property overrides the per-job-type default. For example, JobType
            // Item with no such property resolves to
            // template/resource/masterupload/item_schema.xml.
            if (property != null && property.containsKey("SchemaLocation")) {
                cat.debug("Property Found : " + property.getProperty("SchemaLocation"));
                setSchemaFileName(property.getProperty("SchemaLocation"));
            } else {
                cat.debug("No Property Found : " + YSCMasterUploadUtils.getDefaultUploadSchemaFileLocation(jobType));
                setSchemaFileName(YSCMasterUploadUtils.getDefaultUploadSchemaFileLocation(jobType));
            }

            cat.debug("schemaFileName:: " + schemaFileName);

            String unParsedCSVRecord = YSCMasterUploadUtils.getUnParsedRecordByJobRecordKey(ctx, jobRecordKey);
            // The same loader validates the schema during formatting and is then handed to the
            // translator, so both see the same organization parameters.
            SchemaLoader loader = getSchemaLoader(ctx, organizationCode);
            String inputTextTranslator = formatInputForTextTranslator(ctx, loader, unParsedCSVRecord);
            // The trailing 1 matches the value passed to getValidatedSchema in
            // formatInputForTextTranslator.
            StringToXMLTranslator stringTranslator = new StringToXMLTranslator(ctx, loader, schemaFileName, 1);
            Document outputDocument = stringTranslator.transformRecord(inputTextTranslator);
            cat.debug("outputDocument:: " + outputDocument);

            outputYFCDoc = YFCDocument.getDocumentFor(outputDocument);
            cat.debug("outputYFCDoc:: " + outputYFCDoc);

            YFCElement xmlRootElement = outputYFCDoc.getDocumentElement();
            xmlRootElement.setAttribute("OrganizationCode", organizationCode);
        } catch (YFCException e) {
            cat.debug("YFCException while converting CSV to XML.");
            throw e;
        } catch (IOException e) {
            cat.debug("IOException while converting CSV to XML : " + e.getMessage());
            YFSException ex = new YFSException();
            ex.setErrorCode("YSC91B_011");
            throw ex;
        }
        return outputYFCDoc.getDocument();
    }

    /**
     * Creates a new SchemaTemplateLoader on each call. Its getBuffParams returns a one-entry map
     * from EnterpriseCode to orgCode, and orgCode is final so the anonymous class can capture it.
     */
    private SchemaLoader getSchemaLoader(YFSContext ctx, final String orgCode) {
        SchemaLoader loader = new SchemaTemplateLoader() {

            protected Map<?, ?> getBuffParams(YFCDBContext ctx) {
                Map<String, String> mBuf = new HashMap<String, String>();
                mBuf.put("EnterpriseCode", orgCode);
                return mBuf;
            }
        };

        return loader;
    }

}
