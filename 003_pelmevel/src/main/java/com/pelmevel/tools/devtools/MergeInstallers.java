/*
 * Merges two installer.xml documents: the children of the source file's ChildTasks are appended
 * under the destination file's ChildTasks, and the result is written as installer.xml in the final
 * directory. main calls validate to read the INSTALLFILEDEST, INSTALLFILESRC and INSTALLFINALDIR
 * options, then generateMergedInstaller reads both files, builds a new document from the
 * destination root, merges and writes it.
 */
package com.pelmevel.tools.devtools;

import com.pelmevel.tools.util.ArgumentParser;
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
import java.util.Iterator;
import java.util.Map;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;

public class MergeInstallers {
	
	Map	_oOpt = null;
	
	String installfiledest = null;
	String installfilesrc = null;
	String installfinaldir = null;
	public static void main(String[] args) {
		MergeInstallers oNewInstaller = new MergeInstallers(args);
		oNewInstaller.validate();
		oNewInstaller.generateMergedInstaller();
	}
	public MergeInstallers(String[] args) {
		ArgumentParser oArg = new ArgumentParser(args);
		_oOpt = oArg.getOptions();
	}

	public void validate() {
		if(_oOpt == null) 	throw new YFCException("Options not passed..");
			installfiledest = (String)_oOpt.get("INSTALLFILEDEST");
			installfilesrc = (String)_oOpt.get("INSTALLFILESRC");
			installfinaldir = (String)_oOpt.get("INSTALLFINALDIR");
	}
	
	/**
	 * Any failure while reading, merging or writing is printed and not rethrown, so main returns
	 * normally.
	 */
	private void generateMergedInstaller() {
		try {
			FileInputStream foundationFile = new FileInputStream(installfiledest);
			YFCDocument foundationFileDoc = getFile(foundationFile);
			YFCElement foundationFileElem = foundationFileDoc.getDocumentElement();
			
			FileInputStream scecoreFile = new FileInputStream(installfilesrc);
			YFCDocument scecoreFileDoc = getFile(scecoreFile);
			YFCElement scecoreFileElm = scecoreFileDoc.getDocumentElement();
		
			YFCDocument oFinalInstallerDoc = getNewYFCDocument(foundationFileElem);
			mergeDocuments(oFinalInstallerDoc, scecoreFileDoc);
			writeFile(oFinalInstallerDoc);
						
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
	
	/**
	 * Imports the given root with all its descendants as the document element of a new empty
	 * document, so the merge works on a new document rather than on the parsed one.
	 */
	private YFCDocument getNewYFCDocument(YFCElement fileElem) {
		YFCDocument docCopy = YFCDocument.createDocument();
		docCopy.appendChild(docCopy.importNode(fileElem, true));
		return docCopy;
	}
	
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
	
	private void writeFile(YFCDocument oFinalInstallerDoc) {
		org.w3c.dom.Document finalDoc = oFinalInstallerDoc.getDocument();
		// The output name is always installer.xml inside installfinaldir, replacing any file of
		// that name.
		File finalInstallerFile = new File(installfinaldir+File.separator+"installer.xml");
		writeXMLFile(finalDoc, finalInstallerFile);
	}
	
	/**
	 * Only ChildTasks entries move; the source root's other children and attributes are ignored.
	 * Each source task is appended after the tasks already in the destination's ChildTasks, so
	 * destination tasks A and B plus source task C give A, B, C.
	 */
	private void mergeDocuments(YFCDocument dest, YFCDocument src) {
		if(src == null || src.getDocumentElement() == null) return;
		if(dest == null || dest.getDocumentElement() == null) return;
		
		YFCElement srcRoot = src.getDocumentElement();
		YFCElement childTasks = srcRoot.getChildElement("ChildTasks");
		for ( Iterator i = childTasks.getChildren(); i.hasNext(); ) {
			YFCElement aElm = (YFCElement)i.next();
			YFCNode dElm = dest.getDocumentElement().getChildElement("ChildTasks").importNode(aElm);
			dest.getDocumentElement().getChildElement("ChildTasks").appendChild(dElm);
		}
		return;
	}
	
	


}
