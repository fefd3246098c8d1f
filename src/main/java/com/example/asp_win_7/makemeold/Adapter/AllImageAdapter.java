/*
 * Fills a RecyclerView with image thumbnails, one item for each path string in the list given to
 * the constructor. Each item is inflated from allimage_list_item, and Glide loads the path at that
 * position into the item's rounded image view. The item count is the size of the list.
 */
package com.example.asp_win_7.makemeold.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import moc.faceage.makeold.real.R;

public class AllImageAdapter extends RecyclerView.Adapter<AllImageAdapter.Holder> {
    private LayoutInflater inflater;
    Context context;
    /**
     * The constructor replaces this with the caller's list and keeps it by reference, so the
     * caller's later edits to that list show up here after a notify call.
     */
    ArrayList<String> allimage = new ArrayList<>();

    public AllImageAdapter(Context context, ArrayList<String> allimage) {
        this.context = context;
        this.allimage = allimage;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public AllImageAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.allimage_list_item, parent, false);
        return new Holder(v);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(@NonNull AllImageAdapter.Holder holder, int position) {
        Glide.with(context).load(allimage.get(position)).into(holder.imageView);
    }

    public class Holder extends RecyclerView.ViewHolder {
        CustomImageView imageView;

        public Holder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView2);
        }
    }


    @Override
    public int getItemCount() {
        return allimage.size();
    }
}
