/*
 * Turns two string-array resources of class names into arrays of newly built Effect objects. Each
 * name is loaded and instantiated through its public no-argument constructor, and names that fail
 * are logged and skipped, so the result keeps resource order but may be shorter. Each call
 * rebuilds the instances and overwrites the matching static field.
 */
package ly.appt.oldify;

import android.util.Log;

import com.example.asp_win_7.makemeold.ZaldatixApplication;
import com.example.asp_win_7.makemeold.model.Effect;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

import moc.faceage.makeold.real.R;

public class OldifyEffectFactory {
	private static Effect[] cross_effects, video_effects;

	public static Effect[] getCrossEffects() {
		String[] impls = ZaldatixApplication
				.context().getResources().getStringArray(R.array.cross_effects);
		ArrayList<Effect> fxList = new ArrayList<Effect>(10);
		for (String impl : impls) {
			try {
				Class<?> clazz = Class.forName(impl);
				@SuppressWarnings("unchecked")
				Constructor<Effect> constr = (Constructor<Effect>) clazz
						.getConstructor();

				fxList.add(constr.newInstance());

			} catch (Exception e) {
				Log.w("OldifyEffectFactory", "Implementation for CrossEffect "
						+ impl + " not found or is not correct", e);
			}
		}
		// The array is sized to the successes only: four names with one missing class give an
		// array of three.
		cross_effects = new Effect[fxList.size()];
		fxList.toArray(cross_effects);

		return cross_effects;
	}

	public static Effect[] getVideoEffects() {
		String[] impls = ZaldatixApplication.context()
				.getResources().getStringArray(R.array.video_effects);
		ArrayList<Effect> fxList = new ArrayList<Effect>(10);
		for (String impl : impls) {
			try {
				Class<?> clazz = Class.forName(impl);
				@SuppressWarnings("unchecked")
				Constructor<Effect> constr = (Constructor<Effect>) clazz
						.getConstructor();

				fxList.add(constr.newInstance());

			} catch (Exception e) {
				Log.w("OldifyEffectFactory", "Implementation for VideoEffect "
						+ impl + " not found or is not correct", e);
			}
		}

		// Failures are skipped as in getCrossEffects, so this array is empty if no name resolves.
		video_effects = new Effect[fxList.size()];
		fxList.toArray(video_effects);
		return video_effects;
	}
}
