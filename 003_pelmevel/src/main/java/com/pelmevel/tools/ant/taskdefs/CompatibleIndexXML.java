/*
 * An Ant task that parses an XML input file and hands it, with an index name, to
 * getIndexCompatibleXML on a helper class loaded by reflection. It writes the returned document to
 * outfile or to standard output. execute checks the required index and infile attributes and gets
 * a TestingContext for userid (or "admin") and the index. It logs the database time and delegates
 * to executeIndexXML, which commits the context after writing. Any exception in that run reaches
 * the build as a BuildException that carries the original message and cause.
 */
package com.pelmevel.tools.ant.taskdefs;

import com.ibm.sterling.G11N;
import com.pelmevel.tools.ant.TestingContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

public class CompatibleIndexXML extends Task {
	/**
	 * Maps each level name that setLoglevel accepts to its numeric threshold; the static block
	 * below fills it once for all instances.
	 */
	private static Map logLevelMap = new HashMap(); 
	/**
	 * Resolved with Class.forName when the task runs, so the helper only has to be on the
	 * classpath at execution time.
	 */
	private static final String classname =  "com.pelmevel.ssi.utils.transform.Helper";
	private static final String methodName = "getIndexCompatibleXML";
	private String index;
	private File infile;
	private File outfile;

	public String getIndex() {
		return index;
	}
	public void setIndex(String index) {
		this.index = index;
	}

	public void setInfile(File f) {
		this.infile = f;
	}

	public void setOutfile(File s) {
		this.outfile = s;
	}

	private List<IgnoreAttribute> ignoreAttrList = new LinkedList<IgnoreAttribute>();

	public void addIgnoreAttribute(IgnoreAttribute attr) {
		ignoreAttrList.add(attr);
	}
	

    private boolean logEnabled =   false;
    /**
     * Starts at 45000, above every value in logLevelMap, so the first recognised level always
     * lowers it.
     */
    public int iLogLevel = 45000;
    
    /**
     * Names not found in logLevelMap are ignored. A recognised level can only lower iLogLevel:
     * ERROR (40000) then DEBUG (10000) gives 10000, and the reverse order gives the same.
     */
    public void setLoglevel(String sLogLevel)
    {
    		int level;
    		if(logLevelMap.containsKey(sLogLevel)) {
    			level = ((Integer) logLevelMap.get(sLogLevel)).intValue();
    			logEnabled =  true;
    			iLogLevel = Math.min(iLogLevel, level);
    		}
    }

    /**
     * Each boolean setter acts only on true; false leaves the current level as it was and cannot
     * raise a level set earlier.
     */
    public void setError(boolean value) {
    	if(value)
    		setLoglevel("ERROR");
    }

    public void setWarn(boolean value) {
    	if(value)
    		setLoglevel("WARN");
    }

    public void setInfo(boolean value) {
    	if(value)
    		setLoglevel("INFO");
    }

    public void setTimer(boolean value) {
    	if(value)
    		setLoglevel("TIMER");
    }

    public void setSqldebug(boolean value) {
    	if(value)
    		setLoglevel("SQLDEBUG");
    }

    public void setDebug(boolean value) {
    	if(value)
    		setLoglevel("DEBUG");
    }

    public void setVerbose(boolean value) {
    	if(value)
    		setLoglevel("VERBOSE");
    }

    static {
        logLevelMap.put("VERBOSE", new Integer(9000) );
        logLevelMap.put("DEBUG", new Integer(10000) );
        logLevelMap.put("SQLDEBUG", new Integer(14000) );
        logLevelMap.put("TIMER", new Integer(16000) );
        logLevelMap.put("INFO", new Integer(20000) );
        logLevelMap.put("WARN", new Integer(30000) );
        logLevelMap.put("ERROR", new Integer(40000) );
    }

	/**
	 * Passed to TestingContext.getInstance; while it is null, execute uses "admin" instead.
	 */
	public String userid = null;
	public void setUserid(String s) {
		userid = s;
	}

