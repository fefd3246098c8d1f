/*
 * A horizontal list of promoted apps for the exit screen, fed by a caller-supplied list of AppList
 * entries. Each row shows the entry's name, an icon loaded through Glide, and a background taken
 * from Globals.exitsplashbglist at the same position. Each holder sets its outer frame to one
 * third of the screen width when it is created. Tapping a row opens the entry's URL with an
 * ACTION_VIEW intent, and shows a toast if no activity can handle it.
 */
package moc.faceage.makeold.real.SplashExit.adapter;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import moc.faceage.makeold.real.R;
import moc.faceage.makeold.real.SplashExit.Global.Globals;
import moc.faceage.makeold.real.SplashExit.modal.AppList;

public class ExitApplistAdapter extends RecyclerView.Adapter<ExitApplistAdapter.AppListViewHolder> {

    /**
     * The empty list is replaced in the constructor by the caller's list, and getItemCount follows
     * that list.
     */
    ArrayList<AppList> appLists = new ArrayList<>();
    Context context;
    LayoutInflater layoutInflater;
    /**
     * Holds only the most recently inflated row; each holder keeps its own reference.
     */
    View view;
    /**
     * Each new holder overwrites this with the screen width in pixels before sizing its frame.
     */
    private int width;

    public ExitApplistAdapter(Context context, ArrayList<AppList> appLists) {
        this.context = context;
        this.appLists = appLists;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row's layout params resolve against it, and attachToRoot is
        // false because RecyclerView attaches rows itself.
        view = layoutInflater.inflate(R.layout.s_exit_list_item, parent, false);
        return new AppListViewHolder(view);
    }

    /**
     * TargetApi only silences lint about API level; it adds no runtime check.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(AppListViewHolder holder, int position) {

        holder.txtAppName.setText(appLists.get(position).getAppName());
        // Backgrounds are indexed by the same position as apps, so Globals.exitsplashbglist needs
        // at least as many entries as appLists.
        holder.cv_main2.setBackgroundResource(Globals.exitsplashbglist.get(position));

        // Glide ties the load to the context's lifecycle, shows the launcher icon until the bitmap
        // arrives, and center-crops it to the ImageView.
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
        LinearLayout cvApp;
        CardView card_view;
        FrameLayout cv_main;
        FrameLayout cv_main2;

        public AppListViewHolder(View itemView) {
            super(itemView);

            // On a screen 1080 px wide, the frame below gets 1080 / 3 = 360 px.
            width = context.getResources().getDisplayMetrics().widthPixels;

            cv_main = itemView.findViewById(R.id.cv_main);
            cv_main.setLayoutParams(new FrameLayout.LayoutParams(width / 3, FrameLayout.LayoutParams.WRAP_CONTENT));
            cv_main2 = itemView.findViewById(R.id.cv_main2);


            txtAppName = itemView.findViewById(R.id.txtName);
            txtAppName.setTypeface(Globals.setFont(context));
            // A TextView runs a marquee only while it is selected, so this lets long names scroll
            // if the layout enables marquee.
            txtAppName.setSelected(true);
            ivApp = itemView.findViewById(R.id.imgLogo);
            cvApp = itemView.findViewById(R.id.cvApp);

            cvApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {

                        // The position is read at click time, so the tap maps to the entry the row
                        // currently shows rather than the one bound when the listener was set.
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(appLists.get(getAdapterPosition()).getAppUrl())));

                    } catch (ActivityNotFoundException anfe) {

                        // Only a missing handler activity is caught; any other failure to start
                        // the intent is not.
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();

                    }
                }
            });
        }
    }
}
