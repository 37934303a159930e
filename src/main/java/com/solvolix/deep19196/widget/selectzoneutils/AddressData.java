/*
 * Parallel name tables: a province's index picks its row in CITIES, and a city's index within that
 * row picks a row in COUNTIES. Their lengths must therefore stay aligned.
 */
package com.solvolix.deep19196.widget.selectzoneutils;

/**
 * 省、市、区县数据，下标一一对应：CITIES[省][市]，COUNTIES[省][市][区县]
 */
public class AddressData {

	public static final String[] PROVINCES = { "北京", "广东", "浙江" };

	public static final String[][] CITIES = {
			{ "北京" },
			{ "广州", "深圳", "珠海" },
			{ "杭州", "宁波" } };

	public static final String[][][] COUNTIES = {
			{ { "东城区", "西城区", "朝阳区", "海淀区" } },
			{ { "越秀区", "海珠区", "天河区" }, { "罗湖区", "福田区", "南山区" }, { "香洲区", "斗门区", "金湾区" } },
			{ { "上城区", "西湖区", "滨江区" }, { "海曙区", "江北区", "鄞州区" } } };
}
