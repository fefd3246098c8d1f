/*
 * Drives the paid-effect prompt from the effects strip under Robolectric. Each test taps a locked
 * effect and answers the prompt shown over the content view. It then checks whether the prompt
 * closed, whether the effect became purchased and whether the engine's effect flag changed.
 * BillingService.purchase hands the preset answer straight to its listener, so the outcome depends
 * only on answerPaid being called before the tap.
 */
package com.example.asp_win_7.makemeold.newphoto;

import static com.example.asp_win_7.makemeold.newphoto.EffectsFragmentTest.clickEffect;
import static com.example.asp_win_7.makemeold.newphoto.EffectsFragmentTest.engine;
import static com.example.asp_win_7.makemeold.newphoto.EffectsFragmentTest.idle;
import static com.example.asp_win_7.makemeold.newphoto.EffectsFragmentTest.openEffects;
import static com.example.asp_win_7.makemeold.newphoto.EffectsFragmentTest.strip;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.asp_win_7.makemeold.IAB.PurchasableEffect;
import com.example.asp_win_7.makemeold.datamanager.DataManager;
import com.example.asp_win_7.makemeold.effectpicker.EffectView;
import com.example.asp_win_7.makemeold.oldify.effects.Beard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import billing.BillingService;
import moc.faceage.makeold.real.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductInterstitialTest {
    /**
     * Child positions in the effects strip; the beard test also checks that position 6 really
     * holds a Beard.
     */
    private static final int BEARD = 6;
    private static final int SWEAT = 7;
    private PurchasableEffect beard;

    @Before
    public void setUp() {
        DataManager.initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // The paid answer lives in a static field, so without this reset a test that sets it true
        // would make later tests' purchases succeed.
        BillingService.answerPaid(false);
        // JUnit makes a new instance for each test, so beard is null unless this test tapped the
        // beard.
        if (beard != null) {
            beard.setPurchased(false);
        }
    }

    private static ProductInterstitialFragment findInterstitial(NewPhotoActivity activity) {
        // The prompt is added over android.R.id.content through the platform FragmentManager; any
        // other fragment there, or none, yields null, which the tests read as the prompt being
        // closed.
        android.app.Fragment top = activity.getFragmentManager().findFragmentById(android.R.id.content);
        return top instanceof ProductInterstitialFragment ? (ProductInterstitialFragment) top : null;
    }

    private PurchasableEffect tapLocked(NewPhotoActivity activity, int index) {
        // The effect is taken from the EffectView before the click so the caller can check its
        // purchased flag afterwards.
        PurchasableEffect effect = (PurchasableEffect) ((EffectView) strip(activity, R.id.effects_scroll_view).getChildAt(index)).getEffect();
        clickEffect(activity, R.id.effects_scroll_view, index);
        return effect;
    }

    @Test
    public void yesUnpaidLeavesTheBeardLockedAndNotApplied() throws Exception {
        NewPhotoActivity activity = openEffects();
        beard = tapLocked(activity, BEARD);
        assertTrue(beard instanceof Beard);
        assertTrue(findInterstitial(activity) != null);
        // its pictures scroll every 3 s while it waits for an answer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        activity.findViewById(R.id.yesbutton).performClick();
        idle();

        assertNull(findInterstitial(activity));
        assertFalse(beard.isPurchased());
        // Without a purchase the engine's beard toggle does not run, so growingBeard keeps its
        // false start.
        assertFalse(engine(activity).growingBeard);
    }

    @Test
    public void yesPaidUnlocksAndAppliesTheBeard() throws Exception {
        BillingService.answerPaid(true);
        NewPhotoActivity activity = openEffects();
        beard = tapLocked(activity, BEARD);

        activity.findViewById(R.id.yesbutton).performClick();
        idle();

        assertNull(findInterstitial(activity));
        assertTrue(beard.isPurchased());
        // A paid answer runs the toggle once, flipping growingBeard to true.
        assertTrue(engine(activity).growingBeard);
    }

    @Test
    public void noClosesWithoutBuying() throws Exception {
        BillingService.answerPaid(true);
        NewPhotoActivity activity = openEffects();
        PurchasableEffect sweat = tapLocked(activity, SWEAT);
        assertTrue(findInterstitial(activity) != null);

        activity.findViewById(R.id.nobutton).performClick();
        idle();

        assertNull(findInterstitial(activity));
        assertFalse(sweat.isPurchased());
        // isSweating reads a static engine flag, and it stays false because the No button leaves
        // the effect unapplied.
        assertFalse(com.zaldatix.glJni.GL2JNILib.isSweating());
    }

    @Test
    public void withNoPicturesItWaitsWithoutScrolling() throws Exception {
        NewPhotoActivity activity = openEffects();
        // An empty picture array gives the prompt nothing to scroll; ten seconds of idling must
        // neither close nor crash it.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content,
                ProductInterstitialFragment.newInstance("Sweat", "", new int[0], "sweat")).commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertTrue(findInterstitial(activity) != null);
    }
}
