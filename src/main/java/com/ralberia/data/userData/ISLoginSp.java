/*
 * Stores the login state as a boolean under "login" in the "Login" file; it reads false when
 * absent.
 */
package com.ralberia.data.userData;

import com.ralberia.data.GetSpInsance;

/**
 * 登陆
 */
public class ISLoginSp
{

	/**
	 * 保存登录与否的标记
	 * @param isLogin
	 */
	public static void saveIsLogin(boolean isLogin){
		GetSpInsance.saveSp("Login","login" ,isLogin);
	}

	/**
	 * 提取登录与否的标记
	 * @return true为已经登录,false为没有登录
	 */
	public static boolean isLogin(){
		return (boolean)GetSpInsance.getSpValue("Login","login" ,false);
	}

	/**
	 * Empties the file, which gives the same isLogin result as ClearSpData writing false.
	 */
	public static void clearLogin(){
		GetSpInsance.getEdit("Login").clear().commit();
	}
}
