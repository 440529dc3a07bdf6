// Stand-in for the Baidu search SDK's route planning, computed from the request and the city data file.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityData;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers on the main thread, after the call has returned, as the SDK does. Walking and driving
 * are one straight leg (great-circle metres) at WALK_SPEED or DRIVE_SPEED. Transit is walk, bus,
 * walk on the line direction whose stations lie nearest the two ends (least walking, then fewest
 * stops), the bus going at DRIVE_SPEED along its stations. No station within MAX_WALK of an end
 * gives RESULT_NOT_FOUND; a plan that walks no less than the ends lie apart gives ST_EN_TOO_NEAR.
 */
public class RoutePlanSearch {

    /** Metres a second. */
    private static final double WALK_SPEED = 1.2;
    private static final double DRIVE_SPEED = 8;
    /** Metres. */
    private static final double MAX_WALK = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /**
     * The SDK's walking route follows streets, usually in several steps; this stub's only line is
     * a single straight step from start to end.
     */
    public boolean walkingSearch(final WalkingRoutePlanOption option) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                WalkingRouteResult result = new WalkingRouteResult();
                LatLng from = location(option.from);
                LatLng to = location(option.to);
                if (from == null || to == null) {
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                } else {
                    WalkingRouteLine.WalkingStep step = new WalkingRouteLine.WalkingStep();
                    step.entrance = start(from);
                    step.exit = end(to);
                    leg(step, points(from, to), WALK_SPEED);
                    step.instructions = "步行" + step.getDistance() + "米,到达终点";
                    WalkingRouteLine line = new WalkingRouteLine();
                    result.lines = new ArrayList<WalkingRouteLine>();
                    result.lines.add(line(line, step.entrance, step.exit, step));
                }
                if (listener != null) {
                    listener.onGetWalkingRouteResult(result);
                }
            }
        });
        return true;
    }

    /**
     * The SDK can return several driving lines along roads; this stub gives one straight step,
     * whose duration is simply its length over DRIVE_SPEED.
     */
    public boolean drivingSearch(final DrivingRoutePlanOption option) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DrivingRouteResult result = new DrivingRouteResult();
                LatLng from = location(option.from);
                LatLng to = location(option.to);
                if (from == null || to == null) {
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                } else {
                    DrivingRouteLine.DrivingStep step = new DrivingRouteLine.DrivingStep();
                    step.entrance = start(from);
                    step.exit = end(to);
                    leg(step, points(from, to), DRIVE_SPEED);
                    step.instructions = "驾车行驶" + step.getDistance() + "米,到达终点";
                    DrivingRouteLine line = new DrivingRouteLine();
                    result.lines = new ArrayList<DrivingRouteLine>();
                    result.lines.add(line(line, step.entrance, step.exit, step));
                }
                if (listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    /**
     * The SDK's transit plans can include subway steps; this stub only builds BUSLINE and WAKLING
     * steps and never SUBWAY.
     */
    public boolean transitSearch(final TransitRoutePlanOption option) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                TransitRouteResult result = transit(option);
                if (listener != null) {
                    listener.onGetTransitRouteResult(result);
                }
            }
        });
        return true;
    }

    /**
     * Here destroy only drops the listener, so searches already posted still run but report to
     * nobody; the SDK's destroy releases the search object itself.
     */
    public void destroy() {
        listener = null;
    }

    private static TransitRouteResult transit(TransitRoutePlanOption option) {
        TransitRouteResult result = new TransitRouteResult();
        LatLng from = location(option.from);
        LatLng to = location(option.to);
        CityData data = CityData.get();
        CityData.Route best = null;
        int in = 0;
        int out = 0;
        double bestWalk = 0;
        if (from != null && to != null && data.inCity(option.city)) {
            for (CityData.Route route : data.routes()) {
                List<CityData.Station> stations = route.stations;
                for (int i = 0; i < stations.size(); i++) {
                    double walkIn = DistanceUtil.getDistance(from, CityData.location(stations.get(i)));
                    for (int j = i + 1; j < stations.size() && walkIn <= MAX_WALK; j++) {
                        double walkOut = DistanceUtil.getDistance(CityData.location(stations.get(j)), to);
                        double walk = walkIn + walkOut;
                        if (walkOut <= MAX_WALK && (best == null || walk < bestWalk
                                || (walk == bestWalk && j - i < out - in))) {
                            best = route;
                            in = i;
                            out = j;
                            bestWalk = walk;
                        }
                    }
                }
            }
        }
        if (best == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return result;
        }
        if (bestWalk >= DistanceUtil.getDistance(from, to)) {
            result.error = SearchResult.ERRORNO.ST_EN_TOO_NEAR;
            return result;
        }

        CityData.Station first = best.stations.get(in);
        CityData.Station last = best.stations.get(out);
        RouteNode entrance = new RouteNode(CityData.stationTitle(first), CityData.location(first), first.id);
        RouteNode exit = new RouteNode(CityData.stationTitle(last), CityData.location(last), last.id);
        RouteNode start = start(from);
        RouteNode end = end(to);

        TransitRouteLine.TransitStep bus = new TransitRouteLine.TransitStep();
        bus.stepType = TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE;
        bus.entrance = entrance;
        bus.exit = exit;
        List<LatLng> stops = new ArrayList<LatLng>();
        for (CityData.Station station : best.stations.subList(in, out + 1)) {
            stops.add(CityData.location(station));
        }
        leg(bus, stops, DRIVE_SPEED);
        bus.vehicleInfo = new VehicleInfo(best.uid, best.line.name, out - in, fare(best.line.price));
        bus.instructions = "乘坐" + best.line.name + ",经过" + (out - in) + "站,到达" + exit.getTitle();

        TransitRouteLine line = new TransitRouteLine();
        line.setTitle(best.line.name);
        result.lines = new ArrayList<TransitRouteLine>();
        // The SDK's transit result can list several plans; this stub lists at most one, a walk,
        // one bus ride and a walk.
        result.lines.add(line(line, start, end, walk(start, entrance), bus, walk(exit, end)));
        return result;
    }

    private static TransitRouteLine.TransitStep walk(RouteNode from, RouteNode to) {
        TransitRouteLine.TransitStep step = new TransitRouteLine.TransitStep();
        step.stepType = TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING;
        step.entrance = from;
        step.exit = to;
        leg(step, points(from.getLocation(), to.getLocation()), WALK_SPEED);
        step.instructions = "步行" + step.getDistance() + "米,到达" + to.getTitle();
        return step;
    }

    /** The step goes through the points; its distance is their great-circle sum, its time at the speed. */
    private static void leg(RouteStep step, List<LatLng> points, double speed) {
        double metres = 0;
        for (int i = 1; i < points.size(); i++) {
            metres += DistanceUtil.getDistance(points.get(i - 1), points.get(i));
        }
        step.setWayPoints(points);
        step.setDistance((int) Math.round(metres));
        step.setDuration((int) Math.round(metres / speed));
    }

    @SafeVarargs
    private static <T extends RouteStep, L extends RouteLine<T>> L line(L line, RouteNode start, RouteNode end, T... steps) {
        List<T> list = new ArrayList<T>();
        for (T step : steps) {
            list.add(step);
        }
        line.setStarting(start);
        line.setTerminal(end);
        line.setSteps(list);
        return line;
    }

    private static List<LatLng> points(LatLng from, LatLng to) {
        List<LatLng> points = new ArrayList<LatLng>();
        points.add(from);
        points.add(to);
        return points;
    }

    private static LatLng location(PlanNode node) {
        return node == null ? null : node.location;
    }

    private static RouteNode start(LatLng location) {
        return new RouteNode("起点", location, null);
    }

    private static RouteNode end(LatLng location) {
        return new RouteNode("终点", location, null);
    }

    /** Whole yuan from a price such as "1元"; 0 when it holds no number. */
    private static int fare(String price) {
        String number = price == null ? "" : price.replaceAll("[^0-9.]", "");
        try {
            return (int) Math.round(Double.parseDouble(number));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
