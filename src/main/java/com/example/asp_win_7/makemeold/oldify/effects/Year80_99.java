/*
 * Describes a combined age effect with fixed answers: unlike the single-age effects it reports
 * itself not free but still rewarded, and it carries the SKU "ultraold" with a price of zero and
 * the label "+80 & +99 yrs".
 */
package com.example.asp_win_7.makemeold.oldify.effects;

import com.example.asp_win_7.makemeold.IAB.PurchasableEffect;
import com.example.asp_win_7.makemeold.model.FreeEffectException;

import moc.faceage.makeold.real.R;

public class Year80_99 extends PurchasableEffect
{
	@Override
	public boolean isFree()
	{
		return false;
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
		return "ultraold";
	}
	
	@Override
	public String getTitle()
	{
		return "+80 & +99 yrs";
	}
	
	
	@Override
	public String getyeartext()
	{
		
		return "+80&+99";
	}
	
	/**
	 * The mode is the bare literal 100, not an OldifyModel constant, and replay is ignored.
	 */
	@Override
	public int getEffectMode(boolean replay)
	{
		return 100;
		
	}
}
