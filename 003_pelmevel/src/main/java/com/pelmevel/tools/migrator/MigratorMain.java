package com.pelmevel.tools.migrator;

import com.pelmevel.tools.util.ArgumentParser;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Runs the migrators of an installer file (-xml FILE). The installer is a tree of Task elements:
 * each names its migrator in Class (a class of this package or a full class name), holds its
 * restart information in TaskInfo and its sub-tasks in ChildTasks; When="AfterChildren" runs a task
 * after its sub-tasks, any other value before them. Progress is kept in a restart file beside the
 * installer (NAME.restart for NAME.xml); when that file exists, the run resumes from it.
 */
public class MigratorMain {

	private static YFCLogCategory cat = YFCLogCategory.instance(MigratorMain.class);

	private YFCDocument restartDoc;
	private File restartFile;

	public static void performMigration(String[] args) throws Exception {
		String installer = new ArgumentParser(args).getOptions().get("xml");
		if (installer == null || installer.length() == 0) {
			throw new IllegalArgumentException("Usage: -xml installer.xml");
		}
		File installerFile = new File(installer);
		String name = installerFile.getName();
		int dot = name.lastIndexOf('.');
		// E.g. /x/setup.xml gives /x/setup.restart; a name without a dot just gains ".restart".
		File restartFile = new File(installerFile.getAbsoluteFile().getParentFile(), (dot == -1 ? name : name.substring(0, dot)) + ".restart");
		MigratorMain main = new MigratorMain();
		// An existing restart file replaces the installer entirely, so later edits to the
		// installer are not read while it exists.
		main.restartDoc = YFCDocument.getDocumentFor(restartFile.exists() ? restartFile : installerFile);
		main.restartFile = restartFile;
		main.run();
	}

	private void run() throws Exception {
		YCPContext env = new YCPContext("YFS", "YFS");
		try {
			runTask(env, restartDoc.getDocumentElement());
		} catch (Exception ex) {
			// One context serves the whole tree; a failure rolls back only uncommitted work, and
			// tasks already committed stay marked in the restart file.
			env.rollback();
			throw ex;
		} finally {
			env.close();
		}
	}

	private void runTask(YCPContext env, YFCElement task) throws Exception {
		// Any other When, including none, runs the task before its sub-tasks.
		boolean afterChildren = "AfterChildren".equals(task.getAttribute("When"));
		if (!afterChildren) {
			migrate(env, task);
		}
		YFCElement childTasks = task.getChildElement("ChildTasks");
		if (childTasks != null) {
			for (YFCElement child : childTasks.getChildren("Task")) {
				runTask(env, child);
			}
		}
		if (afterChildren) {
			migrate(env, task);
		}
	}

	private void migrate(YCPContext env, YFCElement task) throws Exception {
		YFCElement taskInfo = task.getChildElement("TaskInfo", true);
		String className = task.getAttribute("Class");
		// A completed task is skipped, but its sub-tasks still run, each checked on its own.
		if (taskInfo.getBooleanAttribute("Completed")) {
			cat.info("Already completed: " + className + " " + task.getAttribute("Description"));
			return;
		}
		// A name without a dot is taken as a class of this package.
		if (className.indexOf('.') == -1) {
			className = MigratorMain.class.getPackage().getName() + "." + className;
		}
		cat.info("Running " + className + " " + task.getAttribute("Description"));
		// The class needs an accessible no-argument constructor and must extend
		// DefaultMigratorImpl, else this throws.
		DefaultMigratorImpl migrator = (DefaultMigratorImpl) Class.forName(className).getDeclaredConstructor().newInstance();
		migrator.setMain(this);
		migrator.migrate(env, taskInfo);
		// Saved again after the migrator, so a completion mark set without a commit still reaches
		// the file.
		saveRestartFile();
	}

	void saveRestartFile() throws IOException {
		// Overwrites the restart file with the whole tree, carrying every TaskInfo mark so far.
		OutputStream out = new FileOutputStream(restartFile);
		try {
			restartDoc.serialize(out);
		} finally {
			out.close();
		}
	}
}
