// Stand-in for the data behind Baidu's search service: the city file stubs/server/dalian.json.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The city's stations, lines and places, read once from the class path resource
 * /server/dalian.json, and the POIs made of them: places are POINTs, stations are BUS_STATIONs
 * (address: the names of the lines that stop there, joined by ";"), and each direction of a line
 * is a BUS_LINE named "name(first-last)". A line's up direction has the line's bdid as uid, its
 * down direction the bdid with DOWN appended.
 */
public final class CityData {

    public static final String DOWN = "_down";

    public static class Station {
        public String id;
        public String name;
        public double lat;
        public double lon;
    }

    public static class Line {
        public String id;
        public String name;
        public String bdid;
        public List<String> up;
        public List<String> down;
        public String company;
        public String price;
        public String startTime;
        public String endTime;
        public String loopLine;
    }

    public static class Place {
        public String uid;
        public String name;
        public String category;
        public String address;
        public double lat;
        public double lon;
    }

    /** One direction of a line, with its stations in riding order. */
    public static final class Route {
        public final Line line;
        public final String uid;
        public final List<Station> stations;

        Route(Line line, String uid, List<Station> stations) {
            this.line = line;
            this.uid = uid;
            this.stations = stations;
        }

        /** "2路(大连北站-港湾广场)". */
        public String title() {
            return line.name + "(" + stations.get(0).name + "-" + stations.get(stations.size() - 1).name + ")";
        }
    }

    /** A POI with the category shown on its detail page and the text a keyword is matched in. */
    public static final class Entry {
        public final PoiInfo poi;
        public final String category;

        Entry(PoiInfo poi, String category) {
            this.poi = poi;
            this.category = category;
        }

        /** A copy for a result, so a caller's changes stay out of the data. */
        public PoiInfo copy() {
            return poi(poi.uid, poi.name, poi.address, poi.location, poi.type);
        }

        /** Name contains the keyword, or the category equals it, or the address contains it. */
        public boolean matches(String keyword) {
            return keyword != null && keyword.length() > 0 && (poi.name.contains(keyword)
                    || keyword.equals(category) || (poi.address != null && poi.address.contains(keyword)));
        }
    }

    public String city;
    public List<Station> stations;
    public List<Line> lines;
    public List<Place> places;

    private transient List<Route> routes;
    private transient List<Entry> entries;

    private static CityData data;

    public static synchronized CityData get() {
        if (data == null) {
            try {
                Reader reader = new InputStreamReader(CityData.class.getResourceAsStream("/server/dalian.json"), "UTF-8");
                data = new Gson().fromJson(reader, CityData.class);
                reader.close();
            } catch (Exception e) {
                throw new IllegalStateException("no city data at /server/dalian.json", e);
            }
            data.build();
        }
        return data;
    }

    /** True for no city, or a city the data's city name starts with ("大连" or "大连市"). */
    public boolean inCity(String name) {
        return name == null || name.length() == 0 || city.startsWith(name);
    }

    public List<Route> routes() {
        return routes;
    }

    public List<Entry> entries() {
        return entries;
    }

    public Route route(String uid) {
        for (Route route : routes) {
            if (route.uid.equals(uid)) {
                return route;
            }
        }
        return null;
    }

    public Entry entry(String uid) {
        for (Entry entry : entries) {
            if (entry.poi.uid.equals(uid)) {
                return entry;
            }
        }
        return null;
    }

    public static LatLng location(Station station) {
        return new LatLng(station.lat, station.lon);
    }

    /** A station as a route names it: "青泥洼桥站", while "大连站" stays as it is. */
    public static String stationTitle(Station station) {
        return station.name.endsWith("站") ? station.name : station.name + "站";
    }

    private Station station(String id) {
        for (Station station : stations) {
            if (station.id.equals(id)) {
                return station;
            }
        }
        throw new IllegalStateException("line names an unknown station " + id);
    }

    private List<Station> stations(List<String> ids) {
        List<Station> list = new ArrayList<Station>();
        if (ids != null) {
            for (String id : ids) {
                list.add(station(id));
            }
        }
        return list;
    }

    private void build() {
        routes = new ArrayList<Route>();
        for (Line line : lines) {
            routes.add(new Route(line, line.bdid, stations(line.up)));
            List<Station> down = stations(line.down);
            if (!down.isEmpty()) {
                routes.add(new Route(line, line.bdid + DOWN, down));
            }
        }
        entries = new ArrayList<Entry>();
        for (Place place : places) {
            entries.add(new Entry(poi(place.uid, place.name, place.address, new LatLng(place.lat, place.lon),
                    PoiInfo.POITYPE.POINT), place.category));
        }
        for (Station station : stations) {
            List<String> names = new ArrayList<String>();
            for (Route route : routes) {
                if (route.stations.contains(station) && !names.contains(route.line.name)) {
                    names.add(route.line.name);
                }
            }
            entries.add(new Entry(poi(station.id, station.name, join(names), location(station),
                    PoiInfo.POITYPE.BUS_STATION), "公交站"));
        }
        for (Route route : routes) {
            entries.add(new Entry(poi(route.uid, route.title(), "", location(route.stations.get(0)),
                    PoiInfo.POITYPE.BUS_LINE), "公交线路"));
        }
        routes = Collections.unmodifiableList(routes);
        entries = Collections.unmodifiableList(entries);
    }

    private static PoiInfo poi(String uid, String name, String address, LatLng location, PoiInfo.POITYPE type) {
        PoiInfo poi = new PoiInfo();
        poi.uid = uid;
        poi.name = name;
        poi.address = address;
        poi.location = location;
        poi.type = type;
        return poi;
    }

    private static String join(List<String> names) {
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            if (sb.length() > 0) {
                sb.append(";");
            }
            sb.append(name);
        }
        return sb.toString();
    }
}
