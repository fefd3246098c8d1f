/*
 * Shows saved image files in a RecyclerView and lets each item be opened, deleted or shared.
 * Binding hides the play badge, loads the path with Glide and attaches three click listeners. A
 * tap on the content area forwards the view and position to the callback from
 * setItemClickCallback. Delete opens a confirmation dialog whose yes button calls deleteFile, and
 * share hands the path to sharePhoto. The dialog field links showdeletedialog and deleteFile, so
 * deleteFile relies on a dialog having been created first.
 */
package com.example.asp_win_7.makemeold.Adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.asp_win_7.makemeold.Listner.SingleCallback;
import com.example.asp_win_7.makemeold.newphoto.MyCreationActivity;

import java.io.File;
import java.util.ArrayList;

import moc.faceage.makeold.real.R;

public class CreationPhotoAdapter extends RecyclerView.Adapter<CreationPhotoAdapter.Holder> {
    private LayoutInflater inflater;
    Context context;
    ArrayList<String> allimage = new ArrayList<>();
    Dialog dialog;

    /**
     * Receives taps on an item's content area. Binding calls it without a null check, so
     * setItemClickCallback must run before the first tap.
     */
    public SingleCallback<View, Integer> mSingleCallback;

    public CreationPhotoAdapter(Context context, ArrayList<String> allimage) {
        this.context = context;
        this.allimage = allimage;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.creationimage_list_item, parent, false);
        return new Holder(v);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        // Video creations use the same item layout, so the play badge is hidden here for still
        // images.
        holder.play.setVisibility(View.GONE);
        Glide.with(context).load(allimage.get(position)).into(holder.imageView);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdeletedialog(position);
            }
        });
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(allimage.get(position));
                String name = file.getName();
                sharePhoto(name, allimage.get(position));
            }
        });

        holder.content_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSingleCallback.onSingleCallback(v, position);
            }
        });
    }

    public class Holder extends RecyclerView.ViewHolder {
        CustomImageView imageView;
        ImageView play;
        RelativeLayout delete, share;
        RelativeLayout content_view;

        public Holder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView2);
            play = itemView.findViewById(R.id.play);
            delete = itemView.findViewById(R.id.delete);
            share = itemView.findViewById(R.id.share);
            content_view = itemView.findViewById(R.id.content_view);
        }
    }

    /**
     * Takes a raw SingleCallback and stores it in the typed field; the callback receives the
     * tapped View and the position as an Integer.
     */
    public void setItemClickCallback(final SingleCallback pItemClick) {
        this.mSingleCallback = pItemClick;
    }

    /**
     * Builds the confirmation dialog on the static MyCreationActivity.activity rather than on the
     * adapter's context, so that activity must be alive when delete is tapped. The dialog is not
     * cancelable, so it closes only through no, which just dismisses it, or yes, which passes the
     * path and position to deleteFile.
     */
    public void showdeletedialog(final int pos) {
        dialog = new Dialog(MyCreationActivity.activity);
        dialog.setContentView(R.layout.deletealert);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        Button yes = dialog.findViewById(R.id.yes);
        Button no = dialog.findViewById(R.id.no);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFile(allimage.get(pos), pos);
            }
        });
        dialog.show();
    }

    /**
     * Removes the list entry only when the file existed and File.delete returned true, then
     * rebinds the whole list. The dialog is dismissed either way, so a failed delete closes
     * quietly and the item stays. Example: deleting position 2 of five paths leaves four, and the
     * item that was at position 3 is then bound at 2.
     */
    public void deleteFile(String file, int pos) {
        File file1 = new File(file);

        if (file1.exists()) {
            if (file1.delete()) {
                allimage.remove(pos);
                notifyDataSetChanged();
            }
        }
        dialog.dismiss();
    }

    @Override
    public int getItemCount() {
        return allimage.size();
    }

    /**
     * First has the media scanner index the file so that a content URI exists for it. Only in the
     * scan-complete callback is the image send intent built, with that URI as its stream and a
     * text made from the app name and package name.
     */
    public void sharePhoto(String vTitle, String photoPath) {
        MediaScannerConnection.scanFile(context,
                new String[]{photoPath}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onScanCompleted(String vPath, Uri vUri) {
                        Intent uriIntent = new Intent(Intent.ACTION_SEND);
                        uriIntent.setType("image/*");
                        uriIntent
                                .putExtra(
                                        Intent.EXTRA_TEXT,
                                        context.getResources().getString(
                                                R.string.app_name)
                                                + " Create By : https://play.google.com/store/apps/details?id="
                                                + context.getPackageName());

                        uriIntent.putExtra(Intent.EXTRA_STREAM, vUri);

                        // Opens the chooser as its own document task in the recent-apps list.
                        uriIntent
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        context.startActivity(Intent.createChooser(uriIntent,
                                "Share Video"));
                    }

                });

    }
}
