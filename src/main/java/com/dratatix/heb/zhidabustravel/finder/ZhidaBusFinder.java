/*
 * Declares URL-based operations in callback style: each method takes the request URL first and
 * returns nothing, so any result or error can reach the caller only through the FinderCallBack it
 * is given. Request values come in three shapes: a Map<String, String>, a Map<String, Object>, or
 * no map at all, in which case the URL and callback are the only inputs the call receives.
 */
package com.dratatix.heb.zhidabustravel.finder;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface ZhidaBusFinder {

    /**
     * The map is String-valued, so callers must turn numbers and other values into text before
     * adding them.
     */
    void getBusList(String url, FinderCallBack callBack, Map<String, String> params);

    void findStation(String url, FinderCallBack callBack, Map<String, String> params);

    /**
     * No parameter map: the URL and the callback are the only values this call takes from the
     * caller.
     */
    void getLineInfo(String url, FinderCallBack callBack);

    /**
     * The map is Object-valued, so numbers and other values can be passed without first converting
     * them to strings.
     */
    void getBusRealTime(String url, FinderCallBack callBack, Map<String, Object> params);

    /**
     * The callback's data is typed Object, so this signature does not fix what form a downloaded
     * image takes when it is handed back.
     */
    void downLoadImage(String url, FinderCallBack callBack);

    void getTopNews(String url, FinderCallBack callBack);

    void getNews(String url, FinderCallBack callBack);

    void getOneBusStation(String url, FinderCallBack callBack);

    /**
     * findStation takes a String map but this method takes an Object map, and Java generics do not
     * let a Map<String, String> be passed where a Map<String, Object> is required.
     */
    void getFindStation(String url, FinderCallBack callBack, Map<String, Object> params);

    void getFindStationRoute(String url, FinderCallBack callBack, Map<String, Object> params);

    void getWeather(String url, FinderCallBack callBack, Map<String, Object> params);


    void getUser(String url, FinderCallBack callBack, Map<String, String> params);

    void feedBack(String url, FinderCallBack callBack);

    void isAnswer(String url, FinderCallBack callBack, Map<String, String> params);

    void setAnswer(String url, FinderCallBack callBack, Map<String, String> params);

    void satisfaction(String url, FinderCallBack callBack);

    void addUser(String url, FinderCallBack callBack, Map<String, String> params);

    void saveUser(String url, FinderCallBack callBack, Map<String, String> params);

    void getFavorite(String url, FinderCallBack callBack, Map<String, String> params);

    void addFavorite(String url, FinderCallBack callBack, Map<String, Object> params);

    void addLocation(String url, FinderCallBack callBack, Map<String, String> params);

    void getLocation(String url, FinderCallBack callBack, Map<String, String> params);

    void delLocation(String url, FinderCallBack callBack, Map<String, String> params);

    void getTourLine(String url, FinderCallBack callBack, Map<String, String> params);

    void getTourLineDetail(String url, FinderCallBack callBack, Map<String, String> params);

    void updatePassword(String url, FinderCallBack callBack, Map<String, String> params);


    void loginUser(String url, FinderCallBack callBack, Map<String, String> params);

    void getHct(String url, FinderCallBack callBack, Map<String, String> params);

    void getPanelNews(String url, FinderCallBack callBack);

    void getScenicSpot(String url, FinderCallBack callBack, Map<String, String> params);

    void getCheckVersion(String url, FinderCallBack callBack, Map<String, String> params);

    void getLunDu(String url, FinderCallBack callBack, Map<String, Object> params);

    void scanZpbh(String url, FinderCallBack callBack, Map<String, Object> params);

    void statAppAccess(String url, FinderCallBack callBack, Map<String, Object> params);

    void statMenuClick(String url, FinderCallBack callBack, Map<String, Object> params);

    void getSmsCode(String url, FinderCallBack callBack, Map<String, Object> params);

    void getFindRoute(String url, FinderCallBack callBack, Map<String, Object> params);

    void findStationRouteByName(String url, FinderCallBack callBack, Map<String, Object> params);

    void getLineEta(String url, FinderCallBack callBack, Map<String, Object> params);

    void getBDRouteDetail(String url, FinderCallBack callBack, Map<String, Object> params);

    void getBDRouteList(String url, FinderCallBack callBack, Map<String, Object> params);

    void evaluate(String url,FinderCallBack callBack);

    void getRouteDetail(String url, FinderCallBack callBack, Map<String, Object> params);

    void getRouteDirection(String url, FinderCallBack callBack, Map<String, Object> params);

    /**
     * The only method whose callback is not the second argument: the file list sits between the
     * URL and the callback, and there is no parameter map.
     */
    void uploadRequest(String url,List<File> fileList,FinderCallBack callBack);
}
