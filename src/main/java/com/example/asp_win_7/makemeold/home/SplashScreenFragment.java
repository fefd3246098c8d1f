/*
 * Splash fragment that shows storage-copy progress while the data layer initializes off the main
 * thread. A background thread polls StorageHelper every 100 ms and copies its progress into the
 * bar until copying finishes. An AsyncTask initializes DataManager and lists image directories,
 * then after a 2-second delay the fragment replaces itself with PhotoListFragment.
 */
package com.example.asp_win_7.makemeold.home;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.example.asp_win_7.makemeold.datamanager.DataManager;
import com.example.asp_win_7.makemeold.datamanager.StorageHelper;

import java.io.File;
import java.util.Random;

import moc.faceage.makeold.real.R;

public class SplashScreenFragment extends Fragment {
    public static Random randomGenerator;
    public static final String TAG = SplashScreenFragment.class.getSimpleName();
    /**
     * Request code shared with MainActivity.onActivityResult, which restarts NewPhotoActivity
     * under it while no image directories exist.
     */
    public static final int REQUEST_CODE_NO_PHOTOS = 5;
    View view;


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_splash_screen, container, false);
        randomGenerator = new Random();

        final ProgressBar progressBar = view.findViewById(R.id.progressBar);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        Thread progressThread = new Thread()
        {
            public void run()
            {
                // Polls until StorageHelper reports copying done; an interrupted sleep is ignored
                // and the loop simply polls again.
                while(!StorageHelper.getFinishedCopying() )
                {
                    try {
                        Thread.sleep(100);
                    }catch (Exception e) {}
                    progressBar.setProgress(StorageHelper.getProgress());
                }
            }
        };

        progressThread.start();

        return view;
    }

    @SuppressLint("StaticFieldLeak")
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        new AsyncTask<Void, Void, File[]>() {
            public void onPreExecute() {
            }

            public File[] doInBackground(Void... params) {
                // Skips initialization when the fragment is detached, since getActivity would then
                // return null; the directory listing still runs.
                if (isAdded()) {

                    DataManager.initialize(getActivity());
                }
                return DataManager.getAllImageDirs();
            }

            public void onPostExecute(File[] imgFiles) {

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {



                        if (isAdded()) {
                            // commitAllowingStateLoss lets the swap go through even if the
                            // activity saved its state during the 2-second wait, instead of
                            // throwing.
                            SplashScreenFragment.this.getFragmentManager().beginTransaction().replace(android.R.id.content, new PhotoListFragment(), "PhotoListFragment").commitAllowingStateLoss();
                        }
                    }

                }, 2000);
            }

        }.execute();
    }
}
