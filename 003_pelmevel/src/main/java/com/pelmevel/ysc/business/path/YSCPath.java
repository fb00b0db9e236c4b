/*
 * Represents one route through the organization graph for an enterprise: the ordered node codes
 * from source to destination, an accumulated weight and a stop count. The stop count is kept as
 * the list size minus two, which is the number of intermediate nodes. compareTo orders routes by
 * fewer stops first and then by lower weight.
 */
package com.pelmevel.ysc.business.path;

import com.pelmevel.yfc.core.YFCObject;

import java.util.ArrayList;
import java.util.LinkedList;

public class YSCPath implements Comparable<YSCPath> {

	private String enterpriseCode;

	private LinkedList<String> lstPath = new LinkedList<String>();

	private double weight;

	/**
	 * Updated only by setPath and addStopToPath; [A,B,C] gives 1, [A,B] gives 0, and a single node
	 * gives -1.
	 */
	private int numOfStops;

	public YSCPath(String sName) {
		enterpriseCode = sName;
	}

	private YSCPath() { // no op
	}

	/**
	 * Adds to the running total; setWeight replaces it.
	 */
	public void addWeight(double distance) {
		weight += distance;
	}

	public LinkedList<String> getPath() {
		return lstPath;
	}

	public void setPath(LinkedList<String> path) {
		lstPath = path;
		setNumOfStops(lstPath.size() - 2);
	}
	public void addStopToPath(String stop) {
		if(YFCObject.isNull(lstPath)) lstPath = new LinkedList<String>();
		lstPath.add(stop);
		setNumOfStops(lstPath.size() - 2);
	}

	public String getName() {
		return enterpriseCode;
	}

	public void setName(String name) {
		enterpriseCode = name;
	}

	/**
	 * On an empty path, getFirst and getLast throw NoSuchElementException.
	 */
	public String getSource() {
		return lstPath.getFirst();
	}

	public String getDestination() {
		return lstPath.getLast();
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public int getNumOfStops() {
		return numOfStops;
	}

	private void setNumOfStops(int num) {
		numOfStops = num;
	}

	/**
	 * Equal stop counts compare by weight: weights 5 and 3 give 1. Otherwise the difference is
	 * returned: stops 0 against 2 give -2.
	 */
	public int compareTo(YSCPath o) {
		if (YFCObject.equals(this.numOfStops, o.numOfStops)) {
			if (this.weight > o.weight) {
				return 1;
			} else if (this.weight == o.weight) {
				return 0;
			}
			return -1;
		}
		return this.numOfStops - o.numOfStops;
	}

	/**
	 * Wraps a copy of the node list, so changes to the result do not affect this path.
	 */
	public ArrayList<LinkedList<String>> getAllPathsInPath() {
		
		ArrayList<LinkedList<String>> al = new ArrayList<LinkedList<String>>();
		
		LinkedList<String> ll = new LinkedList<String>(lstPath);
		
		al.add(ll);
		
		return al;
		
	}

	/**
	 * Enterprise E with path [A,B] gives "E:::A:B"; without an enterprise the result is "A:B".
	 */
	public String toString() {
		if (YFCObject.isVoid(lstPath)) {
			return super.toString();
		}
		String sPath = "";

		if (!YFCObject.isVoid(this.enterpriseCode)) {
			sPath = this.enterpriseCode + "::";
		} 
		
		for (int i = 0; i < lstPath.size(); i++) {
			if (YFCObject.isVoid(sPath)) {
				sPath = lstPath.get(i);
			} else {
				sPath += (":" + lstPath.get(i));
			}
		}
		return sPath;
	}
	
	/**
	 * Paths are equal when both the enterprise code and the node list match; when either is void,
	 * identity is used instead.
	 */
	public boolean equals(YSCPath obj){
		if(!YFCObject.isVoid(obj) && !YFCObject.isVoid(this.enterpriseCode) ){
			return this.enterpriseCode.equals(((YSCPath) obj).enterpriseCode) && this.lstPath.equals(((YSCPath) obj).getPath());
		}
		else
			return super.equals(obj);
		
	}

}
