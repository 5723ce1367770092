// Stand-in for the app's backend servers (for the hosts Api.java names): the city table and the weather and place answers.
package backend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Real Chinese cities with their China Weather codes and approximate centre coordinates; the same
 * cities as the app's assets/citys.json. Forecasts are worked out from the city and the date alone.
 */
final class Cities {

    static final class City {
        final String code;
        final String name;
        final String province;
        final double lon;
        final double lat;

        City(String code, String name, String province, double lon, double lat) {
            this.code = code;
            this.name = name;
            this.province = province;
            this.lon = lon;
            this.lat = lat;
        }
    }

    /**
     * Only these 37 cities exist here, so byCode gives null for any other code, whereas a real
     * weather service answers for far more cities.
     */
    static final City[] TABLE = {
            new City("101010100", "北京", "北京", 116.41, 39.90),
            new City("101020100", "上海", "上海", 121.47, 31.23),
            new City("101030100", "天津", "天津", 117.20, 39.13),
            new City("101040100", "重庆", "重庆", 106.55, 29.56),
            new City("101050101", "哈尔滨", "黑龙江", 126.53, 45.80),
            new City("101060101", "长春", "吉林", 125.32, 43.90),
            new City("101070101", "沈阳", "辽宁", 123.43, 41.80),
            new City("101070201", "大连", "辽宁", 121.61, 38.91),
            new City("101080101", "呼和浩特", "内蒙古", 111.75, 40.84),
            new City("101090101", "石家庄", "河北", 114.51, 38.04),
            new City("101100101", "太原", "山西", 112.55, 37.87),
            new City("101110101", "西安", "陕西", 108.94, 34.34),
            new City("101120101", "济南", "山东", 117.00, 36.65),
            new City("101120201", "青岛", "山东", 120.38, 36.07),
            new City("101130101", "乌鲁木齐", "新疆", 87.62, 43.83),
            new City("101140101", "拉萨", "西藏", 91.13, 29.65),
            new City("101150101", "西宁", "青海", 101.78, 36.62),
            new City("101160101", "兰州", "甘肃", 103.83, 36.06),
            new City("101170101", "银川", "宁夏", 106.23, 38.49),
            new City("101180101", "郑州", "河南", 113.63, 34.75),
            new City("101190101", "南京", "江苏", 118.80, 32.06),
            new City("101190401", "苏州", "江苏", 120.59, 31.30),
            new City("101200101", "武汉", "湖北", 114.31, 30.59),
            new City("101210101", "杭州", "浙江", 120.16, 30.27),
            new City("101210401", "宁波", "浙江", 121.55, 29.87),
            new City("101220101", "合肥", "安徽", 117.23, 31.82),
            new City("101230101", "福州", "福建", 119.30, 26.08),
            new City("101230201", "厦门", "福建", 118.09, 24.48),
            new City("101240101", "南昌", "江西", 115.86, 28.68),
            new City("101250101", "长沙", "湖南", 112.94, 28.23),
            new City("101260101", "贵阳", "贵州", 106.63, 26.65),
            new City("101270101", "成都", "四川", 104.07, 30.57),
            new City("101280101", "广州", "广东", 113.26, 23.13),
            new City("101280601", "深圳", "广东", 114.06, 22.54),
            new City("101290101", "昆明", "云南", 102.83, 24.88),
            new City("101300101", "南宁", "广西", 108.37, 22.82),
            new City("101310101", "海口", "海南", 110.20, 20.04),
    };

    private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    private static final String[] WIND = {"北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风"};
    private static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm");

    private Cities() {
    }

