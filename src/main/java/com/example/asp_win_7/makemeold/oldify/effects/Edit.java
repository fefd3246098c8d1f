/*
 * Describes the free, rewarded face-adjust effect, which maps to OldifyModel.EDIT and has an empty
 * SKU, a zero price and the edit-face icon.
 */
package com.example.asp_win_7.makemeold.oldify.effects;

import com.example.asp_win_7.makemeold.ZaldatixApplication;
import com.example.asp_win_7.makemeold.IAB.PurchasableEffect;
import com.example.asp_win_7.makemeold.model.FreeEffectException;

import ly.appt.oldify.OldifyModel;

import moc.faceage.makeold.real.R;

public class Edit extends PurchasableEffect {

    @Override
    public boolean isrewarded() {
        return true;
    }

    @Override
    public String getTitle() {
        return ZaldatixApplication.context().getString(R.string.adjust_face);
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
        return  R.drawable.ic_edit_face_unselect;
    }

    @Override
    public int getEffectMode(boolean isSample) {
        return OldifyModel.EDIT;
    }

    @Override
    public boolean isFree ()
    {
        return true;
    }
}
