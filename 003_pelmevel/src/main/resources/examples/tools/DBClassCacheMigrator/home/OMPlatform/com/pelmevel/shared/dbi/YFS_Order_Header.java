// the dbi contract of YFS_Order_Header; only its file name matters to the tool
