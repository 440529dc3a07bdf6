// Stand-in for the Baidu search SDK's bus line search, answered from the city data file.
package com.baidu.mapapi.search.busline;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityData;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Finds a line direction by its uid (the line's bdid for the up direction, the bdid with
 * CityData.DOWN for the down direction); an unknown uid or another city is RESULT_NOT_FOUND.
 * Answers on the main thread, after the call has returned.
 */
public class BusLineSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetBusLineSearchResultListener listener;

    public static BusLineSearch newInstance() {
        return new BusLineSearch();
    }

    public void setOnGetBusLineSearchResultListener(OnGetBusLineSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Answers from the bundled city data instead of the SDK's network service, so the true it
     * returns means only that the answer is queued.
     */
    public boolean searchBusLine(final BusLineSearchOption option) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                CityData data = CityData.get();
                CityData.Route route = data.inCity(option.city) ? data.route(option.uid) : null;
                BusLineResult result = route == null ? new BusLineResult() : result(route);
                if (route == null) {
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                }
                if (listener != null) {
                    listener.onGetBusLineResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private static BusLineResult result(CityData.Route route) {
        BusLineResult result = new BusLineResult();
        result.uid = route.uid;
        result.busLineName = route.title();
        result.busCompany = route.line.company;
        result.startTime = time(route.line.startTime);
        result.endTime = time(route.line.endTime);
        result.stations = new ArrayList<BusLineResult.BusStation>();
        List<LatLng> points = new ArrayList<LatLng>();
        double metres = 0;
        for (CityData.Station station : route.stations) {
            LatLng point = CityData.location(station);
            if (!points.isEmpty()) {
                metres += DistanceUtil.getDistance(points.get(points.size() - 1), point);
            }
            points.add(point);
            result.stations.add(new BusLineResult.BusStation(station.name, point, station.id));
        }
        BusLineResult.BusStep step = new BusLineResult.BusStep();
        step.setWayPoints(points);
        step.setDistance((int) Math.round(metres));
        result.steps = new ArrayList<BusLineResult.BusStep>();
        result.steps.add(step);
        return result;
    }

    /** "05:30" as that time of day. */
    private static Date time(String hhmm) {
        try {
            return new SimpleDateFormat("HH:mm").parse(hhmm);
        } catch (ParseException e) {
            throw new IllegalStateException("bad time in the city data: " + hhmm, e);
        }
    }
}
