package com.pelmevel.ysc.util;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FilenameUtils;

public class YSCFileUtils {

	private static YFCLogCategory cat = YFCLogCategory.instance(YSCFileUtils.class);

	public static void writeDocToFile(YFCDocument doc, String filePath, String fileName){
		
		cat.beginTimer("writeDocToFile");

		try {
			// Creates the directory path if it is missing; the result is not checked, and a
			// failure surfaces when the writer opens.
			File file = new File(filePath);
			file.mkdirs();
			String fileAbsPath = filePath + File.separator + fileName;
			File finalFile = new File(fileAbsPath);
			// The document is written to a ".inprogress" file first and then renamed, so readers
			// never see a partial final file.
			File tempFile = new File(fileAbsPath + ".inprogress");
			BufferedWriter bw = new BufferedWriter(new FileWriter(tempFile));
			doc.serialize(bw, true);
			if (bw != null)
				bw.close();
			// renameTo returns false instead of throwing, so the result must be checked. Renaming
			// onto an existing file may fail depending on the platform.
			boolean renamed = tempFile.renameTo(finalFile);
			if(!renamed) {
				throw new YFCException("File renaming failed for: " + filePath);
			}

		} catch (Exception e) {
			// Every failure, including the rename exception above, is rethrown wrapped as a
			// YFCException.
			throw new YFCException(e);
		} finally {
			cat.endTimer("writeDocToFile");
		}
	}
	
	/**
	 * Method will do following:
	 * - Zip all files inside srcFolder to ZipFolder and save result zip file as srcFolder.zip
	 * - Remove srcFolder directory and its contents, if flag is set to true, else return after adding to zip
	 * @param srcFolder
	 * @param bRemoveDir
	 */
	public static void zipFolder(String srcFolder, boolean flatten, boolean bRemoveDir) {
		cat.beginTimer("zipFolder");
		File src = new File(srcFolder);
		if(src.exists()) {
			// The zip is written next to srcFolder as a ".tmp" file and then renamed to
			// srcFolder.zip, so a half-written archive never carries the final name.
			File zip = new File(src.getParent(), src.getName()+".zip");
			File tmpZip = new File(zip.getParent(), zip.getName()+".tmp");
			try {
				cat.debug("Zipping Source: "+src);
				// Entries are nested under the folder name; the flatten argument of this method is
				// not passed on.
				zipFolder(src, src.getParentFile(), tmpZip.getName(), false);
				boolean renamed = tmpZip.renameTo(zip);
				if(!renamed) {
					throw new YFCException("Unable to save zip file: "+zip.getAbsolutePath() + " from temp file: "+tmpZip.getAbsolutePath());
				}
			} catch(Exception e) {
				throw new YFCException(e);
			}
			if(bRemoveDir) {
				// The source is deleted only after the zip was renamed successfully, so a failed
				// zip never loses the source.
				boolean deleted = deleteDirectory(srcFolder);
				if(!deleted) {
					throw new YFCException("Unable to delete folder: " + src.getAbsolutePath());
				}
			}
		}
		cat.endTimer("zipFolder");
	}
	
	/**
	 * Depth-first: children are deleted before their parent, because File.delete fails on a
	 * non-empty directory. Only the top-level result is returned; failures on children are
	 * ignored.
	 */
	private static boolean deleteDirectory(String srcFolder) {
		File file = new File(srcFolder);
		
		if(file.isDirectory()){ 
			File[] subFiles = file.listFiles();
			for (File suFile : subFiles){
				cat.debug("Deleting Directory: "+suFile.getAbsolutePath());
				deleteDirectory(suFile.getAbsolutePath());
			}
		}
		cat.debug("Deleting file: "+file.getAbsolutePath());
		return file.delete();
		
	  } 
	
	public static void zipFolder(File srcFolder, File destFolder, String destZipFile, boolean flatten) throws Exception {
        ZipOutputStream zip = null;
        FileOutputStream fileWriter = null;

        // Overwrites destZipFile in destFolder. Entries are added from the root with an empty
        // prefix.
        fileWriter = new FileOutputStream(new File(destFolder, destZipFile));
        zip = new ZipOutputStream(fileWriter);

        addFolderToZip("", srcFolder, zip, flatten);
        zip.flush();
        zip.close();
    }
	
