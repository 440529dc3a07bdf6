/*
 * Converts bus line and station data from the app's JSON API and from Baidu map search results
 * into the DBLineModel and DBStationModel objects that are stored in the database. A JSON line
 * response is split by direction value 0 or 1 into two line models that share the line's header
 * fields, while a Baidu line becomes one model whose direction fields are not set. Both station
 * converters merge entries with the same name into one station, carrying their line uuids (and,
 * for the line query, line names) as semicolon-joined strings. All methods are static and keep no
 * state between calls.
 */
package com.dratatix.heb.zhidabustravel.model;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.busline.BusLineResult;
import com.baidu.mapapi.search.busline.BusLineResult.BusStation;
import com.baidu.mapapi.search.busline.BusLineResult.BusStep;
import com.baidu.mapapi.search.core.PoiInfo;
import com.dratatix.heb.zhidabustravel.model.db.DBLineModel;
import com.dratatix.heb.zhidabustravel.model.db.DBStationModel;
import com.dratatix.heb.zhidabustravel.model.db.LineGpsData;
import com.dratatix.heb.zhidabustravel.model.db.LineGpsList;
import com.dratatix.heb.zhidabustravel.model.db.LineStationData;
import com.dratatix.heb.zhidabustravel.model.db.LineStationList;
import com.dratatix.heb.zhidabustravel.model.db.StationLineList;
import com.dratatix.heb.zhidabustravel.model.json.JsonLineGpsData;
import com.dratatix.heb.zhidabustravel.model.json.JsonLineInfoData;
import com.dratatix.heb.zhidabustravel.model.json.JsonLineResult;
import com.dratatix.heb.zhidabustravel.model.json.JsonLineStationData;
import com.dratatix.heb.zhidabustravel.model.json.JsonNearbyData;
import com.dratatix.heb.zhidabustravel.model.json.JsonNearbyResult;
import com.dratatix.heb.zhidabustravel.model.json.JsonStationData;
import com.dratatix.heb.zhidabustravel.model.json.JsonStationData.JsonLineData;
import com.dratatix.heb.zhidabustravel.model.json.JsonStationResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.EBean;

/**
 * The annotation lets AndroidAnnotations produce the ModelUtil_ subclass; the static methods here
 * do not depend on it.
 */
@EBean
public class ModelUtil {

