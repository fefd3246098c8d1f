/*
 * Describes the free, rewarded +20 years aging effect, with a year label, an empty SKU, a zero
 * price, the ic_unselect icon and OldifyModel.YEAR_20.
 */
package com.example.asp_win_7.makemeold.oldify.effects;

import com.example.asp_win_7.makemeold.IAB.PurchasableEffect;
import com.example.asp_win_7.makemeold.model.FreeEffectException;

import ly.appt.oldify.OldifyModel;

import moc.faceage.makeold.real.R;

public class Year20 extends PurchasableEffect {
    @Override
    public boolean isrewarded() {
        return true;
    }

    @Override
    public String getTitle() {
        return "+20 Years";
    }

    @Override
    public String getyeartext() {
        return "+20";
    }

    @Override
    public String getSKU ()
    {
        return "";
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
        return R.drawable.ic_unselect;
    }

    @Override
    public int getEffectMode(boolean isSample) {
        return OldifyModel.YEAR_20;
    }

    @Override
    public boolean isFree ()
    {
        return true;
    }
}