	public void execute() {
		
		// Both mandatory checks run before any context is created, so a missing attribute fails at
		// the task's location without touching the database.
		if(index == null)
			throw new BuildException(G11N.getString("resources/afc","index name is mandatory"), getLocation());
		
		if(infile==null)
			throw new BuildException(G11N.getString("resources/afc","input file name is mandatory"), getLocation());
		
		// Reset the logging state
		logEnabled =  false;
		// 45000 equals the field's initial value, so any level chosen through the setters is
		// replaced for this run.
		iLogLevel =  45000;
		TestingContext testingContext = null;
		try {
			testingContext = null;

			if (userid == null) {
				testingContext = TestingContext.getInstance("admin", index);
			} else {
				testingContext = TestingContext.getInstance(userid, index);
			}
			
			Long start = new Long(System.currentTimeMillis());
			log(G11N.getString("resources/afc", "DBTime is") + " " + 
							testingContext.getYCPContext().getDBDate(), Project.MSG_INFO);
			 
			executeIndexXML(testingContext,  index , infile);
			
		} catch (YFSException yfcex) {
			log("YFSException", Project.MSG_DEBUG);
			yfcex.printStackTrace();
			throw new BuildException(yfcex.getMessage(), yfcex, getLocation());
		} catch (YFCException e) {
			log("YFCException", Project.MSG_DEBUG);
			e.printStackTrace();
			throw new BuildException(e.getMessage(), e, getLocation());
		} catch (Exception e) {
			log("Exception", Project.MSG_DEBUG);
			e.printStackTrace();
			throw new BuildException(e.getMessage(), e, getLocation());
		}

	}
	/**
	 * The helper needs a public no-argument constructor for newInstance, and the method must be
	 * public with parameters (String, YFCDocument) for getMethod to find it.
	 */
	private void executeIndexXML(TestingContext testingContext,  String indexName,  File file) throws Exception {
		try {
			testingContext.getYCPContext();
			YFCDocument inDoc = null; 

			// execute has already rejected a null infile, so on that path the helper always
			// receives a parsed document.
			if(file!=null)
				inDoc = YFCDocument.parse(new FileInputStream(file));
			YFCDocument indexout = null;
			YFCDocument inxmldoc = inDoc != null ? inDoc : null;
					
			log(G11N.getString("resources/afc", "Invoking") + " " + classname + ".");
			
			Class clazz = Class.forName(classname);

			log(G11N.getString("resources/afc","Class") + " " + classname
							+ G11N.getString("resources/afc", "found"), Project.MSG_VERBOSE);

			Object o = clazz.newInstance();

			log(G11N.getString("resources/afc","Class") + " " + classname
							+ G11N.getString("resources/afc", "instantiated"), Project.MSG_VERBOSE);

			log(G11N.getString("resources/afc", "Calling method") + " " + methodName, Project.MSG_VERBOSE);
			Method m = clazz.getMethod(methodName, 
							String.class, YFCDocument.class);

			log(G11N.getString("resources/afc", "Call to  method")+" " + methodName + 
							" " +G11N.getString("resources/afc", "finished."), Project.MSG_VERBOSE);

			 // An exception thrown inside the helper arrives wrapped in an
			 // InvocationTargetException, which execute's generic handler turns into a
			 // BuildException.
			 indexout =(YFCDocument)m.invoke(o, indexName,inxmldoc);

			log( indexout == null ? 
							G11N.getString("resources/afc", "index xml is null") :
							G11N.getString("resources/afc", "index xml returned not null output"), Project.MSG_VERBOSE);

			// Non-null output goes to outfile when it is set, otherwise to System.out. Null output
			// is an error only when outfile was requested; without outfile nothing is written and
			// the run still commits.
			if(indexout != null) {
				if(outfile != null) {
					indexout.serialize(new FileOutputStream(outfile));
				}else{
					indexout.serialize(System.out);
				}
			}else{
				if(outfile != null) {
					// This BuildException is caught again by execute's generic handler and
					// rewrapped with the same message.
					throw new BuildException("index '" + index + "'"+ " " + 
							G11N.getString("resources/afc", "didnot return any output!"),getLocation());
				}
			}
			// Reached only when every earlier step succeeded; any exception skips the commit.
			testingContext.commit();

		} catch (Exception e) {
			throw e;
		}
	}


}
