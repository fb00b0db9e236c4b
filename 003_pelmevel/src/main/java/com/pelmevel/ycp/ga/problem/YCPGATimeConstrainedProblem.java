/*
 * Adds a run-time limit, in minutes, to a problem's evolution limits.
 */
package com.pelmevel.ycp.ga.problem;

public interface YCPGATimeConstrainedProblem extends YCPGAProblem {

    public double getMaximumTimeInMinutesToRun();
}
