/*
 * Fails the build when any *.restart XML file in a directory records an unfinished task. execute
 * scans the directory, points restartFile at each match in turn and calls eval on it. eval also
 * serves as an Ant condition, checking whichever restartFile was set last.
 */
package com.pelmevel.tools.ant;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

import java.io.File;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.taskdefs.condition.Condition;

public class MigrationCompletedCheck extends Task implements Condition {

	private File restartFile;
	private String directory; 

	public void setRestartFile(File restartFile) {
		this.restartFile = restartFile;
	}
	
	public String getDirectory() {
		return directory;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}


	public MigrationCompletedCheck() {
		super();
	}	
	
	public void execute() throws BuildException {
		
		
		 // The pattern has no directory part, so only files directly inside directory match, not
		 // files in subdirectories. Matching is case-sensitive.
		 DirectoryScanner ds = new DirectoryScanner();
		    String[] includes = {"*.restart"};

		    ds.setIncludes(includes);
		    ds.setBasedir(new File(this.directory));
		    ds.setCaseSensitive(true);
		    ds.scan();
		      
		    //get included files from directory scanner
		    String[] files = ds.getIncludedFiles();
		    for(int i=0;i<files.length;i++ ){
		    	setRestartFile(new File(directory + File.separator + files[i]));
				// eval returns true only for a completed task, so a false result here raises a
				// YFCException naming the file.
				boolean fail = this.eval();
				if (!fail){
					throw new YFCException("Restart file " + files[i] + " found with incompleted task");
				}
		    }

		
	}

	/**
	 * Returns false at the first missing piece: no file set, file absent, no document, no root, no
	 * TaskInfo child, or a Completed attribute that is not true.
	 */
	public boolean eval() throws BuildException {
		System.out.println(restartFile);
		if (restartFile == null){
			return false;
		}
		if (!restartFile.exists()) {
			return false;
		}
		YFCDocument doc = YFCDocument.getDocumentForXMLFile(restartFile.getAbsolutePath());
		if (doc == null){
			return false;
		}
		YFCElement root = doc.getDocumentElement();
		if (root == null){
			return false;
		}
		YFCElement eTaskInfo = root.getChildElement("TaskInfo");
		if (eTaskInfo == null){
			return false;
		}
		if (!eTaskInfo.getBooleanAttribute("Completed")){
			return false;
		}
		return true;
	}

}
