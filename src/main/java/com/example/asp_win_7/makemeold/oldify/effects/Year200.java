package com.example.asp_win_7.makemeold.oldify.effects;

import com.example.asp_win_7.makemeold.IAB.PurchasableEffect;
import com.example.asp_win_7.makemeold.model.FreeEffectException;

import ly.appt.oldify.OldifyModel;

import moc.faceage.makeold.real.R;

/**
 * Effect adding two hundred years by its title; free and rewarded, with no SKU and a price of zero.
 */
public class Year200 extends PurchasableEffect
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
		return "+200 Years";
	}
	
	
	@Override
	public String getyeartext()
	{
		
		return "+200";
	}
	
	@Override
	public int getEffectMode(boolean replay)
	{
		// Each year effect returns a distinct mode whatever the replay flag, so this number must
		// stay unique among them.
		return OldifyModel.YEAR_200;
		
	}
}
