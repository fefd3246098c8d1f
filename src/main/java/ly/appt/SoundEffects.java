/*
 * Plays raw sound resources through a fixed, process-wide table of MediaPlayer slots, one sound
 * per slot. playSound replaces whatever player holds the chosen slot and prepares and starts the
 * new one synchronously. stopSound halts players without releasing them, so a slot is freed only
 * when playSound reuses it. create builds an instance by reflection from a class name held in a
 * string resource.
 */
package ly.appt;

import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;
import java.lang.reflect.Constructor;

import moc.faceage.makeold.real.R;

public class SoundEffects {

	public static final int NUM_PLAYER = 200;
	/**
	 * Shared by all callers; player_nbr and index must lie in 0..199 or the array access throws.
	 */
	static MediaPlayer[] mediaPlayer = new MediaPlayer[NUM_PLAYER];

	public void playLaunchSound() {
	}

	public void stopLaunchSound() {
	}

	public static void playSound(Context context, int resourceId, int player_nbr, boolean islooping) {

		Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resourceId);

		// Releasing the previous player first keeps a replay on the same slot from leaving the old
		// native player alive.
		if (mediaPlayer[player_nbr] != null) {
			mediaPlayer[player_nbr].release();
			mediaPlayer[player_nbr] = null;
		}

		mediaPlayer[player_nbr] = new MediaPlayer();
		if (mediaPlayer[player_nbr] != null) {
			mediaPlayer[player_nbr].setLooping(islooping);

			// On any failure the player is reset, which any state allows, and stays in its slot, to
			// be released by the next call on that slot.
			try {
				mediaPlayer[player_nbr].setDataSource(context, soundUri);
				mediaPlayer[player_nbr].prepare();
				mediaPlayer[player_nbr].start();
			}
			catch (IllegalArgumentException e) {
				e.printStackTrace();
				mediaPlayer[player_nbr].reset();
			}
			catch (SecurityException e) {
				e.printStackTrace();
				mediaPlayer[player_nbr].reset();
			}
			catch (IllegalStateException e) {
				e.printStackTrace();
				mediaPlayer[player_nbr].reset();
			}
			catch (IOException e) {
				e.printStackTrace();
				mediaPlayer[player_nbr].reset();
			}
		}
	}

	public static void stopSound() {
		for (int i = 0; i < NUM_PLAYER; i++) {
			stopSound(i);
		}
	}

	/**
	 * Any exception from stop(), such as on a player left reset by a failed start, is swallowed so
	 * that stopSound() can go on through every slot.
	 */
	public static void stopSound(int index) {

		if (mediaPlayer[index] != null) {
			try {
				mediaPlayer[index].stop();
			}
			catch (Exception e) { }
		}
	}

	private static Class<?> getImplementation(Context context) throws Exception {
		Resources res = context.getResources();
		String implementation = res.getString(R.string.soundeffect_implementation);
		return Class.forName(implementation);
	}

	/**
	 * The resource must name a class with a public constructor that takes a Context; lookup,
	 * constructor and cast failures all propagate to the caller.
	 */
	public static SoundEffects create(Context context) throws Exception {
		Class<?> implementationClass = getImplementation(context);
		Constructor<?> implementationConstructor = implementationClass.getConstructor(Context.class);
		return (SoundEffects) implementationConstructor.newInstance(context);
	}
}
