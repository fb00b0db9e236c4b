/*
 * Tracks a line's amount and the price of each of its units, stored as a linked list of index
 * ranges that each share one unit amount. The three-argument constructor starts with one range
 * covering units 0 to quantity-1. setUnitAmount splits or merges ranges as single units are
 * repriced, getUnitAmount looks a unit up, and clone copies every range so the copy can be
 * repriced on its own.
 */
package com.pelmevel.ypm.business.cartPricer.apps;

import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.LinkedList;
import java.util.ListIterator;

public class LineInfo {
	private double m_amount = 0;
	private double m_quantity = 0;
	private final LinkedList<Range> m_unitAmounts = new LinkedList<Range>();
	
	public LineInfo(double amount) {
		m_amount = amount;
	}
	
	public LineInfo(double amount, double unitAmount, double quantity) {
		m_amount = amount;
		m_quantity = quantity;
		// Quantity is cast to int, so 3.0 units gives the range 0..2, and a quantity of 0 gives a
		// range ending at -1 that no index matches.
		m_unitAmounts.add(new Range(0, (int)(quantity - 1), unitAmount));
	}
	
	public double getAmount() {
		return m_amount;
	}
	
	public void setAmount(double amount) {
		m_amount = amount;
	}
	
	public int getQuantity() {
		return (int)m_quantity;
	}
	
	public double getUnitAmount(int index) {
		double unitAmount = 0;
		ListIterator<Range> it = m_unitAmounts.listIterator();
		while (it.hasNext()) {
			Range r = it.next();
			if (index >= r.getStart() && index <= r.getEnd()) {
				unitAmount = r.getUnitAmount();
				break;
			}
		}
		
		// An index outside every range yields 0.
		return unitAmount;
	}
	
	public void setUnitAmount(int index, double unitamount) {
		// Amounts at or below zero are clamped to 0.
		if (YFCDoubleUtils.lessThanEqualTo(unitamount, 0))
			unitamount = 0;
		ListIterator<Range> it = m_unitAmounts.listIterator();
		Range current = null;
		while (it.hasNext()) {
			current = it.next();
			if (index >= current.getStart() && index <= current.getEnd()) {
				break;
			}
		}
		
		// Stepping back over the range just returned leaves the cursor before it, so the next
		// previous() call yields the range ahead of it.
		it.previous();
		Range prev = null;
		if (it.hasPrevious()) {
			prev = it.previous();
			// Example: with [0,2] at 10, setting unit 0 to 8 inserts [0,0] at 8 before [1,2];
			// setting unit 1 to 8 then finds the equal previous range and leaves [0,1] at 8 and
			// [2,2] at 10.
			if (YFCDoubleUtils.equals(prev.getUnitAmount(), unitamount)) {
				prev.setEnd(index);
				current.setStart(index + 1);
				// A range left with its start past its end is dropped from the list.
				if (current.getStart() > current.getEnd())
					m_unitAmounts.remove(current);
			}
			// prev does not have the same unit amount
			else if (index == current.getEnd()) {
				current.setUnitAmount(unitamount);
			}
			else {
				it.next(); // cursor was moved backward when previous() was called.
				// The cursor now sits between prev and current, so the one-unit range is inserted
				// between them.
				it.add(new Range(index, index, unitamount));
				current.setStart(index + 1);
			}
		}
		else if (index == current.getEnd())
			current.setUnitAmount(unitamount);
		else {
			// With no earlier range the cursor is before current, so the new range goes in ahead
			// of it.
			it.add(new Range(index, index, unitamount));
			current.setStart(index + 1);
		}
	}
	
	public Object clone() {
		LineInfo info = new LineInfo(m_amount);
		info.m_quantity = m_quantity;
		for (Range r : m_unitAmounts) {
			// Each Range is cloned, so repricing the copy leaves this line's ranges unchanged.
			info.m_unitAmounts.add((Range)r.clone());
		}
		
		return info;
	}
	
	class Range {
		private int m_start = 0;
		private int m_end = 0;
		private double m_unitamount = 0;
		
		Range(int start, int end, double unitamount) {
			m_start = start;
			m_end = end;
			m_unitamount = unitamount;
		}
		
		int getStart() {
			return m_start; 
		}
		void setStart(int start) {
			m_start = start;
		}
		
		int getEnd(){
			return m_end;
		}
		void setEnd(int end) {
			m_end = end;
		}
		
		double getUnitAmount() {
			return m_unitamount;
		}
		void setUnitAmount(double unitAmount) {
			m_unitamount = unitAmount;
		}
		
		public Object clone() {
			return new Range(m_start, m_end, m_unitamount);
		}
	}
	
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[ ");
		for (Range r : m_unitAmounts) {
			sb.append("[");
			sb.append(r.getStart());
			sb.append(" ");
			sb.append(r.getEnd());
			sb.append(" ");
			sb.append(r.getUnitAmount());
			sb.append("]");
		}
		sb.append("] ");
		sb.append(m_amount);
		
		return sb.toString();
	}
}
