/*
 * Receives the province, city and area ids after a picker selection.
 */
package com.ralberia.mvp.pickview;

public interface OnProvinceSelectedIdListener {
    void provinceSelectedId(String proId, String cityId, String areaId);
}
