package com.pelmevel.shared.dbi;

/**
 * The concrete PLT_File_Attachment that PLT_File_AttachmentBase makes for each row.
 */
public class PLT_File_AttachmentImpl extends PLT_File_Attachment {
}
