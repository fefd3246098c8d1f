/*
 * Describes the free cough video effect, which is not rewarded, with a resource title, an empty
 * SKU, a zero price, its own button drawable and OldifyModel.VIDEO_COUGH.
 */
package com.example.asp_win_7.makemeold.oldify.effects;

import com.example.asp_win_7.makemeold.ZaldatixApplication;
import com.example.asp_win_7.makemeold.IAB.PurchasableEffect;
import com.example.asp_win_7.makemeold.model.FreeEffectException;

import ly.appt.oldify.OldifyModel;

import moc.faceage.makeold.real.R;

public class VideoCough extends PurchasableEffect {
    @Override
    public boolean isrewarded() {
        return false;
    }

    @Override
    public String getTitle() {
        return ZaldatixApplication.context().getString(R.string.video_cough);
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
        return R.drawable.fobb_video_cough_bttn;
    }

    @Override
    public int getEffectMode(boolean isSample) {
        return OldifyModel.VIDEO_COUGH;
    }

    @Override
    public boolean isFree ()
    {
        return true;
    }
}
