/*
 * Stand-in for the AMap search SDK (com.amap.api.services.help.Inputtips). The real class asks
 * AMap's search server for places matching the typed keyword; that server cannot be reached here,
 * so this one matches the keyword against a small list of real places shipped beside it
 * (places.tsv: name, district, address, latitude, longitude, tab-separated). requestInputtipsAsyn()
 * answers the listener on the main thread with the places whose name or address contains the
 * keyword, within the query's city when it names one, and AMap's success code 1000; no match
 * answers an empty list.
 */
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final InputtipsListener target = listener;
        final List<Tip> tips = new ArrayList<>();
        // The list is searched on the calling thread and only the answer is posted; the real SDK
        // searches in the background.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                Inputtips.class.getResourceAsStream("places.tsv"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] place = line.split("\t");
                if (place[1].contains(query.city) && (place[0].contains(query.keyword) || place[2].contains(query.keyword))) {
                    tips.add(new Tip(place[0], place[1], place[2],
                            new LatLonPoint(Double.parseDouble(place[3]), Double.parseDouble(place[4]))));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onGetInputtips(tips, 1000);
                }
            }
        });
    }
}
