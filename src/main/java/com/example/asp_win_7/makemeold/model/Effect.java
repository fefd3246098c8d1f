/*
 * Contract for effect classes that AppEffectFactory instantiates by name; getSKU and getPrice
 * declare FreeEffectException for free effects.
 */
package com.example.asp_win_7.makemeold.model;

import java.io.Serializable;

public interface Effect extends Serializable
{
    int getEffectMode( boolean premiumUser );
    String getTitle();
    String getSKU() throws FreeEffectException;
    String getyeartext();
    int getImageResource();
    boolean isrewarded();
    boolean isFree();
    double getPrice() throws FreeEffectException;
}
