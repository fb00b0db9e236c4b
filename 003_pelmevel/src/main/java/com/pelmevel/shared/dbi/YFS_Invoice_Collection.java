/*
 * Declares an abstract invoice collection type that adds no members to its generated base class.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Invoice_CollectionBase;

public abstract class YFS_Invoice_Collection extends YFS_Invoice_CollectionBase {
}
