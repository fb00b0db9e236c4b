package com.pelmevel.shared.omp;

/**
 * Works out ship and delivery dates between two nodes from their transfer schedule. Callers use
 * the implementation directly.
 */
public interface OMPTransferScheduleDateCalculator {
}
