package com.pelmevel.yfc.util.rtbuild.ant;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Base of the merge tasks of the runtime build: the task's work is executeTask, and any failure of
 * it fails the build.
 */
public abstract class MergeTask extends Task {

    public void execute() throws BuildException {
        try {
            executeTask();
        } catch (BuildException e) {
            // Passed on unchanged, keeping its own message and location.
            throw e;
        } catch (Exception e) {
            // Any other exception, checked or not, is wrapped with the task's location.
            throw new BuildException(e.getMessage(), e, getLocation());
        }
    }

    protected abstract void executeTask() throws Exception;
}
