/*
 * Keeps one in-memory object of public fields shared across the app: loaded lines, a collect
 * model, line and station search results, and transit, driving and walking route results with
 * their start and end points and addresses. Callers read and write the fields directly, and
 * nothing here persists them.
 */
package com.dratatix.heb.zhidabustravel.db;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.dratatix.heb.zhidabustravel.model.db.DBCollectModel;
import com.dratatix.heb.zhidabustravel.model.db.DBLineModel;
import com.dratatix.heb.zhidabustravel.model.db.DBStationModel;
import com.dratatix.heb.zhidabustravel.model.db.LineModel;

import java.util.List;

public class DataMemoryInstance {

	public static DataMemoryInstance instance;
	public List<LineModel> lineList;
	public DBCollectModel collectModel;
	public List<DBLineModel> searchLineList;
	public List<DBStationModel> searchStationList;
	public List<TransitRouteLine> transitRouteLines;//换乘路线
	public List<DrivingRouteLine> driveRouteLines;//驾车路线
	public List<WalkingRouteLine> walkRouteLines;//步行路线
	public LatLng startLatLan, endLatLan;
	public String startAddress, endAddress;
	public String currentSize = "m";
	public boolean openBtnTxt = true;
	public int i1 = 0, i2 = 0 ;

	public static DataMemoryInstance getInstance() {
		if (instance == null) {
			instance = new DataMemoryInstance();
		}
		return instance;
	}

	private DataMemoryInstance() {

	}
	/**
	 * 清除数据
	 */
	public void clearTransferData(){
		// Resets only the route results and their endpoints; the line list, search results,
		// collect model and flags keep their values.
		transitRouteLines = null;
		driveRouteLines = null;
		walkRouteLines = null;
		startAddress = null;
		endAddress = null;
		startLatLan = null;
		endLatLan = null;
	}

}
