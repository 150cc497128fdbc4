// Stand-in for AndroidPicker's Province entity: a name and its cities.
package cn.qqtheme.framework.entity;

import java.util.List;

public class Province {
    private String areaName;
    private List<City> cities;

    public Province(String areaName, List<City> cities) {
        this.areaName = areaName;
        this.cities = cities;
    }

    public String getAreaName() {
        return areaName;
    }

    public List<City> getCities() {
        return cities;
    }
}
