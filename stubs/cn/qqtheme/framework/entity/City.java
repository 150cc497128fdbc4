// Stand-in for AndroidPicker's City entity: a name and its counties.
package cn.qqtheme.framework.entity;

import java.util.List;

public class City {
    private String areaName;
    private List<County> counties;

    public City(String areaName, List<County> counties) {
        this.areaName = areaName;
        this.counties = counties;
    }

    public String getAreaName() {
        return areaName;
    }

    public List<County> getCounties() {
        return counties;
    }
}
