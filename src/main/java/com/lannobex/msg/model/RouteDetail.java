/*
 * Holds one serializable route record from the network layer: id and name as text, a long balance
 * and a colour string, each with plain accessors.
 */
package com.lannobex.msg.model;

import com.lib.api.net.NetworkResponse;

import java.io.Serializable;

public class RouteDetail extends NetworkResponse implements Serializable {

    private String RoutId;
    private String RouteName;

    public String getRouteName() {
        return RouteName;
    }

    public void setRouteName(String routeName) {
        RouteName = routeName;
    }

    public String getRoutId() {
        return RoutId;
    }

    public void setRoutId(String routId) {
        RoutId = routId;
    }

    public long getRouteBal() {
        return RouteBal;
    }

    public void setRouteBal(long routeBal) {
        RouteBal = routeBal;
    }

    public String getRouteColor() {
        return RouteColor;
    }

    public void setRouteColor(String routeColor) {
        RouteColor = routeColor;
    }

    /**
     * The balance is a long and starts at 0. The colour is kept as text and never parsed here.
     */
    private long RouteBal;
    private String RouteColor;
}
