/*
 * Stores one boolean under key "dialog" in the "ADDRESSDIALOG" preference file through
 * GetSpInsance. Reads default to false, and clearing empties the whole file with commit, so later
 * reads return false again.
 */
package com.ralberia.data.address;

import com.ralberia.data.GetSpInsance;

/**
 * 地址弹框标记
 */
public class AddressDialogSp
{

	/**
	 * 保存地址弹框的标记
	 * @param isBounceUp
	 */
	public static void saveAddressDialogIsBounceUp(boolean isBounceUp){
		GetSpInsance.saveSp("ADDRESSDIALOG","dialog",isBounceUp);
	}

	/**
	 * 提取地址弹框的标记
	 * @return boolean
	 */
	public static boolean getAddressDialogIsBounceUp(){
		return (boolean)GetSpInsance.getSpValue("ADDRESSDIALOG","dialog",false);
	}

	/**
	 * 清除地址弹框的标记
	 */
	public static void clearAddressDialogIsBounceUp(){
		GetSpInsance.getEdit("ADDRESSDIALOG").clear().commit();
	}
}