	/** 将来自API的Line数据转化为SQLiteLine对象供存储数据库使用 */
	public static List<DBLineModel> JsonLineToDBLine(JsonLineResult line) {
		// Two models are filled: lineone for direction 0 and linetwo for direction 1, and the list
		// returned always holds them in that order.
		DBLineModel lineone = new DBLineModel();
		DBLineModel linetwo = new DBLineModel();
		// The header fields of the response body are copied identically into both directions.
		JsonLineResult.ResponseBody body = line.responseBody;
		lineone.uuid = body.lineUuid;
		lineone.name = body.lineName;
		lineone.company = body.lineCompany;
		lineone.content = body.lineContent;
		lineone.single = body.singlePrice;
		lineone.price = body.price;

		linetwo.uuid = body.lineUuid;
		linetwo.name = body.lineName;
		linetwo.company = body.lineCompany;
		linetwo.content = body.lineContent;
		linetwo.single = body.singlePrice;
		linetwo.price = body.price;

		for (JsonLineInfoData etc : body.lineEtc) {
			// An entry whose lineDir is neither 0 nor 1 is skipped, and a direction with no entry
			// keeps default values for direction, times, terminals, meter and statnum.
			if (etc.lineDir == 0) {
				lineone.direction = etc.lineDir;
				lineone.firstBus = etc.lineStart;
				lineone.lastBus = etc.lineEnd;
				lineone.start = etc.lineQdname;
				lineone.end = etc.lineZdname;
				lineone.meter = etc.lineMeter;
				lineone.statnum = etc.lineStatnum;
			} else if (etc.lineDir == 1) {
				linetwo.direction = etc.lineDir;
				linetwo.firstBus = etc.lineStart;
				linetwo.lastBus = etc.lineEnd;
				linetwo.start = etc.lineQdname;
				linetwo.end = etc.lineZdname;
				linetwo.meter = etc.lineMeter;
				linetwo.statnum = etc.lineStatnum;
			}
		}

		LineGpsList gpsLineOne = new LineGpsList();
		List<LineGpsData> gpsListOne = new ArrayList<LineGpsData>();

		LineGpsList gpsLineTwo = new LineGpsList();
		List<LineGpsData> gpsListTwo = new ArrayList<LineGpsData>();

		// GPS points are split by their own lineDir; the seq values come from the API and are not
		// renumbered or sorted.
		for (JsonLineGpsData gps : body.gpsStatus) {
			LineGpsData gpsData = new LineGpsData();
			gpsData.seq = gps.seq;
			gpsData.latitude = gps.latitude;
			gpsData.longitude = gps.longitude;

			if (gps.lineDir == 0)
				gpsListOne.add(gpsData);
			else if (gps.lineDir == 1)
				gpsListTwo.add(gpsData);
		}

		gpsLineOne.datas = gpsListOne;
		lineone.gpsList = gpsLineOne;
		gpsLineTwo.datas = gpsListTwo;
		linetwo.gpsList = gpsLineTwo;

		LineStationList stationLineOne = new LineStationList();
		List<LineStationData> stationListOne = new ArrayList<LineStationData>();

		LineStationList stationLineTwo = new LineStationList();
		List<LineStationData> stationListTwo = new ArrayList<LineStationData>();

		// Stations are split by direction the same way as the GPS points, keeping their API order
		// and seq.
		for (JsonLineStationData station : body.stations) {
			LineStationData stationData = new LineStationData();
			stationData.seq = station.seq;
			stationData.name = station.name;
			stationData.longitude = station.longitude;
			stationData.latitude = station.latitude;
			stationData.meter = station.meter;

			if (station.lineDir == 0)
				stationListOne.add(stationData);
			else if (station.lineDir == 1)
				stationListTwo.add(stationData);
		}

		// A statnum of 0 from the API falls back to the counted stations, so direction 0 with 12
		// listed stations and statnum 0 ends with statnum 12.
		if (lineone.statnum == 0)
			lineone.statnum = stationListOne.size();
		if (linetwo.statnum == 0)
			linetwo.statnum = stationListTwo.size();

		stationLineOne.datas = stationListOne;
		lineone.stationList = stationLineOne;
		stationLineTwo.datas = stationListTwo;
		linetwo.stationList = stationLineTwo;
		
		// The city is a fixed string, the same one BDLineToDBLine writes.
		lineone.city = "大连市";
		linetwo.city = "大连市";

		List<DBLineModel> lines = new ArrayList<DBLineModel>();
		lines.add(lineone);
		lines.add(linetwo);

		return lines;
	}

