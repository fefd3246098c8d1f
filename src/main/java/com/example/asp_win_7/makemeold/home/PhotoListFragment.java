/*
 * Shows saved project folders in a grid and starts the screens that create or reopen them.
 * loadProjects refills the shared projects list from DataManager.getAllImageDirs when the view is
 * created and on every resume. The adapter reads that list by position. A tap loads the folder
 * into the working folder through DataManager.loadWorkingImage and opens NewPhotoActivity with
 * EXTRA_PROJECT. The new-photo and gallery buttons set a static flag before opening
 * NewPhotoActivity without a project.
 */
package com.example.asp_win_7.makemeold.home;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.asp_win_7.makemeold.ALAppController;
import com.example.asp_win_7.makemeold.blazar.Model;
import com.example.asp_win_7.makemeold.datamanager.DataManager;
import com.example.asp_win_7.makemeold.newphoto.MyCreationActivity;
import com.example.asp_win_7.makemeold.newphoto.NewPhotoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import moc.faceage.makeold.real.R;

/**
 * The saved projects, newest first, each shown by its photo; a tap reopens one on the effects
 * screen. Below them: a new photo from the camera or the gallery, and My creations.
 */
public class PhotoListFragment extends Fragment {
    /**
     * Grid positions index straight into this list, so every change to it must be followed by
     * notifyDataSetChanged, as loadProjects does.
     */
    private final ArrayList<File> projects = new ArrayList<>();
    private GridView grid;
    private BaseAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_photo_list, container, false);
        // 110 dp converted to pixels and truncated; at density 2.0 each cell is 220 px tall.
        final int cellHeight = (int) (110 * getResources().getDisplayMetrics().density);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return projects.size();
            }

            @Override
            public Object getItem(int position) {
                return projects.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell comes only from this adapter, so it is always an ImageView built
                // below; a new one is made only when none is offered.
                ImageView imageView = (ImageView) convertView;
                if (imageView == null) {
                    imageView = new ImageView(getActivity());
                    imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cellHeight));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                // Shows the photo stored inside the project folder; a recycled view simply gets a
                // new load for its new position.
                Glide.with(getActivity()).load(new File(projects.get(position), Model.PHOTO_FILE)).into(imageView);
                return imageView;
            }
        };
        grid = rootView.findViewById(R.id.photo_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String projectPath = projects.get(position).getPath();
                // The project is copied into the working folder first, because the effects
                // screen's model reads its files from there. Passing the path lets EffectsFragment
                // call AppModelFactory.load, and Model saves back into that same folder.
                DataManager.loadWorkingImage(projectPath);
                startActivity(new Intent(getActivity(), NewPhotoActivity.class).putExtra(NewPhotoActivity.EXTRA_PROJECT, projectPath));
            }
        });
        rootView.findViewById(R.id.new_photo_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewPhoto(false);
            }
        });
        rootView.findViewById(R.id.gallery_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewPhoto(true);
            }
        });
        rootView.findViewById(R.id.my_creations_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MyCreationActivity.class));
            }
        });

        // Must run after the adapter exists, since loadProjects calls notifyDataSetChanged on it.
        loadProjects();
        if (projects.isEmpty()) {
            // MainActivity.onActivityResult repeats this until a project is saved.
            getActivity().startActivityForResult(new Intent(getActivity(), NewPhotoActivity.class),
                    SplashScreenFragment.REQUEST_CODE_NO_PHOTOS);
        }
        return rootView;
    }

    private void startNewPhoto(boolean fromGallery) {
        // NewPhotoActivity.onCreate reads this static flag. true opens the in-app gallery; false
        // opens the camera only if ALAppController.shouldLaunchDeviceCamera() allows it. It is not
        // reset here.
        ALAppController.shouldLaunchPhotoGallery = fromGallery;
        startActivity(new Intent(getActivity(), NewPhotoActivity.class));
    }

    private void loadProjects() {
        projects.clear();
        File[] dirs = DataManager.getAllImageDirs();
        // A null result from getAllImageDirs is treated as no projects.
        if (dirs != null) {
            Collections.addAll(projects, dirs);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A project saved meanwhile shows at the top.
        loadProjects();
        // The static flag is cleared after one use, so later resumes keep the user's scroll
        // position.
        if (MainActivity.shouldScrollToTop) {
            grid.setSelection(0);
            MainActivity.shouldScrollToTop = false;
        }
    }
}
