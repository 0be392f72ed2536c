/*
 * Keeps a single address string under key "address" in the "ADDRESS" file. A missing value reads
 * as "", and clearAddress empties the file synchronously through commit.
 */
package com.ralberia.data.address;

import com.ralberia.data.GetSpInsance;

/**
 * 首页地址
 */
public class AddressSp
{

	/**
	 * 保存地址
	 * @param address
	 */
	public static void saveAddress(String address){
		GetSpInsance.saveSp("ADDRESS","address",address);
	}

	/**
	 * 提取首页地址
	 * @return
	 */
	public static String getAddress(){
		return (String) GetSpInsance.getSpValue("ADDRESS","address","");
	}

	/**
	 *  清除首页地址
	 */
	public static void clearAddress(){
		GetSpInsance.getEdit("ADDRESS").clear().commit();
	}
}
