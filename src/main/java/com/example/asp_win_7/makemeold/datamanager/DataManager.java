/*
 * Derives the app's folders from two static roots set by initialize, and moves image folders
 * between one working directory and timestamped folders under photos. initialize must run before
 * any getter; until then the roots are null and every path begins with "null". On a start where
 * the UPDATE preference is still false, it copies assets.zip into the blazar folder under internal
 * storage, unpacks it there and sets the flag, so later starts skip this. loadWorkingImage fills
 * the working directory from a chosen folder, and saveWorkingImage moves its content out, leaving
 * it empty.
 */
package com.example.asp_win_7.makemeold.datamanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.example.asp_win_7.makemeold.ALAppController;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Random;

public class DataManager {

    public static String mainStoragePath;
    public static String internalStoragePath;

    public static String getBlazarPath(){
        // The trailing slash matters because unpackZip joins path and file name with no separator.
        return getInternalStoragePath()+"/blazar/";
    }

    public static String getMainStoragePath() {
        return mainStoragePath;
    }

    public static String getInternalStoragePath() {
        return internalStoragePath;
    }

    public static String getImagesPath() {
        return getMainStoragePath() + "/photos";
    }

    public static String getExportPath() {
        return getMainStoragePath() + "/makemeold";
    }

    public static String getWorkingImagePath() {
        return getMainStoragePath() + "/workingImage";
    }

    public static void loadWorkingImage(String imagePath) {
        File workingImagePath = new File(getWorkingImagePath());
        Log.d("debug", "copying " + imagePath + " to " + workingImagePath);

        // Clearing first keeps files from a previous image out of the new working copy.
        StorageHelper.deleteRecursive(workingImagePath);

        workingImagePath.mkdirs();
        // Only the contents of imagePath are copied, not the folder itself.
        StorageHelper.copyDir(new File(imagePath), workingImagePath);
    }
    private static String getRandomFileEnding() {
        // Two digits from 00 to 99, so 7 becomes "07".
        return String.format("%02d", new Random().nextInt(100));

    }
    public static String saveWorkingImage(File targetPath) {
        File workingImagePath = new File(getWorkingImagePath());

        // targetPath's old content is replaced by the working directory's.
        StorageHelper.deleteRecursive(targetPath);

        Log.d("debug", "copying " + workingImagePath + " to " + targetPath);
        StorageHelper.copyDir(workingImagePath, targetPath);
        // Deleting and recreating the working directory makes the save a move, so the next edit
        // starts from an empty folder.
        StorageHelper.deleteRecursive(workingImagePath);

        workingImagePath.mkdirs();

        return targetPath.toString();

    }


    /**
     * Unlike saveWorkingImage, this leaves the working directory's content in place.
     */
    public static void saveWorkingFeaturePoints(File targetPath) {
        File workingImagePath = new File(getWorkingImagePath());

        Log.d("debug", "copying " + workingImagePath + " to " + targetPath);

        StorageHelper.deleteRecursive(targetPath);
        targetPath.mkdirs();

        StorageHelper.copyDir(workingImagePath, targetPath);

    }

    public static String saveWorkingImage() {

        String imagesPath = DataManager.getImagesPath();

        // distinct name mapping with timestamp and 2 random number
        String timestamp = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());

        String fileEnding = getRandomFileEnding();
        File targetPath = new File(imagesPath + "/" +
                timestamp + "_" + fileEnding);

        targetPath.mkdirs();

        return saveWorkingImage(targetPath);
    }

    public static File[] getAllImageDirs() {
        File[] dirs = null;
        try {
            dirs = new File(getImagesPath()).listFiles();
            // Reverse ordering of the paths, which begin with the timestamp, puts the newest
            // folder first. If the photos folder is missing, listFiles gives null, sort throws,
            // and null is returned.
            Arrays.sort(dirs, Collections.reverseOrder());
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }

        return dirs;
    }

    public static void mkdirsForUserData() {
        File imagesPath = new File(getImagesPath());
        if (!imagesPath.exists()) {
            imagesPath.mkdirs();
        }
        File workingImagePath = new File(getWorkingImagePath());
        if(!workingImagePath.exists())
            workingImagePath.mkdirs();
    }

    public static void initialize(Context context) {
        // Resolves to the external storage's Android/data folder plus the package name.
        mainStoragePath = (StorageHelper.getAvailableStoragePath(context)) +"/"+ context.getPackageName();
        Log.e("checkpath", "initialize: "+mainStoragePath );
        internalStoragePath = context.getFilesDir().toString();
        Log.e("internalstorage", "initialize: "+internalStoragePath );
        SharedPreferences sharedPreferences = ALAppController.getSharedPreference();
        boolean updateBol = sharedPreferences.getBoolean("UPDATE", false);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (!updateBol) {
            String blazarPath = getBlazarPath();
            Log.e("blaz", "initialize: "+blazarPath );
            StorageHelper.deleteRecursive(new File(blazarPath ));
            // Runs only while UPDATE is false, so the archive is copied and unpacked once unless
            // that preference is cleared.
            StorageHelper.copyFileFromAssets(context.getAssets(), "assets.zip", blazarPath );
            // Extracts into the same folder the zip was copied to; the zip file itself stays
            // there.
            StorageHelper.unpackZip(blazarPath , "assets.zip");
            editor.putBoolean("UPDATE", true);
            editor.commit();
        }

        // Set to true whether or not the copy ran or succeeded.
        StorageHelper.setFinishedCopying(true);
        // make images path
        mkdirsForUserData();
    }
}
