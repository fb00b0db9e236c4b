package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from PLT_File_AttachmentBase.
 */
public abstract class PLT_File_Attachment extends com.pelmevel.shared.dbclasses.PLT_File_AttachmentBase {
}
