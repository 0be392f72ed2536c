package com.ralberia.enity.net.address;

/**
 * A district in the city picker: its id, its city's id, its name (text) and the server's
 * reserve1 code.
 */
public class DistrictBean {
    private String id;
    private String parentId;
    private String text;
    private String reservel;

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

    public void setReservel(String reservel) {
        this.reservel = reservel;
    }
}
