/*
 * A grid-style list of promoted apps for the first splash screen, built from a caller-supplied
 * list of AppList entries. Each row shows the app name in the shared Globals font and an icon
 * loaded through Glide. Each holder sizes its outer frame to a quarter of the screen width when it
 * is created. A tap opens the entry's URL with an ACTION_VIEW intent, falling back to a toast when
 * no activity can handle it.
 */
package moc.faceage.makeold.real.SplashExit.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import moc.faceage.makeold.real.R;
import moc.faceage.makeold.real.SplashExit.Global.Globals;
import moc.faceage.makeold.real.SplashExit.modal.AppList;

public class FirstApplistAdapter extends RecyclerView.Adapter<FirstApplistAdapter.AppListViewHolder> {

    /**
     * The empty list is replaced by the constructor argument, and item count and binding both read
     * that list.
     */
    ArrayList<AppList> appLists = new ArrayList<>();
    Context context;
    LayoutInflater layoutInflater;
    /**
     * Only the last inflated row is kept here; holders keep their own view references.
     */
    View view;
    /**
     * Each holder creation rewrites this with the screen width in pixels.
     */
    private int width;

    public FirstApplistAdapter(Context context, ArrayList<AppList> appLists) {
        this.context = context;
        this.appLists = appLists;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets RecyclerView add the row while the
        // layout params still match the parent type.
        view = layoutInflater.inflate(R.layout.s_first_splash_list_item, parent, false);
        return new AppListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppListViewHolder holder, int position) {

        holder.txtAppName.setText(appLists.get(position).getAppName());

        // Each bind starts a new Glide request on the reused ImageView, with the launcher icon
        // shown until the center-cropped bitmap loads.
        Glide.with(context).asBitmap().load(appLists.get(position).getAppImage())
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.mipmap.ic_launcher)).into(holder.ivApp);
    }

    @Override
    public int getItemCount() {
        return appLists.size();
    }

    class AppListViewHolder extends RecyclerView.ViewHolder {

        TextView txtAppName;
        ImageView ivApp;
        LinearLayout card_view;
        FrameLayout cv_main, cv_main2;

        public AppListViewHolder(View itemView) {
            super(itemView);

            // For a screen 1080 px wide, the frame gets 1080 / 4 = 270 px, so about four items
            // span the width.
            width = context.getResources().getDisplayMetrics().widthPixels;

            cv_main = itemView.findViewById(R.id.cv_main);
            cv_main.setLayoutParams(new FrameLayout.LayoutParams(width / 4, FrameLayout.LayoutParams.WRAP_CONTENT));
            cv_main2 = itemView.findViewById(R.id.cv_main2);

            txtAppName = itemView.findViewById(R.id.txtName);
            txtAppName.setTypeface(Globals.setFont(context));
            // Selection is what allows a marquee-ellipsized name to scroll.
            txtAppName.setSelected(true);
            ivApp = itemView.findViewById(R.id.imgLogo);
            card_view = itemView.findViewById(R.id.cvApp);

            card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {

                        // The adapter position is looked up when the tap happens, and its URL
                        // string is parsed into the Uri that the view intent opens.
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(appLists.get(getAdapterPosition()).getAppUrl())));

                    } catch (ActivityNotFoundException anfe) {

                        // Only ActivityNotFoundException is handled here; the message is shown for
                        // LENGTH_LONG.
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();

                    }
                }
            });
        }
    }
}
