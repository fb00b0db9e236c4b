/*
 * Builds per-module dbclassCache sample property files from one sample properties file. main
 * collects each line that starts with the dbclasses package and contains DBCacheHome, and turns it
 * into an entry "UPPERNAME.class=fully.qualified.Class". It sorts the entries and then hands the
 * list to generateDBCacheFiles once per module. Each generate call writes the entries it matches,
 * removes them from the shared list and returns the rest, so an entry claimed by an earlier module
 * is not written for a later one. generateDBCacheFiles2 and generateDBCacheFiles3 match entries
 * against Entity elements in entity XML files instead, and append rather than overwrite. The
 * remaining methods read and write whole text files.
 */
package com.pelmevel.tools.migrator;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

 /**
  * This is one time migrator utility to create dbclassCache.properties files in necessary conditions.
  *  
  */
 public class DBClassCacheMigrator {
     
     /**
      * Expects exactly three arguments: the YFS_HOME directory, the YFS_RT directory and the
      * sample properties file.
      */
     public static void main(String[] args) throws Exception {
         if(args.length != 3) {
             throw new Exception("Proper arguments not passed.");
         }
         //YFS_HOME directory path
         File home = new File(args[0]);
         // Because of the &&, this throws only when the path does not exist at all; an existing
         // plain file also passes.
         if (!home.isDirectory() && !home.exists()) {
             throw new Exception("YFS_HOME directory not passed properly.");
         }
         //YFS_RT directory path
         File rt = new File(args[1]);
         if (!rt.isDirectory() && !rt.exists()) {
             throw new Exception("YFS_RT directory not passed properly.");
         }
         //sample properties file listing the DBCacheHome classes
         File f = new File(args[2]);
         // Throws only when the path does not exist; an existing directory also passes.
         if (!f.exists() && !f.isFile()) {
             throw new Exception("yfs.properties.sample file not passed properly.");
         }
         String[] lines = getTextArray(f);
         // Each module's output file is written into the same folder as the sample file.
         File dir = f.getParentFile();
         
         ArrayList list = new ArrayList<String>(200);
         for(int i=0; i<lines.length;i++) {
             String line = lines[i].trim();
             if(line.startsWith("com.pelmevel.shared.dbclasses") &&  line.indexOf("DBCacheHome") != -1) {
                 int startInd = line.indexOf("com.pelmevel.shared.dbclasses");
                 // 11 is the length of "DBCacheHome", so the class name keeps that suffix.
                 // Example: "com.pelmevel.shared.dbclasses.YFSItemDBCacheHome" gives name "YFSItem"
                 // and entry "YFSITEM.class=com.pelmevel.shared.dbclasses.YFSItemDBCacheHome".
                 int endInd = line.indexOf("DBCacheHome") + 11;
                 // startInd is always 0 here because the line passed the startsWith check, and any
                 // text after the first DBCacheHome is cut off.
                 String classname = line.substring(startInd, endInd);
                 String name = classname.substring(classname.lastIndexOf(".")+1, classname.lastIndexOf("DBCacheHome"));
                 String modname = name.toUpperCase() + ".class" + "=" + classname;
                 list.add(modname);
             }
         }
         
         // Entries sort by their upper-case name, and each output file keeps that order.
         Collections.sort(list);
         
         // modules and moduleIds are parallel arrays: index i pairs a module folder under YFS_HOME
         // with the id used in its output file name, so both must keep the same length and order.
         String[] modules = {"Catalog","Delivery","Inventory","OMPlatform","SC-Platform","VAS","WMS"};
         String[] moduleIds = {"ycm","ydm","inv","omp","ysc", "vas", "wms"};
                  
         // Reassigning list passes on only the remainder, so earlier modules win any class found
         // in several dbi folders. For i=0 it reads HOME/Catalog/com/pelmevel/shared/dbi/ and
         // writes dbclassCache.properties_ycm_ext.in.sample.
         for(int i=0;i<modules.length;i++) {
             list = generateDBCacheFiles(new File(home.getPath() + "/"+ modules[i] +"/com/pelmevel/shared/dbi/"), 
                     new File(dir.getPath() + "/dbclassCache.properties_"+moduleIds[i]+"_ext.in.sample"), list);
         }
     }
     
     public static ArrayList generateDBCacheFiles(File dbiDir, File dbCacheFile, ArrayList list) throws IOException {
                  
         // dbiDir.list() is null when the directory is missing, which then matches no entries.
         String[] names = dbiDir.list();
         List filelist = Arrays.asList(names != null ? names : new String[0]);
         ArrayList tlist = new ArrayList(50);

         for(int i=0;i<list.size();i++) {
             String line = (String)list.get(i);
             // Recovers the short class name from the entry.
             // "YFSITEM.class=com.pelmevel.shared.dbclasses.YFSItemDBCacheHome" gives "YFSItem",
             // because the last dot lies inside the class name, and that is then looked up as
             // "YFSItem.java".
             String table = line.substring(line.lastIndexOf(".")+1, line.lastIndexOf("DBCacheHome"));
             String classname = table + ".java";
             // An exact, case-sensitive match against the names in the folder listing.
             if(filelist.indexOf(classname) != -1) {
                 tlist.add(line);
             }
         }
         
         // Entries are joined with the line separator, with none after the last one.
         StringBuffer sbf = new StringBuffer();
         for(int i=0; i<tlist.size();i++) {
             String line = (String)tlist.get(i);
             // Removal is done in this second loop so that the index walk over list in the first
             // loop is not shifted.
             list.remove(line);
             sbf.append(line);
             if(i < tlist.size()-1) {
                 sbf.append(System.getProperty("line.separator"));
             }
         }         
         // Overwrites the target; with no matches, an empty file is still created or truncated.
         putFileText(dbCacheFile, sbf.toString());
         
         return list;
     }

     /**
      * Matches the upper-case key before ".class" exactly against each Entity's TableName, so
      * "YFSITEM.class=..." matches TableName="YFSITEM". Matches are appended to dbCacheFile and
      * removed from list, and the rest is returned.
      */
     public static ArrayList generateDBCacheFiles2(File entityFile, File dbCacheFile, ArrayList list) throws IOException {
         
         YFCDocument entityDoc = YFCDocument.getDocumentForXMLFile(entityFile.getPath());
         
         YFCNodeList nlist = entityDoc.getElementsByTagName("Entity");
         ArrayList tlist = new ArrayList(50);

         for(int i=0;i<list.size();i++) {
             String line = (String)list.get(i);
             String table = line.substring(0, line.indexOf(".class"));
             boolean found = false;
             for(int j=0;j<nlist.getLength();j++) {
                 String entity_table = ((YFCElement)nlist.item(j)).getAttribute("TableName");
                 if(table.equals(entity_table)) {
                     found = true;
                     break;
                 }
             }
             if(found) {
                 tlist.add(line);
             }
         }
         
         StringBuffer sbf = new StringBuffer();
         for(int i=0; i<tlist.size();i++) {
             String line = (String)tlist.get(i);
             list.remove(line);
             sbf.append(line);
             if(i < tlist.size()-1) {
                 sbf.append(System.getProperty("line.separator"));
             }
         }         
         appendFileText(dbCacheFile, sbf.toString());
         
         return list;
     }
     
     /**
      * Maps each Entity's TableName to its Module across all .xml files in entityDir, and a later
      * file overrides an earlier one for the same table. It then appends each matching entry to
      * outDir/dbclassCache.properties_<Module>_ext.in.sample and leaves list unchanged.
      */
     public static void generateDBCacheFiles3(File entityDir, File outDir, ArrayList list) throws IOException {
         
         File[] entityFiles = entityDir.listFiles(new FilenameFilter() {
             public boolean accept(File dir, String name) {
                 return name.endsWith(".xml");
             }                 
         });
         
         HashMap map = new HashMap();
         
         for(int i=0; i< entityFiles.length; i++ ) {
             YFCDocument entityDoc = YFCDocument.getDocumentForXMLFile(entityFiles[i].getPath());
             
             YFCNodeList nlist = entityDoc.getElementsByTagName("Entity");
             
             for(int j=0;j<nlist.getLength();j++) {
                 String tablename = ((YFCElement)nlist.item(j)).getAttribute("TableName");
                 String module = ((YFCElement)nlist.item(j)).getAttribute("Module");
                 map.put(tablename,module);
             }
         }
                  
         for(int i=0;i<list.size();i++) {
             String line = (String)list.get(i);
             String tablename = line.substring(0, line.indexOf(".class"));
             if(map.containsKey(tablename)) {
                 String module = (String)map.get(tablename);
                 // Removing the table from the map means a second entry with the same table name
                 // is not appended.
                 map.remove(tablename);
                 // Each append rereads and rewrites the whole output file.
                 appendFileText(new File(outDir.getPath() + "/dbclassCache.properties_"+module+"_ext.in.sample"), line);
             }
         }
         
     }
     
     /**
      * Returns the file's lines in order, untrimmed and without separators.
      */
     public static String[] getTextArray(File file) throws IOException {
         
         BufferedReader br = new BufferedReader(new FileReader(file));
         ArrayList list = new ArrayList(200);
         String line;
         try {
             while ((line = br.readLine()) != null) {
                 list.add(line);
             }
         } catch(IOException e) {
             throw e;
         } finally {
             br.close();
         }
         
         String[] lines = new String[list.size()];
         for(int i=0;i<list.size(); i++) {
             lines[i] = (String)list.get(i);
         }
         
         list.clear();
         
         return lines;
     }
     
     /**
      * Rebuilds the file as old content, one separator, then the new text, so existing "A" plus
      * "B" becomes "A", separator, "B". A missing file gets just the text; an existing empty file
      * gets a leading empty line.
      */
     public static void appendFileText(File file, String text) throws IOException {
         String pretext = "";
         if(file.exists()) {
             pretext = getFileText(file) + System.getProperty("line.separator");
         }
         BufferedWriter bw = null;
         try {
             bw = new BufferedWriter(new FileWriter(file));
             bw.write(pretext + text);
             
         } catch( IOException e) {
             throw e;
         } finally {
             bw.flush();
             bw.close();
         }
     }

     /**
      * Creates the file or replaces its content with exactly text.
      */
     public static void putFileText(File file, String text) throws IOException {
         BufferedWriter bw = null;
         try {
             bw = new BufferedWriter(new FileWriter(file));
             bw.write(text);
             
         } catch( IOException e) {
             throw e;
         } finally {
             bw.flush();
             bw.close();
         }
     }
     
     public static String getFileText(File path) throws IOException {
         FileReader fr = null;
         try {
             fr = new FileReader(path);
         } catch (FileNotFoundException e) {
             // A missing file reads as "" instead of throwing.
             return "";
         }
         BufferedReader br = new BufferedReader(fr);
         StringBuffer buff = new StringBuffer();
         String line = "";
         // b records whether any line was read, so the trailing-separator trim is skipped for an
         // empty file.
         boolean b = false;
         try {
             while ((line = br.readLine()) != null) {
                 buff.append(line).append(System.getProperty("line.separator"));
                 b = true;
             }
         } catch(IOException e) {
             throw e;
         } finally {
             br.close();
         }
         String text = buff.toString();
         if(b) {
             // drop the trailing line separator
             text = text.substring(0,text.length()-System.getProperty("line.separator").length());
         }
         return text;
     }
 }
