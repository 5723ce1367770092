package com.cytavex.app.ui.fragment.home

import androidx.lifecycle.MutableLiveData
import com.cytavex.app.data.CityBean
import com.cytavex.app.data.TianQiData
import com.cytavex.app.net.api
import com.cytavex.app.ui.activity.add.SearchViewModel
import me.two.base.ext.request

/**
 * The weather tab's model: the weather of a city, plus the location and city members of SearchViewModel.
 */
class HomeViewModel : SearchViewModel() {
    val weather = MutableLiveData<TianQiData>()

    /** The city just saved on the weather tab, whose weather is to be shown. */
    val selectedCity = MutableLiveData<CityBean>()

    fun fetchWeather(city: CityBean) {
        request({ api.getTianqi(city.cityId) }, {
            weather.postValue(it)
        })
    }

    override fun addCity(it: CityBean) {
        super.addCity(it)
        selectedCity.postValue(it)
    }
}
