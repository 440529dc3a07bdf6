// Stand-in for the Baidu search SDK's POI search, answered from the city data file.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityData;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Answers on the main thread, after the call has returned, as the SDK does. A keyword matches a
 * POI whose name contains it, whose category equals it, or whose address contains it. A search
 * that matches nothing answers RESULT_NOT_FOUND.
 */
public class PoiSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** All the matching POIs of the city, in the data's order: places, stations, lines. */
    public boolean searchInCity(final PoiCitySearchOption option) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                CityData data = CityData.get();
                List<PoiInfo> found = new ArrayList<PoiInfo>();
                if (data.inCity(option.city)) {
                    for (CityData.Entry entry : data.entries()) {
                        if (entry.matches(option.keyword)) {
                            found.add(entry.copy());
                        }
                    }
                }
                answer(page(found, 0, Math.max(1, found.size())));
            }
        });
        return true;
    }

    /** A page of the matching places and stations within the radius of the point, nearest first. */
    public boolean searchNearby(final PoiNearbySearchOption option) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                final LatLng center = option.location;
                List<PoiInfo> found = new ArrayList<PoiInfo>();
                if (center != null) {
                    for (CityData.Entry entry : CityData.get().entries()) {
                        if (entry.poi.type != PoiInfo.POITYPE.BUS_LINE && entry.matches(option.keyword)
                                && DistanceUtil.getDistance(center, entry.poi.location) <= option.radius) {
                            found.add(entry.copy());
                        }
                    }
                }
                Collections.sort(found, new Comparator<PoiInfo>() {
                    @Override
                    public int compare(PoiInfo a, PoiInfo b) {
                        return Double.compare(DistanceUtil.getDistance(center, a.location),
                                DistanceUtil.getDistance(center, b.location));
                    }
                });
                answer(page(found, option.pageNum, option.pageCapacity));
            }
        });
        return true;
    }

    /** The POI with the uid, with a page about it that opens without network. */
    public boolean searchPoiDetail(final PoiDetailSearchOption option) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                PoiDetailResult result = new PoiDetailResult();
                CityData.Entry entry = CityData.get().entry(option.uid);
                if (entry == null) {
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                } else {
                    result.detailUrl = detailUrl(entry);
                }
                if (listener != null) {
                    listener.onGetPoiDetailResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private void answer(PoiResult result) {
        if (listener != null) {
            listener.onGetPoiResult(result);
        }
    }

    /** Page pageNum (from 0); nothing found at all is RESULT_NOT_FOUND, a page past the end is empty. */
    private static PoiResult page(List<PoiInfo> found, int pageNum, int pageCapacity) {
        PoiResult result = new PoiResult();
        if (found.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return result;
        }
        int from = Math.min(found.size(), Math.max(0, pageNum) * pageCapacity);
        result.pois = new ArrayList<PoiInfo>(found.subList(from, Math.min(found.size(), from + pageCapacity)));
        return result;
    }

    private static String detailUrl(CityData.Entry entry) {
        String html = "<html><head><meta charset=\"utf-8\"></head><body><h3>"
                + TextUtils.htmlEncode(entry.poi.name) + "</h3><p>" + TextUtils.htmlEncode(entry.category)
                + "</p><p>" + TextUtils.htmlEncode(entry.poi.address) + "</p></body></html>";
        try {
            return "data:text/html;charset=utf-8," + URLEncoder.encode(html, "UTF-8").replace("+", "%20");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
