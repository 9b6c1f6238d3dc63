/*
 * Stand-in for the AMap search SDK (com.amap.api.services.help.InputtipsQuery): the typed keyword
 * and the city to look for input tips in.
 */
package com.amap.api.services.help;

public class InputtipsQuery {

    private final String keyword;
    private final String city;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }
}
