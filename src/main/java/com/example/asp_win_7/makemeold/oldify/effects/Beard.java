/*
 * Describes the purchasable aging-beard effect: a fixed title, the SKU ripvanwinkle, an icon and
 * the OldifyModel.BEARD mode; it is marked rewarded and not free.
 */
package com.example.asp_win_7.makemeold.oldify.effects;

import com.example.asp_win_7.makemeold.IAB.PurchasableEffect;
import com.example.asp_win_7.makemeold.model.FreeEffectException;

import ly.appt.oldify.OldifyModel;

import moc.faceage.makeold.real.R;

public class Beard extends PurchasableEffect {
    @Override
    public boolean isrewarded() {
        return true;
    }

    @Override
    public String getTitle() {
        return "Aging Beard";
    }

    @Override
    public String getyeartext() {
        return null;
    }

    @Override
    public String getSKU ()
    {
        return "ripvanwinkle";
    }

    /**
     * The price is 0 even though isFree returns false, so neither answer is derived from the
     * other.
     */
    @Override
    public double getPrice()
            throws FreeEffectException
    {
        return 0;
    }

    @Override
    public int getImageResource ()
    {
        return R.drawable.ic_aging_beard_unselect;
    }

    @Override
    public int getEffectMode(boolean isSample) {
        return OldifyModel.BEARD;
    }

    @Override
    public boolean isFree ()
    {
        return false;
    }
}
