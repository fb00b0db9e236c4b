/*
 * Extends Ant's SQLExec so that each statement is logged and timed, and errors are logged before
 * being rethrown. When traceLevel is set, each call applies that level under the YCPSQLExec name
 * and registers the name. The finally block removes the registration again, so it lasts for one
 * statement only.
 */
package com.pelmevel.tools.ant;

import com.pelmevel.ycp.sys.admin.YCPLoggerImpl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogRegistry;

import java.io.PrintStream;
import java.sql.SQLException;

import org.apache.tools.ant.taskdefs.SQLExec;

public class YCPSQLExec extends SQLExec {
  private static YFCLogCategory _cat = YFCLogCategory.instance(YCPSQLExec.class);
 
  private String traceLevel = null;

  protected void execSQL(String sql, PrintStream out) throws SQLException {
      try{
    	
    	if(!YFCObject.isVoid(traceLevel)) {
    	  YCPLoggerImpl.getInstance().setTraceLevel("YCPSQLExec", "YCPSQLExec", 
    			  getTraceLevel());
    	  YFCLogRegistry.add("YCPSQLExec", "YCPSQLExec");
    	}
    	_cat.beginTimer("execSQL");
        _cat.info(sql);
        super.execSQL(sql, out);
      }
      catch (RuntimeException ex){
        _cat.error("Error while executing SQL: " + sql);
        _cat.error(ex);         
        // The exception is rethrown unchanged, so the caller sees the same failure it would
        // without this wrapper.
        throw ex;
      }
      catch (SQLException ex){
        _cat.error("Error while executing SQL: " + sql);
        _cat.error(ex);         
        throw ex;      
      }  
      finally {
    	_cat.endTimer("execSQL");
        if(!YFCObject.isVoid(getTraceLevel())) 
          YFCLogRegistry.remove("YCPSQLExec", "YCPSQLExec");
      }
  }
  
  // methods added for ant
  public String getTraceLevel() {
    return traceLevel;
  }

  /**
   * Set from the traceLevel attribute of the Ant task. An empty or unset value skips the trace
   * setup.
   */
  public void setTraceLevel(String traceLevel) {
    this.traceLevel = traceLevel;
  }
}
