/*
 * Saves and restores an effect together with a male flag, using Java object serialization.
 * writeFile replaces the file with the serialized effect followed by one boolean, and read decodes
 * them in the same order. When the file is missing or unreadable, read builds a default from
 * AppEffectFactory and writes it back to the same path.
 */
package com.example.asp_win_7.makemeold.blazar;

import android.util.Log;

import com.example.asp_win_7.makemeold.model.AppEffectFactory;
import com.example.asp_win_7.makemeold.model.Effect;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class EffectFile {
    public Effect effect;
    protected boolean isMale;
    /**
     * Set only by read's failure branches; the missing-file branch returns its default without
     * storing it here.
     */
    static EffectFile defaultEffectFile;

    public EffectFile(Effect effect, boolean isMale) {
        this.effect = effect;
        this.isMale = isMale;
    }

    public Effect getEffect() {
        return effect;
    }

    public boolean isMale() {
        return isMale;
    }

    public void writeFile( String filePath) {
        File f = new File(filePath);
        // The previous content is removed before writing, so it is gone even if the write then
        // fails.
        if (f.exists()) f.delete();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(new FileOutputStream(f));
            try {
                // writeObject needs the effect object to be serializable. read expects this object
                // first and the boolean second.
                oos.writeObject(effect);
                oos.writeBoolean(isMale);
                oos.flush();
            } catch (Exception ex) {
                Log.e("EffectFile", "Could not record effect" , ex);

            } finally {
                oos.close();
            }
        } catch (Exception ex) {
            Log.e("EffectFile", "Could not record effect" , ex);
        }
    }

    private static EffectFile createDefaultEffectFile( String filePath) {
        Effect[] effects = AppEffectFactory.getEffects();
        // Index 2 is used unless there are fewer than two effects, in which case the last index is
        // taken. The default is saved as male.
        int defaultIndex = 2;
        if(effects.length<2)defaultIndex =effects.length - 1;

        EffectFile defaultEffectFile = new EffectFile(effects[defaultIndex], true);
        defaultEffectFile.writeFile(filePath);

        return defaultEffectFile;
    }


    public static EffectFile read(String filePath) {
        File f = new File(filePath);


        // If the effect file doesn't exist. Return a default object
        if (!f.exists()) {
            Log.i("EffectFile", "Could not find an effect file. Setting defaults from Wolfify V1");
            return createDefaultEffectFile(filePath);
        }

        // Try to read the ObjectInputStream
        // If failing return a default object
        try {
            ObjectInputStream ois = new ObjectInputStream(new FileInputStream(f));
            try {

                Effect effect = (Effect) ois.readObject();
                boolean isMale = ois.readBoolean();
                EffectFile obj = new EffectFile(effect, isMale);
                ois.close();
                return obj;
            } catch (Exception ex) {
                Log.e("EffectFile", "Could not read effect file" , ex);
                // A file that fails to decode is overwritten with the default, so its content is
                // not read again.
                defaultEffectFile = createDefaultEffectFile(filePath);
            } finally {
                try {
                    if (ois != null) ois.close();
                } catch (Exception ex) {
                    Log.e("EffectFile", "Could not close ObjectInputStream" , ex);
                }
            }
        } catch (Exception ex) {
            Log.e("EffectFile", "Could not read effect file" , ex);
            defaultEffectFile = createDefaultEffectFile(filePath);
        }
        return defaultEffectFile;
    }

}
