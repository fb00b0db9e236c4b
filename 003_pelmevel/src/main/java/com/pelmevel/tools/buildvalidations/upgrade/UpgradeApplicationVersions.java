/*
 * Ant task that registers application version data found under a directory tree. Ant calls the
 * setters first, then execute, which loads the property file, forces REINIT_DB to true, and
 * searches dir recursively for files ending in "versions". For each match it passes the properties
 * and the file's parent directory to GenericServiceVersions.addVersions. The onerror setting
 * decides whether a missing file or directory, or a failure, throws BuildException or lets the run
 * go on.
 */
package com.pelmevel.tools.buildvalidations.upgrade;

import com.sterlingcommerce.woodstock.install.module_loader.ServiceInstallException;
import com.sterlingcommerce.woodstock.install.versions.GenericServiceVersions;
import com.pelmevel.ycp.sys.admin.YCPLoggerImpl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogRegistry;
import com.pelmevel.yfc.util.YFCCommon;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class UpgradeApplicationVersions extends Task{

	private static YFCLogCategory _cat = YFCLogCategory.instance(UpgradeApplicationVersions.class);
	/**
	 * Set to true only by setTraceLevel, and only when it receives a non-void value.
	 */
	private boolean bTraceEnabled=false;
	private String sTraceLevel=null;
	public void setTraceLevel(String sTraceLevel) {
		this.sTraceLevel = sTraceLevel;
		if(!YFCObject.isVoid(this.sTraceLevel))
		{
			bTraceEnabled=true;
		}
	}

	private String propertyfile = null;
	public void setPropertyfile(String propertyfile) {
		this.propertyfile = propertyfile;
	}

	private String dir = null;
	public void setDir(String dir) {
		this.dir = dir;
	}

	/**
	 * Only the value "continue", in any letter case, tolerates errors; any other value makes each
	 * failure throw BuildException.
	 */
	private String onerror = "continue";
	public void setOnerror(String onerror) {
		this.onerror = onerror;
	}

	public void execute() throws BuildException
	{
		executeVersionUpgrade();

	}

	private void executeVersionUpgrade() {

		if(bTraceEnabled){
			YCPLoggerImpl.getInstance().setTraceLevel("UpgradeApplicationVersions", "UpgradeApplicationVersions", sTraceLevel);
			YFCLogRegistry.add("UpgradeApplicationVersions", "UpgradeApplicationVersions");
		}

		Properties props = new Properties();

		File propsName = new File(propertyfile);
		// In continue mode a missing property file leaves props empty, so addVersions receives
		// only REINIT_DB.
		if(YFCCommon.isVoid(propsName) || !propsName.exists() ){
			if(!"continue".equalsIgnoreCase(onerror)){
				throw new BuildException(propertyfile+" doesn't exist");
			}
		} else {
			FileInputStream in = null;
			try {
				in = new FileInputStream( propsName );
				props.load( in );
				in.close();
			} catch (IOException se) {
				if(!"continue".equalsIgnoreCase(onerror)){
					throw new BuildException(se);
				}
			} 
		}

		// Set after loading, so this value overrides any REINIT_DB entry from the property file.
		props.setProperty("REINIT_DB", "true");
		File dirName = new File(dir);
		if(YFCCommon.isVoid(dirName) || !dirName.exists() ){
			if(!"continue".equalsIgnoreCase(onerror)){
				throw new BuildException(dir+" doesn't exist");
			} 
		}

		if(_cat.isDebugEnabled()){
			_cat.debug("  dirname: "+dirName.getAbsolutePath());
			_cat.debug("  onerror: "+onerror);
		}

		String[] extensions = new String[] { "versions" };
		// The extension is given without a dot, and the last argument makes the search include all
		// subdirectories.
		Collection<File> allfiles = FileUtils.listFiles(dirName, extensions, true);

		GenericServiceVersions versionsObj = new GenericServiceVersions();
		for (Iterator<File> iterator = allfiles.iterator(); iterator.hasNext();) {
			File file = iterator.next();
			if(_cat.isDebugEnabled()){
				_cat.debug("  File path: "+file.getParent());
				_cat.debug("  File found: "+file.getName());
			}
			try {
				// The parent directory is passed once per matching file, so a directory holding
				// two .versions files is passed twice.
				versionsObj.addVersions(props, file.getParent());
			} catch (ServiceInstallException se) {
				if(!"continue".equalsIgnoreCase(onerror)){
					throw new BuildException(se);
				}
				// In continue mode the failure is written to the Ant log and the loop moves on to
				// the next file.
				log("Failed to register versions in "+file.getParent()+": "+se.getMessage());
			}
		}
	}

}
