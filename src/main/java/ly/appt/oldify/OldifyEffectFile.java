/*
 * Persists the selected effect, an old level and the cross-effect settings as three
 * Java-serialized values in one file. writeFile writes them as effect, int, CrossEffects, and read
 * takes them back in that same order, so the two must change together. When the file is missing or
 * cannot be opened or parsed, read writes and returns a default built from the first app effect,
 * level 302 and a new CrossEffects.
 */
package ly.appt.oldify;

import android.util.Log;

import com.example.asp_win_7.makemeold.blazar.EffectFile;
import com.example.asp_win_7.makemeold.blazar.Model;
import com.example.asp_win_7.makemeold.model.AppEffectFactory;
import com.example.asp_win_7.makemeold.model.Effect;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

class OldifyEffectFile extends EffectFile {

	protected int oldlevel;
	static OldifyEffectFile defaultEffectFile;
	protected Model.CrossEffects crossEffects;
	ObjectOutputStream objectOutputStream;

	OldifyEffectFile(Effect vfx, int oLevel, Model.CrossEffects xEffects) {
		super(vfx, true);
		oldlevel = oLevel;
		crossEffects = xEffects;
	}

	public int getOldlevel() {
		return oldlevel;
	}

	@Override
	public void writeFile(String path) {
		Log.e("OldifyEffectFile", "writeFile: " + path);
		File file = new File(path);
		// Deleting first means a failed write leaves either no file or a partial one, never the
		// earlier contents.
		if (file.exists()) {
			file.delete();
		}
		try {
			ObjectOutputStream stream = new ObjectOutputStream(new FileOutputStream(file));

			try {
				stream.writeObject(effect);
				stream.writeInt(oldlevel);
				stream.writeObject(crossEffects);
				stream.flush();
				objectOutputStream = stream;
			} catch (Exception e) {
				Log.e("OldifyEffectFile", "Could not record effect", e);
				objectOutputStream = stream;
			}
			catch (Throwable t) {
				t.printStackTrace();
			} finally {
				stream.close();
			}
		}
		catch (Exception e) {
			Log.e("OldifyEffectFile", "Could not record effect", e);
			if (objectOutputStream != null) {
				try {
					objectOutputStream.close();
				}
				catch (Exception e1) {
					Log.e("OldifyEffectFile", "Could not close ObjectInputStream", e1);
				}
			}
		}
	}


	private static OldifyEffectFile createDefaultEffectFile(String path) {

		Log.e("OldifyEffectFile", "createDefaultEffectFile: " + path);
		OldifyEffectFile defaultFile = new OldifyEffectFile(
				AppEffectFactory.getEffects()[0], 302, new Model.CrossEffects());
		defaultFile.writeFile(path);
		return defaultFile;
	}

	/**
	 * A missing, unopenable or unreadable file gets defaults written and returned.
	 */
	public static OldifyEffectFile read(String path) {
		OldifyEffectFile result = null;
		File file = new File(path);
		if (file.exists()) {
			try {
				ObjectInputStream objectInputStream = new ObjectInputStream(
						new FileInputStream(file));

				try {
					// Java evaluates constructor arguments left to right, so the reads happen in
					// the written order: object, int, object.
					result = new OldifyEffectFile((Effect) objectInputStream
							.readObject(), objectInputStream.readInt(),
							(Model.CrossEffects) objectInputStream.readObject());

				} catch (Exception e) {
					Log.e("OldifyEffectFile", "Could not read effect file", e);
					result = defaultEffectFile = createDefaultEffectFile(path);
				} catch (Throwable t) {
					t.printStackTrace();
					return defaultEffectFile;
				} finally {
					objectInputStream.close();
				}
			} catch (Exception e) {
				Log.e("OldifyEffectFile", "Could not read effect file", e);
				result = defaultEffectFile = createDefaultEffectFile(path);
			}
		} else {
			Log.i("OldifyEffectFile", "Could not find an effect file. Setting defaults.");
			// Unlike the failure branches, this path does not store the default in
			// defaultEffectFile.
			result = createDefaultEffectFile(path);
		}
		return result;
	}
}
