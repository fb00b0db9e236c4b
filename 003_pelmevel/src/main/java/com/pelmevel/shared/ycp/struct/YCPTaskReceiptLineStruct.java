/*
 * Pairs a task with a receipt line record so both travel as one value. It has plain getters and
 * setters and no checks, and both fields are null until set.
 */
package com.pelmevel.shared.ycp.struct;

import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.shared.dbi.YFS_Task;

/**
 * Struct to return the task for a receipt line.
 * 
 */
public class YCPTaskReceiptLineStruct {
	private YFS_Task task;
	private YFS_Receipt_Line receiptLine;

	public YFS_Receipt_Line getReceiptLine() {
		return receiptLine;
	}

	public void setReceiptLine(YFS_Receipt_Line receiptLine) {
		this.receiptLine = receiptLine;
	}

	public YFS_Task getTask() {
		return task;
	}

	public void setTask(YFS_Task task) {
		this.task = task;
	}

}
