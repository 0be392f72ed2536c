/*
 * Holds a boolean under "back" in the "BACK" file. It reads false until it is saved as true, and
 * the clear empties the file so the next read is false again; ClearSpData.clearData calls that
 * clear.
 */
package com.ralberia.data.entityback;

import com.ralberia.data.GetSpInsance;

public class EntityBackSp
{
	/**
	 * 保存从实体界面返回的标记  
	 * @param back
	 */
	public static void saveMonitorEntityBack(boolean back)
	{
		GetSpInsance.saveSp("BACK", "back", back);
	}
	/**
	 * 提取从实体界面返回的标记
	 * @return
	 */
	public static boolean getMonitorEntityBack()
	{
		return (boolean) GetSpInsance.getSpValue("BACK", "back", false);
	}
	
	public static void cleartMonitorEntityBack()
	{
		GetSpInsance.getSp("BACK").edit().clear().commit();
	}
}
