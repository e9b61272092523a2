/*
 * Gson type token capturing ArrayList<BannerData>, so BannerModuleListener can parse a JSON array
 * into a typed list.
 */
package com.bj.soft.hreader.app.home.page.mall;

import com.bj.soft.hreader.bean.BannerData;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class BannerTypeToken extends TypeToken<ArrayList<BannerData>> {
	BannerTypeToken(BannerModuleListener bannerModuleListener) {
	}
}
