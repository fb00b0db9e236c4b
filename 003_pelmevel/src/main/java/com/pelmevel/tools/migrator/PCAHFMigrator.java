/*
 * A command-line driver that runs data migration for each hot fix after the last installed one, up
 * to and including the new one. It reads a module's supported foundation versions from a classpath
 * properties file, takes the running foundation version from YFSSystem.getVersion and finds its
 * position in that list. For each hot fix, it tries installer XML files from that version back
 * toward the start of the list. The first file that exists goes to the inherited performMigration,
 * and yfs.migrator.xml.directory is pointed at that version's folder. Hot fix number and
 * argument-count problems end the JVM with status -1.
 */
package com.pelmevel.tools.migrator;

import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class PCAHFMigrator extends MigratorMain {   
	private static YFCLogCategory cat = YFCLogCategory.instance(PCAHFMigrator.class);
	private static void printUsage() {
		// Exits with -1, so main does not continue.
		System.out.println("Usage java HFMigrator -PCACode -LastHF -NewHF -Version -YFS_HOME -variables variablefile -RI");
        System.exit (-1);        
	}
	
	
	/**
	 * Arguments by position are module code, last installed hot fix, new hot fix, a version text
	 * placed in installer file names, YFS_HOME, and two optional values forwarded to
	 * performMigration. Between 5 and 15 arguments pass the count check.
	 */
	public static void main (String[] sArgs) throws Exception {
		        int iLastInstalledHF=0;
		        int iNewHFToInstall=0;
		        int iIndexBuild=0;
		        String sVersion = null;
				String sInstallDir = "";
				String sXMLDir = "";
				String sLastInstalledHF = "";
				String sNewHFToInstall ="";
		        String sYFS_HOME = null;
		        String sModuleCode ="";
		        String sFolder = "";
		        String foundationVersion = "";
		        String sBaseInstallFile = "";
		        String sInstallerFileName ="";
		        List supportedVersionsList = new ArrayList();
		        int versionIndex=0;
		        try {

		        if (sArgs.length < 5 || sArgs.length > 15) {
		                printUsage();
		        }       
		        try {
				
	                sModuleCode = sArgs[0];
	                		    
				    // Module code "XYZ" loads /resources/XYZ_pca_hf_migrator.properties; a missing
				    // resource makes load fail, and the catch below only logs that.
				    InputStream in = PCAHFMigrator.class.getResourceAsStream("/resources/" + sModuleCode + "_pca_hf_migrator.properties");
				    Properties props = new Properties();
				    props.load(in);
					String supportedVersions = (String)props.get("pca.supported.foundation.versions"); 	
					// Split on commas without trimming, so an entry must equal the derived
					// foundation version exactly, spaces included.
					String[] supportedVersionsArr = supportedVersions.split(",");
					supportedVersionsList = Arrays.asList(supportedVersionsArr);			
					String version = YFSSystem.getVersion();             
		               
		            int iIndexPresentHF = version.indexOf("HF");
				 	iIndexBuild = version.indexOf("(Build");

			        if ((version == null) || (iIndexBuild == -1)){
			                     System.out.println("Version Number not correct. Please Install the New Hot fix Files/jars and then proceed with Data-Migration");                           
			                     System.exit (-1);
			        }
			        if (iIndexPresentHF == -1){
				        	// The foundation version is the text before the HF marker, or before
				        	// "(Build" when there is none, minus the one character just before it.
				        	// Both "9.5 HF3 (Build 7)" and "9.5 (Build 7)" give "9.5".
				        	foundationVersion = version.substring(0,(iIndexBuild -1));	
				        	 }
							else {
								 foundationVersion = version.substring(0,(iIndexPresentHF -1));
						        	 }
				    // A version not in the list gives -1, so the inner loop below never runs and
				    // no hot fix is migrated. If an exception stops this block before this line,
				    // versionIndex stays 0.
				    versionIndex = supportedVersionsList.indexOf(foundationVersion);			
		           
		           } catch (Exception ex) {
						// Failures in this block are only logged, so the run continues with
						// whatever values were set so far.
						YFCException yex = new YFCException(ex);  				
						ex.printStackTrace();
				        cat.error(yex);      	
		           }
		            try {	
		                sBaseInstallFile = System.getProperty("yfs.migrator.install.xml");
		            	// The path is split on "/" only: "a/b/Install.xml" gives install dir "a/b"
		            	// and installer name "Install".
		            	int iFileIndex =sBaseInstallFile.lastIndexOf ("/");
		            	if (iFileIndex != -1 ){
		            		sInstallDir = sBaseInstallFile.substring(0,iFileIndex);
		            	}
		            	int iExtnIndex = sBaseInstallFile.lastIndexOf (".xml");
		            	if (iExtnIndex != -1) {
		            		sInstallerFileName = sBaseInstallFile.substring(iFileIndex+1,iExtnIndex);
		            	}
		            	sXMLDir =  System.getProperty("yfs.migrator.xml.directory");
		        		sLastInstalledHF = sArgs[1];
		        		iLastInstalledHF = Integer.parseInt(sLastInstalledHF);
		                sNewHFToInstall = sArgs[2];
		                iNewHFToInstall = Integer.parseInt(sNewHFToInstall);
		                sVersion = sArgs[3];
		                sYFS_HOME = sArgs[4];	

		                // The new hot fix number must be strictly greater than the last installed
		                // one.
		                if (iLastInstalledHF >= iNewHFToInstall) {
		                    cat.info("Pre Data Migration Validation Failed.");				                               
		                    cat.info("You cannot proceed with data migration. The Last Installed Hot Fix Number is incorrect.");
		                    cat.info("Please Restart Data Migration with the correct Last Installed Hot Fix Number.");	
		                    
		                    System.exit(-1);
		                }
		

		            } catch (Exception ee) {
		                        // Reached for any exception in this block, such as a non-numeric
		                        // hot fix or an unset yfs.migrator.install.xml, and it then exits
		                        // with -1.
		                        cat.info("Pre Data Migration Validation failed.");
		                        System.out.print("Invalid Last Installed Hot Fix number. Please enter the correct Last Installed Hot Fix number.");                                
		                        cat.error(ee);      
		                        System.exit(-1);
		                }
		            	String sInstallerFile = "";
		                // Slot 0 holds "-xml" and slot 1 the installer file. Slots 2 and 3 hold
		                // arguments six and seven when more than five are given; otherwise they
		                // stay null.
		                String[] sMigratorMainArg = new String[4];	              
		                sMigratorMainArg[0] = "-xml";                   
		                // With last 2 and new 4, hot fixes 3 and then 4 are migrated, in that
		                // order.
		                for (int i = (iLastInstalledHF+1); i <= iNewHFToInstall; i++) {                
		                	// use the newest supported foundation version that has an installer file for this hot fix
		                	for (int j = versionIndex ; j >=0; j--) {
		            	              // The file name takes the form
		            	              // sInstallDir/Foundation_<version>/<installer
		            	              // name><sVersion>_HF<i>.xml.
		            	              sInstallerFile = sInstallDir + File.separator  + "Foundation_"+supportedVersionsList.get(j) +  File.separator + sInstallerFileName + sVersion
		            	              + "_HF"+ i + ".xml";	   		         
		            	              // This is set before the existence check, so after a miss it
		            	              // holds the last folder tried until a later match sets it
		            	              // again.
		            	              System.setProperty("yfs.migrator.xml.directory",sXMLDir + File.separator + "Foundation_" +supportedVersionsList.get(j));            	              			                
	            		               java.io.File f = new File(sInstallerFile);                
	            		               boolean bFileExists = f.exists();
	            		               if (bFileExists == false){
	            		               continue;
	            		               }
	            		               else {
		                               sMigratorMainArg[1] = sInstallerFile;
		                   	           if (sArgs.length > 5)
		                                {
		                                	    sMigratorMainArg[2] = sArgs[5];
		                                		sMigratorMainArg[3] = sArgs[6];
		                                }
		                	           // break keeps older foundation versions from also running
		                	           // this hot fix. When no version has the file, the hot fix
		                	           // is skipped without a message.
		                	           performMigration(sMigratorMainArg);
		                	           break;
	                         
		                	        }
		                	} 
		                }

		        } catch (Exception ex) {
					// Exceptions reaching this point are logged, and main then returns normally.
					YFCException yex = new YFCException(ex);  				
			        cat.error(yex);            
		        
		    }

		}

}
