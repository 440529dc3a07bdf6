// Stand-in for the Baidu search SDK's geocoder, answered from the city data file.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityData;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

/**
 * A reverse geocode names the point by the place (a POINT of the data) nearest to it, within
 * MAX_DISTANCE; farther from every place it is RESULT_NOT_FOUND. Answers on the main thread,
 * after the call has returned.
 */
public class GeoCoder {

    /** Metres. */
    private static final double MAX_DISTANCE = 10000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ReverseGeoCodeResult result = new ReverseGeoCodeResult();
                result.location = option.location;
                CityData data = CityData.get();
                PoiInfo nearest = null;
                double best = MAX_DISTANCE;
                for (CityData.Entry entry : data.entries()) {
                    double metres = DistanceUtil.getDistance(option.location, entry.poi.location);
                    if (entry.poi.type == PoiInfo.POITYPE.POINT && metres >= 0 && metres <= best) {
                        nearest = entry.poi;
                        best = metres;
                    }
                }
                if (nearest == null) {
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                } else {
                    result.address = data.city + nearest.address;
                }
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
