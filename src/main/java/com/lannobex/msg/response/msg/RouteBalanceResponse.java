package com.lannobex.msg.response.msg;

import com.lib.api.net.NetworkResponse;
import com.lannobex.msg.model.RouteDetail;

import java.util.ArrayList;
import java.util.List;

public class RouteBalanceResponse extends NetworkResponse{

	 /**
	  * The array (read by getRouteNames) and the RouteName list are separate holders, and nothing
	  * keeps them in sync.
	  */
	 private String[] RouteNames;
	 private ArrayList<String> RouteName;
	 private ArrayList<RouteDetail> mRouteList;
	/**
	 * @return the routeNames
	 */
	public String[] getRouteNames() {
		return RouteNames;
	}
	/**
	 * @param routeNames the routeNames to set
	 */
	public void setRouteNames(String[] routeNames) {
		RouteNames = routeNames;
	}
	/**
	 * @return the routeName
	 */
	public List<String> getRouteName() {
		return RouteName;
	}
	/**
	 * @param routeName the routeName to set
	 */
	public void setRouteName(ArrayList<String> routeName) {
		RouteName = routeName;
	}
	/**
	 * @return the mRouteList
	 */
	public ArrayList<RouteDetail> getRouteList() {
		return mRouteList;
	}
	/**
	 * @param mRouteList the mRouteList to set
	 */
	public void setmRouteList(ArrayList<RouteDetail> mRouteList) {
		this.mRouteList = mRouteList;
	}
	
	
}
