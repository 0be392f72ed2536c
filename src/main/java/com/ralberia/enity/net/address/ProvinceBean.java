package com.ralberia.enity.net.address;

import java.util.List;

/**
 * A province in the city picker: its id, its name (text) and its cities.
 */
public class ProvinceBean {
    private String id;
    private String text;
    private List<CityeBean> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<CityeBean> getChildren() {
        return children;
    }

    public void setChildren(List<CityeBean> children) {
        this.children = children;
    }
}
