/*
 * Writes the table types known to YSCColonyDbHelper into a properties-style file as a single line,
 * table.types=..., with the names joined by commas. execute does all the work. Failures are sent
 * to the task's log and not rethrown, so the build carries on.
 */
package com.pelmevel.tools.ant;

import com.pelmevel.shared.ysc.util.YSCColonyDbHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.Path;
import org.apache.tools.ant.types.Reference;

public class TableTypes extends Task {

  private static YFCLogCategory _cat = YFCLogCategory
      .instance(TableTypes.class);

  private Path         classpath;
  
  private Reference    ref;
  
  private File         tableTypesFile;  //table.types file to be written

  public TableTypes() {
    super();
  }

  public void setTableTypesFile(File f){
    this.tableTypesFile = f;
  }
  
  public void setClasspathRef(Reference r) {
    createClasspath().setRefid(r);
    this.ref = r;
  }

  /**
   * Creates the outer Path on first use and returns a new nested path on each call, so each call
   * to setClasspathRef adds one referenced element.
   */
  public Path createClasspath() {
    if (this.classpath == null) {
      this.classpath = new Path(getProject());
    }
    return this.classpath.createPath();
  }

  public void execute() throws BuildException {
    try {
    	_cat.verbose("setting table types to .." + tableTypesFile.getName());

        YSCColonyDbHelper dbHelper = YSCColonyDbHelper.getInstance();
        
        FileWriter outFileWriter = null;
        if (!YFCObject.isVoid(tableTypesFile)) {
          outFileWriter = new FileWriter(tableTypesFile);
        } 
        // The comma is appended only when another name follows. A list of A, B, C gives A,B,C with
        // no trailing comma, and an empty list gives an empty value.
        StringBuffer sbuf = new StringBuffer();    
        for (Iterator iter = dbHelper.getTableTypeList().iterator(); iter.hasNext(); ) {			  
        	String tt = (String)iter.next();
        	sbuf.append(tt.toString() );
          if (iter.hasNext()) {
            sbuf.append(",");
          }
        }
        _cat.verbose("Table Types found: " + sbuf.toString());
        // The file gets no trailing newline.
        outFileWriter.write("table.types=" + sbuf.toString());
        if (!YFCObject.isVoid(outFileWriter)) {
          outFileWriter.close();
          log("Table Types information written to file " + this.tableTypesFile + ".", Project.MSG_INFO);
        }    
    }
    catch (IOException ex){
      log("IOException: " + ex.getMessage());
    }
    catch (Exception ex){
      log("Exception: " + ex.getMessage());
    }
  }
}
