/*
 * Describes a free, rewarded effect titled Fatify, with an empty SKU, a zero price, the ic_select
 * icon and the fixed mode 0.
 */
package com.example.asp_win_7.makemeold.oldify.effects;

import com.example.asp_win_7.makemeold.IAB.PurchasableEffect;
import com.example.asp_win_7.makemeold.model.FreeEffectException;

import moc.faceage.makeold.real.R;

public class CrossEffectFatify extends PurchasableEffect {
    @Override
    public boolean isrewarded() {
        return true;
    }

    @Override
    public String getTitle() {
        return "Fatify";
    }

    @Override
    public String getyeartext() {
        return null;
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
        return R.drawable.ic_select;
    }

    @Override
    public int getEffectMode(boolean isSample) {
        return 0;
    }

    @Override
    public boolean isFree ()
    {
        return true;
    }

}
