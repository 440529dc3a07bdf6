// Stand-in for the Baidu search SDK's route line: a planned route made of steps.
package com.baidu.mapapi.search.core;

import java.util.List;

public class RouteLine<T extends RouteStep> {

    private String title;
    private RouteNode starting;
    private RouteNode terminal;
    private List<T> steps;
    private int distance;
    private int duration;

    public String getTitle() {
        return title;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public List<T> getAllStep() {
        return steps;
    }

    /** Metres, the sum of the steps'. */
    public int getDistance() {
        return distance;
    }

    /** Seconds, the sum of the steps'. */
    public int getDuration() {
        return duration;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStarting(RouteNode starting) {
        this.starting = starting;
    }

    public void setTerminal(RouteNode terminal) {
        this.terminal = terminal;
    }

    /** Sets the steps, and the distance and duration to their sums. */
    public void setSteps(List<T> steps) {
        this.steps = steps;
        distance = 0;
        duration = 0;
        for (T step : steps) {
            distance += step.getDistance();
            duration += step.getDuration();
        }
    }
}