	/**
	 * Method adds multiple zip files to the original zipFile name as destZipFile_1.zip, destZipFile_2.zip, depending on number of files
	 * specified in numFilesPerZip. Original files will be removed once added to zip if deleteFileAfterAdd is set.
	 * If srcFolder has 100 xml files and numFilesPerZip = 30, then this method will create 4 zip files with 30, 30, 30 and 10 files respectively.
	 * @param srcFolder
	 * @param destFolder
	 * @param destZipFile
	 * @param flatten
	 * @param deleteFileAfterAdd
	 * @param numFilesPerZip
	 * @return
	 * @throws Exception
	 */
    public static int addFilesToZip(File srcFolder, File destFolder, String destZipFile, boolean flatten, boolean deleteFileAfterAdd, int numFilesPerZip) throws Exception {
    	return YSCFileUtils.addFilesToZip(srcFolder, destFolder, destZipFile, flatten, deleteFileAfterAdd, numFilesPerZip, false);
    }
	
    /**
     * Method adds multiple zip files to the original zipFile name as destZipFile_1.zip, destZipFile_2.zip, depending on number of files
     * specified in numFilesPerZip. Original files will be removed once added to zip if deleteFileAfterAdd is set.
     * If srcFolder has 100 xml files and numFilesPerZip = 30, then this method will create 4 zip files with 30, 30, 30 and 10 files respectively.
     * @param srcFolder
     * @param destFolder
     * @param destZipFile
     * @param flatten
     * @param deleteFileAfterAdd
     * @param numFilesPerZip
     * @param sortSrcFiles
     * @return
     * @throws Exception
     */
	public static int addFilesToZip(File srcFolder, File destFolder, String destZipFile, boolean flatten, boolean deleteFileAfterAdd, int numFilesPerZip, boolean sortSrcFiles) throws Exception {
        ZipOutputStream zip = null;
        FileOutputStream fileWriter = null;
        try {
        	int fileNumber = 1;
        	File[] fileList = srcFolder.listFiles();
        	
        	if(sortSrcFiles)
        		Arrays.sort(fileList);
        	
        	// The first archive is always created, so an empty source folder still produces
        	// destZipFile_1.zip with no entries.
        	fileWriter = new FileOutputStream(new File(destFolder, destZipFile + "_" + fileNumber + ".zip"));
        	zip = new ZipOutputStream(fileWriter);
	        for(int i=0; i< fileList.length; i++) {
	        	// Rolls over to a new archive once numFilesPerZip files are written. For example,
	        	// with 30 per zip, i = 30 opens _2 and i = 60 opens _3. numFilesPerZip must be
	        	// positive; with 0, every file opens a new archive.
	        	if(i >= (numFilesPerZip*fileNumber)) {
	        		cat.debug("Incrementing current fileNumber to: " + fileNumber);
	        		fileNumber++;
	        		zip.flush();
	        		zip.close();
	        		fileWriter = new FileOutputStream(new File(destFolder, destZipFile + "_" + fileNumber + ".zip"));
	        		zip = new ZipOutputStream(fileWriter);
	        	}
	        	cat.debug("Zipping File:" + fileList[i].toString() + " to zip file:" + fileWriter.toString());
	        	if (flatten) {
	        		addToZip("", fileList[i], zip);
	        	} else {
	        		addToZip(srcFolder.getName(), fileList[i], zip);
	        	}
	        	if (deleteFileAfterAdd) {
	        		// Each file is deleted right after it is added, so a failure part way through
	        		// leaves earlier files only inside the zips.
	        		boolean deleted = fileList[i].delete();
	        		if (!deleted) {
	        			throw new YFCException("Unable to delete file: " + fileList[i].getAbsolutePath());
	        		}
	            }
	        }
	        zip.flush();
	        zip.close();
	        // The number of archives created, which equals the highest suffix used.
	        return fileNumber;
        } catch (Exception e) {
            throw new YFCException(e);
        }
    }

