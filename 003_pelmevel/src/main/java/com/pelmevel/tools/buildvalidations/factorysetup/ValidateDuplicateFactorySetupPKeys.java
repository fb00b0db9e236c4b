/*
 * Scans a Factory Setup tree for directories named XMLS, parses every XML file inside them and
 * reports records within one file that share the same key attribute value. main reads the
 * FSRootDir and DebugMode options, locateFactorySetupXMLS gathers the directories,
 * validateDuplicateKeyEntriesFromFC walks them, and validateDuplicateKeys checks one file at a
 * time. Repeated keys accumulate in the static ErrMsgMap and InConflictMap, which main reads after
 * the walk to print the report and exit with status 1. Nothing here clears these maps, so results
 * from every file in a run are gathered together.
 */
package com.pelmevel.tools.buildvalidations.factorysetup;

import com.pelmevel.tools.util.ArgumentParser;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class is used to validate the unique keys of tables under Factory Setup
 * folder and will report the errors on duplicated keys. Argument
 * FSRootDir is required, which should be the Root Directory of Factory Setup.
 * You can optionally add DebugMode=true to enable the debug messages.
 *
 * Notes: Please keep in mind this can only verify the primary keys one table at
 * a time. For example you have 2 records in LookupLocale with Primary keys:
 * 'HRCode|zh_CN' and 'HRCode|US', they are not the same thing and should not
 * flag conflict, nor can this program apply SQL data merge check. This program
 * may not be sufficient to verify 100% of the correctness of all factory
 * setups.
 */
public class ValidateDuplicateFactorySetupPKeys {

    /**
     * Keyed by a repeated key value; holds the serialized text of each later record that repeated
     * it, gathered across all files. Its size is the conflict count that main prints.
     */
    public static Map<String, List<String>> ErrMsgMap = new HashMap<String, List<String>>();

    /**
     * Keyed like ErrMsgMap; holds the serialized first record seen with that key, written once so
     * later duplicates never replace it.
     */
    public static Map<String, String> InConflictMap = new HashMap<String, String>();

    public static boolean bDebugMode = false;

    public static final String _FS_FILENAME_TO_SEARCH = "XMLS";

    /**
     * isIgnoreFiles compares each entry with the bare file name, so a match is case sensitive and
     * the directory is not considered.
     */
    public static final List<String> ignoreLst = java.util.Arrays.asList(
            "YCS_YFS_ERROR_CODE_AND_CAUSE_ACTION.xml", 
          "YDM_YFS_ERROR_CODE_AND_CAUSE_ACTION.xml", 
          "YPM_YFS_ERROR_CODE_AND_CAUSE_ACTION.xml", 
          "YIC_YFS_ERROR_CODE_AND_CAUSE_ACTION.xml", 
          "YDM_YFS_ERROR_CODE_AND_CAUSE_ACTION.xml", 
          "YCP_YFS_ERROR_CODE_AND_CAUSE_ACTION.xml", 
          "INV_YFS_ERROR_CODE_AND_CAUSE_ACTION.xml", 
          "OMP_YFS_ERROR_CODE_AND_CAUSE_ACTION.xml", 
          "VAS_YFS_ERROR_CODE_AND_CAUSE_ACTION.xml", 
          "YCM_YFS_ERROR_CODE_AND_CAUSE_ACTION.xml", 
          "YCP_YDB_ERROR_CODE_AND_CAUSE_ACTION.xml", 
          "YPM_COUPON_CHAR_SET.xml", 
          "YSC_PLT_QULIFIED_TAG_TYPE.xml", 
          "SI_VERSION.xml", "PLT_SI_VERSION.xml", "YSC_SI_VERSION.xml");

    /**
     * Known record entities whose key attribute name is not the node name
     * followed by "Key": maps the node name to the key attribute name.
     */
    private static final Map<String, String> SpecialAttributeKeyConvertion;
    static {
        Map<String, String> aMap = new HashMap<String, String>();
        aMap.put("TransactionPickupStatus", "TransactionPickStsKey");
        aMap.put("PipelineDropStatusCondition", "PipelineDropStsCondKey");

        SpecialAttributeKeyConvertion = Collections.unmodifiableMap(aMap);
    }

