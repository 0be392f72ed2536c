/*
 * Builds CityPickerView from a province, city and district tree packed as the region endpoint
 * sends it: gzipped with GZIPUtilsTest and placed in the reply's body. Each wheel starts with 全部
 * (all), whose id is empty, so index 0 at any level means no choice and real entries begin at 1. A
 * confirmed choice goes to two listeners, one taking names and one taking ids. Its indices, names
 * and ids are saved in DefaultAddressSp, which also receives a default place when the tree is
 * parsed.
 */
package com.ralberia.mvp.pickview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.NumberPicker;

import com.ralberia.data.address.DefaultAddressSp;
import com.ralberia.mvp.pickview.listener.OnSimpleCitySelectListener;
import com.ralberia.mvp.tab.news.NewsFragmentTest;
import com.ralberia.testing.AppTest;
import com.ralberia.utils.GZIPUtilsTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CityPickerViewTest extends AppTest {

    /**
     * A province with one city holding two districts; text is the name and reserve1 the id
     * reported for it.
     */
    private static final String BEIJING = "{text:'北京',reserve1:'110000',children:[{text:'北京市',reserve1:'110100',"
            + "children:[{text:'东城区',reserve1:'110101'},{text:'海淀区',reserve1:'110108'}]}]}";
    /**
     * A city with two districts, and below it a city with one district, to vary how many choices a
     * level has.
     */
    private static final String SHIJIAZHUANG = "{text:'石家庄市',reserve1:'130100',children:[{text:'长安区',reserve1:'130102'},{text:'桥西区',reserve1:'130104'}]}";
    private static final String BAODING = "{text:'保定市',reserve1:'130600',children:[{text:'竞秀区',reserve1:'130602'}]}";

    /**
     * Filled by both listeners in the order they fire: the name listener's entry first, then the
     * id listener's.
     */
    private final List<String> picked = new ArrayList<>();

    /** A picker built from the tree as the region endpoint sends it, once it has parsed the tree. */
    private CityPickerView picker(String tree) throws Exception {
        CityPickerView picker = new CityPickerView(RuntimeEnvironment.getApplication(),
                "{msgCode:'0',obj:{title:'',body:'" + GZIPUtilsTest.gzipText(tree) + "'}}");
        // A one-element array so the callback lambda can set it; the test waits for the callback
        // before using the picker.
        boolean[] parsed = {false};
        picker.setAddressCallBack(() -> parsed[0] = true);
        picker.setOnProvinceIdListener((province, city, district) -> picked.add(province + "/" + city + "/" + district));
        picker.setOnCitySelectListener(new OnSimpleCitySelectListener() {
            @Override
            public void onCitySelect(String province, String city, String district) {
                picked.add(province + " " + city + " " + district);
            }
        });
        await(() -> parsed[0]);
        return picker;
    }

    private static View confirm(CityPickerView picker) {
        picker.show();
        // The confirm button of the dialog that show() opened.
        return AppTest.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    }

    private List<String> select(CityPickerView picker, int province, int city, int district) {
        picked.clear();
        // Indices count the 全部 entry: with Beijing first, province 2 is 河北省 and its city 1 is
        // 石家庄市.
        picker.setSelectOptions(province, city, district);
        confirm(picker).performClick();
        // Copied so the next select's clear does not empty the returned list.
        return new ArrayList<>(picked);
    }

    private static List<Object> saved() {
        // Nine values: the three wheel indices, the three names and the three ids; the keys are
        // used as they stand.
        return Arrays.asList(DefaultAddressSp.getDeafuleAddressInfoInt("defaultProvinceNum"), DefaultAddressSp.getDeafuleAddressInfoInt("defaultCityNum"),
                DefaultAddressSp.getDeafuleAddressInfoInt("defaultAreaNum"), DefaultAddressSp.getDeafuleAddressInfo("provincePlace"),
                DefaultAddressSp.getDeafuleAddressInfo("cityPlace"), DefaultAddressSp.getDeafuleAddressInfo("areaPlace"),
                DefaultAddressSp.getDeafuleAddressInfo("proinceId"), DefaultAddressSp.getDeafuleAddressInfo("cityId"), DefaultAddressSp.getDeafuleAddressInfo("areaId"));
    }

    @Test
    public void everyLevelStartsWithAllWhoseIdIsEmpty() throws Exception {
        CityPickerView picker = picker("[" + BEIJING + ",{text:'河北省',reserve1:'130000',children:[" + SHIJIAZHUANG + "," + BAODING + "]}]");
        // Index 0 everywhere gives the names 全部 and three empty ids, so the id string is just the
        // two slashes.
        assertEquals(Arrays.asList("全部 全部 全部", "//"), select(picker, 0, 0, 0));
        assertEquals(Arrays.asList("河北省 全部 全部", "130000//"), select(picker, 2, 0, 0));
        assertEquals(Arrays.asList("河北省 石家庄市 全部", "130000/130100/"), select(picker, 2, 1, 0));
        assertEquals(Arrays.asList("北京 北京市 海淀区", "110000/110100/110108"), select(picker, 1, 1, 2));
        // The saved indices are those of the last confirmed choice.
        assertEquals(Arrays.asList(1, 1, 2), saved().subList(0, 3));
    }

    @Test
    public void aSelectionOutsideTheChosenProvincesListsIsDropped() throws Exception {
        CityPickerView picker = picker("[" + BEIJING + ",{text:'河北省',reserve1:'130000',children:[" + SHIJIAZHUANG + "," + BAODING + "]}]");
        picker.setSelectOptions(2, 2, 1);  // 河北省 保定市 竞秀区
        View confirm = confirm(picker);
        List<NumberPicker> wheels = NewsFragmentTest.wheels(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>());
        wheels.get(0).setValue(1);  // 北京, its cities not yet refilled: it has no city 2
        // Nothing reaches either listener, and the saved indices stay at zero.
        confirm.performClick();
        assertTrue(picked.isEmpty());
        assertEquals(Arrays.asList(0, 0, 0), saved().subList(0, 3));
    }

    @Test
    public void theDefaultPlaceNarrowsWhileALevelHasOneChoice() throws Exception {
        // With two provinces nothing is preselected. With one province and two cities only the
        // province is; one city with two districts adds the city; one of each fills all three.
        // Narrowing stops at the first level that offers more than one choice.
        picker("[" + BEIJING + ",{text:'河北省',reserve1:'130000',children:[" + SHIJIAZHUANG + "]}]");
        assertEquals(Arrays.asList(0, 0, 0, "全部", "全部", "全部", "", "", ""), saved());
        picker("[{text:'河北省',reserve1:'130000',children:[" + SHIJIAZHUANG + "," + BAODING + "]}]");
        assertEquals(Arrays.asList(1, 0, 0, "河北省", "全部", "全部", "130000", "", ""), saved());
        picker("[{text:'河北省',reserve1:'130000',children:[" + SHIJIAZHUANG + "]}]");
        assertEquals(Arrays.asList(1, 1, 0, "河北省", "石家庄市", "全部", "130000", "130100", ""), saved());
        picker("[{text:'河北省',reserve1:'130000',children:[" + BAODING + "]}]");
        assertEquals(Arrays.asList(1, 1, 1, "河北省", "保定市", "竞秀区", "130000", "130600", "130602"), saved());
    }

    @Test
    public void anEmptyLevelKeepsTheDefaultAtAll() throws Exception {
        // An empty list at a level keeps that level at 全部 with an empty id, while the levels above
        // it still narrow.
        picker("[]");
        assertEquals(Arrays.asList(0, 0, 0, "全部", "全部", "全部", "", "", ""), saved());
        picker("[{text:'河北省',reserve1:'130000',children:[]}]");
        assertEquals(Arrays.asList(1, 0, 0, "河北省", "全部", "全部", "130000", "", ""), saved());
        picker("[{text:'河北省',reserve1:'130000',children:[{text:'石家庄市',reserve1:'130100',children:[]}]}]");
        assertEquals(Arrays.asList(1, 1, 0, "河北省", "石家庄市", "全部", "130000", "130100", ""), saved());
    }
}
