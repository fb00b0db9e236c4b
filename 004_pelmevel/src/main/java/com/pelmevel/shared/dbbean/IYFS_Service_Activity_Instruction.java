/*
 * Declares the bean contract for one instruction under a service activity. The row holds the
 * activity key, a sequence number and an instruction's text, type, URL and usage, plus a lock id
 * and audit fields, each as a getter/setter pair. A single read-only accessor returns the owning
 * activity bean.
 */
package com.pelmevel.shared.dbbean;

import com.pelmevel.yfc.date.YTimestamp;

public interface IYFS_Service_Activity_Instruction 
{
    public String getService_Activity_Instruction_Key();
    
    public void setService_Activity_Instruction_Key(String service_Activity_Instruction_Key);
    
    public String getService_Activity_Key();
    
    public void setService_Activity_Key(String service_Activity_Key);
    
    /**
     * The sequence number is a primitive long, so it can never be null.
     */
    public long getSequence_No();
    
    public void setSequence_No(long sequence_No);
    
    public String getInstruction_Text();
    
    public void setInstruction_Text(String instruction_Text);
    
    public String getInstruction_Type();
    
    public void setInstruction_Type(String instruction_Type);
    
    /**
     * The URL is a plain String, and its type imposes no format on it.
     */
    public String getInstruction_Url();
    
    public void setInstruction_Url(String instruction_Url);
    
    /**
     * Type and usage are both free Strings, and this contract declares no allowed values for them.
     */
    public String getInstruction_Usage();
    
    public void setInstruction_Usage(String instruction_Usage);
    
    public long getLockid();
    
    public void setLockid(long lockid);
    
    public YTimestamp getCreatets();
    
    public void setCreatets(YTimestamp createts);
    
    public YTimestamp getModifyts();
    
    public void setModifyts(YTimestamp modifyts);
    
    public String getCreateuserid();
    
    public void setCreateuserid(String createuserid);
    
    public String getModifyuserid();
    
    public void setModifyuserid(String modifyuserid);
    
    public String getCreateprogid();
    
    public void setCreateprogid(String createprogid);
    
    public String getModifyprogid();
    
    public void setModifyprogid(String modifyprogid);
    
    /**
     * This is a read-only link to the activity bean; only the Service_Activity_Key column above
     * can be set.
     */
    public IYFS_Service_Activity getService_Activity();
}
