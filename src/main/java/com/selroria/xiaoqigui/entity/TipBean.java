/*
 * Plain holder filled through setters, with no checks, so any field may be null. point keeps the
 * map library's LatLonPoint object. distance is preformatted text, not a number, so ordering
 * results by distance needs parsing first.
 */
package com.selroria.xiaoqigui.entity;

import com.amap.api.services.core.LatLonPoint;

/**
 * A place found by the map search: name, "district-address", position and distance in km.
 */
public class TipBean {

    private String name;
    private String contents;
    private LatLonPoint point;
    private String distance;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public void setPoint(LatLonPoint point) {
        this.point = point;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
