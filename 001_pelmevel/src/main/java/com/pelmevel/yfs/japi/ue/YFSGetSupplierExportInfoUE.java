/*
 * Contract for a user exit that takes the environment and a YFSExtnSupplierExportInputInfoStruct
 * and returns a YFSExtnSupplierExportOutputInfoStruct, using structs in place of XML and
 * signalling failure through the checked YFSUserExitException.
 */
package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSExtnSupplierExportInputInfoStruct;
import com.pelmevel.yfs.japi.YFSExtnSupplierExportOutputInfoStruct;
import com.pelmevel.yfs.japi.YFSUserExitException;

public interface YFSGetSupplierExportInfoUE {
	public YFSExtnSupplierExportOutputInfoStruct getSupplierExportInfo(YFSEnvironment yfsenv, YFSExtnSupplierExportInputInfoStruct inStruct) throws YFSUserExitException;
}
