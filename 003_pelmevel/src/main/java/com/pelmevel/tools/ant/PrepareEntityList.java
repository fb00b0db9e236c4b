/*
 * Reads entity definition XML files from the nested filesets and builds a map from table names to
 * their index names, with history variants and, in multi-schema mode, table-type suffixes. It then
 * writes either a row-count file by querying the database or an index-list file. execute drives
 * the work: it reads the multi-schema flag and, when that flag is on, calls parseTableTypes first
 * so that entityMap is filled before the main parse. It then fills a local map through
 * addIndicesForEntity and writes the output. Errors are logged rather than thrown, and the outcome
 * is reported through the optional result property.
 */
package com.pelmevel.tools.ant;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCColonyDbHelper;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.util.YFCCommon;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.FileSet;
import org.apache.tools.ant.types.Path;
import org.apache.tools.ant.types.Reference;
import org.xml.sax.SAXException;

/**
 * Ant configures the task through the setters and nested-element methods before execute runs; the
 * fields hold that configuration plus entityMap, which is filled during execute.
 */
public class PrepareEntityList extends Task {
    /**
     * execute resets any value other than "history" or "non-history" to "all", so a misspelled
     * mode includes both kinds of tables without warning.
     */
    private String                     mode             = "all";
    private Path                       classpath;
    private Reference                  ref;
    /**
     * Maps a TableName to the table types declared for it. It is filled only in multi-schema mode,
     * by parseTableTypes, and an entity absent here gets no keys in multi-schema output.
     */
    private Map<String, List<String>>  entityMap        = new HashMap<String, List<String>>();

    /**
     * This attribute specifies a mode, which specifies whether to
     * include in the entity table data, table definitions for tables
     * with History=true parameter
     *
     * The possible values are: "all", "history", "non-history"
     *
     * <b>"all"</b> Include all entity table definitions
     * <b>"history"</b> Include only history table definitions
     * <b>"non-history"</b> Include only non-history table definitions
     */
    public void setMode(String mode) {
        // Lowercased so that values such as "History" or "NON-HISTORY" match the lowercase
        // comparisons in execute.
        this.mode = mode.toLowerCase();
    }

    /**
     * When both files are set, execute writes only the row-count file and never reaches the branch
     * that writes tableIndexFile.
     */
    private File                  tableRowCountFile;
    private File                  tableIndexFile;

    /**
     * Specifies the file name to where table row count information will
     * be printed out, in the form "ENTITY=COUNT".
     */
    public void setTableRowCountFile(File f){
        this.tableRowCountFile = f;
    }

    /**
     * Specifies the file name to where Table indices information will
     * be printed out, in the form "ENTITY.INDICES=IDX1,IDX2,IDX3". Only
     * used if tableRowCountFile is not set.
     */
    public void setTableIndexFile(File f){
        this.tableIndexFile = f;
    }

    /**
     * Raw list of FileSet objects; execute and parseTableTypes both walk it in insertion order and
     * cast each element back to FileSet.
     */
    private List filesets  = new LinkedList();

    /**
     * Adds a set of files (nested fileset attribute).
     */
    public void addFileset(FileSet fs) {
        filesets.add(fs);
    }

    /**
     * Set the reference to the classpath to be used when
     * calling the java class.
     */
    public void setClasspathRef(Reference r) {
        // The reference is set on a nested path of the lazily created classpath and is also kept
        // in the field.
        createClasspath().setRefid(r);
        ref = r;
    }

    /**
     * Classpath to use.
     */
    public Path createClasspath() {
        // The top-level Path is built on first use and then reused; each call returns a new nested
        // element, so every call adds one more child path to it.
        if (classpath == null) {
          classpath = new Path(getProject());
        }
        return classpath.createPath();
    }


    private boolean multischemaEnabled = false;
    private String resultProperty;

    /**
     * Name of the property in which the return code of the command
     * should be stored.
     */
    public void setResultProperty(String resultProperty) {
        this.resultProperty = resultProperty;
    }

    /**
     * Set output property to value if the property is currently null.
     */
    protected void maybeSetResultPropertyValue(int result) {
        // Ant's setNewProperty does not overwrite an existing property, so the first value set
        // wins: once a failure records 1, the 0 set at the end of execute leaves it at 1. When no
        // resultProperty is configured, the call does nothing.
        String res = Integer.toString(result);
        if (resultProperty != null) {
          getProject().setNewProperty(resultProperty, res);
        }
    }