    static City byCode(String code) {
        for (City c : TABLE) {
            if (c.code.equals(code)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Always returns one of the 37 cities, however far the point lies from all of them; when two
     * distances are equal the earlier entry stays, because the test is strictly less.
     */
    static City nearest(double lon, double lat) {
        City best = TABLE[0];
        for (City c : TABLE) {
            if (distanceMetres(c, lon, lat) < distanceMetres(best, lon, lat)) {
                best = c;
            }
        }
        return best;
    }

    /** Great-circle distance from the city's centre. */
    static double distanceMetres(City c, double lon, double lat) {
        double p1 = Math.toRadians(c.lat);
        double p2 = Math.toRadians(lat);
        double dp = p2 - p1;
        double dl = Math.toRadians(lon - c.lon);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    /** TianQiData for the city: today and the six following days, yesterday, today's readings. */
    static Map<String, Object> forecast(City c, LocalDateTime now) {
        LocalDate today = now.toLocalDate();
        List<Object> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            Map<String, Object> fields = day(c, today.plusDays(i)).fields;
            fields.put("city", c.name);
            days.add(fields);
        }
        Day first = day(c, today);
        String quality = first.aqi <= 50 ? "优" : first.aqi <= 100 ? "良" : first.aqi <= 150 ? "轻度污染"
                : first.aqi <= 200 ? "中度污染" : "重度污染";
        String ganmao = first.aqi <= 100 ? "各类人群可自由活动"
                : first.aqi <= 150 ? "儿童、老年人及心脏、呼吸系统疾病患者应减少长时间、高强度的户外锻炼"
                : "儿童、老年人及心脏、呼吸系统疾病患者应停留在室内，一般人群减少户外活动";

        Map<String, Object> data = new LinkedHashMap<>();
        data.put("forecast", days);
        data.put("ganmao", ganmao);
        data.put("pm10", Math.round(first.aqi * 11.0) / 10.0);
        data.put("pm25", Math.round(first.aqi * 7.0) / 10.0);
        data.put("quality", quality);
        data.put("shidu", first.humidity + "%");
        data.put("wendu", String.valueOf((first.high + first.low) / 2));
        data.put("yesterday", day(c, today.minusDays(1)).fields);

        Map<String, Object> cityInfo = new LinkedHashMap<>();
        cityInfo.put("city", c.name);
        cityInfo.put("citykey", c.code);
        cityInfo.put("parent", c.province);
        cityInfo.put("updateTime", now.format(CLOCK));

        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("cityInfo", cityInfo);
        answer.put("data", data);
        answer.put("date", today.format(DAY));
        answer.put("message", "success");
        answer.put("status", 200);
        answer.put("time", now.format(TIME));
        return answer;
    }

    /** One day's values and its forecast entry. */
    private static final class Day {
        int high;
        int low;
        int humidity;
        int aqi;
        final Map<String, Object> fields = new LinkedHashMap<>();
    }

    /**
     * One day's weather: the season and latitude set the mean temperature, a generator seeded by
     * the city code and the date sets the rest.
     */
    private static Day day(City c, LocalDate date) {
        Day d = new Day();
        // Nothing here is observed, unlike a real weather service: the seed mixes the code's hash
        // with the epoch day, so the same city on the same date gives the same day on every call
        // and every run.
        Random r = new Random(c.code.hashCode() * 1_000_003L + date.toEpochDay());
        int doy = date.getDayOfYear();
        double season = Math.cos(2 * Math.PI * (doy - 196) / 365.25);
        double mean = 16 + (30 - c.lat) * 0.55 + season * (9 + Math.max(0, c.lat - 22) * 0.45) + r.nextInt(7) - 3;
        int spread = 3 + r.nextInt(4);
        d.high = (int) Math.round(mean + spread);
        d.low = (int) Math.round(mean - spread);

        int roll = r.nextInt(100);
        String type = roll < 30 ? "晴" : roll < 55 ? "多云" : roll < 68 ? "阴" : roll < 80 ? "小雨"
                : roll < 86 ? "中雨" : roll < 92 ? "雷阵雨" : "雾";
        if (type.equals("雷阵雨") && d.high < 20) {
            type = "小雨";
        }
        if (type.endsWith("雨") && d.high <= 2) {
            type = type.equals("小雨") ? "小雪" : "中雪";
        }
        String notice;
        if (type.equals("晴")) {
            d.humidity = 30 + r.nextInt(21);
            notice = "天气晴好，外出注意防晒";
        } else if (type.equals("多云")) {
            d.humidity = 40 + r.nextInt(21);
            notice = "云层较多，适合出行";
        } else if (type.equals("阴")) {
            d.humidity = 55 + r.nextInt(21);
            notice = "天色阴沉，出行不必带伞";
        } else if (type.equals("雾")) {
            d.humidity = 85 + r.nextInt(14);
            notice = "能见度低，驾车注意安全";
        } else if (type.endsWith("雪")) {
            d.humidity = 75 + r.nextInt(21);
            notice = "路面湿滑，出行注意保暖防滑";
        } else if (type.equals("雷阵雨")) {
            d.humidity = 75 + r.nextInt(21);
            notice = "雷雨天气，避免在户外停留";
        } else {
            d.humidity = 75 + r.nextInt(21);
            notice = "出门记得带伞";
        }
        d.aqi = 20 + r.nextInt(130) + (type.equals("雾") ? 60 : 0);

        // Sunrise and sunset (Beijing time) from the sun's declination, the latitude and the longitude.
        double decl = Math.toRadians(23.44) * Math.sin(2 * Math.PI * (284 + doy) / 365.0);
        double cosH = -Math.tan(Math.toRadians(c.lat)) * Math.tan(decl);
        double halfDay = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosH)))) / 15.0;
        // Solar noon moves from 12:00 by four minutes per degree west of 120°E. For Urumqi at
        // 87.62°E that is 32.38 / 15 ≈ 2.16 h, so noon falls at about 14:10 and sunrise and sunset
        // sit halfDay either side of it.
        double noon = 12 + (120 - c.lon) / 15.0;

        d.fields.put("aqi", d.aqi);
        d.fields.put("date", String.format("%02d", date.getDayOfMonth()));
        d.fields.put("fl", (1 + r.nextInt(5)) + "级");
        d.fields.put("fx", WIND[r.nextInt(WIND.length)]);
        d.fields.put("high", "高温 " + d.high + "℃");
        d.fields.put("low", "低温 " + d.low + "℃");
        d.fields.put("notice", notice);
        d.fields.put("sunrise", clock(noon - halfDay));
        d.fields.put("sunset", clock(noon + halfDay));
        d.fields.put("type", type);
        d.fields.put("week", WEEK[date.getDayOfWeek().getValue() - 1]);
        d.fields.put("ymd", date.format(YMD));
        return d;
    }

    private static String clock(double hours) {
        int minutes = (int) Math.round(hours * 60);
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }
}
