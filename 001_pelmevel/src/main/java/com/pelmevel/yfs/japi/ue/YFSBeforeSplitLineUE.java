package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface YFSBeforeSplitLineUE
{
	/**
	 * If defined, will be called from #splitLine. Typically, clients 
	 * may override before or after allocate.
	 * 
	 */	
	public Document beforeSplitLine(YFSEnvironment env,
			Document EleLineOrOrder) throws YFSUserExitException;
}
