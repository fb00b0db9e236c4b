/*
 * When Cassandra is enabled, this finds text files in the database/cassandra folder under the
 * install directory and sends each file's whole content to the Cassandra data store as one batch.
 * It runs every file ending in "_tables.txt" first and then every file ending in "_index.txt".
 * main builds the folder path, getFilteredFileList picks files with the inner suffix filter, and
 * executeTask reads each file through getFileText and runs it. isDBInitRequired is a separate
 * property check that main does not call.
 */
package com.pelmevel.tools.migrator;

import com.ibm.sterling.Utils;
import com.ibm.sterling.afc.cassandra.PLTCassandraDataStore;
import com.ibm.sterling.afc.cassandra.PLTCassandraUtil;
import com.sterlingcommerce.woodstock.install.utils.CommonUtils;
import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.pelmevel.yfc.util.YFCException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Properties;

public class CassandraTableLoader {
	
	protected static final String _TABLETXTFILTER = "_tables.txt";
	protected static final String _INDEXTXTFILTER = "_index.txt";
     
	 public static void main(String[] args) {
	        System.out.println ("CassandraTableLoader: Task Begin");
	        

	        System.out.println("Cassandra is " + (PLTCassandraUtil.isEnabled() ? "Enabled" : "Disabled"));

	        if (PLTCassandraUtil.isEnabled()) {
	        	
	        	// The folder comes from the INSTALL_DIR property of the si_config property set,
	        	// with database and cassandra appended.
	        	String sCassDir = CommonUtils.AddDirSeparator(Manager.getProperty("si_config", "INSTALL_DIR")) + File.separator + "database" + File.separator + "cassandra";
	        	     
	        	File cassDir = new File(sCassDir); // the path in the properties file
	                         
	            // table files are executed before index files
	            executeTask(getFilteredFileList(cassDir, _TABLETXTFILTER));
	            executeTask(getFilteredFileList(cassDir, _INDEXTXTFILTER));
	                                    
	            // Reached only when both passes succeed, because executeTask throws on the first
	            // file that fails.
	            PLTCassandraUtil.closeSession();

	        }
	        
	        System.out.println ("CassandraTableLoader: Task Complete");
	    }
	 
	 /**
	  * Files come back in whatever order File.listFiles gives, which is not guaranteed to be
	  * sorted, so files within one pass run in no fixed order.
	  */
	 protected static File[] getFilteredFileList(File searchPath, String fileNameEndWith) {
		
		 CassandraTableLoader oCTL = new CassandraTableLoader();
		 // CassandraFileFilter is a non-static inner class, so creating it needs a throwaway outer
		 // instance.
		 FilenameFilter tablefilter = oCTL.new CassandraFileFilter(fileNameEndWith);
	     return searchPath.listFiles(tablefilter);
		 
	 }
	 
	 protected static void executeTask(File[] files) {
		 
		 // An exception from reading or executing one file is wrapped and rethrown, so later files
		 // in the array are not run.
		 for (File cassFile : files) {
	                try {
	                    String text = getFileText(cassFile);
	                    System.out.println("Executing File - " + cassFile.getName());
	                    PLTCassandraDataStore.getInstance().executeBatch(text);
	                } catch (Exception e) {
	                    throw new YFCException(e);
	                }
	            }
		
	 }

	    /**
	     * Joins all lines with the platform line separator and leaves one separator after the last
	     * line; an empty file gives "".
	     */
	    protected static String getFileText(File path) throws IOException {
	        FileReader fr = new FileReader(path);
	        BufferedReader br = new BufferedReader(fr);
	        StringBuilder buff = new StringBuilder();
	        String line = "";
	        try {
	            while ((line = br.readLine()) != null)
	                buff.append(line).append(System.getProperty("line.separator"));
	        } catch (IOException e) {
	            throw e;
	        } finally {
	            try {
	                br.close();
	            } catch (Exception e) {
	                throw new YFCException("YFS10340");
	            }
	        }
	        String text = buff.toString();
	        return text;
	    }

	    protected static boolean isDBInitRequired(Properties properties) {
			// DB init is off when NO_DBVERIFY is true or REINIT_DB is false; NO_DBVERIFY=false
			// with REINIT_DB=true returns true.
			if (Utils.isTrue(properties.getProperty("NO_DBVERIFY")) || Utils.isFalse(properties.getProperty("REINIT_DB")) ) {
		      	   System.out.println("DBINIT DISABLED");
		           return false;
		    }
	        return true;
	    }
	    public class CassandraFileFilter implements FilenameFilter {
	    	
	    	 private String _FilterTypeEndWithKeyword = null;
	    	 
	    	 public CassandraFileFilter(String sFilterKeyword){
	    		 
	    		 _FilterTypeEndWithKeyword = sFilterKeyword;
	    		 
	    	 }
	    
			@Override
			public boolean accept(File dir, String name) {
				// A case-sensitive suffix test on the file name only; the directory argument is
				// ignored.
				return name.endsWith(_FilterTypeEndWithKeyword);
			}
	    	
	    }



}
