/*
 * Builds a Model through reflection, reading the implementing class name from a string resource,
 * so resources rather than code choose the concrete class.
 */
package com.example.asp_win_7.makemeold.blazar;

import android.content.Context;
import android.graphics.Bitmap;

import com.example.asp_win_7.makemeold.model.Effect;
import com.example.asp_win_7.makemeold.model.FaceVectors;

import java.lang.reflect.Constructor;

import moc.faceage.makeold.real.R;

public class AppModelFactory {
    private static Class<?> getModelImplementation(Context context) throws Exception {
        return Class.forName(context.getResources().getString(R.string.blazar_model_implementation));
    }

    public static Model load(Context context, String projectId) throws Exception {
        Class<?> aClass = getModelImplementation(context);
        // Only a public constructor taking exactly (Context, String) matches. Lookup failures
        // propagate to the caller as exceptions.
        Constructor<?> c = aClass.getConstructor(Context.class, String.class);
        // An exception thrown inside the constructor arrives wrapped in InvocationTargetException.
        return (Model)c.newInstance(context, projectId);
    }

    public static Model create(Context context, String projectId, Bitmap bitmap, FaceVectors faceVectors, Effect lastEffect, boolean lastMaleState) throws Exception {
        Class<?> aClass = getModelImplementation(context);
        // boolean.class matches a primitive boolean parameter, not Boolean.
        Constructor<?> c = aClass.getConstructor(Context.class, String.class, Bitmap.class, FaceVectors.class, Effect.class, boolean.class);
        return (Model)c.newInstance(context, projectId, bitmap, faceVectors, lastEffect, lastMaleState);
    }
}
