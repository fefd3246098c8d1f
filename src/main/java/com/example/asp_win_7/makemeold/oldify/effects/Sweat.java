/*
 * Describes the rewarded Sweat effect: the SKU oldsweat, a zero price, not free, the ic_select
 * icon and the OldifyModel.SWEAT mode.
 */
package com.example.asp_win_7.makemeold.oldify.effects;

import com.example.asp_win_7.makemeold.IAB.PurchasableEffect;
import com.example.asp_win_7.makemeold.model.FreeEffectException;

import ly.appt.oldify.OldifyModel;

import moc.faceage.makeold.real.R;

public class Sweat extends PurchasableEffect {
    @Override
    public boolean isrewarded() {
        return true;
    }

    @Override
    public String getTitle() {
        return "Sweat";
    }

    @Override
    public String getyeartext() {
        return null;
    }

    @Override
    public String getSKU ()
    {
        return "oldsweat";
    }

    @Override
    public double getPrice()
            throws FreeEffectException
    {
        return 0;
    }

    @Override
    public int getImageResource ()
    {
        return R.drawable.ic_select;
    }

    @Override
    public int getEffectMode(boolean isSample) {
        return OldifyModel.SWEAT;
    }

    @Override
    public boolean isFree ()
    {
        return false;
    }
}
