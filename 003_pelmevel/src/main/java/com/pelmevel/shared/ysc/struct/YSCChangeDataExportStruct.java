package com.pelmevel.shared.ysc.struct;

import com.pelmevel.yfc.date.YTimestamp;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Keeps one instance per enterprise code, shared by every caller, so each "marked" flag is set at
 * most once per agent start time.
 */
public class YSCChangeDataExportStruct {
    /**
     * This map is only touched inside the synchronized static getStruct.
     */
    private static Map<String, YSCChangeDataExportStruct> enterpriseMap = new HashMap<String,YSCChangeDataExportStruct>();
    
    //Synchronized marked flags
    private AtomicBoolean configMarked = new AtomicBoolean(false);
    
    /**
     * Guarded by synchronizing on the map itself.
     */
    private Map<String, AtomicBoolean> mapMasterDeleteMarked = new HashMap<String, AtomicBoolean>();
    
    //Time when data export agent started
    private YTimestamp agentStartTime = null;
    
    private YSCChangeDataExportStruct(YTimestamp agentStartTime)
    {
    	this.agentStartTime = agentStartTime;
    }
    
    private YSCChangeDataExportStruct()
    {
    	//Doesn't do anything, not used.
    }
    
    //Get marked value just before setting it to true.
    public boolean getAndSetConfigMarked()
    {
    	// Returns false only to the first caller after creation or reset; every caller after that
    	// gets true.
    	return configMarked.getAndSet(true);
    }
    
    private void clearECMarkedFlags()
    {
    	configMarked.set(false);
    	// Runs under the class lock in getStruct and not under the map lock, so it can overlap
    	// with getAndSetMasterDeleteMarked.
    	mapMasterDeleteMarked.clear();
    }
    
    //Get marked value just before setting it to true.
    public boolean getAndSetMasterDeleteMarked(String sLockingEntity)
    {
    	boolean ret;
    	synchronized(mapMasterDeleteMarked)
    	{
    		AtomicBoolean isMarked = mapMasterDeleteMarked.get(sLockingEntity);
    		if(null == isMarked)
    		{
    			isMarked = new AtomicBoolean(false);
    			mapMasterDeleteMarked.put(sLockingEntity, isMarked);
    		}
    		// The flag is set to true; the return value reports whether it was already true for
    		// this locking entity.
    		ret = isMarked.getAndSet(true);
    	}
    	return ret;
    }
    public synchronized static YSCChangeDataExportStruct getStruct(String sEnterpriseCode, YTimestamp agentStartTime)
    {
    	YSCChangeDataExportStruct oExportStruct = enterpriseMap.get(sEnterpriseCode);
    	if(null == oExportStruct)
    	{
    		oExportStruct = new YSCChangeDataExportStruct(agentStartTime);
    		enterpriseMap.put(sEnterpriseCode, oExportStruct);
    	}
    	else
    	{
    		//A newer agent start time means a new cycle, so reset the marked setup.
    		if(agentStartTime.after(oExportStruct.agentStartTime))
    		{
    			//Reset the marked flags.
    			oExportStruct.clearECMarkedFlags();
    			oExportStruct.agentStartTime = agentStartTime;
    		}
    	}
    	return oExportStruct;
    }
}