	/**
	 * Method will do following:
	 * - Zip all files inside srcFolder and save result zip file as destZipFile.zip inside srcFolder
	 * - Remove all non-zip files from srcFolder, if flag is set to true, else return after adding to zip
	 * @param srcFolder
	 * @param destZipFile
	 * @param flatten
	 * @param bRemoveNonZipFiles
	 */
	public static void zipFolder(String srcFolder, String destZipFile, boolean flatten, boolean bRemoveNonZipFiles) {
		cat.beginTimer("zipFolder");
		File src = new File(srcFolder);
		if(src.exists()) {
			// The temp zip lives inside srcFolder itself; addFolderToZip skips "tmp" and "zip"
			// names so the archive never includes itself or earlier zips.
			File tmpZip = new File(srcFolder+File.separator+destZipFile+".tmp");
			try {
				cat.debug("Zipping Source: "+src);
				zipFolder(src, src, tmpZip.getName(), flatten);
				File zip = new File(srcFolder+File.separator+destZipFile+".zip");
				boolean renamed = tmpZip.renameTo(zip);
				if(!renamed) {
					throw new YFCException("Unable to save zip file: "+zip.getAbsolutePath() + " from temp file: "+tmpZip.getAbsolutePath());
				}
			} catch(Exception e) {
				throw new YFCException(e);
			}
			if(bRemoveNonZipFiles) {
				// deleteNonZipFiles throws on failure rather than returning false, so this check
				// never fires.
				boolean deleted = deleteNonZipFiles(srcFolder);
				if(!deleted) {
					throw new YFCException("Unable to delete folder: " + src.getAbsolutePath());
				}
			}
		}
		cat.endTimer("zipFolder");
	}
	
	private static boolean deleteNonZipFiles(String srcFolder) {
		File file = new File(srcFolder);
		if(file.isDirectory()){ 
			File[] subFiles = file.listFiles();
			for(File suFile : subFiles) {	
				cat.debug("Deleting File: "+suFile.getAbsolutePath());
				// Keeps only files with a "zip" extension; any subdirectory is also attempted with
				// delete and fails if it is not empty.
				if(!FilenameUtils.getExtension(suFile.getName()).equals("zip")) {
					boolean deleted = suFile.delete();
					if(!deleted) {
						throw new YFCException("Unable to delete file: " + suFile.getAbsolutePath());
					}
				}
			}
		}
		return true;
	}

	private static void addToZip(String path, File srcFile, ZipOutputStream zip) throws Exception {

        File folder = srcFile;
        // A non-empty prefix gets "/" because zip entry names always use forward slashes.
        if (!YFCObject.isVoid(path)) {
            path = path + "/";
        }
        if (folder.isDirectory()) {
            addFolderToZip(path, srcFile, zip, false);
        } else {
            // Copies the file in 8 KB chunks into a new entry named with the prefix plus the file
            // name.
            byte[] buf = new byte[8192];
            int len;
            FileInputStream in = new FileInputStream(srcFile);
            zip.putNextEntry(new ZipEntry(path + folder.getName()));
            while ((len = in.read(buf)) > 0) {
                zip.write(buf, 0, len);
            }
            in.close();
        }
    }

	private static void addFolderToZip(String path, File srcFolder, ZipOutputStream zip, boolean flatten) throws Exception {

		File folder = srcFolder;
		String[] fileList = folder.list();
		String extn;

		for (int i = 0; i < fileList.length; i++) {
			// Names shorter than 3 characters cannot end in "zip" or "tmp"
			extn = fileList[i].length() < 3 ? fileList[i]
					: fileList[i].substring(fileList[i].length() - 3, fileList[i].length());

            // The check is a raw 3-character suffix, not a true extension, so a name like
            // "backupzip" is also skipped.
            if (!(extn.equals("zip") || extn.equals("tmp"))) {
			    if (flatten) {
				    addToZip("", new File(srcFolder, fileList[i]), zip);
			    } else {
				    // Non-flattened entries carry the folder name, for example "orders/a.xml".
				    addToZip(path + folder.getName(), new File(srcFolder, fileList[i]), zip);
			    }			
            }
		}
	}
	
}
