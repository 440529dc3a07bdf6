// Stand-in for the Baidu search SDK's transit route.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.VehicleInfo;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

    public static class TransitStep extends RouteStep {

        /** The SDK spells the walking step WAKLING. */
        public enum TransitRouteStepType {
            BUSLINE,
            SUBWAY,
            WAKLING
        }

        TransitRouteStepType stepType;
        VehicleInfo vehicleInfo;
        String instructions;
        RouteNode entrance;
        RouteNode exit;

        public TransitRouteStepType getStepType() {
            return stepType;
        }

        /** The bus of a BUSLINE step; null for walking. */
        public VehicleInfo getVehicleInfo() {
            return vehicleInfo;
        }

        public String getInstructions() {
            return instructions;
        }

        public RouteNode getEntrance() {
            return entrance;
        }

        public RouteNode getExit() {
            return exit;
        }
    }
}
