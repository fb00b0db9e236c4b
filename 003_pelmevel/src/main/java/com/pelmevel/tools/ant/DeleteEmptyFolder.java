/*
 * Ant task that deletes a folder when it has no entries; with recursive on, subfolders are handled
 * first, so in a/b with b empty, b is removed and then a.
 */
package com.pelmevel.tools.ant;

import java.io.File;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class DeleteEmptyFolder extends Task{

	private File dir;
	private boolean recursive = true;
	public void setRecursive(boolean recursive){
		this.recursive = recursive;
	}
	public void setDir(File dir){
		this.dir = dir;
	}
	public void execute() throws BuildException{
			
		try {
			deleteIfEmpty(this.dir, this.recursive);
		} catch (Exception e) {
			throw new BuildException(e.getMessage(), e, getLocation());
		}
	}

	public void deleteIfEmpty(File dir, boolean recursive) throws Exception
	{		
		// Files and missing paths return here, so files are never deleted.
		if (!dir.isDirectory())
			return;

		if(recursive){
			File[] file = dir.listFiles();
			for(int i=0;i<file.length;i++){
				deleteIfEmpty(file[i],recursive);	
			}
		}
	
		if (dir.listFiles().length == 0) {
			dir.delete();
		}
	}
}
