/*
 * Holds the running selections made while choosing a promise tree: a set of node and date
 * candidates to try, the minimum effective cost, the minimum shipment count and the best landed
 * cost.
 */
package com.pelmevel.omp.business.promising;

import java.util.Set;

public class YFSPromiseTreeSelectionHelper {

  private Set tryNodeDateSet = null;
  /**
   * Each numeric value starts at -1 until a setter replaces it.
   */
  private double minEffCost = -1D;
  private int minShipments = -1;
  private double dBestLandedCost = -1.0D;

  public int getMinShipments() {
    return minShipments;
  }

  public void setMinShipments(int dVal) {
    this.minShipments = dVal;
  }

  public Set getTryNodeDateSet() {
    return tryNodeDateSet;
  }

  public void setTryNodeDateSet(Set x) {
    tryNodeDateSet = x;
  }

  @Override
  public String toString() {
    // Delegates to the set, so setTryNodeDateSet must supply a set before this is called.
    return tryNodeDateSet.toString();
  }

  public double getMinEffCost() {
    return minEffCost;
  }

  public void setMinEffCost(double minEffCost) {
    this.minEffCost = minEffCost;
  }

  public double getBestLandedCost() {
    return dBestLandedCost;
  }

  public void setBestLandedCost(double cost) {
    dBestLandedCost = cost;
  }

}