    /**
     * Held as a string; the statistics path in execute runs only when it equals "true", and any
     * other value falls back to one count query per table.
     */
    private String useDBMSStatsForRowCount="false";
    public String getUseDBMSStatsForRowCount() {
      return useDBMSStatsForRowCount;
    }

    public void setUseDBMSStatsForRowCount(String useDBMSStatsForRowCount) {
      this.useDBMSStatsForRowCount = useDBMSStatsForRowCount;
    }

    /**
     * Selects each table name with its stored NUM_ROWS from USER_TABLES. It is used instead of
     * count queries in single-schema mode when statistics are requested and the database type
     * check passes.
     */
    private String oracleRowCountStatQuery = "SELECT TABLE_NAME,NUM_ROWS FROM USER_TABLES";


    /**
     * Adds every index name of the entity to the inner map stored under entityName in oEntityMap.
     * The caller must already have put a HashMap under that key, as execute does just before each
     * call. Names are stored as keys with empty values, so an index listed twice, or added again
     * from a later file, collapses into one entry.
     */
    private void addIndicesForEntity(String entityName, YFCElement entityElement,boolean bIsHistory,HashMap oEntityMap)
    {
        // The caller's empty map for the entity stays in place, and the index-file writer later
        // skips entities whose map is empty.
        YFCElement indicesElement = entityElement.getChildElement("Indices");
        if (indicesElement == null) {
            // Table has no indices
            return;
        }
        HashMap oIndexNameMap = (HashMap) oEntityMap.get(entityName);
        Iterator i = indicesElement.getChildren();
        while (i.hasNext()) {
            YFCElement aElm = (YFCElement) (i.next());
            String sIndexName = aElm.getAttribute("Name");
            String sIndexNameDB2 = aElm.getAttribute("DB2Name");
            // History names are derived only for the history entry of an entity that also has a
            // non-history table (HasHistory). An entity marked History=true already carries its
            // history index names, so they are used unchanged.
            if (bIsHistory) {
                if (!entityElement.getBooleanAttribute("History")){
                    if (!YFCObject.isVoid(sIndexName)) {
                        sIndexName = getHistoryIndexName(sIndexName);
                    }
                    if (!YFCObject.isVoid(sIndexNameDB2)) {
                        sIndexNameDB2 = getHistoryKeyNameDB2(sIndexNameDB2);
                    }
                }
            }
            // The generic name and the DB2-specific name are both recorded when present, so one
            // index can appear twice in the output list under two names.
            if (!YFCObject.isVoid(sIndexName)) {
                oIndexNameMap.put(sIndexName, "");
            }
            if (!YFCObject.isVoid(sIndexNameDB2)) {
                oIndexNameMap.put(sIndexNameDB2, "");
            }
        }
    }

    /**
     * Builds the DB2 history name from the "H_" prefix. Names of up to 16 characters simply get
     * the prefix, so "ORD_I1" becomes "H_ORD_I1". Longer names have their first two characters
     * replaced, which keeps the length: "YFS_ORDER_LINE_I12" (18 characters) becomes
     * "H_S_ORDER_LINE_I12".
     */
    private String getHistoryKeyNameDB2(String db2Name) {
        String newName = null;
      if (db2Name.length() > 16) {
        if (db2Name.lastIndexOf("_") != -1) {
          String count = db2Name.substring(db2Name.lastIndexOf("_"));
          String remaining = db2Name.substring(0,db2Name.lastIndexOf("_"));
          newName = "H_"+remaining.substring(0,remaining.length() - 2)+count;
        }
        else
        newName = "H_"+db2Name.substring(2);
        newName = "H_"+db2Name.substring(2);
      }
      else {
          newName = "H_"+db2Name;
      }
      return newName;
    }

    /**
     * Inserts "_H" before the last "_I" suffix: "YFS_ORDER_HEADER_I1" splits into
     * "YFS_ORDER_HEADER" and "_I1" and becomes "YFS_ORDER_HEADER_H_I1". The name must contain
     * "_I", because substring cannot take the -1 that lastIndexOf returns when the suffix is
     * absent.
     */
    private String getHistoryIndexName(String indexName) {
        int index = indexName.lastIndexOf("_I");
        String sClassPrefix = indexName.substring(0, index);
        String postfix = indexName.substring(index);
        String newIndexName = sClassPrefix + "_H" + postfix;
        // This one derived name, compared without regard to case, is replaced by a fixed shorter
        // spelling.
        if (newIndexName.equalsIgnoreCase("YFS_CREDIT_CARD_TRANSACTION_H_I1")){
            newIndexName = "YFS_CREDIT_CARD_TRANSACTI_H_I1";
        }
          return newIndexName;
    }


