/*
 * Covers the offered-app lists and two other list adapters under Robolectric. AppListJSONParser
 * turns a JSON array into AppList rows, and the same rows are bound through the exit, first and
 * second list adapters. ExitAdapter and CropAdapter are fed hand-built data. Each adapter is shown
 * in a real RecyclerView on a plain Activity, and taps are checked through the intents the
 * activity records or the callback the adapter fires.
 */
package moc.faceage.makeold.real.SplashExit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.asp_win_7.makemeold.Exit.ExitAdapter;
import com.example.asp_win_7.makemeold.Exit.Exitmodel;
import com.example.asp_win_7.makemeold.crop.CropAdapter;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import moc.faceage.makeold.real.R;
import moc.faceage.makeold.real.SplashExit.adapter.ExitApplistAdapter;
import moc.faceage.makeold.real.SplashExit.adapter.FirstApplistAdapter;
import moc.faceage.makeold.real.SplashExit.adapter.SecondApplistAdapter;
import moc.faceage.makeold.real.SplashExit.modal.AppList;
import moc.faceage.makeold.real.SplashExit.parser.AppListJSONParser;

@RunWith(RobolectricTestRunner.class)
public class OfferedListsTest {
    /**
     * Two entries with the three keys the parser reads (name, link and icon link); the tests check
     * the second entry's values.
     */
    private static final String TWO_APPS = "[{\"application_name\":\"One\",\"application_link\":\"https://example.org/one\",\"icon_link\":\"https://example.org/one.png\"},"
            + "{\"application_name\":\"Two\",\"application_link\":\"https://example.org/two\",\"icon_link\":\"https://example.org/two.png\"}]";

    /**
     * Makes the list the whole content view and idles the main looper so that layout runs and rows
     * are bound before the caller reads children; each call replaces the previous content view.
     */
    private static RecyclerView show(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void theParserMapsEachEntryAndAnEntryWithoutAKeyGivesNull() throws Exception {
        ArrayList<AppList> apps = new AppListJSONParser().SetAppListPropertiesFromJSONArray(new JSONArray(TWO_APPS));
        assertEquals(2, apps.size());
        assertEquals("Two", apps.get(1).getAppName());
        assertEquals("https://example.org/two", apps.get(1).getAppUrl());
        assertEquals("https://example.org/two.png", apps.get(1).getAppImage());

        JSONArray broken = new JSONArray(TWO_APPS);
        // Dropping one key from one entry makes the whole parse return null rather than a shorter
        // list.
        broken.getJSONObject(1).remove("icon_link");
        assertNull(new AppListJSONParser().SetAppListPropertiesFromJSONArray(broken));
    }

    /**
     * Wraps the application so the listener also serves as a Context, and records each callback as
     * the list followed by the exit flag.
     */
    static class Listener extends ContextWrapper implements AppListJSONParser.AppListListener {
        List<Object> received = new ArrayList<>();

        Listener() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void OnAppListReceived(ArrayList<AppList> appList, boolean exit) {
            received.add(appList);
            received.add(exit);
        }
    }

    @Test
    public void selectAllAppsTellsItsListenerNullWhileTheAddressStaysHidden() {
        Listener listener = new Listener();
        new AppListJSONParser().SelectAllApps(listener, "exit", true);
        // The listener is called back before SelectAllApps returns, with a null list and the exit
        // flag it was given.
        assertEquals(Arrays.asList(null, true), listener.received);
    }

    @Test
    public void eachAppListAdapterBindsTheListAndATapOpensItsLink() throws Exception {
        ArrayList<AppList> apps = new AppListJSONParser().SetAppListPropertiesFromJSONArray(new JSONArray(TWO_APPS));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The same two rows go through all three adapters; each must show the names, and a tap on
        // a row's card must open that row's link.
        for (RecyclerView.Adapter<?> adapter : Arrays.asList(new ExitApplistAdapter(activity, apps),
                new FirstApplistAdapter(activity, apps), new SecondApplistAdapter(activity, apps))) {
            RecyclerView list = show(activity, adapter);
            assertEquals(2, list.getChildCount());
            assertEquals("Two", ((TextView) list.getChildAt(1).findViewById(R.id.txtName)).getText().toString());

            list.getChildAt(1).findViewById(R.id.cvApp).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the intent from its own tap.
            Intent link = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals("https://example.org/two", link.getDataString());
        }
    }

    @Test
    public void anExitRowOpensTheStorePageOfItsPackage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The first row has a null icon address, which binding must tolerate; the third argument
        // is the package whose store page a tap opens.
        ArrayList<Exitmodel> apps = new ArrayList<>(Arrays.asList(new Exitmodel("One", null, "org.example.one"),
                new Exitmodel("Two", "https://example.org/two.png", "org.example.two")));
        RecyclerView list = show(activity, new ExitAdapter(activity, apps));
        assertEquals("One", ((TextView) list.getChildAt(0).findViewById(R.id.appname)).getText().toString());

        list.getChildAt(1).findViewById(R.id.mainlayout).performClick();

        assertEquals("market://details?id=org.example.two", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void cropAdapterHighlightsTheTappedRowAndCallsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] images = {R.drawable.ic_unselect, R.drawable.ic_unselect, R.drawable.ic_unselect};
        int[] selected = {R.drawable.ic_select, R.drawable.ic_select, R.drawable.ic_select};
        CropAdapter adapter = new CropAdapter(images, selected, new String[]{"1:1", "4:3", "16:9"}, activity);
        final List<Object> calls = new ArrayList<>();
        adapter.setItemClickCallback((list, position, text, host) -> calls.add(position));
        RecyclerView list = show(activity, adapter);
        // Before any tap, row 0 is the highlighted one, with its title in themecolor.
        int theme = activity.getResources().getColor(R.color.themecolor);
        int second = activity.getResources().getColor(R.color.secondtheme);
        assertEquals(theme, ((TextView) list.getChildAt(0).findViewById(R.id.txtTitle)).getCurrentTextColor());

        list.getChildAt(2).performClick();
        // Idling lets the rows rebind after the tap, before their colors are read.
        shadowOf(Looper.getMainLooper()).idle();

        // The callback gets position 2, the highlight moves to row 2, and row 0 falls back to
        // secondtheme.
        assertEquals(Arrays.asList(2), calls);
        assertEquals(theme, ((TextView) list.getChildAt(2).findViewById(R.id.txtTitle)).getCurrentTextColor());
        assertEquals(second, ((TextView) list.getChildAt(0).findViewById(R.id.txtTitle)).getCurrentTextColor());
    }
}
