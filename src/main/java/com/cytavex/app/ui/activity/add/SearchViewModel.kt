/*
 * Backs a city search and add screen with LiveData holders that callers get through getters and
 * observe, while each action method fills one of them. Adding a city stores it as JSON under one
 * key-value entry, then signals success. City lookup, keyword search and the top-city list run
 * through the base class's request and launch helpers and post their results. The location method
 * reads a cached fix from the best enabled fine-accuracy provider and reverse-geocodes it into a
 * city name paired with its coordinates.
 */
package com.cytavex.app.ui.activity.add

import android.annotation.SuppressLint
import android.content.Context
import android.location.Criteria
import android.location.LocationManager
import androidx.lifecycle.MutableLiveData
import com.cytavex.app.DemoApplicaion
import com.cytavex.app.R
import com.cytavex.app.data.ChengshiData
import com.cytavex.app.data.CityBean
import com.cytavex.app.net.api
import app.ui.AppUtilsKt.toJsonString
import kotlin.Pair
import me.two.base.base.viewmodel.BaseViewModel
import me.two.base.ext.launch
import me.two.base.ext.request
import state.LoadState
import app.screen.KvStore

open class SearchViewModel : BaseViewModel() {
    /**
     * Filled only by searchCity; the two single-city holders below are filled by getCityInfo,
     * chosen by its save flag.
     */
    private val cities = MutableLiveData<List<ChengshiData.Shengji>>()
    private val savedCity = MutableLiveData<ChengshiData.Shengji>()
    private val currentCity = MutableLiveData<ChengshiData.Shengji>()
    private val topCities = MutableLiveData<List<String>>()
    private val addSuccess = MutableLiveData<Boolean>()
    private val locationInfo = MutableLiveData<Pair<String, String>>()


    /**
     * Each call overwrites whatever was stored under "chengshi", so only one city is kept;
     * addSuccess is posted true only after the write succeeds, and nothing here resets it.
     */
    open fun addCity(it: CityBean) {
        request({
            KvStore.put(
                "chengshi",
                toJsonString(it)
            )
        }, {
            addSuccess.postValue(true)
        })
    }

    fun getAddSuccess(): MutableLiveData<Boolean> {
        return addSuccess
    }

    fun getCurrentCity(): MutableLiveData<ChengshiData.Shengji> = currentCity

    /**
     * Only the first match is used: an empty result posts nothing, and with save true it goes to
     * savedCity instead of currentCity.
     */
    fun getCityInfo(cityInfo: String, save: Boolean = false) {
        request(cityInfoRequest((cityInfo)), {
            if (it.isNotEmpty()) {
                if (save) {
                    getSavedCity().postValue(it[0])
                } else {
                    getCurrentCity().postValue(it[0])
                }
            }
        })
    }

    fun getSavedCity(): MutableLiveData<ChengshiData.Shengji> = savedCity

    fun getLocationInfo(): MutableLiveData<Pair<String, String>> = locationInfo

    @SuppressLint("MissingPermission")
    fun getLocation() {
        loadState.postValue(LoadState.Loading("正在获取位置..."))

        val locationManager = DemoApplicaion.applicaion.getSystemService(Context.LOCATION_SERVICE) as LocationManager


        val criteria = Criteria()
        criteria.accuracy = Criteria.ACCURACY_FINE //高精度
        // Passing true limits the choice to providers that are currently enabled; with none, there
        // is no provider and so no location.
        val bestProvider = locationManager.getBestProvider(criteria, true)
        val location = bestProvider?.let { locationManager.getLastKnownLocation(it) }
        // With no provider or no cached fix from it, no lookup is made and locationInfo is left
        // unchanged.
        location?.let {
            request({
                api.getWeizhi(
                    "YOUR_API_KEY",
                    "${it.longitude},${it.latitude}"
                )
            }, { data ->
                if (data.status == "1") {
                    // Only a status of "1" updates locationInfo; the second part repeats the
                    // query's longitude-first string, e.g. "116.4,39.9".
                    getLocationInfo().value =
                        data.regeocode.addressComponent.city to "${it.longitude},${it.latitude}"
                }
            }, {
                // lookup failures are ignored
            }
            )
        }
    }

    fun getCities(): MutableLiveData<List<ChengshiData.Shengji>> = this.cities
    fun getTopCities(): MutableLiveData<List<String>> = this.topCities
    fun getTopCity() {
        launch({
            val resources = DemoApplicaion.applicaion.resources
            // The top_city string array is copied into a list that is posted whole to topCities.
            resources.getStringArray(R.array.top_city).toMutableList() as ArrayList<String>
        }, {
            getTopCities().postValue(it)
        })
    }

    fun searchCity(keywords: String) {
        // Each search posts its full result list, replacing the previous search's results.
        launch(searchCityRequest(keywords), {
            getCities().postValue(it)
        })
    }
}
