package com.cytavex.app.ui.activity.add

import com.cytavex.app.DemoApplicaion
import com.cytavex.app.data.ChengshiData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The city list shipped in assets/citys.json: an array of {"cityId","cityName","shengji"}, read once.
 */
private val cityList: List<ChengshiData.Shengji> by lazy {
    val json = DemoApplicaion.applicaion.assets.open("citys.json").bufferedReader().use { it.readText() }
    Gson().fromJson<List<ChengshiData.Shengji>>(json, object : TypeToken<List<ChengshiData.Shengji>>() {}.type)
}

/**
 * Cities whose name begins the given name, so a located "北京市" finds 北京; the longest name first.
 */
fun cityInfoRequest(name: String): suspend () -> List<ChengshiData.Shengji> = {
    cityList.filter { name.startsWith(it.cityName) }.sortedByDescending { it.cityName.length }
}

/**
 * Cities whose name contains the keywords.
 */
fun searchCityRequest(keywords: String): () -> List<ChengshiData.Shengji> = {
    cityList.filter { it.cityName.contains(keywords) }
}
