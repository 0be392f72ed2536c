/*
 * Callback pair reporting a default province, city and area, once by names and once by ids.
 */
package com.ralberia.mvp.pickview;

public interface DefaultProAndCityAndAreaListener {
    void getDefaultProAndCityAndAreaPlace(String province, String city, String area);
    void getDefaultProAndCityAndAreaId(String provinceId, String cityId, String areaId);
}
