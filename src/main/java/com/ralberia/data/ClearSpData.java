/*
 * Resets stored session state in one call: it clears the entity-return flag, writes the login flag
 * as false and clears user info.
 */
package com.ralberia.data;

import com.ralberia.data.entityback.EntityBackSp;
import com.ralberia.data.userData.ISLoginSp;
import com.ralberia.data.userData.UserSp;

public class ClearSpData
{
	
	public static void clearData()
	{
		EntityBackSp.cleartMonitorEntityBack();
		ISLoginSp.saveIsLogin(false);
		UserSp.clearUserInfo();
	}
}
