package com.ralberia.mvp.pickview.listener;

/**
 * 选择城市监听
 */

public interface OnCitySelectListener {

  //返回省份的监听，用于单层级
  void onCitySelect(String address);

  //返回省份的监听，用于多层级
  void onCitySelect(String province, String city, String area);
}
