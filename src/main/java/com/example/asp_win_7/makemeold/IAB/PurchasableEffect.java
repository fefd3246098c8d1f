/*
 * Base for effects that carry a SKU and a purchase flag; the flag starts false and is changed only
 * through setPurchased.
 */
package com.example.asp_win_7.makemeold.IAB;

import com.example.asp_win_7.makemeold.model.Effect;

public abstract class PurchasableEffect implements Effect {
    protected boolean mIsPurchased = false;
    protected String mSKU = "";

    protected PurchasableEffect() {
        // Calls the subclass getSKU before the subclass's own fields are initialized.
        mSKU = getSKU();
    }

    @Override
    public abstract String getSKU();

    public boolean isPurchased() {
        return mIsPurchased;
    }

    public void setPurchased(boolean isPurchased) {
        mIsPurchased = isPurchased;
    }
}