    public static void main(String[] args) {
        try {
            ArgumentParser parser = new ArgumentParser(args);

            Map<String, String> options = parser.getOptions();

            String sFSRootDir = options.get("FSRootDir");
            if (sFSRootDir == null) {
                throw new Exception("Madatory Parameter Missing: FSRootDir");
            }

            String sDebugMode = options.get("DebugMode");
            // Any letter case of true turns debug output on, e.g. DebugMode=True; any other value
            // leaves it off.
            if (sDebugMode != null && sDebugMode.toUpperCase().equals("TRUE")) {
                bDebugMode = true;
            }

            File oFSRootDir = new File(sFSRootDir);

            List<File> lstFSXMLS = locateFactorySetupXMLS(oFSRootDir);

            printDebug("===BEGIN READING XMLS===");
            validateDuplicateKeyEntriesFromFC(lstFSXMLS);

            if (!ErrMsgMap.isEmpty()) {
                System.out.println("============================");
                System.out.println("Validation Failed!");
                System.out.println("============================");

                // The count is of distinct keys, not of records: a key seen three times in one
                // file gives one entry holding two messages.
                System.out.println("ERROR MSG: [ " + ErrMsgMap.size() + " ] record pairs found with duplicated primary keys, listed below:\n");

                int iCount = 1;

                for (String sUniqueKeys : ErrMsgMap.keySet()) {
                    System.out.println(iCount++ + ") Records in conflict: ");
                    // The first record with the key is printed, then each record that repeated it.
                    System.out.println(InConflictMap.get(sUniqueKeys));

                    for (String msg : ErrMsgMap.get(sUniqueKeys)) {
                        System.out.println(msg);
                    }
                }

                System.out.println("============================================");
                System.out.println("Duplication found! Please fix above errors.");
                System.out.println("============================================");
                // A nonzero status lets a calling build script detect the failure.
                System.exit(1);
            } else {
                System.out.println("============================");
                System.out.println("Validation Passed!");
                System.out.println("============================");
            }
        } catch (Exception ex) {
            // Any failure, such as the missing parameter, an unreadable directory or a parse
            // error, also ends with status 1.
            ex.printStackTrace();
            System.exit(1);
        }
    }

    /**
     * Scan and Return all XMLS Directories from the Factory Setup Root
     * Directory (oFSRootDir)
     *
     * @param oFSRootDir
     * @return the XMLS directories found
     */
    private static List<File> locateFactorySetupXMLS(File oFSRootDir) {
        List<File> lstXMLSDir = new ArrayList<File>();

        // Go Recursive!
        findXMLSRecursive(oFSRootDir, lstXMLSDir);

        return lstXMLSDir;
    }

    private static void findXMLSRecursive(File oRootDir, List<File> XMLSListing) {
        // oRootDir must be a readable directory: listFiles returns null otherwise, and the loop
        // then throws a NullPointerException that main turns into exit status 1.
        for (File oFile : oRootDir.listFiles()) {
            printDebug("Browsing : " + oFile.getAbsolutePath());
            if (oFile.isDirectory()) {
                // After an XMLS directory is added, this call returns, so its remaining siblings
                // are not visited; which siblings those are depends on the order listFiles
                // returns.
                if (_FS_FILENAME_TO_SEARCH.equals(oFile.getName())) {
                    XMLSListing.add(oFile);
                    return;
                } else {
                    findXMLSRecursive(oFile, XMLSListing);
                }
            }
        }
    }

    public static void validateDuplicateKeyEntriesFromFC(List<File> lstXMLSFolder)
            throws Exception {
        // Directories are descended into, non-XML files are skipped, and XML files are validated
        // only when isIgnoreFiles returns true.
        for (File oFileCursor : lstXMLSFolder) {
            if (oFileCursor.isDirectory()) {
                System.out.println("Opening Folder: " + oFileCursor);
                File[] arrFile = oFileCursor.listFiles();
                validateDuplicateKeyEntriesFromFC(Arrays.asList(arrFile));
            } else if (!oFileCursor.getName().toLowerCase().endsWith("xml")) {
                printDebug("Skipped NonXML: " + oFileCursor.getAbsolutePath());
            } else if (isIgnoreFiles(oFileCursor)) {
                System.out.println("Validate Duplicate Keys from File: " + oFileCursor.getName());
                printDebug("Checking File: " + oFileCursor.getName());
                validateDuplicateKeys(oFileCursor);
            }
        }
    }

