// Stand-in for the Baidu search SDK's walking route.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {

    /**
     * Steps here hold only instructions and ends, unlike the SDK's fuller step.
     */
    public static class WalkingStep extends RouteStep {

        String instructions;
        RouteNode entrance;
        RouteNode exit;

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
