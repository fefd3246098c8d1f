/*
 * Shows promoted apps on the second splash screen from a caller-supplied AppList list, using its
 * own row layout. Rows get the name in the Globals font and an icon from Glide. Each holder fixes
 * its outer frame at a quarter of the screen width. Tapping a row sends an ACTION_VIEW intent for
 * the entry's URL, and a toast appears when nothing can open it.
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

public class SecondApplistAdapter extends RecyclerView.Adapter<SecondApplistAdapter.AppListViewHolder> {

    /**
     * The initial empty list is discarded in the constructor, and the caller's list is used from
     * then on.
     */
    ArrayList<AppList> appLists = new ArrayList<>();
    Context context;
    LayoutInflater layoutInflater;
    /**
     * Overwritten on every inflation, so it refers only to the newest row.
     */
    View view;
    /**
     * Set by each holder to the current screen width in pixels before it sizes cv_main.
     */
    private int width;

    public SecondApplistAdapter(Context context, ArrayList<AppList> appLists) {
        this.context = context;
        this.appLists = appLists;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row; the parent only supplies
        // layout param context.
        view = layoutInflater.inflate(R.layout.s_second_splash_list_item, parent, false);
        return new AppListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppListViewHolder holder, int position) {

        holder.txtAppName.setText(appLists.get(position).getAppName());

        // The launcher icon is shown until Glide finishes loading the center-cropped bitmap; the
        // request follows the context's lifecycle.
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
        FrameLayout cv_main;
        FrameLayout cv_main2;

        public AppListViewHolder(View itemView) {
            super(itemView);

            width = context.getResources().getDisplayMetrics().widthPixels;

            cv_main = itemView.findViewById(R.id.cv_main);
            // With a screen 720 px wide, each frame is 720 / 4 = 180 px wide and as tall as its
            // content.
            cv_main.setLayoutParams(new FrameLayout.LayoutParams(width / 4, FrameLayout.LayoutParams.WRAP_CONTENT));
            cv_main2 = itemView.findViewById(R.id.cv_main2);

            txtAppName = itemView.findViewById(R.id.txtName);
            txtAppName.setTypeface(Globals.setFont(context));
            // Marks the name selected so a marquee setting, if the layout uses one, can scroll
            // text that is too long.
            txtAppName.setSelected(true);
            ivApp = itemView.findViewById(R.id.imgLogo);
            card_view = itemView.findViewById(R.id.cvApp);

            card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {

                        // Reading getAdapterPosition inside the click keeps the tap tied to the
                        // row's current entry after the holder is recycled.
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(appLists.get(getAdapterPosition()).getAppUrl())));

                    } catch (ActivityNotFoundException anfe) {

                        // Only the case where no activity accepts the intent is caught.
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();

                    }
                }
            });

        }
    }
}
