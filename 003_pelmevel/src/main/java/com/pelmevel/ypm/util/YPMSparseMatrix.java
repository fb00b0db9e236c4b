package com.pelmevel.ypm.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A matrix that holds only the cells set, reachable by row and by column. C is the column index,
 * R the row index and V the cell value. Rows and columns keep the order they were first used in.
 */
public class YPMSparseMatrix<C, R, V> {

	/**
	 * Each cell is held twice, by row and by column; setCell and removeCell keep both maps in
	 * step.
	 */
	private Map<R, Map<C, V>> rows = new LinkedHashMap<R, Map<C, V>>();
	private Map<C, Map<R, V>> columns = new LinkedHashMap<C, Map<R, V>>();

	/**
	 * Null both for an unset cell and for a cell set to null.
	 */
	public V getCell(R rowIndex, C colIndex) {
		Map<C, V> row = rows.get(rowIndex);
		return row == null ? null : row.get(colIndex);
	}

	public void setCell(R rowIndex, C colIndex, V value) {
		Map<C, V> row = rows.get(rowIndex);
		if (row == null) {
			row = new LinkedHashMap<C, V>();
			rows.put(rowIndex, row);
		}
		// Setting a cell again replaces its value in both maps and keeps its first position.
		row.put(colIndex, value);
		Map<R, V> column = columns.get(colIndex);
		if (column == null) {
			column = new LinkedHashMap<R, V>();
			columns.put(colIndex, column);
		}
		column.put(rowIndex, value);
	}

	public V removeCell(R rowIndex, C colIndex) {
		Map<C, V> row = rows.get(rowIndex);
		if (row == null) {
			return null;
		}
		V value = row.remove(colIndex);
		// Empty rows and columns are dropped, so getRow and getColumn return null rather than an
		// empty map.
		if (row.isEmpty()) {
			rows.remove(rowIndex);
		}
		Map<R, V> column = columns.get(colIndex);
		if (column != null) {
			column.remove(rowIndex);
			if (column.isEmpty()) {
				columns.remove(colIndex);
			}
		}
		return value;
	}

	/**
	 * The cells of one row by column, or null when the row holds none.
	 */
	public Map<C, V> getRow(R rowIndex) {
		// The stored map itself, not a copy.
		return rows.get(rowIndex);
	}

	/**
	 * The cells of one column by row, or null when the column holds none.
	 */
	public Map<R, V> getColumn(C colIndex) {
		return columns.get(colIndex);
	}

	/**
	 * A copy of the row indexes, so cells may be removed while it is walked.
	 */
	public List<R> getRowIndices() {
		return new ArrayList<R>(rows.keySet());
	}
}