    /**
     * do the execution
     */
    public void execute() throws BuildException {
        // The colony helper decides whether multi-schema mode is on; the same instance later
        // supplies the colony list and the connections.
        YSCColonyDbHelper colonyDBHelper = YSCColonyDbHelper.getInstance();
        multischemaEnabled = colonyDBHelper.isMultiSchemaEnabled();
        System.out.println("Multi Schema Enabled: " + multischemaEnabled);
        if (!mode.equals("history") && !mode.equals("non-history"))
            mode = "all";
        Iterator it = filesets.iterator();
        // Raw map from output key to a HashMap of index names, and its keys drive both output
        // files. In multi-schema mode a key looks like "YFS_ORDER_HEADER/tabletype"; otherwise it
        // is the bare table name.
        HashMap oEntityMap = new HashMap();

        // Must run before the parse loop below, which reads entityMap for every entity.
        if (multischemaEnabled) {
            parseTableTypes();
        }

        try {
            while (it.hasNext()) {
                FileSet fs = (FileSet) it.next();
                DirectoryScanner ds = fs.getDirectoryScanner(project);
                File basedir = ds.getBasedir();
                String[] files = ds.getIncludedFiles();
                for (int i = 0; i < files.length; i++) {
                    File entityXML = new File(basedir, files[i]);
                    try {
                        log("Now processing file: " + entityXML, Project.MSG_DEBUG);
                        FileReader entityXMLReader = new FileReader(entityXML);
                        YFCDocument entityXMLDocument = YFCDocument.parse( entityXMLReader );
                        YFCNodeList entityList = entityXMLDocument.getElementsByTagName("Entity");
                        for (int j=0; j<entityList.getLength(); j++) {
                            YFCElement entityElement = (YFCElement)entityList.item(j);
                            if (YFCObject.isVoid(entityElement)) 
                             continue;
                            String entityType = entityElement.getAttribute("EntityType");
                            String tableType = entityElement.getAttribute("TableType");
                            // Entities without an EntityType, and views, are skipped, so they
                            // appear in neither output file.
                            if (!YFCObject.isVoid(entityType) && ( !entityType.equals("VIEW")))  {
                                String entityName = entityElement.getAttribute("TableName");
                                String sHistoryEntName = "";
                                String sNonHistoryEntName = ""; 
                        
                                // Worked cases for a TableName of "T". History=true alone gives a
                                // history name of "T" and no non-history name. HasHistory=true
                                // gives "T_H" and "T". Neither flag gives only "T".
                                if (entityElement.getBooleanAttribute("History") || entityElement.getBooleanAttribute("HasHistory")){
                                    sHistoryEntName = entityName;
                                    if (entityElement.getBooleanAttribute("HasHistory")) {
                                        sHistoryEntName += "_H";
                                    }
                                }
                                if (!entityElement.getBooleanAttribute("History")) {
                                  sNonHistoryEntName = entityName;
                                }
                                                                                                
                                // In multi-schema mode each name is repeated once per table type
                                // found in entityMap, with "/type" appended, so an entity with two
                                // table types yields two keys for each kind.
                                if (multischemaEnabled) {
                                    // For an entity with no table types, entityMap has no entry,
                                    // and the entity is skipped.
                                    List<String> entityTableTypes = entityMap.get(entityName);
                                    if (entityTableTypes == null) {
                                        entityTableTypes = new ArrayList<String>();
                                    }
                                    for (String tableTypeName : entityTableTypes) {
                                        // "history" mode drops non-history keys, "non-history"
                                        // mode drops history keys and "all" keeps both. An empty
                                        // name means that kind of table does not exist for the
                                        // entity.
                                        if (!YFCObject.equals(mode, "history") && !YFCObject.isVoid(sNonHistoryEntName)) {
                                            if (!oEntityMap.containsKey(sNonHistoryEntName + "/" + tableTypeName)) {
                                                oEntityMap.put(sNonHistoryEntName + "/" + tableTypeName, new HashMap());
                                            }
                                            addIndicesForEntity(sNonHistoryEntName + "/" + tableTypeName, entityElement, false, oEntityMap);
                                        }

                                        if (!YFCObject.equals(mode, "non-history") && !YFCObject.isVoid(sHistoryEntName)) {
                                            if (!oEntityMap.containsKey(sHistoryEntName + "/" + tableTypeName)) {
                                                oEntityMap.put(sHistoryEntName + "/" + tableTypeName, new HashMap());
                                            }
                                            addIndicesForEntity(sHistoryEntName + "/" + tableTypeName, entityElement, true, oEntityMap);
                                        }
                                    }
                                } else {
                                    if (!YFCObject.equals(mode, "history") && !YFCObject.isVoid(sNonHistoryEntName)) {
                                            if (!oEntityMap.containsKey(sNonHistoryEntName)) {
                                                oEntityMap.put(sNonHistoryEntName, new HashMap());
                                            }
                                            addIndicesForEntity(sNonHistoryEntName, entityElement, false, oEntityMap);
                                    }
                            
                                    if (!YFCObject.equals(mode, "non-history") && !YFCObject.isVoid(sHistoryEntName)) {
                                            if (!oEntityMap.containsKey(sHistoryEntName)) {
                                                oEntityMap.put(sHistoryEntName, new HashMap());
                                            }
                                            addIndicesForEntity(sHistoryEntName, entityElement, true, oEntityMap);
                                    }
                                }
                            
                            }
                        }                       
                    }catch (java.io.IOException ioe){
                        // A failure in one file sets the result to 1 and moves on to the next
                        // file. Keys already added from earlier files, and from earlier entities
                        // of the same file, are kept.
                        maybeSetResultPropertyValue(1);
                        log("IOException while parsing file: " + entityXML, Project.MSG_INFO);
                        System.out.println("IOException: " + ioe);
                    }catch (org.xml.sax.SAXException se){
                        maybeSetResultPropertyValue(1);
                        log("SAXException while parsing file: " + entityXML, Project.MSG_INFO);
                        System.out.println("SAXException: " + se);
                    }catch(Exception ex){
                        maybeSetResultPropertyValue(1);
                        log("Exception while parsing file: " + entityXML, Project.MSG_INFO);
                        System.out.println("Exception: " + ex);
                    }
                }
            }
        }catch(Exception ex){
            maybeSetResultPropertyValue(1);
            log("Exception while processing entities: " + 2);
            System.out.println("Exception: " + ex);
        }

        // Declared outside the try so the finally block can close whatever was opened; rs and stmt
        // are reassigned for each query.
        YFSContext oEnv = null;
        Statement stmt = null;
        ResultSet rs = null;
        // Filled only in multi-schema mode and keyed "colonyId:tableType"; every entry is closed
        // in the finally block.
        Map<String, Connection> connections = new HashMap<>();
        try {
            if(YFCObject.isVoid(tableRowCountFile)){
                System.out.println("No row count file found. No table count information written.");
            }
            // Row counts take precedence, so when this file is set the index-file branch below is
            // not reached.
            if (!YFCObject.isVoid(tableRowCountFile)) {

                int counter = 0;
                FileWriter outFileWriter = null;
                if (!YFCObject.isVoid(tableRowCountFile)) {
                    outFileWriter = new FileWriter(tableRowCountFile);
                }

                if (multischemaEnabled) {
                    List<YSCColonyDbHelper.Colony> colonies = colonyDBHelper.getColonyList();
                    // Shared across colonies. For table types the upgrade helper lists as
                    // colony-independent, an "entity:tableType" pair is counted only for the first
                    // colony, while all other table types are counted again for each colony.
                    Map<String, String> commonTT = new HashMap<String, String>();
                    YSCUpgradeHelper upg = YSCUpgradeHelper.getInstance();
                    for (YSCColonyDbHelper.Colony colony : colonies) {
                        String colonyId = colony.getColonyId();

                        for (YSCColonyDbHelper.TableType tabType : colony.getTableTypes()) {
                            // Connections of later colonies are added to the same map; if a table
                            // type appears twice for one colony, the last connection is kept.
                            connections.put(colonyId + ":" + tabType.getTableType(),
                                    tabType.getConnectionParam().getConnection());
                        }

                        if (!YFCObject.isVoid(oEntityMap)) {
                            Iterator i = oEntityMap.keySet().iterator();
                            while(i.hasNext()) {
                                int recordCount = 0;
                                String oEntity = (String)i.next();
                                // Keys here contain "/" because multi-schema mode always builds
                                // them with the table type appended.
                                String[] entityTableType = oEntity.split("/");
                                String entity = entityTableType[0];
                                String tableType = entityTableType[1];
                                if (upg.getColonyIndTableTypes().contains(tableType)
                                        && commonTT.containsKey(entity + ":" + tableType)) {
                                    continue;
                                } else {
                                    commonTT.put(entity + ":" + tableType, "Y");
                                }
                                // Closes the previous entity's statement before creating one on
                                // the connection that matches this colony and table type.
                                if (stmt != null) {
                                    stmt.close();
                                }
                                stmt = (connections.get(colonyId + ":" + tableType)).createStatement();
                                if (!YFCObject.isVoid(outFileWriter)) {
                                    log("Colony " + colonyId + " Executing select statement for getting row count on " + entity,
                                            Project.MSG_VERBOSE);
                                    PLTQueryBuilder oPLT = new PLTQueryBuilder(false);
                                    oPLT.append("select count(1) from ").append(entity);
                                    try {
                                        rs = stmt.executeQuery(oPLT.getReadableWhereClause());
                                        while(rs.next()) { 
                                            // The count query returns one row. If it fails,
                                            // recordCount stays 0 and a line with 0 is still
                                            // written, so in the file a failed count cannot be
                                            // told apart from an empty table.
                                            recordCount = rs.getInt(1);
                                        }
                                    } catch(SQLException ex){
                                        maybeSetResultPropertyValue(1);
                                        log(ex.getMessage() + " Table " + entity,Project.MSG_VERBOSE);
                                    } catch(Exception e){
                                        maybeSetResultPropertyValue(1);
                                        log(e.getMessage() + " Table " + entity,Project.MSG_VERBOSE);
                                    } finally {
                                        log("Colony " + colonyId + " Finished executing select statement for getting row count on " + entity,
                                                Project.MSG_VERBOSE);
                                    }
                                    counter++;
                                    // Each line has the form "ENTITY/colony/tabletype=count", for
                                    // example "T/C1/TT=42".
                                    outFileWriter.write(entity + "/" + colonyId + "/" + tableType + "=" + recordCount + "\n");
                                }
                            }
                        }
                    }
                } else {
                    // Single-schema mode uses one context and one statement for every count.
                    oEnv  = new YCPContext( "YFS", "YFS");
                    YFCDBContext ctx = (YFCDBContext)oEnv;
                    stmt = ctx.getConnection().createStatement();
                    if (!YFCObject.isVoid(oEntityMap)) {
                        // Statistics are used only when they are requested, the context reports
                        // database type 1 and a writer exists; otherwise each table is counted
                        // with its own query.
                        if (YFCObject.equals("true",useDBMSStatsForRowCount) && 1 == ctx.getDBType() && !YFCObject.isVoid(outFileWriter)) {
                            log("Executing select statement for getting row count from DBMS statistics ",
                                    Project.MSG_VERBOSE);
                            PLTQueryBuilder oPLT = new PLTQueryBuilder(false);
                            oPLT.append(oracleRowCountStatQuery);
                            // Maps table name to stored row count as text. Lookups use the exact
                            // key strings, so an entity whose name is not found among the returned
                            // names is written with "0".
                            HashMap<String,String> entityRowCountMap = new HashMap<String,String>();
                            try {
                                rs = stmt.executeQuery(oPLT.getReadableWhereClause());
                                while(rs.next()) {
                                    entityRowCountMap.put(rs.getString(1),rs.getString(2));
                                }
                                
                                Iterator i = oEntityMap.keySet().iterator();
                                while(i.hasNext()) {
                                      String entity = (String)i.next();
                                      // Entities missing from the statistics are written as "T=0"
                                      // rather than being left out.
                                      String count = "0";
                                      if (entityRowCountMap.containsKey(entity)) {
                                    count = entityRowCountMap.get(entity);
                                      }
                                      counter++;
                                      outFileWriter.write(entity + "=" + count + "\n");
                                }
                            }catch(SQLException ex){
                                // When the statistics query fails, no line is written for any
                                // entity, and the file is closed with whatever lines were written
                                // before the failure.
                                maybeSetResultPropertyValue(1);
                                log("ERROR while executing select statement for getting row count from DBMS statistics ",Project.MSG_VERBOSE);
                                log(ex.getMessage(),Project.MSG_VERBOSE);

                            }
                        } else {
                            Iterator i = oEntityMap.keySet().iterator();
                            while(i.hasNext()) {
                                // Reset for each entity so that a failed count writes 0 rather
                                // than the previous table's value.
                                int recordCount1 = 0;
                                String entity = (String)i.next();
                                if (!YFCObject.isVoid(outFileWriter)) {
                                    log("Executing select statement for getting row count on " + entity,
                                            Project.MSG_VERBOSE);
                                    PLTQueryBuilder oPLT = new PLTQueryBuilder(false);
                                    oPLT.append("select count(1) from ").append(entity);
                                    try {
                                        rs = stmt.executeQuery(oPLT.getReadableWhereClause());
                                        while(rs.next()) {
                                            recordCount1 = rs.getInt(1);
                                        }
                                    } catch(SQLException ex){
                                        maybeSetResultPropertyValue(1);
                                        log(ex.getMessage() + " Table " + entity,Project.MSG_VERBOSE);
                                    } catch(Exception e){
                                        maybeSetResultPropertyValue(1);
                                        log(e.getMessage() + " Table " + entity,Project.MSG_VERBOSE);
                                    } finally {
                                        log("Finished executing select statement for getting row count on " + entity,
                                                Project.MSG_VERBOSE);
                                    }
                                    counter++;
                                    outFileWriter.write(entity + "=" + recordCount1 + "\n");
                                }
                            }
                        }
                    }
                }
                // counter holds the number of lines written, one for each entity key processed.
                if (!YFCObject.isVoid(outFileWriter)) {
                    outFileWriter.close();
                    log("Table row count information for " + counter + " entities written to file " + tableRowCountFile + ".", 2);
                }
            } else if (!YFCObject.isVoid(tableIndexFile)) {
                FileWriter indexFileWriter = null;

                if (!YFCObject.isVoid(tableIndexFile)) {
                    indexFileWriter = new FileWriter(tableIndexFile);
                }
                if (!YFCObject.isVoid(oEntityMap)) {
                    Iterator i = oEntityMap.keySet().iterator();
                    while (i.hasNext()) {
                        if (!YFCObject.isVoid(indexFileWriter)) {
                            String oEntity = (String) i.next();
                            HashMap oEntityIndices = (HashMap) oEntityMap.get(oEntity);
                            // Entities whose index map is empty are left out entirely. An entity
                            // with indices I1 and I2 yields "T.INDICES=I1,I2", in HashMap order,
                            // so the order of indices within a line is not fixed.
                            if (oEntityIndices.size() > 0) {
                                if (!multischemaEnabled) {
                                    indexFileWriter.write(oEntity + ".INDICES=");
                                } else {
                                    // In multi-schema mode the table type is stripped from the
                                    // key, so an entity with several table types gets one line per
                                    // type, each starting with the same prefix.
                                    indexFileWriter.write(oEntity.split("/")[0] + ".INDICES=");
                                }
                                Iterator j = oEntityIndices.keySet().iterator();
                                while (j.hasNext()) {
                                    indexFileWriter.write((String) j.next());
                                    if (j.hasNext()) {
                                        indexFileWriter.write(",");
                                    }
                                }
                                indexFileWriter.write("\n");
                            }
                        }
                    }
                }
                if (!YFCObject.isVoid(indexFileWriter)) {
                    indexFileWriter.close();
                    log("Table indices information written to file " + tableIndexFile + ".", 2);
                }
            } else {
                log("You must specify either tableIndexFile or tableRowCountFile parameter in the build XML.",2);
            }
        } catch(IOException ex){
            maybeSetResultPropertyValue(1);
            log("IOException: " + ex.getMessage());
        } catch(SQLException ex){
            maybeSetResultPropertyValue(1);
            log("SQLException: " + ex.getMessage());
        } catch(Exception ex){
            maybeSetResultPropertyValue(1);
            log("Exception: " + ex.getMessage());
        } finally {
            // Because setNewProperty keeps the first value, this 0 takes effect only when no
            // earlier step recorded 1.
            maybeSetResultPropertyValue(0); //success
            // Connections are closed even after failures; the isClosed check skips a connection
            // that is already closed.
            Iterator iter = connections.keySet().iterator();
            while (iter.hasNext()) {
                String skey = (String)iter.next();
                Connection oCon = connections.get(skey);
                try{
                    if (!oCon.isClosed()) {
                        oCon.close();
                    }
                }catch(SQLException e){
                    log("SQLException while closing Connection: " + e);
                }
            }

            // Only the last result set and statement are closed here; statements that the
            // multi-schema loop replaced were closed as it moved on.
            try{
                if(!YFCObject.isVoid(rs)){
                    rs.close();
                }

                if(!YFCObject.isVoid(stmt)){
                    stmt.close();
                }
            }catch(SQLException e){
                log("SQLException while closing ResultSet/Statement: " + e);
            }

            if(!YFCObject.isVoid(oEnv)){
                oEnv.close();
            }
        }

    }

