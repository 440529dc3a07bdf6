// Stand-in for the Baidu navigation SDK's route point.
package com.baidu.navisdk.adapter;

import java.io.Serializable;

public class BNRoutePlanNode implements Serializable {

    public enum CoordinateType {
        WGS84,
        GCJ02,
        BD09LL
    }

    private final double latitude;
    private final double longitude;
    private final String name;
    private final String description;
    private final CoordinateType coordinateType;

    public BNRoutePlanNode(double latitude, double longitude, String name, String description, CoordinateType coordinateType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
        this.description = description;
        this.coordinateType = coordinateType;
    }

    /**
     * Only the name has a getter here; the SDK node also returns coordinates and description.
     */
    public String getName() {
        return name;
    }
}