	/** 将百度API的线路转化为SQLiteLine对象供存储数据库使用 */
	public static DBLineModel BDLineToDBLine(BusLineResult line) {

		// HH:mm gives a 24-hour time such as 05:30 or 22:15, which is what firstBus and lastBus
		// store.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

		DBLineModel lineModel = new DBLineModel();
		lineModel.bdid = line.getUid();
		lineModel.city = "大连市";
		// Only the text before the first opening parenthesis is kept, so "12(North-Port)" becomes
		// "12"; a name with no parenthesis is kept whole.
		lineModel.name = line.getBusLineName().split("\\(")[0];
		lineModel.company = line.getBusCompany();
		lineModel.firstBus = sdf.format(line.getStartTime());
		lineModel.lastBus = sdf.format(line.getEndTime());

		List<LatLng> gpsLatlngs = new ArrayList<LatLng>();
		List<BusStep> steps = line.getSteps();
		// Meter is the sum of the step distances, so steps of 1200 and 800 give 2000, and the
		// waypoints of all steps are joined in step order into one GPS path.
		int meter = 0;
		for (BusStep step : steps) {
			meter += step.getDistance();
			gpsLatlngs.addAll(step.getWayPoints());
		}
		lineModel.meter = meter;

		LineGpsList gpsLine = new LineGpsList();
		List<LineGpsData> gpsList = new ArrayList<LineGpsData>();

		for (LatLng gps : gpsLatlngs) {
			LineGpsData gpsData = new LineGpsData();
			// The sequence number is the index indexOf finds for the point in the joined path.
			gpsData.seq = gpsLatlngs.indexOf(gps);
			gpsData.latitude = gps.latitude;
			gpsData.longitude = gps.longitude;

			gpsList.add(gpsData);
		}

		gpsLine.datas = gpsList;
		lineModel.gpsList = gpsLine;

		List<BusStation> stations = line.getStations();
		// Start and end are the first and last stations, so an empty station list throws
		// IndexOutOfBoundsException here.
		lineModel.start = stations.get(0).getTitle();
		lineModel.end = stations.get(stations.size() - 1).getTitle();

		LineStationList stationLine = new LineStationList();
		List<LineStationData> stationList = new ArrayList<LineStationData>();
		for (BusStation station : stations) {
			LineStationData stationData = new LineStationData();
			// Station seq is the index indexOf finds in the Baidu list, counting from 0.
			stationData.seq = stations.indexOf(station);
			stationData.name = station.getTitle();
			stationData.latitude = station.getLocation().latitude;
			stationData.longitude = station.getLocation().longitude;

			stationList.add(stationData);
		}

		stationLine.datas = stationList;
		lineModel.stationList = stationLine;
		// Unlike the JSON line path, statnum is always the count of stations returned by Baidu.
		lineModel.statnum = stations.size();

		return lineModel;
	}

	/** 将来自API的附近站点数据转化为SQLite站点对象供存储数据库使用 */
	public static List<DBStationModel> JsonNearbyToDBStation(
			JsonNearbyResult result) {
		// Entries are grouped by station name: mNames keeps first-seen order, and the coordinate
		// maps hold the coordinates of the first entry for each name.
		List<JsonNearbyData> stations = result.responseBody.stationList;
		List<String> mNames = new ArrayList<String>();
		Map<String, Double> mLatitudeMap = new HashMap<String, Double>();
		Map<String, Double> mLongitudeMap = new HashMap<String, Double>();
		Map<String, List<String>> mUuidMap = new HashMap<String, List<String>>();
		for (JsonNearbyData station : stations) {
			String name = station.name;
			if (!mNames.contains(name)) {
				mNames.add(name);
				mLatitudeMap.put(name, station.latitude);
				mLongitudeMap.put(name, station.longitude);
			}
			// Each name collects its distinct line uuids; a repeated uuid for the same name is not
			// added twice.
			if (mUuidMap.containsKey(name)) {
				List<String> uuids = mUuidMap.get(name);
				if (!uuids.contains(station.lineUuid))
					mUuidMap.get(name).add(station.lineUuid);
			} else {
				List<String> uuids = new ArrayList<String>();
				uuids.add(station.lineUuid);
				mUuidMap.put(name, uuids);
			}
		}
		List<DBStationModel> dbStations = new ArrayList<DBStationModel>();
		for (String name : mNames) {
			DBStationModel dbStation = new DBStationModel();

			dbStation.name = name;
			dbStation.latitude = mLatitudeMap.get(name);
			dbStation.longitude = mLongitudeMap.get(name);
			// 由uuid组成的字符串
			List<String> uuid = mUuidMap.get(name);
			// Because the uuid list holds no duplicates, indexOf finds each id's own position, so
			// only the last id has no separator: [a, b, c] becomes "a;b;c".
			int count = uuid.size();
			StringBuffer uuids = new StringBuffer();
			for (String id : uuid) {
				uuids.append(id);
				if (uuid.indexOf(id) != count - 1) {
					uuids.append(";");
				}
			}
			dbStation.lineUuids = uuids.toString();
			dbStations.add(dbStation);
		}
		return dbStations;
	}

