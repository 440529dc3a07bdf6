// Stand-in for the Baidu search SDK's POI search result.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {

    List<PoiInfo> pois;

    /** The POIs of the page asked for. */
    public List<PoiInfo> getAllPoi() {
        return pois;
    }
}
