/*
 * Supplies a two-page fragment pager: position 0 builds a new album fragment, position 1 builds a
 * new video fragment, and any other position gives null.
 */
package com.example.asp_win_7.makemeold.Adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.example.asp_win_7.makemeold.newphoto.AlbumFragment;
import com.example.asp_win_7.makemeold.newphoto.VideoFragmnet;

public class CreationAdapter extends FragmentPagerAdapter {


    /**
     * Each field holds the last fragment built for its page, and getItem overwrites it on every
     * call.
     */
    AlbumFragment tab1;
    VideoFragmnet tab2;

    public CreationAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                tab1 = new AlbumFragment();
                return tab1;
            case 1:
                tab2 = new VideoFragmnet();
                return tab2;

            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
