/*
 * Merges the factory setup data named by an old installer directory into a new installer and a new
 * factory setup directory. main reads four directory options, loads the old installer.xml into
 * oldInstaller, then walks each file in the old installer directory that installer.xml lists as a
 * child task InputFile. Each XMLMigrator entity's data file is regrouped by its root element name
 * into one output file per root, and each Class is added once to a single merged EntityList. The
 * merged installer is written last as installer.xml in the new installer directory;
 * setOldInstaller must run before parseInstaller, or validateInstallerFile rejects every file.
 */
package com.pelmevel.tools.devtools;

import com.pelmevel.tools.util.ArgumentParser;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.util.YFCException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;

public class MergeFactorySetup{
	
	
	Map	_oOpt = null;
	
	String oldfactorysetupdir = null;
	String oldinstallerdir = null;
	String newfactorysetupdir = null;
	String newinstallerdir = null;
	YFCElement oldInstaller = null;
	
	/**
	 * Class attribute values already placed in the merged EntityList, so each class is listed
	 * once.
	 */
	List classList = new ArrayList();
	/**
	 * Root element names whose output file was already written in this run; generatexmlfile uses
	 * it to choose between creating a file and appending to it.
	 */
	List entityList = new ArrayList();

	public static void main(String[] args) {
		MergeFactorySetup oNewInstaller = new MergeFactorySetup(args);
		// validate must run first because it fills the directory fields that every later path is
		// built from.
		oNewInstaller.validate();
		try {
			
			oNewInstaller.setOldInstaller();
			oNewInstaller.parseInstaller();
			
		
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	
		
	}
	public MergeFactorySetup(String[] args) {
		ArgumentParser oArg = new ArgumentParser(args);
		_oOpt = oArg.getOptions();
	}

	public void validate() {
		
		if(_oOpt == null) 	
			throw new YFCException("Options not passed..");
			
		oldfactorysetupdir = (String)_oOpt.get("OLDFACTORYSETUPDIR");
		newfactorysetupdir = (String)_oOpt.get("NEWFACTORYSETUPDIR");
		oldinstallerdir = (String)_oOpt.get("OLDINSTALLERDIR");
		newinstallerdir = (String)_oOpt.get("NEWINSTALLERDIR");
		
	
	}
	
	/**
	 * Parses the whole stream and then closes it; a null stream yields null, and any parse failure
	 * is rethrown wrapped in YFCException.
	 */
	private YFCDocument getFile(FileInputStream inFileStream) throws FileNotFoundException  {
		YFCDocument fileDocument = null;
		InputStream inStream = inFileStream;
		try {
			if (inStream != null) {
				fileDocument = YFCDocument.parse(inStream);        
				inStream.close();
			}
		} catch (Exception ex) {
			throw new YFCException(ex);
		}
		return fileDocument;
	}
	
	private void writeXMLFile(org.w3c.dom.Document oDoc, File file) {
	    try {
		 	OutputFormat format = new OutputFormat();
		 	format.setIndenting(true);
		 	OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		 	XMLSerializer serializer = new XMLSerializer(writer, format);
		 	serializer.serialize(oDoc);
		 	writer.close();
		 	return;
	    } catch (Exception ex) {
			throw new RuntimeException(ex);
	    }
	}
	
	/**
	 * Imports each child of src's root deeply and appends it under dest's root, so dest's root and
	 * its attributes stay as they were; does nothing if either document or root is null.
	 */
	private void mergeDocuments(YFCDocument dest, YFCDocument src) {
		if(src == null || src.getDocumentElement() == null) return;
		if(dest == null || dest.getDocumentElement() == null) return;
		YFCElement srcRoot = src.getDocumentElement();
		for ( Iterator i = srcRoot.getChildren(); i.hasNext(); ) {
			YFCElement aElm = (YFCElement)i.next();
			YFCNode dElm = dest.importNode(aElm, true);
			dest.getDocumentElement().appendChild(dElm);
		}
		return;
	}
	
	private void setOldInstaller() throws FileNotFoundException {
		File oldinstaller = new File(oldinstallerdir+File.separator+"installer.xml");
		FileInputStream installerStream = new FileInputStream(oldinstaller);    					
		YFCDocument installerDoc = getFile(installerStream);
		oldInstaller = installerDoc.getDocumentElement();
	}
	
	/**
	 * True only when some Task under the old installer's ChildTasks has a TaskInfo whose InputFile
	 * equals filename exactly, so a bare name like a.xml does not match dir/a.xml.
	 */
	private boolean validateInstallerFile(String filename) {
		
		if(YFCObject.isVoid(oldInstaller))
			return false;
		
		YFCElement childTasksElem = oldInstaller.getChildElement("ChildTasks");
		if(YFCObject.isVoid(childTasksElem))
			return false;
			
		Iterator i = childTasksElem.getChildren();
		while(i.hasNext()) {
			YFCElement taskElem = (YFCElement)i.next();
			YFCElement taskInfoElem = taskElem.getChildElement("TaskInfo");
			if(YFCObject.isVoid(taskInfoElem))
				continue;
			String inputFile = taskInfoElem.getAttribute("InputFile");
			if(YFCObject.equals(filename, inputFile)) 
				return true;
		}		
		return false;
	}
	
	private void parseInstaller() throws FileNotFoundException {
		
		YFCDocument newInstallerDoc = YFCDocument.createDocument("Task");
		YFCElement newInstallerElem = newInstallerDoc.getDocumentElement();
		YFCElement newInstallerEntityListElem = writeInstaller(newInstallerElem);
		
		File installerDir = new File(oldinstallerdir);
		File[] fileSet = installerDir.listFiles();
		int fileCount = Array.getLength(fileSet);
		for (int index=0; index < fileCount; index++) {
			File file = fileSet[index];			
			if (!file.isFile())
				continue;
				
			String filename = file.getName();
			// Files the old installer.xml does not reference are skipped, installer.xml itself
			// included unless it is listed.
			if(!validateInstallerFile(filename))
				continue;
			
			FileInputStream fileStream = new FileInputStream(file);	    									
			YFCDocument installerDoc = getFile(fileStream);		
			YFCElement installerElm = installerDoc.getDocumentElement();					
			
			for(Iterator i=installerDoc.getElementsByTagName("Task").iterator(); i.hasNext();) {					
				YFCElement taskElem = (YFCElement)i.next();
				String classname = taskElem.getAttribute("Class");
				if(YFCObject.equals(classname, "XMLMigrator")) {	
					YFCElement taskInfoElem = taskElem.getChildElement("TaskInfo");
					if(YFCObject.isVoid(taskInfoElem)) continue;					
					YFCElement entityListElem = taskInfoElem.getChildElement("EntityList");
					if(YFCObject.isVoid(entityListElem)) continue;
					
					Iterator entityIterator = entityListElem.getChildren();
					while(entityIterator.hasNext()) {
						YFCElement entityElem = (YFCElement) entityIterator.next();
						String sClass = entityElem.getAttribute("Class");
						String xmlfilename = entityElem.getAttribute("XMLFile");						
						// generatexmlfile runs for every entity, even one whose class is already
						// listed, so its data still reaches the per-root output file and only the
						// EntityList entry is deduplicated. Two entities of Class X whose files
						// both have root R both land in R.xml, but only the first appears in the
						// list.
						String newxmlfilename = generatexmlfile(xmlfilename);
						entityElem.setAttribute("XMLFile", newxmlfilename);
						if(!classList.contains(sClass)) {
							YFCNode dElm = newInstallerEntityListElem.importNode(entityElem);
							newInstallerEntityListElem.appendChild(dElm);
							classList.add(sClass);
						}						
					}					
				}
			}
		}
		
		File newxmlfile = new File(newinstallerdir+File.separator+"installer.xml");
		writeXMLFile(newInstallerDoc.getDocument(), newxmlfile);	
		
	}
	
	/**
	 * Gives the empty root Task the merged installer's attributes and a TaskInfo marked Completed
	 * N, then builds the ChildTasks, XMLMigrator Task, TaskInfo and EntityList chain, returning
	 * the EntityList that parseInstaller fills.
	 */
	private YFCElement writeInstaller(YFCElement installerElem) {
		
		installerElem.setAttribute("Class", "DoNothingMigrator");
		installerElem.setAttribute("Description", "MergedInstaller");
		installerElem.setAttribute("When", "AfterChildren");
		
		installerElem.createChild("TaskInfo").setAttribute("Completed", "N");
		
		YFCElement childTasksElem = installerElem.getChildElement("ChildTasks", true);
		
		YFCElement taskElem = childTasksElem.getChildElement("Task", true);		
		taskElem.setAttribute("Class", "XMLMigrator");
		taskElem.setAttribute("Description", "Complete Install");
		taskElem.setAttribute("When", "First");
		YFCElement taskInfoElem = taskElem.getChildElement("TaskInfo", true);
		YFCElement entityListElem = taskInfoElem.getChildElement("EntityList", true);

		return entityListElem;
		
	}
	
	/**
	 * The output name is the root element name plus .xml, whatever the source file was called: a
	 * file whose root is Items becomes Items.xml.
	 */
	private String generatexmlfile(String xmlfilename) throws FileNotFoundException {
						
		File oldxmlfile = new File(oldfactorysetupdir+File.separator+xmlfilename);		
		FileInputStream fileStream = new FileInputStream(oldxmlfile);
		YFCDocument fileDoc = getFile(fileStream);		
		YFCElement fileElem = fileDoc.getDocumentElement();
		String sRootNode = fileElem.getNodeName();		
		String xmlfile = sRootNode+".xml";
		
		// The first file with a given root gets a fresh document carrying only the root's name,
		// not its attributes, with the children copied in. Later files with that root reread the
		// written file from the new directory and append their children, so entity order sets
		// element order.
		if(entityList.contains(sRootNode)) {
			FileInputStream existingxml = new FileInputStream(newfactorysetupdir+File.separator+xmlfile);
			YFCDocument existingDoc = getFile(existingxml);
			mergeDocuments(existingDoc, fileDoc);
			File newxmlfile = new File(newfactorysetupdir+File.separator+xmlfile);
			writeXMLFile(existingDoc.getDocument(), newxmlfile);
		} else {
			File newxmlfile = new File(newfactorysetupdir+File.separator+xmlfile);
			YFCDocument entitydoc = YFCDocument.createDocument(sRootNode);
			mergeDocuments(entitydoc, fileDoc);			
			writeXMLFile(entitydoc.getDocument(), newxmlfile);
			entityList.add(sRootNode);
		}		
		return xmlfile;
	}	
}
