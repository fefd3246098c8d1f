/*
 * Checks that the SoundEffects factory yields the oldify set and that OldifySoundEffects.makeSound
 * fills the shared static mediaPlayer array by index. A known index starts a player, an unknown
 * index creates none, and a sound that fails to load stays silent.
 */
package ly.appt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import ly.appt.oldify.OldifySoundEffects;
import moc.faceage.makeold.real.R;

@RunWith(RobolectricTestRunner.class)
public class SoundEffectsTest {

    @Test
    public void createMakesTheConfiguredSoundEffects() throws Exception {
        assertTrue(SoundEffects.create(RuntimeEnvironment.getApplication()) instanceof OldifySoundEffects);
    }

    @Test
    public void makeSoundPlaysTheEngineIndexSoundAndNothingForAnUnknownIndex() {
        Application app = RuntimeEnvironment.getApplication();
        Uri sneeze = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.sneeze22050m);
        // Registers the sneeze resource with a 1000 ms duration and no preparation delay, so a
        // player given it can prepare and start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sneeze), new ShadowMediaPlayer.MediaInfo(1000, 0));

        OldifySoundEffects.makeSound(46, false);
        OldifySoundEffects.makeSound(12, false);

        assertTrue(SoundEffects.mediaPlayer[46].isPlaying());
        assertNull(SoundEffects.mediaPlayer[12]);
    }

    @Test
    public void aSoundThatWillNotLoadIsLeftQuietly() {
        // a player in a state that does not allow a call throws, as on a device
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));

        // No media info is registered in this test, so the player cannot load its sound; makeSound
        // must absorb the failure and leave the player stopped.
        OldifySoundEffects.makeSound(46, false);

        assertFalse(SoundEffects.mediaPlayer[46].isPlaying());
    }
}