    /**
     * A pre-pass over the same filesets that fills entityMap with each entity's table types. Types
     * are collected from a TableType attribute, then from direct TableType children, then from
     * TableType children of a TableTypeList, in that order, and a name found in more than one of
     * these places is kept each time.
     */
    private void parseTableTypes() {
        try {
            Iterator it = filesets.iterator();
            while (it.hasNext()) {
                FileSet fs = (FileSet) it.next();
                DirectoryScanner ds = fs.getDirectoryScanner(project);
                File basedir = ds.getBasedir();
                String[] files = ds.getIncludedFiles();
                for (int i = 0; i < files.length; i++) {
                    File entityXML = new File(basedir, files[i]);
                    try {
                        log("Now processing file: " + entityXML, Project.MSG_DEBUG);
                        FileReader entityXMLReader = new FileReader(entityXML);
                        YFCDocument entityXMLDocument = YFCDocument.parse( entityXMLReader );
                        YFCNodeList entityList = entityXMLDocument.getElementsByTagName("Entity");
                        for (int j = 0; j < entityList.getLength(); j++) {
                            YFCElement entityElem = (YFCElement)entityList.item(j);
                            if (YFCObject.isVoid(entityElem)) 
                            continue;
                            List<String> tableTypes = new ArrayList<String>();
                            String tableType = entityElem.getAttribute("TableType");
                            if (!YFCCommon.isVoid(tableType)) {
                                tableTypes.add(tableType);
                            }
                            for (YFCElement eTableType : entityElem.getChildren("TableType")) {
                                tableTypes.add(eTableType.getAttribute("Name"));
                            }
                            YFCElement eTableTypeList = entityElem.getChildElement("TableTypeList");
                            if (eTableTypeList != null) {
                                for (YFCElement eTableType : eTableTypeList.getChildren("TableType")) {
                                    tableTypes.add(eTableType.getAttribute("Name"));
                                }
                            }
                            // The first list found for a table is kept, except that files whose
                            // name ends in "_ADDITIONS.xml", in any case, replace the stored list
                            // wholesale. For example, A.xml gives T the list [M], then
                            // T_ADDITIONS.xml with [M, X] replaces it with [M, X], and a later
                            // B.xml with [Y] is ignored.
                            if (tableTypes.size() > 0) {
                                //Map the entity to its table types. The mapping is added once, except from _ADDITIONS.xml files
                                if (!entityMap.containsKey(entityElem.getAttribute("TableName")) ||
                                        (entityMap.containsKey(entityElem.getAttribute("TableName")) && entityXML.getName().toUpperCase().endsWith("_ADDITIONS.XML"))) {
                                    entityMap.put(entityElem.getAttribute("TableName"), tableTypes);
                                }
                            }
                        }
                    }catch (java.io.IOException ioe){
                        // Only I/O and parse errors are caught per file; any other exception
                        // reaches the outer catch and stops the scan of all remaining files.
                        maybeSetResultPropertyValue(1);
                        log("IOException while parsing file: " + entityXML, Project.MSG_INFO);
                        System.out.println("IOException: " + ioe);
                    }catch (org.xml.sax.SAXException se){
                        maybeSetResultPropertyValue(1);
                        log("SAXException while parsing file: " + entityXML, Project.MSG_INFO);
                        System.out.println("SAXException: " + se);
                    }
                }
            }
        }catch(Exception ex){
            maybeSetResultPropertyValue(1);
            log("Exception occured while parsing tabletypes: " + 2);
            System.out.println("Exception: " + ex);
        }
    }

}
