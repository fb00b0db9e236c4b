package com.pelmevel.shared.omp.promising;

/**
 * A choice that promising saved for a line, as code outside the promising engine sees it.
 */
public interface YFSPromiseSavedChoiceProxy {
}
