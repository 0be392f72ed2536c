/*
 * Implements both city-select callbacks with empty bodies, so a subclass overrides only the one it
 * needs.
 */
package com.ralberia.mvp.pickview.listener;

public class OnSimpleCitySelectListener implements OnCitySelectListener {

    @Override
    public void onCitySelect(String option) {

    }

    @Override
    public void onCitySelect(String province, String city, String area) {

    }
}
