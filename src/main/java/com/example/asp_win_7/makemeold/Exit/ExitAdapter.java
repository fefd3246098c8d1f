/*
 * Shows a list of apps, each with a title and an optional thumbnail, and opens an app's store page
 * when its row is tapped. onCreateViewHolder inflates a row, and ExitViewHolder looks up the row's
 * three views once. onBindViewHolder fills those views from the Exitmodel at that position and
 * sends the row's click to rateApp. rateApp tries the store app's market link first and falls back
 * to the web listing.
 */
package com.example.asp_win_7.makemeold.Exit;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import moc.faceage.makeold.real.R;

public class ExitAdapter  extends RecyclerView.Adapter<ExitAdapter.ExitViewHolder> {
   private Context context;
   /**
    * The caller's list is kept by reference, not copied; getItemCount reads its size on each call.
    */
   private ArrayList<Exitmodel> exitmodelArrayList;

   public ExitAdapter(Context context,ArrayList<Exitmodel> exitmodelArrayList)
   {
       this.context=context;
       this.exitmodelArrayList=exitmodelArrayList;
   }

    @NonNull
    @Override
    public ExitViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.exitlistitem,null);
        return new ExitViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ExitViewHolder exitViewHolder, int i) {
        Exitmodel exitmodel=exitmodelArrayList.get(i);
        exitViewHolder.appname.setText(exitmodel.getTitle());
        // Selecting the title lets a marquee ellipsize scroll the text, if the row layout sets
        // one.
        exitViewHolder.appname.setSelected(true);

        Animation animation= AnimationUtils.loadAnimation(context,R.anim.blink);

        // Rows whose thumbnail is null show no icon, and get no blink animation.
        if(exitmodel.getThumbnail()!=null)
        {

            // The thumbnail is turned into a string before Glide loads it. The else branch clears
            // the icon because holders are reused, and a recycled holder would otherwise still
            // show an earlier row's image.
            Glide.with(context).load(""+exitmodel.getThumbnail()).into(exitViewHolder.appicon);
            exitViewHolder.appicon.setAnimation(animation);
        }
        else Glide.with(context).clear(exitViewHolder.appicon);
       exitViewHolder.mainlayout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // The listener captures this row's model, so a tap opens the package bound here.
               rateApp(exitmodel.getPackage_name());

           }
       });
    }
    public void rateApp(String package_name){
        Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + package_name));
        // make sure it doesn't get attached to our activity stack
        rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            // if no store app can handle it, open the web page
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+package_name));
            // The web fallback carries none of the flags above. If no app handles it either, its
            // ActivityNotFoundException reaches the click handler uncaught.
            context.startActivity(webIntent);
        }
    }
    @Override
    public int getItemCount() {
        return exitmodelArrayList.size();
    }

    class ExitViewHolder extends RecyclerView.ViewHolder {
        ImageView appicon;
        TextView appname;
        RelativeLayout mainlayout;

        ExitViewHolder(@NonNull View itemView) {
            super(itemView);

            appname = itemView.findViewById(R.id.appname);
            appicon=itemView.findViewById(R.id.appicon);
            mainlayout=itemView.findViewById(R.id.mainlayout);

        }
    }
}
