/*
 * Downloads a list of promoted apps over HTTP with Volley and reports it to the calling context,
 * which must implement AppListListener. On success, the raw response is cached in preferences
 * under a key chosen by the exit flag, the privacy and account links are stored in Globals, and
 * the "data" array is converted into AppList objects. Failures while setting up the request, in
 * the network call or while parsing report a null list instead. SelectAllApps returns as soon as
 * the request is queued, and the listener is called later on Volley's delivery thread.
 */
package moc.faceage.makeold.real.SplashExit.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import moc.faceage.makeold.real.SplashExit.AESUtils;
import moc.faceage.makeold.real.SplashExit.Global.Globals;
import moc.faceage.makeold.real.SplashExit.modal.AppList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListJSONParser {

    public interface AppListListener {
        /**
         * The exit flag echoes the request's isExit, so one listener can tell exit results from
         * splash results.
         */
        void OnAppListReceived(ArrayList<AppList> appList, boolean exit);
    }

    AppListListener objAppListListener;
    /**
     * Static so that every instance shares one queue.
     */
    private static RequestQueue queue;

    /**
     * Any JSON failure, such as a missing key, makes this return null rather than a partial list;
     * an empty array yields an empty list. For example, one object with application_name "A",
     * application_link "L" and icon_link "I" becomes a single AppList with those three values.
     */
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray jsonArrapplist) {

        ArrayList<AppList> newAppList = new ArrayList<>();

        try {

            for (int i = 0; i < jsonArrapplist.length(); i++) {
                AppList ob = new AppList();

                ob.setAppName(jsonArrapplist.getJSONObject(i).getString("application_name"));
                ob.setAppUrl(jsonArrapplist.getJSONObject(i).getString("application_link"));
                ob.setAppImage(jsonArrapplist.getJSONObject(i).getString("icon_link"));

                newAppList.add(ob);
            }

            return newAppList;

        } catch (Exception e) {
            return null;
        }
    }

    public void SelectAllApps(final Context context, String type, boolean isExit) {
        try {
            // One queue serves every request, so its threads are started once.
            if (queue == null) queue = Volley.newRequestQueue(context.getApplicationContext());
            // The URL is the decrypted base, then type, then the decrypted app id, concatenated
            // with no separator added.
            String url = AESUtils.decrypt(Globals.strURL) + type + AESUtils.decrypt(Globals.APP_ID);
            // A GET request whose body is an empty JSONObject.
            JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            try {

                                Log.e("reponse v splash", response.toString());

                                if (response != null) {

                                    // The raw JSON is saved before any field is read, so a
                                    // response that later fails to parse is still cached.
                                    if (isExit)
                                        Globals.setPrefString(context, "exit_json", response.toString());
                                    else
                                        Globals.setPrefString(context, "splash_json", response.toString());

                                    // getString throws when a key is missing, which sends control
                                    // to the catch path and a null list.
                                    Globals.privacyPolicy = response.getString("privacy_link");
                                    Globals.accountLink = response.getString("ac_link");

                                    JSONArray jsonArrapplist = response.getJSONArray("data");

                                    if (jsonArrapplist != null) {
                                        // The context is cast at callback time, so it must
                                        // implement AppListListener.
                                        objAppListListener = (AppListListener) context;
                                        objAppListListener.OnAppListReceived(SetAppListPropertiesFromJSONArray(jsonArrapplist), isExit);
                                    }
                                } else {
                                    objAppListListener = (AppListListener) context;
                                    objAppListListener.OnAppListReceived(null, isExit);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                objAppListListener = (AppListListener) context;
                                objAppListListener.OnAppListReceived(null, isExit);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network and HTTP errors end here and report a null list for the same
                            // flag.
                            Log.e("Error", "Error: " + error.getMessage());
                            objAppListListener = (AppListListener) context;
                            objAppListListener.OnAppListReceived(null, isExit);
                        }
                    });
            // Volley runs the request asynchronously, so no result exists when this method
            // returns.
            queue.add(postRequest);
        } catch (Exception e) {
            // Setup failures, such as in decryption or URL building, report null synchronously
            // before any request is sent.
            e.printStackTrace();
            objAppListListener = (AppListListener) context;
            objAppListListener.OnAppListReceived(null, isExit);
        }

    }
}
