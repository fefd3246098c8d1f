/*
 * Lists the files in the Video folder under the export path, latest name first, in a two-column
 * grid, and opens a tapped entry in an external video viewer. onCreateView fills the photo list
 * through getFromSdcard before handing it to the adapter, and the click callback reads paths from
 * that same list by position.
 */
package com.example.asp_win_7.makemeold.newphoto;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.asp_win_7.makemeold.Adapter.CreationVideoAdapter;
import com.example.asp_win_7.makemeold.Listner.SingleCallback;
import com.example.asp_win_7.makemeold.datamanager.DataManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import moc.faceage.makeold.real.R;

public class VideoFragmnet extends Fragment {
    private static final String TAG = "VideoFragmnet";
    RecyclerView imagesrecyclerview;
    CreationVideoAdapter adapter;
    /**
     * Absolute paths in display order, passed to the adapter and indexed by the click callback.
     */
    public ArrayList<String> photo = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.albumfragmnet_layout, container, false);

        imagesrecyclerview = view.findViewById(R.id.imagesrecyclerview);

        imagesrecyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        // Loading runs before the adapter is built, so the adapter starts with the full list.
        getFromSdcard();

        adapter = new CreationVideoAdapter(getActivity(), photo);

        imagesrecyclerview.setAdapter(adapter);

        adapter.setItemClickCallback(new SingleCallback<View, Integer>() {
            @Override
            public void onSingleCallback(View view, Integer position) {
                File file = new File(photo.get(position));
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "video/*");
                startActivity(intent);
            }
        });
        return view;
    }

    public void getFromSdcard() {
        // Clearing first keeps repeated calls from duplicating entries.
        photo.clear();
        String str = DataManager.getExportPath();
        File file = new File(str+"/Video");
        File[] listFile = file.listFiles();
        // listFiles returns null when the folder is missing or is not a directory, which leaves
        // the list empty.
        if (listFile != null) {
            // File ordering compares path names, so [A, C, B] becomes [A, B, C], and then [C, B,
            // A] after the reverse below.
            Arrays.sort(listFile);
            for (File f : listFile) {
                photo.add(f.getAbsolutePath());
            }
            // Sorted by name, which is the save time, and reversed so the newest comes first.
            Collections.reverse(photo);
        }
        Log.e(TAG, "getFromSdcard: " + photo.size() );
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
