/*
 * Lets the user pick a city in three ways and saves the pick through the view model: keyword
 * search results, a grid of top cities, or the device location. Each source answers through
 * LiveData that this screen observes. Search lists fill searchResults, a located name is looked up
 * to fill currentCity, and a top city tap comes back through getSavedCity. Every path ends in
 * mViewModel.addCity, and the screen closes once getAddSuccess posts true.
 */
package com.cytavex.app.ui.activity.add

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.AppUtilsKt.showContextToast
import com.cytavex.app.base.BaseActivity
import com.cytavex.app.data.ChengshiData
import com.cytavex.app.data.CityBean
import com.cytavex.app.databinding.ActivityAddCityBinding
import com.cytavex.app.ui.adapter.SearchAdapter
import com.cytavex.app.ui.adapter.TopCityAdapter
import me.two.base.util.ActivityUtil
import utils.gone
import utils.singleClick
import utils.visible

/**
 * 添加城市: search by keyword, top cities and the current location; a pick is saved and the
 * screen closes.
 */
class AddCityActivity : BaseActivity<SearchViewModel, ActivityAddCityBinding>() {
    /**
     * Backing list shared with SearchAdapter, so each change here is followed by
     * notifyDataSetChanged.
     */
    private val searchResults = mutableListOf<CityBean>()
    private val topCities = mutableListOf<String>()
    /**
     * Filled from getCurrentCity after a location lookup. While it is null, a tap on the current
     * location starts locating instead of saving.
     */
    private var currentCity: ChengshiData.Shengji? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityUtil.setup(this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        val searchAdapter = SearchAdapter(this, searchResults) { mViewModel.addCity(it) }
        mViewBind.rvSearch.layoutManager = LinearLayoutManager(this)
        mViewBind.rvSearch.adapter = searchAdapter
        // A top city is saved once its entry in the city list is found (getSavedCity).
        val topCityAdapter = TopCityAdapter(topCities) { mViewModel.getCityInfo(it, true) }
        mViewBind.rvTopCity.layoutManager = GridLayoutManager(this, 4)
        mViewBind.rvTopCity.adapter = topCityAdapter

        // The text is trimmed, so blank input counts as empty: it clears the results and brings
        // the history section back without searching. Any other text starts a search on every
        // change.
        mViewBind.etSearch.doAfterTextChanged {
            val keywords = it.toString().trim()
            if (keywords.isEmpty()) {
                searchResults.clear()
                searchAdapter.notifyDataSetChanged()
                mViewBind.rvSearch.gone()
                mViewBind.llHistory.visible()
            } else {
                mViewModel.searchCity(keywords)
            }
        }
        mViewBind.tvGetPos.singleClick { locate() }
        mViewBind.tvCurLocation.singleClick {
            val city = currentCity
            // Before getCurrentCity has posted, this tap starts locating. After it has posted, the
            // same tap saves that city.
            if (city == null) locate() else mViewModel.addCity(toCityBean(city))
        }

        // Each result replaces the whole list and swaps the history section for the result list.
        mViewModel.getCities().observe(this) { list ->
            searchResults.clear()
            searchResults.addAll(list.map { toCityBean(it) })
            searchAdapter.notifyDataSetChanged()
            mViewBind.llHistory.gone()
            mViewBind.rvSearch.visible()
        }
        mViewModel.getTopCities().observe(this) { list ->
            topCities.clear()
            topCities.addAll(list)
            topCityAdapter.notifyDataSetChanged()
        }
        // info.first is the located city name. Null or empty shows a location failure toast. A
        // name is shown at once and then passed to getCityInfo.
        mViewModel.getLocationInfo().observe(this) { info ->
            val city = info.first
            if (city.isNullOrEmpty()) {
                showContextToast(this, "获取定位失败")
            } else {
                mViewBind.tvCurLocation.text = city
                mViewModel.getCityInfo(city)
            }
        }
        mViewModel.getCurrentCity().observe(this) {
            currentCity = it
            mViewBind.tvCurLocation.text = it.cityName
        }
        mViewModel.getSavedCity().observe(this) { mViewModel.addCity(toCityBean(it)) }
        // Only a true value closes the screen; false leaves it open.
        mViewModel.getAddSuccess().observe(this) { if (it) finish() }

        // Loads the top city grid; its observer above fills topCities.
        mViewModel.getTopCity()
    }

    /**
     * Locates only with a location permission granted and a location provider on; otherwise says so.
     */
    private fun locate() {
        // Either fine or coarse permission is enough.
        val granted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The GPS or network provider counts as on. Without a permission, or with both providers
        // off, only a toast is shown and no location is asked for.
        val enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        if (granted && enabled) {
            mViewModel.getLocation()
        } else {
            showContextToast(this, "请先开启定位权限和位置服务")
        }
    }

    /**
     * Builds the CityBean that addCity takes, copying cityName, shengji into sheng, and cityId.
     */
    private fun toCityBean(shengji: ChengshiData.Shengji): CityBean {
        return CityBean(cityName = shengji.cityName, sheng = shengji.shengji, cityId = shengji.cityId)
    }
}
