/*
 * Carries a chat id, title, subtitle and start and end period to the to_chat navigation action as
 * a Bundle, with value-based equals, hashCode and toString over the same five fields.
 */
package search.actions;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import obbefen.com.textmagicmessenger.R;

// Navigation to the chat screen with its arguments
public final class ToChatArgs implements NavDirections{
	public final int chatId;
	public final long endPeriod;
	public final long startPeriod;
	public final String subtitle;
	public final String title;

	/**
	 * Parameter order is id, start, end, title, subtitle, unlike the field order, so swapping the
	 * two longs or the two strings still compiles.
	 */
	public ToChatArgs(int i, long l, long l1, String s, String s1)
	{
		chatId = i;
		title = s;
		subtitle = s1;
		startPeriod = l;
		endPeriod = l1;
	}

	@Override
	public final Bundle getArguments()
	{
		// Keys must match what the destination reads; a null title or subtitle is stored as null.
		Bundle bundle = new Bundle();
		bundle.putInt("chat_id", chatId);
		bundle.putString("title", title);
		bundle.putString("subtitle", subtitle);
		bundle.putLong("start_period", startPeriod);
		bundle.putLong("end_period", endPeriod);
		return bundle;
	}

	@Override
	public final int getActionId()
	{
		return R.id.to_chat;
	}

	@Override
	public final boolean equals(Object obj)
	{
		// Identity returns true at once; otherwise fields are compared in order and the first
		// mismatch returns false, with Intrinsics.areEqual letting two null titles or subtitles
		// count as equal.
		if(this != obj)
		{
			boolean flag = obj instanceof ToChatArgs;
			if(flag)
			{
				obj = (ToChatArgs)obj;
				if(chatId == ((ToChatArgs) (obj)).chatId)
				{
					if(kotlin.jvm.internal.Intrinsics.areEqual(title, ((ToChatArgs) (obj)).title))
						if(kotlin.jvm.internal.Intrinsics.areEqual(subtitle, ((ToChatArgs) (obj)).subtitle))
						{
							flag = startPeriod == ((ToChatArgs) (obj)).startPeriod;
							if(flag)
							{
								flag = endPeriod == ((ToChatArgs) (obj)).endPeriod;
								if(flag)
								{
									return true;
								} else
								{
									return false;
								}
							}
							return false;
						} else
						{
							return false;
						} else
					{
						return false;
					}
				}
				return false;
			}
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode()
	{
		// Folds the fields with multiplier 31, nulls hashing to 0 and each long reduced to int by
		// xoring its high and low halves; for chatId 2, null strings and both periods 0 the result
		// is ((2*31+0)*31+0)*31*31 = 1922*961 = 1847042.
		int i = chatId;
		Object obj = title;
		int i1 = 0;
		int k;
		if(obj == null)
			k = 0;
		else
			k = obj.hashCode();
		k = (i * 31 + k) * 31;
		obj = subtitle;
		if(obj == null)
			i = i1;
		else
			i = obj.hashCode();
		return (i = (k + i) * 31 + (int)(startPeriod ^ startPeriod >>> 32)) * 31 + (int)(endPeriod ^ endPeriod >>> 32);
	}

	@Override
	public final String toString()
	{
		// Labels the output ToChat rather than with the class name.
		StringBuilder stringbuilder = new StringBuilder("ToChat(chatId=").append(chatId).append(", title=").append(title).append(", subtitle=").append(subtitle).append(", startPeriod=").append(startPeriod).append(", endPeriod=").append(endPeriod).append(')');
		return stringbuilder.toString();
	}
}
