package com.ralberia.enity.net.address;

import java.util.List;

/**
 * A city in the city picker: its id, its province's id, its name (text) and its districts.
 */
public class CityeBean {
    private String id;
    private String parentId;
    private String text;
    private List<DistrictBean> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<DistrictBean> getChildren() {
        return children;
    }

    public void setChildren(List<DistrictBean> children) {
        this.children = children;
    }
}
