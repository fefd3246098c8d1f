/*
 * Describes an age effect with fixed answers: free and rewarded, priced at zero with an empty SKU,
 * shown with the ic_unselect drawable, labelled "+40 Years" or "+40", and mapped to
 * OldifyModel.YEAR_40.
 */
package com.example.asp_win_7.makemeold.oldify.effects;

import com.example.asp_win_7.makemeold.IAB.PurchasableEffect;
import com.example.asp_win_7.makemeold.model.FreeEffectException;

import ly.appt.oldify.OldifyModel;

import moc.faceage.makeold.real.R;

public class Year40 extends PurchasableEffect
{
	@Override
	public boolean isFree()
	{
		return true;
	}
	
	@Override
	public boolean isrewarded()
	{
		return true;
	}
	
	@Override
	public int getImageResource()
	{
		return R.drawable.ic_unselect;
	}
	
	@Override
	public double getPrice() throws FreeEffectException
	{
		return 0;
	}
	
	@Override
	public String getSKU()
	{
		return "";
	}
	
	@Override
	public String getTitle()
	{
		return "+40 Years";
	}
	

	@Override
	public String getyeartext()
	{
		
		return "+40";
	}
	
	/**
	 * The replay flag is ignored, so every call returns the same mode.
	 */
	@Override
	public int getEffectMode(boolean replay)
	{
		return OldifyModel.YEAR_40;
		
	}
}
