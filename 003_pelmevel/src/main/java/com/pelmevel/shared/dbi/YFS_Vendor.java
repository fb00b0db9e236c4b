/*
 * Abstract subclass of YFS_VendorBase that declares no members of its own.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Vendor extends com.pelmevel.shared.dbclasses.YFS_VendorBase{
    
}
