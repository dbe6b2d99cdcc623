/*
 * Reads assets/province_city.xml with both LoadCityXml and PullCityXml and requires them to give
 * equal maps: provinces keyed by code, and the cities of a province name keyed by code.
 */
package com.brinofen.ipos2.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The province and city lists of assets/province_city.xml, read both ways the cashier reads them. */
@RunWith(RobolectricTestRunner.class)
public class ProvinceCityTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void bothReadersGiveTheSameProvincesAndTheCitiesOfOneProvince() {
		Map<String, String> provinces = new LoadCityXml(context).getProv();
		assertEquals(6, provinces.size());
		assertEquals("广东", provinces.get("44"));
		assertEquals(provinces, new PullCityXml(context).getProv());

		Map<String, String> cities = new LoadCityXml(context).getCity("广东");
		assertEquals(3, cities.size());
		assertEquals("深圳市", cities.get("4403"));
		assertEquals(cities, new PullCityXml(context).getCity("广东"));
		// For this province only agreement between the readers is checked, not a size.
		assertEquals(new LoadCityXml(context).getCity("北京"), new PullCityXml(context).getCity("北京"));
	}

	@Test
	public void anUnknownProvinceHasNoCities() {
		// An unknown province gives an empty map, not null, from both readers.
		assertTrue(new LoadCityXml(context).getCity("火星").isEmpty());
		assertTrue(new PullCityXml(context).getCity("火星").isEmpty());
	}
}
