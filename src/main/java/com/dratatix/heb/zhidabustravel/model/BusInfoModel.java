/*
 * Declares a serializable type with no fields, so its instances carry no state.
 */
package com.dratatix.heb.zhidabustravel.model;

import java.io.Serializable;

/**
 * 客车班次信息，BusListActivity 分页时的元素类型
 */
public class BusInfoModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
