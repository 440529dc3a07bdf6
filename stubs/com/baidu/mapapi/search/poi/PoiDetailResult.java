// Stand-in for the Baidu search SDK's POI detail result.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {

    String detailUrl;

    /** A data: URL of a small page with the POI's name, category and address. */
    public String getDetailUrl() {
        return detailUrl;
    }
}
