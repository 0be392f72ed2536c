/*
 * Keeps a news-side return flag under "back" in its own "NEWS_BACK" file, separate from the "BACK"
 * file, so clearing one flag never resets the other. It reads false until it is saved as true.
 */
package com.ralberia.data.newstab;

import com.ralberia.data.GetSpInsance;

public class NewsTabBackSp {


    /**
     * 标记是否从实体界面返回
     * 保存从实体界面返回的标记
     */
    public static void saveNewsMonitorEntityBack(boolean back) {

        GetSpInsance.saveSp("NEWS_BACK", "back", back);
    }

    /**
     * 提取从实体界面返回的标记
     *
     * @return
     */
    public static boolean getNewsMonitorEntityBack() {

        return (boolean) GetSpInsance.getSpValue("NEWS_BACK", "back", false);
    }

    /**
     * Empties the whole "NEWS_BACK" file, so getNewsMonitorEntityBack returns false afterwards.
     */
    public static void cleartNewsMonitorEntityBack() {
        GetSpInsance.getSp("NEWS_BACK").edit().clear().commit();
    }
}
