/*
 * Sets the property called name to the value of the property whose name is held in value, one step
 * of indirection. Nothing is set when the referenced property is undefined, and the property task
 * leaves an already-defined name unchanged.
 */
package com.pelmevel.tools.ant;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.taskdefs.Property;

public class Eval extends Task {

    private String name = null;

    private String value = null;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    private void validate() {
        // Fails the build unless both name and value are set.
        if (name == null || value == null) throw new BuildException("Either name or value must be passed");
    }

    /**
     * Execute the objects
     *
     * @exception BuildException on error
     */
    public void execute() throws BuildException {
        validate();
        // value is looked up as a property name: value "env" with env=prod sets name to "prod".
        String svalue = getProject().getProperty(value);
        if (svalue != null) {
            Property p = (Property) project.createTask("property");
            p.setName(name);
            p.setValue(svalue);
            p.execute();
        }
    }
}
