package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Participant_NoteBase;

/**
 * Manages YFS_PARTICIPANT_NOTE items.
 */
public abstract class YFS_Participant_Note extends YFS_Participant_NoteBase {
}
