/*
 * Describes an age effect with fixed answers: free and rewarded, priced at zero with an empty SKU,
 * shown with the ic_unselect drawable, labelled "+99 Years" or "+99", and mapped to
 * OldifyModel.YEAR_99.
 */
package com.example.asp_win_7.makemeold.oldify.effects;

import com.example.asp_win_7.makemeold.IAB.PurchasableEffect;
import com.example.asp_win_7.makemeold.model.FreeEffectException;

import ly.appt.oldify.OldifyModel;

import moc.faceage.makeold.real.R;

public class Year99 extends PurchasableEffect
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
		return "+99 Years";
	}
	
	
	@Override
	public String getyeartext()
	{
		
		return "+99";
	}
	
	/**
	 * The replay flag is ignored, so every call returns the same mode.
	 */
	@Override
	public int getEffectMode(boolean replay)
	{
		return OldifyModel.YEAR_99;
		
	}
}
