/*
 * Shows the saved images as a two-column grid and opens a tapped one in a full-screen dialog.
 * onCreateView fills the photo list from disk with getFromSdcard before it builds the adapter, so
 * the list is already loaded when the adapter gets it. The click callback later reads the same
 * list object to find the tapped file's path by position.
 */
package com.example.asp_win_7.makemeold.newphoto;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.asp_win_7.makemeold.Adapter.CreationPhotoAdapter;
import com.example.asp_win_7.makemeold.Listner.SingleCallback;
import com.example.asp_win_7.makemeold.datamanager.DataManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import moc.faceage.makeold.real.R;

public class AlbumFragment extends Fragment {
    private static final String TAG = "AlbumFragment";

    RecyclerView imagesrecyclerview;
    CreationPhotoAdapter adapter;
    /**
     * Holds absolute file paths, newest first. The list is handed to the adapter and read by the
     * item click callback, so its order must match the grid positions.
     */
    public ArrayList<String> photo = new ArrayList<String>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.albumfragmnet_layout, container, false);
        imagesrecyclerview = view.findViewById(R.id.imagesrecyclerview);
        imagesrecyclerview.setLayoutManager(new GridLayoutManager(getActivity(),2));

            getFromSdcard();


        adapter = new CreationPhotoAdapter(getActivity(),photo);
        imagesrecyclerview.setAdapter(adapter);

        // The callback's Integer is used directly as an index into photo, so it has to be a valid
        // position in that list.
        adapter.setItemClickCallback(new SingleCallback<View, Integer>() {
            @Override
            public void onSingleCallback(View view, Integer integer) {

                final Dialog dialog = new Dialog(getActivity());

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.cancel();
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.setContentView(R.layout.s_creation_image);
                ImageView iv_creationzoom = dialog.findViewById(R.id.iv_creationzoom);
                // Builds square layout params whose two sides both equal the screen width in
                // pixels, so the zoomed image spans the width. For example, a 1080-pixel-wide
                // screen gives 1080 x 1080.
                LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(getActivity().getResources().getDisplayMetrics().widthPixels, getActivity().getResources().getDisplayMetrics().widthPixels, Gravity.CENTER);
                iv_creationzoom.setLayoutParams(Params);
                // The stored absolute path is passed through Uri.parse as it is and handed to the
                // ImageView.
                iv_creationzoom.setImageURI(Uri.parse(photo.get(integer)));
                dialog.show();

            }
        });

        return view;
    }


    /**
     * Rebuilds photo from the Image folder under DataManager's export path. Clearing first keeps
     * repeated calls from duplicating entries. When the folder is missing or unreadable, listFiles
     * returns null and the list stays empty. Arrays.sort orders the File objects by path name in
     * ascending order, and the reverse then flips that order.
     */
    public void getFromSdcard() {
        photo.clear();

        String path = DataManager.getExportPath();
        File file = new File(path+"/Image");

        File[] listFile = file.listFiles();
        if(listFile != null) {
            Arrays.sort(listFile);
            for (File file1 : listFile) {
                photo.add(file1.getAbsolutePath());
            }
            // The files are named by their save time, so the reversed sorted listing is newest
            // first.
            Collections.reverse(photo);
        }

        Log.e(TAG, "getFromSdcard: " +photo.size() );

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
