/*
 * Static file helpers for copying, recursive deletion, copying from the app's assets and zip
 * extraction, plus progress counters. processedNumOfFile and totalNumOfFile are shared statics:
 * unpackZip and the asset copy methods reset and advance them, and getProgress reads them, so two
 * such operations running at once would overwrite each other's counts. Most methods log errors
 * instead of throwing, so apart from unpackZip's boolean result a caller gets no failure signal.
 * finishedCopying is only a flag that callers set and read.
 */
package com.example.asp_win_7.makemeold.datamanager;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class StorageHelper {
    private static final String TAG = "StorageHelper";

    /**
     * Read and write chunk of 16 KiB for file and asset copies.
     */
    private static final int BUFFER_SIZE = 16384;
    private static boolean mExternalStorageWriteable = false;
    private static boolean mExternalStorageAvailable = false;
    /**
     * Default denominator for getProgress until unpackZip or copyAssetsToDir overwrites it.
     */
    private static int totalNumOfFile = 123;
    private static int processedNumOfFile;

    public static int getProgress(){
        // The float cast avoids integer division: 41 processed of 123 gives 0.333, returned as 33.
        float progress = (float)processedNumOfFile/totalNumOfFile;
        return (int)(progress * 100);
    }


    private static boolean finishedCopying = false;

    public static void setFinishedCopying(boolean changeto) {
        finishedCopying = changeto;
    }

    public static boolean getFinishedCopying() {
        return finishedCopying;
    }


    /**
     * Sets the two availability flags from the mount state: mounted makes both true, read-only
     * makes only available true, and anything else makes both false.
     */
    private static void updateExternalStorageState() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        } else {
            mExternalStorageAvailable = mExternalStorageWriteable = false;
        }
    }

    public static File getAvailableStoragePath(Context context){

        // The context argument is not read; the path depends only on the external storage root.
        return new File(Environment.getExternalStorageDirectory(), "/Android/data");

    }

    /**
     * Errors are only logged; if a read or write throws, the streams are closed and the target
     * may be partly written.
     */
    public static void copyFile(File fileFrom, File fileTo) {
        try (FileInputStream fis = new FileInputStream(fileFrom);
             FileOutputStream fos = new FileOutputStream(fileTo)) {
            byte data[] = new byte[BUFFER_SIZE];
            int count;
            // read returns -1 at end of stream, and only the bytes actually read are written.
            while ((count = fis.read(data)) != -1) {
                fos.write(data, 0, count);
            }
        } catch (Exception ex) {
            Log.e(TAG, "Exception in copyFile()", ex);
        }
    }

    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null) {
            // listFiles can return null on an I/O error, hence the check; children go first
            // because File.delete fails on a non-empty directory.
            if (fileOrDirectory.isDirectory() && fileOrDirectory.listFiles() != null)
                for (File child : fileOrDirectory.listFiles())
                    if (child != null)
                        deleteRecursive(child);
            // The delete result is ignored, so a failure goes unnoticed.
            fileOrDirectory.delete();
        }
    }

    /**
     * A file is copied into distDir under its own name. For a directory, only the contents are
     * copied into distDir, so the source directory's own name does not appear in the target; its
     * subdirectories keep theirs.
     */
    public static void copyDir(File srcFile, File distDir) {
        if (srcFile != null && distDir !=null) {
            if(srcFile.isFile()) {
                copyFile(srcFile, new File(distDir.getAbsolutePath() + "/" + srcFile.getName() ));
                return;
            }
            if (distDir != null && !distDir.exists())
                distDir.mkdirs();
            if (srcFile != null && srcFile.listFiles() != null)
                for (File child : srcFile.listFiles())
                    if (child != null && distDir != null)
                        copyDir(child, child.isDirectory() ? new File(distDir, child.getName()) : distDir);
        }
    }

    private static void copyFileFromAssets(AssetManager assetManager, String fileInAsset, String targetDirectory,
                                           boolean ignoreExisting) {
        File targetDir = new File(targetDirectory);
        if (!targetDir.exists())
            targetDir.mkdirs();

        // Only the last name of the asset path is used, so "a/b.zip" becomes
        // targetDirectory/b.zip.
        File targetFile = new File(targetDirectory + "/" + new File(fileInAsset).getName());

        try {
            // With ignoreExisting false the target is always rewritten; with it true, an existing
            // target is counted as processed without copying.
            if( !ignoreExisting || !targetFile.exists() ) {
                if(targetFile.exists())
                    targetFile.delete();
                try (InputStream is = assetManager.open(fileInAsset);
                     FileOutputStream fos = new FileOutputStream(targetFile)) {
                    byte data[] = new byte[BUFFER_SIZE];
                    int count;
                    while ((count = is.read(data)) != -1) {
                        fos.write(data, 0, count);
                    }
                    fos.flush();
                }
                ++processedNumOfFile;
            }
            else
                ++processedNumOfFile;
        } catch (Exception ex) {
            Log.e(TAG, "Exception in copyFileFromAssets() of " + targetFile.toString(), ex);
        }
    }


    private static void unzipAssets(AssetManager assetManager, String fileInAsset, String targetDirectory,
                                           boolean ignoreExisting) {
        try {
            // ACCESS_BUFFER opens the whole asset for one sequential read.
            InputStream is =assetManager.open(fileInAsset, AssetManager.ACCESS_BUFFER);
            unzip(is, new File(targetDirectory));
        } catch (Exception ex) {
            Log.e(TAG, "Exception in unzipAssets of " + fileInAsset, ex);
        }
    }

    private static void unzip(InputStream zipfile, File targetDirectory) throws IOException {
        ZipInputStream zis = new ZipInputStream(zipfile);
        BufferedOutputStream bos;
        try {
            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {

                // Entries that use backslash separators become nested paths on this platform.
                String name = ze.getName().replace('\\', File.separatorChar);

                File theFile = new File(targetDirectory, name);
                // Rejects any entry whose canonical path leaves targetDirectory; the appended
                // separator also stops a sibling such as target2 from matching target.
                if (!theFile.getCanonicalPath().startsWith(targetDirectory.getCanonicalPath() + File.separator))
                    throw new IOException("Entry outside " + targetDirectory + ": " + name);
                if (ze.isDirectory()) {
                    theFile.mkdirs();
                } else {
                    // No parent folders are created here, so a file whose directory entry did not
                    // come earlier makes FileOutputStream throw.
                    bos = new BufferedOutputStream(new FileOutputStream(theFile));
                    try {
                        byte[] buffer = new byte[1024];
                        int count;
                        while ((count = zis.read(buffer, 0, buffer.length)) > 0) {
                            bos.write(buffer, 0, count);
                        }
                        bos.flush();
                        Log.e(TAG, "Extracted " + name);
                    } finally {
                        bos.close();
                        // Runs even after a failed write, so the entry and the output stream are
                        // closed either way.
                        zis.closeEntry();

                    }
                }
            }
        } finally {
            zis.close();
        }
    }


    public static boolean unpackZip(String path, String filename) {
        // path and filename are joined directly, so path must end with a separator.
        try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(path + filename)))) {
            ZipEntry ze = null;
            byte[] buffer = new byte[1024];
            int count;

            // A second open, via ZipFile, counts the entries up front; directories are included,
            // matching the increment below, which also counts them.
            ZipFile fz = new ZipFile(path+filename);
            totalNumOfFile = fz.size();
            fz.close();
            processedNumOfFile = 0;

            while ((ze = zin.getNextEntry()) != null) {
                String fname = ze.getName();
                // Same containment check as in unzip, against the canonical form of path.
                if (!new File(path + fname).getCanonicalPath().startsWith(new File(path).getCanonicalPath() + File.separator))
                    throw new IOException("Entry outside " + path + ": " + fname);
                ++processedNumOfFile;
                if (ze.isDirectory()) {
                    File fmd = new File(path + fname);
                    fmd.mkdirs();
                    continue;
                }

                // Like unzip, this relies on earlier directory entries to have created the parent
                // folders.
                try (FileOutputStream fout = new FileOutputStream(path + fname)) {
                    while ((count = zin.read(buffer)) != -1) {
                        fout.write(buffer, 0, count);
                    }
                }

                zin.closeEntry();

            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    public static void copyAssetsToDir( AssetManager assetManager, String fileOrDirInAssetsPath,
                                       String targetDirectory, boolean ignoreExisting) {
        try {

            String[] fileList = assetManager.list(fileOrDirInAssetsPath);
            // list returns an empty array for a plain file, so such a path is copied as a single
            // file.
            if( fileList.length == 0 ) {
                copyFileFromAssets(assetManager, fileOrDirInAssetsPath, targetDirectory, ignoreExisting);
            }
            else {

                // Reset at every directory level, including recursive calls, so progress reflects
                // only the most recently listed directory.
                totalNumOfFile = fileList.length;
                processedNumOfFile = 0;

                String folderName = new File(fileOrDirInAssetsPath).getName();
                File targetDir = new File(targetDirectory + "/" + folderName );

                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                } else if (ignoreExisting && targetDir.listFiles().length == fileList.length){
                    return;
                }

                for (String aFileOrDirectory : fileList) {
                    copyAssetsToDir(assetManager, fileOrDirInAssetsPath + "/" + aFileOrDirectory, targetDir.toString(), ignoreExisting);
                }
            }

        } catch (IOException ex) {
            Log.e(TAG, "I/O Exception", ex);
        }
    }

    public static void unzipAssetsToDir( AssetManager assetManager, String fileOrDirInAssetsPath,
                                       String targetDirectory, boolean ignoreExisting) {
        try {

            String[] fileList = assetManager.list(fileOrDirInAssetsPath);
            if( fileList.length == 0 ) {
                unzipAssets(assetManager, fileOrDirInAssetsPath, targetDirectory, ignoreExisting);
            }
            else {

                String folderName = new File(fileOrDirInAssetsPath).getName();
                File targetDir = new File(targetDirectory + "/" + folderName );

                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                } else if (ignoreExisting){
                    return;
                }

                for (String aFileOrDirectory : fileList) {
                    unzipAssetsToDir(assetManager, fileOrDirInAssetsPath + "/" + aFileOrDirectory, targetDir.toString(), ignoreExisting);
                }
            }

        } catch (IOException ex) {
            Log.e(TAG, "I/O Exception", ex);
        }
    }




    public static void copyAssetsToDir( AssetManager assetManager, String fileOrDirInAssetsPath, String targetDirectory) {
        // Always overwrites existing targets.
        copyAssetsToDir(assetManager, fileOrDirInAssetsPath, targetDirectory, false);
    }

    public static void copyFileFromAssets(AssetManager assetManager, String fileInAsset, String targetDirectory){
        // Always overwrites an existing target file.
        copyFileFromAssets(assetManager, fileInAsset, targetDirectory, false);
    }
}
