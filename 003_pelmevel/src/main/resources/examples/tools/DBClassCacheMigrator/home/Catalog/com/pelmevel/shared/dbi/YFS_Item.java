// the dbi contract of YFS_Item; only its file name matters to the tool
