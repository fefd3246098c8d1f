/*
 * Builds the Effect implementations by reflectively instantiating each class name in the effects
 * string-array resource, and caches the array for all later calls.
 */
package com.example.asp_win_7.makemeold.model;

import android.content.Context;
import android.util.Log;

import com.example.asp_win_7.makemeold.ZaldatixApplication;

import java.util.ArrayList;

import moc.faceage.makeold.real.R;

public class AppEffectFactory {
    private static final String TAG = "AppEffectFactory";

    private static Effect[] cachedEffects = null;

    public static Effect[] getEffects(){
        if(cachedEffects != null) return cachedEffects;

        Context applicationContext = ZaldatixApplication.context();
        String[] effects = applicationContext.getResources().getStringArray(R.array.effects);
        ArrayList<Effect> objects = new ArrayList<>(10);
        for( String className : effects ){
            try {
                // Each class needs a public no-argument constructor; any class that fails to load,
                // construct or cast is logged and skipped.
                Class<?> aClass = Class.forName( className );
                objects.add( (Effect) aClass.getConstructor().newInstance() );
            } catch (Exception e) {
                Log.w( TAG , "Implementation for Effect " + className + " not found or is not correct" ,e );
            }
        }
        // Sized by the number of configured names, so slots for skipped classes stay null at the
        // end.
        cachedEffects = new Effect[effects.length];
        objects.toArray( cachedEffects );
        return cachedEffects;
    }
}
