/*
 * Shows one row per entry of cropImage, each with an icon and a label, and keeps one row
 * highlighted. A click stores the row's position in isSelected, reports it through mSingleCallback
 * together with the activity, then rebinds every row so only that position shows its selected icon
 * and theme colour. isSelected starts at 0, so the first row is highlighted before any click.
 */
package com.example.asp_win_7.makemeold.crop;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import moc.faceage.makeold.real.R;

public class CropAdapter extends RecyclerView.Adapter<CropAdapter.MyViewHolder> {

    Activity activity;
    /**
     * Parallel arrays indexed by adapter position; cropImageSelected and cropText need at least
     * cropImage.length entries or binding throws ArrayIndexOutOfBoundsException.
     */
    int[] cropImage, cropImageSelected;
    String[] cropText;

    private Typeface typeface;

    public CropAdapter(int[] cropImage, int[] cropImageSelected, String[] cropText, Activity activity) {
        this.cropImage = cropImage;
        this.cropText = cropText;
        this.cropImageSelected = cropImageSelected;
        this.activity = activity;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public LinearLayout rootview;
        public ImageView imgLogo;

        public MyViewHolder(View view) {
            super(view);
            txtTitle = view.findViewById(R.id.txtTitle);
            imgLogo = view.findViewById(R.id.imgLogo);
            rootview = view.findViewById(R.id.rootview);
        }
    }

    @Override
    public CropAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.crop_list_row, parent, false);
        return new CropAdapter.MyViewHolder(itemView);
    }

    /**
     * Public, so other code can change the highlighted row; it takes effect on the next bind.
     */
    public int isSelected = 0;

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // A fresh listener is attached on every bind and captures that bind's position.
        holder.rootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isSelected = position;
                // setItemClickCallback must have been called first, otherwise this throws
                // NullPointerException; the list and string arguments are always null and "".
                mSingleCallback.onClickCallBack(null, position, "", activity);
                // A full rebind is needed so the previously highlighted row returns to its normal
                // icon and colour.
                notifyDataSetChanged();
            }
        });
        if (isSelected == position) {
            holder.imgLogo.setImageResource(cropImageSelected[position]);
            holder.txtTitle.setText(cropText[position]);
            holder.txtTitle.setTextColor(activity.getResources().getColor(R.color.themecolor));
        } else {
            holder.imgLogo.setImageResource(cropImage[position]);
            holder.txtTitle.setText(cropText[position]);
            holder.txtTitle.setTextColor(activity.getResources().getColor(R.color.secondtheme));
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes only from cropImage.
        return cropImage.length;
    }

    public OnClickCallback<ArrayList<String>, Integer, String, Activity> mSingleCallback;

    /**
     * Takes the raw interface type and stores it in the typed field.
     */
    public void setItemClickCallback(OnClickCallback mSingleCallback) {
        this.mSingleCallback = mSingleCallback;
    }
}
