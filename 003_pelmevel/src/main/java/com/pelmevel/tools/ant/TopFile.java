/*
 * Sets an Ant property to the lowest-sorting file name across the nested filesets, or to the
 * highest when reversesort is true. Each fileset sorts its included paths and contributes its
 * first or last one. Those picks are then sorted again and the same end is taken.
 */
package com.pelmevel.tools.ant;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.taskdefs.Property;
import org.apache.tools.ant.types.FileSet;

public class TopFile extends Task {

	private List filesets;

	public TopFile() {
		super();
		filesets = new LinkedList();
	}

	public void addFileset(FileSet fs) {
		filesets.add(fs);
	}

	private String property = null;

	public void setProperty(String property) {
		this.property = property;
	}

	private boolean reversesort = false;

	public void setReversesort(boolean reversesort) {
		this.reversesort = reversesort;
	}

	public void execute() throws BuildException {

		Iterator it = filesets.iterator();
		List files = new LinkedList();
		while (it.hasNext()) {
			FileSet fs = (FileSet) it.next();
			DirectoryScanner ds = fs.getDirectoryScanner(getProject());
			ds.getBasedir();
			String[] file = ds.getIncludedFiles();
			// Sorting uses String order of relative paths, so it is case-sensitive and not
			// numeric: v10.jar sorts before v9.jar.
			Arrays.sort(file);
			if (file.length > 0) {
				if (reversesort) {
					files.add(file[file.length - 1]);
				} else {
					files.add(file[0]);
				}
			}
		}
		Collections.sort(files);
		String top = null;
		// When no fileset includes any file, no property is set.
		if (files.size() > 0) {
			if (reversesort) {
				top = (String) files.get(files.size() - 1);
			} else {
				top = (String) files.get(0);
			}
			// Setting the value through a property task follows Ant's rule that an existing
			// property keeps its value.
			Property p = (Property) project.createTask("property");
			p.setName(property);
			p.setValue(top);
			p.execute();
		}

	}

}
