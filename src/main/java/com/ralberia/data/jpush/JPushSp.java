/*
 * Gathers push-notification state in one preference file, "JPush". String entries hold the school
 * id, type number, product id, notice id and tag, and boolean entries record a status-bar click,
 * the return to the tab home page, whether the process was killed, the splash start and the
 * supplier tab. Every getter casts GetSpInsance.getSpValue to the type of its default, so each key
 * must always be written with that same type. Strings default to "" and booleans to false, except
 * needRecord, which defaults to true.
 */
package com.ralberia.data.jpush;

import com.ralberia.data.GetSpInsance;
import com.ralberia.utils.LogUtil;

public class JPushSp {
	/**
	 * The setters here write a single key each and do not clear the others, so values from an
	 * earlier notification stay until they are overwritten or clearJpushInfo runs.
	 */
	public static void saveJpushSchoolId(String schoolId){
		GetSpInsance.saveSp("JPush","schoolId" ,schoolId);
	}
    public static void saveJpushTypeNo(String typeNo){
    	    GetSpInsance.saveSp("JPush","typeNo" ,typeNo);
    	}
    /**
     * The key is "productId", and getJpushId reads it back with "" as the default.
     */
    public static void saveJpushId(String productId){
    	    GetSpInsance.saveSp("JPush", "productId", productId);
        }
    
    /**
     * 标记：点击状态栏 
     * @param isClickStatusBar
     */
    public static void saveJushClickStatusBar(boolean isClickStatusBar) {

        GetSpInsance.saveSp("JPush", "isClickStatusBar", isClickStatusBar);
    }
    
    /**
     * 点击native通知后，回到tab首页
     * @param isBackToTab
     */
    public static void saveJushClickAndBackToTab(boolean isBackToTab){
    	  GetSpInsance.saveSp("JPush","isBackToTab",isBackToTab);
    	}
    /**
     * 提取点击native通知后，回到tab首页
     * @return isBackToTab
     */
    public static boolean getJushClickAndBackToTab(){
    	return (boolean)GetSpInsance.getSpValue("JPush","isBackToTab",false);
    }
    
    /**
     * 提取点击标记
     *
     * @return
     */
    public static boolean getJushClickStatusBar() {

        return (boolean) GetSpInsance.getSpValue("JPush", "isClickStatusBar", false);
    }
    /**
     * 提取通知类型编号
     *
     * @return
     */
    public static String getJpushTypeNo() {

        return (String) GetSpInsance.getSpValue("JPush", "typeNo", "");
    }
    /**
     * 提取通知学校id
     *
     * @return
     */
    public static String getJpushSchoolId() {

        return (String) GetSpInsance.getSpValue("JPush", "schoolId", "");
    }
    /**
     * 提取productId
     *
     * @return
     */
    public static String getJpushId() {

        return (String) GetSpInsance.getSpValue("JPush", "productId", "");
    }
    /**
	 * 清除极光推送的相关信息
	 */
	public void clearJpushInfo()
	{
		
	     // Unlike the other members this is an instance method, so it needs a JPushSp object. It
	     // removes every key in the file, after which needRecord reads true and the other flags
	     // read false.
	     GetSpInsance.getSp("JPush").edit().clear().commit();
	}
    /**
     * 保存通知id
     * @param noticeId
     */
    public static void saveJpushNoticeId(String noticeId){
    	    GetSpInsance.saveSp("JPush", "jpushNoticeId", noticeId);
        }
    /**
     * 获取通知id
     * @return ""
     */
    public static String getJpushNoticeId() {

        return (String) GetSpInsance.getSpValue("JPush", "jpushNoticeId", "");
    }
    
    /**
     * 保存app进程是否已被杀死
     */
    public static void saveAppIsKilled(boolean appIsKilled){
    	    // Logs the value before it is stored, so the log shows each write of the killed flag.
    	    LogUtil.logMsg("极光推送-------appIsKilled--------------"+appIsKilled);
    	    GetSpInsance.saveSp("JPush", "appIsKilled", appIsKilled);
        }
    
    /**
     * 获取app进程是否已被杀死
     * @return 默认为false
     */
    public static boolean getAppIsKilled(){
    	   return  (boolean)GetSpInsance.getSpValue("JPush", "appIsKilled", false);
     }
    
    /**
     * 保存App这段存储是否有销毁
     */
    public static void saveAppIsStartSplash(boolean hasDestoryApp){
    	// The boolean passed in is stored under "appIsStartSplash", and getAppIsStartSplash
    	// returns it, or false if it was never saved.
    	GetSpInsance.saveSp("JPush", "appIsStartSplash", hasDestoryApp);
    }
    
    /**
     * 获取App这段存储是否有销毁
     * @return false
     */
    public static boolean getAppIsStartSplash(){
    	return  (boolean)GetSpInsance.getSpValue("JPush", "appIsStartSplash", false);
    }
    /**
     * 保存供应商Tab建立状态
     * @param tabStoreState
     */
    public static void saveSupplierTabDestory(boolean tabStoreState){
        	// Supplier-tab state is kept under the key "needRecord". Because the getter defaults
        	// to true, the tab counts as destroyed until false is saved.
        	GetSpInsance.saveSp("JPush","needRecord",tabStoreState);
        }
    /**
     * 获取中供应商Tab建立状态,默认为销毁状态
     * @return  true
     */
    public static boolean getSupplierTabDestory(){
    	   return  (boolean)GetSpInsance.getSpValue("JPush", "needRecord", true);
     }
	/**
	 * 保存极光推送的标记
	 * @param tag
	 */
	public static void saveJushTag(String  tag)
	{
		GetSpInsance.saveSp("JPush", "tag", tag);
	}
	/**
	 * 提取极光推送的标记
	 * @return
	 */
	public static String getJushTag()
	{
		return (String) GetSpInsance.getSpValue("JPush", "tag", "");
	}
}