    public static YFCDocument getXMLDocument(File oXMLFile)
            throws Exception {
        try {
            // The reader is only opened and closed around the parse, which reads from the File
            // itself; opening it first makes a missing file fail with FileNotFoundException.
            try (FileReader reader = new FileReader(oXMLFile)) {
                YFCDocument inDoc = YFCDocument.getDocumentFor(oXMLFile);

                return inDoc;
            }
        } catch (Exception ex) {
            throw ex;
        }
    }

    public static void validateDuplicateKeys(File fileToCheck)
            throws Exception {
        // Created fresh for each file, so only duplicates within the same file are detected.
        Map<String, String> uniqueKeyMap = new HashMap<String, String>();
        YFCDocument FCXML = getXMLDocument(fileToCheck);
        YFCElement root = FCXML.getDocumentElement();
        String sEntityAttrKeyName = null;

        for (Iterator i = root.getChildren().iterator(); i.hasNext();) {
            YFCElement curElm = (YFCElement) i.next();

            // The key name is taken from the first child and reused for every sibling, e.g. a
            // first child Item makes ItemKey the key for all children.
            if (sEntityAttrKeyName == null) {
                sEntityAttrKeyName = getEntityKeyName(curElm);
            }

            String sUniqueKey = curElm.getAttribute(sEntityAttrKeyName);

            // Records whose key is absent or blank, such as ItemKey="  ", are skipped and never
            // count as duplicates.
            if ((!curElm.hasAttribute(sEntityAttrKeyName))
                    || (sUniqueKey == null) || sUniqueKey.trim().length() == 0) {
                continue;
            }

            // The first occurrence is remembered; each later occurrence goes to the error map.
            if (!uniqueKeyMap.containsKey(sUniqueKey)) {
                uniqueKeyMap.put(sUniqueKey, curElm.getString());
            } else {
                addMsgToErrorMap(sUniqueKey, curElm.getString());

                if (!InConflictMap.containsKey(sUniqueKey)) {
                    InConflictMap.put(sUniqueKey, uniqueKeyMap.get(sUniqueKey));
                }
            }
        }
    }

    private static void addMsgToErrorMap(String sUniqueKey, String msg) {
        List<String> ErrorList = ErrMsgMap.get(sUniqueKey);

        if (ErrorList == null) {
            ErrorList = new ArrayList<String>();
            ErrMsgMap.put(sUniqueKey, ErrorList);
        }

        ErrorList.add(msg);
    }

    public static String getEntityKeyName(YFCElement curElm) {
        // For an element Item the default key name is ItemKey.
        String sEntityAttrKeyName = curElm.getNodeName() + "Key";

        if (!curElm.hasAttribute(sEntityAttrKeyName)) {
            if (SpecialAttributeKeyConvertion.containsKey(curElm.getNodeName())) {
                return (String) SpecialAttributeKeyConvertion.get(curElm.getNodeName());
            }

            // Fallback for a letter-case variant: the name must end in exactly "Key" and equal the
            // default name ignoring case, e.g. itemKey on Item is returned.
            for (String sFoundKeyName : curElm.getAttributes().keySet()) {
                if (!sFoundKeyName.endsWith("Key")
                        || !sFoundKeyName.equalsIgnoreCase(curElm.getNodeName()
                                + "Key")) {
                    continue;
                }

                return sFoundKeyName;
            }
        }
        // When no match is found the default name is returned even though the element lacks it, so
        // validateDuplicateKeys skips every child of that file.
        return sEntityAttrKeyName;
    }

    /**
     * Returns true when the file should be validated and false when it is skipped.
     */
    public static boolean isIgnoreFiles(File fileToCheck) {
        if (ignoreLst.contains(fileToCheck.getName())) {
            System.out.println("File skipped: " + fileToCheck.getName());
            return false;
        }

        // Names containing "installer" in any letter case, e.g. "MyInstaller_Data.xml", are
        // skipped without a message.
        if (fileToCheck.getName().toLowerCase().contains("installer")) {
            return false;
        }

        return true;
    }

    public static void printDebug(String msg) {
        if (bDebugMode) {
            System.out.println(msg);
        }
    }
}
