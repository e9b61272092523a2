/*
 * Gson type token capturing ArrayList<MenuData>, used by ModuleGridListener to parse the menu JSON
 * array.
 */
package com.bj.soft.hreader.app.home.page.mall;

import com.bj.soft.hreader.bean.MenuData;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class MenuTypeToken extends TypeToken<ArrayList<MenuData>> {
	MenuTypeToken(ModuleGridListener gridListener) {
	}
}
