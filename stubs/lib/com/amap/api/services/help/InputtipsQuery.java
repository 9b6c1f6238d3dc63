/*
 * Stand-in for the AMap search SDK (com.amap.api.services.help.InputtipsQuery): the typed keyword
 * and the city to look for input tips in (empty: any city); Inputtips reads both.
 */
package com.amap.api.services.help;

public class InputtipsQuery {

    final String keyword;
    final String city;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }
}