	/**
	 * 将来自API的线路查询站点数据转化为SQLite站点对象供存储数据库使用
	 */
	public static List<DBStationModel> JsonStationToDBStation(
			JsonStationResult result) {
		// Grouping works as in JsonNearbyToDBStation: first-seen name order, and the coordinates
		// of the first entry for each name.
		List<JsonStationData> stations = result.responseBody.stationList;
		List<String> mNames = new ArrayList<String>();
		Map<String, Double> mLatitudeMap = new HashMap<String, Double>();
		Map<String, Double> mLongitudeMap = new HashMap<String, Double>();
		Map<String, List<JsonLineData>> mLineMap = new HashMap<String, List<JsonLineData>>();
		for (JsonStationData station : stations) {
			String name = station.name;
			if (!mNames.contains(name)) {
				mNames.add(name);
				mLatitudeMap.put(name, station.latitude);
				mLongitudeMap.put(name, station.longitude);
			}
			if (mLineMap.containsKey(name)) {
				List<JsonLineData> datas = mLineMap.get(name);
				// Every line entry is kept for the name, duplicates included; the full list later
				// becomes lineList.
				datas.add(station.line);
			} else {
				List<JsonLineData> datas = new ArrayList<JsonLineData>();
				datas.add(station.line);
				mLineMap.put(name, datas);
			}

		}
		List<DBStationModel> dbStations = new ArrayList<DBStationModel>();
		for (String name : mNames) {
			DBStationModel dbStation = new DBStationModel();

			dbStation.name = name;
			dbStation.latitude = mLatitudeMap.get(name);
			dbStation.longitude = mLongitudeMap.get(name);
			// 线路数据
			List<JsonLineData> lineDatas = mLineMap.get(name);
			List<String> lNames = new ArrayList<String>();
			List<String> lUuids = new ArrayList<String>();
			StringBuffer sbNames = new StringBuffer();
			StringBuffer sbUuids = new StringBuffer();
			for (JsonLineData line : lineDatas) {
				// Deduplication is by uuid, and the name is taken from the first entry with that
				// uuid, so lNames and lUuids stay the same length and in matching order.
				if (!lUuids.contains(line.lineUuid)) {
					lUuids.add(line.lineUuid);
					lNames.add(line.name);
				}
			}
			// 由name组成的字符串
			for (String lName : lNames) {
				sbNames.append(lName);
				sbNames.append(";");
			}
			// 由uuid组成的字符串
			for (String lUuid : lUuids) {
				sbUuids.append(lUuid);
				sbUuids.append(";");
			}
			// Each name in mNames has at least one line entry, so both buffers end with a
			// separator here, and deleting the last character turns "A;B;" into "A;B".
			sbNames.deleteCharAt(sbNames.length() - 1);
			sbUuids.deleteCharAt(sbUuids.length() - 1);
			dbStation.lineNames = sbNames.toString();
			dbStation.lineUuids = sbUuids.toString();
			StationLineList stationLineList = new StationLineList();
			stationLineList.datas = lineDatas;
			dbStation.lineList = stationLineList;
			dbStations.add(dbStation);
		}
		return dbStations;
	}

	/** 将百度API的站点数据转化为SQLite站点对象供存储数据库使用 */
	public static DBStationModel BDStationToDBStation(PoiInfo stationInfo) {

		DBStationModel station = new DBStationModel();
		station.name = stationInfo.name;
		station.latitude = stationInfo.location.latitude;
		station.longitude = stationInfo.location.longitude;
		// The POI address string is stored as lineNames, and lineUuids and lineList are left
		// unset.
		station.lineNames = stationInfo.address;

		return station;
	}

}
