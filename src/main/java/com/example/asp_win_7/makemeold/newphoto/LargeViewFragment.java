/*
 * Base fragment with helpers that size a view as a square from the screen dimensions, keeping a
 * band of screen height in reserve. Each helper writes the height it picked to the static
 * blazarViewHeight. That value is shared across all instances and reflects whichever view was
 * sized last.
 */
package com.example.asp_win_7.makemeold.newphoto;

import android.app.Fragment;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

public class LargeViewFragment extends Fragment {
    private static final String TAG = "large";
    double UIHeight;
    /**
     * Height in pixels of the last view sized by any helper here; it stays 400 until one of them
     * runs.
     */
    public static int blazarViewHeight = 400;




    /**
     * The side length is the larger of the screen height minus a 102 dp margin and the screen
     * width. For example, 1080x1920 at density 3 gives a margin of 306, and 1920-306=1614 beats
     * 1080, so the view becomes 1614 square. That leaves (1920-1614)/3=102 dp, which passes the
     * 100 dp check.
     */
    public void scaleLargeView(View view){
        ViewGroup.LayoutParams blazarviewparam = view.getLayoutParams();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        double marginSIZE = 102.0 * getResources().getDisplayMetrics().density;

        int size = 0;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point outSize = new Point();
            display.getSize(outSize);
            size = ((outSize.y - (int) marginSIZE) >= outSize.x) ? outSize.y - (int) marginSIZE : outSize.x;
        }else{
            size = ((display.getHeight() - (int) marginSIZE) >= display.getWidth()) ? display.getHeight() - (int) marginSIZE : display.getWidth();
        }

        blazarviewparam.width = size;
        blazarviewparam.height = size;
        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        Point outSize = new Point();
        display.getSize(outSize);
        int h =(outSize.x > outSize.y) ? outSize.x : outSize.y;
        int actionBarHeight = 0;
        // actionBarHeight is 0 and cancels out, so this is the leftover space in dp along the
        // longer screen side.
        int realHeight = (int) ((((h - actionBarHeight) - blazarviewparam.height) + actionBarHeight) / metrics.density);
        // If fewer than 100 dp remain, only the height is cut to leave 100 dp, so the view stops
        // being square. For example, 1200x1280 at density 2 gives a size of 1200 and 40 dp left
        // over, so the height becomes 1280-200=1080 while the width stays 1200.
        if (realHeight < 100) {
            blazarviewparam.height = (int) (((h - actionBarHeight) + actionBarHeight) - (100 * metrics.density));
        }
        blazarViewHeight = blazarviewparam.height;
        view.setLayoutParams(blazarviewparam);
    }


    /**
     * Uses the same square rule, but the reserved height is 142 dp on API 21 exactly and 212 dp on
     * every other level, and it is stored in the UIHeight field.
     */
    public void scaleBlazarView(View view){

        ViewGroup.LayoutParams blazarviewparam = view.getLayoutParams();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int currentapiVersion = Build.VERSION.SDK_INT;


        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            Log.e(TAG, "scaleBlazarView: 1");
            UIHeight = 142.0 * getResources().getDisplayMetrics().density;
        } else {
            Log.e(TAG, "scaleBlazarView: 2");
            UIHeight = 212.0 * getResources().getDisplayMetrics().density;
        }

        int size = 0;
        // getSize is used from API 13 onward; older levels fall back to the Display width and
        // height getters.
        if(currentapiVersion >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point outSize = new Point();
            display.getSize(outSize);
            size = ((outSize.y - (int) UIHeight) >= outSize.x) ? outSize.y - (int) UIHeight : outSize.x;
        }else{
            size = ((display.getHeight()- (int) UIHeight) >= display.getWidth()) ? display.getHeight() - (int) UIHeight : display.getWidth();
        }
        blazarviewparam.width = size;
        blazarviewparam.height = size;

        blazarViewHeight = blazarviewparam.height;
        view.setLayoutParams(blazarviewparam);
    }

    /**
     * Always reserves 142 dp whatever the API level. EyesAndMouthFragment applies it to both its
     * touch view and its preview, so the two come out the same size.
     */
    public void scaleBlazarVieweyesmouth(View view){

        ViewGroup.LayoutParams blazarviewparam = view.getLayoutParams();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int currentapiVersion = Build.VERSION.SDK_INT;
        double uiHeight = 142.0 * getResources().getDisplayMetrics().density;

        int size = 0;
        if(currentapiVersion >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point outSize = new Point();
            display.getSize(outSize);
            size = ((outSize.y - (int) uiHeight) >= outSize.x) ? outSize.y - (int) uiHeight : outSize.x;
        }else{
            size = ((display.getHeight()- (int) uiHeight) >= display.getWidth()) ? display.getHeight() - (int) uiHeight : display.getWidth();
        }
        blazarviewparam.width = size;
        blazarviewparam.height = size;

        blazarViewHeight = blazarviewparam.height;
        view.setLayoutParams(blazarviewparam);
    }

}
